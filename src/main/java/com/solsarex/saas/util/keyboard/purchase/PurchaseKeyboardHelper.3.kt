package com.solsarex.saas.util.keyboard.purchase

import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * Purchase input dialog: builds the keyboard rows for a product and decides
 * which fields are shown and editable.
 */
@Suppress("LocalVariableName")
class PurchaseKeyboardHelper(context: Context) : AlertDialog(context), View.OnFocusChangeListener {

    /**
     * Owns the custom keyboard view, which is hidden when no field in the current layout is
     * editable.
     */
    private lateinit var helperBase: KeyboardHelper_Base

    /**
     * Filled from the item's unit_list entry whose level matches unitLevel, in the multi-unit case
     * only.
     */
    private var unitId: String? = null
    private var unitName: String? = null
    private var unitLevel: String? = null
    private var unitRelationMaster: String? = null

    var item: ProductBean? = null
    private var isBatchOn = false
    //是否可以修改小计
    private var isCanEditAmount = false
    private var isModify = false
    private var isCanEditShareFeeTemp = false

    /**
     * Checked by the fixed-weight quantity watcher instead of item.is_fixed.
     */
    private var is_fixed: String? = null

    /**
     * While false, price edits do not call count(). It is turned off around countPrice so a price
     * derived from the subtotal does not recompute that subtotal.
     */
    private var isPriceChangeListener = false
    /**
     * While false, subtotal edits skip the price back-calculation. It is turned off while the
     * watcher resets its own field.
     */
    private var isTotalChangeListener = false

    //定重商品是否显示重量
    private val isOpenFixedWeight = false
    //数量
    var packageNum: String? = null
    private var packageUnit: String? = null
    private var canEditPackage = false
    //重量
    var weight: String? = null
    private var canEditWeight = false
    var tare: String? = null
    private var canEditTare = false
    //单价
    var price: String? = null
    private var canEditPrice = false
    //采购佣金
    var commission: String? = null
    private var canEditCommission = false
    //销售指导价
    var suggest_price: String? = null
    private var canEditSuggestPrice = false
    //分摊费用
    var share_fee: String? = null
    private var canEditShareFee = false
    //小计
    var subtotal: String? = null
    private var canEditSubtotal = false

    /**
     * Tags of the editable fields in the order they were placed on screen. The first one receives
     * focus after a refresh.
     */
    private var showContentTagList = ArrayList<String>()

    /**
     * These strings serve as view tags, as keys passed to touch(), and as entries in
     * showContentTagList. They must stay distinct.
     */
    val Touch_package: String = "Touch_package"
    val Touch_weight: String = "Touch_weight"
    val Touch_tare: String = "Touch_tare"
    val Touch_price: String = "Touch_price"
    val Touch_commission: String = "Touch_commission"
    val Touch_suggest_price: String = "Touch_suggest_price"
    val Touch_share_fee: String = "Touch_share_fee"
    val Touch_amount: String = "Touch_amount"

    lateinit var ll_bg_package: TouchLinearLayout
    lateinit var et_package: EditText
    lateinit var rtv_unit_package: RoundTextView
    lateinit var ll_bg_weight: TouchLinearLayout
    lateinit var et_weight: EditText
    lateinit var ll_bg_tare: TouchLinearLayout
    lateinit var et_tare: EditText
    lateinit var ll_bg_price: TouchLinearLayout
    lateinit var et_price: EditText
    lateinit var ll_bg_commission: TouchLinearLayout
    lateinit var et_commission: EditText
    lateinit var ll_bg_suggest_price: TouchLinearLayout
    lateinit var et_suggest_price: EditText
    lateinit var ll_bg_share_fee: TouchLinearLayout
    lateinit var et_share_fee: EditText
    lateinit var ll_bg_subtotal: TouchLinearLayout
    lateinit var et_subtotal: EditText


    /**
     * Every field value and every change marker is passed as a String, and any of them may be
     * null.
     */
    interface OnClickListener {
        fun onConfirm(
            count: String?,
            weight: String?,
            tare: String?,
            price: String?,
            commission: String?,
            suggestPrice: String?,
            sourceCode: String?,
            amount: String?,
            unitId: String?,
            unitLevel: String?,
            unitName: String?,
            shareFee: String?,
            isSourceChange: String?,
            isPackageChange: String?,
            isWeightChange: String?,
            isTareChange: String?,
            isCommissionChange: String?,
            isPriceChange: String?,
            isSuggestPriceChange: String?,
            isAmountChange: String?,
        )
    }

    lateinit var rootView: View

    /**
     * 刷新输入框
     */
    private fun refreshInputView() {
        // The list is rebuilt on every refresh. Clearing it first keeps tags from an earlier
        // layout from deciding which field gets focus.
        showContentTagList.clear()
        //根据配置信息来显示内容

        val ll_content = rootView.findViewById<LinearLayout>(R.id.ll_content)
        // Old rows are dropped so a refresh replaces the layout instead of appending a second
        // copy.
        ll_content.removeAllViews()

        // This single filter array is shared by every numeric field except quantity, which gets no
        // filter.
        val filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))

        //第一行
        val row1 = LinearLayout(context)
        row1.orientation = LinearLayout.HORIZONTAL
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = SizeUtils.dp2px(12F)
        layoutParams.leftMargin = SizeUtils.dp2px(12F)
        layoutParams.rightMargin = SizeUtils.dp2px(12F)
        row1.layoutParams = layoutParams

        //第二行
        val row2 = LinearLayout(context)
        row2.orientation = LinearLayout.HORIZONTAL
        layoutParams.topMargin = SizeUtils.dp2px(8F)
        row2.layoutParams = layoutParams

        //第三行
        val row3 = LinearLayout(context)
        row3.orientation = LinearLayout.HORIZONTAL
        layoutParams.topMargin = SizeUtils.dp2px(8F)
        row3.layoutParams = layoutParams
        //1.数量
        val itemPackage = LayoutInflater.from(context).inflate(R.layout.item_purchase_keyboard, null)
        // This tag matches the key given to touch() for this row.
        itemPackage.tag = Touch_package
        val tv_title_package = itemPackage.findViewById<TextView>(R.id.tv_title)
        tv_title_package.text = "数量"
        et_package = itemPackage.findViewById(R.id.et_input) as EditText
        et_package!!.tag = "package"
        // Each default below is taken from item only while the property is null or empty. A value
        // set by the caller or typed in an earlier refresh is kept across refreshes.
        if (packageNum.isNullOrEmpty()) {
            packageNum = NumberUtil.toStringDecimal(item?.package_)
        }
        et_package!!.onFocusChangeListener = this
        et_package!!.setText(packageNum!!)
        rtv_unit_package = itemPackage.findViewById(R.id.rtv_unit) as RoundTextView
        ll_bg_package = itemPackage.findViewById(R.id.ll_bg)
        // touch() marks this field as the active one. Returning false leaves the event unconsumed,
        // so the row still gets its normal touch handling.
        ll_bg_package.setOnTouchListener { v, event ->
            touch(Touch_package)
            false
        }

        //2.重量
        val itemWeight = LayoutInflater.from(context).inflate(R.layout.item_purchase_keyboard, null)
        itemWeight.tag = Touch_weight
        val tv_title_weight = itemWeight.findViewById<TextView>(R.id.tv_title)
        tv_title_weight.text = "重量"
        et_weight = itemWeight.findViewById(R.id.et_input) as EditText
        et_weight!!.filters = filters
        if (weight.isNullOrEmpty()) {
            weight = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item?.weight))
        }
        et_weight!!.onFocusChangeListener = this
        et_weight.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item?.weight)))
        val rtv_unit_weight = itemWeight.findViewById(R.id.rtv_unit) as RoundTextView
        rtv_unit_weight.text = UnitUtils2.getWeightUnit()
        ll_bg_weight = itemWeight.findViewById(R.id.ll_bg)
        ll_bg_weight.setOnTouchListener { v, event ->
            touch(Touch_weight)
            false
        }

        //3.皮重
        val itemTare = LayoutInflater.from(context).inflate(R.layout.item_purchase_keyboard, null)
        itemTare.tag = Touch_tare
        val tv_title_tare = itemTare.findViewById<TextView>(R.id.tv_title)
        tv_title_tare.text = "去皮"
        et_tare = itemTare.findViewById(R.id.et_input) as EditText
        et_tare!!.filters = filters
        if (tare.isNullOrEmpty()) {
            tare = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item?.tare))
        }
        et_tare!!.onFocusChangeListener = this
        et_tare.setText(tare)
        val rtv_unit_tare = itemTare.findViewById(R.id.rtv_unit) as RoundTextView
        rtv_unit_tare.text = UnitUtils2.getWeightUnit()
        ll_bg_tare = itemTare.findViewById(R.id.ll_bg)
        ll_bg_tare.setOnTouchListener { v, event ->
            touch(Touch_tare)
            false
        }

        //4.单价
        val itemPrice = LayoutInflater.from(context).inflate(R.layout.item_purchase_keyboard, null)
        itemPrice.tag = Touch_price
        val tv_title_price = itemPrice.findViewById<TextView>(R.id.tv_title)
        tv_title_price.text = "单价"
        et_price = itemPrice.findViewById(R.id.et_input) as EditText
        et_price!!.filters = filters
        et_price!!.onFocusChangeListener = this
        val rtv_unit_price = itemPrice.findViewById(R.id.rtv_unit) as RoundTextView
        ll_bg_price = itemPrice.findViewById(R.id.ll_bg)
        ll_bg_price.setOnTouchListener { v, event ->
            touch(Touch_price)
            false
        }

        //5.采购佣金
        val itemCommission = LayoutInflater.from(context).inflate(R.layout.item_purchase_keyboard, null)
        itemCommission.tag = Touch_commission
        val tv_title_commission = itemCommission.findViewById<TextView>(R.id.tv_title)
        tv_title_commission.text = "采购佣金"
        et_commission = itemCommission.findViewById(R.id.et_input) as EditText
        et_commission!!.filters = filters
        // Commission gets its default from item only when the commission setting is on. With the
        // setting off it stays empty unless the caller set it.
        if (commission.isNullOrEmpty() && PurchaseSettingsUtils.isOpenCommission()) {
            commission = NumberUtils.toStringDecimal(item?.buy_commission)
        }
        et_commission!!.onFocusChangeListener = this
        et_commission.setText(commission)
        val rtv_unit_commission = itemCommission.findViewById(R.id.rtv_unit) as RoundTextView
        ll_bg_commission = itemCommission.findViewById(R.id.ll_bg)
        ll_bg_commission.setOnTouchListener { v, event ->
            touch(Touch_commission)
            false
        }

        //6.销售指导价
        val itemSuggestPrice = LayoutInflater.from(context).inflate(R.layout.item_purchase_keyboard, null)
        itemSuggestPrice.tag = Touch_suggest_price
        val tv_title_suggest_price = itemSuggestPrice.findViewById<TextView>(R.id.tv_title)
        tv_title_suggest_price.text = "销售指导价"
        et_suggest_price = itemSuggestPrice.findViewById(R.id.et_input) as EditText
        et_suggest_price!!.filters = filters
        et_suggest_price!!.onFocusChangeListener = this
        val rtv_unit_suggest_price = itemSuggestPrice.findViewById(R.id.rtv_unit) as RoundTextView
        ll_bg_suggest_price = itemSuggestPrice.findViewById(R.id.ll_bg)
        ll_bg_suggest_price.setOnTouchListener { v, event ->
            touch(Touch_suggest_price)
            false
        }

        //7.分摊费用
        val itemShareFee = LayoutInflater.from(context).inflate(R.layout.item_purchase_keyboard, null)
        itemShareFee.tag = Touch_share_fee
        val tv_title_share_fee = itemShareFee.findViewById<TextView>(R.id.tv_title)
        tv_title_share_fee.text = "分摊费用"
        et_share_fee = itemShareFee.findViewById(R.id.et_input) as EditText
        et_share_fee!!.filters = filters
        if (share_fee.isNullOrEmpty()) {
            share_fee = NumberUtils.toStringDecimal(item?.share_fee)
        }
        et_share_fee!!.onFocusChangeListener = this
        et_share_fee.setText(share_fee)
        val rtv_unit_share_fee = itemShareFee.findViewById(R.id.rtv_unit) as RoundTextView
        ll_bg_share_fee = itemShareFee.findViewById(R.id.ll_bg)
        ll_bg_share_fee.setOnTouchListener { v, event ->
            touch(Touch_share_fee)
            false
        }

        //8.小计
        val itemAmount = LayoutInflater.from(context).inflate(R.layout.item_purchase_keyboard, null)
        itemAmount.tag = Touch_amount
        val tv_title_amount = itemAmount.findViewById<TextView>(R.id.tv_title)
        tv_title_amount.text = "小计"
        et_subtotal = itemAmount.findViewById(R.id.et_input) as EditText
        et_subtotal!!.filters = filters
        if (subtotal.isNullOrEmpty()) {
            subtotal = NumberUtils.toStringDecimal(item?.amount)
        }
        et_subtotal!!.onFocusChangeListener = this
        et_subtotal.setText(subtotal)
        val rtv_unit_amount = itemAmount.findViewById(R.id.rtv_unit) as RoundTextView
        ll_bg_subtotal = itemAmount.findViewById(R.id.ll_bg)
        ll_bg_subtotal.setOnTouchListener { v, event ->
            touch(Touch_amount)
            false
        }

        when {
            /**
             * 多规格：数量、单价、采购佣金（可选）、销售指导价（可选）、分摊费用（可选）、小计
             */
            TransformUtil.isFixedMultiUnit(item?.is_fixed) -> {
                //多规格的单位
                for (entity in item?.unit_list!!) {
                    // The multi-unit fields take the unit_list entry whose level equals unitLevel.
                    // When no entry matches, unitId, unitName and unitRelationMaster keep whatever
                    // they held before. A null unit_list throws at the !! above.
                    if (entity.level == unitLevel) {
                        unitId = entity.unit_id
                        unitName = entity.name
                        unitRelationMaster = entity.relation_master
                        break
                    }
                }
                // `or` here is Kotlin's non-short-circuit Boolean or. Quantity is editable for a
                // new entry, or when batch mode is on even while modifying.
                canEditPackage = !isModify or isBatchOn
                tv_title_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_package.isEnabled = canEditPackage
                et_package.isEnabled = canEditPackage
                et_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_111928 else R.color.color_9CA3AF))
                et_package.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        packageNum = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })

                // packageUnit is filled here for later use, but the label in the multi-unit case
                // shows the matched unitName.
                if (packageUnit.isNullOrEmpty()) {
                    packageUnit = item?.package_unit_name
                }
                rtv_unit_package.text = unitName
                // The unit picker is offered only for a new entry. When modifying, the unit label
                // is plain text and cannot be changed.
                if (!isModify) {
                    rtv_unit_package.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
                    rtv_unit_package.setTextColor(ContextCompat.getColor(context, R.color.color_111928))
                    rtv_unit_package.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down6, 0)
                    rtv_unit_package.setOnClickListener {
                        showMultiUnitPopup(rtv_unit_package, item)
                    }
                    rtv_unit_package.setPadding(SizeUtils.dp2px(4F), SizeUtils.dp2px(2F), SizeUtils.dp2px(4F), SizeUtils.dp2px(2F))
                    // The picker is fixed at 45dp wide, so unit names of different lengths do not
                    // shift the quantity field.
                    rtv_unit_package.width = SizeUtils.dp2px(45F)
                    ll_bg_package.setNeedTouchView(rtv_unit_package)
                }
                // This runs after the picker styling above, so its colour replaces the one set for
                // the picker.
                rtv_unit_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemPackageParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemPackageParams.weight = 1f
                itemPackage.layoutParams = itemPackageParams
                row1.addView(itemPackage)
                if(canEditPackage){
                    showContentTagList.add(Touch_package)
                }

                tv_title_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_price.isEnabled = canEditPrice
                et_price.isEnabled = canEditPrice
                et_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_111928 else R.color.color_9CA3AF))
                if (price.isNullOrEmpty()) price = NumberUtils.toStringDecimal(item?.price)
                et_price!!.setText(price)
                et_price!!.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        price = NumberUtils.toStringDecimal(s.toString())
                        if (isPriceChangeListener) count()
                    }
                })
                // Multi-unit prices are quoted per the selected unit, so the label follows
                // unitName rather than package_unit_name.
                rtv_unit_price.text = "元/$unitName"
                rtv_unit_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemPriceParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemPriceParams.weight = 1f
                itemPriceParams.leftMargin = SizeUtils.dp2px(8F)
                itemPrice.layoutParams = itemPriceParams
                row1.addView(itemPrice)
                if(canEditPrice){
                    showContentTagList.add(Touch_price)
                }

                //采购佣金
                canEditCommission = !isModify or isBatchOn
                tv_title_commission.setTextColor(ContextCompat.getColor(context, if (canEditCommission) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_commission.isEnabled = canEditCommission
                et_commission.isEnabled = canEditCommission
                et_commission.setTextColor(ContextCompat.getColor(context, if (canEditCommission) R.color.color_111928 else R.color.color_9CA3AF))
                et_commission.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        commission = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })
                rtv_unit_commission.text = "元/$unitName"
                rtv_unit_commission.setTextColor(ContextCompat.getColor(context, if (canEditCommission) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemCommissionParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemCommissionParams.weight = 1f
                itemCommissionParams.leftMargin = SizeUtils.dp2px(8F)
                itemCommission.layoutParams = itemCommissionParams
                if (PurchaseSettingsUtils.isOpenCommission()) {
                    row1.addView(itemCommission)
                    if(canEditCommission){
                        showContentTagList.add(Touch_commission)
                    }
                }

                //销售指导价
                canEditSuggestPrice = (!isModify or isBatchOn) and (unitLevel == "1")
                tv_title_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_suggest_price.isEnabled = canEditSuggestPrice
                et_suggest_price.isEnabled = canEditSuggestPrice
                et_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_111928 else R.color.color_9CA3AF))
                if (suggest_price.isNullOrEmpty()) {
                    suggest_price = NumberUtil.toStringDecimal(item?.suggest_price)
                }
                et_suggest_price.setText(suggest_price)
                et_suggest_price.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        // Suggested price is stored but does not call count(), so editing it never
                        // changes the subtotal.
                        suggest_price = NumberUtils.toStringDecimal(s.toString())
                    }
                })
                rtv_unit_suggest_price.text = "元/$unitName"
                rtv_unit_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemSuggestPriceParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemSuggestPriceParams.weight = 1f
                // Row1 takes at most three fields. Once it is full, this field starts or joins
                // row2. It gets the 8dp left gap only when something already sits to its left in
                // the row it joins.
                if (row1.childCount == 3) {
                    if (row2.childCount > 0) {
                        itemSuggestPriceParams.leftMargin = SizeUtils.dp2px(8F)
                    }
                } else {
                    itemSuggestPriceParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemSuggestPrice.layoutParams = itemSuggestPriceParams
                // The suggested-price row appears only when all three hold: batch mode on, the
                // suggested-price setting on, and unitLevel "1". Otherwise it is neither shown nor
                // added to the focus list.
                if (isBatchOn and PurchaseSettingsUtils.isOpenSuggestPrice() and (unitLevel == "1")) {
                    if (row1.childCount == 3) {
                        row2.addView(itemSuggestPrice)
                    } else {
                        row1.addView(itemSuggestPrice)
                    }
                    if(canEditSuggestPrice){
                        showContentTagList.add(Touch_suggest_price)
                    }
                }

                //分摊费用
                canEditShareFee = isCanEditShareFeeTemp
                tv_title_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_share_fee.isEnabled = canEditShareFee
                et_share_fee.isEnabled = canEditShareFee
                et_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_111928 else R.color.color_9CA3AF))
                et_share_fee.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        share_fee = NumberUtils.toStringDecimal(s.toString())
                        // The cost line is share fee plus subtotal. Example: share fee 5 and
                        // subtotal 100 give 105, formatted by formatMoneyText(false). The subtotal
                        // watcher below updates the same line, so either edit refreshes it.
                        tv_cost.text = NumberUtils.toStringDecimal(NumberUtils.toDouble(share_fee) + NumberUtils.toDouble(subtotal)).formatMoneyText(false)
                    }
                })
                rtv_unit_share_fee.text = "元"
                rtv_unit_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemShareFeeParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemShareFeeParams.weight = 1f
                if (row1.childCount == 3) {
                    if (row2.childCount > 0) {
                        itemShareFeeParams.leftMargin = SizeUtils.dp2px(8F)
                    }
                } else {
                    itemShareFeeParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemShareFee.layoutParams = itemShareFeeParams
                if (isCanEditShareFeeTemp) {
                    if (row1.childCount == 3) {
                        row2.addView(itemShareFee)
                    } else {
                        row1.addView(itemShareFee)
                    }
                    if(canEditShareFee){
                        showContentTagList.add(Touch_share_fee)
                    }
                }

                //小计
                canEditSubtotal = isCanEditAmount
                tv_title_amount.setTextColor(ContextCompat.getColor(context, if (canEditSubtotal) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_subtotal.isEnabled = canEditSubtotal
                et_subtotal.isEnabled = canEditSubtotal
                // The subtotal text is red whether or not it is editable. Only its title and unit
                // label turn grey.
                et_subtotal.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                et_subtotal.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        subtotal = NumberUtils.toStringDecimal(s.toString())
                        tv_cost.text = NumberUtils.toStringDecimal(NumberUtils.toDouble(share_fee) + NumberUtils.toDouble(subtotal)).formatMoneyText(false)
                        if (isTotalChangeListener) {
                            // countPrice runs only while the subtotal field is focusable. When
                            // checkTotalEnable() fails, the typed subtotal is replaced by "0".
                            if (et_subtotal.isFocusable) {
                                if (checkTotalEnable()) {
                                    // Price watchers call count() only while this flag is true.
                                    // Clearing it around countPrice lets a price derived from the
                                    // typed subtotal be written back without count() recomputing
                                    // the subtotal from that price and re-entering this watcher.
                                    isPriceChangeListener = false
                                    countPrice(NumberUtils.toString(s))
                                    isPriceChangeListener = true
                                } else {
                                    // This watcher is paused while it resets its own field to "0".
                                    // Otherwise the setText would fire it again and repeat the
                                    // same check.
                                    isTotalChangeListener = false
                                    et_subtotal.setText("0")
                                    isTotalChangeListener = true
                                }
                            }
                        }
                    }
                })
                rtv_unit_amount.text = "元"
                rtv_unit_amount.setTextColor(ContextCompat.getColor(context, if (canEditSubtotal) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemAmountParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                // The subtotal width is keyed to how many fields row2 already holds, so it lines
                // up with the three-column grid above. With one field before it, weight 2 makes it
                // span the remaining two columns. With two fields it takes the third column. With
                // none it is alone and fills the row.
                when (row2.childCount) {
                    1 -> itemAmountParams.weight = 2f
                    2 -> itemAmountParams.weight = 1f
                    else -> itemAmountParams.weight = 1f
                }
                if (row2.childCount > 0) {
                    itemAmountParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemAmount.layoutParams = itemAmountParams
                row2.addView(itemAmount)
                if(canEditSubtotal){
                    showContentTagList.add(Touch_amount)
                }
            }
            /**
             * 定重：重量按数量乘以定重计算，不可编辑
             */
            TransformUtil.isFixed(item?.is_fixed) -> {
                canEditPackage = !isModify or isBatchOn
                tv_title_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_package.isEnabled = canEditPackage
                et_package.isEnabled = canEditPackage
                et_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_111928 else R.color.color_9CA3AF))
                et_package.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        packageNum = NumberUtils.toStringDecimal(s.toString())
                        count()
                        // This reads the class field is_fixed, not item.is_fixed. The weight is
                        // recomputed only when that field also marks the product as fixed-weight.
                        // Example: quantity 3 and fixed_weight 20 give wei "60", which is then
                        // passed through getWeightWithUnit before it is shown.
                        if (TransformUtil.isFixed(is_fixed)) {
                            val wei = NumberUtils.toString(NumberUtils.mul(NumberUtils.toString(et_package), NumberUtils.toString(item?.fixed_weight)))
                            weight = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(wei))
                            // The weight row is never added in this case, because
                            // isOpenFixedWeight is always false. Writing et_weight still fires its
                            // watcher, so the weight property follows the quantity even though the
                            // field is hidden.
                            et_weight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(wei)))
                        }
                    }
                })
                if (packageUnit.isNullOrEmpty()) {
                    packageUnit = item?.package_unit_name
                }
                rtv_unit_package.text = packageUnit
                rtv_unit_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemPackageParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemPackageParams.weight = 1f
                itemPackage.layoutParams = itemPackageParams
                row1.addView(itemPackage)
                if(canEditPackage){
                    showContentTagList.add(Touch_package)
                }

                // A fixed-weight product takes its weight from quantity times fixed_weight, so the
                // weight field is never editable here.
                canEditWeight = false
                tv_title_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_weight.isEnabled = canEditWeight
                et_weight.isEnabled = canEditWeight
                et_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_111928 else R.color.color_9CA3AF))
                et_weight.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        weight = NumberUtils.toStringDecimal(s.toString())
                    }
                })
                rtv_unit_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemWeightParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemWeightParams.weight = 1f
                itemWeightParams.leftMargin = SizeUtils.dp2px(8F)
                itemWeight.layoutParams = itemWeightParams
                // isOpenFixedWeight is a constant false. In the fixed-weight case the weight field
                // is never placed in a row, and it never becomes a focus target.
                if (isOpenFixedWeight) {
                    row1.addView(itemWeight)
                    if(canEditWeight){
                        showContentTagList.add(Touch_weight)
                    }
                }

                tv_title_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_price.isEnabled = canEditPrice
                et_price.isEnabled = canEditPrice
                et_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_111928 else R.color.color_9CA3AF))
                if (price.isNullOrEmpty()) price = NumberUtils.toStringDecimal(item?.price)
                et_price!!.setText(price)
                et_price!!.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        price = NumberUtils.toStringDecimal(s.toString())
                        if (isPriceChangeListener) count()
                    }
                })
                rtv_unit_price.text = "元/${item?.package_unit_name}"
                rtv_unit_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemPriceParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemPriceParams.weight = 1f
                itemPriceParams.leftMargin = SizeUtils.dp2px(8F)
                itemPrice.layoutParams = itemPriceParams
                row1.addView(itemPrice)
                if(canEditPrice){
                    showContentTagList.add(Touch_price)
                }

                //采购佣金
                canEditCommission = !isModify or isBatchOn
                tv_title_commission.setTextColor(ContextCompat.getColor(context, if (canEditCommission) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_commission.isEnabled = canEditCommission
                et_commission.isEnabled = canEditCommission
                et_commission.setTextColor(ContextCompat.getColor(context, if (canEditCommission) R.color.color_111928 else R.color.color_9CA3AF))
                et_commission.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        commission = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })
                rtv_unit_commission.text = "元/${item?.package_unit_name}"
                rtv_unit_commission.setTextColor(ContextCompat.getColor(context, if (canEditCommission) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemCommissionParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemCommissionParams.weight = 1f
                // In the fixed-weight case commission follows the same overflow rule. It joins
                // row1 while row1 has fewer than three fields, otherwise it goes to row2.
                if (row1.childCount == 3) {
                    if (row2.childCount > 0) {
                        itemCommissionParams.leftMargin = SizeUtils.dp2px(8F)
                    }
                } else {
                    itemCommissionParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemCommission.layoutParams = itemCommissionParams
                if (PurchaseSettingsUtils.isOpenCommission()) {
                    if (row1.childCount == 3) {
                        row2.addView(itemCommission)
                    } else {
                        row1.addView(itemCommission)
                    }
                    if(canEditCommission){
                        showContentTagList.add(Touch_commission)
                    }
                }

                //销售指导价
                canEditSuggestPrice = (!isModify or isBatchOn) and (unitLevel == "1")
                tv_title_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_suggest_price.isEnabled = canEditSuggestPrice
                et_suggest_price.isEnabled = canEditSuggestPrice
                et_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_111928 else R.color.color_9CA3AF))
                if (suggest_price.isNullOrEmpty()) suggest_price = NumberUtil.toStringDecimal(item?.suggest_price)
                et_suggest_price!!.setText(suggest_price)
                et_suggest_price!!.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        suggest_price = NumberUtils.toStringDecimal(s.toString())
                    }
                })
                rtv_unit_suggest_price.text = "元/${item?.package_unit_name}"
                rtv_unit_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemSuggestPriceParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemSuggestPriceParams.weight = 1f
                if (row1.childCount == 3) {
                    if (row2.childCount > 0) {
                        itemSuggestPriceParams.leftMargin = SizeUtils.dp2px(8F)
                    }
                } else {
                    itemSuggestPriceParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemSuggestPrice.layoutParams = itemSuggestPriceParams
                if (isBatchOn and PurchaseSettingsUtils.isOpenSuggestPrice() and (unitLevel == "1")) {
                    if (row1.childCount == 3) {
                        row2.addView(itemSuggestPrice)
                    } else {
                        row1.addView(itemSuggestPrice)
                    }
                    if(canEditSuggestPrice){
                        showContentTagList.add(Touch_suggest_price)
                    }
                }

                //分摊费用
                canEditShareFee = isCanEditShareFeeTemp
                tv_title_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_share_fee.isEnabled = canEditShareFee
                et_share_fee.isEnabled = canEditShareFee
                et_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_111928 else R.color.color_9CA3AF))
                et_share_fee.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        share_fee = NumberUtils.toStringDecimal(s.toString())
                        tv_cost.text = NumberUtils.toStringDecimal(NumberUtils.toDouble(share_fee) + NumberUtils.toDouble(subtotal)).formatMoneyText(false)
                    }
                })
                rtv_unit_share_fee.text = "元"
                rtv_unit_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemShareFeeParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemShareFeeParams.weight = 1f
                if (row1.childCount == 3) {
                    if (row2.childCount > 0) {
                        itemShareFeeParams.leftMargin = SizeUtils.dp2px(8F)
                    }
                } else {
                    itemShareFeeParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemShareFee.layoutParams = itemShareFeeParams
                if (isCanEditShareFeeTemp) {
                    if (row1.childCount == 3) {
                        row2.addView(itemShareFee)
                    } else {
                        row1.addView(itemShareFee)
                    }
                    if(canEditShareFee){
                        showContentTagList.add(Touch_share_fee)
                    }
                }

                canEditSubtotal = isCanEditAmount
                tv_title_amount.setTextColor(ContextCompat.getColor(context, if (canEditSubtotal) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_subtotal.isEnabled = canEditSubtotal
                et_subtotal.isEnabled = canEditSubtotal
                et_subtotal.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                et_subtotal.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        subtotal = NumberUtils.toStringDecimal(s.toString())
                        tv_cost.text = NumberUtils.toStringDecimal(NumberUtils.toDouble(share_fee) + NumberUtils.toDouble(subtotal)).formatMoneyText(false)
                        if (isTotalChangeListener) {
                            if (et_subtotal.isFocusable) {
                                if (checkTotalEnable()) {
                                    isPriceChangeListener = false
                                    countPrice(NumberUtils.toString(s))
                                    isPriceChangeListener = true
                                } else {
                                    isTotalChangeListener = false
                                    et_subtotal.setText("0")
                                    isTotalChangeListener = true
                                }
                            }
                        }
                    }
                })
                rtv_unit_amount.text = "元"
                rtv_unit_amount.setTextColor(ContextCompat.getColor(context, if (canEditSubtotal) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemAmountParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                when (row2.childCount) {
                    1 -> itemAmountParams.weight = 2f
                    2 -> itemAmountParams.weight = 1f
                    else -> itemAmountParams.weight = 1f
                }
                // When row2 already holds three fields, the subtotal moves to row3 as its first
                // field and gets no left gap.
                if (row2.childCount > 0 && row2.childCount != 3) {
                    itemAmountParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemAmount.layoutParams = itemAmountParams
                if (row2.childCount != 3) {
                    row2.addView(itemAmount)
                } else {
                    row3.addView(itemAmount)
                }
                if(canEditSubtotal){
                    showContentTagList.add(Touch_amount)
                }
            }
            /**
             * 散装：重量、去皮（可选）、单价、销售指导价（可选）、分摊费用（可选）、小计
             */
            TransformUtil.isBulk(item?.is_fixed) -> {
                canEditWeight = !isModify or isBatchOn
                tv_title_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_weight.isEnabled = canEditWeight
                et_weight.isEnabled = canEditWeight
                et_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_111928 else R.color.color_9CA3AF))
                et_weight.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        weight = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })
                rtv_unit_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemWeightParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemWeightParams.weight = 1f
                itemWeight.layoutParams = itemWeightParams
                row1.addView(itemWeight)
                if(canEditWeight){
                    showContentTagList.add(Touch_weight)
                }

                canEditTare = !isModify or isBatchOn
                tv_title_tare.setTextColor(ContextCompat.getColor(context, if (canEditTare) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_tare.isEnabled = canEditTare
                et_tare.isEnabled = canEditTare
                et_tare.setTextColor(ContextCompat.getColor(context, if (canEditTare) R.color.color_111928 else R.color.color_9CA3AF))
                et_tare.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        tare = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })
                rtv_unit_tare.setTextColor(ContextCompat.getColor(context, if (canEditTare) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemTareParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemTareParams.weight = 1f
                itemTareParams.leftMargin = SizeUtils.dp2px(8F)
                itemTare.layoutParams = itemTareParams
                // Tare is shown only when the tare setting is on. In the bulk case it sits between
                // weight and price in row1.
                if (PurchaseSettingsUtils.isOpenTare()) {
                    row1.addView(itemTare)
                    if(canEditTare){
                        showContentTagList.add(Touch_tare)
                    }
                }

                tv_title_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_price.isEnabled = canEditPrice
                et_price.isEnabled = canEditPrice
                et_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_111928 else R.color.color_9CA3AF))
                // Bulk and standard prices go through getPriceSellWithUnit(false, ...), so they
                // match the per-weight-unit label set below. Multi-unit and fixed-weight use
                // item.price as it is.
                if (price.isNullOrEmpty()) price = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item?.price))
                et_price!!.setText(price)
                et_price!!.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        price = NumberUtils.toStringDecimal(s.toString())
                        if (isPriceChangeListener) count()
                    }
                })
                rtv_unit_price.text = "元/${UnitUtils2.getWeightUnit()}"
                rtv_unit_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemPriceParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemPriceParams.weight = 1f
                itemPriceParams.leftMargin = SizeUtils.dp2px(8F)
                itemPrice.layoutParams = itemPriceParams
                row1.addView(itemPrice)
                if(canEditPrice){
                    showContentTagList.add(Touch_price)
                }

                //销售指导价
                canEditSuggestPrice = (!isModify or isBatchOn) and (unitLevel == "1")
                tv_title_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_suggest_price.isEnabled = canEditSuggestPrice
                et_suggest_price.isEnabled = canEditSuggestPrice
                et_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_111928 else R.color.color_9CA3AF))
                // The default suggested price gets the same weight-unit conversion as price, to
                // match its weight-unit label.
                if (suggest_price.isNullOrEmpty()) suggest_price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item?.suggest_price))
                et_suggest_price.setText(suggest_price)
                et_suggest_price.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        suggest_price = NumberUtils.toStringDecimal(s.toString())
                    }
                })
                rtv_unit_suggest_price.text = "元/${UnitUtils2.getWeightUnit()}"
                rtv_unit_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemSuggestPriceParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemSuggestPriceParams.weight = 1f
                // In the bulk case, suggested price gets a left gap only when it joins a row1 that
                // is not yet full. When row1 already has weight, tare and price, it starts row2
                // without a gap.
                if (row1.childCount != 3) {
                    itemSuggestPriceParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemSuggestPrice.layoutParams = itemSuggestPriceParams
                if (isBatchOn and PurchaseSettingsUtils.isOpenSuggestPrice() and (unitLevel == "1")) {
                    if (row1.childCount != 3) {
                        row1.addView(itemSuggestPrice)
                    } else {
                        row2.addView(itemSuggestPrice)
                    }
                    if(canEditSuggestPrice){
                        showContentTagList.add(Touch_suggest_price)
                    }
                }

                //分摊费用
                canEditShareFee = isCanEditShareFeeTemp
                tv_title_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_share_fee.isEnabled = canEditShareFee
                et_share_fee.isEnabled = canEditShareFee
                et_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_111928 else R.color.color_9CA3AF))
                et_share_fee.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        share_fee = NumberUtils.toStringDecimal(s.toString())
                        tv_cost.text = NumberUtils.toStringDecimal(NumberUtils.toDouble(share_fee) + NumberUtils.toDouble(subtotal)).formatMoneyText(false)
                    }
                })
                rtv_unit_share_fee.text = "元"
                rtv_unit_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemShareFeeParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemShareFeeParams.weight = 1f
                if (row1.childCount != 3) {
                    itemShareFeeParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemShareFee.layoutParams = itemShareFeeParams
                if (isCanEditShareFeeTemp) {
                    if (row1.childCount != 3) {
                        row1.addView(itemShareFee)
                    } else {
                        row2.addView(itemShareFee)
                    }
                    if(canEditShareFee){
                        showContentTagList.add(Touch_share_fee)
                    }
                }

                canEditSubtotal = isCanEditAmount
                tv_title_amount.setTextColor(ContextCompat.getColor(context, if (canEditSubtotal) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_subtotal.isEnabled = canEditSubtotal
                et_subtotal.isEnabled = canEditSubtotal
                et_subtotal.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                et_subtotal.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        subtotal = NumberUtils.toStringDecimal(s.toString())
                        tv_cost.text = NumberUtils.toStringDecimal(NumberUtils.toDouble(share_fee) + NumberUtils.toDouble(subtotal)).formatMoneyText(false)
                        if (isTotalChangeListener) {
                            if (et_subtotal.isFocusable) {
                                if (checkTotalEnable()) {
                                    isPriceChangeListener = false
                                    countPrice(NumberUtils.toString(s))
                                    isPriceChangeListener = true
                                } else {
                                    isTotalChangeListener = false
                                    et_subtotal.setText("0")
                                    isTotalChangeListener = true
                                }
                            }
                        }
                    }
                })
                rtv_unit_amount.text = "元"
                rtv_unit_amount.setTextColor(ContextCompat.getColor(context, if (canEditSubtotal) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemAmountParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                when (row2.childCount) {
                    1 -> itemAmountParams.weight = 2f
                    2 -> itemAmountParams.weight = 1f
                    else -> itemAmountParams.weight = 1f
                }
                if (row2.childCount > 0 && row2.childCount != 3) {
                    itemAmountParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemAmount.layoutParams = itemAmountParams
                if (row2.childCount != 3) {
                    row2.addView(itemAmount)
                } else {
                    row3.addView(itemAmount)
                }
                if(canEditSubtotal){
                    showContentTagList.add(Touch_amount)
                }
            }
            /**
             * 标准：数量、重量、去皮（可选）、单价、采购佣金（可选）、销售指导价（可选）、分摊费用（可选）、小计
             */
            else -> {
                canEditPackage = !isModify or isBatchOn
                tv_title_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_package.isEnabled = canEditPackage
                et_package.isEnabled = canEditPackage
                et_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_111928 else R.color.color_9CA3AF))
                et_package.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        packageNum = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })
                if (packageUnit.isNullOrEmpty()) {
                    packageUnit = item?.package_unit_name
                }
                rtv_unit_package.text = packageUnit
                rtv_unit_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemPackageParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemPackageParams.weight = 1f
                itemPackage.layoutParams = itemPackageParams
                row1.addView(itemPackage)
                if(canEditPackage){
                    showContentTagList.add(Touch_package)
                }

                canEditWeight = !isModify or isBatchOn
                tv_title_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_weight.isEnabled = canEditWeight
                et_weight.isEnabled = canEditWeight
                et_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_111928 else R.color.color_9CA3AF))
                et_weight.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        weight = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })
                rtv_unit_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemWeightParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemWeightParams.weight = 1f
                itemWeightParams.leftMargin = SizeUtils.dp2px(8F)
                itemWeight.layoutParams = itemWeightParams
                row1.addView(itemWeight)
                if(canEditWeight){
                    showContentTagList.add(Touch_weight)
                }

                canEditTare = !isModify or isBatchOn
                tv_title_tare.setTextColor(ContextCompat.getColor(context, if (canEditTare) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_tare.isEnabled = canEditTare
                et_tare.isEnabled = canEditTare
                et_tare.setTextColor(ContextCompat.getColor(context, if (canEditTare) R.color.color_111928 else R.color.color_9CA3AF))
                et_tare.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        tare = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })
                rtv_unit_tare.setTextColor(ContextCompat.getColor(context, if (canEditTare) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemTareParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemTareParams.weight = 1f
                itemTareParams.leftMargin = SizeUtils.dp2px(8F)
                itemTare.layoutParams = itemTareParams
                if (PurchaseSettingsUtils.isOpenTare()) {
                    row1.addView(itemTare)
                    if(canEditTare){
                        showContentTagList.add(Touch_tare)
                    }
                }


                tv_title_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_price.isEnabled = canEditPrice
                et_price.isEnabled = canEditPrice
                et_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_111928 else R.color.color_9CA3AF))
                // The fallback applies only while price is empty, so a price typed earlier
                // survives a rebuild of the layout.
                if (price.isNullOrEmpty()) price = NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item?.price))
                et_price!!.setText(price)
                et_price!!.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        price = NumberUtils.toStringDecimal(s.toString())
                        if (isPriceChangeListener) count()
                    }
                })
                rtv_unit_price.text = "元/${UnitUtils2.getWeightUnit()}"
                rtv_unit_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemPriceParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemPriceParams.weight = 1f
                // With tare on, row1 is already full (quantity, weight, tare). Price then leads
                // row2 and needs no left gap. Without tare, price is the third field of row1 and
                // gets the gap.
                itemPriceParams.leftMargin = if (PurchaseSettingsUtils.isOpenTare()) 0 else SizeUtils.dp2px(8F)
                itemPrice.layoutParams = itemPriceParams
                if (PurchaseSettingsUtils.isOpenTare()) {
                    row2.addView(itemPrice)
                } else {
                    row1.addView(itemPrice)
                }
                if(canEditPrice){
                    showContentTagList.add(Touch_price)
                }

                //采购佣金
                canEditCommission = !isModify or isBatchOn
                tv_title_commission.setTextColor(ContextCompat.getColor(context, if (canEditCommission) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_commission.isEnabled = canEditCommission
                et_commission.isEnabled = canEditCommission
                et_commission.setTextColor(ContextCompat.getColor(context, if (canEditCommission) R.color.color_111928 else R.color.color_9CA3AF))
                et_commission.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        commission = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })
                rtv_unit_commission.text = "元/${item?.package_unit_name}"
                rtv_unit_commission.setTextColor(ContextCompat.getColor(context, if (canEditCommission) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemCommissionParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemCommissionParams.weight = 1f
                // Commission always goes into row2 in the standard case. It is indented only when
                // price is already there, that is, when tare pushed price down.
                if (row2.childCount > 0) {
                    itemCommissionParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemCommission.layoutParams = itemCommissionParams
                if (PurchaseSettingsUtils.isOpenCommission()) {
                    row2.addView(itemCommission)
                    if(canEditCommission){
                        showContentTagList.add(Touch_commission)
                    }
                }

                //销售指导价
                canEditSuggestPrice = (!isModify or isBatchOn) and (unitLevel == "1")
                tv_title_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_suggest_price.isEnabled = canEditSuggestPrice
                et_suggest_price.isEnabled = canEditSuggestPrice
                et_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_111928 else R.color.color_9CA3AF))
                if (suggest_price.isNullOrEmpty()) suggest_price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, item?.suggest_price))
                et_suggest_price.setText(suggest_price)
                et_suggest_price.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        suggest_price = NumberUtils.toStringDecimal(s.toString())
                    }
                })
                rtv_unit_suggest_price.text = "元/${UnitUtils2.getWeightUnit()}"
                rtv_unit_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemSuggestPriceParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemSuggestPriceParams.weight = 1f
                if (row2.childCount > 0) {
                    itemSuggestPriceParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemSuggestPrice.layoutParams = itemSuggestPriceParams
                if (isBatchOn and PurchaseSettingsUtils.isOpenSuggestPrice() and (unitLevel == "1")) {
                    row2.addView(itemSuggestPrice)
                    if(canEditSuggestPrice){
                        showContentTagList.add(Touch_suggest_price)
                    }
                }

                //分摊费用
                canEditShareFee = isCanEditShareFeeTemp
                tv_title_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_share_fee.isEnabled = canEditShareFee
                et_share_fee.isEnabled = canEditShareFee
                et_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_111928 else R.color.color_9CA3AF))
                et_share_fee.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        share_fee = NumberUtils.toStringDecimal(s.toString())
                        tv_cost.text = NumberUtils.toStringDecimal(NumberUtils.toDouble(share_fee) + NumberUtils.toDouble(subtotal)).formatMoneyText(false)
                    }
                })
                rtv_unit_share_fee.text = "元"
                rtv_unit_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemShareFeeParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemShareFeeParams.weight = 1f
                // Share fee overflows to row3 when row2 already has price, commission and
                // suggested price.
                if (row2.childCount == 3) {
                    if (row3.childCount > 0) {
                        itemShareFeeParams.leftMargin = SizeUtils.dp2px(8F)
                    }
                } else if (row2.childCount > 0) {
                    itemShareFeeParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemShareFee.layoutParams = itemShareFeeParams
                if (isCanEditShareFeeTemp) {
                    if (row2.childCount == 3) {
                        row3.addView(itemShareFee)
                    } else {
                        row2.addView(itemShareFee)
                    }
                    if(canEditShareFee){
                        showContentTagList.add(Touch_share_fee)
                    }
                }

                canEditSubtotal = isCanEditAmount
                tv_title_amount.setTextColor(ContextCompat.getColor(context, if (canEditSubtotal) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_subtotal.isEnabled = canEditSubtotal
                et_subtotal.isEnabled = canEditSubtotal
                et_subtotal.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                et_subtotal.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        subtotal = NumberUtils.toStringDecimal(s.toString())
                        tv_cost.text = NumberUtils.toStringDecimal(NumberUtils.toDouble(share_fee) + NumberUtils.toDouble(subtotal)).formatMoneyText(false)
                        if (isTotalChangeListener) {
                            if (et_subtotal.isFocusable) {
                                if (checkTotalEnable()) {
                                    isPriceChangeListener = false
                                    countPrice(NumberUtils.toString(s))
                                    isPriceChangeListener = true
                                } else {
                                    isTotalChangeListener = false
                                    et_subtotal.setText("0")
                                    isTotalChangeListener = true
                                }
                            }
                        }
                    }
                })
                rtv_unit_amount.text = "元"
                rtv_unit_amount.setTextColor(ContextCompat.getColor(context, if (canEditSubtotal) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemAmountParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                // A single field already in row3 or row2 means the subtotal is the second field in
                // its row, so weight 2 makes it fill the last two columns.
                if (row3.childCount == 1) {
                    itemAmountParams.weight = 2f
                } else if (row2.childCount == 1) {
                    itemAmountParams.weight = 2f
                } else {
                    itemAmountParams.weight = 1f
                }
                // In the standard case, rows fill in the order they are built. When the tare
                // setting is on, row1 holds quantity, weight and tare. Price then opens row2,
                // followed by commission and suggested price. Share fee is pushed to row3 once
                // row2 holds three fields. The subtotal follows the same rule, with weight 2 when
                // it shares row3 with one field. Example with every option on: row1 is quantity,
                // weight and tare; row2 is price, commission and suggested price; row3 is share
                // fee (weight 1) then subtotal (weight 2, with the 8dp gap).
                if (row2.childCount == 3) {
                    if (row3.childCount > 0) {
                        itemAmountParams.leftMargin = SizeUtils.dp2px(8F)
                    }
                } else if (row2.childCount > 0) {
                    itemAmountParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemAmount.layoutParams = itemAmountParams
                if (row2.childCount != 3) {
                    row2.addView(itemAmount)
                } else {
                    row3.addView(itemAmount)
                }
                if(canEditSubtotal){
                    showContentTagList.add(Touch_amount)
                }
            }
        }


        ll_content.addView(row1)
        ll_content.addView(row2)
        // Row1 and row2 are always added. Row3 is added only when something overflowed into it, so
        // no empty row takes up space.
        if (row3.childCount != 0) {
            ll_content.addView(row3)
        }
        // Tags are appended in on-screen order, and only for editable fields. The first editable
        // field gets focus. When no field is editable, the custom keyboard is hidden instead.
        if(showContentTagList.size>0){
            touch(showContentTagList[0])
        }else{
            // No field in this layout can be edited, so the input keyboard is not shown.
            helperBase.keyboardView.visibility = View.GONE
        }
    }

}
