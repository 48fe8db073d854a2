package com.vellarex.ibd.base.model.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vellarex.ibd.base.model.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one BaseFragment each; a page's title is its fragment's tab name.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> pageList = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        this(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /**
     * @param behavior BEHAVIOR_SET_USER_VISIBLE_HINT (0) or BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT (1)
     */
    public TabFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * Replaces the pages and redraws the pager.
     */
    public void setNewData(List<? extends BaseFragment> fragments) {
        pageList.clear();
        if (fragments != null) {
            pageList.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public List<BaseFragment> getPageList() {
        return pageList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pageList.get(position);
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    /**
     * Each fragment gets its own id, so a page replaced by setNewData is really replaced rather
     * than the old fragment being found again under the same position.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(pageList.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = pageList.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageList.get(position).getTabName();
    }
}
