/*
 * Lists departure batches in pages of 15 with a keyword search, and returns either one tapped
 * batch or all ticked batches to the caller, depending on the isMulti extra. Pages are requested
 * through DepartureController, and the results come back as DepartureBatchListResultEvent over
 * EventBus to onEventMainThread. The fields start, isFinish, isRunning and isStale keep paging in
 * order. getBatchBuyList sends a request only when none is in flight and more pages remain.
 * reFresh resets paging, and if a request is still in flight it marks that request stale, so its
 * reply is dropped and the new search is sent.
 */
package com.solsarex.saas.module.departure_order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AbsListView
import android.widget.TextView

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.bean.DepartureBatch
import com.solsarex.saas.bean.DepartureBatchListResultEvent
import com.solsarex.saas.controller.DepartureController

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_batch_home.*

import java.io.Serializable

class DepartureBatchSelectActivity : BaseActivity() {

    private val limit = 15
    /**
     * Offset of the next page, which grows by the rows received: 0, then 15, then 30.
     */
    private var start = 0
    /**
     * Set once a page returns fewer than limit rows; it blocks further loads until reFresh.
     */
    private var isFinish: Boolean = false
    private var isRunning: Boolean = false
    private var isMulti: Boolean = false
    /**
     * Set when the search changes while a request is in flight; the next reply is then discarded.
     */
    private var isStale: Boolean = false

    private val adapter by lazy { DepartureBatchAdapter(mContext) }
    private val departureController by lazy { DepartureController(mContext) }

    private var word: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isMulti = intent.getBooleanExtra("isMulti", false)
        inte()
        lv_batch_home.setOnItemClickListener { _, _, position, _ ->
            if (isMulti) {
                // In multi mode a tap only flips the item's flag; the adapter repaints it.
                adapter.getItem(position).isSelected = !adapter.getItem(position).isSelected
                adapter.notifyDataSetChanged()
            } else {
                val intent = Intent()
                val batch = adapter.getItem(position)
                // The cast requires DepartureBatch to be Serializable for the extra.
                intent.putExtra("BATCH", batch as Serializable)
                setResult(1, intent)
                finish()
            }
        }
        lv_batch_home.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                //判断是否滚到最后一行
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.lastVisiblePosition >= view.count - 1) {
                    // Loads the next page when scrolling stops with the last row visible; repeat
                    // calls are filtered out by getBatchBuyList.
                    getBatchBuyList()
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }
        })
        lv_batch_home.adapter = adapter
        getBatchBuyList()
    }

    private fun reFresh() {
        // Paging restarts from offset 0 with the current word.
        start = 0
        isFinish = false
        adapter.clear()
        adapter.notifyDataSetChanged()
        if (isRunning) {
            // The new search goes out once the earlier page has arrived.
            isStale = true
        } else {
            getBatchBuyList()
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_batch_home
    }

    private fun inte() {
        if (isMulti) {
            toolbar_save.text = "保存"
            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            toolbar_save.setOnClickListener {
                val intent = Intent()
                val batchList = ArrayList<DepartureBatch>()
                // Only loaded rows can be picked; if none are selected, an empty list is still
                // returned.
                if (adapter.data != null) {
                    for (o in adapter.data) {
                        if (o.isSelected) {
                            batchList.add(o)
                        }
                    }
                }
                intent.putExtra("BATCH_LIST", batchList as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            toolbar_save.visibility = View.GONE
        }
        edit_search.hint = "搜索"
        edit_search.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                word = edit_search.text.toString()
                reFresh()
                return@OnEditorActionListener true
            }
            false
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getBatchBuyList() {
        // This guard keeps requests to one at a time and stops them after the last page.
        if (isFinish || isRunning) {
            return
        }
        isRunning = true
        departureController.getDepartureBatchList(start, limit, word)
    }

    fun onEventMainThread(event: DepartureBatchListResultEvent) {
        // The reply belongs to the old search, so it is ignored. isRunning is cleared so that
        // getBatchBuyList can send the new query.
        if (isStale) {
            isStale = false
            isRunning = false
            getBatchBuyList()
            return
        }
        // A reply at offset 0 replaces any rows still shown.
        if (start == 0) {
            adapter.clear()
        }
        // For example, a reply of 7 rows is below 15, so it ends paging; a null list counts as 0
        // and also ends paging.
        if ((event.data?.list?.size ?: 0) < limit) {
            isFinish = true
        }
        start += (event.data?.list?.size ?: 0)
        event.data?.list?.let { adapter.addAll(it) }
        adapter.notifyDataSetChanged()
        // Cleared last, so no new request can start while this page is being added.
        isRunning = false
    }
}
