/*
 * Pages through a list of fragments with a state-saving pager adapter, with optional tab titles.
 * It keeps the default page-position behavior, so pages are not rebuilt on notifyDataSetChanged.
 */
package com.solsarex.saas.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentStatePagerAppAdapter extends FragmentStatePagerAdapter{

    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public FragmentStatePagerAppAdapter(final FragmentManager fragmentManager, final ArrayList<Fragment> fragments, final String[] titles)
    {
        super(fragmentManager);
        this.fragments = fragments;
        if (null != titles)
        {
            // Arrays.asList gives a fixed-size list backed by the caller's array, so later writes
            // to the array change the titles.
            this.titles = Arrays.asList(titles);
        }
    }

    @Override
    public CharSequence getPageTitle(final int position)
    {
        // Without titles every tab shows an empty string; with titles the list must cover every
        // fragment position.
        return titles == null ? "" : titles.get(position);
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
