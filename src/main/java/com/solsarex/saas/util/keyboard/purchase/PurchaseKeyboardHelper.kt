package com.solsarex.saas.util.keyboard.purchase

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.listener.OnMultiClickListener
import com.solsarex.saas.util.CommonUtil
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

class PurchaseKeyboardHelper(
        mContext: RxAppCompatActivity,
        item: ProductBean?,
        isBatchOn: Boolean,
        isCanEditAmount: Boolean,
        isSelect: Boolean,
        isModify: Boolean,
        isCanEditShareFeeTemp: Boolean,
        goodsSelectedListExclude: List<ProductBean> = ArrayList()
) : AlertDialog(mContext, R.style.BottomDialog), View.OnFocusChangeListener {
    var mContext: RxAppCompatActivity = mContext

    /**
     * 商品信息
     */
    var item: ProductBean? = item

    /**
     * 是否开启批次
     */
    var isBatchOn: Boolean = isBatchOn

    /**
     * 是否可以改数量
     */
    var isCanEditAmount: Boolean = isCanEditAmount

    /**
     * 一个商品数量
     */
    var isSelect: Boolean = isSelect

    /**
     * 是否修改
     */
    var isModify: Boolean = isModify

    /**
     * 是否可以改分摊费用
     */
    var isCanEditShareFeeTemp: Boolean = isCanEditShareFeeTemp

    /**
     * 已选中的商品
     */
    var goodsSelectedListExclude: List<ProductBean> = goodsSelectedListExclude
    private lateinit var helperBase: KeyboardHelper_Base
    private var onClickListener: OnClickListener? = null
    var isSourceChange: String? = null
    private var is_fixed: String? = "0"
    private var unitLevel: String? = null
    private var unitId: String? = null
    private var unitName: String? = null
    private var unitRelationMaster: String? = null
    var isPackageChange: String? = null

    /**
     * 规格支持
     */
    private var isPriceChangeListener = true
    private var isTotalChangeListener = true
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    /**
     * Runs in the constructor because a window feature has to be requested before any content is
     * set, and setContentView only happens later in show().
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    lateinit var rootView: View

    /**
     * 货源号
     */
    lateinit var tv_source_code: TextView

    /**
     * 最后一次货源号
     */
    private var source_code = ""

    /**
     * 件数输入框
     */
    lateinit var et_package: EditText

    /**
     * 件数UI
     */
    lateinit var ll_bg_package: TouchLinearLayout

    /**
     * 单位相关
     */
    lateinit var rtv_unit_package: RoundTextView

    /**
     * 毛重输入框
     */
    lateinit var et_weight: EditText

    /**
     * 毛重UI
     */
    lateinit var ll_bg_weight: TouchLinearLayout
    var isWeightChange: String? = null

    /**
     * 皮重输入框
     */
    lateinit var et_tare: EditText

    /**
     * 皮重UI
     */
    lateinit var ll_bg_tare: TouchLinearLayout
    var isTareChange: String? = null

    /**
     * 成本
     */
    lateinit var tv_cost: TextView

    /**
     * 价格输入框
     */
    lateinit var et_price: EditText

    /**
     * 价格UI
     */
    lateinit var ll_bg_price: TouchLinearLayout
    var isPriceChange: String? = null

    /**
     * 佣金输入框
     */
    lateinit var et_commission: EditText

    /**
     * 佣金UI
     */
    lateinit var ll_bg_commission: TouchLinearLayout
    var isCommissionChange: String? = null

    /**
     * 建议售价输入框
     */
    lateinit var et_suggest_price: EditText

    /**
     * 建议售价UI
     */
    lateinit var ll_bg_suggest_price: TouchLinearLayout
    var isSuggestPriceChange: String? = null

    /**
     * 分摊费用输入框
     */
    lateinit var et_share_fee: EditText

    /**
     * share_feeUI
     */
    lateinit var ll_bg_share_fee: TouchLinearLayout

    /**
     * 小计
     */
    lateinit var ll_bg_subtotal: TouchLinearLayout
    lateinit var et_subtotal: EditText
    var isAmountChange: String? = null

    /**
     * 最后一次选中的
     */
    private var currentFocusTag: String? = null

    /**
     * 修改之前的商品信息
     */
    var currentItem: ProductBean? = null


    //本次显示的
    var showContentTagList = ArrayList<String>()

    private var packageNum = ""
    private var packageUnit = ""
    private var canEditPackage = true
    private var weight = ""

    private var canEditWeight = true
    private var tare = ""

    private var canEditTare = true
    private var price = ""

    private var canEditPrice = true
    private var commission = ""
    private var canEditCommission = true
    private var suggest_price = ""

    private var canEditSuggestPrice = true
    private var share_fee = ""

    private var canEditShareFee = true
    private var subtotal = ""

    private var canEditSubtotal = true

    private val Touch_package = "package"
    private val Touch_weight = "weight "
    private val Touch_tare = "tare"
    private val Touch_price = "price"
    private val Touch_commission = "commission "
    private val Touch_suggest_price = "suggest_price"
    private val Touch_share_fee = "share_fee"
    private val Touch_amount = "amount"

    /**
     * Every show() inflates a fresh layout and reloads all state from item, so a reused dialog
     * reflects the latest item. super.show() comes first so that window exists when the layout and
     * flags are applied below.
     */
    override fun show() {
        super.show()
        initDialog()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing this flag lets the inputs take focus. The system keyboard is then hidden
        // straight away so only the custom number pad is used.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
    }

    private fun initDialog() {
        // Holds the same ProductBean reference as item, not a separate snapshot.
        currentItem = item
        isSourceChange = item?.isSourceChange
        isPackageChange = item?.isPackageChange
        isWeightChange = item?.isWeightChange
        isTareChange = item?.isTareChange
        isCommissionChange = item?.isCommissionChange
        isPriceChange = item?.isPriceChange
        isSuggestPriceChange = item?.isSuggestPriceChange
        isAmountChange = item?.isAmountChange
        is_fixed = item?.is_fixed
        // A null or empty unit level falls back to level "1".
        unitLevel = if (item?.unit_level.isNullOrEmpty()) "1" else item?.unit_level //单位级别
        initView()
    }

    //初始化界面
    private fun initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_purchase, null) //关联布局
        val iv_pic = rootView.findViewById<View>(R.id.iv_pic) as ImageView

        /**
         * 商品图片
         */
        Glide.with(context)
                .load(item?.img_url)
                .placeholder(R.mipmap.ic_stock_image_default)
                .error(R.mipmap.ic_stock_image_default)
                .into(iv_pic)
        val tv_name = rootView.findViewById<View>(R.id.tv_name) as TextView
        tv_name.text = item?.name
        //商品类型图标
        val iv_product_type = rootView.findViewById<View>(R.id.iv_product_type) as ImageView
        GoodUtil.setGoodIcon(item?.is_fixed, iv_product_type)
        tv_source_code = rootView.findViewById<View>(R.id.tv_source_code) as TextView
        // The source code row is shown only when batches are on and the source code setting is
        // enabled.
        tv_source_code.visibility = if (isBatchOn and PurchaseSettingsUtils.isOpenSourceCode()) View.VISIBLE else View.GONE //是否启用货源号
        // Keeps the previously remembered source code when the item has none.
        if (!item?.source_code.isNullOrEmpty()) {
            source_code = item?.source_code!!
        }
        refreshSourceCode()
        // The watcher is attached after refreshSourceCode(), so filling in the initial text does
        // not mark the source code as changed. Any later edit sets the flag to "1".
        tv_source_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                isSourceChange = "1"
            }
        })
        tv_source_code.setOnClickListener(SourceCodeClickListener(this))
        val ll_cost = rootView.findViewById<View>(R.id.ll_cost) as LinearLayout
        tv_cost = rootView.findViewById<View>(R.id.tv_cost) as TextView
        // The cost row needs both share fee editing and batches. The total cost is formatted as
        // money without a currency sign.
        if (isCanEditShareFeeTemp && isBatchOn) {
            ll_cost.visibility = View.VISIBLE
            tv_cost.setText(NumberUtils.toStringDecimal(item?.total_cost_amount).formatMoneyText(false, 0F, false))
        } else {
            ll_cost.visibility = View.GONE
        }
        val iv_close = rootView.findViewById<View>(R.id.iv_close) as ImageView
        iv_close.setOnClickListener(View.OnClickListener { v: View? -> dismiss() }) //关闭点击事件
        val kv_number = rootView.findViewById<View>(R.id.kv_number) as KeyBoardView_Base
        helperBase = KeyboardHelper_Base(mContext, kv_number)
        helperBase.setXml(R.xml.keyboardnumber2)
        helperBase.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            override fun onFinish() {
                setConfirmData()
            }

            // Moves focus to the next visible input in showContentTagList order and wraps from the
            // last back to the first. With no current focus it starts at the first. If the list is
            // empty, or the current tag is not in it, nothing changes.
            override fun onNext() {
                if (showContentTagList.size > 0) {
                    if (currentFocusTag == null || currentFocusTag!!.isEmpty()) {
                        touch(showContentTagList[0]) //没选中默认第一个
                    } else {
                        var index = 0
                        for (showTag in showContentTagList) {
                            if (showTag == currentFocusTag) {
                                if (index != showContentTagList.size - 1) {
                                    touch(showContentTagList[index + 1])
                                } else {
                                    touch(showContentTagList[0])
                                }
                                break
                            }
                            index++
                        }
                    }
                }
            }

            override fun onAdd() {}

            override fun onMul() {}

            override fun onSub() {}
        })
        // Inputs are filled before the view is attached, so the content is complete when it first
        // appears.
        refreshInputView()
        setContentView(rootView)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * 清空
     */
    private fun clearInput() {
        // Empties the input inside the row tagged with the last focused tag.
        val contentTag = currentFocusTag
        ((rootView.findViewWithTag<View>(contentTag) as TouchLinearLayout).findViewById<View>(R.id.et_input) as EditText).setText("")
    }

    /**
     * 监听确定按钮，确定修改商品信息
     */
    interface OnClickListener {
        /**
         * Every value is passed as a non-null string in this fixed order. Each is*Change argument
         * is a "1"-style flag saying whether that field was edited.
         */
        fun onConfirm(count: String, weight: String, tare: String, price: String, commission: String, suggestPrice: String, sourceCode: String, amount: String, unitId: String, unitLevel: String, unitName: String, shareFee: String, isSourceChange: String, isPackageChange: String, isWeightChange: String, isTareChange: String, isCommissionChange: String, isPriceChange: String, isSuggestPriceChange: String, isAmountChange: String)
    }

    /**
     * The listener sits on an input whose parent is a TouchLinearLayout tagged with its field
     * name. The tag is recorded on both focus gain and focus loss.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        currentFocusTag = (v.parent as TouchLinearLayout).tag as String
        val focusLL = v.parent as TouchLinearLayout? ?: return
        onLinearLayoutFocus(focusLL, hasFocus)
    }

    /**
     * Weight and tare rows always use the selected width colour whatever the focus. When is_fixed
     * is "1", the price, commission, suggested price and share fee rows do too, and all other rows
     * use the normal colour. For any other is_fixed value, the colour follows the focus state.
     */
    fun onLinearLayoutFocus(focusLL: TouchLinearLayout, hasFocus: Boolean) {
        when (focusLL.tag as String) {
            "weight", "tare" -> focusLL.setFocusColor(R.color.purchase_select_width)
            else -> if (is_fixed == "1") {
                when (focusLL.tag as String) {
                    "price", "commission", "suggest_price", "share_fee" -> focusLL.setFocusColor(R.color.purchase_select_width)
                    else -> focusLL.setFocusColor(R.color.purchase_select)
                }
            } else {
                focusLL.setFocusColor(if (hasFocus) R.color.purchase_select_width else R.color.purchase_select)
            }
        }
    }

    /**
     * Tapping the source code does nothing unless scanning recognition is on. When it is on, the
     * view is made focusable and given focus with the soft input, so scanned or typed text lands
     * in it.
     */
    private class SourceCodeClickListener(dialog: PurchaseKeyboardHelper) : OnMultiClickListener() {
        private val mDialog: PurchaseKeyboardHelper?
        override fun onMultiClick(v: View?) {
            if (mDialog == null || !SystemSetting.isScanningRecognitionOn()) {
                //无视扫码枪
                return
            }
            if (v != null) {
                v.isFocusable = true
                v.isFocusableInTouchMode = true
                v.requestFocus()
                CommonUtil.showSoftInput(mDialog.mContext, v)
            }
        }

        init {
            mDialog = dialog
        }
    }
}
