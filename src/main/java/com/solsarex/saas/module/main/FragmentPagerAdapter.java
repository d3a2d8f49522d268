/*
 * Supplies the main screen's view pager with five fragments built once in the constructor; getItem
 * hands back those same instances by index, and getCount reports the list size.
 */
package com.solsarex.saas.module.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    /**
     * The order of these adds fixes pager positions 0 to 4, and any other position makes getItem
     * throw.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new HomeFragmentNew());
        fragments.add(new AppFragment());
        fragments.add(new ServiceHomeFragment());
        fragments.add(new DataCenterHomeFragment());
        fragments.add(new MeFragment());
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
