/*
 * Supplies a ViewPager with fragments and tab titles held in two parallel lists that are matched
 * by position. The page count comes from the title list alone, so each title needs a fragment at
 * the same index. setData swaps both lists and notifies the pager.
 */
package com.solsarex.saas.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.LinkedList

class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var mTitles: List<String> = LinkedList<String>()
    private var mFragments: List<Fragment> = LinkedList<Fragment>()

    constructor(fm: FragmentManager, titles: MutableList<String>, fragments: MutableList<out Fragment>) : this(fm) {
        mTitles = titles
        mFragments = fragments
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (mTitles.isEmpty()) {
            ""
        } else mTitles[position]
    }

    override fun getCount(): Int {
        return mTitles.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    /**
     * Keeps the caller's lists by reference, so later changes to them reach the pager without a
     * notify call.
     */
    fun setData(mTitles: MutableList<String>, mFragments: MutableList<out Fragment>) {
        this.mTitles = mTitles
        this.mFragments = mFragments
        notifyDataSetChanged()
    }
}
