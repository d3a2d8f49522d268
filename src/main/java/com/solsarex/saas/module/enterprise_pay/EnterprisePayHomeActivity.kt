/*
 * Shows the enterprise-payment home screen: the total deal amount and count, plus a line chart of
 * per-date amounts or counts. onCreate wires the click handlers first and then makes one overview
 * request. The response fills totalEntity and three parallel lists that share an index.
 * setLineChartData then draws whichever series isAmount selects. A saved preference decides
 * whether the totals are shown or masked, and the eye icon flips that preference.
 */
package com.solsarex.saas.module.enterprise_pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.EnterprisePayFundOverviewEntity
import com.solsarex.saas.module.log.payment.CollectionMoneySumaryActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.service.EntPayService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.LineCustomMarkerView
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.Serializable

/**
 * 企业支付首页
 */
class EnterprisePayHomeActivity : Base2Activity() {

    /**
     * Keeps the last total so the eye toggle can restore the real figures after they were masked.
     * It stays null until the request succeeds, so un-masking before then shows no values.
     */
    private var totalEntity: EnterprisePayFundOverviewEntity.EnterprisePayDataEntity? = null
    /**
     * Marks which series the chart shows: true means amounts (marker type 0), false means counts
     * (marker type 1). Each label handler checks this flag and then flips it.
     */
    private var isAmount = true
    /**
     * Index i here labels x = i in both entry lists. All three lists are only ever appended to,
     * and only in onSucceed, so they grow in step.
     */
    private var dateList: ArrayList<String> = ArrayList()
    private var dealAmountList: ArrayList<Entry> = ArrayList()
    private var dealCountList: ArrayList<Entry> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterprise_pay_home)

        // The click handlers are set before the request starts, so a tap that comes before the
        // response still finds its handler. It then works on empty lists and a null total.
        initView()
        getFinancialOverview()
    }

    private fun initView() {
        // The help and info rows open the same web-page activity. They differ only in the URL,
        // title and type extras, and both pass the current HTTP headers as a Serializable extra.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_help).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ScanPayApplyActivity::class.java)
            intent.putExtra("url", Constant.ENTERPRISE_PAY_APPLY_HELP_CENTER)
            intent.putExtra("title", "帮助中心")
            intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_info).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ScanPayApplyActivity::class.java)
            intent.putExtra("url", Constant.ENTERPRISE_PAY_APPLY_INFO)
            intent.putExtra("title", "入驻信息")
            intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.iv_see).setOnClickListener {
            // The preference defaults to true, so totals are shown until the user hides them once.
            // The choice is saved, so it carries over to later visits, where onSucceed reads it
            // again.
            if (SpUtils.getBoolean("sp_ent_pay_data_is_see", true)) {
                findViewById<ImageView>(R.id.iv_see).setImageResource(R.mipmap.data_see_no)
                findViewById<TextView>(R.id.tv_deal_amount).text = "*****"
                findViewById<TextView>(R.id.tv_deal_count).text = "*****"
                SpUtils.put("sp_ent_pay_data_is_see", false)
            } else {
                findViewById<ImageView>(R.id.iv_see).setImageResource(R.mipmap.data_see)
                // Restores the figures from totalEntity rather than from the screen, since the
                // masked text has replaced the real values.
                findViewById<TextView>(R.id.tv_deal_amount).text = NumberUtils.addCommaDots(
                    NumberUtils.toStringDecimal(totalEntity?.amount)
                )
                findViewById<TextView>(R.id.tv_deal_count).text = totalEntity?.count
                SpUtils.put("sp_ent_pay_data_is_see", true)
            }
        }
        findViewById<TextView>(R.id.tv_look_detail).setOnClickListener {
            val intent = Intent(this, CollectionMoneySumaryActivity::class.java)
            intent.putExtra("isEntPay", true)
            startActivity(intent)
        }
        findViewById<RoundTextView>(R.id.tv_amount_label).setOnClickListener {
            // Tapping the label that is already selected does nothing, so the flag is not flipped
            // and the chart is not rebuilt for no reason.
            if (isAmount) {
                return@setOnClickListener
            }
            findViewById<RoundTextView>(R.id.tv_amount_label).setRvBackgroundColor(
                ContextCompat.getColor(this, R.color.color_0088ff)
            )
            findViewById<RoundTextView>(R.id.tv_amount_label).setTextColor(
                ContextCompat.getColor(this, R.color.color_white)
            )
            findViewById<RoundTextView>(R.id.tv_count_label).setRvBackgroundColor(
                ContextCompat.getColor(this, R.color.transparent)
            )
            findViewById<RoundTextView>(R.id.tv_count_label).setTextColor(
                ContextCompat.getColor(this, R.color.color_0088ff)
            )
            // The flag flips only after the colors swap, so the selected label ends up filled blue
            // with white text and the other one transparent with blue text.
            isAmount = !isAmount
            setLineChartData(dealAmountList, dateList, 0)
        }
        findViewById<RoundTextView>(R.id.tv_count_label).setOnClickListener {
            // This mirrors the amount handler. It only acts when amounts are showing, then
            // switches to the count series with marker type 1.
            if (!isAmount) {
                return@setOnClickListener
            }
            findViewById<RoundTextView>(R.id.tv_amount_label).setRvBackgroundColor(
                ContextCompat.getColor(this, R.color.transparent)
            )
            findViewById<RoundTextView>(R.id.tv_amount_label).setTextColor(
                ContextCompat.getColor(this, R.color.color_0088ff)
            )
            findViewById<RoundTextView>(R.id.tv_count_label).setRvBackgroundColor(
                ContextCompat.getColor(this, R.color.color_0088ff)
            )
            findViewById<RoundTextView>(R.id.tv_count_label).setTextColor(
                ContextCompat.getColor(this, R.color.color_white)
            )
            isAmount = !isAmount
            setLineChartData(dealCountList, dateList, 1)
        }
        // This text shows while the chart has no data, including the time before the first
        // setLineChartData call.
        findViewById<LineChart>(R.id.line_chart).setNoDataText("暂无数据")
    }

    private fun getFinancialOverview() {
        // The two nulls are passed straight through to the service. bindUntilDestroy ties the
        // subscription to this activity's lifecycle.
        EntPayService.getFinancialOverview(null, null)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<EnterprisePayFundOverviewEntity>() {
                // Returning this activity gives HttpObserver a context, presumably for showing its
                // progress dialog while the request runs.
                override fun showProgressDialog(): Context {
                    return this@EnterprisePayHomeActivity
                }

                override fun onSucceed(t: EnterprisePayFundOverviewEntity?) {
                    t?.let {
                        totalEntity = it.total
                        // Applies the same saved preference as the eye handler, so the first
                        // render matches the last choice the user made.
                        if (SpUtils.getBoolean("sp_ent_pay_data_is_see", true)) {
                            findViewById<ImageView>(R.id.iv_see).setImageResource(R.mipmap.data_see)
                            findViewById<TextView>(R.id.tv_deal_amount).text =
                                NumberUtils.addCommaDots(NumberUtils.toStringDecimal(totalEntity?.amount))
                            findViewById<TextView>(R.id.tv_deal_count).text = totalEntity?.count
                        } else {
                            findViewById<ImageView>(R.id.iv_see)
                                .setImageResource(R.mipmap.data_see_no)
                            findViewById<TextView>(R.id.tv_deal_amount).text = "*****"
                            findViewById<TextView>(R.id.tv_deal_count).text = "*****"
                        }
                        // Each item becomes one point at x = its position. For example, the third
                        // item gives Entry(2f, amount) and Entry(2f, count) and adds its tdate at
                        // dateList[2]. A null tdate is stored as an empty string so the indexes
                        // stay aligned.
                        it.list?.let { listData ->
                            listData.forEachIndexed { index, entity ->
                                dateList.add(entity.tdate ?: "")
                                dealAmountList.add(
                                    Entry(
                                        index.toFloat(),
                                        NumberUtils.toFloat(entity.amount)
                                    )
                                )
                                dealCountList.add(
                                    Entry(
                                        index.toFloat(),
                                        NumberUtils.toFloat(entity.count)
                                    )
                                )
                            }
                        }
                    }
                    // This runs even when t is null, so the chart is still set up, just with
                    // whatever the lists hold, possibly nothing. It always starts on amounts,
                    // which matches isAmount's initial value of true.
                    setLineChartData(dealAmountList, dateList, 0)
                }
            })
    }

    /**
     * 设置折线图
     */
    private fun setLineChartData(entries: ArrayList<Entry>, dateList: ArrayList<String>, type: Int) {
        // The whole chart is configured again on every call, so switching series fully replaces
        // the data set, formatter and marker.
        findViewById<LineChart>(R.id.line_chart).setScaleEnabled(true) //设置是否可以手势缩放图表
        findViewById<LineChart>(R.id.line_chart).setTouchEnabled(true) //设置是否可以手势点击事件
        findViewById<LineChart>(R.id.line_chart).setPinchZoom(false) //设置是否可以手势双指缩放
        //描述
        val description = Description()
        description.isEnabled = false
        findViewById<LineChart>(R.id.line_chart).setDescription(description)
        //图例
        findViewById<LineChart>(R.id.line_chart).legend.isEnabled = false
        //禁止右边的Y轴
        findViewById<LineChart>(R.id.line_chart).axisRight.isEnabled = false

        //左边的Y轴
        val yAxis = findViewById<LineChart>(R.id.line_chart).axisLeft
        yAxis.axisLineColor = ContextCompat.getColor(this, R.color.color_e1)
        //设置Y轴标签数量
        yAxis.setLabelCount(7, false)
        // Pinning the axis minimum at 0 keeps small or flat series from floating above the
        // baseline.
        yAxis.axisMinimum = 0f
        // 文字样式
        yAxis.textSize = 11f
        yAxis.textColor = ContextCompat.getColor(this, R.color.color_88)
        yAxis.xOffset = 10F
        //设置横向坐标线
        yAxis.gridColor = ContextCompat.getColor(this, R.color.color_eb)
        yAxis.gridLineWidth = 0.5f

        //底部的X轴
        val xAxis = findViewById<LineChart>(R.id.line_chart).xAxis
        xAxis.axisLineColor = ContextCompat.getColor(this, R.color.color_e1)
        // 设置X 轴的标签数量
        xAxis.setLabelCount(7, false)
        // 开启轴的线
        xAxis.setDrawAxisLine(true)
        // 设置X 轴的轴宽
        xAxis.axisLineWidth = 1f
        // 设置轴的颜色
        xAxis.axisLineColor = ContextCompat.getColor(this, R.color.color_e1)
        // 字样样式
        xAxis.textSize = 11f
        xAxis.textColor = ContextCompat.getColor(this, R.color.color_88)
        xAxis.labelRotationAngle = 0F
        // Together with a granularity of 1, labels land only on whole x values, which the
        // formatter below maps back to dates.
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        //关闭每一条竖向列
        xAxis.setDrawGridLines(false)
        // 设置X 轴的间距
        xAxis.granularity = 1f
        // X 轴数值转换器
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // The float x is cut to an index, so 3.0 gives dateList[3]. Any position outside
                // the list gives an empty label instead of an out-of-bounds error.
                val index = value.toInt()
                return if (index < dateList.size && index >= 0) {
                    dateList[index]
                } else {
                    ""
                }
            }
        }
        //点击的MarkerView
        val mv = LineCustomMarkerView(this, type)
        // The marker gets the same type as the series, so it can show the tapped point as an
        // amount or a count.
        mv.setChartView(findViewById(R.id.line_chart))
        findViewById<LineChart>(R.id.line_chart).marker = mv

        // 曲线实体类
        val lineDataSet = LineDataSet(entries, "第一条数据")
        //设置拐点大小
        lineDataSet.circleRadius = 3f
        //线条宽度
        lineDataSet.lineWidth = 1f
        //设置点数据不显示
        lineDataSet.setDrawValues(false)
        //设置拐点空心
        lineDataSet.setDrawCircleHole(true)
        //设置拐点的颜色
        lineDataSet.setCircleColors(ContextCompat.getColor(this, R.color.color_0088ff))
        //设置填充色
        lineDataSet.fillDrawable = ContextCompat.getDrawable(this, R.drawable.shape_enterprise_pay_home_gradient_bg)
        // Cubic Bezier mode with an intensity of 0.2 smooths the line between the points.
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        lineDataSet.cubicIntensity = 0.2f
        //设置填充
        lineDataSet.setDrawFilled(true)
        //线条的颜色
        lineDataSet.color = ContextCompat.getColor(this, R.color.color_0088ff)
        //启动高亮显示功能
        lineDataSet.isHighlightEnabled = true
        //设置高亮线的宽度
        lineDataSet.highlightLineWidth = 1f
        //设置十字坐标水平线的颜色
        lineDataSet.highLightColor = ContextCompat.getColor(this, R.color.color_transparent)

        //显示图表
        findViewById<LineChart>(R.id.line_chart).visibility = View.VISIBLE
        // A single data set is wrapped and assigned. invalidate then forces the chart to redraw
        // with it.
        val mLineData = LineData(lineDataSet)
        //设置图表数据
        findViewById<LineChart>(R.id.line_chart).data = mLineData
        findViewById<LineChart>(R.id.line_chart).invalidate()
    }

    companion object {
        fun start(context: Context?) {
            // Returns without starting anything when the context is null.
            val intent = Intent(context ?: return, EnterprisePayHomeActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
