/*
 * Shows the give-order history as four tabbed lists that share one GiveOrderSearch. Typing in the
 * search box writes the order number into that object and reloads every tab. The filter button
 * opens FilterActivity with the same object, and the filter it returns replaces it and reloads
 * every tab again. Each tab is a SalesGiveOrderListFragment fixed to one order-state code.
 */
package com.solsarex.saas.module.give

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.GiveOrderSearch
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.widget.ViewPagerAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import java.util.LinkedList

class SalesGiveOrderListActivity : ToolbarActivity() {

    private val mFragments: MutableList<SalesGiveOrderListFragment> = LinkedList()

    /**
     * Tab titles, paired by index with the state codes given to the fragments below.
     */
    private val mTitles = mutableListOf(
        "全部",
        "已赠送",
        "草稿单",
        "已撤销",
    )
    private var search = GiveOrderSearch()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_give_order_list)
        setToolbarTitle("赠送历史")
        findViewById<ClearEditText>(R.id.et_search).hint = "搜索单据编号"
        findViewById<TextView>(R.id.cb_filter).setOnClickListener {
            FilterActivity.start(this@SalesGiveOrderListActivity, search)
        }
        // skipInitialValue prevents a reload on subscribe; after that each change to the text,
        // clearing included, reloads all tabs with the same search instance.
        findViewById<ClearEditText>(R.id.et_search).textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<TextViewTextChangeEvent?> {
                search.orderNo = findViewById<ClearEditText>(R.id.et_search).text.toString()
                for (fragment in mFragments) {
                    fragment.reLoad(search)
                }
            })
        // Fragment order must follow mTitles, so "0" goes with the second title and "7" with the
        // last.
        mFragments.add(SalesGiveOrderListFragment.newInstance(""))
        mFragments.add(SalesGiveOrderListFragment.newInstance("0"))
        mFragments.add(SalesGiveOrderListFragment.newInstance("3"))
        mFragments.add(SalesGiveOrderListFragment.newInstance("7"))
        findViewById<ViewPager>(R.id.viewPager).adapter =
            ViewPagerAdapter(supportFragmentManager, mTitles, mFragments)
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(findViewById(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        // With four fragments the limit is 3, so every tab stays loaded and each reload reaches
        // all of them.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mFragments.size - 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            // The returned object still holds the order number typed here, since the filter's
            // clear button carries it over.
            search = data.getSerializableExtra("search") as GiveOrderSearch
            for (fragment in mFragments) {
                fragment.reLoad(search)
            }
        }
    }
}
