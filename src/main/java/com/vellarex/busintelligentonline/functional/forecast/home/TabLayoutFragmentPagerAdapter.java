/*
 * Supplies the two home pages, a nearby-station fragment and a collection fragment, which are
 * created once in the constructor and returned by index. Page titles are null. Each tab instead
 * gets a custom view from getTabView, built from the titles and icons arrays, which line up with
 * the fragment list by index.
 */
package com.vellarex.busintelligentonline.functional.forecast.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vellarex.busintelligentonline.functional.forecast.near.NearbyStationFragment;
import com.vellarex.busintelligentonline.functional.user.collection.CollectionFragment;
import com.vellarex.datong.intelligence.travel.R;

import java.util.ArrayList;

public class TabLayoutFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<Fragment> fragments;
    private String[] titles = new String[]{"附近站点", "我的收藏"}; // 标题
    /**
     * Both arrays must stay as long as fragments, because getTabView indexes them directly by
     * position.
     */
    private int[] icons = new int[]{R.mipmap.home_icon_site, R.mipmap.home_icon_col}; // 图标

    public TabLayoutFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        fragments.add(new NearbyStationFragment());
        fragments.add(new CollectionFragment());
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null so no plain text title is shown; the tab text is supplied through getTabView.
        return null; // 默认没有标题
    }

    public View getTabView(int position) {
        // Inflated without a parent, so the layout attributes on the root of tab_item are not
        // applied until the caller attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null); // 自定义标题
        TextView tv = view.findViewById(R.id.textView);
        tv.setText(titles[position]);
        ImageView img = view.findViewById(R.id.imageView);
        img.setImageResource(icons[position]);
        return view;
    }

}
