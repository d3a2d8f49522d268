/*
 * Shows a paged list of statistics rows for one market over a chosen period. timeType, startDate
 * and endDate are shared state. The day/month/quarter radio group, the date dialog and onInit each
 * set them, then call setProductOverviewTimeAttr to relabel the time bar, and the first two also
 * reload from the first page with onLoad(false). onLoad sends these values and the "marketId"
 * extra to MarketService, hands the page to ListActivity's onLoadSuccess, and switches between the
 * list and a permission prompt when the error code is 104. Tapping a row opens the detail screen
 * with the same period type.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceDataCenterAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SourceDataCenterEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateSelectUtils

class SourceDataCenterNewActivity : ListActivity<SourceDataCenterAdapter, SourceDataCenterEntity>() {

    /**
     * Must stay a numeric string ("1", "2" or "3"): it is sent to the server, compared with "3"
     * and parsed with toInt for the date dialog.
     */
    private var timeType = "1"
    /**
     * These defaults are overwritten in onInit with the day-mode range.
     */
    private var startDate = TimeUtil.getDate()
    private var endDate = TimeUtil.getDate()

    companion object {
        // marketId is not kept in a field; onLoad and onItemClick read it from the intent each
        // time.
        fun start(context: Activity?, marketId: String?) {
            val intent = Intent(context, SourceDataCenterNewActivity::class.java)
            intent.putExtra("marketId", marketId)
            context?.startActivity(intent)
        }
    }


    override fun onCreateAdapter(): SourceDataCenterAdapter {
        return SourceDataCenterAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        //设置状态栏字体为黑色
        StatusBarUtils.setStatusBarTextColor(this, true)
        //动态设置状态栏的高度
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val statusParams = findViewById<View>(R.id.view_status).layoutParams as LinearLayout.LayoutParams
        // When the measured status bar height is 0, a fixed height of 28 is used instead.
        statusParams.height = if (statusBarHeight == 0) 28 else statusBarHeight
        findViewById<View>(R.id.view_status).layoutParams = statusParams
        findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.color.color_white)

        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.toolbar_title).text = "经营统计"

        // Each period type resets the range to its own default. Day runs from getPastDate(29) to
        // getDate, month from getPastMonth(-12) to getDateFour, and quarter uses getDateFive for
        // both ends.
        findViewById<RadioGroup>(R.id.rg_time).setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_day -> {
                    timeType = "1"
                    findViewById<TextView>(R.id.tv_date_label).text = "日期"
                    startDate = TimeUtil.getPastDate(29)
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_month -> {
                    timeType = "2"
                    findViewById<TextView>(R.id.tv_date_label).text = "月份"
                    startDate = TimeUtil.getPastMonth(-12)
                    endDate = TimeUtil.getDateFour()
                }
                R.id.rb_quarter -> {
                    timeType = "3"
                    findViewById<TextView>(R.id.tv_date_label).text = "季度"
                    startDate = TimeUtil.getDateFive()
                    endDate = TimeUtil.getDateFive()
                }
            }
            // The label is refreshed before reloading so it already shows the new range while the
            // request runs.
            setProductOverviewTimeAttr()
            onLoad(false)
        }

        // This sets the same range as the day branch, with timeType still "1", without triggering
        // a load.
        startDate = TimeUtil.getPastDate(29)
        endDate = TimeUtil.getDate()
        setProductOverviewTimeAttr()

        findViewById<TextView>(R.id.tv_time).setOnClickListener {
            showDateDialog()
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // start is captured here and written into the response at t.start, so onLoadSuccess knows
        // whether the page replaces the list or is appended to it.
        val start = listData.getPageStart(isLoadMore)
        MarketService.getLedgerStatisticsNew(start, 15, timeType, startDate, endDate, intent.getStringExtra("marketId"))
            .compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object: HttpObserver<ListData<SourceDataCenterEntity>>() {
                override fun onSucceed(t: ListData<SourceDataCenterEntity>?) {
                    // A null body is ignored, and the visible views stay as they were.
                    if (t == null) return
                    // A success undoes an earlier permission prompt.
                    findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_time).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                    t.start = start
                    onLoadSuccess(t)
                    // The header row is hidden when the list is still empty after this page is
                    // merged in.
                    if (list.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_label).visibility = View.GONE
                    }else {
                        findViewById<LinearLayout>(R.id.ll_label).visibility = View.VISIBLE
                    }
                    adapter.setEmptyView(getEmptyView())
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: ListData<SourceDataCenterEntity>?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    // Code 104 swaps the time bar, header and list for the permission prompt. The
                    // visibility check skips the swap when the prompt is already showing.
                    if (code == 104) {
                        if (findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                            findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.rl_time).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_label).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                        }
                    }else {
                        // Any other error restores the normal views, including the header, even
                        // when the list is empty.
                        findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_label).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                    }
                }
            })
    }

    private fun setProductOverviewTimeAttr() {
        // Quarter mode shows only startDate with a year suffix, because start and end are the same
        // there; other modes show "start 至 end".
        if (timeType == "3") {
            findViewById<TextView>(R.id.tv_time).text = "日期： $startDate" + "年"
        }else {
            findViewById<TextView>(R.id.tv_time).text = "日期： $startDate" + "至" + endDate
        }
        // The "： " separator is passed so the span can be placed relative to it in color_374151.
        SpanUtil.setTextColorSpanAfter(findViewById<TextView>(R.id.tv_time), ContextCompat.getColor(this, R.color.color_374151), "： ")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as SourceDataCenterEntity
        // The last argument is item.year in quarter mode and item.date otherwise, so item.date is
        // passed twice outside quarter mode.
        SourceDataCenterDetailActivity.start(this, intent.getStringExtra("marketId"), timeType, item.quarter, item.date, if (timeType == "3") item.year else item.date)
    }

    //日期选择
    private fun showDateDialog() {
        val dialog = DateSelectUtils(this)
        // dateType is timeType parsed as 1, 2 or 3. On confirm the dialog is dismissed, the new
        // range is stored and relabeled, and the list reloads from the first page.
        dialog.showDateDialog(startDate, endDate, object: DateSelectUtils.Listener {
            override fun onConfirm(start: String, end: String) {
                dialog.dismiss()
                startDate = start
                endDate = end
                setProductOverviewTimeAttr()
                onLoad(false)
            }
        }, dateType = timeType.toInt())
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_source_data_center_new
    }

    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
        // The text view id comes from the common library's R class, not from this app's R.
        view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty).text = "暂无数据"
        return view
    }
}
