/*
 * Hosts three route plan tabs (quicker, fewer transfers, less walking) over a ViewPager, and each
 * page is a RoutePlanClassificationFragment created with that tab's index. initChildView builds
 * the tabs and the pages in matching order. initListener then keeps the selected tab and the
 * visible page in step in both directions. Any change to the tab order needs the same change to
 * the newInstance indexes.
 */
package com.vellarex.busintelligentonline.functional.amap.plan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.adapter.TabFragmentAdapter;
import com.vellarex.ibd.base.model.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 路线方案
 */
public class RoutePlanManagerFragment extends BaseFragment {

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private TabFragmentAdapter adapter;

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_route_result, null);
    }

    @Override
    public void initChildView() {
        mViewPager = (ViewPager) getChildView(R.id.pager);
        tabLayout = (TabLayout) getChildView(R.id.tablayout);
        // The first tab is added already selected, matching the pager's starting page 0.
        tabLayout.addTab(tabLayout.newTab().setText("较快捷"), true);
        tabLayout.addTab(tabLayout.newTab().setText("少换乘"), false);
        tabLayout.addTab(tabLayout.newTab().setText("少步行"), false);

        ArrayList<BaseFragment> listFragments = new ArrayList<>();
        listFragments.add(RoutePlanClassificationFragment.Companion.newInstance(0));
        listFragments.add(RoutePlanClassificationFragment.Companion.newInstance(1));
        listFragments.add(RoutePlanClassificationFragment.Companion.newInstance(2));
        adapter = new TabFragmentAdapter(getChildFragmentManager());
        adapter.setNewData(listFragments);
        mViewPager.setAdapter(adapter);
        // Keeps every page alive off screen, so switching tabs does not recreate pages; with three
        // pages the limit is 3.
        mViewPager.setOffscreenPageLimit(listFragments.size());
    }

    @Override
    public void initListener() {
        // Page swipes update the selected tab, and the tab listener below moves the pager when a
        // tab is tapped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

    }
}
