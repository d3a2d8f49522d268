/*
 * Shows repair history as three tabbed pages, one RepairHistoryFragment per title, all fed the
 * same search text and RepairHistorySearchEntity. Typing in the search box passes the new text to
 * every page and loads only the visible one. Results with certain request codes pass the current
 * text and entity to all pages again. The entity is shared state: it goes to each fragment when
 * the fragment is created, and a code-15 result replaces it.
 */
package com.solsarex.saas.module.property_repair

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.RepairHistorySearchEntity
import com.solsarex.saas.widget.ViewPagerAdapter

import com.blankj.utilcode.util.KeyboardUtils

import io.reactivex.rxjava3.core.BackpressureStrategy

import kotlinx.android.synthetic.main.activity_repair_history.*

/**
 * 报修历史
 */
class RepairHistoryActivity : ToolbarActivity() {

    // Filled in initView in the order of mTitles, so index i here matches tab i and pager page i.
    private val fragmentList: ArrayList<RepairHistoryFragment> = ArrayList()

    // Starts empty, is handed to the filter screen, and is replaced from a code-15 result.
    private var searchEntity = RepairHistorySearchEntity()
    /** 市场id */
    var marketId: String? = null

    val mTitles = mutableListOf("全部", "待完成", "已完成")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_history)
        initView()
    }

    private fun initView() {
        setToolbarTitle("报修历史")

        marketId = intent.getStringExtra("marketId")

        tv_filter.visibility = View.VISIBLE
        tv_filter.setOnClickListener { RepairHistoryFilterActivity.start(this, this.marketId, this.searchEntity) } // 筛选

        et_search.hint = "搜索报修内容"
        // skipInitialValue prevents a reload when the subscription starts, LATEST keeps only the
        // newest text event if the subscriber lags, and the subscription ends on destroy.
        et_search.textChangeEvents()
                .skipInitialValue()
                .toFlowable(BackpressureStrategy.LATEST)
                .compose(RxHelper.ioMainThread())
                .compose(bindUntilDestroy())
                .subscribe {
                    fragmentList.forEachIndexed { i, repairHistoryFragment ->
                        repairHistoryFragment.reLoad(it.text.toString(), searchEntity)
                        // Every page gets the new criteria, but only the page at currentItem calls
                        // onLoad(false).
                        if (i == view_pager.currentItem) {
                            repairHistoryFragment.onLoad(false)
                        }
                    }
                }
        // The search key only hides the keyboard and consumes the event, because text changes
        // already reload; other actions return false to keep default handling.
        et_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        mTitles.forEach { t -> fragmentList.add(RepairHistoryFragment.newInstance(t, searchEntity)) }

        view_pager.adapter = ViewPagerAdapter(supportFragmentManager, mTitles, fragmentList)
        // With three titles this is 2, so the pager keeps every page alive to receive reLoad
        // calls.
        view_pager.offscreenPageLimit = fragmentList.size - 1
        tab_layout.setViewPager(view_pager)
        view_pager.currentItem = 0
        tab_layout.setCurrentTab(0)

        tv_now.setOnClickListener { RepairAddActivity.start(this, this.marketId) }

    }

    /**
     * 权限控制页面加载
     */
    fun showPermissionPromptView(isShow: Boolean) {
        if (isShow) {
            // Views switch only while the prompt is hidden, so repeated true calls do nothing;
            // false always restores every view.
            if (ll_permission_prompt_view.visibility == View.GONE) {
                vg_search.visibility = View.GONE
                tab_layout.visibility = View.GONE
                view_pager.visibility = View.GONE
                rl_bottom.visibility = View.GONE
                ll_permission_prompt_view.visibility = View.VISIBLE
            }
        } else {
            vg_search.visibility = View.VISIBLE
            tab_layout.visibility = View.VISIBLE
            view_pager.visibility = View.VISIBLE
            rl_bottom.visibility = View.VISIBLE
            ll_permission_prompt_view.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 15 with data replaces the shared entity before the reload; codes 12, 16 and 116
        // reload with the unchanged entity and current search text.
        if (requestCode == 15 && data != null && resultCode == Activity.RESULT_OK) {
            searchEntity = data.getSerializableExtra("intent_search_entity") as RepairHistorySearchEntity
            fragmentList.forEach { it.reLoad(et_search.text.toString(), searchEntity) }
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            fragmentList.forEach { it.reLoad(et_search.text.toString(), searchEntity) }
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            fragmentList.forEach { it.reLoad(et_search.text.toString(), searchEntity) }
        } else if (requestCode == 116 && resultCode == Activity.RESULT_OK) {
            fragmentList.forEach { it.reLoad(et_search.text.toString(), searchEntity) }
        }
    }

    companion object {
        /**
         * A null context starts nothing; marketId may be null and is read back in initView.
         */
        fun start(context: Context?, marketId: String?) {
            val intent = Intent(context, RepairHistoryActivity::class.java)
            intent.putExtra("marketId", marketId)
            context?.startActivity(intent)
        }
    }
}
