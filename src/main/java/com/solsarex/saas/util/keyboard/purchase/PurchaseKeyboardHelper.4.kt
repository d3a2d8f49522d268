package com.solsarex.saas.util.keyboard.purchase

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchLinearLayout
import com.solsarex.saas.view.pop.ProductLevelSelectPop

class PurchaseKeyboardHelper(context: Context) : AlertDialog(context), View.OnFocusChangeListener {
    private var mContext: RxAppCompatActivity? = null
    private var item: ProductBean? = null
    private var is_fixed: String? = null
    lateinit var ll_bg_package: TouchLinearLayout
    lateinit var ll_bg_weight: TouchLinearLayout
    lateinit var ll_bg_tare: TouchLinearLayout
    lateinit var ll_bg_price: TouchLinearLayout
    lateinit var ll_bg_commission: TouchLinearLayout
    lateinit var ll_bg_suggest_price: TouchLinearLayout
    lateinit var ll_bg_subtotal: TouchLinearLayout
    lateinit var ll_bg_share_fee: TouchLinearLayout
    lateinit var et_package: EditText
    lateinit var et_weight: EditText
    lateinit var et_tare: EditText
    lateinit var et_price: EditText
    lateinit var et_commission: EditText
    lateinit var et_suggest_price: EditText
    lateinit var et_share_fee: EditText
    lateinit var et_subtotal: EditText
    private lateinit var helperBase: KeyboardHelper_Base
    private var canEditPackage = false
    private var canEditWeight = false
    private var canEditTare = false
    private var canEditPrice = false
    private var canEditCommission = false
    private var canEditSuggestPrice = false
    private var canEditShareFee = false
    private var canEditSubtotal = false
    private var unitId: String? = null
    private var unitName: String? = null
    private var unitLevel: String? = null
    private var unitRelationMaster: String? = null
    private var isWeightChange: String? = null
    private var isPackageChange: String? = null
    private var isTareChange: String? = null
    private var isCommissionChange: String? = null
    private var isAmountChange: String? = null
    private var isSuggestPriceChange: String? = null
    private var isPriceChange: String? = null
    private var isCanEditAmount = false
    val Touch_package: String
    val Touch_weight: String
    val Touch_tare: String
    val Touch_price: String
    val Touch_commission: String
    val Touch_suggest_price: String
    val Touch_share_fee: String
    val Touch_amount: String

    private var currentFocusTag: String? = null

    /**
     * Fixed and multi-unit products need a quantity above 0, and calibration and bulk products
     * need a weight above 0, before the subtotal can be used. Any other type always passes.
     */
    private fun checkTotalEnable(): Boolean {
        if (TransformUtil.isFixed(item?.is_fixed) || TransformUtil.isFixedMultiUnit(item?.is_fixed)) {
            if (NumberUtils.toDouble(et_package.text.toString()) <= 0) {
                ToastUtil.show("使用小计功能时候，商品数量不能为0！")
                return false
            }
        }
        if (TransformUtil.isCalibration(item?.is_fixed) || TransformUtil.isBulk(item?.is_fixed)) {
            if (NumberUtils.toDouble(et_weight.text.toString()) <= 0) {
                ToastUtil.show("使用小计功能时候，商品重量不能为0！")
                return false
            }
        }
        return true
    }

    /**
     * Only gaining focus is handled, and it mirrors the flags set in touch. Losing focus clears
     * nothing, so a flag stays "1" once set.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {

            R.id.et_package -> {
                if (hasFocus) {
                    currentFocusTag = Touch_package
                    isPackageChange = "1"
                }
            }
            R.id.et_weight -> {
                if (hasFocus) {
                    currentFocusTag = Touch_weight
                    isWeightChange = "1"
                }
            }
            R.id.et_tare -> {
                if (hasFocus) {
                    currentFocusTag = Touch_tare
                    isTareChange = "1"
                }
            }
            R.id.et_price -> {
                if (hasFocus) {
                    currentFocusTag = Touch_price
                    // As in touch, price focus is recorded as an amount change while
                    // isCanEditAmount is set.
                    if (isCanEditAmount) {
                        isAmountChange = "1"
                    } else {
                        isPriceChange = "1"
                    }
                }
            }
            R.id.et_commission -> {
                if (hasFocus) {
                    currentFocusTag = Touch_commission
                    isCommissionChange = "1"
                }
            }
            R.id.et_suggest_price -> {
                if (hasFocus) {
                    currentFocusTag = Touch_suggest_price
                    isSuggestPriceChange = "1"
                }
            }
            R.id.et_subtotal -> {
                if (hasFocus) {
                    currentFocusTag = Touch_amount
                    isAmountChange = "1"
                }
            }
            R.id.et_share_fee -> {
                if (hasFocus) {
                    currentFocusTag = Touch_share_fee
                }
            }
        }
    }

    /**
     * Moves the highlight and the custom keyboard to the field named by tag. An unknown tag still
     * repaints every box but leaves the keyboard attached where it was.
     */
    fun touch(tag: String) {
        currentFocusTag = tag
        // Every box is first repainted by its editable flag, white or grey, so that only the box
        // chosen below keeps the red outline.
        ll_bg_package.setBackgroundResource(
            if (canEditPackage) R.drawable.shape_rec_str_2_e5e7eb_r8_white_bg
            else R.drawable.shape_rec_str_2_e5e7eb_r8_f9fafb_bg)
        ll_bg_weight.setBackgroundResource(
            if (canEditWeight) R.drawable.shape_rec_str_2_e5e7eb_r8_white_bg
            else R.drawable.shape_rec_str_2_e5e7eb_r8_f9fafb_bg)
        ll_bg_tare.setBackgroundResource(
            if (canEditTare) R.drawable.shape_rec_str_2_e5e7eb_r8_white_bg
            else R.drawable.shape_rec_str_2_e5e7eb_r8_f9fafb_bg)
        ll_bg_price.setBackgroundResource(
            if (canEditPrice) R.drawable.shape_rec_str_2_e5e7eb_r8_white_bg
            else R.drawable.shape_rec_str_2_e5e7eb_r8_f9fafb_bg)
        ll_bg_commission.setBackgroundResource(
            if (canEditCommission) R.drawable.shape_rec_str_2_e5e7eb_r8_white_bg
            else R.drawable.shape_rec_str_2_e5e7eb_r8_f9fafb_bg)
        ll_bg_suggest_price.setBackgroundResource(
            if (canEditSuggestPrice) R.drawable.shape_rec_str_2_e5e7eb_r8_white_bg
            else R.drawable.shape_rec_str_2_e5e7eb_r8_f9fafb_bg)
        ll_bg_share_fee.setBackgroundResource(
            if (canEditShareFee) R.drawable.shape_rec_str_2_e5e7eb_r8_white_bg
            else R.drawable.shape_rec_str_2_e5e7eb_r8_f9fafb_bg)
        ll_bg_subtotal.setBackgroundResource(
            if (canEditSubtotal) R.drawable.shape_rec_str_2_e5e7eb_r8_white_bg
            else R.drawable.shape_rec_str_2_e5e7eb_r8_f9fafb_bg)

        when (tag) {
            Touch_package -> {
                ll_bg_package.setBackgroundResource(R.drawable.shape_str_f40c0c_stroke_width_2dp_r8)
                helperBase.attachTo(et_package)
                isPackageChange = "1"
            }
            Touch_weight -> {
                ll_bg_weight.setBackgroundResource(R.drawable.shape_str_f40c0c_stroke_width_2dp_r8)
                helperBase.attachTo(et_weight)
                isWeightChange = "1"
            }
            Touch_tare -> {
                ll_bg_tare.setBackgroundResource(R.drawable.shape_str_f40c0c_stroke_width_2dp_r8)
                helperBase.attachTo(et_tare)
                isTareChange = "1"
            }
            Touch_price -> {
                ll_bg_price.setBackgroundResource(R.drawable.shape_str_f40c0c_stroke_width_2dp_r8)
                helperBase.attachTo(et_price)
                // When the amount is editable, touching the price field counts as an amount change
                // instead of a price change.
                if (isCanEditAmount) {
                    isAmountChange = "1"
                } else {
                    isPriceChange = "1"
                }
            }
            Touch_commission -> {
                ll_bg_commission.setBackgroundResource(R.drawable.shape_str_f40c0c_stroke_width_2dp_r8)
                helperBase.attachTo(et_commission)
                isCommissionChange = "1"
            }
            Touch_suggest_price -> {
                ll_bg_suggest_price.setBackgroundResource(R.drawable.shape_str_f40c0c_stroke_width_2dp_r8)
                helperBase.attachTo(et_suggest_price)
                isSuggestPriceChange = "1"
            }
            // Share fee is the only field that attaches the keyboard without setting a change
            // flag.
            Touch_share_fee -> {
                ll_bg_share_fee.setBackgroundResource(R.drawable.shape_str_f40c0c_stroke_width_2dp_r8)
                helperBase.attachTo(et_share_fee)
            }
            Touch_amount -> {
                ll_bg_subtotal.setBackgroundResource(R.drawable.shape_str_f40c0c_stroke_width_2dp_r8)
                helperBase.attachTo(et_subtotal)
                isAmountChange = "1"
            }
        }
    }

    /**
     * 弹出多单位选择
     */
    private fun showMultiUnitPopup(view: View, item: ProductBean?) {
        val spinnerPop = ProductLevelSelectPop(mContext)

        val unitList: MutableList<ProductBean.Unit> = arrayListOf()

        // Each unit is copied into a new Unit with only these four fields, so the adapter never
        // changes item's own unit_list entries. A null item or unit_list gives an empty list.
        item?.unit_list?.forEach {
            val unit = ProductBean.Unit()
            unit.unit_id = it.unit_id
            unit.name = it.name
            unit.level = it.level
            unit.relation_master = it.relation_master

            unitList.add(unit)
        }

        val adapter = ProductMultiUnitSelectAdapter(unitList)
        // The current level is passed in so the adapter can mark the unit already in use.
        adapter.setSelectUnitLevel(unitLevel)
        spinnerPop.setAdapter(adapter)
        spinnerPop.show(view)
        adapter.setOnItemClickListener { clickedAdapter, clickedView, position ->
            val selectedUnit = clickedAdapter.getItem(position) as ProductBean.Unit?

            //原来单位位数和现在单位位数比较
            if (unitLevel == selectedUnit?.level) {
                // Picking the unit that is already selected only closes the popup, so quantity and
                // suggested price keep their values.
                spinnerPop.dismiss()
                return@setOnItemClickListener
            }
            // Ratio of the old unit's relation_master to the new one's; for example, 10 over 1
            // gives 10. It must be worked out before unitRelationMaster is overwritten below, and
            // countCommission gets it while the old unit fields still hold.
            val relationMaster = NumberUtils.div(NumberUtils.toString(unitRelationMaster), NumberUtils.toString(selectedUnit?.relation_master))
            val relationMasterStr = NumberUtils.toStringDecimal(relationMaster)
            countCommission(relationMasterStr)

            unitLevel = selectedUnit?.level
            unitId = selectedUnit?.unit_id
            unitRelationMaster = selectedUnit?.relation_master
            unitName = selectedUnit?.name

            setPackageUnit(selectedUnit?.name)
            //更改单位之后重置数量或建议价为0
            if ("1" == unitLevel) {
                // Level "1" resets the quantity and any other level resets the suggested price, so
                // no value entered in the old unit is carried over.
                setPackageNum("0")
            } else {
                setSuggest_price("0")
            }
            // Views and the input filter are refreshed for the new unit before count()
            // recalculates, so the totals use the reset value.
            refreshInputView()
            //更改输入单位之后重置键盘小数位数过滤器
            setNumberInputFilter()
            count()
            spinnerPop.dismiss()
        }
    }

    /**
     * 配置数字输入键盘精度
     */
    private fun setNumberInputFilter() {
        // Quantity takes integers only for a level "1" unit on a multi-unit fixed product; every
        // other case floors to 2 decimals. This reads the is_fixed field, not item?.is_fixed.
        val filters: Array<InputFilter> = if (unitLevel == "1" && TransformUtil.isFixedMultiUnit(is_fixed)) {
            arrayOf(IntegerValueFilter())
        } else {
            arrayOf(FloorValueFilter().setDigits(2))
        }

        // Assigning the array replaces every filter already on et_package, not just an earlier
        // precision filter.
        et_package.filters = filters
    }

}
