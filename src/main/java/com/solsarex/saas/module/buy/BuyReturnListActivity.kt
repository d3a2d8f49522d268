/*
 * Shows return orders in four tabs of BuyReturnListFragment, and each tab receives the buyId extra
 * this screen was opened with. One BuySearch serves every tab. The filter button's result replaces
 * it, and any change reloads all four tabs with it and the current search text. The companion
 * start opens this screen for a result, so the setResult call in onActivityResult reaches the
 * caller.
 */
package com.solsarex.saas.module.buy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.event.BuySearch
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.widget.ViewPagerAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_buy_return_list.*

class BuyReturnListActivity : BaseActivity() {
    private var search = BuySearch()
    private val fragmentList = ArrayList<BuyReturnListFragment>()
    private val titles = mutableListOf("全部", "已退货", "草稿", "已撤销")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
        et_search.hint = "搜索单据编号/供应商名称"
        tv_filter.visibility = View.VISIBLE
        tv_filter.setOnClickListener {
            val intent = Intent(mContext, BuySearchActivity::class.java)
            intent.putExtra("SEARCH", search)
            // This extra tells the shared search screen that it is filtering returns.
            intent.putExtra("isBuyReturn", true)
            startActivityForResult(intent, 15)
        }

        // The listener walks fragmentList only when the text changes, so subscribing before the
        // tabs are added still reaches them. skipInitialValue avoids a reload when subscribing.
        et_search.textChangeEvents().skipInitialValue().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<TextViewTextChangeEvent> {
                    override fun accept(t: TextViewTextChangeEvent) {
                        fragmentList.forEach {
                            it.reload(search, et_search.text.toString())
                        }
                    }
                })

        // This is null when the screen is opened without the extra. It is passed unchanged to
        // every tab.
        val buyId = intent.getStringExtra("buyId")

        fragmentList.add(BuyReturnListFragment.newInstance(titles[0], search, buyId))
        fragmentList.add(BuyReturnListFragment.newInstance(titles[1], search, buyId))
        fragmentList.add(BuyReturnListFragment.newInstance(titles[2], search, buyId))
        fragmentList.add(BuyReturnListFragment.newInstance(titles[3], search, buyId))
        toolbar_save.visibility = View.GONE
        view_pager.adapter = ViewPagerAdapter(supportFragmentManager, titles, fragmentList)
        // Keeps all four tabs alive so that reloads reach each one.
        view_pager.offscreenPageLimit = fragmentList.size - 1
        tab_layout.setViewPager(view_pager)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_buy_return_list
    }

    override fun showProgress(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Unlike the order list, this branches on the request code first. In every case only
        // result code 1 acts.
        when (requestCode) {

            16 -> if (resultCode == 1) {
                fragmentList.forEach {
                    it.reload(search, et_search.text.toString())
                }
                setResult(1)
            }

            15 -> if (resultCode == 1) {
                // The new search replaces the field, so later text edits keep using it.
                search = data?.getSerializableExtra("SEARCH") as BuySearch
                fragmentList.forEach {
                    it.reload(search, et_search.text.toString())
                }
            }
        }
    }

    companion object {

        /**
         * 打开指定采购单的退货单列表
         */
        fun start(activity: Activity, buyId: String?) {
            val intent = Intent(activity, BuyReturnListActivity::class.java)
            intent.putExtra("buyId", buyId)
            // The caller receives this screen's result under request code 39.
            activity.startActivityForResult(intent, 39)
        }
    }
}
