package com.solsarex.saas.module.main

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.InOutExpensesChildEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView
import java.text.SimpleDateFormat
import java.util.Locale

class DataCenterManageFragment : LazyFragment(){

    lateinit var mPickView: TimePickerView
    var startDateBusiness: String = TimeUtil.date  //弹窗中选中的开始时间
    var startDateExpenses: String = TimeUtil.date
    var startDateDealProportion: String = TimeUtil.date    // 开始时间
    var endDateDealProportion: String = TimeUtil.date    // 结束时间
    private var customerDealAmountList = arrayListOf<InOutExpensesChildEntity?>()
    private var customerDealCountList = arrayListOf<InOutExpensesChildEntity?>()

    var startDateExpensesContrast: String = TimeUtil.getPastDate(6)  //弹窗中选中的开始时间
    var endDateExpensesContrast: String = TimeUtil.date  //弹窗中选中的结束时间

    var startDateOperateTrend: String = TimeUtil.getPastDate(6)  //弹窗中选中的开始时间
    var endDateOperateTrend: String = TimeUtil.date  //弹窗中选中的结束时间

    /**
     * A null or false value shows only the start date.
     */
    private fun setDealProportionTimeAttr(isShowEnd: Boolean?) {
        if (isShowEnd == true){
            view!!.findViewById<TextView>(R.id.tv_proportion_time).text =
                "日期： " + TimeUtil.convertTime(startDateDealProportion) + " - " + TimeUtil.convertTime(endDateDealProportion)
        } else {
            view!!.findViewById<TextView>(R.id.tv_proportion_time).text =
                "日期： " + TimeUtil.convertTime(startDateDealProportion)
        }
        // The colour span is keyed on the exact "： " separator, so the label text must keep that
        // full-width colon and space.
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_proportion_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    }

    fun setExpensesContrastTimeAttr(){
        view!!.findViewById<TextView>(R.id.tv_expenses_contrast_time).text = "日期： " + TimeUtil.convertTime(startDateExpensesContrast) + " - " + TimeUtil.convertTime(endDateExpensesContrast)
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_expenses_contrast_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    } // 设置支出对比时间属性

    fun setOperateTrendTimeAttr(){
        view!!.findViewById<TextView>(R.id.tv_operate_trend_time).text = "日期： " + TimeUtil.convertTime(startDateOperateTrend) + " - " + TimeUtil.convertTime(endDateOperateTrend)
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_operate_trend_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    } // 经营趋势属性

    /*** 时间选择弹窗  */
    private fun showCustomerDateDialog(type: Int) {
        //时间选择器
        var btnDateStartSelect: RoundTextView? = null
        var btnDateEndSelect: RoundTextView? = null
        // 0 means the start button is active and 1 means the end button. It defaults to 0, so
        // scrolling before any button is tapped edits the start date.
        var currentType = 0
        // The picker opens on the stored start date for this chart type. Unknown types open on
        // TimeUtil.date, and nothing is saved for them on finish.
        var selDate: String = when (type) {
            0 -> {
                startDateBusiness
            }
            1 -> {
                startDateExpenses
            }
            2 -> {
                startDateDealProportion
            }
            3 -> {
                startDateExpensesContrast
            }
            4 -> {
                startDateOperateTrend
            }
            else -> TimeUtil.date
        }
        val kv1 = TimePickerBuilder(
            context
        ) { _, _ -> }
            .setLayoutRes(
                R.layout.dialog_common_date_select
            ) { v ->
                btnDateStartSelect = v.findViewById(R.id.tv_start_date)
                btnDateEndSelect = v.findViewById(R.id.tv_end_date)
                // 0：正在选择开始时间，1：正在选择结束时间
                btnDateStartSelect?.setOnClickListener { currentType = 0 }
                btnDateEndSelect?.setOnClickListener { currentType = 1 }
                v.findViewById<View>(R.id.tv_cancel).setOnClickListener { mPickView.dismiss() }
                v.findViewById<View>(R.id.tv_finish).setOnClickListener {
                    // If the layout has no start or end button, today is used instead.
                    val start = btnDateStartSelect?.text?.toString() ?: TimeUtil.date
                    val end = btnDateEndSelect?.text?.toString() ?: TimeUtil.date
                    // Types 0 and 1 keep only the start date and do not refresh any label. Types
                    // 2–4 store both ends and redraw their date text.
                    when (type) {
                        0 -> startDateBusiness = start
                        1 -> startDateExpenses = start
                        2 -> {
                            startDateDealProportion = start
                            endDateDealProportion = end
                            setDealProportionTimeAttr(true)
                        }
                        3 -> {
                            startDateExpensesContrast = start
                            endDateExpensesContrast = end
                            setExpensesContrastTimeAttr()
                        }
                        4 -> {
                            startDateOperateTrend = start
                            endDateOperateTrend = end
                            setOperateTrendTimeAttr()
                        }
                    }
                    mPickView.dismiss()
                }
            }
            .setTimeSelectChangeListener { date ->
                val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
                // Each wheel change overwrites only the active button's text. Finish then reads
                // both buttons, so untouched buttons keep their initial layout text.
                if (currentType == 0) {
                    btnDateStartSelect?.text = dateStr
                } else {
                    btnDateEndSelect?.text = dateStr
                }
            }
            .setOutSideCancelable(false)
            .setDate(com.dralelin.cancertool.Util.TimeUtil.str2Calendar(selDate))
            .setTextColorCenter(ContextCompat.getColor(context!!, R.color.color_F40C0C))
            .setTextColorOut(ContextCompat.getColor(context!!, R.color.color_9CA3AF))
            .build()
        // This is assigned before show(), and the cancel and finish handlers read mPickView only
        // when clicked, so the lateinit is always set by then.
        mPickView = kv1
        mPickView.show()
    }
    private fun initPieView(pieView: PieChart) {
        pieView.setNoDataText("暂无数据")
        // Slices are drawn as percentages of the total rate, which matches the "%" appended by the
        // value formatter.
        pieView.setUsePercentValues(true)
        pieView.description.isEnabled = false
        pieView.setExtraOffsets(20f, 10f, 20f, 10f)
        pieView.dragDecelerationFrictionCoef = 0.95f
        pieView.isDrawHoleEnabled = true
        pieView.setHoleColor(Color.WHITE)
        pieView.setTransparentCircleColor(Color.WHITE)
        pieView.setTransparentCircleAlpha(110)
        pieView.holeRadius = 70f
        // A radius of 0 removes the translucent ring around the hole.
        pieView.transparentCircleRadius = 0f
        // Only the deal-proportion chart shows center text. Other charts get none even if
        // centerText is set.
        pieView.setDrawCenterText(pieView.id == R.id.pie_deal_proportion)
        pieView.setCenterTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))
        pieView.centerTextSize = 10f
        pieView.rotationAngle = 0f
        pieView.isRotationEnabled = false
        // Users cannot select slices; highlighting is set from code only.
        pieView.isHighlightPerTapEnabled = false

        // 设置饼图动画
        pieView.animateY(1400, Easing.EaseInOutQuad)

        val l = pieView.legend // 底部图例描述
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP // 垂直位置
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT // 水平位置
        l.orientation = Legend.LegendOrientation.VERTICAL // 方向
        l.textSize = 12f // 字体大小
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        l.isEnabled = false // 隐藏底部图例模块
        pieView.setDrawEntryLabels(false)
        pieView.setEntryLabelColor(Color.BLACK)
        pieView.setEntryLabelTextSize(12f) // 字体大小
    }
    /**
     * 生成饼图中心文字
     */
    private fun generateCenterSpannableText(): SpannableString {
        val amountStr: Double
        val s: SpannableString
        // Amount totals are shown with 2 decimals and customer counts with 0 decimals.
        if (view!!.findViewById<RadioButton>(R.id.rb_deal_amount).isChecked) {
            amountStr = customerDealAmountList.sumByDouble { amount ->
                NumberUtils.toDouble(amount?.amount)
            }
            val convertAmount = NumberUtils.toString(amountStr, 2)
            s = SpannableString("总成交金额(元)\n$convertAmount")
            // The three spans cover only the trailing number. For "1234.50" the prefix
            // "总成交金额(元)\n" is 9 chars, so the spans run from 9 to 16.
            s.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.color_111928)),
                s.length - convertAmount.length,
                s.length,
                0
            )
            s.setSpan(
                StyleSpan(Typeface.BOLD),
                s.length - convertAmount.length,
                s.length,
                0
            )
            s.setSpan(
                RelativeSizeSpan(1.2f),
                s.length - convertAmount.length,
                s.length,
                0
            )
        } else {
            val countedSum = customerDealCountList.sumByDouble { amount ->
                NumberUtils.toDouble(amount?.amount)
            }
            val convertNum = NumberUtils.toString(countedSum, 0)
            s = SpannableString("总客户人数\n$convertNum")
            s.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.color_111928)),
                s.length - convertNum.length,
                s.length,
                0
            )
            s.setSpan(
                StyleSpan(Typeface.BOLD),
                s.length - convertNum.length,
                s.length,
                0
            )
            s.setSpan(
                RelativeSizeSpan(1.2f),
                s.length - convertNum.length,
                s.length,
                0
            )
        }

        return s
    }

    private fun setPieChartData(
        list: List<InOutExpensesChildEntity?>,
        pieView: PieChart,
        type: Int
    ) {
        val entities = ArrayList<PieEntry>()
        val amountSum = list.sumByDouble { amount ->
            NumberUtils.toDouble(amount?.amount)
        }
        for (i in list.indices) {
            // Slices are filtered by amount but sized by rate. An item with a non-zero rate and
            // zero amount is dropped. If every amount is zero or unparsable, the grey placeholder
            // is shown.
            if (NumberUtils.toDouble(list[i]?.amount) != 0.0) {
                entities.add(
                    PieEntry(NumberUtils.toFloat(list[i]?.rate), list[i]?.name)
                )
            }
        }
        if (entities.isEmpty()) { // 当数据为空时，显示空图表
            this.showEmptyPieChart(type, pieView)
        } else {
            // Type 1 toggles the capital empty overlay; every other type uses the proportion
            // overlay. showEmptyPieChart uses the same split.
            if (type == 1) {
                view!!.findViewById<LinearLayout>(R.id.view_center_empty_capital).visibility = View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.view_center_empty_proportion).visibility = View.GONE
            }
            val dataSet = PieDataSet(entities, "")
            dataSet.setDrawIcons(false)
            dataSet.sliceSpace = 0f
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 5f

            // 按名称分配颜色，并找出占比最大的一项
            val colors = ArrayList<Int>()
            // This index is into entities, not list, because zero-amount items are skipped. Ties
            // keep the first item, and if no rate is above 0 the first slice is highlighted.
            var highlightIndex = 0
            var maxRate = 0f
            for (i in entities.indices) {
                val currentEntry = entities[i]
                if (currentEntry.value > maxRate){
                    maxRate = currentEntry.value
                    highlightIndex = i
                }
                // One colour is added per entry in entry order, so colors lines up with the
                // slices. Unknown labels reuse the first red.
                when (currentEntry.label) {
                    "销售实收", "采购支出", "老客户成交金额", "成交老客户数" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_F75555))
                    }
                    "赊销还款", "销售退款", "新增客户成交金额", "新增成交客户数" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_FB8451))
                    }
                    "折扣金额", "采购付款", "散客成交金额" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_FFD168))
                    }
                    "采购退货", "代卖结算" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_3FC191))
                    }
                    "其它收入", "退筐押金" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_5588FD))
                    }
                    "其它支出" -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_BA68DC))
                    }
                    else -> {
                        colors.add(ContextCompat.getColor(context!!, R.color.color_F75555))
                    }
                }
            }

            dataSet.colors = colors
            dataSet.setDrawValues(false)
            dataSet.valueLinePart1OffsetPercentage = 80f
            dataSet.valueLinePart1Length = 1.3f
            dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            dataSet.valueLinePart2Length = 0.8f
            dataSet.valueLineColor = Color.LTGRAY
            dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            dataSet.isHighlightEnabled = true

            val data = PieData(dataSet)
            data.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return NumberUtils.toString(value, 2) + "%"
                }
            })
            data.setValueTextSize(11f)
            data.setValueTextColor(Color.BLACK)
            pieView.data = data

            // 高亮占比最大的一项
            pieView.highlightValues(arrayOf(Highlight(highlightIndex.toFloat(), 0, 0)))

            // 客流数据处理
            if (pieView.id == R.id.pie_deal_proportion) {
                // The center text is rebuilt after the data is set. It depends on the amount/count
                // radio button, not on the list passed in here.
                pieView.centerText = generateCenterSpannableText()
            }
            pieView.invalidate()
        }
    }

    private fun showEmptyPieChart(type: Int, pieView: PieChart) {
        if (type == 1) {
            view!!.findViewById<LinearLayout>(R.id.view_center_empty_capital).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.view_center_empty_proportion).visibility = View.VISIBLE
        }
        val entities = ArrayList<PieEntry>()
        // A single 100 slice fills the ring in grey as a placeholder.
        entities.add(PieEntry(100f, ""))

        val dataSet = PieDataSet(entities, "")
        dataSet.color = Color.parseColor("#E9E9E9")
        val data = PieData(dataSet)
        // A tiny value text in the slice colour keeps the placeholder's value from showing.
        data.setValueTextSize(1f)
        data.setValueTextColor(Color.parseColor("#E9E9E9"))

        pieView.data = data
        pieView.invalidate()
        pieView.isHighlightPerTapEnabled = false
        pieView.notifyDataSetChanged()
        // This clears any total left from earlier data, so the empty overlay is not covered.
        pieView.centerText = ""
    }
}
