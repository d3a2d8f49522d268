/*
 * Pages through a caller-supplied list of fragments with a state-saving pager adapter, taking tab
 * titles from an optional array.
 */
package com.solsarex.saas.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentPagerAppAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    private String[] mTitles;

    public FragmentPagerAppAdapter(FragmentManager fm, List<Fragment> mFragments, String[] mTitles) {
        super(fm);
        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }

    /**
     * Without titles, getPageTitle falls back to PagerAdapter's default, which is null.
     */
    public FragmentPagerAppAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm);
        this.mFragments = mFragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    //此方法用来显示tab上的名字
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position, so the array must be at least as long as the fragment list.
        return mTitles == null ? super.getPageTitle(position) : mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so changes to
        // the shared fragment list show up.
        return POSITION_NONE;
    }
}
