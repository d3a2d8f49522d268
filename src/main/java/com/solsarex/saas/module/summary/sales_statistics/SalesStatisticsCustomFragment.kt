/*
 * Shows customer sales statistics for a chosen date range: summary totals, a fixed left column of
 * customer names and a horizontally scrolling table of per-customer figures. The shared state is
 * timeType ("1" to "4") plus startDate and endDate. Radio buttons set a preset range and reload at
 * once, while the custom option opens a date-picker dialog whose confirm button checks the range,
 * stores it and then reloads. getSellCustomData fills both adapters from one response list, in the
 * same order, so the two columns line up. Tapping a row in either list opens the detail screen
 * with the current range.
 */
package com.solsarex.saas.module.summary.sales_statistics

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesStatisticsCustomAdapter
import com.solsarex.saas.adapter.SalesStatisticsProductLeftAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.SalesStatisticsCustomEntity
import com.solsarex.saas.entity.SalesStatisticsCustomListEntity
import com.solsarex.saas.entity.SalesStatisticsProductLeftEntity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView

import java.text.SimpleDateFormat

class SalesStatisticsCustomFragment : LazyFragment() {
    private lateinit var mPickView: TimePickerView
    /**
     * Codes: "1" is seven days, "2" thirty, "3" ninety and "4" custom; only "4" sends explicit
     * dates with the request.
     */
    var timeType = "1"
    /**
     * getPastDate(6) with today as the end gives the same seven-day default that the rb_seven
     * branch sets.
     */
    var startDate = TimeUtil.getPastDate(6)
    var endDate = TimeUtil.getDate()
    /**
     * Public hook that reloads with whatever range is currently stored.
     */
    fun setRefresh() {
        onLazyLoad()
    }

    override fun onLazyLoad() {
        getSellCustomData()
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_sales_statistics_custom
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // timeType is public, so it may already be custom before the view exists. The
        // checked-change listener is attached only after this block, so check() here restores the
        // radio state without opening the dialog.
        if ("1" != timeType) {
            requireView().findViewById<RadioGroup>(R.id.rg_time).check(R.id.rb_customize)
            requireView().findViewById<TextView>(R.id.tv_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
            requireView().findViewById<TextView>(R.id.tv_time).isEnabled = true
        }
        // Past-date offsets of 6, 29 and 89, with today as the end, give inclusive ranges of 7, 30
        // and 90 days. The custom branch does not load; loading waits for the dialog's confirm
        // button.
        requireView().findViewById<RadioGroup>(R.id.rg_time).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_seven -> {
                    timeType = "1"
                    startDate = TimeUtil.getPastDate(6)
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_thirty -> {
                    timeType = "2"
                    startDate = TimeUtil.getPastDate(29)
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_ninety -> {
                    timeType = "3"
                    startDate = TimeUtil.getPastDate(89)
                    endDate = TimeUtil.getDate()
                }
                R.id.rb_customize -> {
                    timeType = "4"
                    showCustomerDateDialog()
                }
            }
            // tv_time is clickable only in custom mode, where it reopens the picker.
            if (checkedId == R.id.rb_customize) {
                requireView().findViewById<TextView>(R.id.tv_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down4, 0)
                requireView().findViewById<TextView>(R.id.tv_time).isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_time).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.tv_time).isEnabled = false
                getSellCustomData()
            }
            // In custom mode this still shows the previous range until the dialog is confirmed.
            setTimeAttr()
        }
        requireView().findViewById<TextView>(R.id.tv_time).setOnClickListener { showCustomerDateDialog() }
        setTimeAttr()
        requireView().findViewById<RecyclerView>(R.id.rcy_left).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcy_left).adapter = leftAdapter
        // Left-column ids are copied from custom_id when the response is mapped, so both listeners
        // pass a customer id to the detail screen.
        leftAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as SalesStatisticsProductLeftEntity
            SalesStatisticsProductDetailActivity.start(context, 2, entity.id, entity.name, timeType, startDate, endDate)
        }
        requireView().findViewById<RecyclerView>(R.id.rcy_custom).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rcy_custom).adapter = customAdapter
        customAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as SalesStatisticsCustomEntity
            SalesStatisticsProductDetailActivity.start(context, 2, entity.custom_id, entity.custom_name, timeType, startDate, endDate)
        }
        // The first drag hides the slide hint. Returning false lets the scroll view still handle
        // the event, so scrolling keeps working.
        requireView().findViewById<HorizontalScrollView>(R.id.hsv_more).setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_MOVE -> {
                    requireView().findViewById<RoundTextView>(R.id.tv_slide_left_more).visibility = View.GONE
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Both adapters are created on first use and kept for the fragment's life; each reload
     * replaces their rows through setNewData.
     */
    private val leftAdapter by lazy {
        SalesStatisticsProductLeftAdapter(null)
    }
    private val customAdapter by lazy {
        SalesStatisticsCustomAdapter(null)
    }

    /**
     * Preset types send null dates, so only timeType describes the range in the request.
     * bindUntilDestroy ties the subscription to the fragment's lifecycle.
     */
    private fun getSellCustomData() {
        DataCenterService.getSellCustomData(timeType, if (timeType == "4") startDate else null, if (timeType == "4") endDate else null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<SalesStatisticsCustomListEntity>() {
                    override fun showProgressDialog(): Context? {
                        return context
                    }

                    override fun onSucceed(t: SalesStatisticsCustomListEntity?) {
                        // Missing totals leave the text null instead of failing, because of the
                        // safe calls.
                        requireView().findViewById<TextView>(R.id.tv_data_type_one).text = "¥" + NumberUtils.toStringDecimal(t?.total?.total_amount)
                        requireView().findViewById<TextView>(R.id.tv_data_type_two).text = t?.total?.total_sell_text
                        requireView().findViewById<TextView>(R.id.tv_data_type_three).text = t?.total?.custom_count
                        // A null or empty list hides the table and the hint and shows the empty
                        // view. The adapters are not cleared here, so earlier rows stay in them
                        // while hidden.
                        if (t?.list == null || t.list.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_value).visibility = View.GONE
                            requireView().findViewById<RoundTextView>(R.id.tv_slide_left_more).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.view_common_empty).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_value).visibility = View.VISIBLE
                            requireView().findViewById<RoundTextView>(R.id.tv_slide_left_more).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.view_common_empty).visibility = View.GONE
                            // The left column copies only id, name and have_return from each row,
                            // keeping the response order.
                            val entityList = ArrayList<SalesStatisticsProductLeftEntity>()
                            t?.list?.forEach {
                                val entity = SalesStatisticsProductLeftEntity()
                                entity.id = it.custom_id
                                entity.name = it.custom_name
                                entity.have_return = it.have_return
                                entityList.add(entity)
                            }
                            // Short lists get extra bottom padding
                            when (t!!.list.size) {
                                in 1..4 -> {
                                    // For example, 3 rows get 60dp of padding, converted to px,
                                    // while 5 rows reset it to 0. The reset stops padding from an
                                    // earlier short result from staying on a longer one.
                                    requireView().findViewById<RelativeLayout>(R.id.rl_custom).setPadding(0, 0, 0, SizeUtils.dp2px(60f))
                                }
                                else -> {
                                    requireView().findViewById<RelativeLayout>(R.id.rl_custom).setPadding(0, 0, 0, 0)
                                }
                            }
                            leftAdapter.setNewData(if (t == null) null else entityList)
                            customAdapter.setNewData(if (t == null) null else t.list)

                        }
                    }
                })
    }

    private fun setTimeAttr() {
        // startDate and endDate are kept in the format that convertTime reads. The dialog turns
        // its displayed text back into that format with convertTime2 before storing it.
        requireView().findViewById<TextView>(R.id.tv_time).text = "日期： " + TimeUtil.convertTime(startDate) + " - " + TimeUtil.convertTime(endDate)
    }

    /**
     * The picker's own select listener is empty, because choices are handled by the change
     * listener and the custom confirm button. customerDateIndex is 0 while the start box is being
     * edited and 1 for the end box. Start is the first box edited.
     */
    private fun showCustomerDateDialog() {
        var tvStart: RoundTextView? = null
        var tvEnd: RoundTextView? = null
        var customerDateIndex = 0
        val pvTime = TimePickerBuilder(context, OnTimeSelectListener { _, _ -> })
                .setLayoutRes(R.layout.dialog_common_date_select) { view ->
                    val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
                    val tvSure = view.findViewById<TextView>(R.id.tv_sure)
                    tvStart = view.findViewById<RoundTextView>(R.id.tv_start_date)
                    tvEnd = view.findViewById<RoundTextView>(R.id.tv_end_date)
                    // Makes the four custom controls visible inside the picker layout.
                    listOf(R.id.tv_cancel, R.id.tv_sure, R.id.tv_start_date, R.id.tv_end_date).forEach { view.findViewById<View>(it).visibility = View.VISIBLE }
                    tvStart?.text = TimeUtil.convertTime(startDate)
                    tvEnd?.text = TimeUtil.convertTime(endDate)
                    // Switching boxes highlights the active one in red, greys out the other, and
                    // moves the wheel to that box's date so further scrolling edits it. Tapping
                    // the box that is already active does nothing.
                    tvStart?.setOnClickListener {
                        if (customerDateIndex != 0) {
                            customerDateIndex = 0
                            tvStart?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFEEEE))
                            tvStart?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                            tvStart?.setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                            tvEnd?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                            tvEnd?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                            tvEnd?.setTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))
                            // The box text is in the displayed yyyy/MM/dd form, so it goes through
                            // convertTime2 and then str2Calendar to position the wheel.
                            mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(tvStart?.text.toString())))
                        }
                    }
                    tvEnd?.setOnClickListener {
                        if (customerDateIndex != 1) {
                            customerDateIndex = 1
                            tvStart?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                            tvStart?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F9FAFB))
                            tvStart?.setTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))
                            tvEnd?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFEEEE))
                            tvEnd?.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                            tvEnd?.setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                            mPickView.setDate(TimeUtil.str2Calendar(TimeUtil.convertTime2(tvEnd?.text.toString())))
                        }
                    }
                    tvCancel.setOnClickListener { mPickView.dismiss() }
                    tvSure.setOnClickListener {
                        val start = TimeUtil.convertTime2(tvStart?.text.toString())
                        val end = TimeUtil.convertTime2(tvEnd?.text.toString())
                        // A start date later than the end date is rejected with a toast, and the
                        // dialog stays open for correction.
                        if (TimeUtil.dateStr2Stamp(start) > TimeUtil.dateStr2Stamp(end)) {
                            ToastUtils.showShort("开始时间不能大于结束时间")
                            return@setOnClickListener
                        }
                        // A true result from DateCompare with 12 rejects the range with the
                        // one-year-limit toast.
                        val compare = DateUtil.DateCompare(start, end, 12)
                        if (compare) {
                            ToastUtils.showShort("最大筛选范围为一年")
                            return@setOnClickListener
                        }
                        // Stored dates change only after both checks pass, so a rejected choice
                        // leaves the previous range in place.
                        mPickView.dismiss()
                        startDate = start
                        endDate = end
                        setTimeAttr()
                        // The reload runs 200 ms later through a Handler on the current thread's
                        // looper, after the dialog has been dismissed.
                        Handler().postDelayed({
                            getSellCustomData()
                        }, 200)
                    }
                }
                .setTimeSelectChangeListener {
                    // Each wheel change writes a yyyy/MM/dd date into the active box, which is the
                    // text the confirm button reads. Confirming without scrolling keeps the dates
                    // the dialog opened with.
                    val time = SimpleDateFormat("yyyy/MM/dd").format(it)
                    if (customerDateIndex == 0) {
                        tvStart?.text = time
                    } else {
                        tvEnd?.text = time
                    }
                }.setOutSideCancelable(false)
                .setDate(TimeUtil.str2Calendar(startDate))
                .setTextColorCenter(ContextCompat.getColor(context!!, R.color.color_F40C0C))
                .setTextColorOut(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
                .build()
        // mPickView is assigned before show(), so the click handlers that use it find it
        // initialized whenever they run.
        mPickView = pvTime
        mPickView.show()
    }
}
