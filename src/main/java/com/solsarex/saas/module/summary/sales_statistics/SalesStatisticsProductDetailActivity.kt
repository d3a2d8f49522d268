/*
 * Shows a sales-detail report for one product or one customer, picked by the "type" extra, over a
 * preset or custom date range. The flow runs from start, which packs the extras, to onCreate,
 * which reads them in initView, wires the period radio group, the date picker and both lists, and
 * then loads data. getSellSummaryDetail sends the shared timeType, date and searchEntity fields to
 * DataCenterService and fills the totals, a date column and a detail list. Radio changes, picker
 * submits, the filter screen's result and returning from a return detail all change that shared
 * state first and then call getSellSummaryDetail again.
 */
package com.solsarex.saas.module.summary.sales_statistics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesStatisticsProductDetailAdapter
import com.solsarex.saas.adapter.SalesStatisticsProductLeftAdapter
import com.solsarex.saas.entity.SalesStatisticsProductDetailEntity
import com.solsarex.saas.entity.SalesStatisticsProductDetailListEntity
import com.solsarex.saas.entity.SalesStatisticsProductDetailSearchEntity
import com.solsarex.saas.entity.SalesStatisticsProductLeftEntity
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity
import com.solsarex.saas.module.sell.SalesDetailActivity
import com.solsarex.saas.module.sell.SellReturnDetailActivity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView

import kotlinx.android.synthetic.main.activity_sales_statistics_product_detail.*

import java.text.SimpleDateFormat

class SalesStatisticsProductDetailActivity : Base2Activity() {
    /**
     * timeType is "1", "2" or "3" for the preset periods and "4" for a custom range; only "4"
     * makes the request carry startDate and endDate.
     */
    private var timeType: String? = "1"
    private var startDate: String? = TimeUtil.getPastDate(6)
    private var endDate: String? = TimeUtil.getDate()
    private val leftAdapter: SalesStatisticsProductLeftAdapter by lazy { SalesStatisticsProductLeftAdapter(null) }
    private val productDetailAdapter: SalesStatisticsProductDetailAdapter by lazy { SalesStatisticsProductDetailAdapter(null) }
    /**
     * 1 means product mode, filtered by product_id. Any other value means customer mode, filtered
     * by custom_id. It also sets productDetailAdapter.type.
     */
    private var type = 1
    /**
     * Holds the current filter. initView seeds it from the extras, and it is replaced as a whole
     * when the filter screen returns with request code 77.
     */
    private var searchEntity = SalesStatisticsProductDetailSearchEntity()
    private var isFirstEntry = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_statistics_product_detail)
        initView()
        getSellSummaryDetail()
    }

    private fun initView() {
        toolbar.setBackgroundResource(R.color.color_white)
        toolbar_back.setOnClickListener { finish() }
        toolbar_more.visibility = View.VISIBLE
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_filter_black_20, 0, 0)
        toolbar_more.text = "筛选"
        toolbar_more.setOnClickListener {
            SalesStatisticsProductDetailFilterActivity.start(this, type, searchEntity)
        }
        // These reads overwrite the field defaults, so the caller's period takes effect before the
        // radio group is set below.
        type = intent.getIntExtra("type", 1)
        val oid = intent.getStringExtra("detailId");
        val name = intent.getStringExtra("detailName");
        timeType = intent.getStringExtra("timeType");
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        // In product mode the second value column is labelled with customers, and in customer mode
        // with products, because the fixed dimension is the other one.
        if (type == 1) {
            toolbar_title.text = "商品销售明细"
            searchEntity.product_id = oid
            searchEntity.product_name = name
            tv_value_two_label.text = "客户"
        } else {
            toolbar_title.text = "客户销售明细"
            searchEntity.custom_id = oid
            searchEntity.custom_name = name
            tv_value_two_label.text = "商品"
        }
        rg_time.setOnCheckedChangeListener { _, checkedId ->
            // The first change comes from the initial selection below and is skipped
            if (isFirstEntry) {
                isFirstEntry = false
                return@setOnCheckedChangeListener
            }
            // Each preset ends today and starts a fixed count of days back through
            // TimeUtil.getPastDate. For example, "2" uses getPastDate(29) to getDate().
            when (checkedId) {
                R.id.rb_week -> {
                    timeType = "1"
                    startDate = TimeUtil.getPastDate(6)
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_month -> {
                    timeType = "2"
                    startDate = TimeUtil.getPastDate(29)
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_three_month -> {
                    timeType = "3"
                    startDate = TimeUtil.getPastDate(89)
                    endDate = TimeUtil.getDate()
                }
                // Custom mode does not fetch here. The request is sent only when the picker's
                // submit button accepts a range.
                R.id.rb_custom -> {
                    timeType = "4"
                    showCustomerDateDialog()
                }
            }
            // Only the custom option makes tv_time clickable with an arrow, so the user can reopen
            // the picker. The presets disable it and reload at once.
            when (checkedId) {
                R.id.rb_custom -> {
                    tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                    tv_time.isEnabled = true
                }
                else -> {
                    tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tv_time.isEnabled = false
                    getSellSummaryDetail()
                }
            }
            // The label is refreshed even for the custom option, so it shows the old range until a
            // new one is submitted.
            setTimeAttr()
        }
        // Checking a button here fires the listener above for the first time. That change is
        // swallowed, so this block sets the custom-mode arrow and enabled state itself.
        when (timeType) {
            "1" -> rb_week.isChecked = true
            "2" -> rb_month.isChecked = true
            "3" -> rb_three_month.isChecked = true
            else -> {
                rb_custom.isChecked = true
                tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                tv_time.isEnabled = true
            }
        }
        tv_time.setOnClickListener { showCustomerDateDialog() }
        setTimeAttr()
        rcy_left.layoutManager = LinearLayoutManager(this)
        // The left list uses display type 3 and gets one row per detail row, so the date column
        // lines up with the horizontally scrolling detail rows.
        leftAdapter.type = 3
        rcy_left.adapter = leftAdapter
        rcy_product_detail.layoutManager = LinearLayoutManager(this)
        productDetailAdapter.type = type
        rcy_product_detail.adapter = productDetailAdapter
        productDetailAdapter.addChildClickViewIds(R.id.tv_value_six)
        productDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as SalesStatisticsProductDetailEntity
            when (view.id) {
                R.id.tv_value_six -> {
                    // A row with a positive sell_id opens the sales detail. The basic-version
                    // screen is used when the stored "sp_version_type" equals 5, and it defaults
                    // to 1. Otherwise a positive return_id opens the return detail.
                    if (NumberUtils.toDouble(entity.sell_id) > 0.toDouble()) {
                        if (5 == SpUtils.getInt("sp_version_type", 1)) {
                            SalesDetailBasicActivity.startActivity(activity, entity.sell_id, true)
                        } else {
                            SalesDetailActivity.startActivity(activity, entity.sell_id, true)
                        }
                    } else if (NumberUtils.toDouble(entity.return_id) > 0.toDouble()) {
                        val detailIntent = Intent()
                        detailIntent.setClass(this, SellReturnDetailActivity::class.java)
                        detailIntent.putExtra("ID", entity.return_id)
                        // Request code 16 makes onActivityResult reload the report when the user
                        // comes back from the return detail.
                        activity?.startActivityForResult(detailIntent, 16)
                    }
                }
            }
        }
        // Any drag on the horizontal scroller hides the "slide left for more" hint. Returning
        // false leaves the event to the scroll view, so scrolling still works.
        hsv_more.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    tv_slide_left_more.visibility = View.GONE
                }
                else -> {
                }
            }
            false
        }
    }

    /**
     * The first two arguments are 0 and Int.MAX_VALUE, and this class does no further paging.
     * Dates are sent only when timeType is "4". Otherwise they are null, and timeType alone
     * describes the period.
     */
    fun getSellSummaryDetail() {
        DataCenterService.getSellSummaryDetail(0, Int.MAX_VALUE, timeType,
                if (timeType == "4") startDate else null,
                if (timeType == "4") endDate else null,
                type.toString(),
                searchEntity.custom_id,
                searchEntity.product_id,
                searchEntity.cat_id,
                searchEntity.create_user_id,
                searchEntity.order_no,
                searchEntity.sell_type_id
        )
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SalesStatisticsProductDetailListEntity>() {
                    override fun onSucceed(t: SalesStatisticsProductDetailListEntity?) {
                        // Totals are filled before the empty check, so an empty result still shows
                        // the title and summary figures.
                        tv_product_name.text = t?.title
                        tv_data_type_one.text = "¥${NumberUtils.toStringDecimal(t?.total?.total_amount)}"
                        tv_data_type_two.text = t?.total?.total_sell_text
                        tv_data_type_three.text = t?.total?.sell_count
                        // A null or empty list hides the value table and the scroll hint and shows
                        // the empty view. The adapters keep their previous data in this case.
                        if (t?.list.isNullOrEmpty()) {
                            ll_value.visibility = View.GONE
                            tv_slide_left_more.visibility = View.GONE
                            view_common_empty.visibility = View.VISIBLE
                        } else {
                            ll_value.visibility = View.VISIBLE
                            tv_slide_left_more.visibility = View.VISIBLE
                            view_common_empty.visibility = View.GONE
                            val leftList = mutableListOf<SalesStatisticsProductLeftEntity>()
                            // Each left entry carries only the row's tdate. Both lists therefore
                            // have the same length and order.
                            t?.list?.forEach {
                                val leftEntity = SalesStatisticsProductLeftEntity()
                                leftEntity.name = it.tdate
                                leftList.add(leftEntity)
                            }
                            val size = t?.list?.size ?: 0
                            // Short lists get 60 dp of bottom padding on rl_detail. For example, 3
                            // rows get 60 dp, while 0 rows never reach here and 5 rows get 0.
                            if (1 <= size && 4 >= size) {
                                rl_detail.setPadding(0, 0, 0, SizeUtils.dp2px(60F))
                            } else {
                                rl_detail.setPadding(0, 0, 0, 0)
                            }
                            leftAdapter.setNewData(leftList)
                            productDetailAdapter.setNewData(t?.list)
                        }
                    }

                    // Supplies this activity as the Context that HttpObserver asks for when it
                    // shows progress during the request.
                    override fun showProgressDialog(): Context? {
                        return this@SalesStatisticsProductDetailActivity
                    }
                })
    }

    fun setTimeAttr() {
        // Dates are passed through TimeUtil.convertTime for display. The picker later converts the
        // display text back with convertTime2.
        tv_time.text = "日期： ${TimeUtil.convertTime(startDate)} - ${TimeUtil.convertTime(endDate)}"
    }

    /**
     * Assigned anew on each showCustomerDateDialog call. The layout's click listeners use it only
     * after build() has returned and the picker is shown.
     */
    lateinit var mPickView: TimePickerView
    private fun showCustomerDateDialog() {
        var mTvStart: RoundTextView? = null
        var mTvEnd: RoundTextView? = null
        // 0 means the start field is active and 1 means the end field is active. Wheel changes are
        // written into the active field, and it starts at the start field.
        var mCustomerDateIndex = 0
        // The wheel's initial position is taken from the start date as it was when the dialog
        // opened.
        val startDateTemp = startDate
        // The built-in select callback is empty. Choices are read from the two text fields when
        // the custom submit button is pressed.
        mPickView = TimePickerBuilder(this, OnTimeSelectListener { _, _ -> })
                .setLayoutRes(R.layout.dialog_common_date_select, CustomListener { v ->
                    val tvCommitDate = v.findViewById<TextView>(R.id.btn_submit)
                    val tvResetDate = v.findViewById<TextView>(R.id.btn_reset)
                    mTvStart = v.findViewById(R.id.tv_start)
                    mTvEnd = v.findViewById(R.id.tv_end)
                    listOf(R.id.btn_reset, R.id.btn_submit, R.id.tv_start, R.id.tv_end).forEach { v.findViewById<View>(it).visibility = View.VISIBLE }
                    mTvStart?.text = TimeUtil.convertTime(startDate)
                    mTvEnd?.text = TimeUtil.convertTime(endDate)
                    mTvStart?.setOnClickListener {
                        // Switching fields swaps the highlight colours and moves the wheel to that
                        // field's date. Tapping the already active field does nothing.
                        if (mCustomerDateIndex != 0) {
                            mCustomerDateIndex = 0
                            mTvStart?.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_FFEEEE))
                            mTvStart?.setRvStrokeColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                            mTvStart?.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                            mTvEnd?.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F9FAFB))
                            mTvEnd?.setRvStrokeColor(ContextCompat.getColor(this, R.color.color_F9FAFB))
                            mTvEnd?.setTextColor(ContextCompat.getColor(this, R.color.color_6B7280))
                            mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvStart?.text.toString())))
                        }
                    }
                    mTvEnd?.setOnClickListener {
                        if (mCustomerDateIndex != 1) {
                            mCustomerDateIndex = 1
                            mTvStart?.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_F9FAFB))
                            mTvStart?.setRvStrokeColor(ContextCompat.getColor(this, R.color.color_F9FAFB))
                            mTvStart?.setTextColor(ContextCompat.getColor(this, R.color.color_6B7280))
                            mTvEnd?.setRvBackgroundColor(ContextCompat.getColor(this, R.color.color_FFEEEE))
                            mTvEnd?.setRvStrokeColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                            mTvEnd?.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                            mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvEnd?.text.toString())))
                        }
                    }
                    tvCommitDate.setOnClickListener {
                        val start = TimeUtil.convertTime2(mTvStart?.text.toString())
                        val end = TimeUtil.convertTime2(mTvEnd?.text.toString())
                        // Both texts are converted back and compared as timestamps. A start later
                        // than the end is rejected with a toast, and the picker stays open.
                        val longMax = TimeUtil.dateStr2Stamp(start) > TimeUtil.dateStr2Stamp(end)
                        if (longMax) {
                            ToastUtils.showShort("开始时间不能大于结束时间")
                            return@setOnClickListener
                        }
                        // A second check rejects a range when DateUtil.DateCompare(start, end, 12)
                        // returns true. The toast tells the user the range may be at most one
                        // year.
                        val boolean = DateUtil.DateCompare(start, end, 12)
                        if (boolean) {
                            ToastUtils.showShort("最大筛选范围为一年")
                            return@setOnClickListener
                        }
                        // Only a range that passes both checks is stored in startDate and endDate.
                        // The reload is posted 200 ms after the picker is dismissed.
                        mPickView.dismiss()
                        startDate = start
                        endDate = end
                        setTimeAttr()
                        Handler().postDelayed({
                            getSellSummaryDetail()
                        }, 200)
                    }
                    tvResetDate.setOnClickListener {
                        // Reset only closes the picker. startDate and endDate keep their previous
                        // values.
                        mPickView.dismiss()
                    }
                })
                .setTimeSelectChangeListener {
                    // Wheel output is formatted as yyyy/MM/dd and shown directly in the active
                    // field. Submit later converts it with convertTime2.
                    val sdf = SimpleDateFormat("yyyy/MM/dd")
                    val dateStr = sdf.format(it)
                    if (mCustomerDateIndex == 0) {
                        mTvStart?.text = dateStr
                    } else {
                        mTvEnd?.text = dateStr
                    }
                }
                .setOutSideCancelable(false)
                .setDate(TimeUtil.str2Calendar(startDateTemp))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.color_F40C0C))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_9CA3AF))
                .build()
        mPickView.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request 16, whatever its result code, reloads the report.
        if (requestCode == 16) {
            getSellSummaryDetail()
        } else if (requestCode == 16 && resultCode == 1) {
            getSellSummaryDetail()
        } else if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
            searchEntity = data?.getSerializableExtra("intent_search_entity") as SalesStatisticsProductDetailSearchEntity
            getSellSummaryDetail()
        }
    }

    companion object {
        /**
         * The extra keys here must match those read in initView. type decides product versus
         * customer mode, and detailId and detailName seed the matching searchEntity fields.
         */
        fun start(context: Context?, type: Int, detailId: String?, detailName: String?, timeType: String?, startDate: String?, endDate: String?) {
            val salesStatisticsProductDetailActivity = Intent(context, SalesStatisticsProductDetailActivity::class.java)
            salesStatisticsProductDetailActivity.putExtra("type", type)
            salesStatisticsProductDetailActivity.putExtra("detailId", detailId)
            salesStatisticsProductDetailActivity.putExtra("detailName", detailName)
            salesStatisticsProductDetailActivity.putExtra("timeType", timeType)
            salesStatisticsProductDetailActivity.putExtra("startDate", startDate)
            salesStatisticsProductDetailActivity.putExtra("endDate", endDate)
            context?.startActivity(salesStatisticsProductDetailActivity)
        }
    }
}
