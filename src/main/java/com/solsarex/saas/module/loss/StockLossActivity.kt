/*
 * Shows stock-loss history in four tabs that share one StockLossSearch. Typing in the search box
 * updates that search and calls reLoad on every tab's fragment. A result from FilterActivity does
 * the same, so all tabs stay on one filter.
 */
package com.solsarex.saas.module.loss

import android.content.Intent
import android.os.Bundle
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StockLossSearch
import com.solsarex.saas.widget.ViewPagerAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_stock_loss.*

class StockLossActivity : ToolbarActivity() {

    private val fragmentList: MutableList<StockLossListFragment> = ArrayList()
    // These are the tab titles in page order; each fragment is created from the title at the same
    // index.
    private val titles = mutableListOf("全部", "已报损", "草稿", "撤销")
    private var search = StockLossSearch()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_loss)
        setToolbarTitle("报损历史")
        et_search.hint = "搜索单据编号"
        cb_filter.setOnClickListener {
            FilterActivity.start(this, search)
        }
        // skipInitialValue drops the event emitted on subscription, so the fragments are not
        // reloaded before the user types anything.
        et_search.textChangeEvents().skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only orderNo changes here; the other filter fields keep whatever FilterActivity
                // last returned.
                search.orderNo = et_search.text.toString()
                for (fragment in fragmentList) {
                    fragment.reLoad(search)
                }
            }
        tab_layout.setTabSpaceEqual(true)
        fragmentList.add(StockLossListFragment.newInstance(titles[0]))
        fragmentList.add(StockLossListFragment.newInstance(titles[1]))
        fragmentList.add(StockLossListFragment.newInstance(titles[2]))
        fragmentList.add(StockLossListFragment.newInstance(titles[3]))
        view_pager.adapter = ViewPagerAdapter(supportFragmentManager, titles, fragmentList)
        // With four pages the limit is 3, so the pages that are off screen are retained rather
        // than destroyed.
        view_pager.offscreenPageLimit = fragmentList.size - 1
        tab_layout.setViewPager(view_pager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the code FilterActivity.start uses.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            // The returned object replaces the current one, so later typing edits the filtered
            // search.
            search = data.getSerializableExtra("search") as StockLossSearch
            for (fragment in fragmentList) {
                fragment.reLoad(search)
            }
        }
    }
}
