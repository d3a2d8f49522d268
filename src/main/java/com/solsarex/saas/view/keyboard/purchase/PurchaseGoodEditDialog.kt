/*
 * Edits one purchase line item in a bottom sheet: quantity, weight, tare, unit price, commission,
 * suggested price, subtotal, share fee and source batch code. The entered values go back to the
 * caller through OnClickListener. showDialogForPurchase stores the caller's flags, then initView
 * binds views and installs filters and recalculation watchers, and initData fills the fields
 * according to the item type. The caller then calls show(). Edits to quantity, weight, tare, price
 * or commission run count() to rebuild the subtotal, while a typed subtotal runs countPrice() to
 * back-solve the unit price; two boolean guards stop these two paths from re-triggering each
 * other. Confirm validates the input by item type, calls onConfirm and dismisses.
 */
package com.solsarex.saas.view.keyboard.purchase

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.SearchInfoUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.ProductLevelSelectPop

/**
 * One instance is the focus listener for nine input fields and the shared TextWatcher for six of
 * them. It also holds all dialog state, so the fields below are read and written by every method.
 */
class PurchaseGoodEditDialog : View.OnFocusChangeListener, TextWatcher {

    /**
     * Change flags, one per editable value. Each starts from the matching ProductBean field and
     * becomes "1" in onFocusChange or when a +/- step button is tapped. Each is passed to
     * onConfirm as it stands; nothing here resets a flag to any other value.
     */
    var isSourceChange: String? = null

    var isPackageChange: String? = null

    var isWeightChange: String? = null

    var isTareChange: String? = null

    var isCommissionChange: String? = null

    var isPriceChange: String? = null

    var isSuggestPriceChange: String? = null

    /**
     * Set when the subtotal gains focus. It is also set when the price gains focus while
     * isCanEditAmount is true, and in that case isPriceChange is left untouched.
     */
    var isAmountChange: String? = null

    /**
     * Which field holds focus: 0 package/weight/tare, 1 source code, 2 price, 3 commission, 4
     * suggested price, 5 subtotal, 6 share fee. afterTextChanged reads it to choose the one clear
     * icon that may be visible.
     */
    private var clickPosition = 0
    private var mContext: Activity? = null
    private var dialog: DialogPlus? = null
    private var isShowShareFee = false
    private var isModify = false
    private var isCanEditAmount = false
    private var isCanEditShareFee = false
    private var isBatchOn = false

    /**
     * On focus gain, this records the field in clickPosition, marks its change flag, and shows its
     * clear icon only if the field already holds text. On focus loss, it hides that field's icon.
     * Package, weight and tare have no clear icon. The share fee has an icon but no change flag.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.et_source_code -> if (hasFocus) {
                clickPosition = 1
                ivDeleteSourceCode!!.visibility =
                    if (etSourceCode!!.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                isSourceChange = "1"
            } else {
                ivDeleteSourceCode!!.visibility = View.GONE
            }
            R.id.et_package -> if (hasFocus) {
                clickPosition = 0
                isPackageChange = "1"
            }
            R.id.et_weight -> if (hasFocus) {
                clickPosition = 0
                isWeightChange = "1"
            }
            R.id.et_tare -> if (hasFocus) {
                clickPosition = 0
                isTareChange = "1"
            }
            R.id.et_price -> if (hasFocus) {
                clickPosition = 2
                ivDeletePrice!!.visibility =
                    if (etPrice!!.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Focusing the price counts as an amount edit when the subtotal is editable, and
                // as a price edit otherwise.
                if (isCanEditAmount) {
                    isAmountChange = "1"
                } else {
                    isPriceChange = "1"
                }
            } else {
                ivDeletePrice!!.visibility = View.GONE
            }
            R.id.et_commission -> if (hasFocus) {
                clickPosition = 3
                ivDeleteCommission!!.visibility =
                    if (etCommission!!.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                isCommissionChange = "1"
            } else {
                ivDeleteCommission!!.visibility = View.GONE
            }
            R.id.et_suggest_price -> if (hasFocus) {
                clickPosition = 4
                ivDeleteSuggestPrice!!.visibility =
                    if (etSuggestPrice!!.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                isSuggestPriceChange = "1"
            } else {
                ivDeleteSuggestPrice!!.visibility = View.GONE
            }
            R.id.et_subtotal -> if (hasFocus) {
                clickPosition = 5
                ivDeleteSubtotal!!.visibility =
                    if (etSubtotal!!.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                isAmountChange = "1"
            } else {
                ivDeleteSubtotal!!.visibility = View.GONE
            }
            R.id.et_share_fee -> if (hasFocus) {
                clickPosition = 6
                ivDeleteShareFee!!.visibility =
                    if (etShareFee!!.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            } else {
                ivDeleteShareFee!!.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Runs for a text change in any of the six watched fields, but cannot tell which one changed.
     * It shows only the icon that matches clickPosition, and only when the changed text is
     * non-empty; every other icon is hidden. So when code writes into another watched field (for
     * example, count() filling the subtotal), the focused field's icon is decided by that other
     * field's text.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (clickPosition == 1 && editable != null && editable.isNotEmpty()) {
            ivDeleteSourceCode!!.visibility = View.VISIBLE
        } else {
            ivDeleteSourceCode!!.visibility = View.GONE
        }
        if (clickPosition == 2 && editable != null && editable.isNotEmpty()) {
            ivDeletePrice!!.visibility = View.VISIBLE
        } else {
            ivDeletePrice!!.visibility = View.GONE
        }
        if (clickPosition == 3 && editable != null && editable.isNotEmpty()) {
            ivDeleteCommission!!.visibility = View.VISIBLE
        } else {
            ivDeleteCommission!!.visibility = View.GONE
        }
        // The suggested-price icon also requires unit level "1", the only level at which that
        // field can be enabled.
        if (clickPosition == 4 && editable != null && editable.isNotEmpty() && unitLevel == "1") {
            ivDeleteSuggestPrice!!.visibility = View.VISIBLE
        } else {
            ivDeleteSuggestPrice!!.visibility = View.GONE
        }
        if (clickPosition == 5 && editable != null && editable.isNotEmpty()) {
            ivDeleteSubtotal!!.visibility = View.VISIBLE
        } else {
            ivDeleteSubtotal!!.visibility = View.GONE
        }
        if (clickPosition == 6 && editable != null && editable.isNotEmpty()) {
            ivDeleteShareFee!!.visibility = View.VISIBLE
        } else {
            ivDeleteShareFee!!.visibility = View.GONE
        }
    }

    private var rl: LinearLayout? = null
    private var iv_delete: TextView? = null
    private var llSourceCode: LinearLayout? = null
    private var etSourceCode: EditText? = null
    private var llMultiUnit: LinearLayout? = null
    private var tvMultiUnitLabel: TextView? = null
    private var tvMultiUnitName: TextView? = null
    private var llPackage: LinearLayout? = null
    private var tvPackageLabel: TextView? = null
    private var tvPackageSub: TextView? = null
    private var etPackage: EditText? = null
    private var tvPackageAdd: TextView? = null
    private var llWeight: LinearLayout? = null
    private var tvWeightUnit: TextView? = null
    private var tvWeightSub: TextView? = null
    private var etWeight: EditText? = null
    private var tvWeightAdd: TextView? = null
    private var llTare: LinearLayout? = null
    private var tvTareUnit: TextView? = null
    private var tvTareSub: TextView? = null
    private var etTare: EditText? = null
    private var tvTareAdd: TextView? = null
    private var etPrice: EditText? = null
    private var llCommission: LinearLayout? = null
    private var tvCommissionUnt: TextView? = null
    private var etCommission: EditText? = null
    private var llSuggestPrice: LinearLayout? = null
    private var etSuggestPrice: EditText? = null
    private var llSubtotal: LinearLayout? = null
    private var etSubtotal: EditText? = null
    private var etShareFee: EditText? = null
    private var llShareFee: LinearLayout? = null
    private var ivDeleteSourceCode: ImageView? = null
    private var ivDeletePrice: ImageView? = null
    private var ivDeleteCommission: ImageView? = null
    private var ivDeleteSuggestPrice: ImageView? = null
    private var ivDeleteSubtotal: ImageView? = null
    private var ivDeleteShareFee: ImageView? = null
    /**
     * Compared against goodsSelectedListExclude in canGoodsPackageValueBeZero.
     */
    var currentItem: ProductBean? = null
    var goodsSelectedListExclude: List<ProductBean> = ArrayList()
    /**
     * Receives confirm and delete. When it is null, confirm still validates and dismisses, and
     * delete just dismisses.
     */
    var onClickListener: OnClickListener? = null
    /**
     * Read once, when the instance is created; it is not re-read per dialog.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
    /**
     * unitId and unitName are set only for multi-unit items, in initData or the unit popup; for
     * other items they reach onConfirm as null.
     */
    private var unitId: String? = null
    private var unitName: String? = null

    /**
     * 单位等级
     */
    private var unitLevel: String? = null

    /**
     * 多单位商品单位主单位关联数量
     */
    private var unitRelationMaster: String? = null
    /**
     * Overwritten in showDialogForPurchase with item?.is_fixed, so it is null when no item is
     * given.
     */
    private var is_fixed: String? = "0"
    /**
     * Without these guards the writes would loop: count() writes the subtotal, whose watcher calls
     * countPrice(), which writes the price, whose watcher calls count() again.
     */
    private var isPriceChangeListener = true //代码设置价格时关闭监听,避免重复计算
    private var isTotalChangeListener = true//代码设置小计时关闭监听,避免重复计算

    /**
     * Must run before show(). It copies the change flags and is_fixed from item and defaults the
     * unit level to "1" when the item has none. It then builds the view, binds focus and icon
     * listeners, and creates the dialog. The focus and icon listeners are attached after initData,
     * so the values written while loading do not touch the clear icons. The recalculation watchers
     * from initView do fire for those writes. Returns this, so setOnClickListener_2 and show() can
     * be chained.
     */
    fun showDialogForPurchase(
        context: Activity, item: ProductBean?,
        isBatchOn: Boolean,
        isCanEditAmount: Boolean,
        isSelect: Boolean,
        isModify: Boolean,
        isCanEditShareFee: Boolean,
        isShowShareFee: Boolean,
        goodsSelectedListExclude: List<ProductBean> = ArrayList()
    ): PurchaseGoodEditDialog {
        mContext = context
        this.currentItem = item
        this.goodsSelectedListExclude = goodsSelectedListExclude
        this.isBatchOn = isBatchOn
        this.isModify = isModify
        this.isCanEditAmount = isCanEditAmount
        this.isCanEditShareFee = isCanEditShareFee
        this.isShowShareFee = isShowShareFee
        this.isShowShareFee = isShowShareFee
        this.isSourceChange = item?.isSourceChange
        this.isPackageChange = item?.isPackageChange
        this.isWeightChange = item?.isWeightChange
        this.isTareChange = item?.isTareChange
        this.isCommissionChange = item?.isCommissionChange

        this.isPriceChange = item?.isPriceChange
        this.isSuggestPriceChange = item?.isSuggestPriceChange
        this.isAmountChange = item?.isAmountChange


        this.is_fixed = item?.is_fixed
        // Level "1" is what enables the suggested price and, for multi-unit items, integer-only
        // quantity input.
        unitLevel = if (item?.unit_level.isNullOrEmpty()) "1"
            else item?.unit_level
       // Inflated without a parent; initView gives the root container explicit layout params
       // instead.
       val vholder = View.inflate(context, R.layout.layout_purchase_good_edit_dialog, null)
        initView(vholder, isSelect, item?.fixed_weight)
        initData(item)
        etSourceCode!!.onFocusChangeListener = this
        etPackage!!.onFocusChangeListener = this
        etWeight!!.onFocusChangeListener = this
        etTare!!.onFocusChangeListener = this
        etPrice!!.onFocusChangeListener = this
        etCommission!!.onFocusChangeListener = this
        etSuggestPrice!!.onFocusChangeListener = this
        etSubtotal!!.onFocusChangeListener = this
        etShareFee!!.onFocusChangeListener = this
        etSourceCode!!.addTextChangedListener(this)
        etPrice!!.addTextChangedListener(this)
        etCommission!!.addTextChangedListener(this)
        etSuggestPrice!!.addTextChangedListener(this)
        etSubtotal!!.addTextChangedListener(this)
        etShareFee!!.addTextChangedListener(this)
        // setCancelable(false) is used, while setOnBackPressListener still dismisses on back.
        // Clicks are dispatched by view id. The +/- buttons step their field through
        // GoodUtil.calculationNumber and mark its change flag. The clear icons empty their field,
        // which re-runs that field's recalculation watcher.
        dialog = DialogPlus.newDialog(context)
            .setContentHolder(ViewHolder(vholder))
            .setGravity(Gravity.BOTTOM)
            .setCancelable(false)
            .setBackgroundColorResId(ContextCompat.getColor(mContext!!, R.color.color_transparent))
            .setOnClickListener { dialog1: DialogPlus?, view: View ->
                when (view.id) {
                    // The keyboard is hidden through etPackage before dismissing, whichever field
                    // had focus.
                    R.id.tv_cancel -> {
                        SearchInfoUtils.hideSystemKeyBoard(mContext, etPackage)
                        dialog1!!.dismiss()
                    }
                    R.id.tv_multi_unit_name -> {
                        showMultiUnitPopup(item)
                    }
                    R.id.tv_package_sub -> {
                        isPackageChange = "1"
                        GoodUtil.calculationNumber(etPackage, false)
                    }
                    R.id.tv_package_add -> {
                        isPackageChange = "1"
                        GoodUtil.calculationNumber(etPackage, true)
                    }
                    R.id.tv_weight_sub -> {
                        isWeightChange = "1"
                        GoodUtil.calculationNumber(etWeight, false)
                    }
                    R.id.tv_weight_add -> {
                        isWeightChange = "1"
                        GoodUtil.calculationNumber(etWeight, true)
                    }
                    R.id.tv_tare_sub -> {
                        isTareChange = "1"
                        GoodUtil.calculationNumber(etTare, false)
                    }
                    R.id.tv_tare_add -> {
                        isTareChange = "1"
                        GoodUtil.calculationNumber(etTare, true)
                    }
                    R.id.tv_confirm -> {
                        setConfirmData()
                    }
                    // The listener is notified before the dialog closes. The dialog closes even
                    // when no listener is set.
                    R.id.tv_delete -> {
                        if (onClickListener != null) {
                            onClickListener!!.onDelete()
                        }
                        SearchInfoUtils.hideSystemKeyBoard(mContext, etPackage)
                        dialog1!!.dismiss()
                    }
                    R.id.iv_delete_source_code -> {
                        etSourceCode!!.setText(null)
                    }
                    R.id.iv_delete_price -> {
                        etPrice!!.setText(null)
                    }
                    R.id.iv_delete_commission -> {
                        etCommission!!.setText(null)
                    }
                    R.id.iv_delete_suggest_price -> {
                        etSuggestPrice!!.setText(null)
                    }
                    R.id.iv_delete_subtotal -> {
                        etSubtotal!!.setText(null)
                    }
                    R.id.iv_delete_share_fee -> {
                        etShareFee!!.setText(null)
                    }
                }
            }
            .setOnBackPressListener { dialog?.dismiss() }
            .create()
        return this
    }

    /**
     * Binds every view, then applies input filters, enabled and visibility rules from the stored
     * flags, and attaches the watchers that keep subtotal and price in step. initData runs after
     * this, so its per-type visibility settings override the ones set here.
     */
    private fun initView(vholder: View?, isSelect: Boolean, fixedWeight: String?) {
        if (vholder != null) {
            rl = vholder.findViewById(R.id.rl_)
            tvGoodsName = vholder.findViewById(R.id.tv_goods_name)
            iv_delete = vholder.findViewById(R.id.tv_delete)

            llSourceCode = vholder.findViewById(R.id.ll_source_code)

            llMultiUnit = vholder.findViewById(R.id.ll_multi_unit)
            tvMultiUnitLabel = vholder.findViewById(R.id.tv_multi_unit_label)
            tvMultiUnitName = vholder.findViewById(R.id.tv_multi_unit_name)
            etSourceCode = vholder.findViewById(R.id.et_source_code)

            llPackage = vholder.findViewById(R.id.ll_package)

            tvPackageLabel = vholder.findViewById(R.id.tv_package_label)
            tvPackageSub = vholder.findViewById(R.id.tv_package_sub)
            etPackage = vholder.findViewById(R.id.et_package)
            tvPackageAdd = vholder.findViewById(R.id.tv_package_add)

            llWeight = vholder.findViewById(R.id.ll_weight)
            tvWeightUnit = vholder.findViewById(R.id.tv_weight_unit)
            tvWeightSub = vholder.findViewById(R.id.tv_weight_sub)
            etWeight = vholder.findViewById(R.id.et_weight)
            tvWeightAdd = vholder.findViewById(R.id.tv_weight_add)

            llTare = vholder.findViewById(R.id.ll_tare)
            tvTareUnit = vholder.findViewById(R.id.tv_tare_unit)
            tvTareSub = vholder.findViewById(R.id.tv_tare_sub)
            etTare = vholder.findViewById(R.id.et_tare)
            tvTareAdd = vholder.findViewById(R.id.tv_tare_add)

            etPrice = vholder.findViewById(R.id.et_price)

            llCommission = vholder.findViewById(R.id.ll_commission)
            tvCommissionUnt = vholder.findViewById(R.id.tv_commission_unt)
            etCommission = vholder.findViewById(R.id.et_commission)

            llSuggestPrice = vholder.findViewById(R.id.ll_suggest_price)
            etSuggestPrice = vholder.findViewById(R.id.et_suggest_price)

            llSubtotal = vholder.findViewById(R.id.ll_subtotal)
            etSubtotal = vholder.findViewById(R.id.et_subtotal)

            llShareFee = vholder.findViewById(R.id.ll_share_fee)
            etShareFee = vholder.findViewById(R.id.et_share_fee)


            ivDeleteSourceCode = vholder.findViewById(R.id.iv_delete_source_code)
            ivDeletePrice = vholder.findViewById(R.id.iv_delete_price)
            ivDeleteCommission = vholder.findViewById(R.id.iv_delete_commission)
            ivDeleteSuggestPrice = vholder.findViewById(R.id.iv_delete_suggest_price)
            ivDeleteSubtotal = vholder.findViewById(R.id.iv_delete_subtotal)
            ivDeleteShareFee = vholder.findViewById(R.id.iv_delete_share_fee)

            val outMetrics = DisplayMetrics()
            // Sizes the root to 75% of the screen height. For example, a 2000 px tall display
            // gives a 1500 px sheet.
            mContext!!.windowManager.defaultDisplay.getMetrics(outMetrics)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (outMetrics.heightPixels * 0.75).toInt()
            )
            rl!!.layoutParams = lp
            // Colors the "*" in the multi-unit label red, marking the unit as required.
            SpanUtil.setTextColorSpan(
                tvMultiUnitLabel,
                ContextCompat.getColor(mContext!!, R.color.color_ff0000), "*"
            )
            etSourceCode!!.filters = arrayOf<InputFilter>(EmojiInputFilter())
            // `or` and `and` are plain infix functions of equal precedence, evaluated left to
            // right without short-circuit. The field is editable for a new entry, or for any entry
            // when batch mode is on.
            etSourceCode!!.isEnabled = !isModify or isBatchOn
            etPackage!!.isEnabled = !isModify or isBatchOn

            // A single two-decimal FloorValueFilter instance is shared by weight, tare, price,
            // commission, suggested price, subtotal and share fee.
            val floorValueFilter = FloorValueFilter().setDigits(2)
            etWeight!!.filters = arrayOf<InputFilter>(floorValueFilter)
            etTare!!.filters = arrayOf<InputFilter>(floorValueFilter)
            etPrice!!.filters = arrayOf<InputFilter>(floorValueFilter)



            etCommission!!.filters = arrayOf<InputFilter>(floorValueFilter)
            etCommission!!.isEnabled = !isModify or isBatchOn
            etSuggestPrice!!.filters = arrayOf<InputFilter>(floorValueFilter)
            // Evaluates as (!isModify or isBatchOn) and (unitLevel == "1"). For example, modifying
            // with batch on at level "2" gives (false or true) and false = false.
            etSuggestPrice!!.isEnabled = !isModify or isBatchOn and (unitLevel == "1")
            etSubtotal!!.filters = arrayOf<InputFilter>(floorValueFilter)
            etShareFee!!.filters = arrayOf<InputFilter>(floorValueFilter)
            // Reads as (!isModify or isBatchOn) and isSelect, so the delete button needs isSelect
            // in every case.
            iv_delete!!.visibility = if (!isModify or isBatchOn and isSelect) View.VISIBLE else View.GONE
            llMultiUnit!!.visibility =
                if (TransformUtil.isFixedMultiUnit(is_fixed)) View.VISIBLE else View.GONE
            // The source batch code row needs both batch mode and the purchase setting.
            llSourceCode!!.visibility =
                if (isBatchOn and PurchaseSettingsUtils.isOpenSourceCode()) View.VISIBLE else View.GONE

            // The step buttons are hidden only when modifying with batch off. For fixed items with
            // fixed weight shown, initData later hides the weight buttons in any case.
            tvPackageSub!!.visibility = if (!isBatchOn and isModify) View.GONE else View.VISIBLE
            tvPackageAdd!!.visibility = if (!isBatchOn and isModify) View.GONE else View.VISIBLE
            tvWeightSub!!.visibility = if (!isBatchOn and isModify) View.GONE else View.VISIBLE
            tvWeightAdd!!.visibility = if (!isBatchOn and isModify) View.GONE else View.VISIBLE
            tvTareSub!!.visibility = if (!isBatchOn and isModify) View.GONE else View.VISIBLE
            tvTareAdd!!.visibility = if (!isBatchOn and isModify) View.GONE else View.VISIBLE

            // Same rule that the unit popup re-applies after a level change.
            llSuggestPrice!!.visibility =
                if (isBatchOn and PurchaseSettingsUtils.isOpenSuggestPrice() and (unitLevel == "1")) View.VISIBLE else View.GONE
            llShareFee!!.visibility = if (isShowShareFee) View.VISIBLE else View.GONE
            etSubtotal!!.isEnabled = isCanEditAmount
            etShareFee!!.isEnabled = isCanEditShareFee

            // Every quantity change recounts the subtotal. For fixed items, it also derives the
            // weight as quantity × fixed weight, converted to the display unit. For example, 3 ×
            // 2.5 = 7.5 before conversion. count() runs before the weight is written, which is
            // harmless because fixed amounts do not use weight.
            etPackage!!.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(editable: CharSequence?) {
                    count()
                    if (TransformUtil.isFixed(is_fixed)) {
                        val weight = NumberUtils.toString(
                            NumberUtils.mul(NumberUtils.toString(etPackage), NumberUtils.toString(fixedWeight))
                        )
                        etWeight!!.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(weight)))
                    }
                }
            })
            etWeight!!.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(editable: CharSequence?) {
                    // Fixed items get their weight from the package watcher, and their amount does
                    // not depend on weight, so no recount is needed here.
                    if (TransformUtil.isFixed(is_fixed)) return
                    count()
                }
            })
            etTare!!.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(charSequence: CharSequence?) {
                    count()
                }
            })
            etPrice!!.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(charSequence: CharSequence?) {
                    if (!isPriceChangeListener) return
                    count()
                }
            })
            etCommission!!.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(charSequence: CharSequence?) {
                    count()
                }
            })

            // Reacts only to writes the user makes, not to writes from count(). If the divisor
            // that countPrice needs (quantity or net weight) is not positive, it shows a message
            // and clears the subtotal with its own watcher muted. Otherwise it back-solves the
            // price with the price watcher muted, so count() does not overwrite the subtotal just
            // typed.
            etSubtotal!!.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(editable: CharSequence?) {
                    if (!isTotalChangeListener) return
                    if (etSubtotal!!.isFocusable) {
                        val validState = checkTotalEnable()
                        if (validState) {
                            isPriceChangeListener = false
                            countPrice(NumberUtil.toString(editable))
                            isPriceChangeListener = true
                        } else {
                            isTotalChangeListener = false
                            etSubtotal!!.setText(null)
                            etSubtotal!!.setSelection(etSubtotal!!.length())
                            isTotalChangeListener = true
                        }
                    }
                }
            })
        }
    }

    private var tvGoodsName: TextView? = null
    /**
     * Rebuilds the subtotal from the current field texts. Fixed and multi-unit items use quantity
     * × price. Other items use net weight in kg × price per kg. Quantity × commission is added in
     * both cases.
     */
    private fun count() {
        val packageNum = NumberUtil.toString(etPackage)
        val weightNum = NumberUtil.toString(etWeight)
        val tareNum = NumberUtils.toString(etTare)
        val priceStr = NumberUtil.toString(etPrice)
        val commissionPrice = NumberUtil.toString(etCommission)
        // The commission is per quantity unit even for weighed goods. For example, 2 packages at
        // 1.5 commission add 3.
        val totalCommissionPrice = NumberUtil.toString(NumberUtil.mul(packageNum, commissionPrice))
        // Net weight is weight minus tare in the display unit, converted to kg. For example, 12 −
        // 2 = 10 before conversion.
        val weightSwitchKilogram = UnitUtils.getWeightSwitchKilogram(
            NumberUtils.toString(
                NumberUtils.sub(weightNum, tareNum)
            )
        )
        val amount: Double
        // Example: quantity 2, price 10, commission 1.5 gives 2×10 + 2×1.5 = 23.
        if (TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(is_fixed))
        //判断是定额商品还是多单位商品
            amount = NumberUtil.add(NumberUtil.mul(packageNum, priceStr), totalCommissionPrice)
        else {
            val temp = NumberUtil.mul(
                weightSwitchKilogram,
                UnitUtils.getPriceSwitchKilogram(false, priceStr)
            )
            amount = NumberUtil.add(temp, totalCommissionPrice)
        }
        // Muted so that writing the computed subtotal does not back-solve the price through
        // countPrice.
        isTotalChangeListener = false
        // A zero amount clears the field instead of writing zero.
        if (NumberUtils.toDouble(amount) != 0.0) {
            etSubtotal!!.setText(NumberUtils.toStringDecimal(amount))
        } else {
            etSubtotal!!.setText(null)
        }
        isTotalChangeListener = true
    }

    /**
     * 通过总计金额输入框的金额计算单价
     */
    private fun countPrice(total: String) {
        val packageNum = NumberUtil.toString(etPackage)
        val weightNum = NumberUtil.toString(etWeight)
        val tareNum = NumberUtils.toString(etTare)
        val commissionPrice = NumberUtil.toString(NumberUtil.mul(packageNum, NumberUtil.toString(etCommission)))
        val weightSwitchKilogram = UnitUtils.getWeightSwitchKilogram(NumberUtils.toString(NumberUtils.sub(weightNum, tareNum)))
        val price: String
        if (TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(is_fixed)) {
            val newNumber = NumberUtil.sub(total, commissionPrice)
            price = NumberUtil.toStringDecimal(NumberUtil.div(newNumber, packageNum))
        } else {
            val newNumber = NumberUtil.sub(total, commissionPrice)
            price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(NumberUtil.div(newNumber, weightSwitchKilogram).toString()))
        }
        // Muted so the written price does not run count() and overwrite the subtotal being typed.
        isPriceChangeListener = false
        etPrice!!.setText(price)
        isPriceChangeListener = true
    }

    /**
     * Multiplies the current commission by a factor. For example, 0.5 × 10 writes 5.00, and that
     * write runs the commission watcher and so count(). When the product is zero, the text is left
     * as it is and only the hint is set.
     */
    private fun countCommission(commissionPrice1Master: String?) {
        val commission = NumberUtils.toString(etCommission)
        val mul = NumberUtils.mul(NumberUtils.toString(commissionPrice1Master), commission)

        if (mul != 0.0) {
            etCommission!!.setText(NumberUtils.toStringDecimal(mul))
        } else {
            etCommission!!.hint = "0.00"
        }
    }

    /**
     * Fills the fields from the item according to its type, then writes the stored values. Each
     * package, weight, tare or commission write runs count() through the watchers from initView.
     * The stored subtotal is written last, with its watcher muted, so it replaces whatever those
     * counts produced.
     */
    private fun initData(item: ProductBean?) {
        var price: String? = null
        var suggestPrice: String? = null
        if (item != null) {
            tvGoodsName!!.text = item.name
            // Multi-unit items count in units with no weight or tare. The unit picker is live
            // (red, with an arrow) only for new entries. The loop takes the unit whose level
            // equals unitLevel. If none matches, unitId, unitName and unitRelationMaster stay null
            // and the label text is unchanged.
            if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
                llPackage!!.visibility = View.VISIBLE
                llWeight!!.visibility = View.GONE
                etWeight!!.isEnabled = false
                llTare!!.visibility = View.GONE
                price = item.price
                suggestPrice = item.suggest_price
                tvMultiUnitName!!.isEnabled = !isModify
                val drawableRight = if (isModify) 0 else R.mipmap.ic_arrow_right_small
                val color = ContextCompat.getColor(mContext!!, if (isModify) R.color.color_30 else R.color.color_F40C0C)
                tvMultiUnitName!!.setTextColor(color)
                tvMultiUnitName!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0)
                for (unit in item.unit_list) {
                    if (unit.level == unitLevel) {
                        unitId = unit.unit_id
                        unitName = unit.name
                        unitRelationMaster = unit.relation_master
                        tvMultiUnitName!!.text = unitName
                        tvPackageLabel!!.text = "数量（$unitName）"
                        break
                    }
                }
            } else if (TransformUtil.isBulk(item.is_fixed)) {
                llPackage!!.visibility = View.GONE
                llWeight!!.visibility = View.VISIBLE
                etWeight!!.isEnabled = !isModify or isBatchOn
                llTare!!.visibility =
                    if (PurchaseSettingsUtils.isOpenTare()) View.VISIBLE else View.GONE
                etTare!!.isEnabled = !(!isBatchOn and isModify)
                price = UnitUtils.getPriceSellWithUnit(false, item.price)
                suggestPrice = UnitUtils.getPriceSellWithUnit(false, item.suggest_price)
            } else if (TransformUtil.isFixed(item.is_fixed)) {
                llPackage!!.visibility = View.VISIBLE
                if (isOpenFixedWeight) {
                    llWeight!!.visibility = View.VISIBLE
                    tvWeightSub!!.visibility = View.GONE
                    tvWeightAdd!!.visibility = View.GONE
                    etWeight!!.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    etWeight!!.setBackgroundResource(R.color.transparent)
                } else {
                    llWeight!!.visibility = View.GONE
                }
                etWeight!!.isEnabled = false
                llTare!!.visibility = View.GONE
                tvPackageLabel!!.text = "数量（" + item.package_unit_name + "）"
                price = item.price
                suggestPrice = item.suggest_price
            } else {
                llPackage!!.visibility = View.VISIBLE
                llWeight!!.visibility = View.VISIBLE
                etWeight!!.isEnabled = !isModify or isBatchOn
                llTare!!.visibility =
                    if (PurchaseSettingsUtils.isOpenTare()) View.VISIBLE else View.GONE
                tvPackageLabel!!.text = "数量（" + item.package_unit_name + "）"
                etTare!!.isEnabled = !(!isBatchOn and isModify)
                price = UnitUtils.getPriceSellWithUnit(false, item.price)
                suggestPrice = UnitUtils.getPriceSellWithUnit(false, item.suggest_price)


            }

            //来源批次号
            etSourceCode!!.setText(item.source_code)

            // Runs before the quantity is written because TextView.setText passes text through the
            // installed InputFilters, so the level-dependent filter applies to the loaded value
            // too.
            setNumberInputFilter()
            // Zero stored values are not written, which leaves the field empty.
            if (NumberUtil.toDouble(item.package_) != 0.0) {
                etPackage!!.setText(NumberUtil.toStringDecimal(item.package_))
            }
            // The stored weight is converted to the display unit, and the same is done for tare
            // below.
            if (NumberUtil.toDouble(item.weight) != 0.0) {
                val weight = UnitUtils.getWeightWithUnit(item.weight)
                etWeight!!.setText(NumberUtil.toStringDecimal(weight))
            }
            tvWeightUnit!!.text = "重量（" + UnitUtils2.getWeightUnit() + "）"
            if (NumberUtils.toDouble(item.tare) != 0.0) {
                val targe = UnitUtils.getWeightWithUnit(item.tare)
                etTare!!.setText(NumberUtils.toStringDecimal(targe))
            }
            tvTareUnit!!.text = "去皮（" + UnitUtils2.getWeightUnit() + "）"

            // Tests the raw item.price but writes the converted price. The watcher is muted so
            // loading the price does not recount.
            if (NumberUtil.toDouble(item.price) > 0) {
                isPriceChangeListener = false
                etPrice!!.setText(NumberUtils.toStringDecimal(price))
                isPriceChangeListener = true
            }


            // The commission row is hidden for weighed goods even when the setting is on.
            llCommission!!.visibility =
                if (PurchaseSettingsUtils.isOpenCommission() && !TransformUtil.isBulk(item.is_fixed))
                    View.VISIBLE
                else
                    View.GONE
            if (NumberUtil.toDouble(item.buy_commission) != 0.0 && PurchaseSettingsUtils.isOpenCommission()) {
                etCommission!!.setText(item.buy_commission)
            }

            // When there is no suggested price and the field is locked, "0" is shown instead of an
            // empty field.
            if (NumberUtil.toDouble(item.suggest_price) > 0){
                etSuggestPrice!!.setText(suggestPrice)
            }else{
                if (!etSuggestPrice!!.isEnabled) {
                    etSuggestPrice!!.setText("0")
                }
            }

            // A zero stored amount leaves an editable subtotal blank and shows "0" in a read-only
            // one.
            isTotalChangeListener = false
            if (NumberUtil.toDouble(item.amount) != 0.0) {
                etSubtotal!!.setText(NumberUtil.toStringDecimal(item.amount))
            } else {
                if (isCanEditAmount){
                    etSubtotal!!.setText(null)
                }else{
                    etSubtotal!!.setText("0")
                }
            }
            isTotalChangeListener = true
            // A zero share fee blanks an editable field, and a read-only field gets an empty hint.
            if (NumberUtils.toDouble(item.share_fee) != 0.0) {
                etShareFee!!.setText(NumberUtils.toStringDecimal(item.share_fee))
            } else {
                if (isCanEditShareFee){
                    etShareFee!!.setText(null)
                }else{
                    etShareFee!!.hint = null
                }
            }
        }
    }

    /**
     * Copies the item's units into fresh Unit objects for the level picker, preselects the current
     * level, and anchors the popup under the unit row.
     */
    private fun showMultiUnitPopup(product: ProductBean?) {

        val popup: ProductLevelSelectPop = ProductLevelSelectPop(mContext as Context)
        val data = ArrayList<ProductBean.Unit>()
        product?.let {
            it.unit_list?.let { unitList ->
                for (item in unitList) {
                    val unit = ProductBean.Unit()
                    unit.unit_id = item.unit_id
                    unit.name = item.name
                    unit.level = item.level
                    unit.relation_master = item.relation_master
                    data.add(unit)
                }
            }

        }

        val adapter: ProductMultiUnitSelectAdapter = ProductMultiUnitSelectAdapter(data)
        adapter.setSelectUnitLevel(unitLevel)

        popup.setAdapter(adapter)
        popup.show(llMultiUnit as View?)

        adapter.setOnItemClickListener(
            OnItemClickListener { quickAdapter, view, position ->
                val item = quickAdapter.getItem(position) as ProductBean.Unit?
                if (unitLevel == item?.level) {
                    popup.dismiss()
                    return@OnItemClickListener
                }

                // The factor is old relation_master ÷ new relation_master. For example, going from
                // 1 to 10 gives 0.1, so a commission of 5 becomes 0.5. This must run before
                // unitRelationMaster is overwritten below.
                val countUnitPrice = NumberUtils.toStringDecimal(
                    NumberUtils.div(
                        NumberUtils.toString(unitRelationMaster),
                        NumberUtils.toString(item?.relation_master)
                    )
                )
                countCommission(countUnitPrice)


                unitLevel = item?.level
                unitId = item?.unit_id
                unitRelationMaster = item?.relation_master
                unitName = item?.name
                tvPackageLabel!!.text = "数量（$unitName）"

                // Level "1" clears the quantity, which recounts through the package watcher, and
                // unlocks the suggested price. Other levels lock the suggested price at "0".
                if ("1" == unitLevel) {
                    etPackage!!.setText(null as String?)
                    etSuggestPrice!!.isEnabled = true
                } else {
                    etSuggestPrice!!.isEnabled = false
                    etSuggestPrice!!.setText("0")
                }
                llSuggestPrice!!.visibility =
                    if (isBatchOn and PurchaseSettingsUtils.isOpenSuggestPrice() and ("1" == unitLevel)) View.VISIBLE else View.GONE
                // The quantity filter follows the new level, and count() then reflects the scaled
                // commission.
                setNumberInputFilter()
                tvMultiUnitName!!.text = item?.name

                count()
                popup.dismiss()
            })

    }


    /**
     * Replaces all filters on the quantity field: integer-only at level "1" of a multi-unit item,
     * two decimals otherwise.
     */
    private fun setNumberInputFilter() {
        val filters: Array<InputFilter?>

        filters = if ("1" == unitLevel && TransformUtil.isFixedMultiUnit(
                is_fixed
            )
        )
            arrayOf(IntegerValueFilter())
        else
            arrayOf(
                FloorValueFilter().setDigits(2) //保留两位小数
            )
        etPackage!!.filters = filters
    }

    /**
     * 判断能否计算小计
     */
    private fun checkTotalEnable(): Boolean {
        if (TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(is_fixed)) {
            if (NumberUtil.toDouble(etPackage!!.text.toString()) <= 0) {
                ToastUtils.showShort("使用小计功能时候，商品数量不能为0！")
                return false
            }
        }
        if (TransformUtil.isCalibration(is_fixed) or TransformUtil.isBulk(is_fixed)) {
            if (NumberUtils.toDouble(etWeight) - NumberUtils.toDouble(etTare) <= 0) {
                ToastUtils.showShort("使用小计功能时候，商品重量不能为0！")
                return false
            }
        }
        return true
    }

    /**
     * Validation runs in this order: weight present, weight above tare, subtotal range, then
     * quantity and weight by type. Each failure shows a message and returns with the dialog still
     * open. On success the values are converted and sent to the listener.
     */
    private fun setConfirmData() {

        //验证数据
        // 定额和多单位 商品数量必填
        //流化床/计重 商品重量 不能为空
        //流化床 商品重量 不能小于 去皮

        //重量判断
        if ((etWeight!!.text == null || etWeight!!.text.length == 0) && (TransformUtil.isBulk(is_fixed) || TransformUtil.isCalibration(
                is_fixed
            ))
        ) {
            ToastUtil.show("商品重量不能为0")

            return
        }
        val goodsWeight = NumberUtils.toDouble(etWeight)
        val tare = NumberUtils.toDouble(etTare)

        //皮重判断
        if (TransformUtil.isBulk(is_fixed) || TransformUtil.isCalibration(is_fixed)) {
            // Equal values are rejected too. For example, weight 2 with tare 2 fails.
            if (goodsWeight <= tare) {
                ToastUtils.showShort("商品重量不能小于去皮")
                return
            }
        }

        val isBeyond= GoodUtil.isBeyond(etSubtotal!!)
        // Continuing requires GoodUtil.isBeyond to return true.
        if (!isBeyond) {
            ToastUtils.showShort("已超出数值范围！")
            return
        }


        // Weight and tare are converted to kg separately, with tare not subtracted. Price and
        // suggested price are converted with a flag that is true for fixed and multi-unit items.
        val numberPackage = NumberUtil.toDouble(etPackage)
        val numberWeight =
            UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(etWeight))
        val numberTare =
            UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(etTare))
        val numberPrice = UnitUtils.getPriceSwitchKilogram(
            TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(is_fixed),
            NumberUtil.toString(etPrice)
        )

        val numberCommission = NumberUtil.toString(etCommission)
        val numberSuggestPrice = UnitUtils.getPriceSwitchKilogram(
            TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(
                is_fixed
            ), NumberUtil.toString(etSuggestPrice)
        )

        //判断数量是否为空
        if (TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(is_fixed)) {
            if (numberPackage <= 0) {
                ToastUtil.show("商品数量不能为0")
                return
            }
        } else {
            // A calibration item may have zero quantity only when canGoodsPackageValueBeZero
            // allows it.
            if (TransformUtil.isCalibration(is_fixed) && !canGoodsPackageValueBeZero() && numberPackage <= 0) {
                ToastUtil.show("商品数量不能为0")
                return
            }
            // Every item type that is not fixed or multi-unit needs a positive weight in kg.
            if (NumberUtil.toDouble(numberWeight) <= 0) {
                ToastUtil.show("商品重量不能为0")
                return
            }
        }
        if (onClickListener != null) {
            val sourceCodeText=etSourceCode!!.text.toString()

            // The subtotal is read as a number string, while the source code and share fee are
            // passed as raw text.
            val amountText = NumberUtil.toString(etSubtotal)
            val shareFeeText = etShareFee!!.text.toString()


            onClickListener!!.onConfirm(
                NumberUtil.toStringDecimal(numberPackage),
                NumberUtil.toString(numberWeight),
                NumberUtils.toString(numberTare),
                NumberUtil.toString(numberPrice),
                numberCommission,
                NumberUtil.toString(numberSuggestPrice),
                sourceCodeText,  //来源批次号
                amountText,  //小计
                unitId,
                unitLevel,
                unitName,
                shareFeeText,
                isSourceChange,
                isPackageChange,
                isWeightChange,
                isTareChange,
                isCommissionChange,
                isPriceChange,
                isSuggestPriceChange,
                isAmountChange
            )
        }
        // Dismisses after a successful confirm whether or not a listener is set.
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * Does nothing until showDialogForPurchase has created the dialog.
     */
    fun show() {
        if (dialog != null) {
            dialog!!.show()
        }
    }

    /**
     * Callbacks for the caller. onConfirm receives every value as a string, plus unit fields that
     * are null for items without multiple units, plus the change flags as they stand.
     */
    interface OnClickListener {
        fun onConfirm(
            count: String,
            weight: String,
            tare: String,
            price: String,
            commission: String,
            suggestPrice: String,
            sourceCode: String,
            amount: String,
            unitId: String?,
            unitLevel: String?,
            unitName: String?,
            shareFee: String,
            isSourceChange: String?,
            isPackageChange: String?,
            isWeightChange: String?,
            isTareChange: String?,
            isCommissionChange: String?,
            isPriceChange: String?,
            isSuggestPriceChange: String?,
            isAmountChange: String?
        )

        fun onDelete()
    }

    /**
     * 如果已选列表中存在相同商品且其数量不为 0 ，则数量可以设置为0
     */
    fun canGoodsPackageValueBeZero(): Boolean {
        var result = false
        for (good in goodsSelectedListExclude) {
            if (GoodUtil.isSameGood(good, currentItem) && NumberUtils.toDouble(good.package_) != 0.0) {
                return true
            }
        }
        return result
    }

    /**
     * Replaces any earlier listener and returns this for chaining.
     */
    fun setOnClickListener_2(onClickListener: OnClickListener): PurchaseGoodEditDialog {
        this.onClickListener = onClickListener
        return this
    }
}
