/*
 * Shows a paged list of collection log entries for one market, filtered by a date period, by
 * online or offline pay type and, for online only, by a receipt status. start() packs the market
 * id and the first period into the Intent, and onInit reads them back and wires up the date
 * picker, the pay-type tabs and the filter button. Each of these controls updates the shared
 * fields dateType, date, quarter, payType or receiptStatus and then calls onLoad(false) to reload
 * from the first page. onLoad sends those fields to MarketService and hands each page to
 * onLoadSuccess, refreshing the summary totals only for the page at offset 0.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceDataCenterDetailAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.SourceCollectionLogEntity
import com.solsarex.saas.entity.SourceCollectionLogListEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.StringUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import kotlinx.android.synthetic.main.activity_source_data_center_detail.*

class SourceDataCenterDetailActivity : ListActivity<SourceDataCenterDetailAdapter, SourceCollectionLogEntity>() {

    companion object {
        /**
         * All extras are nullable strings, and a null context means no activity is started.
         */
        fun start(context: Activity?, marketId: String?, dateType: String?, quarter: String?, dateText: String?, date: String?) {
            Intent(context, SourceDataCenterDetailActivity::class.java).apply {
                putExtra("marketId", marketId)
                putExtra("dateType", dateType)
                putExtra("quarter", quarter)
                putExtra("dateText", dateText)
                putExtra("date", date)
            }.also { intent -> context?.startActivity(intent) }
        }
    }

    //季度
    var quarter: String? = null

    //收款类型
    private var receiptStatus: String? = null
    //时间类型，1日 2月 3季度,默认日
    var dateType = "1"
    //时间参数
    var date: String? = TimeUtil.getDate()
    //0线上 1线下
    private var payType: String = "0"


    override fun onCreateAdapter(): SourceDataCenterDetailAdapter = SourceDataCenterDetailAdapter(list)


    override fun onInit(savedInstanceState: Bundle?) {
        //沉浸式状态栏
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        //设置view的高度
        var statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        (view_status.layoutParams as LinearLayout.LayoutParams).apply {
            // Falls back to 28 when the reported height is 0, so the spacer above the toolbar
            // never collapses; the value is used as raw pixels.
            statusBarHeight = if (statusBarHeight == 0) 28 else statusBarHeight
            height = statusBarHeight
        }.also { view_status.layoutParams = it }
        //设置头部
        toolbar.setBackgroundResource(R.color.color_white)
        toolbar_back.setOnClickListener {
            finish()
        }
        toolbar_title.text = "经营明细"
        // Replaces the field defaults with the Intent values, so the period shown and queried is
        // the one the caller passed, not today's date.
        dateType = intent.getStringExtra("dateType")
        quarter = intent.getStringExtra("quarter")
        date = intent.getStringExtra("date")
        val dateText = intent.getStringExtra("dateText")
        // Only month type "2" reformats the text through TimeUtil.convertTime8; other types show
        // dateText exactly as the caller passed it.
        val time = when (dateType) {
            "2" -> TimeUtil.convertTime8(dateText)
            else -> dateText
        }
        tv_time.text = time
        tv_time.setOnClickListener {
            // The picker opens on the current date, quarter and type, so reopening it starts from
            // the last confirmed choice.
            DateSelectUtils(this).showDateDialog2(
                date, quarter, object : DateSelectUtils.TimeListener {
                    override fun onConfirm(type: String, date: String?, quarter: String?) {
                        dateType = type
                        this@SourceDataCenterDetailActivity.date = date
                        this@SourceDataCenterDetailActivity.quarter = quarter
                        // For quarter type "3" the label is the year, then the quarter number
                        // written as a Chinese numeral, so quarter "2" goes through
                        // StringUtil.intToChinese(2); a null quarter passes 0.
                        tv_time.text = when (type) {
                            "2" -> TimeUtil.convertTime8(date)
                            "3" -> "${date}年第${StringUtil.intToChinese(quarter?.toInt() ?: 0)}季度"
                            else -> date
                        }
                        // A new period invalidates the loaded pages, so the reload starts again
                        // from the first page.
                        onLoad(false)
                    }
                }, dateType.toInt()
            )
        }

        // 支付类型
        ArrayList<CustomTabEntity>().apply {
            add(TabEntity("线上收款"))
            add(TabEntity("线下收款"))
        }.also { customTabEntityList ->
            tab_layout.setTabData(customTabEntityList)
        }
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab position 0 or 1 becomes payType "0" (online) or "1" (offline), matching the
                // two tabs added above in that order.
                payType = position.toString()
                setPayTypeAttr()
                onLoad(false)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        tv_filter.setOnClickListener {
            // Passes the current receipt status so the filter screen can show what is already
            // selected.
            SourceDataCenterDetailFilterActivity.start(this, receiptStatus)
        }
        // Applies the filter button visibility for the default payType "0" before any tab is
        // selected.
        setPayTypeAttr()
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The offset comes from listData for either a fresh load or load-more, and each request
        // asks for 15 rows.
        val start = listData.getPageStart(isLoadMore)
        // receiptStatus is sent only for online collections, so a status chosen earlier does not
        // filter the offline tab; marketId is read from the Intent on every call.
        MarketService.getLedgerReceiveLogNew(
            start, 15,
            dateType, date, quarter,
            if (payType == "0") receiptStatus else null,
            payType,
            intent.getStringExtra("marketId")
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<SourceCollectionLogListEntity?>() {
                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    data: SourceCollectionLogListEntity?
                ) {
                    super.onApiException(context, code, errMsg, data)
                    // Code 104 hides the summary rows and the list and shows the permission
                    // prompt; the GONE check skips this when the prompt is already visible. Any
                    // other error code restores the content views.
                    if (code != null && code == 104) {
                        if (ll_permission_prompt_view.visibility == View.GONE) {
                            ll_permission_prompt_view.visibility = View.VISIBLE
                            ll_one.visibility = View.GONE
                            ll_two.visibility = View.GONE
                            recycler_view.visibility = View.GONE
                        }
                    } else {
                        ll_permission_prompt_view.visibility = View.GONE
                        ll_one.visibility = View.VISIBLE
                        ll_two.visibility = View.VISIBLE
                        recycler_view.visibility = View.VISIBLE
                    }

                }

                override fun onSucceed(t: SourceCollectionLogListEntity?) {
                    t ?: return
                    // The start captured for this request decides this, so load-more pages never
                    // overwrite the totals from the first page.
                    if (start == 0) {
                        // 总成交金额
                        tv_total_amount.text = t.all_total?.total_amount?.formatMoneyText()
                        // 总成交次数
                        tv_total_count.text = t.all_total?.count
                        // 订单数
                        tv_order_count.text = t.total?.count
                        // 订单金额
                        tv_order_amount.text =
                            "¥" + NumberUtils.toStringDecimal(t.total?.total_amount)
                    }
                    // Stamps the request offset on the result so onLoadSuccess can tell a first
                    // page from an appended one.
                    t.start = start
                    onLoadSuccess(t)
                    // A newly inflated empty view is set after every success, and it shows when
                    // the page has no rows.
                    adapter.setEmptyView(getEmptyView())
                }
            })
    }


    /**
     * 根据支付类型设置筛选按钮的显示
     */
    private fun setPayTypeAttr() {
        // The receipt-status filter applies only to online collections, so the button is hidden on
        // the offline tab.
        tv_filter.visibility = if (payType == "0") {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        (adapter.getItem(position) as SourceCollectionLogEntity).let {
            SourceLeaveDetailActivity.start(
                this,
                intent.getStringExtra("marketId"),
                it.id,
                false
            )
        }
    }

    private fun getEmptyView(): View {
        return View.inflate(this, R.layout.layout_market_payment_empty, null).apply {
            // -1 is MATCH_PARENT for the width, and the height is fixed at 400dp so the
            // placeholder keeps its size inside the RecyclerView.
            layoutParams = RecyclerView.LayoutParams(-1, SizeUtils.dp2px(400f))
            val ivEmpty = findViewById<ImageView>(R.id.iv_empty)
            val tvEmpty = findViewById<TextView>(R.id.tv_empty)
            (ivEmpty.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = SizeUtils.dp2px(40f)
            }
            tvEmpty.text = "暂无数据"
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // With request code 66, a result that carries data replaces receiptStatus, which may
            // become null and clear the filter, and then reloads; a result without data is
            // ignored.
            requestCode == 66 && resultCode == Activity.RESULT_OK -> {
                data?.let {
                    receiptStatus = data.getStringExtra("receiptStatus")
                    onLoad(false)
                }
            }
            // Request code 151 reloads with the current filters unchanged.
            requestCode == 151 && resultCode == Activity.RESULT_OK -> {
                onLoad(false)
            }
        }
    }

    // Reports false to the base class through this hook, so reloads here are driven by the
    // explicit onLoad calls above.
    override fun isOpenResumeLoad(): Boolean = false

    override fun onCreateContentResId(): Int = R.layout.activity_source_data_center_detail

}
