/*
 * Feeds a ViewPager a fixed set of fragments, taken from a list or an array, with optional page
 * titles. A title comes from the title list when one was given, else from the fragment's arguments
 * under KEY_TITLE, else from the base adapter. Every item reports POSITION_NONE, so a data-set
 * change makes the pager rebuild its pages instead of keeping the ones it has.
 */
package com.solsarex.saas.view

import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import java.util.Arrays

class FragmentAdapter : FragmentStatePagerAdapter {


    /**
     * Every constructor sets this, so getItem and getCount assume it is non-null; a title list
     * must use the same indices.
     */
    private var fragmentList: List<Fragment>? = null
    private var titleList: List<String>? = null

    constructor(fm: FragmentManager, fragmentList: List<Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }

    constructor(fm: FragmentManager, fragments: Array<Fragment>) : super(fm) {
        this.fragmentList = Arrays.asList(*fragments)
    }

    constructor(fm: FragmentManager, fragments: Array<Fragment>, titles: Array<String>) : super(fm) {
        this.fragmentList = Arrays.asList(*fragments)
        this.titleList = Arrays.asList(*titles)
    }

    constructor(fm: FragmentManager, fragmentList: List<Fragment>, titleList: List<String>) : super(fm) {
        this.fragmentList = fragmentList
        this.titleList = titleList
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }

    override fun getCount(): Int {
        return fragmentList!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if (titleList != null) {
            return titleList!![position]
        } else {
            // Reached only without a title list; a missing or empty argument title falls back to
            // the base adapter's title.
            val arguments = fragmentList!![position].arguments
            return if (arguments != null) {
                if (TextUtils.isEmpty(arguments.getString(KEY_TITLE))) {
                    super.getPageTitle(position)
                } else arguments.getString(KEY_TITLE)
            } else {
                super.getPageTitle(position)
            }
        }
    }

    /**
     * 不保存之前缓存的内容
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }


    companion object {
        val KEY_TITLE = "title"
    }
}
