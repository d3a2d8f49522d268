/*
 * Hosts four tabs of sales-return orders, one SellReturnListFragment per title in mTitles. All of
 * them are built around one SellReturnSearch that starts with the sell id from the intent. The
 * toolbar's right button opens SellReturnSearchActivity with the current filter; when it answers
 * with result code 1, the returned filter replaces the old one and every fragment reloads from its
 * first page. Detail screens opened from a fragment report back here under request 16, which also
 * reloads all tabs.
 */
package com.solsarex.saas.module.sell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.event.SellReturnSearch
import com.solsarex.saas.widget.ViewPagerAdapter
import java.util.LinkedList

class SellReturnListActivity : BaseActivity() {
    private var search: SellReturnSearch? = null
    /**
     * Kept in the same order as mTitles, and both lists are handed to ViewPagerAdapter together.
     */
    private val mFragments = LinkedList<SellReturnListFragment>()
    private val mTitles = mutableListOf("全部", "已退货", "草稿单", "已撤销")
    override fun getLayoutResource(): Int {
        return R.layout.activity_sell_return_list
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        search = SellReturnSearch()
        // Set before the fragments are built, so each tab's first request is already filtered by
        // this sell id.
        search!!.sell_id = intent.getStringExtra("sellId")

        //搜索
        (findViewById<View>(R.id.toolbar_save) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_black, 0)
        (findViewById<View>(R.id.toolbar_save) as TextView).setOnClickListener {
            val intent = Intent(this@SellReturnListActivity, SellReturnSearchActivity::class.java)
            intent.putExtra("SEARCH", search)
            // Request code 15 marks the search screen's reply in onActivityResult.
            startActivityForResult(intent, 15)
        }
        // All four tabs receive the same SellReturnSearch; each tab's title later selects its
        // state filter inside the fragment.
        mFragments.add(SellReturnListFragment.Companion.newInstance("全部", search!!))
        mFragments.add(SellReturnListFragment.Companion.newInstance("已退货", search!!))
        mFragments.add(SellReturnListFragment.Companion.newInstance("草稿单", search!!))
        mFragments.add(SellReturnListFragment.Companion.newInstance("已撤销", search!!))

        //分页初始化
        val tabLayout = findViewById<View>(R.id.tab_layout) as SlidingTabLayout

        tabLayout.setTabSpaceEqual(true)
        val viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, mTitles, mFragments)
        // With a limit of size minus one, here 3, no tab is destroyed while paging, so refresh can
        // reach every fragment's view.
        viewPager.offscreenPageLimit = mFragments.size - 1
        tabLayout.setViewPager(viewPager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is acted on; other codes, including RESULT_OK, are ignored.
        when (resultCode) {
            1 -> when (requestCode) {
                // The search screen sends back a whole SellReturnSearch, which replaces the
                // current filter before every tab reloads with it.
                15 -> {

                    // 搜索
                    search = data?.getSerializableExtra("SEARCH") as SellReturnSearch
                    refresh()
                }
                // 16 is the request code the fragments use when opening a return's detail, so
                // coming back from a detail refreshes all tabs.
                16 -> refresh()
            }
        }
    }

    /**
     * Each fragment resets its offset to 0 and refetches, so every tab shows the first page of the
     * current filter.
     */
    private fun refresh() {
        for (fragment in mFragments) {
            fragment.reload(search)
        }
    }

    companion object {
        fun start(context: Context, sellId: String?) {
            val intent = Intent(context, SellReturnListActivity::class.java)
            intent.putExtra("sellId", sellId)
            context.startActivity(intent)
        }
    }
}
