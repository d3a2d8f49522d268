/*
 * Lists a market's goods-out lines filtered by a date span, a customer and goods. Each tab writes
 * begin_date and end_date into mSearch; the preset tabs call onLoad right away, and onLoad fetches
 * the market's whole ledger and keeps only the lines that match mSearch. The custom tab opens a
 * date-picker dialog, and its confirm button writes the chosen span and reloads. The toolbar's
 * search button passes mSearch to LeaveDetailSearchActivity, whose result replaces mSearch and
 * reloads. The market id travels in the "marketId" extra that start() sets.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductLeaveDetailAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.LedgerDetailListEntity
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver

import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Filled and refreshed through the ListActivity hooks onCreateAdapter, onLoad and
 * onCreateContentResId, with SourceProduct lines as rows.
 */
class LeaveDetailActivity : ListActivity<ProductLeaveDetailAdapter, SourceProduct>() {
    private lateinit var ivSearch: ImageView
    /**
     * Rebuilt on every showCustomerDateDialog call. The dialog's click listeners reach it through
     * this field, which is assigned when build() returns and before show(), so it is set by the
     * time a click arrives.
     */
    private lateinit var mPickView: TimePickerView
    // 0：正在选择开始日期，1：正在选择结束日期
    private var mCustomerDateIndex = 0
    /**
     * These views are rebound from the dialog layout each time the picker is built, so they refer
     * to the dialog being shown.
     */
    private lateinit var mStartLine: View
    private lateinit var mEndLine: View
    private lateinit var mDateConfirmView: View
    private lateinit var mDateCancelView: View
    private lateinit var mTvStart: TextView
    private lateinit var mTvEnd: TextView
    /**
     * The current filter, shared by the tabs, the custom dialog, the search screen and onLoad. The
     * custom dialog writes its dates as yyyy-MM-dd text.
     */
    private var mSearch = LeaveDetailSearchActivity.Search()

    override fun onInit(savedInstanceState: Bundle?) {
        initToolbar()
        val mTabEntities = ArrayList<CustomTabEntity>()
        mTabEntities.add(TabEntity("今天"))
        mTabEntities.add(TabEntity("昨天"))
        mTabEntities.add(TabEntity("近七天"))
        mTabEntities.add(TabEntity("自定义"))
        findViewById<CommonTabLayout>(R.id.tab_layout).setTabData(mTabEntities)
        // Tabs 0 to 2 hide the custom date bar and reload at once. Tab 3 only shows the bar with
        // the current mSearch dates and opens the picker, so the list keeps its old lines until
        // the dialog is confirmed.
        findViewById<CommonTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                when(position){
                    0 -> {
                        findViewById<RelativeLayout>(R.id.rl_date_select).visibility = View.GONE
                        mSearch.begin_date = com.dralelin.cancertool.Util.TimeUtil.getDate()
                        mSearch.end_date = com.dralelin.cancertool.Util.TimeUtil.getDate()
                        onLoad(false)
                    }
                    1 ->{
                        findViewById<RelativeLayout>(R.id.rl_date_select).visibility = View.GONE
                        mSearch.begin_date = com.dralelin.cancertool.Util.TimeUtil.yesterDay()
                        mSearch.end_date = com.dralelin.cancertool.Util.TimeUtil.yesterDay()
                        onLoad(false)
                    }
                    2 ->{
                        findViewById<RelativeLayout>(R.id.rl_date_select).visibility = View.GONE
                        // The start is getPastDate(6) and the end is today, and onLoad keeps both
                        // bounds.
                        mSearch.begin_date = com.solsarex.saas.util.TimeUtil.getPastDate(6)
                        mSearch.end_date = com.dralelin.cancertool.Util.TimeUtil.getDate()
                        onLoad(false)
                    }
                    3 ->{
                        findViewById<RelativeLayout>(R.id.rl_date_select).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_date_select).text = mSearch.begin_date + " 至 " + mSearch.end_date
                        showCustomerDateDialog()
                    }
                }
            }

            // Reselecting a tab does nothing; on the custom tab, the picker is reopened through
            // the date bar's own click listener.
            override fun onTabReselect(position: Int) {
            }
        })

        findViewById<RelativeLayout>(R.id.rl_date_select).setOnClickListener { showCustomerDateDialog() }
    }
    private fun initToolbar() {
        // Inflated without a parent, then handed to the base class by setToolbarContainer.
        val toolbarContainer = LayoutInflater.from(this).inflate(R.layout.view_toolbar_leave_detail, null)
        toolbarContainer.findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        ivSearch = toolbarContainer.findViewById(R.id.et_search)
        // Sends the current mSearch so the search screen can start from it; its answer comes back
        // through onActivityResult.
        ivSearch.setOnClickListener {
            LeaveDetailSearchActivity.start(this, intent.getStringExtra("marketId"), mSearch)
        }
        setToolbarContainer(toolbarContainer,false)
    }

    private fun showCustomerDateDialog() {
        // The arrow points up while the dialog is open, and the dismiss listener below turns it
        // back down.
        findViewById<TextView>(R.id.tv_date_select).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this,R.mipmap.ic_money_sort_up_normal), null)
        // Each opening starts on the start field, which matches the start-highlight colours set in
        // the layout callback.
        mCustomerDateIndex = 0
        // The select callback is empty because the layout's own confirm button applies the span.
        mPickView = TimePickerBuilder(this, OnTimeSelectListener { date, v -> //选中事件回调
        })
                .setLayoutRes(R.layout.dialog_date_select) { v ->
                    mDateConfirmView = v.findViewById<View>(R.id.tv_confirm) as TextView
                    mDateCancelView = v.findViewById<View>(R.id.tv_cancel) as TextView
                    mTvStart = v.findViewById<View>(R.id.tv_start) as TextView
                    mTvEnd = v.findViewById<View>(R.id.tv_end) as TextView
                    mStartLine = v.findViewById<View>(R.id.line_start) as View
                    mEndLine = v.findViewById<View>(R.id.line_end) as View
                    listOf(R.id.tv_cancel, R.id.tv_confirm, R.id.tv_start, R.id.tv_end).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
                    // Both fields are reset to today's date on every opening, not to mSearch's
                    // current dates.
                    mTvStart.text = com.dralelin.cancertool.Util.TimeUtil.getDate()
                    mTvEnd.text = com.dralelin.cancertool.Util.TimeUtil.getDate()
                    mTvStart.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    mStartLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                    mTvEnd.setTextColor(ContextCompat.getColor(this, R.color.color_2f))
                    mEndLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_d1))
                    mTvStart.setOnClickListener{
                        if (mCustomerDateIndex != 0) {
                            mCustomerDateIndex = 0
                            mTvStart.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                            mStartLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                            mTvEnd.setTextColor(ContextCompat.getColor(this, R.color.color_2f))
                            mEndLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_d1))
                            // Moves the wheel to the date already in this field, so scrolling
                            // continues from that date instead of from the other field's date.
                            mPickView.setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(mTvStart.text.toString()))
                        }
                    }
                    mTvEnd.setOnClickListener{
                        if (mCustomerDateIndex != 1) {
                            mCustomerDateIndex = 1
                            mTvEnd.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                            mEndLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                            mTvStart.setTextColor(ContextCompat.getColor(this, R.color.color_2f))
                            mStartLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_d1))
                            mPickView.setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(mTvEnd.text.toString()))
                        }
                    }
                    mDateConfirmView.setOnClickListener{

                        val startTime = mTvStart.text.toString()
                        val endTime = mTvEnd.text.toString()

                        // Compares the two texts as timestamps. An inverted span shows a toast and
                        // leaves the dialog open with mSearch unchanged.
                        if (com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(mTvStart.text.toString()) > com.dralelin.cancertool.Util.TimeUtil.dateStr2Stamp(mTvEnd.text.toString())) {
                            ToastUtils.showShort("开始时间不能大于结束时间")
                            return@setOnClickListener
                        }
                        // A true result from DateCompare with 12 blocks the span with the
                        // one-year-limit message, and again the dialog stays open.
                        val after = com.solsarex.saas.util.DateUtil.DateCompare(startTime, endTime, 12)

                        if (after) {
                            ToastUtils.showShort("最大筛选范围为一年")
                            return@setOnClickListener
                        }
                        // The span is written to mSearch, shown on the bar and loaded only after
                        // both checks pass.
                        mPickView.dismiss()
                        mSearch.begin_date = startTime
                        mSearch.end_date = endTime
                        findViewById<TextView>(R.id.tv_date_select).text = startTime + " 至 " + endTime
                        onLoad(false)
                    }
                    mDateCancelView.setOnClickListener{
                        mPickView.dismiss()
                    }
                }
                .setTimeSelectChangeListener {
                    // Each wheel move rewrites the field that mCustomerDateIndex marks as active.
                    // It uses the yyyy-MM-dd form that the confirm checks and onLoad's text
                    // comparison read.
                    val format = SimpleDateFormat("yyyy-MM-dd").format(it)
                    if (mCustomerDateIndex == 0) {
                        mTvStart.text = format
                    } else {
                        mTvEnd.text = format
                    }
                }
                .setOutSideCancelable(false).build()
        mPickView.setOnDismissListener {
            findViewById<TextView>(R.id.tv_date_select).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this,R.mipmap.ic_money_sort_down_normal), null)
        }
        mPickView.show()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and mSearch stays as it was.
        if(resultCode != RESULT_OK) return
        if(requestCode == 138){// 筛选条件回调
            // Replaces the whole filter, including customer and goods, with the one returned under
            // the "search" extra.
            mSearch = data?.getSerializableExtra("search") as LeaveDetailSearchActivity.Search
            // Selects the custom tab and shows its bar, because the returned span need not match
            // today, yesterday or the seven-day span.
            findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = 3
            findViewById<RelativeLayout>(R.id.rl_date_select).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_date_select).text = mSearch.begin_date + " 至 " + mSearch.end_date
            onLoad(false)
        }
    }

    override fun onCreateAdapter(): ProductLeaveDetailAdapter {
        // Shares the base class's list, which onLoadSuccess fills.
        return ProductLeaveDetailAdapter(list)
    }

    /**
     * isLoadMore is not read. Every call fetches the market's full ledger and filters it here, so
     * no span, customer or goods filter is sent to the server.
     */
    override fun onLoad(isLoadMore: Boolean) {
        // The market's goods-out lines, as ProductLeaveDetailActivity loads one entry's; each line takes the date of
        // its group, and those of the search's dates, customer and goods are listed.
        MarketService.getLedgerDetailList(null, null, intent.getStringExtra("marketId")).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<List<LedgerDetailListEntity>>() {
            override fun onSucceed(t: List<LedgerDetailListEntity>?) {
                // A null response leaves this list empty, and the empty list still goes to
                // onLoadSuccess and replaces the rows.
                val lines = ArrayList<SourceProduct>()
                t?.forEach { day ->
                    day.detailInfo?.forEach {
                        it.tdate = day.tdate
                        val date = it.tdate.orEmpty()
                        // Dates are compared as text, and both bounds are inclusive. For
                        // zero-padded yyyy-MM-dd strings, text order is calendar order; for
                        // example, month 09 sorts before 10. An empty custom_id or products
                        // matches every line.
                        if (date >= mSearch.begin_date.orEmpty() && date <= mSearch.end_date.orEmpty()
                            && (mSearch.custom_id.isNullOrEmpty() || it.custom_id == mSearch.custom_id)
                            && (mSearch.products.isNullOrEmpty() || it.product_id == mSearch.products)) {
                            lines.add(it)
                        }
                    }
                }
                onLoadSuccess(lines)
            }
        })
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_leave_detail
    }


    companion object {
        /**
         * A null activity starts nothing. marketId is stored under the extra that initToolbar and
         * onLoad read.
         */
        fun start(activity: Activity?, marketId: String?) {
            val intent = Intent(activity, LeaveDetailActivity::class.java)
            intent.putExtra("marketId", marketId)
            activity?.startActivity(intent)
        }
    }
}
