/*
 * Shows a paged list of aquatic sales orders filtered by a SellSearch and by a free-text search
 * box, together with summary totals. onInit sets the default date range and subscribes to text
 * changes. Each text change, and each accepted filter result, calls onLoad(false), which reloads
 * from the first page. onLoad sends every SellSearch field plus the box text to
 * getAquaticOrderList, 15 rows per page, then fills in the list and the three total views. The
 * filter button opens AquaticHistoryFilterActivity with the current searchEntity, and a row tap
 * opens the order detail.
 */
package com.solsarex.saas.module.aquatic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AquaticHistoryAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.AquaticOrderEntity
import com.solsarex.saas.entity.AquaticOrderListEntity
import com.solsarex.saas.event.SellSearch
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.ClearEditText

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer

/**
 *水产销售历史
 */
class AquaticHistoryActivity : PullToRefreshActivity<AquaticHistoryAdapter, AquaticOrderEntity>() {

    companion object {
        fun start(activity: Activity?) {
            val intent = Intent(activity, AquaticHistoryActivity::class.java)
            activity?.startActivity(intent)
        }
    }

    /**
     * This is the current filter and is read on every onLoad. When the filter screen returns, the
     * whole object is replaced, not updated field by field.
     */
    private var searchEntity: SellSearch = SellSearch()


    override fun onCreateAdapter(): AquaticHistoryAdapter {
        return AquaticHistoryAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)

        setTranslucentStatusBarBarHeight()
        setToolbarTitle("销售历史")

        var etSearch = findViewById<ClearEditText>(R.id.et_search)
        etSearch.hint = "搜索流水号/客户名称"
        // skipInitialValue stops the initial empty text from triggering a load. Every later
        // change, including each keystroke, reloads from the first page.
        findViewById<ClearEditText>(R.id.et_search).textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<TextViewTextChangeEvent> {
                    override fun accept(t: TextViewTextChangeEvent?) {
                        onLoad(false)
                    }
                })

        var view = findViewById<TextView>(R.id.tv_filter)
        view.visibility = View.VISIBLE

        // Sets the default begin date from TimeUtil.getPastDate(29) and the end date from
        // TimeUtil.getDate(). These apply until the filter screen returns a new SellSearch.
        searchEntity.begin_date = TimeUtil.getPastDate(29)
        searchEntity.end_date = TimeUtil.getDate()

        findViewById<TextView>(R.id.tv_filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Receives the current searchEntity. Its result is only applied when it comes back
                // with request code 77.
                AquaticHistoryFilterActivity.start(this@AquaticHistoryActivity, searchEntity)
            }
        })
    }


    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        // The search text is read from the box on each call, so paging and reloads always use the
        // text as it is now, together with the filter fields.
        SalesOrderService.getAquaticOrderList(start, 15,
                searchEntity.custom_id, searchEntity.order_no, searchEntity.begin_date, searchEntity.end_date,
                searchEntity.account_id, searchEntity.goods, findViewById<ClearEditText>(R.id.et_search).text.toString())

                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AquaticOrderListEntity>() {
                    override fun onSucceed(t: AquaticOrderListEntity?) {
                        t?.let {
                            it.start = start
                            onLoadSuccess(it)

                            // The totals are rewritten after every successful page, including
                            // load-more pages, with amounts shown to 2 decimal places and the
                            // count to 0.
                            findViewById<TextView>(R.id.tv_total_amount).text = String.format("销售金额：\n%s", NumberUtils.toString(it.total_amount, 2))
                            findViewById<TextView>(R.id.tv_total_amount_received).text = String.format("销售实收：\n%s", NumberUtils.toString(it.total_received_amount, 2))
                            findViewById<TextView>(R.id.tv_total_count).text = String.format("销售笔数：\n%s", NumberUtils.toString((t.number), 0))
                        }
                    }

                    override fun showPageView(): IPageView {
                        return pageView
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Cast as nullable: if the item is null, a null order id is passed to the detail screen.
        val item = adapter.getItem(position) as AquaticOrderEntity?

        AquaticOrderDetailActivity.start(this@AquaticHistoryActivity, item?.order_id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code, a non-OK result code, or no data are ignored.
        if (requestCode == 77 && resultCode == Activity.RESULT_OK && data != null) {
            // Replaces the whole filter, including the default date range, and then reloads from
            // the first page.
            searchEntity = data.getSerializableExtra("intent_search_entity") as SellSearch
            onLoad(false)
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_aquatic_history
    }

    /**
     * Returns false to the base class's resume-load check, so the list is reloaded only by search
     * text changes, filter results, or the base class's own pull-to-refresh.
     */
    override fun isOpenResumeLoad(): Boolean {
        return false
    }
}
