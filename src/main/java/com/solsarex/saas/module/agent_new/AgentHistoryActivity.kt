/*
 * Hosts a history screen made of four AgentHistoryListFragment pages, one per tab title, in a
 * ViewPager tied to a SlidingTabLayout. All pages share one search keyword and one filter entity.
 * Typing in the search box is debounced and pushed to every page, but only the visible page
 * fetches right away. A filter result from onActivityResult replaces the entity and is pushed to
 * every page without any fetch.
 */
package com.solsarex.saas.module.agent_new

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.AgentHistorySearchEntity
import com.solsarex.saas.module.agent.FilterHistoryOrderActivity
import com.solsarex.saas.widget.ViewPagerAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Description: 代卖历史
 */
class AgentHistoryActivity : ToolbarActivity() {
    private val fragmentList = ArrayList<AgentHistoryListFragment>()
    private val titles = mutableListOf("全部", "已代卖","草稿", "已撤单")
    /**
     * Filter criteria shared by all pages. Each page gets it at creation, and the filter screen
     * gets it too; whatever onActivityResult receives replaces it.
     */
    private var search = AgentHistorySearchEntity()
    /**
     * Kept so that onDestroy can end the text-change subscription.
     */
    private var searchDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_history)

        setToolbarTitle("代卖历史")
        findViewById<TextView>(R.id.tv_filter).visibility = View.VISIBLE
        findViewById<EditText>(R.id.et_search).hint = "搜索批次号/货主名称/单据编号"
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            FilterHistoryOrderActivity.start(this, search)
        }
        fragmentList.add(AgentHistoryListFragment.newInstance(titles[0],search))
        fragmentList.add(AgentHistoryListFragment.newInstance(titles[1],search))
        fragmentList.add(AgentHistoryListFragment.newInstance(titles[2],search))
        fragmentList.add(AgentHistoryListFragment.newInstance(titles[3],search))
        findViewById<SlidingTabLayout>(R.id.tab_layout).setTabSpaceEqual(true)
        findViewById<ViewPager>(R.id.view_pager).apply {
            adapter = ViewPagerAdapter(supportFragmentManager, titles, fragmentList)
            // With four pages this is 3, so swiping never destroys a page and each one keeps the
            // criteria that reLoad pushed.
            offscreenPageLimit = fragmentList.size - 1
        }
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<ViewPager>(R.id.view_pager))
        // skipInitialValue drops the event for the text already in the box. debounce emits only
        // the last event after typing pauses for Constant.TEXT_CHANGE_TIME_SPANS ms, on a
        // background scheduler, so observeOn switches to the main thread before views are touched.
        searchDisposable = findViewById<EditText>(R.id.et_search).textChangeEvents()
                .skipInitialValue()
                .debounce(Constant.TEXT_CHANGE_TIME_SPANS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<TextViewTextChangeEvent> {
                    override fun accept(event: TextViewTextChangeEvent) {
                        // Every page gets the new keyword, but only the page at currentItem
                        // fetches now. The other pages fetch on their next load.
                        fragmentList.forEachIndexed { i, fragment ->
                            fragment.reLoad(findViewById<EditText>(R.id.et_search).text.toString(),search)
                            if (i == findViewById<ViewPager>(R.id.view_pager).currentItem) fragment.onLoad(false)
                        }
                    }
                })
    }

    override fun onDestroy() {
        // Stops debounced events from reaching views of a destroyed activity.
        searchDisposable?.dispose()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Another request code, or a result with no data, leaves the criteria unchanged. The extra
        // is cast without a check, so it must hold an AgentHistorySearchEntity.
        if (requestCode == 15 && data != null) {
            search = data.getSerializableExtra("intent_search_entity") as AgentHistorySearchEntity
            // Unlike the text path, no page fetches here. Each page applies the new filter on its
            // next onLoad.
            fragmentList.forEach { fragment ->
                fragment.reLoad(findViewById<EditText>(R.id.et_search).text.toString(), search)
            }
        }
    }
}
