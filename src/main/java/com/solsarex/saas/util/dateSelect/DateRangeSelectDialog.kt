/*
 * Shows a bottom dialog for picking a start and an end value as year-month-day, year-month, year
 * or hour-minute, using one scrolling wheel shared by both text fields. show() calls initView,
 * which calls initWheelTime to build the wheel, then styles the active field, wires the clicks and
 * sets the content view. Tapping a field makes it active, scrolling writes only into the active
 * field, and a preset radio button fills both fields and moves the wheel. Confirm checks the pair
 * and hands both strings to the listener. The active index, the stored picker date and the
 * clear-check flag are shared by these handlers, and none of the views exist until show() has run.
 */
package com.solsarex.saas.util.dateSelect

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.ISelectTimeCallback
import com.bigkoo.pickerview.view.WheelTime
import com.dralelin.cancertool.Util.TimeUtil
import com.solsarex.saas.R
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundTextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Time选择范围日期Dialog
 */
class DateRangeSelectDialog(
    context: Activity, startDate: String?, endDate: String?, listener: DateSelectUtils.Listener?,
    selectIndex: Int = 0, dismissFlag: Boolean = true, showTimeRangeType: Int = 0,
    isTimeLimit: Boolean = false, dateType: Int = 1
) : AlertDialog(context, R.style.BottomDialog) {
    var context: Activity = context
    /**
     * Holds the wheel styling and the date the wheel is moved to. setDate writes that date and
     * setTime reads it back.
     */
    private val mPickerOptions: PickerOptions = PickerOptions(2)
    /**
     * When false, a confirm that passes the checks notifies the listener but leaves the dialog
     * open.
     */
    private var mDismissFlag = true
    // 1：年月日；2：年月；3：年；4：时分
    private var dateType = 1
    /**
     * Inflated once in init and reused, so every show() binds listeners to the same views again.
     */
    private val mRootView: View
    lateinit var wheelTime: WheelTime
    lateinit var mDateConfirmView: View
    lateinit var mDateCancelView: View
    /**
     * Set only by init, setListener and the preset buttons. Scrolling the wheel changes the text
     * fields but not these.
     */
    private var mStartDate: String
    private var mEndDate: String
    /**
     * 0 means the start field is active and any other value means the end field. It decides which
     * field the wheel writes into and which date a preset moves the wheel to.
     */
    private var mCustomerDateIndex = 0
    private var mListener: DateSelectUtils.Listener? = null
    /**
     * 按时间段筛选的类型，0表示不显示；1表示仅显示本年、本月、本周；2表示仅显示过去一周、过去一个月和昨天
     */
    private var showTimeRangeType = 0
    // 是否限制最大筛选日期为一年
    private var isTimeLimit = false
    /**
     * Set just before clearCheck() so the checked-change listener skips the change that call
     * causes, instead of treating it as a preset choice.
     */
    private var isClearCheck = false

    init {
        // Must run before any content is set. That happens later, through setContentView in
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // A null or empty start or end date falls back to today, or to the current time in
        // time-of-day mode, so both fields always hold a parsable string.
        mStartDate = if (startDate == null || startDate.isEmpty()) (if (dateType == 4) SimpleDateFormat("HH:mm").format(Date()) else DateUtils.getToday()) else startDate
        mEndDate = if (endDate == null || endDate.isEmpty()) (if (dateType == 4) SimpleDateFormat("HH:mm").format(Date()) else DateUtils.getToday()) else endDate
        mCustomerDateIndex = selectIndex
        mListener = listener
        mDismissFlag = dismissFlag
        this.showTimeRangeType = showTimeRangeType
        this.isTimeLimit = isTimeLimit
        this.dateType = dateType

        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_date_range_select, null)
    }

    lateinit var rgTime :RadioGroup
    lateinit var mTvStart:RoundTextView
    lateinit var mTvEnd :RoundTextView
    lateinit var mTimePickerView: LinearLayout
    /**
     * Binds the views, shows the preset buttons that match showTimeRangeType, styles the active
     * field, and wires the field, confirm and cancel clicks before setting the content view. It
     * runs again on every show().
     */
    private fun initView(rootView: View) {
        mDateConfirmView = (rootView.findViewById<View>(R.id.btn_search_confirm))
        mDateCancelView = (rootView.findViewById<View>(R.id.btn_search_reset))
        rgTime = (rootView.findViewById<RadioGroup>(R.id.rg_time))
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        val rbYesterday = rootView.findViewById<RadioButton>(R.id.rb_yesterday)
        val rbPastWeek = rootView.findViewById<RadioButton>(R.id.rb_past_week)
        val rbPastMonth = rootView.findViewById<RadioButton>(R.id.rb_past_month)
        val rbWeek = rootView.findViewById<RadioButton>(R.id.rb_week)
        val rbMonth = rootView.findViewById<RadioButton>(R.id.rb_month)
        val rbYear = rootView.findViewById<RadioButton>(R.id.rb_year)
        val llDate = rootView.findViewById<LinearLayout>(R.id.ll_range)
        mTvStart = (rootView.findViewById<RoundTextView>(R.id.tv_start_date))
        mTvEnd = (rootView.findViewById<RoundTextView>(R.id.tv_end_date))
        mTimePickerView = rootView.findViewById(R.id.timepicker)
        // The wheel is built before the preset listener and before the first setDate calls,
        // because both move it through setTime.
        initWheelTime(mTimePickerView)

        //同一布局，显示不同的参数
        if (showTimeRangeType != 0) {
            rgTime.visibility = View.VISIBLE
            if (showTimeRangeType == 1) {
                rbYesterday.visibility = View.GONE
                rbPastWeek.visibility = View.GONE
                rbPastMonth.visibility = View.GONE
                rbWeek.visibility = View.VISIBLE
                rbMonth.visibility = View.VISIBLE
                if (isTimeLimit) {
                    rbYear.visibility = View.VISIBLE
                } else {
                    rbYear.visibility = View.GONE
                }
            } else if (showTimeRangeType == 2) {
                rbYesterday.visibility = View.VISIBLE
                rbPastWeek.visibility = View.VISIBLE
                rbPastMonth.visibility = View.VISIBLE
                rbWeek.visibility = View.GONE
                rbMonth.visibility = View.GONE
                rbYear.visibility = View.GONE
            }
            // Each preset writes both text fields and both stored dates, then moves the wheel to
            // whichever date is active. For example, with the end field active, every preset here
            // moves the wheel to the end value it just wrote.
            rgTime.setOnCheckedChangeListener { radioGroup: RadioGroup?, checkedId: Int ->
                if (isClearCheck) {
                    isClearCheck = false
                    return@setOnCheckedChangeListener
                }
                when (checkedId) {
                    R.id.rb_today -> {
                        // 今日
                        mTvStart.text = com.solsarex.saas.util.TimeUtil.getDate()
                        mTvEnd.text = com.solsarex.saas.util.TimeUtil.getDate()
                        mStartDate = mTvStart.text.toString()
                        mEndDate = mTvEnd.text.toString()
                        val str = if (mCustomerDateIndex == 0) mStartDate else mEndDate
                        val calendar = DateUtil.str2Calendar(str)
                        setDate(calendar)
                    }

                    R.id.rb_yesterday -> {
                        // 昨日
                        mTvStart.text = TimeUtil.yesterDay()
                        mTvEnd.text = TimeUtil.yesterDay()
                        mStartDate = mTvStart.text.toString()
                        mEndDate = mTvEnd.text.toString()
                        val str = if (mCustomerDateIndex == 0) mStartDate else mEndDate
                        val calendar = DateUtil.str2Calendar(str)
                        setDate(calendar)
                    }

                    R.id.rb_past_week -> {
                        // 过去7天
                        mTvStart.text = com.solsarex.saas.util.TimeUtil.getPastDate(6)
                        mTvEnd.text = com.solsarex.saas.util.TimeUtil.getDate()
                        mStartDate = mTvStart.text.toString()
                        mEndDate = mTvEnd.text.toString()
                        val str2 = if (mCustomerDateIndex == 0) mStartDate else mEndDate
                        val calendar = DateUtil.str2Calendar(str2)
                        setDate(calendar)
                    }

                    R.id.rb_past_month -> {
                        // 过去30天
                        mTvStart.text = com.solsarex.saas.util.TimeUtil.getPastDate(29)
                        mTvEnd.text = com.solsarex.saas.util.TimeUtil.getDate()
                        mStartDate = mTvStart.text.toString()
                        mEndDate = mTvEnd.text.toString()
                        val str = if (mCustomerDateIndex == 0) mStartDate else mEndDate
                        val calendar = DateUtil.str2Calendar(str)
                        setDate(calendar)
                    }

                    R.id.rb_week -> {
                        // 本周
                        mTvStart.text = TimeUtil.getFirstDayOfWeek()
                        mTvEnd.text = TimeUtil.getDate()
                        mStartDate = mTvStart.text.toString()
                        mEndDate = mTvEnd.text.toString()
                        val str3 = if (mCustomerDateIndex == 0) mStartDate else mEndDate
                        val calendar = DateUtil.str2Calendar(str3)
                        setDate(calendar)
                    }

                    R.id.rb_month -> {
                        // 本月
                        mTvStart.text = TimeUtil.getFirstDayOfMonth()
                        mTvEnd.text = TimeUtil.getDate()
                        mStartDate = mTvStart.text.toString()
                        mEndDate = mTvEnd.text.toString()
                        val str4 = if (mCustomerDateIndex == 0) mStartDate else mEndDate
                        val calendar = DateUtil.str2Calendar(str4)
                        setDate(calendar)
                    }

                    R.id.rb_year -> {
                        // 本年度
                        mTvStart.text = TimeUtil.getFirstDayOfYear()
                        mTvEnd.text = TimeUtil.getDate()
                        mStartDate = mTvStart.text.toString()
                        mEndDate = mTvEnd.text.toString()
                        val str5 = if (mCustomerDateIndex == 0) mStartDate else mEndDate
                        val calendar = DateUtil.str2Calendar(str5)
                        setDate(calendar)
                    }

                    else -> {}
                }
            }
        } else {
            rgTime.visibility = View.GONE
        }

        // pattern2 must match the text the wheel callback writes for this mode, because the field
        // clicks and the confirm checks parse the field text with it.
        val pattern2: String
        when (dateType) {
            2 -> {
                pattern2 = "yyyy-MM"
                llDate.visibility = View.VISIBLE
            }

            3 -> {
                pattern2 = "yyyy"
                // Year mode hides the range row, so only the start field is in view, and confirm
                // uses it as both ends.
                llDate.visibility = View.GONE
            }

            4 -> {
                pattern2 = "HH:mm"
                tvTitle.text = "开/关档时间"
                llDate.visibility = View.VISIBLE
            }

            else -> {
                pattern2 = "yyyy-MM-dd"
                llDate.visibility = View.VISIBLE
            }
        }


        // selectIndex picks the first active field. Its stored date is parsed with pattern2 and
        // the wheel is moved to it. It is styled red and bold, while the other field gets the
        // grey, normal style.
        if (mCustomerDateIndex == 0) {
            val calendar = DateUtil.str3Calendar(mStartDate, pattern2)
            setDate(calendar)
            mTvStart.setTextColor(context.resources.getColor(R.color.color_F40C0C))
            mTvEnd.setTextColor(context.resources.getColor(R.color.color_111928))
            mTvStart.setRvBackgroundColor(Color.WHITE, context.resources.getColor(R.color.color_F40C0C))
            mTvEnd.setRvBackgroundColor(context.resources.getColor(R.color.color_F3F4F6), context.resources.getColor(R.color.color_F3F4F6))
            mTvStart.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            mTvEnd.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            val calendar = DateUtil.str3Calendar(mEndDate, pattern2)
            setDate(calendar)
            mTvEnd.setTextColor(context.resources.getColor(R.color.color_F40C0C))
            mTvStart.setTextColor(context.resources.getColor(R.color.color_111928))
            mTvEnd.setRvBackgroundColor(Color.WHITE, context.resources.getColor(R.color.color_F40C0C))
            mTvStart.setRvBackgroundColor(context.resources.getColor(R.color.color_F3F4F6), context.resources.getColor(R.color.color_F3F4F6))
            mTvStart.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            mTvEnd.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        // Replaces anything the fields held from an earlier show() with the stored dates, so text
        // scrolled in before a dismiss does not carry over.
        mTvStart.text = mStartDate
        mTvEnd.text = mEndDate
        // Tapping the field that is already active does nothing. Tapping the other field makes it
        // active, swaps the styling and moves the wheel to the text it holds now, so a value
        // scrolled into it earlier is kept.
        mTvStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mCustomerDateIndex != 0) {
                    mCustomerDateIndex = 0
                    mTvStart.setTextColor(context.resources.getColor(R.color.color_F40C0C))
                    mTvEnd.setTextColor(context.resources.getColor(R.color.color_111928))
                    mTvStart.setRvBackgroundColor(Color.WHITE, context.resources.getColor(R.color.color_F40C0C))
                    mTvEnd.setRvBackgroundColor(context.resources.getColor(R.color.color_F3F4F6), context.resources.getColor(R.color.color_F3F4F6))
                    mTvStart.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    mTvEnd.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                    val calendar = DateUtil.str3Calendar(mTvStart.text.toString(), pattern2)
                    setDate(calendar)
                }
            }
        })

        mTvEnd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mCustomerDateIndex != 1) {
                    mCustomerDateIndex = 1
                    mTvEnd.setTextColor(context.resources.getColor(R.color.color_F40C0C))
                    mTvStart.setTextColor(context.resources.getColor(R.color.color_111928))
                    mTvEnd.setRvBackgroundColor(Color.WHITE, context.resources.getColor(R.color.color_F40C0C))
                    mTvStart.setRvBackgroundColor(context.resources.getColor(R.color.color_F3F4F6), context.resources.getColor(R.color.color_F3F4F6))
                    mTvStart.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    mTvEnd.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                    val calendar = DateUtil.str3Calendar(mTvEnd.text.toString(), pattern2)
                    setDate(calendar)
                }
            }
        })
        mDateConfirmView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val startDate = mTvStart.text.toString()
                // In year mode the end value is taken from the start field, so the listener gets
                // the same string twice.
                val endDate = (if (dateType == 3) mTvStart else mTvEnd).text.toString()
                // Hour-minute mode rejects only equal times. A start later than the end, such as
                // 22:00 to 06:00, passes this check.
                if (dateType == 4) {
                    if (DateUtil.dateStr3Stamp(startDate, pattern2) == DateUtil.dateStr3Stamp(endDate, pattern2)) {
                        ToastUtil.show("开档时间和关档时间不能相同")
                        return
                    }
                } else if (dateType != 3) {
                    if (DateUtil.dateStr3Stamp(startDate, pattern2) > DateUtil.dateStr3Stamp(endDate, pattern2)) {
                        ToastUtil.show("开始时间不能大于结束时间")
                        return
                    }
                    if (isTimeLimit) {
                        val isLimit = DateUtil.DateCompare(startDate, endDate, 12)
                        if (isLimit) {
                            ToastUtil.show("最大筛选范围为一年")
                            return
                        }
                    }
                }
                // Reached only after the checks pass. Each failed check shows a toast and returns
                // before this call.
                mListener?.onConfirm(startDate, endDate)
                if (mDismissFlag) {
                    dismiss()
                }
            }
        })

        // Cancel only dismisses the dialog. The listener is not called.
        mDateCancelView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        setContentView(rootView)
    }


    /**
     * Sets the shared picker options and builds a WheelTime on the given layout, showing the
     * columns this mode needs, then registers the scroll callback. The six flags are year, month,
     * day, hour, minute and second, the same order setPicker takes its values.
     */
    private fun initWheelTime(timePickerView: LinearLayout) {
        mPickerOptions.textColorCenter = Color.parseColor("#F40C0C") //设置选中项文字的颜色值
        mPickerOptions.textColorOut = Color.parseColor("#111928") //设置没有被选中项文字的颜色值
        mPickerOptions.textSizeContent = 18 //字号
        mPickerOptions.lineSpacingMultiplier = 2.0f
        mPickerOptions.dividerColor = context.resources.getColor(R.color.color_line_divider)
        // These null bounds reach setRangDate below, which also copies the null end into date, so
        // setTime shows the current time until initView calls setDate.
        mPickerOptions.startDate = null
        mPickerOptions.endDate = null
        mPickerOptions.itemsVisibleCount = 7
        mPickerOptions.isAlphaGradient = true

        val format: SimpleDateFormat
        val types:BooleanArray
        when (dateType) {
            3 -> {
                format = SimpleDateFormat("yyyy")
                types = booleanArrayOf(true, false, false, false, false, false)
            }

            2 -> {
                format = SimpleDateFormat("yyyy-MM")
                types = booleanArrayOf(true, true, false, false, false, false)
            }

            1 -> {
                format = SimpleDateFormat("yyyy-MM-dd")
                types = booleanArrayOf(true, true, true, false, false, false)
            }

            4 -> {
                format = SimpleDateFormat("HH:mm")
                types = booleanArrayOf(false, false, false, true, true, false)
            }

            else -> {
                format = SimpleDateFormat("yyyy-MM-dd")
                types = booleanArrayOf(true, true, true, false, false, false)
            }
        }
        wheelTime = WheelTime(
            timePickerView, types,
            mPickerOptions.textGravity, mPickerOptions.textSizeContent
        )

        // Fires as the wheel scrolls. It clears any preset choice, since the value is now custom,
        // and writes the newly formatted value into the active field only.
        wheelTime.setSelectChangeCallback(object : ISelectTimeCallback {
            override fun onTimeSelectChanged() {
                if (showTimeRangeType != 0) {
                    // 如果自定义了，需要重制按钮选择的状态
                    isClearCheck = true
                    rgTime.clearCheck()
                }
                // 滚动change时回调
                val date = WheelTime.dateFormat.parse(wheelTime.time)
                // The wheel's text is parsed with the library's own format and reformatted to this
                // mode's pattern, so hour-minute mode writes something like 09:30.
                val format1 = format.format(date)
                if (mCustomerDateIndex == 0) {
                    mTvStart.text = format1 //startDate
                } else {
                    mTvEnd.text = format1 //endDate
                }
            }
        })

        // A year range is applied only when both years are non-zero and in order. Nothing shown
        // here sets them, so their values come from how PickerOptions starts out.
        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0
            && mPickerOptions.startYear <= mPickerOptions.endYear
        ) {
            setRange()
        }
        // The order matters: setRangDate resets date to the end bound, and setTime then moves the
        // wheel to that value.
        setRangDate()
        setTime()

        // Labels, offsets and the remaining styling are read from mPickerOptions, so the values
        // set at the top of this method take effect here.
        wheelTime.setLabels(
            mPickerOptions.label_year, mPickerOptions.label_month,
            mPickerOptions.label_day, mPickerOptions.label_hours,
            mPickerOptions.label_minutes, mPickerOptions.label_seconds
        )
        wheelTime.setTextXOffset(
            mPickerOptions.x_offset_year, mPickerOptions.x_offset_month,
            mPickerOptions.x_offset_day, mPickerOptions.x_offset_hours,
            mPickerOptions.x_offset_minutes, mPickerOptions.x_offset_seconds
        )
        wheelTime.setItemsVisible(mPickerOptions.itemsVisibleCount)
        wheelTime.setAlphaGradient(mPickerOptions.isAlphaGradient)
        wheelTime.setCyclic(mPickerOptions.cyclic)
        wheelTime.setDividerColor(mPickerOptions.dividerColor)
        wheelTime.setDividerType(mPickerOptions.dividerType)
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier)

        wheelTime.setTextColorOut(mPickerOptions.textColorOut)
        wheelTime.setTextColorCenter(mPickerOptions.textColorCenter)
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel)
    }

    /**
     * Stores the calendar and moves the wheel at once. Every preset, every field switch,
     * setListener and the first selection in initView go through here.
     */
    private fun setDate(date: Calendar) {
        mPickerOptions.date = date
        setTime()
    }

    private fun setRange() {
        wheelTime.setStartYear(mPickerOptions.startYear)
        wheelTime.setEndYear(mPickerOptions.endYear)
    }

    /**
     * Passes the option bounds to the wheel and then makes the end bound the current date, so
     * calling this after setDate would overwrite the date setDate stored.
     */
    private fun setRangDate() {
        wheelTime.setRangDate(mPickerOptions.startDate, mPickerOptions.endDate)
        mPickerOptions.date = mPickerOptions.endDate
    }

    /**
     * Reads all six parts from the stored date, or from the current time when none is stored, and
     * moves the wheel to them. Calendar.MONTH is zero-based and is passed on unchanged, so the
     * first month goes in as 0.
     */
    private fun setTime() {
        val year: Int
        val month: Int
        val day: Int
        val hours: Int
        val minute: Int
        val seconds: Int

        val calendar = Calendar.getInstance()

        if (mPickerOptions.date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis())
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            hours = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
            seconds = calendar.get(Calendar.SECOND)
        } else {
            year = mPickerOptions.date.get(Calendar.YEAR)
            month = mPickerOptions.date.get(Calendar.MONTH)
            day = mPickerOptions.date.get(Calendar.DAY_OF_MONTH)
            hours = mPickerOptions.date.get(Calendar.HOUR_OF_DAY)
            minute = mPickerOptions.date.get(Calendar.MINUTE)
            seconds = mPickerOptions.date.get(Calendar.SECOND)
        }

        wheelTime.setPicker(year, month, day, hours, minute, seconds)

    }

    /**
     * Resets both dates, with null or empty meaning today (now in time-of-day mode), and moves the
     * wheel to the active one.
     * wheelTime is assigned only in show(), so this must be called after show().
     */
    fun setListener(startDate: String?, endDate: String?, listener: DateSelectUtils.Listener?) {
        // Both dates use the same fallback as init, so they always hold a string that can be
        // parsed.
        mStartDate = if (startDate.isNullOrEmpty()) (if (dateType == 4) SimpleDateFormat("HH:mm").format(Date()) else DateUtils.getToday()) else startDate
        mEndDate = if (endDate.isNullOrEmpty()) (if (dateType == 4) SimpleDateFormat("HH:mm").format(Date()) else DateUtils.getToday()) else endDate
        // As with the presets, only the active field's date moves the wheel. The text fields are
        // not rewritten here; they are set from these dates on the next show().
        val str = if (mCustomerDateIndex == 0) mStartDate else mEndDate
        val calendar = DateUtil.str2Calendar(str)
        setDate(calendar)
        // The new listener is the one the confirm handler calls next.
        mListener = listener
    }

    /**
     * initView runs after super.show(), so the wheel, the listeners and the field text are rebuilt
     * from the stored dates each time the dialog opens.
     */
    override fun show() {
        super.show()
        initView(mRootView)
        // Docks the dialog to the bottom at full width and only as tall as its content. The
        // transparent window background leaves only the inflated layout drawn.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing this flag lets an input method attach to the dialog's window.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }
}
