/*
 * Shows purchase orders in four swipeable tabs. Each tab is a BuyOrderListFragment, and its title
 * picks the order state it lists. One BuySearch holds the filter: onCreate fills its date range
 * and hands it to every tab, and it is later replaced or reused when the filter screen returns or
 * the search text changes. Every change reloads all four tabs with the current search text, so the
 * tabs always share the same filter.
 */
package com.solsarex.saas.module.buy

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.TimeUtils
import com.solsarex.saas.R
import com.solsarex.saas.event.BuySearch
import com.solsarex.saas.module.purchase.PurchaseSearchActivity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.widget.ViewPagerAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_buy_list.*

/**
 * 采购单列表
 */
class BuyListActivity : BaseActivity() {
    private var search = BuySearch()
    private val fragmentList = ArrayList<BuyOrderListFragment>()
    private val titles = mutableListOf("全部", "已采购", "草稿单", "已撤销")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar_back.text = ""

        et_search.hint = "搜索供应商/批次号/商品名称"
        toolbar_save.visibility = View.GONE

        // The date range is set before the tabs are built, so the first load of each tab already
        // uses it.
        search.begin_date = TimeUtils.getPastDate(30)
        search.end_date = TimeUtils.getDate()

        fragmentList.add(BuyOrderListFragment.newInstance(titles[0], search))
        fragmentList.add(BuyOrderListFragment.newInstance(titles[1], search))
        fragmentList.add(BuyOrderListFragment.newInstance(titles[2], search))
        fragmentList.add(BuyOrderListFragment.newInstance(titles[3], search))
        tab_layout.setTabSpaceEqual(true)
        view_pager.adapter = ViewPagerAdapter(supportFragmentManager, titles, fragmentList)
        // With four tabs the limit is 3, which keeps every tab alive beside the one shown, so a
        // reload reaches all of them.
        view_pager.offscreenPageLimit = fragmentList.size - 1

        tab_layout.setViewPager(view_pager)

        tv_filter.visibility = View.VISIBLE
        tv_filter.setOnClickListener {
            val intent = Intent(mContext, PurchaseSearchActivity::class.java)
            intent.putExtra("SEARCH", search)
            // The filter screen gets the current search and may hand back an edited one, which
            // onActivityResult stores under request code 15.
            startActivityForResult(intent, 15)
        }

        // skipInitialValue avoids a reload when subscribing. After that, every text edit reloads
        // all tabs, and each tab goes back to its first page.
        et_search.textChangeEvents().skipInitialValue().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<TextViewTextChangeEvent> {
                    override fun accept(t: TextViewTextChangeEvent) {
                        fragmentList.forEach {
                            it.reload(search, et_search.text.toString())
                        }
                    }
                })

        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_buy_list
    }

    override fun showProgress(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {

            // Any result code other than 1 is ignored, so leaving the filter screen without result
            // 1 keeps the old search.
            1 -> when (requestCode) {

                15 -> {
                    // Replacing the field means later text edits also use the new filter.
                    search = data?.getSerializableExtra("SEARCH") as BuySearch
                    fragmentList.forEach {
                        it.reload(search, et_search.text.toString())
                    }
                }

                16 -> {
                    fragmentList.forEach {
                        it.reload(search, et_search.text.toString())
                    }
                    // Passes the success result on to the screen that opened this list.
                    setResult(1)
                }
            }
        }
    }
}
