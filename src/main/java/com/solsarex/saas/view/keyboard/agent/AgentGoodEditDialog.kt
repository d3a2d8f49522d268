/*
 * Shows a bottom-sheet dialog for editing one product line: quantity, weight, cost price,
 * subtotal, shared fee, suggested price, commission and rebate values with their units, source
 * code and sub-unit. showDialogForAgent copies the ProductBean into fields, binds views in
 * initView, fills them in initData, may load default commission rules, then attaches this object
 * as the shared focus and text listener and builds the DialogPlus. Quantity, weight and price
 * edits run count() to fill the subtotal, and a typed subtotal runs countPrice() to fill the
 * price. setConfirmData checks and converts the inputs and passes them, with per-field change
 * flags, to OnClickListener.onConfirm.
 */
package com.solsarex.saas.view.keyboard.agent

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.SearchInfoUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductCommissionSelectAdapter
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentCommissionSet
import com.solsarex.saas.entity.AgentSet
import com.solsarex.saas.entity.CommissionEntity
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.ProductLevelSelectPop

/**
 * Acts as the focus listener and the shared TextWatcher for the edit fields itself. The two roles
 * share state: onFocusChange records the last focused field in clickPosition, and afterTextChanged
 * reads it, because the watcher is not told which field changed. Expected order of use:
 * showDialogForAgent, then setOnClickListener_2, then show. Only setConfirmData and the delete
 * button call onClickListener.
 */
class AgentGoodEditDialog : View.OnFocusChangeListener, TextWatcher{

    /**
     * Assigned on the first line of showDialogForAgent; initView, initData and both pop-ups read
     * it, so none of them may run before that assignment.
     */
    private lateinit var mContext: Activity

    /**
     * Stays null until showDialogForAgent builds it, so show() and the dismiss calls do nothing
     * before then.
     */
    private var dialog: DialogPlus?=null

    private var isShowShareFee:Boolean = false //是否显示平摊费用
    /**
     * The change flags below start from the ProductBean's own values and turn to "1" when the user
     * focuses, steps or re-selects the matching input. setConfirmData passes them unchanged to
     * onConfirm. Nothing in this class ever sets them back to another value.
     */
    private var isSuggestPriceChange:String?=null
    private var isAgentCommissionChange:String?=null
    private var isSellCommissionChange:String?=null
    private var isSourceChange:String?=null
    private var isPackageChange:String?=null
    private var isWeightChange:String?=null
    /**
     * All views from here to ivDeleteRebatePrice are lateinit and bound only in initView. Any code
     * that touches them before initView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var llRoot: LinearLayout
    private lateinit var tvGoodsName: TextView
    private lateinit var tvDelete: TextView
    private lateinit var llMultiUnit: LinearLayout
    private lateinit var tvMultiUnitLabel: TextView
    private lateinit var tvMultiUnitName: TextView
    private lateinit var llSourceCode: LinearLayout
    private lateinit var etSourceCode: EditText
    private lateinit var llPackage: LinearLayout
    private lateinit var tvPackageLabel: TextView
    private lateinit var etPackage: EditText
    private lateinit var llWeight: LinearLayout
    private lateinit var tvWeightUnit: TextView
    private lateinit var ivWeightSub: ImageView
    private lateinit var etWeight: EditText
    private lateinit var ivWeightAdd: ImageView
    private lateinit var llPrice: LinearLayout
    private lateinit var etPrice: EditText
    private lateinit var llTotal: LinearLayout
    private lateinit var etSubtotal: EditText
    private lateinit var llShareAmount: LinearLayout
    private lateinit var etShareAmount: EditText
    private lateinit var llSuggestPrice: LinearLayout
    private lateinit var etSuggestPrice: EditText
    private lateinit var llAgentCom: LinearLayout
    private lateinit var tvAgentComSelect: TextView
    private lateinit var etAgentCom: EditText
    private lateinit var llSellCom: LinearLayout
    private lateinit var tvSellComSelect: TextView
    private lateinit var etSellCom: EditText
    private lateinit var llRebatePrice: LinearLayout
    private lateinit var tvRebatePriceUnitSelect: TextView
    private lateinit var etRebatePrice: EditText
    /**
     * Per-field clear buttons. The click handler empties the matching field. onFocusChange and
     * afterTextChanged show a button only while its field is the last focused one and holds text.
     */
    private lateinit var ivDeleteSourceCode: ImageView
    private lateinit var ivDeletePrice: ImageView
    private lateinit var ivDeleteSubtotal: ImageView
    private lateinit var ivDeleteShareAmount: ImageView
    private lateinit var ivDeleteSuggestPrice: ImageView
    private lateinit var ivDeleteAgentCom: ImageView
    private lateinit var ivDeleteSellCom: ImageView
    private lateinit var ivDeleteRebatePrice: ImageView

    /**
     * Holds the last successful response of getAgentCommissionSet. It is read only inside that
     * response handler.
     */
    private var commissionSet: AgentCommissionSet?=null
    /**
     * Unit codes used by this field and the two below: "1" has the label yuan per weight unit, "2"
     * yuan per fixed package unit, "3" percent. initData sets them, getAgentCommissionSet and
     * showComListDialog may change them, and setConfirmData reads them with !!.
     */
    private var agentComUnit: String? =null//代售分成单位
    private var sellComUnit: String? =null//直卖分成单位
    /**
     * Index of the last focused field. 0 is the package or weight field, 1 source code, 2
     * suggested price, 3 agent commission, 4 sell commission, 5 rebate, 6 price, 7 subtotal, 8
     * share amount. afterTextChanged uses it to pick which clear button may stay visible.
     */
    private var clickPosition:Int=0;
    private var agentRebateUnit: String? =null//返点单位

    /**
     * Read once when the object is created, so a settings change while the dialog exists does not
     * show or hide the rebate row.
     */
    private var isAgentRebate = SystemSetting.isAgentRebate()

    /**
     * These two flags are cleared around each programmatic setText on the price and subtotal
     * fields so their watchers skip recomputing. Without them, count() writing the subtotal would
     * call countPrice(), which would rewrite the price and call count() again. Every place that
     * sets one to false sets it back to true right after.
     */
    private var isPriceChangeListener = true //是否价格变化
    private var isTotalChangeListener = true //是否结算变化

    /**
     * The value 2 makes initView show the price, subtotal and share-fee rows and a 0.95
     * screen-height sheet. It also makes setConfirmData run the GoodUtil.isBeyond check on the
     * subtotal.
     */
    private var mType = 1 //类型 1代售 2直卖
    private var product: ProductBean?=null
    /**
     * Level of the chosen sub-unit. It defaults to "1" when the item has none. Level "1" shows the
     * suggested-price row, and together with a fixed multi-unit product it switches the quantity
     * field to whole numbers.
     */
    private var unitLevel: String? = null //规格编号
    private var unitId: String? = null //商品规格ID
    private var unitName: String? = null //商品规格名字
    /**
     * Matched against rule owner_id in getCommissionRule. A null or empty value never matches
     * assign types "1" and "2".
     */
    private var ownId:String?=null

    private var isModify:Boolean=false

    /**
     * Read once when the object is created. For fixed products, initData uses it to decide whether
     * to show the derived weight row as read-only text.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
    private var isSplitGoodEdit = false //是否为拆分商品编辑

    var onClickListener: OnClickListener? = null


    /**
     * Wiring order matters here. Fields, including isSplitGoodEdit and unitLevel, are assigned
     * before initView because initView reads them for the sheet height and row visibility.
     * initData runs before the shared focus and text listeners are attached, so its setText calls
     * do not touch the clear buttons. The watchers that initView adds do fire during initData.
     * isNew requests default commission rules, and their response may come after the dialog is
     * shown. Returns this so calls can be chained.
     */
    fun showDialogForAgent(context: Activity, item: ProductBean?, isCabinet: Boolean, isSelect: Boolean, type:Int, isNew:Boolean=false,
                		   ownId:String?=null, isModify:Boolean=false, isShowShareFee:Boolean=false, isSplitGoodEdit: Boolean = false): AgentGoodEditDialog {
        mContext = context
        mType = type
        product = item
        this.ownId = ownId
        this.isModify = isModify
        this.isShowShareFee = isShowShareFee
        isSourceChange = item?.isSourceChange
        isPackageChange = item?.isPackageChange
        isWeightChange = item?.isWeightChange
        isSuggestPriceChange = item?.isSuggestPriceChange
        isAgentCommissionChange = item?.isAgentCommissionChange
        isSellCommissionChange = item?.isCommissionChange
        this.isSplitGoodEdit = isSplitGoodEdit

        // Example: unit_level null or "" becomes "1"; "3" stays "3".
        unitLevel = if (item?.unit_level.isNullOrEmpty()){
            "1"
        }else{
            item?.unit_level
        }
        // The layout is inflated once per call. Calling this method again builds a new view tree
        // and replaces the old dialog reference.
        val contentHolder =
            ViewHolder(View.inflate(context, R.layout.layout_agent_good_edit_dialog, null))
        initView(contentHolder.inflatedView, isCabinet, isSelect)
        initData(item)

        if (isNew){
            getAgentCommissionSet()
        }

        // The package and weight fields get only the focus listener, not the shared watcher.
        // Typing in them does not refresh any clear button; focusing them sets clickPosition to 0,
        // which hides all clear buttons.
        val focusChangeListener: View.OnFocusChangeListener = this
        etSourceCode.setOnFocusChangeListener(focusChangeListener)
        etPackage.setOnFocusChangeListener(focusChangeListener)
        etWeight.setOnFocusChangeListener(focusChangeListener)
        etPrice.setOnFocusChangeListener(focusChangeListener)
        etSubtotal.setOnFocusChangeListener(focusChangeListener)
        etShareAmount.setOnFocusChangeListener(focusChangeListener)
        etSuggestPrice.setOnFocusChangeListener(focusChangeListener)
        etAgentCom.setOnFocusChangeListener(focusChangeListener)
        etSellCom.setOnFocusChangeListener(focusChangeListener)
        etRebatePrice.setOnFocusChangeListener(focusChangeListener)

        val textChangeListener: TextWatcher = this
        etSourceCode.addTextChangedListener(textChangeListener)
        etPrice.addTextChangedListener(textChangeListener)
        etSubtotal.addTextChangedListener(textChangeListener)
        etShareAmount.addTextChangedListener(textChangeListener)
        etSuggestPrice.addTextChangedListener(textChangeListener)
        etAgentCom.addTextChangedListener(textChangeListener)
        etSellCom.addTextChangedListener(textChangeListener)
        etRebatePrice.addTextChangedListener(textChangeListener)

        // Not cancelable; outside touches do not close the sheet. The back-press listener below
        // dismisses it without calling onClickListener.
        dialog = DialogPlus.newDialog(context)
            .setContentHolder(contentHolder)
            .setGravity(Gravity.BOTTOM)
            .setCancelable(false)
            .setBackgroundColorResId(ContextCompat.getColor(context, R.color.color_transparent))
            .setOnClickListener { dialog: DialogPlus, view: View ->
                when (view.id) {
                    // Weight steppers do nothing for fixed products because there the weight is
                    // derived from quantity times fixed_weight in the package watcher.
                    R.id.iv_weight_sub -> {
                        if(TransformUtil.isFixed(item?.is_fixed)){
                            return@setOnClickListener
                        }
                        isWeightChange = "1"
                        GoodUtil.calculationNumber(etWeight, false)
                    }
                    R.id.iv_package_sub -> {
                        isPackageChange = "1"
                        GoodUtil.calculationNumber(etPackage, false)
                    }
                    R.id.iv_package_add -> {
                        isPackageChange = "1"
                        GoodUtil.calculationNumber(etPackage, true)
                    }
                    R.id.iv_weight_add -> {
                        if(TransformUtil.isFixed(item?.is_fixed)){
                            return@setOnClickListener
                        }
                        isWeightChange = "1"
                        GoodUtil.calculationNumber(etWeight, true)
                    }
                    R.id.tv_multi_unit_name->{
                        showMultiUnitPopup(item)
                    }
                    // Unit pickers open only when item.is_fixed is non-null, since
                    // showComListDialog needs it to filter the unit list. The number 1, 2 or 3
                    // tells showComListDialog which unit field and label to update.
                    R.id.tv_agent_com_select->{//选择代售分佣单位
                        if (item?.is_fixed!=null){
                            showComListDialog(1, item!!.is_fixed!!)
                        }
                    }
                    R.id.tv_sell_com_select->{//选择直卖分佣单位
                        if (item?.is_fixed!=null){
                            showComListDialog(2, item!!.is_fixed!!)
                        }
                    }
                    R.id.tv_rebate_price_unit_select->{//选择返点价格单位
                        if (item?.is_fixed!=null){
                            showComListDialog(3, item!!.is_fixed!!)
                        }
                    }
                    // Cancel closes the sheet without calling any listener, so edits are dropped.
                    R.id.tv_cancel -> {
                        SearchInfoUtils.hideSoftInput(mContext)
                        dialog.dismiss()
                    }
                    // Confirm does not dismiss here. setConfirmData dismisses only after its
                    // checks pass, so a failed check leaves the sheet open with a toast.
                    R.id.tv_confirm -> {
                        setConfirmData(item?.is_fixed)
                    }
                    // The delete listener is called before the keyboard is hidden and the sheet is
                    // dismissed.
                    R.id.tv_delete -> {
                        onClickListener?.onDelete()
                        SearchInfoUtils.hideSoftInput(mContext)
                        dialog.dismiss()
                    }
                    // The clear buttons pass null to setText, which empties the field. The
                    // matching watchers then run: clearing price recomputes the subtotal, and
                    // clearing the subtotal runs the subtotal watcher.
                    R.id.iv_delete_source_code -> {
                        etSourceCode.setText(null)
                    }
                    R.id.iv_delete_price -> {
                        etPrice.setText(null)
                    }
                    R.id.iv_delete_subtotal -> {
                        etSubtotal.setText(null)
                    }
                    R.id.iv_delete_share_amount -> {
                        etShareAmount.setText(null)
                    }
                    R.id.iv_delete_suggest_price -> {
                        etSuggestPrice.setText(null)
                    }
                    R.id.iv_delete_agent_com -> {
                        etAgentCom.setText(null)
                    }
                    R.id.iv_delete_sell_com -> {
                        etSellCom.setText(null)
                    }
                    R.id.iv_delete_rebate_price -> {
                        etRebatePrice.setText(null)
                    }
                }
            }
            .setOnBackPressListener { _ ->
                dialog?.dismiss()
            }
            .create()
        return this
    }

    /**
     * 获取分佣设置
     */
    private fun getAgentCommissionSet(){
        // Only the success callback is overridden here. On success, each of the owner and custom
        // sets is applied only when its is_default is "1" and getCommissionRule finds a rule. The
        // rule's commission_unit picks the unit code and label, and the value is shown with 2
        // decimals. Unit "1" is skipped for fixed multi-unit products and unit "2" for bulk
        // products, matching the options showComListDialog leaves for those types. Setting the
        // fields runs the shared watcher with the current clickPosition.
        StockService.getAgentSellSet()
            .compose(ResponseTransformer.transform())
            .subscribe(object : HttpObserver<AgentCommissionSet>(){
                override fun onSucceed(t: AgentCommissionSet) {
                    commissionSet = t
                    if (commissionSet?.owner_agent_set?.is_default=="1"){
                        val rule = getCommissionRule(commissionSet?.owner_agent_set)
                        if (rule!=null){
                            if (rule.commission_unit=="1"){
                                if (!TransformUtil.isFixedMultiUnit(product?.is_fixed)){
                                    agentComUnit = "1"
                                    tvAgentComSelect.text = "元/${UnitUtils2.getWeightUnit()}"
                                    // For unit "1" the raw commission first passes through
                                    // UnitUtils.getOwnerCommissionWithUnit("1", …). Units "2" and
                                    // "3" show the raw value directly.
                                    etAgentCom.setText(
                                        NumberUtils.toString(
                                            UnitUtils.getOwnerCommissionWithUnit(
                                                "1",
                                                rule.commission ?: ""
                                            ), 2
                                        )
                                    )
                                }

                            }else if(rule.commission_unit=="2"){
                                if (!TransformUtil.isBulk(product?.is_fixed)){
                                    agentComUnit = "2"
                                    tvAgentComSelect.text = "元/${UnitUtils2.getFixedUnitSting(
                                        product?.is_fixed,product?.package_unit_name
                                    )}"
                                    etAgentCom.setText(NumberUtils.toString(rule.commission, 2))
                                }

                            }else if (rule.commission_unit=="3"){
                                agentComUnit = "3"
                                tvAgentComSelect.text = "%"
                                etAgentCom.setText(NumberUtils.toString(rule.commission, 2))
                            }
                        }
                    }
                    // Same rule selection and unit handling as the owner block, applied to the
                    // sell commission unit, label and field.
                    if (commissionSet?.custom_agent_set?.is_default=="1"){
                        val rule = getCommissionRule(commissionSet?.custom_agent_set)
                        if (rule!=null){
                            if (rule.commission_unit=="1"){
                                if (!TransformUtil.isFixedMultiUnit(product?.is_fixed)){
                                    sellComUnit = "1"
                                    tvSellComSelect.text = "元/${UnitUtils2.getWeightUnit()}"
                                    etSellCom.setText(
                                        NumberUtils.toString(
                                            UnitUtils.getOwnerCommissionWithUnit(
                                                "1",
                                                rule.commission ?: ""
                                            ), 2
                                        )
                                    )
                                }

                            }else if(rule.commission_unit=="2"){
                                if (!TransformUtil.isBulk(product?.is_fixed)){
                                    sellComUnit = "2"
                                    tvSellComSelect.text = "元/${UnitUtils2.getFixedUnitSting(product?.is_fixed,product?.package_unit_name)}"
                                    etSellCom.setText(NumberUtils.toString(rule.commission, 2))
                                }
                            }else if (rule.commission_unit=="3"){
                                sellComUnit = "3"
                                tvSellComSelect.text = "%"
                                etSellCom.setText(NumberUtils.toString(rule.commission, 2))
                            }
                        }
                    }
                }
            })
    }

    /**
     * 获取代售分佣规则
     */
    private fun getCommissionRule(agentSet:AgentSet?): AgentSet.Rule? {
        // How a rule is chosen by assign_type. With "0", a rule is used only when the list has
        // exactly one entry. With "1", a rule must match ownId, and ownId must be non-empty. With
        // "2", it must also match the product's product_id. Any other type matches on product_id
        // alone. forEach keeps scanning, so the last match wins. Example: with rules for owners A,
        // B, A and ownId A, the third rule is returned. With no match, or a null agentSet, the
        // result is null.
        var currentRule:AgentSet.Rule? = null
        if (agentSet!=null){
            if (agentSet.assign_type=="0"){
                if (agentSet.rules!=null&& agentSet.rules?.size==1){
                    currentRule = agentSet.rules!![0]
                }
            }else if (agentSet.assign_type=="1"){
                agentSet.rules?.forEach {
                    if (it.owner_id==ownId){
                        if (!ownId.isNullOrEmpty()){
                            currentRule = it
                        }
                    }
                }
            }else if(agentSet.assign_type=="2"){
                agentSet.rules?.forEach {
                    if (it.owner_id==ownId){
                        if (!ownId.isNullOrEmpty()){
                            if (it.product_id==product?.product_id){
                                currentRule = it
                            }
                        }
                    }
                }
            }else {
                agentSet.rules?.forEach {
                    if (it.product_id==product?.product_id){
                        currentRule = it
                    }
                }
            }
        }
        return currentRule

    }


    /**
     * 初始化View
     */
    private fun initView(rootView: View, isCabinet: Boolean, isSelect: Boolean) {
        llRoot = rootView.findViewById(R.id.ll_root)
        tvGoodsName = rootView.findViewById(R.id.tv_goods_name)
        tvDelete = rootView.findViewById(R.id.tv_delete)
        llMultiUnit = rootView.findViewById(R.id.ll_multi_unit)
        tvMultiUnitLabel = rootView.findViewById(R.id.tv_multi_unit_label)
        tvMultiUnitName = rootView.findViewById(R.id.tv_multi_unit_name)
        llSourceCode = rootView.findViewById(R.id.ll_source_code)
        etSourceCode = rootView.findViewById(R.id.et_source_code)
        llPackage = rootView.findViewById(R.id.ll_package)
        tvPackageLabel = rootView.findViewById(R.id.tv_package_label)
        etPackage = rootView.findViewById(R.id.et_package)
        llWeight = rootView.findViewById(R.id.ll_weight)
        tvWeightUnit = rootView.findViewById(R.id.tv_weight_unit)
        ivWeightSub = rootView.findViewById(R.id.iv_weight_sub)
        etWeight = rootView.findViewById(R.id.et_weight)
        ivWeightAdd = rootView.findViewById(R.id.iv_weight_add)
        llPrice = rootView.findViewById(R.id.ll_price)
        etPrice = rootView.findViewById(R.id.et_price)
        llTotal = rootView.findViewById(R.id.ll_total)
        etSubtotal = rootView.findViewById(R.id.et_subtotal)
        llShareAmount = rootView.findViewById(R.id.ll_share_amount)
        etShareAmount = rootView.findViewById(R.id.et_share_amount)
        llSuggestPrice = rootView.findViewById(R.id.ll_suggest_price)
        etSuggestPrice = rootView.findViewById(R.id.et_suggest_price)
        llAgentCom = rootView.findViewById(R.id.ll_agent_com)
        tvAgentComSelect = rootView.findViewById(R.id.tv_agent_com_select)
        etAgentCom = rootView.findViewById(R.id.et_agent_com)
        llSellCom = rootView.findViewById(R.id.ll_sell_com)
        tvSellComSelect = rootView.findViewById(R.id.tv_sell_com_select)
        etSellCom = rootView.findViewById(R.id.et_sell_com)
        llRebatePrice = rootView.findViewById(R.id.ll_rebate_price)
        tvRebatePriceUnitSelect = rootView.findViewById(R.id.tv_rebate_price_unit_select)
        etRebatePrice = rootView.findViewById(R.id.et_rebate_price)

        ivDeleteSourceCode = rootView.findViewById(R.id.iv_delete_source_code)
        ivDeletePrice = rootView.findViewById(R.id.iv_delete_price)
        ivDeleteSubtotal = rootView.findViewById(R.id.iv_delete_subtotal)
        ivDeleteShareAmount = rootView.findViewById(R.id.iv_delete_share_amount)
        ivDeleteSuggestPrice = rootView.findViewById(R.id.iv_delete_suggest_price)
        ivDeleteAgentCom = rootView.findViewById(R.id.iv_delete_agent_com)
        ivDeleteSellCom = rootView.findViewById(R.id.iv_delete_sell_com)
        ivDeleteRebatePrice = rootView.findViewById(R.id.iv_delete_rebate_price)


        // Example: on a screen 2000 px tall, the root height is 1200 px when editing a split
        // product, 1500 px for type 1, and 1900 px otherwise.
        val metrics = DisplayMetrics()
        mContext.windowManager.defaultDisplay.getMetrics(metrics)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, (metrics.heightPixels * if (isSplitGoodEdit) 0.6 else if (mType == 1) 0.75 else 0.95).toInt()
        )
        llRoot.layoutParams = params
        SpanUtil.setTextColorSpan(
            tvMultiUnitLabel,
            ContextCompat.getColor(mContext, R.color.color_ff0000),
            "*"
        )

        // One filter array is shared by the numeric fields; setDigits(2) is passed to it. The
        // package field gets its filter later from setNumberInputFilter, which depends on the unit
        // level.
        val inputFilters = arrayOf<InputFilter> (FloorValueFilter().setDigits(2))
        etWeight.filters = inputFilters
        etPrice.filters=inputFilters
        etSubtotal.filters=inputFilters
        etShareAmount.filters=inputFilters
        llSuggestPrice.visibility = if (unitLevel == "1") View.VISIBLE else View.GONE
        etSuggestPrice.filters =inputFilters
        // The agent commission field accepts only digits, '.' and '-' from the keyboard, so a
        // negative value can be typed.
        etAgentCom.keyListener = DigitsKeyListener.getInstance("0123456789.-")
        etAgentCom.filters = inputFilters
        etSellCom.filters = inputFilters
        etRebatePrice.filters = inputFilters


        // The delete button is always hidden here. In split-edit mode the rows in this block keep
        // their layout defaults, and initData hides them afterwards.
        tvDelete.visibility = View.GONE
        if (!isSplitGoodEdit){ // 不展示的控件
            llMultiUnit.visibility = if (TransformUtil.isFixedMultiUnit(product?.is_fixed)) View.VISIBLE else View.GONE
            llAgentCom.visibility = if (isCabinet) View.GONE else View.VISIBLE
            llPrice.visibility = if (mType == 2) View.VISIBLE else View.GONE
            llTotal.visibility = if (mType == 2) View.VISIBLE else View.GONE
            llShareAmount.visibility = if (mType == 2 && isShowShareFee) View.VISIBLE else View.GONE
        }

        llRebatePrice.visibility = if (isAgentRebate) View.VISIBLE else View.GONE

        // For fixed products each quantity change also rewrites the weight as fixed_weight times
        // quantity, through UnitUtils.getWeightWithUnit. Example: fixed_weight 0.5 and quantity 4
        // give 2.0 before unit conversion. The weight watcher returns early for fixed products, so
        // count() runs once per quantity change.
        etPackage.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence) {
                count()
                //定装商品按固定重量换算重量
                if(TransformUtil.isFixed(product?.is_fixed)){
                    etWeight.setText(
                        NumberUtils.toStringDecimal(
                            UnitUtils
                                .getWeightWithUnit(
                                    (NumberUtils.toDouble(product?.fixed_weight)
                                    * NumberUtils.toDouble(s)).toString()
                                )
                        ))
                }
            }
        })

        etWeight.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence) {
                if(TransformUtil.isFixed(product?.is_fixed)){
                    return
                }
                count()
            }
        })

        // The price watcher is skipped while countPrice is writing the price; otherwise count()
        // would overwrite the subtotal the user is typing.
        etPrice.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence) {
                if (!isPriceChangeListener) {
                    return
                }
                count()
            }
        })
        // A typed subtotal recomputes the price only when checkTotalEnable finds a non-zero
        // quantity or weight. If the check fails, the subtotal is cleared with its own watcher off
        // so the clear does not run the check again. The price watcher is off during countPrice so
        // the new price does not call count().
        etSubtotal.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence) {
                if (!isTotalChangeListener) {
                    return
                }
                if (etSubtotal.isFocusable) {
                    if (checkTotalEnable()) {
                        isPriceChangeListener = false
                        countPrice(NumberUtils.toString(s))
                        isPriceChangeListener = true
                    } else {
                        isTotalChangeListener = false
                        etSubtotal.setText(null)
                        etSubtotal.setSelection(etSubtotal.length())
                        isTotalChangeListener = true
                    }
                }
            }
        })

    }

    /**
     * Records which field has focus for afterTextChanged. On focus, it shows that field's clear
     * button when the field has text and marks the field changed. On focus loss, it hides the
     * button. Focusing the suggested price, commission, source or package/weight fields sets the
     * change flag to "1" even if nothing is typed. Price, subtotal, share and rebate fields have
     * no flag.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when(v?.id){
            R.id.et_package->{
                if (hasFocus){
                    clickPosition = 0
                    isPackageChange = "1"
                }
            }
            R.id.et_weight->{
                if (hasFocus){
                    clickPosition = 0
                    isWeightChange = "1"
                }
            }
            R.id.et_price->{
                if (hasFocus){
                    clickPosition = 6
                    ivDeletePrice.visibility = if (etPrice.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }else{
                    ivDeletePrice.visibility = View.GONE
                }
            }
            R.id.et_subtotal->{
                if (hasFocus){
                    clickPosition = 7
                   ivDeleteSubtotal.visibility =  if (etSubtotal.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }else{
                    ivDeleteSubtotal.visibility = View.GONE
                }
            }
            R.id.et_share_amount->{
                if (hasFocus){
                    clickPosition = 8
                    ivDeleteShareAmount.visibility = if (etShareAmount.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }else{
                    ivDeleteShareAmount.visibility = View.GONE
                }
            }
            R.id.et_suggest_price->{
                if (hasFocus){
                    clickPosition = 2
                    ivDeleteSuggestPrice.visibility = if (etSuggestPrice.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    isSuggestPriceChange = "1"
                }else{
                    ivDeleteSuggestPrice.visibility = View.GONE
                }
            }
            R.id.et_agent_com->{
                if (hasFocus){
                    clickPosition = 3
                    ivDeleteAgentCom.visibility = if (etAgentCom.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    isAgentCommissionChange = "1"
                }else{
                    ivDeleteAgentCom.visibility = View.GONE
                }
            }
            R.id.et_sell_com->{
                if (hasFocus){
                    clickPosition = 4
                    ivDeleteSellCom.visibility = if (etSellCom.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    isSellCommissionChange = "1"
                }else{
                    ivDeleteSellCom.visibility = View.GONE
                }
            }
            R.id.et_rebate_price->{
                if (hasFocus){
                    clickPosition = 5
                    ivDeleteRebatePrice.visibility = if (etRebatePrice.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }else{
                    ivDeleteRebatePrice.visibility = View.GONE
                }
            }
            R.id.et_source_code->{
                if (hasFocus){
                    clickPosition = 1
                    ivDeleteSourceCode.visibility = if (etSourceCode.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    isSourceChange = "1"
                }else{
                    ivDeleteSourceCode.visibility = View.GONE

                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Called for every field that has the shared watcher, without knowing which field changed. It
     * shows at most one clear button: the one for clickPosition, and only if the changed text is
     * non-empty. All others are hidden. For the suggested price, the button also stays hidden
     * unless unitLevel is "1".
     */
    override fun afterTextChanged(s: Editable?) {
        if (clickPosition ==1){
            ivDeleteSourceCode.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }else{
            ivDeleteSourceCode.visibility = View.GONE
        }
        if (clickPosition ==2){
            ivDeleteSuggestPrice.visibility = if (s.isNullOrEmpty() || unitLevel!="1") View.GONE else View.VISIBLE
        }else{
            ivDeleteSuggestPrice.visibility = View.GONE
        }
        if (clickPosition ==3){
            ivDeleteAgentCom.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }else{
            ivDeleteAgentCom.visibility = View.GONE
        }
        if (clickPosition ==4){
            ivDeleteSellCom.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }else{
            ivDeleteSellCom.visibility = View.GONE
        }
        if (clickPosition ==5){
            ivDeleteRebatePrice.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }else{
            ivDeleteRebatePrice.visibility = View.GONE
        }
        when (clickPosition) {
            6 -> {
                ivDeletePrice.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            else -> {
                ivDeletePrice.visibility = View.GONE
            }
        }
        if (clickPosition ==7){
            ivDeleteSubtotal.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }else{
            ivDeleteSubtotal.visibility = View.GONE
        }
        if (clickPosition ==8){
            ivDeleteShareAmount.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
        }else{
            ivDeleteShareAmount.visibility = View.GONE
        }
    }


    /**
     * Fills the subtotal from the current inputs. Fixed and fixed multi-unit products use quantity
     * times price, for example 3 × 2.50 = 7.50. Other products use the weight after
     * UnitUtils2.getWeightWithUnitInverse times the price after
     * UnitUtils2.getPriceWithUnitInverse(false, …). A zero result, such as from an empty field,
     * clears the subtotal instead of showing 0. The subtotal watcher is off while writing, so
     * countPrice does not run.
     */
    private fun count() {
        val count = NumberUtils.toString(etPackage)
        val weight = NumberUtils.toString(etWeight)
        val price = NumberUtils.toString(etPrice)
        val saleWeight: String = UnitUtils2.getWeightWithUnitInverse(NumberUtils
            .toString(weight))
        var subTotal = 0.0
        subTotal = if (TransformUtil.isFixed(product?.is_fixed) || TransformUtil.isFixedMultiUnit(product?.is_fixed)) {
            //定装计算公式：价格*数量
            NumberUtils.mul(count, price)
        } else {
            //散装/称重计算公式：重量*单价
            NumberUtils.mul(
                saleWeight,
                UnitUtils2.getPriceWithUnitInverse(false, price)
            )
        }
        isTotalChangeListener = false
        if (NumberUtils.toDouble(subTotal) != 0.0) {
            etSubtotal.setText(NumberUtils.toStringDecimal(subTotal))
        } else {
            etSubtotal.setText(null)
        }
        isTotalChangeListener = true
    }

    /**
     * Inverse of count(): derives the price from a typed subtotal. Fixed products divide by
     * quantity, for example 7.50 / 3 = 2.50. Other products divide by the converted weight, then
     * apply UnitUtils2.getPriceWithUnit. The price watcher is off while writing, so count() does
     * not overwrite the subtotal the user is typing.
     */
    private fun countPrice(subTotal: String) {
        val count = NumberUtils.toString(etPackage)
        val weight = NumberUtils.toString(etWeight)
        val saleWeight: String = UnitUtils2.getWeightWithUnitInverse(NumberUtils
            .toString(weight))
        var price = ""
        price = if (TransformUtil.isFixed(product?.is_fixed) || TransformUtil.isFixedMultiUnit(product?.is_fixed)) {
            //定装计算公式：总价/数量
            NumberUtils.toStringDecimal(NumberUtils.div(subTotal, count))
        } else {
            //散装/称重计算公式：总价/重量
            NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(NumberUtils.div(subTotal, saleWeight).toString()))
        }
        isPriceChangeListener = false
        etPrice.setText(price)
        isPriceChangeListener = true
    }


    /**
     * Sets row visibility and unit labels by product type (fixed multi-unit, bulk, fixed,
     * otherwise weighed), then loads stored values. Setting the quantity and weight runs count()
     * while the price is still empty, which clears the subtotal. The stored total_amount is
     * written afterwards, so a non-zero stored total stays. A null item leaves every field empty
     * and every unit code null. Split-edit mode then hides the quantity, weight, price and total
     * rows whatever the type.
     */
    private fun initData(item: ProductBean?) {
        if (item != null) {
            tvGoodsName.text = item.name
            var cost_price: String? = null
            var price: String? = null
            if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {//定装多规格
                llPackage.visibility = View.VISIBLE
                llWeight.visibility = View.GONE
                etWeight.isEnabled = false
                cost_price = item.cost_price
                price = item.price
                // Once a saved line (non-empty id) is being modified, its sub-unit can no longer
                // be changed. The picker is disabled, its arrow removed and its text greyed.
                val editEnable = isModify && !item.id.isNullOrEmpty()
                val unitEnable = !editEnable
                tvMultiUnitName.isEnabled = unitEnable
                val drawEnd: Int = if (isModify && !item.id.isNullOrEmpty()){
                    0
                }else{
                    R.mipmap.ic_arrow_right_small
                }
                val textColor: Int = if (isModify && !item.id.isNullOrEmpty()){
                    R.color.color_line_title
                }else{
                    R.color.color_F40C0C
                }
                tvMultiUnitName.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        textColor
                    )
                )
                tvMultiUnitName.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    drawEnd,
                    0
                )
                // Looks up the unit whose level equals unitLevel. If none matches, unitId and
                // unitName stay null and the labels keep their layout text.
                val unit = item.unit_list.find { it.level == unitLevel }
                if (unit != null) {
                    unitId = unit.unit_id
                    unitName = unit.name
                    tvMultiUnitName.text = unitName
                    tvPackageLabel.text = "数量" + "（" + unitName + "）*"
                    SpanUtil.setTextColorSpan(
                        tvPackageLabel,
                        ContextCompat.getColor(mContext, R.color.color_ff0000),
                        "*"
                    )
                }
            } else if (TransformUtil.isBulk(item.is_fixed)) {//散装
                llPackage.visibility = View.GONE
                llWeight.visibility = View.VISIBLE
                etWeight.isEnabled = true
                // Bulk and weighed products show prices converted by
                // UnitUtils2.getPriceWithUnit(false, …). Fixed types show cost_price and price as
                // stored.
                cost_price = UnitUtils2.getPriceWithUnit(false, item.cost_price)
                price = UnitUtils2.getPriceWithUnit(false, item.price)
            } else if (TransformUtil.isFixed(item.is_fixed)) {
                //定装
                llPackage.visibility = View.VISIBLE
                //判断数量兼容是否开启
                if (isOpenFixedWeight){
                    llWeight.visibility = View.VISIBLE
                    ivWeightSub.visibility = View.GONE
                    ivWeightAdd.visibility = View.GONE
                    etWeight.gravity=Gravity.RIGHT or Gravity.CENTER
                    etWeight.setBackgroundResource(R.color.transparent)
                }else{
                    llWeight.visibility = View.GONE
                }
                etWeight.isEnabled = false
                cost_price = item.cost_price
                price = item.price
                tvPackageLabel.text = "数量" + "（" + item.package_unit_name + "）*"
            } else {
                //称重
                llPackage.visibility = View.VISIBLE
                llWeight.visibility = View.VISIBLE
                etWeight.isEnabled = true
                cost_price = UnitUtils2.getPriceWithUnit(false, item.cost_price)
                price = UnitUtils2.getPriceWithUnit(false, item.price)
                tvPackageLabel.text = "数量" + "（" + item.package_unit_name + "）*"
            }
            etSourceCode.setText(item.source_code)
            // Must run after the type branch and before the quantity is set, so the stored
            // quantity passes through the filter that matches the unit level.
            setNumberInputFilter()
            if (NumberUtil.toDouble(item.package_)!= 0.0) {
                etPackage.setText(NumberUtil.toStringDecimal(item.package_))
            }
            if (NumberUtil.toDouble(item.weight)!= 0.0) {
                etWeight.setText(
                    NumberUtil.toStringDecimal(
                        UnitUtils
                            .getWeightWithUnit(item.weight)
                    )
                )
            }
            SpanUtil.setTextColorSpan(
                tvPackageLabel,
                ContextCompat.getColor(mContext, R.color.color_ff0000),
                "*"
            )
            tvWeightUnit.setText("重量（" + UnitUtils2.getWeightUnit() + "）*")
            SpanUtil.setTextColorSpan(
                tvWeightUnit,
                ContextCompat.getColor(mContext, R.color.color_ff0000),
                "*"
            )
            // The price is shown only when cost_price is positive, and written with its watcher
            // off so the empty subtotal is not recomputed before the stored total loads.
            if(NumberUtils.toDouble(item.cost_price)> 0){
                isPriceChangeListener = false
                etPrice.setText(NumberUtils.toStringDecimal(cost_price))
                isPriceChangeListener = true
            }
            isTotalChangeListener = false
            if (NumberUtils.toDouble(item.total_amount)!= 0.0) {
                etSubtotal.setText(NumberUtils.toStringDecimal(item.total_amount))
            }
            isTotalChangeListener = true
            if (NumberUtils.toDouble(item.share_fee)!= 0.0) {
                etShareAmount.setText(NumberUtils.toStringDecimal(item.share_fee))
            }
            if (NumberUtil.toDouble(item.price)> 0) {
                etSuggestPrice.setText(price)
            }
            //默认显示代售分成单位
            when {
                item.owner_commission_unit=="1" -> {
                    agentComUnit = "1"
                    tvAgentComSelect.text = "元/${UnitUtils2.getWeightUnit()}"
                }
                item.owner_commission_unit=="2" -> {
                    agentComUnit = "2"
                    tvAgentComSelect.text = "元/${UnitUtils2.getFixedUnitSting(
                        item.is_fixed,
                        item.package_unit_name
                    )}"
                }
                item.owner_commission_unit=="3" -> {
                    agentComUnit = "3"
                    tvAgentComSelect.text = "%"
                }
                TransformUtil.isBulk(item.is_fixed) -> {
                    agentComUnit = "1"
                    tvAgentComSelect.text = "元/${UnitUtils2.getWeightUnit()}"
                }
                else -> {
                    agentComUnit = "2"
                    tvAgentComSelect.text = "元/${UnitUtils2.getFixedUnitSting(
                        item.is_fixed,
                        item.package_unit_name
                    )}"
                }
            }
            // The value is filled only when both the stored unit and the stored amount are
            // non-empty. The conversion is done by the bean's getOwnerCommissionWithUnit.
            if (!item.owner_commission_unit.isNullOrEmpty()&&!item.owner_commission.isNullOrEmpty()){
                etAgentCom.setText(item.getOwnerCommissionWithUnit())
            }
            //默认显示直卖分成单位
            when {
                item.custom_commission_unit=="1" -> {
                    sellComUnit = "1"
                    tvSellComSelect.text = "元/${UnitUtils2.getWeightUnit()}"
                }
                item.custom_commission_unit=="2" -> {
                    sellComUnit = "2"
                    tvSellComSelect.text = "元/${UnitUtils2.getFixedUnitSting(
                        item.is_fixed,
                        item.package_unit_name
                    )}"
                }
                item.custom_commission_unit=="3" -> {
                    sellComUnit = "3"
                    tvSellComSelect.text = "%"
                }
                TransformUtil.isBulk(item.is_fixed) -> {
                    sellComUnit = "1"
                    tvSellComSelect.text = "元/${UnitUtils2.getWeightUnit()}"
                }
                else -> {
                    sellComUnit = "2"
                    tvSellComSelect.text = "元/${UnitUtils2.getFixedUnitSting(
                        item.is_fixed,
                        item.package_unit_name
                    )}"
                }
            }

            if (!item.custom_commission_unit.isNullOrEmpty()&&!item.custom_commission.isNullOrEmpty()){
                etSellCom.setText(item.getCustomCommissionWithUnit())
            }

            //默认显示返点价格单位
            when {
                item.agent_rebate_commission_unit=="1" -> {
                    agentRebateUnit = "1"
                    tvRebatePriceUnitSelect.text = "元/${UnitUtils2.getWeightUnit()}"
                }
                item.agent_rebate_commission_unit=="2" -> {
                    agentRebateUnit = "2"
                    tvRebatePriceUnitSelect.text = "元/${UnitUtils2.getFixedUnitSting(
                        item.is_fixed,
                        item.package_unit_name
                    )}"
                }
                item.agent_rebate_commission_unit=="3" -> {
                    agentRebateUnit = "3"
                    tvRebatePriceUnitSelect.text = "%"
                }
                TransformUtil.isBulk(item.is_fixed) -> {
                    agentRebateUnit = "1"
                    tvRebatePriceUnitSelect.text = "元/${UnitUtils2.getWeightUnit()}"
                }
                else -> {
                    agentRebateUnit = "2"
                    tvRebatePriceUnitSelect.text = "元/${UnitUtils2.getFixedUnitSting(
                        item.is_fixed,
                        item.package_unit_name
                    )}"
                }
            }

            // A stored rebate of zero clears the field rather than showing 0. A missing unit or
            // amount leaves the field untouched.
            if (!item.agent_rebate_commission_unit.isNullOrEmpty()&&!item.agent_rebate_commission_price.isNullOrEmpty()){
                if (NumberUtils.toDouble(item.agent_rebate_commission_price)!=0.0){
                    etRebatePrice.setText(
                        NumberUtils.toStringDecimal(
                            UnitUtils.getCustomCommissionWithUnit(item.agent_rebate_commission_unit?:"2",item.agent_rebate_commission_price?:"")))
                }else{
                    etRebatePrice.setText(null)
                }
            }
        }
        if (isSplitGoodEdit) {
            llMultiUnit.visibility = View.GONE // 隔离：多规格
            llPackage.visibility = View.GONE // 隔离：数量
            llWeight.visibility = View.GONE // 隔离：重量
            llPrice.visibility = View.GONE // 隔离：单价
            llTotal.visibility = View.GONE // 隔离：总价
            llShareAmount.visibility = View.GONE // 隔离：平摊费用
        }
    }

    /**
     * Builds the options in the order per-package, per-weight, percent. A fixed multi-unit product
     * removes index 1, leaving [per-package, percent]. A bulk product removes index 0, leaving
     * [per-weight, percent]. Other types keep all three. type 1 edits the agent unit, 2 the sell
     * unit, and any other value the rebate unit. Only types 1 and 2 set a change flag. Changing
     * the unit does not rescale the number already in the field.
     */
    private fun showComListDialog(type:Int, item:String){
        val list:MutableList<CommissionEntity> = ArrayList()
        val fixunit = "元/${UnitUtils2.getFixedUnitSting(product?.is_fixed,product?.package_unit_name)}"
        list.add(CommissionEntity(fixunit,"2"))
        val kgUnit = "元/${UnitUtils2.getWeightUnit()}"
        list.add(CommissionEntity(kgUnit,"1"))
        val scaleUnit = "%"
        list.add(CommissionEntity(scaleUnit,"3"))
        if (TransformUtil.isFixedMultiUnit(item)){
            list.removeAt(1)
        }else if(TransformUtil.isBulk(item)){
            list.removeAt(0)
        }
        val singleSelectPop = ProductLevelSelectPop(mContext)
        val levelSelectAdapter = ProductCommissionSelectAdapter(list)
        levelSelectAdapter.selectUnit = if (type==1) agentComUnit else if (type==2) sellComUnit else agentRebateUnit
        singleSelectPop.setAdapter(levelSelectAdapter)
        levelSelectAdapter.setOnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>, _, position ->
            val selectItem = baseAdapter.getItem(position) as CommissionEntity
            when(type){
                1 ->{
                    isAgentCommissionChange = "1"
                    agentComUnit = selectItem.unit
                    tvAgentComSelect.text = selectItem.name
                }
                2->{
                    isSellCommissionChange = "1"
                    sellComUnit = selectItem.unit
                    tvSellComSelect.text = selectItem.name
                }
                else->{
                    agentRebateUnit = selectItem.unit
                    tvRebatePriceUnitSelect.text = selectItem.name
                }
            }
            singleSelectPop.dismiss()
        }
        singleSelectPop.setLabel("选择佣金单位")
        singleSelectPop.show(tvGoodsName)
    }

    /**
     * 展示多单位选择对话框
     */
    private fun showMultiUnitPopup(item: ProductBean?) {
        // Copies unit_id, name, level and relation_master into new Unit objects for the adapter.
        val singleSelectPop = ProductLevelSelectPop(mContext)
        val units: MutableList<ProductBean.Unit> = java.util.ArrayList()
        item?.unit_list?.forEach {
            val unit = ProductBean.Unit()
            unit.unit_id = it.unit_id
            unit.name = it.name
            unit.level = it.level
            unit.relation_master = it.relation_master
            units.add(unit)
        }
        val levelSelectAdapter = ProductMultiUnitSelectAdapter(units)
        levelSelectAdapter.setSelectUnitLevel(unitLevel)
        singleSelectPop.setAdapter(levelSelectAdapter)
        singleSelectPop.show(llMultiUnit)
        // Picking the level already selected just closes the pop-up. Picking level "1" clears the
        // quantity and enables the suggested price. Any other level sets the suggested price to
        // "0" and hides its row. Both paths refresh the quantity filter so it matches the new
        // level.
        levelSelectAdapter.setOnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>, _, position ->
            val unit = baseAdapter.getItem(position) as ProductBean.Unit?
            if (unitLevel == unit?.level) {
                singleSelectPop.dismiss()
                return@setOnItemClickListener
            }
            unitLevel = unit?.level
            unitId = unit?.unit_id
            unitName = unit?.name
            tvPackageLabel.text = "数量" + "（" + unitName + "）*"
            SpanUtil.setTextColorSpan(
                tvPackageLabel,
                ContextCompat.getColor(mContext, R.color.color_ff0000),
                "*")
            if ("1" == unitLevel) {
                etPackage.setText(null)
                etSuggestPrice.isEnabled = true
            } else {
                etSuggestPrice.setText("0")
            }
            llSuggestPrice.visibility = if (unitLevel == "1") View.VISIBLE else View.GONE
            setNumberInputFilter()
            tvMultiUnitName.text = unit?.name
            singleSelectPop.dismiss()
        }
    }

    /**
     * 设置数量输入框过滤器
     */
    private fun setNumberInputFilter() {
        // Only a fixed multi-unit product at level "1" gets the integer-only filter; every other
        // case allows 2 decimals. Example: switching from level "1" to "2" changes the field from
        // whole numbers to 2-decimal values.
        var inputFilters:Array<InputFilter> = arrayOf<InputFilter> (FloorValueFilter().setDigits(2))
        if (unitLevel == "1" && TransformUtil.isFixedMultiUnit(product?.is_fixed)) {
            inputFilters = arrayOf<InputFilter> (IntegerValueFilter())
        }
        etPackage.filters = inputFilters
    }

    /**
     * Guards subtotal typing. Fixed and fixed multi-unit products need a positive quantity,
     * calibration and bulk products need a positive weight. Otherwise the user sees a toast and
     * false. A type outside these checks always passes.
     */
    private fun checkTotalEnable(): Boolean {

        if(TransformUtil.isFixed(product?.is_fixed) || TransformUtil.isFixedMultiUnit(product?.is_fixed)){
            if (NumberUtils.toDouble(etPackage.text.toString()) <= 0) {
                ToastUtil.show("使用小计功能时候，商品数量不能为0！")
                return false
            }
        }

        if(TransformUtil.isCalibration(product?.is_fixed) || TransformUtil.isBulk(product?.is_fixed)){
            if (NumberUtils.toDouble(etWeight.text.toString()) <= 0) {
                ToastUtil.show("使用小计功能时候，商品重量不能为0！")
                return false
            }
        }
        return true
    }

    /**
     * 校验并回传编辑数据
     */
    private fun setConfirmData(item: String?) {

        // Converts the inputs for the callback. Weight goes through
        // UnitUtils.getWeightSwitchKilogram. Price and suggested price go through
        // UnitUtils.getPriceWithUnitInverse, flagged true for fixed types. Commission and rebate
        // strings are passed as typed, except that unit "1" values are doubled when
        // SystemSetting.isOpenKg() is false. Example: 1.5 becomes "3.0".
        val count = NumberUtil.toDouble(etPackage )
        val weight = UnitUtils.getWeightSwitchKilogram(
            NumberUtil.toString(etWeight)
        )
        val price: String = UnitUtils.getPriceWithUnitInverse(
            TransformUtil.isFixed(item) || TransformUtil.isFixedMultiUnit(item),
            NumberUtils.toString(etPrice)
        )
        val suggestPrice: String = UnitUtils.getPriceWithUnitInverse(
            TransformUtil.isFixed(item) || TransformUtil.isFixedMultiUnit(item),
            NumberUtils.toString(etSuggestPrice)
        )
        var agentCom: String = etAgentCom.text.toString()
        var sellCom: String = etSellCom.text.toString()
        var agentRebatePrice: String = etRebatePrice.text.toString()
        val sourceCode: String = etSourceCode.text.toString()
        if (agentComUnit=="1"&&!SystemSetting.isOpenKg()){
            agentCom = (NumberUtil.toDouble(etAgentCom) *2).toString()
        }
        if (sellComUnit=="1"&&!SystemSetting.isOpenKg()){
            sellCom = (NumberUtil.toDouble(etSellCom) *2).toString()
        }
        if (agentRebateUnit=="1"&&!SystemSetting.isOpenKg()){
            agentRebatePrice = (NumberUtil.toDouble(etRebatePrice) *2).toString()
        }

        // Checks, in order: fixed types need quantity > 0. Calibration products need quantity > 0.
        // Any other non-fixed product then needs weight > 0, but a calibration product is exempt
        // while SystemSetting.isAgentProductAutoWeight() is on. Example: calibration, quantity 2,
        // weight 0 and auto-weight off fails with the weight toast.
        if (TransformUtil.isFixed(item) || TransformUtil.isFixedMultiUnit(item)){
            if (count <= 0) {
                ToastUtil.show("商品数量不能为0")
                return
            }
        }else{
            if (TransformUtil.isCalibration(item)&&count<=0){
                ToastUtil.show("商品数量不能为0")
                return
            }else if (NumberUtil.toDouble(weight)<=0&&!(TransformUtil.isCalibration(item)&&SystemSetting.isAgentProductAutoWeight())){
                ToastUtil.show("商品重量不能为0")
                return
            }
        }

        // For type 2, GoodUtil.isBeyond must accept the subtotal field, otherwise the sheet stays
        // open with a range toast.
        if (mType == 2) {
            if (!GoodUtil.isBeyond(etSubtotal)) {
                ToastUtil.show("已超出数值范围！")
                return
            }
        }
        // Values are sent in the order of OnClickListener.onConfirm. The unit codes are passed
        // with !!, so they must have been set, as initData does for a non-null item. The dialog is
        // dismissed only after the callback returns.
        onClickListener?.onConfirm(
            NumberUtil.toStringDecimal(count),
            NumberUtil.toDouble(weight),
            NumberUtils.toString(price),
            NumberUtils.toString(etSubtotal),
            etShareAmount.text.toString(),
            NumberUtil.toDouble(suggestPrice), agentCom,
            agentComUnit!!, sellCom, sellComUnit!!,
            agentRebatePrice, agentRebateUnit!!,
            sourceCode, unitId, unitLevel, unitName,
            isSourceChange,
            isPackageChange,
            isWeightChange,
            isSuggestPriceChange,
            isAgentCommissionChange,
            isSellCommissionChange
        )
        dialog?.dismiss()
    }


    /**
     * Does nothing until showDialogForAgent has built the dialog.
     */
    fun show() {
        dialog?.show()
    }


    interface OnClickListener {
        /**
         * count is the quantity as a decimal string, and weight is the converted weight as a
         * Double. costPrice is the inverse-converted price string. price is the suggested price.
         * Commission and rebate strings carry their unit codes. unitId, unitLevel and unitName
         * describe the chosen sub-unit, and the trailing strings are the change flags.
         */
        fun onConfirm(count: String, weight: Double, costPrice: String, subTotal: String, shareFee:String,
                      price: Double, agentCom: String,agentComUnit: String, sellCom: String, sellComUnit: String,
                      agentRebatePrice:String,agentRebateUnit: String, sourceCode: String, unitId: String?,
                      unitLevel: String?, unitName: String?, isSourceChange: String?,isPackageChange: String?,
                      isWeightChange: String?,isSuggestPriceChange: String?,isAgentCommissionChange: String?,
                      isSellCommissionChange: String?)
        fun onDelete()
    }

    /**
     * Stores the listener and returns this so it can be chained between showDialogForAgent and
     * show.
     */
    fun setOnClickListener_2(onClickListener: OnClickListener) : AgentGoodEditDialog{
        this.onClickListener = onClickListener
        return this
    }
}
