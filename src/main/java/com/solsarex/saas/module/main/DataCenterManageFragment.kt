package com.solsarex.saas.module.main

import android.widget.RadioButton
import com.bigkoo.pickerview.view.TimePickerView
import com.solsarex.saas.adapter.DataCenterCustomerDealProportionAdapter
import com.solsarex.saas.adapter.DataCenterOperateTrendAdapter
import com.solsarex.saas.adapter.DataCenterOperateTrendTimeAdapter
import com.solsarex.saas.adapter.DateCenterExpensesConstituteAdapter
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.entity.InOutExpensesChildEntity
import com.solsarex.saas.util.TimeUtil

/**
 * Each panel keeps its own time type and start and end dates, so changing one panel's range leaves
 * the others as they are.
 */
class DataCenterManageFragment : LazyFragment() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var mPickView: TimePickerView

    private var versionType = 0

    // 经营趋势类型id
    private var operateTrendTypeId = "0"

    // 营业构成时间类型
    private var timeTypeBusiness = "1"
    // 营业构成开始时间
    var startDateBusiness: String = TimeUtil.getDate()
    // 营业构成结束时间
    var endDateBusiness = TimeUtil.getDate()

    // 收支时间类型
    private var timeTypeExpenses = "1"

    // 费用构成开始时间
    var startDateExpenses = TimeUtil.getDate()
    // 费用构成结束时间
    var endDateExpenses = TimeUtil.getDate()

    /**
     * Built on first access rather than with the fragment, starting from an empty list.
     */
    private val expensesConstituteAdapter by lazy {
        DateCenterExpensesConstituteAdapter(
            ArrayList(), false)
    }

    /**
     * Income and expense lists are held apart from the adapter's own list.
     */
    private var inComeList = ArrayList<InOutExpensesChildEntity>()
    private var outComeList = ArrayList<InOutExpensesChildEntity>()

    // 成交时间类型
    private var timeTypeDealProportion = "1"

    // 成交比例开始时间
    var startDateDealProportion = TimeUtil.getDate()
    // 成交比例结束时间
    var endDateDealProportion = TimeUtil.getDate()

    private val customerDealProportionAdapter by lazy {
        DataCenterCustomerDealProportionAdapter(
            ArrayList(), false)
    }

    private var customerDealAmountList = ArrayList<InOutExpensesChildEntity>()
    private var customerDealCountList = ArrayList<InOutExpensesChildEntity>()


    // 收支对比时间类型
    private var timeTypeExpensesContrast = "1"

    // 开始时间
    var startDateExpensesContrast: String = TimeUtil.getPastDate(6)
    // 结束时间
    var endDateExpensesContrast = TimeUtil.getDate()


    // 经营趋势时间类型
    private var timeTypeOperateTrend = "1"

    // 经营趋势开始时间
    var startDateOperateTrend: String = TimeUtil.getPastDate(6)
    // 经营趋势结束时间
    var endDateOperateTrend = TimeUtil.getDate()

    // 经营趋势数据
    private val operateTrendAdapter by lazy {
        DataCenterOperateTrendAdapter(ArrayList(), false)
    }

    // 经营趋势时间数据
    private val operateTrendTimeAdapter by lazy {
        DataCenterOperateTrendTimeAdapter(ArrayList())
    }

    /**
     * Each panel has its own list of radio buttons, kept apart from the others.
     */
    private var businessRadioList = ArrayList<RadioButton>()
    private var expensesRadioList = ArrayList<RadioButton>()
    private var proportionRadioList = ArrayList<RadioButton>()
    private var expensesContrastRadioList = ArrayList<RadioButton>()
    private var operateTrendRadioList = ArrayList<RadioButton>()

}
