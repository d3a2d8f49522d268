/*
 * Shows business statistics for one market over a chosen period. A radio group of today, week,
 * month, year and custom sets `timeType` and the `startDate`/`endDate` strings; `onLoad` sends
 * them to `MarketService.getLedgerStatistics` and fills the summary fields and the account log
 * list. The custom option opens a date picker with start and end fields, and confirming it stores
 * the range, updates the label and reloads. API code 104 hides the content behind a permission
 * prompt. The `marketId` extra set by `start` is read on each request and passed on to
 * `SourceCollectionLogActivity` together with the current range.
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
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SourceCollectionLogAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.SourceDataCenterEntity
import com.solsarex.saas.entity.SourceDataCenterListEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.text.SimpleDateFormat

/**
 * @description:经营统计
 **/
class SourceDataCenterActivity : ProgressActivity() {


    /**
     * Built again on every call to `showCustomerDateDialog`; the dialog's click listeners use it
     * only after it has been assigned.
     */
    private lateinit var mPickView: TimePickerView
    /**
     * Period code "1" to "5", matching today, week, month, year and custom in the radio handler;
     * only "5" also sends explicit dates to the server.
     */
    private var timeType = "1"
    /**
     * Both dates start as today, which matches the initial single-date label; custom confirm
     * writes back the output of `TimeUtil.convertTime2`.
     */
    private var startDate = TimeUtil.getDate()
    private var endDate = TimeUtil.getDate()

    /**
     * Created with no data; each successful `onLoad` replaces its rows through `setNewData`.
     */
    private val collectionLogAdapter by lazy {
        SourceCollectionLogAdapter(null)
    }

    companion object {
        /**
         * A null `context` skips `startActivity` through the safe call, so nothing opens. A null
         * `marketId` is stored as is and later sent to the server and the log screen.
         */
        fun start(context: Activity?, marketId: String?) {
            val intent = Intent(context, SourceDataCenterActivity::class.java)
            intent.putExtra("marketId", marketId)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is made translucent with dark text; `onInit` then sizes `view_status` so
        // the content starts below it.
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
    }

    override fun isOpenResumeLoad(): Boolean {
        return true
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_source_data_center
    }

    override fun isLoadComplete(): Boolean {
        return true
    }

    override fun onInit(savedInstanceState: Bundle?) {

        var statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val linearParams = findViewById<View>(R.id.view_status).layoutParams as LinearLayout.LayoutParams
        // Layout params take pixels, so when the reported status bar height is 0 the spacer falls
        // back to 28 px.
        linearParams.height = if (statusBarHeight == 0) 28 else statusBarHeight
        findViewById<View>(R.id.view_status).layoutParams = linearParams
        findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.color.color_white)
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.toolbar_title).text = "经营统计"
        // Each preset sets `timeType` and a range ending today. For example, week gives
        // `startDate` = first day of this week and `endDate` = today. Custom leaves both dates
        // alone and only opens the picker.
        findViewById<RadioGroup>(R.id.rg_time).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_today -> {
                    timeType = "1"
                    startDate = TimeUtil.getDate()
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_week -> {
                    timeType = "2"
                    startDate = TimeUtil.getFirstDayOfWeek()
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_month -> {
                    timeType = "3"
                    startDate = TimeUtil.getFirstDayOfMonth()
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_year -> {
                    timeType = "4"
                    startDate = TimeUtil.getFirstDayOfYear()
                    endDate = TimeUtil.getDate()
                }
                // The dates are not reset here, so the picker opens on the range from the last
                // preset or the last confirmed custom choice, and nothing loads until confirm.
                R.id.rb_custom -> {
                    timeType = "5"
                    showCustomerDateDialog()
                }

            }
            // Only the custom option enables `tv_time` and shows its arrow, so tapping it reopens
            // the picker. Presets disable it and reload at once; custom reloads only from the
            // dialog's confirm.
            if (checkedId == R.id.rb_custom) {
                findViewById<TextView>(R.id.tv_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                findViewById<TextView>(R.id.tv_time).isEnabled = true
            } else {
                findViewById<TextView>(R.id.tv_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                findViewById<TextView>(R.id.tv_time).isEnabled = false
                onLoad()
            }
            // Today shows one date and every other option shows a range. For custom, the label
            // shows the unchanged old range until confirm rewrites it.
            setProductOverviewTimeAttr(!(checkedId == R.id.rb_today))
        }
        // Sets the first label as a single date to match the default today period.
        setProductOverviewTimeAttr(false)

        findViewById<TextView>(R.id.tv_time).setOnClickListener {
            showCustomerDateDialog()
        }

        findViewById<TextView>(R.id.tv_look_detail).setOnClickListener {
            // Opens the full log for the current range, with null account id and name, so no
            // single account is chosen.
            SourceCollectionLogActivity.start(this, intent.getStringExtra("marketId"), startDate, endDate, null, null)
        }

        findViewById<RecyclerView>(R.id.rcy_account_log).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_account_log).adapter = collectionLogAdapter
        // Opens the log for the tapped row's account and the current range.
        collectionLogAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val data = adapter.getItem(position) as SourceDataCenterEntity
            SourceCollectionLogActivity.start(this, intent.getStringExtra("marketId"), startDate, endDate, data.account_id, data.account_name)
        }
        // The unit from `SystemSetting` is added to the weight label text.
        findViewById<TextView>(R.id.tv_product_weight_label).text = "出库重量(${SystemSetting.getWeightUnit()})"
    }

    override fun onLoad() {
        // Start and end dates are sent only for custom (`timeType` "5"); for presets they are null
        // and the server gets only the period code.
        MarketService.getLedgerStatistics(intent.getStringExtra("marketId"), timeType, if (timeType == "5") startDate else null, if (timeType == "5") endDate else null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SourceDataCenterListEntity>() {
                    override fun onSucceed(data: SourceDataCenterListEntity?) {
                        // A success hides the permission prompt and shows the time bar and
                        // statistics again, undoing an earlier 104 state.
                        findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_time).visibility = View.VISIBLE
                        findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.VISIBLE
                        // When `data` is null the views keep their previous values.
                        data?.let {
                            // The order count is shown as is; the amounts, number and weight are
                            // formatted through `NumberUtils.toStringDecimal`.
                            findViewById<TextView>(R.id.tv_order_num).text = it.total?.count
                            findViewById<TextView>(R.id.tv_order_amount).text = NumberUtils.toStringDecimal(it.total?.total_amount)
                            findViewById<TextView>(R.id.tv_product_number).text = NumberUtils.toStringDecimal(it.total?.number)
                            findViewById<TextView>(R.id.tv_product_weight).text =  NumberUtils.toStringDecimal(it.total?.weight)
                            // The log total block is hidden when the list is null or empty.
                            if (it.list.isNullOrEmpty()){
                                findViewById<RoundLinearLayout>(R.id.ll_log_total).setVisibility(View.GONE)
                            }else{
                                findViewById<RoundLinearLayout>(R.id.ll_log_total).setVisibility(View.VISIBLE)
                            }
                            collectionLogAdapter.setNewData(it.list)
                        }
                    }

                    // Gives the observer this activity as the context for its progress dialog.
                    override fun showProgressDialog(): Context {
                        return this@SourceDataCenterActivity
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, data: SourceDataCenterListEntity?) {
                        super.onApiException(context, code, errMsg, data)
                        // 104: no permission
                        if (code == 104) {
                            // Switches to the prompt only while it is hidden, so repeated 104
                            // responses do not reset the layout again.
                            if (findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                                findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                                findViewById<View>(R.id.ll_permission_prompt_view).setBackgroundColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F9FBFC))
                                findViewById<RelativeLayout>(R.id.rl_time).visibility = View.GONE
                                findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
                            }
                        } else {
                            // Any other error brings the content back and leaves the last loaded
                            // values in place.
                            findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_time).visibility = View.VISIBLE
                            findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.VISIBLE
                        }
                    }
                })

    }

    /**
     * 设置时间段属性
     */
    private fun setProductOverviewTimeAttr(isShowEnd: Boolean = true) {
        // `isShowEnd` defaults to true. For example, the month option gives "日期： <first of month>
        // - <today>", while today gives only the start date.
        if (isShowEnd) {
            findViewById<TextView>(R.id.tv_time).text = "日期： ${TimeUtil.convertTime(startDate)} - ${TimeUtil.convertTime(endDate)}"
        } else {
            findViewById<TextView>(R.id.tv_time).text = "日期： ${TimeUtil.convertTime(startDate)}"
        }
        // Colours the text after "： " (the dates) with `color_1F2A37`.
        SpanUtil.setTextColorSpanAfter(findViewById<TextView>(R.id.tv_time), ContextCompat.getColor(this, R.color.color_1F2A37), "： ")
    }

    /**
     * 自定义时间选择弹窗
     */
    private fun showCustomerDateDialog() {
        // `mCustomerDateIndex` is 0 while the start field is being edited and 1 for the end field.
        // It and the two view references are locals captured by the listeners, so each new dialog
        // begins by editing the start date.
        var mCustomerDateIndex = 0
        var mTvStart: RoundTextView? = null
        var mTvEnd: RoundTextView? = null
        // The select callback is empty; wheel changes go through `setTimeSelectChangeListener`,
        // and the range is applied only by the custom confirm button.
        mPickView = TimePickerBuilder(this) { _, _ ->

        }
                .setLayoutRes(R.layout.dialog_common_date_select) {
                    val confirm: TextView = it.findViewById(R.id.tv_confirm)
                    val cancel: TextView = it.findViewById(R.id.tv_eliminate)
                    mTvStart = it.findViewById(R.id.tv_start)
                    mTvEnd = it.findViewById(R.id.tv_end)
                    // Makes the cancel, confirm, start and end views visible in the custom layout.
                    listOf(R.id.tv_eliminate, R.id.tv_confirm, R.id.tv_start, R.id.tv_end).forEach { id -> it.findViewById<View>(id).visibility = View.VISIBLE }
                    // Fills both fields from the current range in the same display format as the
                    // label.
                    mTvStart?.text = TimeUtil.convertTime(startDate)
                    mTvEnd?.text = TimeUtil.convertTime(endDate)

                    mTvStart?.setOnClickListener {
                        // Tapping the field that is already active does nothing. Otherwise it
                        // swaps the highlight and moves the wheel to this field's date, converting
                        // the shown text back with `convertTime2` before `str2Calendar`.
                        if (mCustomerDateIndex != 0) {
                            mCustomerDateIndex = 0
                            mTvStart?.setRvBackgroundColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_FFEEEE))
                            mTvStart?.setRvStrokeColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F40C0C))
                            mTvStart?.setTextColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F40C0C))
                            mTvEnd?.setRvBackgroundColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F9FAFB))
                            mTvEnd?.setRvStrokeColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F9FAFB))
                            mTvEnd?.setTextColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_6B7280))
                            mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvStart?.text.toString())))
                        }
                    }

                    mTvEnd?.setOnClickListener {
                        // Works like the start field handler, but makes the end field active and
                        // highlighted.
                        if (mCustomerDateIndex != 1) {
                            mCustomerDateIndex = 1
                            mTvStart?.setRvBackgroundColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F9FAFB))
                            mTvStart?.setRvStrokeColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F9FAFB))
                            mTvStart?.setTextColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_6B7280))
                            mTvEnd?.setRvBackgroundColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_FFEEEE))
                            mTvEnd?.setRvStrokeColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F40C0C))
                            mTvEnd?.setTextColor(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F40C0C))
                            mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(mTvEnd?.text.toString())))
                        }
                    }

                    confirm.setOnClickListener {
                        // Converts the shown text back to the stored format and compares
                        // timestamps. Equal dates pass, for a one-day range; a start after the end
                        // shows a toast and leaves the dialog open.
                        val start = TimeUtil.convertTime2(mTvStart?.text.toString())
                        val end = TimeUtil.convertTime2(mTvEnd?.text.toString())
                        if (TimeUtil.dateStr2Stamp(start) > TimeUtil.dateStr2Stamp(end)) {
                            ToastUtils.showShort("开始时间不能大于结束时间")
                            return@setOnClickListener
                        }
                        // After closing, stores the range, redraws the label with its default
                        // range form, and reloads.
                        mPickView.dismiss()
                        startDate = start
                        endDate = end
                        setProductOverviewTimeAttr()
                        onLoad()
                    }
                    // Cancel closes the dialog without changing the dates and without a reload.
                    cancel.setOnClickListener {
                        mPickView.dismiss()
                    }
                }
                .setTimeSelectChangeListener { date ->
                    val dateFormat = SimpleDateFormat("yyyy/MM/dd")
                    // Each wheel change writes a yyyy/MM/dd string into the active field; that
                    // text is what `convertTime2` later reads on confirm or field switch.
                    val pickerDate = dateFormat.format(date)
                    if (mCustomerDateIndex == 0) {
                        mTvStart?.text = pickerDate
                    } else {
                        mTvEnd?.text = pickerDate
                    }
                }
                .setOutSideCancelable(false)
                .setDate(TimeUtil.str2Calendar(startDate))
                .setTextColorCenter(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_F40C0C))  //日历中间字体颜色
                .setTextColorOut(ContextCompat.getColor(this@SourceDataCenterActivity, R.color.color_9CA3AF))    //日历周围颜色
                .build()
        // A new picker replaces the previous `mPickView` each time the dialog opens.
        mPickView.show()
    }
}
