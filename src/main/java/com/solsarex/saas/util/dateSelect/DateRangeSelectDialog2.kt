/*
 * Shows a bottom-anchored dialog where the user picks a day, a month, or a year plus quarter, and
 * reports the choice through a TimeListener when confirmed. The constructor only inflates the
 * layout and stores the starting values. The views are bound and wired when show() calls initView.
 * Day and month modes build a WheelTime from the shared PickerOptions, while quarter mode builds a
 * two-column WheelOptions of years and quarters. Each mode's change callback writes the current
 * pick back into mSelectDate (and quarter), and the confirm button hands these to the listener
 * together with the mode number.
 */
package com.solsarex.saas.util.dateSelect

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.view.WheelOptions
import com.bigkoo.pickerview.view.WheelTime
import com.solsarex.saas.R
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.TimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * dateType selects the mode: 2 is month, 3 is quarter, and any other value falls into the day
 * branch of initView.
 */
class DateRangeSelectDialog2(var context: Activity, mSelectDate: String?, quarter: String?,
                             listener: DateSelectUtils.TimeListener?, dateType: Int)
    : AlertDialog(context, R.style.BottomDialog) {
    private var quarter: String? = null
    private var mRootView: View
    private var mSelectDate: String? = null
    private var mListener: DateSelectUtils.TimeListener? = null
    private var dateType: Int = 1
    lateinit var wheelTime: WheelTime
    /**
     * One PickerOptions instance is reused for every WheelTime rebuild, and setDate and
     * setRangDate overwrite its date field each time.
     */
    private var mPickerOptions: PickerOptions = PickerOptions(2) //构造TimePickerView时该参数就已经确定，后期设置了也不会改变显示的内容
    lateinit var mTimePickerView: LinearLayout
    lateinit var mOptionsPickerView: LinearLayout
    private var wheelOptions: WheelOptions<String>? = null


    /**
     * requestWindowFeature has to run before any content is set, and content is only set later in
     * initView.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_date_range_select2, null)
        this.mSelectDate = mSelectDate
        this.quarter = quarter
        this.dateType = dateType
        this.mListener = listener

    }

    private fun initView(rootView: View) {
        val ok = rootView.findViewById<View>(R.id.btn_select)
        val cancel = rootView.findViewById<View>(R.id.btn_cancel)
        val mRadioGroup = rootView.findViewById<RadioGroup>(R.id.radioGroup)
        val mRbDay = rootView.findViewById<RadioButton>(R.id.rb_day)
        val mRbMonth = rootView.findViewById<RadioButton>(R.id.rb_month)
        val mRbQuarter = rootView.findViewById<RadioButton>(R.id.rb_quarter)
        mTimePickerView = rootView.findViewById(R.id.timepicker)
        mOptionsPickerView = rootView.findViewById(R.id.optionspicker)

        // Each branch shows one of the two picker containers, checks the matching radio button
        // and, if no start value was given, falls back to a TimeUtil default.
        when(dateType){
            2 -> {
                mTimePickerView.visibility = View.VISIBLE
                mOptionsPickerView.visibility = View.GONE
                mRbMonth.isChecked = true

                if (mSelectDate.isNullOrEmpty()){
                    mSelectDate = TimeUtil.getDateFour()
                }
                val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                // The flags enable only the year and month wheels, so the hour, minute and second
                // columns stay hidden.
                initWheelTime(mTimePickerView, booleanArrayOf(true, true, false, false, false, false), sdf)
                val date = DateUtil.str3Calendar(mSelectDate, "yyyy-MM")
                // This call must follow initWheelTime, because setRangDate inside it resets the
                // options date to the null endDate.
                setDate(date)
            }
            3 -> {
                mTimePickerView.visibility = View.GONE
                mOptionsPickerView.visibility = View.VISIBLE
                mRbQuarter.isChecked = true

                if (mSelectDate.isNullOrEmpty()){
                    mSelectDate = TimeUtil.getDateFive()
                }
                // Defaulting to "1" makes initOptionsPicker compute option2 as 4 - 1 = 3, the
                // first-quarter row.
                if (quarter.isNullOrEmpty()) quarter = "1"
                initOptionsPicker()

            }
            else -> {
                mTimePickerView.visibility = View.VISIBLE
                mOptionsPickerView.visibility = View.GONE
                mRbDay.isChecked = true

                if (mSelectDate.isNullOrEmpty()){
                    mSelectDate = TimeUtil.getDate()
                }
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                initWheelTime(mTimePickerView, booleanArrayOf(true, true, true, false, false, false), sdf)
                val date = DateUtil.str3Calendar(mSelectDate, "yyyy-MM-dd")
                setDate(date)
            }
        }

        // Switching modes rebuilds the picker and resets mSelectDate to a fresh TimeUtil default
        // instead of keeping the previous pick.
        mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rb_day -> {
                    mTimePickerView.visibility = View.VISIBLE
                    mOptionsPickerView.visibility = View.GONE
                    dateType = 1
                    mSelectDate = TimeUtil.getDate()
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    initWheelTime(mTimePickerView, booleanArrayOf(true, true, true, false, false, false), sdf)
                    val date = DateUtil.str3Calendar(mSelectDate, "yyyy-MM-dd")
                    setDate(date)
                }
                R.id.rb_month -> {
                    mTimePickerView.visibility = View.VISIBLE
                    mOptionsPickerView.visibility = View.GONE
                    dateType = 2
                    mSelectDate = TimeUtil.getDateFour()
                    val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                    initWheelTime(mTimePickerView, booleanArrayOf(true, true, false, false, false, false), sdf)
                    val date = DateUtil.str3Calendar(mSelectDate, "yyyy-MM")
                    setDate(date)
                }
                R.id.rb_quarter -> {
                    mTimePickerView.visibility = View.GONE
                    mOptionsPickerView.visibility = View.VISIBLE
                    dateType = 3
                    mSelectDate = TimeUtil.getDateFive()
                    if (quarter.isNullOrEmpty()) quarter = "1"
                    initOptionsPicker()
                }
            }
        }

        ok.setOnClickListener {
            if (mListener != null) {
                // The mode is sent as a string, and the quarter is passed only in quarter mode;
                // other modes send null.
                mListener!!.onConfirm(dateType.toString(), mSelectDate, if (dateType == 3) quarter else null)
            }
            dismiss()
        }
        cancel.setOnClickListener { dismiss() }

        setContentView(rootView)

    }

    //此方法是将进行一些操作的关键点，决定了最终显示的成果，如选择年月日等圆圈显示的数量，以及时间显示的格式的划分等
    private fun initWheelTime(timePickerView: LinearLayout, type: BooleanArray, format: SimpleDateFormat) {
        mPickerOptions.textColorCenter = Color.parseColor("#F40C0C")
        mPickerOptions.textColorOut = Color.parseColor("#111928")
        mPickerOptions.textSizeContent = 18
        mPickerOptions.lineSpacingMultiplier = 2.0f
        mPickerOptions.dividerColor = context.resources.getColor(R.color.color_line_divider)
        mPickerOptions.endDate = null
        mPickerOptions.startDate = null
        mPickerOptions.itemsVisibleCount = 7
        mPickerOptions.isAlphaGradient = true

        // A new WheelTime is built over the same container on every call, replacing the previous
        // wheels.
        wheelTime = WheelTime(timePickerView, type, mPickerOptions.textGravity, mPickerOptions.textSizeContent)
        wheelTime.setSelectChangeCallback {
            // The wheel's time string is parsed with WheelTime's own format and then re-formatted
            // to this mode's pattern, so in month mode mSelectDate ends up as "yyyy-MM".
            val date = WheelTime.dateFormat.parse(wheelTime.getTime())
            val time = format.format(date)
            mSelectDate = time
        }

        // setRange runs only when both years are non-zero and in order; nothing in this class sets
        // them.
        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0
                && mPickerOptions.startYear <= mPickerOptions.endYear) {
            setRange()
        }

        // With startDate and endDate cleared above, the range is unbounded, and the options date
        // becomes null, so setTime first shows the current time until setDate is called.
        setRangDate()
        setTime()
        wheelTime.setLabels(mPickerOptions.label_year, mPickerOptions.label_month, mPickerOptions.label_day
                , mPickerOptions.label_hours, mPickerOptions.label_minutes, mPickerOptions.label_seconds)
        wheelTime.setTextXOffset(mPickerOptions.x_offset_year, mPickerOptions.x_offset_month, mPickerOptions.x_offset_day,
                mPickerOptions.x_offset_hours, mPickerOptions.x_offset_minutes, mPickerOptions.x_offset_seconds)
        wheelTime.setItemsVisible(mPickerOptions.itemsVisibleCount)
        wheelTime.setAlphaGradient(mPickerOptions.isAlphaGradient)

        // 设置是否循环滚动
        wheelTime.setCyclic(mPickerOptions.cyclic)
        wheelTime.setDividerColor(mPickerOptions.dividerColor)
        wheelTime.setDividerType(mPickerOptions.dividerType)
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier)
        wheelTime.setTextColorOut(mPickerOptions.textColorOut)
        wheelTime.setTextColorCenter(mPickerOptions.textColorCenter)
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel)

    }

    private fun initOptionsPicker() {
        // Years and quarters are not linked: every year gets the same four-entry list, ordered
        // from fourth quarter down to first.
        val options1Items = getYears()
        val options2Items: ArrayList<ArrayList<String>> = ArrayList()
        options1Items.forEach { _ ->
            val options2ItemsOptions = ArrayList<String>()
            options2ItemsOptions.add("第四季度")
            options2ItemsOptions.add("第三季度")
            options2ItemsOptions.add("第二季度")
            options2ItemsOptions.add("第一季度")
            options2Items.add(options2ItemsOptions)
        }

        // The quarter list is reversed, so the index is 4 minus the quarter: "4" gives 0 and "1"
        // gives 3. toInt throws if quarter is not numeric.
        val option2: Int = 4 - (quarter?.toInt() ?: 0)//季度位置

        var option1 = 0//年份位置
        // mSelectDate is expected to hold a bare year such as "yyyy", which is matched against the
        // "yyyy年" entries. If nothing matches, option1 stays 0, the first year.
        options1Items.forEachIndexed { index, s ->
            if (s == "${mSelectDate}年"){
                option1 = index
                // Years are unique, so the first match is the only one, even though this label
                // only ends the current lambda call.
                return@forEachIndexed
            }
        }

        // Passing false builds the wheels without linkage, which matches the flat,
        // year-independent quarter lists.
        wheelOptions = WheelOptions(mOptionsPickerView, false)
        wheelOptions?.setTextColorCenter(Color.parseColor("#F40C0C"))
        wheelOptions?.setTextColorOut(Color.parseColor("#111928"))
        wheelOptions?.setTextContentSize(18)
        wheelOptions?.setLineSpacingMultiplier(2.0f)
        wheelOptions?.setDividerColor(context.resources.getColor(R.color.color_line_divider))
        wheelOptions?.setItemsVisible(7)
        wheelOptions?.setAlphaGradient(true)

        wheelOptions?.setLabels(mPickerOptions.label1, mPickerOptions.label2, mPickerOptions.label3)
        // 设置X轴偏移量
        wheelOptions?.setTextXOffset(mPickerOptions.x_offset_one, mPickerOptions.x_offset_two, mPickerOptions.x_offset_three)
        wheelOptions?.setCyclic(mPickerOptions.cyclic1, mPickerOptions.cyclic2, mPickerOptions.cyclic3)

        // 添加监听
        wheelOptions?.setOptionsSelectChangeListener { options1, option2, _ ->
            mSelectDate = options1Items[options1].replace("年","")
            quarter = (4 - option2).toString()
        }

        /*设置选项的数据源*/
        wheelOptions?.setPicker(options1Items, options2Items, null)
        /*设置默认选中的项目*/
        wheelOptions?.setCurrentItems(option1, option2, 0)

    }

    //设置时间
    private fun setDate(date: Calendar) {
        // Storing the date in mPickerOptions lets setTime read it; it is overwritten again by
        // setRangDate on the next rebuild.
        mPickerOptions.date = date
        setTime()
    }

    private fun setRange() {
        wheelTime.setStartYear(mPickerOptions.startYear) // 开始年
        wheelTime.setEndYear(mPickerOptions.endYear) // 结束年
    }

    private fun setRangDate() {
        wheelTime.setRangDate(mPickerOptions.startDate, mPickerOptions.endDate)
        // endDate is always null here, so this clears any earlier date and sends setTime to the
        // current time.
        mPickerOptions.date = mPickerOptions.endDate
    }

    /**
     * If no date is set, the current time is used; otherwise the fields come from the stored
     * Calendar. The month is Calendar's zero-based value and is passed to setPicker as is.
     */
    private fun setTime() {
        val year: Int
        val month: Int
        val day: Int
        val hours: Int
        val minute: Int
        val second: Int

        val calendar = Calendar.getInstance()

        if (mPickerOptions.date == null) {
            calendar.timeInMillis = System.currentTimeMillis()
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
            hours = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
            second = calendar.get(Calendar.SECOND)

        } else {

            year = mPickerOptions.date.get(Calendar.YEAR)
            month = mPickerOptions.date.get(Calendar.MONTH)
            day = mPickerOptions.date.get(Calendar.DAY_OF_MONTH)
            hours = mPickerOptions.date.get(Calendar.HOUR_OF_DAY)
            minute = mPickerOptions.date.get(Calendar.MINUTE)
            second = mPickerOptions.date.get(Calendar.SECOND)
        }

        wheelTime.setPicker(year, month, day, hours, minute, second)
    }

    /**
     * Replaces the listener given to the constructor; the confirm button reads mListener at click
     * time.
     */
    fun setListener(listener: DateSelectUtils.TimeListener?) {
        mListener = listener
    }

    /**
     * 获取年信息
     */
    private fun getYears(): ArrayList<String> {
        val years = arrayListOf<String>()

        // This covers 200 years, from 1900 to 2099 inclusive, so a year's index equals the year
        // minus 1900.
        for (i in 1900 .. 2099) {
            val year = String.format("%s年",i)
            years.add(year)
        }
        return years

    }

    override fun show() {
        // Views are bound and listeners attached only after super.show(), and every show repeats
        // this on the same inflated root.
        super.show()
        initView(mRootView)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Together with bottom gravity,
        // the dialog spans the screen bottom on a transparent background.
        window?.setLayout(-1, -2)
        window?.setBackgroundDrawable(ColorDrawable(0))
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM by default; clearing it lets the soft keyboard
        // appear for the dialog.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }



}
