/*
 * Shows the stock-in orders of one batch as four tab pages, one AdjustHistoryFragment per state
 * title, and all pages share the same AdjustHistorySearchEntity that carries the batch's
 * container_no. Typing in the search box and a filter returned from AdjustHistoryFilterActivity
 * both lead to reloadAll. reloadAll passes the type, the current search and the keyword to every
 * fragment, but only the page on screen loads at once. The text subscription is kept until
 * onDestroy disposes of it.
 */
package com.solsarex.saas.module.adjust

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.AdjustHistorySearchEntity
import com.solsarex.saas.widget.ViewPagerAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 补货历史: the replenishment (stock-in) orders of one consignment batch, in tabs by state, with a
 * keyword search and the AdjustHistoryFilterActivity filter.
 */
class AdjustHistoryActivity : ToolbarActivity() {

    /**
     * Each title is also the state key read by AdjustHistoryFragment.getState().
     */
    private val titles = mutableListOf("全部", "已入库", "草稿", "已撤销")
    private val fragmentList = ArrayList<AdjustHistoryFragment>()
    private var search = AdjustHistorySearchEntity()
    /**
     * Fixed at 1. It goes into every reLoad call, and it makes the flag given to the filter screen
     * true.
     */
    private val type = 1 // 1 入库(代卖补货)
    private var searchDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adjust_history)
        setToolbarTitle("补货历史")

        // Set before the fragments are built, so each fragment receives it. A missing extra leaves
        // it null.
        search.container_no = intent.getStringExtra("container_no")
        val etSearch = findViewById<EditText>(R.id.et_search)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        etSearch.hint = "搜索单据编号/商品名称"
        findViewById<TextView>(R.id.tv_filter).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            // The filter screen gets the current search. Its answer arrives in onActivityResult.
            AdjustHistoryFilterActivity.start(this, search, type == 1)
        }
        titles.forEach { title ->
            val fragment = AdjustHistoryFragment.newInstance(title, search)
            // Before any paging, each fragment gets the type and the search with a null keyword.
            fragment.reLoad(type, search, null, false)
            fragmentList.add(fragment)
        }
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, titles, fragmentList)
        // With four titles the limit is 3, so no page is destroyed off screen. Each fragment keeps
        // the criteria that reloadAll hands it.
        viewPager.offscreenPageLimit = fragmentList.size - 1
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(viewPager)
        // skipInitialValue stops the text present at subscription from firing a reload. debounce
        // waits for typing to pause. observeOn brings the call back to the main thread, because
        // debounce emits on a computation thread and reloadAll touches views.
        searchDisposable = etSearch.textChangeEvents()
                .skipInitialValue()
                .debounce(Constant.TEXT_CHANGE_TIME_SPANS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { reloadAll() }
    }

    /**
     * Hands the keyword and filter to every tab; only the visible one loads now.
     */
    private fun reloadAll() {
        val word = findViewById<EditText>(R.id.et_search).text.toString()
        val current = findViewById<ViewPager>(R.id.view_pager).currentItem
        fragmentList.forEachIndexed { i, fragment ->
            fragment.reLoad(type, search, word, false)
            // Only the page at currentItem loads now. For example, with 草稿 (index 2) on screen,
            // only that fragment gets onLoad(false).
            if (i == current) fragment.onLoad(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // AdjustHistoryFilterActivity answers on request code 77.
        if (requestCode == 77 && resultCode == RESULT_OK && data != null) {
            // The returned entity replaces search instead of being merged into it, so search holds
            // only what the filter screen puts back.
            search = data.getSerializableExtra("intent_search_entity") as AdjustHistorySearchEntity
            reloadAll()
        }
    }

    override fun onDestroy() {
        // Disposing stops a pending debounced reload from reaching a destroyed activity.
        searchDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        fun start(activity: Activity, containerNo: String?) {
            val intent = Intent(activity, AdjustHistoryActivity::class.java)
            intent.putExtra("container_no", containerNo)
            activity.startActivity(intent)
        }
    }
}
