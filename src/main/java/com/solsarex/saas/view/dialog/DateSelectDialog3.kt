/*
 * A full-width calendar dialog anchored to the bottom of the screen shows one month at a time in a
 * seven-column grid whose weeks start on Monday, and it shows a daily sales amount for roughly the
 * last 30 days. getSellData fetches those amounts into sellAmountList and, when asked, then calls
 * show(), which inflates the layout, wires the close, refresh and month buttons, and builds the
 * grid. initDate turns the month held in cal into mMonthDayList cells and finds each cell's amount
 * by its whole-day distance from now. Every month switch or refresh rebuilds that list and
 * notifies the adapter. A tap on a selectable cell reports a Calendar to the SelectListener and
 * closes the dialog.
 */
package com.solsarex.saas.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DateAdapter3
import com.solsarex.saas.bean.SellAmount
import com.solsarex.saas.entity.DateBean
import com.solsarex.saas.entity.SellDataEntity
import com.solsarex.saas.service.HomeService
import com.solsarex.saas.util.HttpObserver

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * selectCal may be null, and init then sets it to the current moment.
 */
class DateSelectDialog3(var activity: Activity, private var selectCal: Calendar?) : AlertDialog(activity, R.style.BottomDialog) {
    private var tvCurrentMonth: TextView? = null
    /**
     * Holds the daily amounts from the latest getSellData. initDate reads this list from its end
     * and treats the last entry as today.
     */
    private var sellAmountList = arrayListOf<SellAmount>()

    private lateinit var dateAdapter: DateAdapter3
    /**
     * This is the cursor for the displayed month. After each initDate it rests on the last day of
     * that month at midnight, so the MONTH arithmetic in the arrow handlers always lands in the
     * neighbouring month, e.g. 31 March minus one month gives 28 or 29 February.
     */
    private var cal: Calendar = Calendar.getInstance()
    /**
     * Padding keeps its size a multiple of 7, and each row runs Monday to Sunday. DateAdapter3 is
     * built on this list.
     */
    private var mMonthDayList = arrayListOf<DateBean>()// 整个数据集
    private var mListener: SelectListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (selectCal == null) {
            selectCal = Calendar.getInstance()
        }
        // cal gets its own copy of the selected day, from its start, so month navigation moves cal
        // and never changes selectCal, and today's cell is never later than now.
        cal = Calendar.getInstance()
        cal.time = selectCal!!.time
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
    }

    private fun initDate() {
        val startCal = Calendar.getInstance()
        // startCal keeps the current time of day, so midnight of the day exactly 30 days back
        // falls before it and shows no amount. Amounts therefore appear for today and the 29 days
        // before, unless the clock reads exactly midnight.
        startCal.add(Calendar.DATE, -30)

        // Days after this moment fail canSelect, while today's midnight is before it and stays
        // selectable.
        val endCal = Calendar.getInstance()

        mMonthDayList.clear()

        cal.set(Calendar.DAY_OF_MONTH, 1)// 设为当前月的1号

        // 周一~周日
        val firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK)

        // Calendar numbers Sunday 1 to Saturday 7, so this gives the number of leading cells
        // before a Monday-first week: Monday 2 gives 0, Tuesday 3 gives 1 and Sunday 1 gives 6.
        val offset = (firstDayOfWeek + 5) % 7
        // 月初空白填充
        cal.add(Calendar.DATE, -offset)

        // cal moves forward one day per cell and ends back on day 1 of the displayed month.
        for (i in 0 until offset) {
            val temp = DateBean()
            temp.year = cal.get(Calendar.YEAR)
            temp.month = cal.get(Calendar.MONTH) + 1
            temp.day = cal.get(Calendar.DAY_OF_MONTH)
            if (cal < startCal || cal > endCal) {
                temp.showAmount = false
            } else {
                temp.showAmount = true
                // Whole days from now back to cal. The list is read from its end, so 0 is the last
                // element and 3 is sellAmountList[size - 4]. A day before the list's first entry
                // gets no amount, as an entry without sell_amount does.
                val temIndex = ((endCal!!.timeInMillis - cal.timeInMillis) / (1000 * 60 * 60 * 24)).toInt()
                temp.amount = sellAmountList.getOrNull(sellAmountList.size - 1 - temIndex)?.sell_amount
            }
            // Any past day can be chosen, even one outside the amount window. Only days after now
            // are blocked.
            temp.canSelect = cal <= endCal
            mMonthDayList.add(temp)
            cal.add(Calendar.DATE, 1)
        }

        // 中间正常日期
        val todayLastDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (i in 0 until todayLastDayOfMonth) {
            val temp = DateBean()
            temp.year = cal.get(Calendar.YEAR)
            temp.month = cal.get(Calendar.MONTH) + 1
            // Year and month are read before the day is set, which works because cal stays inside
            // the month. After the loop cal sits on the month's last day.
            cal.set(Calendar.DAY_OF_MONTH, i + 1)
            temp.day = cal.get(Calendar.DAY_OF_MONTH)
            if (cal < startCal || cal > endCal) {
                temp.showAmount = false
            } else {
                temp.showAmount = true
                val temIndex = ((endCal!!.timeInMillis - cal.timeInMillis) / (1000 * 60 * 60 * 24)).toInt()
                temp.amount = sellAmountList.getOrNull(sellAmountList.size - 1 - temIndex)?.sell_amount
            }
            temp.canSelect = cal <= endCal
            mMonthDayList.add(temp)
        }

        // 月末空白填充
        val lastDayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
        // (8 - lastDayOfWeek) % 7 counts the days up to the next Sunday: Sunday 1 gives 0, Monday
        // 2 gives 6 and Saturday 7 gives 1, so the last row is completed.
        for (i in 0 until (8 - lastDayOfWeek) % 7) {
            cal.add(Calendar.DATE, 1)
            val temp = DateBean()
            temp.year = cal.get(Calendar.YEAR)
            temp.month = cal.get(Calendar.MONTH) + 1
            temp.day = cal.get(Calendar.DAY_OF_MONTH)
            if (cal < startCal || cal > endCal) {
                temp.showAmount = false
            } else {
                temp.showAmount = true
                val temIndex = ((endCal!!.timeInMillis - cal.timeInMillis) / (1000 * 60 * 60 * 24)).toInt()
                temp.amount = sellAmountList.getOrNull(sellAmountList.size - 1 - temIndex)?.sell_amount
            }
            temp.canSelect = cal <= endCal
            mMonthDayList.add(temp)
        }
        // 调整回月末
        cal.add(Calendar.DATE, -((8 - lastDayOfWeek) % 7))
    }

    override fun show() {
        super.show()
        // The content is built and set only after super.show(), so each call makes a fresh view
        // and a new DateAdapter3.
        val contentView = layoutInflater.inflate(R.layout.dialog_date_select3, null)

        contentView.findViewById<View>(R.id.img_close).setOnClickListener { dismiss() }
        contentView.findViewById<View>(R.id.tv_update).setOnClickListener {
            // This refetches with isShow false, which rebuilds the grid in place. onUpdate is
            // called here and not from onSucceed.
            getSellData(false, "1")
            mListener?.onUpdate()
        }

        tvCurrentMonth = contentView.findViewById(R.id.tv_current_month)
        val rvDateList = contentView.findViewById<RecyclerView>(R.id.rv_date_list)
        rvDateList.layoutManager = GridLayoutManager(activity, 7)
        dateAdapter = DateAdapter3(mMonthDayList)
        dateAdapter.setOnItemClickListener { _, _, position ->
            if (!mMonthDayList[position].canSelect) return@setOnItemClickListener
            // The Calendar starts from the current moment, so the reported value carries the
            // tapped date but keeps the time of day of the tap.
            val calTemp = Calendar.getInstance()
            calTemp.set(Calendar.YEAR, mMonthDayList[position].year)
            calTemp.set(Calendar.MONTH, mMonthDayList[position].month - 1)
            calTemp.set(Calendar.DAY_OF_MONTH, mMonthDayList[position].day)
            mListener?.onSelect(calTemp)
            dismiss()
        }
        rvDateList.adapter = dateAdapter

        // The adapter marks selectCal's date as the selected day. Month navigation only moves cal,
        // so this mark stays on the same day.
        val dateBean = DateBean()
        if (selectCal != null) {
            dateBean.year = selectCal!!.get(Calendar.YEAR)
            dateBean.month = selectCal!!.get(Calendar.MONTH) + 1
            dateBean.day = selectCal!!.get(Calendar.DAY_OF_MONTH)
            dateAdapter.selectDay = dateBean
        }
        // cal is still in the selected day's month at this point, so the header matches the grid
        // that initDate builds below.
        tvCurrentMonth?.text = "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月"

        contentView.findViewById<View>(R.id.view_pre).setOnClickListener {
            cal.add(Calendar.MONTH, -1)
            initDate()
            dateAdapter.notifyDataSetChanged()
            tvCurrentMonth?.text = "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月"
        }
        contentView.findViewById<View>(R.id.view_next).setOnClickListener {
            cal.add(Calendar.MONTH, 1)
            initDate()
            dateAdapter.notifyDataSetChanged()
            tvCurrentMonth?.text = "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月"
        }

        initDate()

        setContentView(contentView)

        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    /**
     * With isShow true the dialog opens once data arrives. With false the grid already on screen
     * is rebuilt, which needs show() to have run first because dateAdapter is assigned there.
     * isFresh is passed unchanged to HomeService.getSellData.
     */
    fun getSellData(isShow: Boolean, isFresh: String) {
        val spf = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val endDate = dateFormat.format(spf.time)
        spf.add(Calendar.DATE, -30)
        // This uses the same 30-day offset back from today as startCal in initDate.
        val startDate = dateFormat.format(spf.time)
        HomeService.getSellData(startDate, endDate, isFresh).compose(ResponseTransformer.transform()).subscribe(object : HttpObserver<SellDataEntity>() {
            override fun onSucceed(result: SellDataEntity?) {
                // The list is cleared before adding, so a result without sell_data leaves every
                // cell in the window without an amount.
                sellAmountList.clear()
                result?.let {
                    it.sell_data?.let {
                        sellAmountList.addAll(it)
                    }
                }
                if (isShow) {
                    show()
                } else {
                    dateAdapter.notifyDataSetChanged()
                    initDate()
                }
            }
        })
    }

    fun setListener(l: SelectListener) {
        mListener = l
    }

    /**
     * onSelect gets the tapped day, and onUpdate fires when the refresh button is pressed.
     */
    interface SelectListener {
        fun onSelect(cal: Calendar)
        fun onUpdate()
    }
}
