/*
 * Shows today's per-customer list of either new debts or repayments, picked by an int passed in
 * the launching Intent. onInit sets the titles, the amount colour and the listeners for the search
 * box, the shop filter and the two sortable column headers. Each of these ends in onLoad, which
 * reads the current keyword, shop and sort fields and calls one of two FinanceService endpoints.
 * On success it fills the summary views and hands the rows to ListActivity through onLoadSuccess.
 * A shop chosen through onActivityResult updates the shop fields and reloads the same way.
 */
package com.solsarex.saas.module.log.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.TodayCustomLogAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.CustomTodayListData
import com.solsarex.saas.entity.CustomTodayOweListData
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * 今日欠款 / 今日还款
 */
class TodayCustomLogListActivity: ListActivity<TodayCustomLogAdapter, Custom>() {

    private var shopId: String? = null
    private var shopName: String? = null
    private var type = 1 // 1 欠款 其他 还款

    /**
     * Search text, sort column and sort direction are sent as they are with every request; a null
     * mOrderBy and mOrderType means no sort is requested.
     */
    private var keyword: String? = null
    private var mOrderBy: String? = null
    private var mOrderType: String? = null

    override fun onCreateAdapter(): TodayCustomLogAdapter {
        return TodayCustomLogAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        this.findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        // A missing extra defaults to 1, so the debt view is the fallback.
        type = intent.getIntExtra("type", 1)
        shopId = intent.getStringExtra("shopId")
        shopName = intent.getStringExtra("shopName")
        // The adapter gets the same mode so that its rows can match the chosen list.
        adapter.type = type
        if (type == 1) {
            this.findViewById<TextView>(R.id.toolbar_title).text = "今日欠款"
            this.findViewById<TextView>(R.id.tv_title_amount).text = "今日欠款金额"
            this.findViewById<TextView>(R.id.tv_amount_label).text = "今日新增欠款:"
            this.findViewById<TextView>(R.id.tv_amount).setTextColor(resources.getColor(R.color.color_F40C0C))
        }else {
            this.findViewById<TextView>(R.id.toolbar_title).text = "今日还款"
            this.findViewById<TextView>(R.id.tv_title_amount).text = "今日还款金额"
            this.findViewById<TextView>(R.id.tv_amount_label).text = "今日还款金额:"
            this.findViewById<TextView>(R.id.tv_amount).setTextColor(resources.getColor(R.color.color_111928))
        }

        this.findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object: SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                // Every keystroke sets the keyword and reloads from the first page.
                keyword = s.toString()
                onLoad(false)
            }
        })
        // The filter button is hidden only when the stored int "sp_version_type" equals 5; when
        // nothing is stored it reads as 1, so the button shows.
        this.findViewById<TextView>(R.id.tv_filter).visibility = if (SpUtils.getInt("sp_version_type", 1)==5) View.GONE else View.VISIBLE
        this.findViewById<TextView>(R.id.tv_filter).setOnClickListener{
            TodayCustomLogFilterActivity.start(this, shopId, shopName)
        }

        this.findViewById<TextView>(R.id.tv_title_amount).setOnClickListener {
            if (type == 1) {
                // The sort keys differ by mode, so the same header sorts a different server field
                // in each list.
                onSortChange(findViewById(R.id.tv_title_amount), "today_amount_owed")
            }else {
                onSortChange(findViewById(R.id.tv_title_amount), "today_receipt_amount")
            }
        }

        this.findViewById<TextView>(R.id.tv_title_count).setOnClickListener {
            if (type == 1) {
                onSortChange(findViewById(R.id.tv_title_count), "owed_count")
            }else {
                onSortChange(findViewById(R.id.tv_title_count), "total_count")
            }
        }
    }

    /**
     * Each click on a header steps through a cycle of three states. A new column starts at "desc",
     * a second click moves to "asc", and a third clears both fields. For example, three clicks on
     * the amount header give desc, then asc, then no sort.
     */
    private fun onSortChange(tv: TextView, orderType: String) {
        // Both header icons are reset first, so at most one header shows an active sort icon
        // afterwards.
        this.findViewById<TextView>(R.id.tv_title_amount).setCompoundDrawablesWithIntrinsicBounds(0,
            0, R.mipmap.icon_sort_type1, 0)
        this.findViewById<TextView>(R.id.tv_title_count).setCompoundDrawablesWithIntrinsicBounds(0,
            0, R.mipmap.icon_sort_type1, 0)
        if (mOrderBy == orderType) {
            if (mOrderType == "desc") {
                mOrderType = "asc"
                tv.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.mipmap.icon_sort_type3, 0)
            }else {
                // Any state other than "desc" on the same column clears the sort, which ends the
                // cycle.
                mOrderBy = null
                mOrderType = null
                tv.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, R.mipmap.icon_sort_type1, 0)
            }
        }else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0,
                0, R.mipmap.icon_sort_type2, 0)
            mOrderBy = orderType
            mOrderType = "desc"
        }
        // Any change to the sort reloads from the first page.
        onLoad(false)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The page size passed to both calls is Int.MAX_VALUE, so the whole list is asked for as a
        // single page.
        var pageNum = listData.getPageStart(isLoadMore)
        if (type == 1) { // 欠款
            // The fourth argument is always null in both calls.
            FinanceService.getCustomCounterList(pageNum, Int.MAX_VALUE, keyword, null, shopId, mOrderBy, mOrderType)
                .compose (ResponseTransformer.transform())
                .compose (bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomTodayOweListData>() {
                    override fun onSucceed(t: CustomTodayOweListData?) {
                        // A null body updates nothing and does not call onLoadSuccess.
                        if (t != null) {
                            // Summary figures in debt mode come from the nested stat object, read
                            // through safe calls.
                            findViewById<TextView>(R.id.tv_amount).text = NumberUtils.toString(t.stat?.todayOwedAmount).toString()
                            findViewById<TextView>(R.id.tv_custom_count).text = t.stat?.totalCustomCount.toString()
                            findViewById<TextView>(R.id.tv_title_custom).text = "客户(${t.stat?.totalCustomCount})"
                            findViewById<TextView>(R.id.tv_count).text = t.stat?.totalOwedCount.toString()
                            onLoadSuccess(t.customList)
                        }
                    }
                })
        }else {
            FinanceService.getCustomReceiptList2(pageNum, Int.MAX_VALUE, keyword, null, shopId, mOrderBy, mOrderType)
                .compose (ResponseTransformer.transform())
                .compose (bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomTodayListData>() {
                    override fun onSucceed(t: CustomTodayListData?) {
                        if (t != null) {
                            // In repayment mode the totals are read from top-level fields of the
                            // response rather than from a nested object.
                            findViewById<TextView>(R.id.tv_amount).text = NumberUtils.toString(t.total_receipt_amount).toString()
                            findViewById<TextView>(R.id.tv_custom_count).text = t.total_custom_count.toString()
                            findViewById<TextView>(R.id.tv_title_custom).text = "客户(${t.total_custom_count})"
                            findViewById<TextView>(R.id.tv_count).text = t.total_receipt_count.toString()
                            onLoadSuccess(t.list)
                        }
                    }
                })
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Rows are cast to Custom, which is the list type this activity passes to ListActivity.
        var item = adapter.getItem(position) as Custom
        // The current shop and mode go to the detail screen, so it opens with the same context as
        // this list.
        CustomerAmountsDetailActivity.start(this, item, shopId, shopName, type)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        var item = adapter.getItem(position) as Custom
        when(view.id) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored, which keeps the current shop.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                66 -> {// 筛选门店
                    // If data is null, both shop fields become null, and the reload then runs
                    // without a shop.
                    shopId = data?.getStringExtra("shopId")
                    shopName = data?.getStringExtra("shopName")
                    onLoad(false)
                }
            }
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_today_custom_log_list
    }

    companion object{
        /**
         * The extra keys set here must match the keys read in onInit.
         */
        fun start(context: Context, type: Int, shopId: String?, shopName: String?) {
            var intent = Intent(context, TodayCustomLogListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopName", shopName)
            context.startActivity(intent)
        }
    }
}
