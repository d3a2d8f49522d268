/*
 * Shows a goods-picking screen whose pages are fragments for self-run goods, agent-sold goods or
 * both. Which pages appear depends on the stored version type and on the sales settings. onCreate
 * fills fragmentList and titleList in the same order, so tab i and pager page i refer to the same
 * fragment. The tab layout and the pager each move the other through listeners. The confirm button
 * has every fragment store its check states before the screen closes, and
 * getAllTotalCheckStatesCount adds up the checked counts across all pages.
 */
package com.solsarex.saas.module.basic.system.goods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.view.FragmentAdapter
import kotlinx.android.synthetic.main.activity_common_goods_select.*

class CommonGoodsSelectActivity : ToolbarActivity() {
    // Kept in the same order as titleList and of equal length, because tab positions are used
    // directly as pager indices.
    private val fragmentList = ArrayList<CommonGoodsSelectFragment<*>>()
    private val titleList = ArrayList<String>()
    // Assigned only in the branches that add the matching page, so either field can stay unset.
    private lateinit var selfFragment: CommonGoodsSelectSelfFragment
    private lateinit var agentFragment: CommonGoodsSelectAgentFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_goods_select)
        initToolBarView()
        // version type 5 only offers the self-run list
        if (5 == SpUtils.getInt("sp_version_type", 1)) {
            vg_tab_layout.visibility = View.GONE
            selfFragment = CommonGoodsSelectSelfFragment.newInstance("自营")
            fragmentList.add(selfFragment)
            titleList.add("自营")
        } else {
            vg_tab_layout.visibility = View.VISIBLE
            if (SalesSettingsUtils.isOpenGoodsSelf()) {
                selfFragment = CommonGoodsSelectSelfFragment.newInstance("自营")
                fragmentList.add(selfFragment)
                titleList.add("自营")
            }

            if (SalesSettingsUtils.isOpenGoodsAgent()) {
                agentFragment = CommonGoodsSelectAgentFragment.newInstance("代卖")
                fragmentList.add(agentFragment)
                titleList.add("代卖")
            }
        }
        // This check sets the final visibility, overriding what the branches above set: the tabs
        // are hidden whenever there is exactly one page.
        if (fragmentList.size == 1 && titleList.size == 1) {
            vg_tab_layout.visibility = View.GONE
        } else {
            vg_tab_layout.visibility = View.VISIBLE
        }
        view_pager.adapter = FragmentAdapter(supportFragmentManager, fragmentList)
        // Keeps every page alive. With two pages the limit is 1, so switching tabs never destroys
        // the other fragment and its check states.
        view_pager.offscreenPageLimit = fragmentList.size - 1

        segment_tab_layout.setTabData(titleList.toTypedArray())
        // A tab click moves the pager, and the page listener below moves the tab back, so the two
        // stay in step in both directions.
        segment_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                view_pager.currentItem = position
            }

            override fun onTabReselect(position: Int) {}
        })

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // A swipe selects the matching tab, relying on tab and page order being the same.
                segment_tab_layout.currentTab = position
            }

        })
    }

    private fun initToolBarView() {
        val toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common, null)
        val toolbarTitle = toolbarView.findViewById<TextView>(R.id.toolbar_title)
        val toolbarSave = toolbarView.findViewById<TextView>(R.id.toolbar_save)

        toolbarTitle.text = "设置常用商品"

        toolbarSave.visibility = View.VISIBLE
        toolbarSave.text = "确定"

        //不显示右侧剪头
        toolbarSave.setCompoundDrawables(null, null, null, null)

        val tvBack = toolbarView.findViewById<View>(R.id.toolbar_back)
        // Back closes the screen without asking any fragment to store its check states.
        tvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                finish()
            }
        })

        toolbarSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each fragment stores its own check states, for example the agent page writes
                // them to DataUtils, before the screen finishes.
                for (fragment in fragmentList) {
                    fragment.setGoodsTotalCheckStates()
                }
                finish()
            }

        })
        setToolbarContainer(toolbarView, false)
    }

    // Adds up each page's count, so 3 checked self-run items and 2 checked agent items give 5.
    fun getAllTotalCheckStatesCount(): Int {
        var allTotalCheckStatesCount = 0
        for (fragment in fragmentList) {
            allTotalCheckStatesCount += fragment.getSingleTotalCheckStatesCount()
        }
        return allTotalCheckStatesCount
    }


}
