/*
 * Shows three coupon lists in tabs, one CouponListFragment per coupon state 0, 1 and 2, each
 * paired by index with a title in mTitles. onCreate builds the fragments in state order, hands
 * titles and fragments to a ViewPagerAdapter on the ViewPager, and only then links the
 * SlidingTabLayout2 to that pager. The companion start method opens this screen from another
 * activity.
 */
package com.solsarex.saas.module.market_coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.view.SlidingTabLayout2
import com.solsarex.saas.widget.ViewPagerAdapter

class CouponListActivity : ToolbarActivity() {

    /**
     * Order matters: tab i shows the title at index i and the fragment built with state i.
     */
    private val mTitles: MutableList<String> = mutableListOf("未使用", "已使用", "已过期")

    private val mFragments: MutableList<CouponListFragment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_list2)
        setToolbarTitle("优惠券管理")


        //需要传各自状态
        mFragments.add(CouponListFragment.newInstance(0))
        mFragments.add(CouponListFragment.newInstance(1))
        mFragments.add(CouponListFragment.newInstance(2))

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        val slidingTabLayout = findViewById<SlidingTabLayout2>(R.id.slidingTabLayout)

        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, mTitles, mFragments)
        // With three fragments the limit is 2, so every page stays alive while switching tabs.
        viewPager.offscreenPageLimit = mFragments.size - 1
        viewPager.currentItem = 0
        slidingTabLayout.setViewPager(viewPager)
    }

    companion object {
        fun start(activity: Activity?) {
            val intent = Intent(activity, CouponListActivity::class.java)
            activity?.startActivity(intent)
        }
    }
}
