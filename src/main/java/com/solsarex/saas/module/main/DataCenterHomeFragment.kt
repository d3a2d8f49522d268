/*
 * Runs a four-tab statistics screen: a ViewPager of child fragments linked to a SlidingTabLayout,
 * under a white toolbar and a spacer sized to the status bar. The child list is filled only in
 * onLazyLoad, so until then setRefresh does nothing and setVersionType only stores the type. Tab
 * selections and setRefresh report the current child's simple class name through
 * saveDailyStatisticsLog. mVersionType decides which children refresh: type 2 lets setRefresh
 * refresh only the first tab, and type 4 skips the real-time refresh when a tab is selected.
 */
package com.solsarex.saas.module.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.AnalysisService
import com.dralelin.cancertool.http.flowable.HttpObserver
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.widget.ViewPagerAdapter

import kotlinx.android.synthetic.main.fragment_data_center_home.*

class DataCenterHomeFragment : LazyFragment() {
    private var mVersionType = 0
    // Matched to mFragments by index, so this order must follow the order of the add calls in
    // onLazyLoad.
    private val mTitles = mutableListOf("经营", "客户", "商品", "欠款")
    // Empty until onLazyLoad runs, which the emptiness checks in setRefresh rely on.
    private val mFragments: MutableList<LazyFragment> = ArrayList<LazyFragment>()

    override fun onLazyLoad() {
        mFragments.add(DataCenterManageFragment())
        mFragments.add(DataCenterCustomFragment())
        mFragments.add(DataCenterProductFragment())
        mFragments.add(DataCenterOwedFragment())
        viewPager.setAdapter(
            ViewPagerAdapter(
                childFragmentManager,
                mTitles,
                mFragments
            )
        )
        // With four pages, size - 1 = 3 keeps every other page alive, so no tab is torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(mFragments.size - 1)
        viewPager.setCurrentItem(0)
        // The tab strip reads its titles from the pager, so this comes after the adapter is set.
        requireView().findViewById<SlidingTabLayout>(R.id.tb_layout).setViewPager(viewPager)
        // Added after setCurrentItem(0), so the first page shown is not logged here.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                saveDailyStatisticsLog(mFragments[position].javaClass.simpleName)
                // The log has already been sent, so type 4 skips only the refresh.
                if (mVersionType == 4) return
                // The casts depend on the index order used in onLazyLoad. Tabs 0 and 1 get no
                // refresh on selection.
                if (position == 2) {
                    (mFragments[2] as DataCenterProductFragment).realTimeRefresh(true)
                } else if (position == 3) {
                    (mFragments[3] as DataCenterOwedFragment).realTimeRefresh(true)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(context)
        val params = requireView().findViewById<View>(R.id.view_status)
            .getLayoutParams() as LinearLayout.LayoutParams
        // Falls back to a fixed 28 pixels when the helper reports 0.
        params.height = if (statusBarHeight == 0) 28 else statusBarHeight
        // Setting the params again makes the spacer lay out at its new height.
        requireView().findViewById<View>(R.id.view_status).setLayoutParams(params)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        requireView().findViewById<TextView>(R.id.toolbar_back).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.toolbar_title).setText("统计分析")
    }

    override fun onCreateContentResId(): Int = R.layout.fragment_data_center_home

    // Returns without sending when the "sp_private_agree" preference is false or unset, or when
    // the page name is null or empty. The request is tied to this fragment's lifecycle, shows no
    // toast, and its result is ignored.
    fun saveDailyStatisticsLog(browse_page: String?) {
        if (!SpUtils.getBoolean("sp_private_agree", false)) return
        if (TextUtils.isEmpty(browse_page)) return
        // context!! throws if the fragment is no longer attached.
        AnalysisService.saveDailyStatisticsLog(context!!, "2", browse_page)
            .compose(ResponseTransformer.transform<Any>())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showToast(): Boolean {
                    return false
                }

                override fun onSucceed(t: Any) {}
            })
    }

    // Refreshes only the visible tab. It is also sent to the statistics log before any version
    // check.
    fun setRefresh() {
        if (viewPager != null && !mFragments.isEmpty()) {
            saveDailyStatisticsLog(mFragments[viewPager.getCurrentItem()].javaClass.simpleName)
            val fragment = mFragments[viewPager.getCurrentItem()]
            if (fragment is DataCenterManageFragment) {
                fragment.setRefresh()
            } else if (fragment is DataCenterCustomFragment) {
                // Under type 2 only the first tab refreshes. The log call above has already run.
                if (mVersionType == 2) return
                fragment.setRefresh()
            } else if (fragment is DataCenterProductFragment) {
                if (mVersionType == 2) return
                fragment.setRefresh()
                fragment.realTimeRefresh()
            } else if (fragment is DataCenterOwedFragment) {
                if (mVersionType == 2) return
                fragment.setRefresh()
                fragment.realTimeRefresh()
            }
        }
    }

    // The new type is always stored and passed to every child. Children are refreshed only when
    // isRefreshDataCenter is true. For example, type 3 on tab 1 refreshes tabs 0, 2 and 3. Type 4
    // on tab 0 refreshes only tab 0.
    fun setVersionType(versionType: Int, isRefreshDataCenter: Boolean) {
        mVersionType = versionType
        if (viewPager != null) {
            for (fragment in mFragments) {
                if (fragment is DataCenterManageFragment) {
                    fragment.setVersionType(versionType)
                    if (isRefreshDataCenter) {
                        // Under types 4 and 5 the first tab refreshes even while it is visible.
                        // Under other types it refreshes only while hidden.
                        if (versionType == 4 || versionType == 5) {
                            fragment.setRefresh(true)
                        } else if (mFragments.indexOf(fragment) != viewPager.getCurrentItem()) {
                            fragment.setRefresh(true)
                        }
                    }
                }
                if (fragment is DataCenterCustomFragment) {
                    fragment.setVersionType(versionType)
                    if (isRefreshDataCenter) {
                        // Skips the visible tab and every tab under type 4.
                        if (mFragments.indexOf(fragment) != viewPager.getCurrentItem() && versionType != 4) {
                            fragment.setRefresh()
                        }
                    }
                }
                if (fragment is DataCenterProductFragment) {
                    fragment.setVersionType(versionType)
                    if (isRefreshDataCenter) {
                        if (mFragments.indexOf(fragment) != viewPager.getCurrentItem() && versionType != 4) {
                            fragment.setRefresh()
                            fragment.realTimeRefresh()
                        }
                    }
                }
                if (fragment is DataCenterOwedFragment) {
                    fragment.setVersionType(versionType)
                    if (isRefreshDataCenter) {
                        if (mFragments.indexOf(fragment) != viewPager.getCurrentItem() && versionType != 4) {
                            fragment.setRefresh()
                            fragment.realTimeRefresh()
                        }
                    }
                }
            }
        }
    }
}
