package com.solsarex.saas.module.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.github.mikephil.charting.data.Entry
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.DataCenterInOutCompareEntity
import com.solsarex.saas.entity.DataCenterOperateTrendEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.DescriptionDataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.dialog.CommonDescriptionDialog
import com.solsarex.saas.view.dialog.ProfessionalOpenTipDialog
import com.solsarex.saas.view.pop.CommonFilterSelectPop
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

class DataCenterManageFragment : LazyFragment() {

    /**
     * This is 0 until setVersionType is called. Versions 4 and 5 change which flags and profit
     * views are shown.
     */
    private var versionType = 0

    /**
     * 运营趋势类型
     */
    private var operateTrendTypeId = "0"

    var startDateBusiness = TimeUtil.getDate()
    var endDateBusiness = TimeUtil.getDate()

    /**
     * 消费情况
     */
    var startDateExpenses = TimeUtil.getDate()
    var endDateExpenses = TimeUtil.getDate()

    /**
     * 消费收支对比
     */
    private var timeTypeExpensesContrast = "1"
    /**
     * This is sent only once timeTypeExpensesContrast is "4", and the initial type is "1".
     */
    var startDateExpensesContrast = TimeUtil.getPastDate(6)
    var endDateExpensesContrast = TimeUtil.getDate()

    /**
     * 运营趋势
     */
    private var timeTypeOperateTrend = "1"
    var startDateOperateTrend = TimeUtil.getPastDate(6)
    var endDateOperateTrend = TimeUtil.getDate()
    
    /**
     * 获取收支对比数据
     */
    fun getInOutCompareData(showProgress: Boolean? = false) {
        // Dates are sent only for time type "4". Every other type passes null for both, so the
        // stored dates are ignored for preset ranges.
        DataCenterService.getInOutCompareData(
            timeTypeExpensesContrast,
            if (timeTypeExpensesContrast == "4") startDateExpensesContrast else null,
            if (timeTypeExpensesContrast == "4") endDateExpensesContrast else null
        )
            .compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<DataCenterInOutCompareEntity>() {

                override fun onSucceed(t: DataCenterInOutCompareEntity?) {
                    t?.run {
                        val totalInEntryList = arrayListOf<Entry>()
                        val totalOutEntryList = arrayListOf<Entry>()
                        val dateList = arrayListOf<String>()
                        // The x value is the list position, not the date. Point i of the in-series
                        // and point i of the out-series share an x only because each list is
                        // indexed from zero.
                        in_data?.forEachIndexed { index, dataEntity ->
                            totalInEntryList.add(Entry(index.toFloat(), NumberUtils.toFloat(dataEntity.amount)))
                            // Axis labels come from in_data alone. If out_data is longer, its
                            // extra points have no label. If in_data is null, no labels are built.
                            dateList.add(TimeUtil.convertTime3(dataEntity.tdate))
                        }
                        out_data?.forEachIndexed { index, dataEntity ->
                            totalOutEntryList.add(Entry(index.toFloat(), NumberUtils.toFloat(dataEntity.amount)))
                        }
                        setExpensesContrastLineChartData(dateList, totalInEntryList, totalOutEntryList)
                    }
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?,
                    t: DataCenterInOutCompareEntity?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    // Code 104 is handled after the base handling has run. It switches the page to
                    // the permission prompt.
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                override fun showProgressDialog(): Context? {
                    // A null or false showProgress gives no dialog. Only an explicit true passes a
                    // context.
                    return if (showProgress == true) this@DataCenterManageFragment.context else null
                }

            })
        
        
    }
    
    /**
     * 运营趋势数据
     */
    fun getRunTrendData(showProgress: Boolean? = false) {
        DataCenterService.getRunTrendData(
            timeTypeOperateTrend,
            if (timeTypeOperateTrend == "4") startDateOperateTrend else null,
            if (timeTypeOperateTrend == "4") endDateOperateTrend else null
        )
            .compose(ResponseTransformer.transform())
            .compose(this.bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<DataCenterOperateTrendEntity>>() {

                override fun onSucceed(t: ListData<DataCenterOperateTrendEntity>?) {
                    // Both adapters are cleared before the response is read. A null result or null
                    // list therefore leaves both empty instead of showing stale rows.
                    operateTrendTimeAdapter.data.clear()
                    operateTrendAdapter.data.clear()
                    t?.run {
                        list?.forEach {
                            // tdate is overwritten in place before it is added. The row entity
                            // then holds the converted text, and each label stays at the same
                            // index as its row. The !! throws if the conversion returns null.
                            it.tdate = TimeUtil.convertTime3(it.tdate)
                            operateTrendTimeAdapter.data.add(it.tdate!!)
                            operateTrendAdapter.data.add(it)
                        }
                    }
                    operateTrendTimeAdapter.notifyDataSetChanged()
                    operateTrendAdapter.notifyDataSetChanged()

                    val size = operateTrendAdapter.data.size
                    // One to four rows get a 60dp bottom padding. Zero rows, or five or more, get
                    // 12dp.
                    if (1 <= size && size <= 4) {
                        // view!! throws if this callback runs when the fragment has no view.
                        this@DataCenterManageFragment.view!!.findViewById<RoundLinearLayout>(R.id.ll_operate_trend_root)
                            .setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(60f))
                    } else {
                        this@DataCenterManageFragment.view!!.findViewById<RoundLinearLayout>(R.id.ll_operate_trend_root)
                            .setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f))
                    }
                    setOperateTrendLineChartData()
                }

                override fun onApiException(
                    context: Context?,
                    code: Int?,
                    errMsg: String?, t: ListData<DataCenterOperateTrendEntity>?
                ) {
                    super.onApiException(context, code, errMsg, t)
                    if (code == 104) {
                        showPermissionPromptView()
                    }
                }

                override fun showProgressDialog(): Context? {
                    return if (showProgress == true) this@DataCenterManageFragment.context else null
                }
                
            })
        
        
    }

    /**
     * 显示权限不足提示
     */
    private fun showPermissionPromptView() {
        // The prompt is applied only while ll_root is GONE. When both requests return 104, the
        // second call does nothing. setVersionType hides ll_root again.
        if (view!!.findViewById<LinearLayout>(R.id.ll_root).visibility == View.GONE) {
            view!!.findViewById<LinearLayout>(R.id.ll_root).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.ll_root).setBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F9FBFC))
            view!!.findViewById<NestedScrollView>(R.id.nsv_view_professional).visibility = View.GONE
        }
    }

    /**
     * 清空其它单选按钮
     */
    private fun clearBusinessOtherRadioButton(rbList: List<RadioButton>, rb: RadioButton) {
        // Every button except rb is unchecked, and rb keeps its current state. If rb is not in the
        // list, all buttons are cleared.
        rbList.forEachIndexed { index, _ ->
            if (rb != rbList[index]) {
                rbList[index].isChecked = false
            }
        }
    }

    /**
     * 比较数据处理
     * @param compareView TextView
     * @param value String
     */
    private fun setCompareTextAttr(compareView: TextView, value: String) {
        // For example, "12.5" becomes "+12.5" in the positive color. A negative value is shown
        // as-is because it already carries its sign. A value equal to 0 is shown unchanged in the
        // neutral color.
        when {
            NumberUtils.toDouble(value) > 0 -> {
                compareView.text = "+$value"
                compareView.setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
            }
            NumberUtils.toDouble(value) < 0 -> {
                compareView.text = value
                compareView.setTextColor(ContextCompat.getColor(context!!, R.color.color_0CC276))
            }
            else -> {
                compareView.text = value
                compareView.setTextColor(ContextCompat.getColor(context!!, R.color.color_6B7280))
            }
        }
    }
    
    /**
     * 设置版本
     */
    fun setVersionType(versionType: Int) {
        this.versionType = versionType

        // This undoes showPermissionPromptView by showing the professional content again. view!!
        // throws if the view is not yet created.
        view!!.findViewById<LinearLayout>(R.id.ll_root)?.visibility = View.GONE
        view!!.findViewById<NestedScrollView>(R.id.nsv_view_professional)?.visibility = View.VISIBLE
        
        // Versions 4 and 5 both show the business-overview flags. All other flags show only for
        // version 4.
        view!!.findViewById<ImageView>(R.id.iv_year_business_flag)?.visibility = if (versionType == 4 || versionType == 5) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_business_flag)?.visibility = if (versionType == 4 || versionType == 5) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_year_expenses_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_expenses_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_year_proportion_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_proportion_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_three_month_expenses_contrast_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_expenses_contrast_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_three_month_operate_trend_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE
        view!!.findViewById<ImageView>(R.id.iv_custom_operate_trend_flag)?.visibility = if (versionType == 4) View.VISIBLE else View.GONE

        // 版本 5 隐藏利润指标
        view!!.findViewById<LinearLayout>(R.id.ll_business_overview_profit)?.visibility = if (versionType == 5) View.GONE else View.VISIBLE
        // Version 5 also hides the operate-trend profit label and the slide-more hint.
        view!!.findViewById<TextView>(R.id.tv_operate_trend_profit_label)?.visibility = if (versionType == 5) View.GONE else View.VISIBLE
        view!!.findViewById<RoundTextView>(R.id.tv_slide_left_more)?.visibility = if (versionType == 5) View.GONE else View.VISIBLE
    }

    private fun showProfessionalOpenTipDialog() {
        ProfessionalOpenTipDialog.newInstance().show(childFragmentManager, "professionalOpenTipDialog")
    }

    private fun showDescDialog(type: Int) {
        val dialog = CommonDescriptionDialog.newInstance(type)
        dialog.show(childFragmentManager, "dialog")
    }

    /**
     * 显示运营类型选择
     */
    private fun showOperateTrendTypeSelectPop() {
        val pop = CommonFilterSelectPop(context!!)
        // The flag is false only for version 5. Before setVersionType is called, versionType is 0
        // and the flag is true.
        val list = DescriptionDataUtils.getOperateTrendTypeList(versionType != 5)

        val adapter = CommonFilterSelectAdapter(list)
        adapter.setSelectId(operateTrendTypeId)
        pop.setAdapter(adapter)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = adapter.getItem(position) as CommonFilterSelectEntity
                // A null id falls back to "0", the initial type. The chart is redrawn from the
                // rows already loaded, and no request is made.
                operateTrendTypeId = entity.id ?: "0"
                this@DataCenterManageFragment.view!!.findViewById<TextView>(R.id.tv_operate_trend_type).text = entity.name
                setOperateTrendLineChartData()
                pop.dismiss()
            }
        })

        // The pop is anchored to the type label, which is the text updated on selection.
        pop.show(view!!.findViewById<TextView>(R.id.tv_operate_trend_type))
    }

    /**
     * 设置经营概况时间属性
     */
    private fun setBusinessOverviewTimeAttr(isShowEnd: Boolean? = true) {
        // A null or false value shows only the start date.
        if (isShowEnd == true) {
            view!!.findViewById<TextView>(R.id.tv_business_overview_time).text = "日期： ${TimeUtil.convertTime(startDateBusiness)} - ${TimeUtil.convertTime(endDateBusiness)}"
        } else {
            view!!.findViewById<TextView>(R.id.tv_business_overview_time).text = "日期： ${TimeUtil.convertTime(startDateBusiness)}"
        }
        // Only the text after "： " is recolored, so the label prefix keeps its own color.
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_business_overview_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    }

    /**
     * 设置消费情况时间属性
     */
    private fun setExpensesTimeAttr(isShowEnd: Boolean? = true) {
        if (isShowEnd == true) {
            view!!.findViewById<TextView>(R.id.tv_expenses_time).text = "日期： ${TimeUtil.convertTime(startDateExpenses)} - ${TimeUtil.convertTime(endDateExpenses)}"
        } else {
            view!!.findViewById<TextView>(R.id.tv_expenses_time).text = "日期： ${TimeUtil.convertTime(startDateExpenses)}"
        }
        SpanUtil.setTextColorSpanAfter(view!!.findViewById<TextView>(R.id.tv_expenses_time), ContextCompat.getColor(context!!, R.color.color_1F2A37), "： ")
    }
}
