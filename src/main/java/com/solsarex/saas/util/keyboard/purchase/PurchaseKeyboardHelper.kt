/*
 * Shows a bottom dialog with its own numeric keyboard for one purchase line: quantity, weight,
 * tare, unit price, commission, suggested price, share fee and subtotal. show() calls initDialog,
 * which copies the product's change flags and calls initView; initView inflates the layout, wires
 * the keyboard and calls refreshInputView, which builds up to three rows of input cells from the
 * product type (multi-unit, fixed, bulk, or any other) and the purchase settings. Text watchers
 * copy each field into a private string and call count(), which rebuilds the subtotal; editing the
 * subtotal runs countPrice to derive the price backwards. The isPriceChangeListener and
 * isTotalChangeListener guards stop those two paths from retriggering each other. The keyboard's
 * finish key runs setConfirmData, which validates the input, hands the values to
 * OnClickListener.onConfirm and dismisses.
 */
package com.solsarex.saas.util.keyboard.purchase

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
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
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.listener.OnMultiClickListener
import com.solsarex.saas.util.CommonUtil
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.PurchaseSettingsUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchLinearLayout
import com.solsarex.saas.view.pop.ProductLevelSelectPop
import com.solsarex.saas.view.roundview.RoundTextView
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import java.util.ArrayList

/**
 * Purchase input dialog: builds the keyboard rows for a product and decides
 * which fields are shown and editable.
 * The lateinit views must be assigned before refreshSourceCode runs, or it throws
 * UninitializedPropertyAccessException.
 */
@Suppress("LocalVariableName")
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
    /**
     * Host activity. It is used to inflate the layout, to build KeyboardHelper_Base and
     * ProductLevelSelectPop, to hide the system keyboard in show() and to open the soft input from
     * SourceCodeClickListener.
     */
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
    /**
     * Created in initView around the kv_number keyboard view. touch() points it at the chosen
     * EditText through attachTo. refreshInputView hides its keyboardView when no cell is editable.
     * Any use before initView runs throws.
     */
    private lateinit var helperBase: KeyboardHelper_Base
    /**
     * Receives the confirmed values. It may stay null; setConfirmData then skips the callback but
     * still dismisses the dialog.
     */
    private var onClickListener: OnClickListener? = null
    /**
     * Change flag for the source code. initDialog copies it from the product, and the text watcher
     * on tv_source_code sets it to "1". The watcher is added after the first refreshSourceCode
     * call, so the initial text does not count as a change.
     */
    var isSourceChange: String? = null
    /**
     * Product type code. It is "0" until initDialog copies item?.is_fixed. count, countPrice,
     * setConfirmData, onLinearLayoutFocus and setNumberInputFilter read this field, while the
     * branch choice in refreshInputView and checkTotalEnable read item?.is_fixed directly.
     */
    private var is_fixed: String? = "0"
    /**
     * Selected unit level as a string. It defaults to "1" when the product has none. The
     * suggested-price cell is shown and editable only at level "1", and the unit popup replaces
     * this value.
     */
    private var unitLevel: String? = null
    /**
     * Together with unitName and unitRelationMaster, this is filled only in the multi-unit branch,
     * from the unit_list entry whose level equals unitLevel, and again when the popup selects
     * another unit. For other product types all three stay null and are passed to onConfirm as
     * null.
     */
    private var unitId: String? = null
    private var unitName: String? = null
    /**
     * Ratio value of the current unit. showMultiUnitPopup divides it by the new unit's value to
     * rescale the commission before replacing it.
     */
    private var unitRelationMaster: String? = null
    /**
     * Quantity change flag. initDialog copies it from the product, and touch or focus on the
     * quantity cell sets it to "1"; it is never reset to anything else here.
     */
    var isPackageChange: String? = null

    /**
     * 规格支持
     */
    private var isPriceChangeListener = true
    /**
     * isPriceChangeListener, declared just above, and this flag are re-entry guards. While
     * countPrice writes et_price the price watchers skip count(). While count() writes
     * et_subtotal, or the subtotal watcher resets itself to "0", the subtotal watchers skip
     * countPrice. Without them, setting one field would recompute the other in a loop.
     */
    private var isTotalChangeListener = true
    /**
     * Read once when the dialog is built. For fixed products it decides whether the computed,
     * read-only weight cell appears in the first row.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    /**
     * A window feature must be requested before content is set. setContentView only happens later
     * in initView, which show() triggers.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Inflated again on every initView. refreshInputView and clearInput look up views inside it,
     * so they need initView to have run.
     */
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
    /**
     * Weight change flag. It is copied from the product in initDialog and set to "1" when the
     * weight cell is touched or focused.
     */
    var isWeightChange: String? = null

    /**
     * 皮重输入框
     */
    lateinit var et_tare: EditText

    /**
     * 皮重UI
     */
    lateinit var ll_bg_tare: TouchLinearLayout
    /**
     * Tare change flag. It follows the same rules as the weight flag.
     */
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
    /**
     * Price change flag. When isCanEditAmount is true, touching or focusing the price cell sets
     * isAmountChange instead, so this flag keeps the product's value.
     */
    var isPriceChange: String? = null

    /**
     * 佣金输入框
     */
    lateinit var et_commission: EditText

    /**
     * 佣金UI
     */
    lateinit var ll_bg_commission: TouchLinearLayout
    /**
     * Commission change flag. It is copied from the product and set to "1" on touch or focus of
     * the commission cell.
     */
    var isCommissionChange: String? = null

    /**
     * 建议售价输入框
     */
    lateinit var et_suggest_price: EditText

    /**
     * 建议售价UI
     */
    lateinit var ll_bg_suggest_price: TouchLinearLayout
    /**
     * Suggested-price change flag. It follows the same rules as the other flags.
     */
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
    /**
     * Subtotal field. Every branch colours its text red and gives it the same two-way watcher that
     * drives countPrice.
     */
    lateinit var et_subtotal: EditText
    /**
     * Subtotal change flag. Touching or focusing the subtotal cell sets it, and so does touching
     * price when isCanEditAmount is true.
     */
    var isAmountChange: String? = null

    /**
     * 最后一次选中的
     */
    private var currentFocusTag: String? = null

    /**
     * 修改之前的商品信息
     */
    var currentItem: ProductBean? = null


    //本次显示的: tags of the editable fields in the order they were placed on screen. The first
    // one receives focus after a refresh.
    var showContentTagList = ArrayList<String>()

    /**
     * Quantity as last entered. refreshInputView reloads it from the product only while it is
     * empty, so values typed before a rebuild (after a unit change) survive. The unit popup forces
     * it to "0" when switching to level "1".
     */
    private var packageNum = ""
    /**
     * Unit name shown on the quantity cell for fixed and other types. It is filled from
     * package_unit_name only while empty, and the unit popup overwrites it.
     */
    private var packageUnit: String? = ""
    /**
     * Editability of the quantity cell. It starts true and is recomputed by the branches that show
     * quantity. touch() uses it to pick the white or grey background.
     */
    private var canEditPackage = true
    /**
     * Weight string shared by the watchers and count(). For fixed products the quantity watcher
     * overwrites it with quantity times fixed weight.
     */
    private var weight = ""

    /**
     * Weight editability. The fixed branch sets it to false; the bulk and other branches allow
     * editing unless a modify without batches is in progress.
     */
    private var canEditWeight = true
    /**
     * Tare string read by count() and countPrice as the amount subtracted from weight.
     */
    private var tare = ""

    /**
     * Tare editability. It is only recomputed in the bulk and other branches; elsewhere it keeps
     * its last value.
     */
    private var canEditTare = true
    /**
     * Price string, in the unit shown on the price cell. count() and countPrice use it for the
     * subtotal arithmetic.
     */
    private var price = ""

    /**
     * No branch reassigns this, so the price cell is always enabled and always listed for keyboard
     * navigation.
     */
    private var canEditPrice = true
    /**
     * Commission per unit as entered. count() multiplies it by the quantity, and the unit popup
     * rescales it through countCommission.
     */
    private var commission = ""
    /**
     * Commission editability. It is recomputed in each branch that shows the commission cell.
     */
    private var canEditCommission = true
    /**
     * Suggested price string. Its watchers only store it, and it does not feed count().
     */
    private var suggest_price = ""

    /**
     * Suggested-price editability. It additionally requires unitLevel "1".
     */
    private var canEditSuggestPrice = true
    /**
     * Share fee string. The share fee and subtotal watchers add it to subtotal to refresh tv_cost.
     */
    private var share_fee = ""

    /**
     * Share fee editability. It comes straight from isCanEditShareFeeTemp.
     */
    private var canEditShareFee = true
    /**
     * Subtotal string. It is loaded from the product's amount while empty and kept in step by the
     * subtotal watchers.
     */
    private var subtotal = ""

    /**
     * Subtotal editability. It comes from isCanEditAmount in every branch.
     */
    private var canEditSubtotal = true

    /**
     * Tag values for the eight cells. refreshInputView sets them on the inflated item views.
     * touch() switches on them, onFocusChange maps them to change flags, and showContentTagList
     * stores them.
     */
    private val Touch_package = "package"
    private val Touch_weight = "weight"
    private val Touch_tare = "tare"
    private val Touch_price = "price"
    private val Touch_commission = "commission"
    private val Touch_suggest_price = "suggest_price"
    private val Touch_share_fee = "share_fee"
    private val Touch_amount = "amount"

    /**
     * The dialog is shown first so that the window exists, and only then are the views built and
     * the window restyled.
     */
    override fun show() {
        super.show()
        // Builds the whole content, including setContentView, on every show().
        initDialog()
        // Pins the dialog to the bottom at full width, with a transparent window background so the
        // layout's own shape shows.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clears the flag that keeps the window from the input method, so the EditTexts can take
        // focus and a cursor. The next line then hides the system keyboard so only the dialog's
        // keypad is used.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
    }

    /**
     * Snapshots the product into the dialog state. currentItem points at the same product and is
     * later used by canGoodsPackageValueBeZero to find matching goods.
     */
    private fun initDialog() {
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
        // Example: unit_level null or "" gives "1"; unit_level "2" stays "2".
        unitLevel = if (item?.unit_level.isNullOrEmpty()) "1" else item?.unit_level //单位级别
        // initView needs the flags and unitLevel above already set, because refreshInputView
        // decides editability from them.
        initView()
    }

    //初始化界面
    private fun initView() {
        // Inflated with no parent. The result becomes the dialog content at the end of initView.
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
        // Product name line.
        val tv_name = rootView.findViewById<View>(R.id.tv_name) as TextView
        tv_name.text = item?.name
        //商品类型图标
        val iv_product_type = rootView.findViewById<View>(R.id.iv_product_type) as ImageView
        // Type icon chosen by GoodUtil from the raw type code.
        GoodUtil.setGoodIcon(item?.is_fixed, iv_product_type)
        tv_source_code = rootView.findViewById<View>(R.id.tv_source_code) as TextView
        // The source-code label is visible only when batches are on and the source-code setting is
        // on.
        tv_source_code.visibility = if (isBatchOn and PurchaseSettingsUtils.isOpenSourceCode()) View.VISIBLE else View.GONE //是否启用货源号
        // A product without a source code leaves source_code at its previous value, which starts
        // as "".
        if (!item?.source_code.isNullOrEmpty()) {
            source_code = item?.source_code!!
        }
        // Runs before the watcher below is attached, so filling in the initial label does not mark
        // isSourceChange.
        refreshSourceCode()
        // Any later text change on the label, such as text set by the click handler's input, marks
        // the source code as changed.
        tv_source_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                isSourceChange = "1"
            }
        })
        // The listener holds this dialog and only reacts when scan recognition is on.
        tv_source_code.setOnClickListener(SourceCodeClickListener(this))
        // The cost row shows only when share fees are editable and batches are on. It starts at
        // the product's total_cost_amount; the share fee and subtotal watchers later replace it
        // with share fee plus subtotal.
        val ll_cost = rootView.findViewById<View>(R.id.ll_cost) as LinearLayout
        tv_cost = rootView.findViewById<View>(R.id.tv_cost) as TextView
        if (isCanEditShareFeeTemp && isBatchOn) {
            ll_cost.visibility = View.VISIBLE
            tv_cost.setText(NumberUtils.toStringDecimal(item?.total_cost_amount).formatMoneyText(false, 0F, false))
        } else {
            ll_cost.visibility = View.GONE
        }
        val iv_close = rootView.findViewById<View>(R.id.iv_close) as ImageView
        // Closing discards all input; no callback is made.
        iv_close.setOnClickListener(View.OnClickListener { v: View? -> dismiss() }) //关闭点击事件
        val kv_number = rootView.findViewById<View>(R.id.kv_number) as KeyBoardView_Base
        // The keypad is a KeyBoardView_Base inside the layout, driven by KeyboardHelper_Base with
        // the keyboardnumber2 key layout.
        helperBase = KeyboardHelper_Base(mContext, kv_number)
        helperBase.setXml(R.xml.keyboardnumber2)
        helperBase.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            // The keypad's finish key confirms the entry through validation.
            override fun onFinish() {
                setConfirmData()
            }

            // Moves focus to the next editable cell in placement order and wraps around at the
            // end. Example: list [package, price, amount] with price focused moves to amount, and
            // amount moves back to package. If the current tag is not in the list, the loop finds
            // no match and nothing moves.
            override fun onNext() {
                if (showContentTagList.size > 0) {
                    // With no cell focused yet, the first listed cell is chosen.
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

            // The add, multiply and subtract keys are ignored by this dialog.
            override fun onAdd() {}

            override fun onMul() {}

            override fun onSub() {}
        })
        // The input cells must exist before the content view is set, because refreshInputView also
        // focuses the first editable cell.
        refreshInputView()
        setContentView(rootView)
    }

    /**
     * Registers the confirm callback; call it before the user can press finish.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * 清空
     */
    private fun clearInput() {
        // Finds the cell tagged with the current focus tag and empties its et_input field. A null
        // or unknown tag makes the lookup or cast fail.
        val contentTag = currentFocusTag
        ((rootView.findViewWithTag<View>(contentTag) as TouchLinearLayout).findViewById<View>(R.id.et_input) as EditText).setText("")
    }

    /**
     * 监听确定按钮，确定修改商品信息
     */
    interface OnClickListener {
        /**
         * The values are passed in this fixed order; the eight field values are never null, the
         * unit, share fee and change markers may be. Each is*Change argument is a "1"-style flag
         * saying whether that field was edited.
         */
        fun onConfirm(count: String, weight: String, tare: String, price: String, commission: String, suggestPrice: String, sourceCode: String, amount: String, unitId: String?, unitLevel: String?, unitName: String?, shareFee: String?, isSourceChange: String?, isPackageChange: String?, isWeightChange: String?, isTareChange: String?, isCommissionChange: String?, isPriceChange: String?, isSuggestPriceChange: String?, isAmountChange: String?)
    }

    /**
     * The listener sits on an input whose parent is a TouchLinearLayout tagged with its field
     * name. The tag is recorded on both focus gain and focus loss. Gaining focus also sets the
     * field's change flag, as touch does; losing focus clears nothing, so a flag stays "1" once
     * set.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // The tag is recorded whether focus is gained or lost.
        currentFocusTag = (v.parent as TouchLinearLayout).tag as String
        if (hasFocus) {
            when (currentFocusTag) {
                Touch_package -> isPackageChange = "1"
                Touch_weight -> isWeightChange = "1"
                Touch_tare -> isTareChange = "1"
                // Price focus counts as a subtotal change when the amount is editable, mirroring
                // touch().
                Touch_price -> if (isCanEditAmount) isAmountChange = "1" else isPriceChange = "1"
                Touch_commission -> isCommissionChange = "1"
                Touch_suggest_price -> isSuggestPriceChange = "1"
                Touch_amount -> isAmountChange = "1"
            }
        }
        val focusLL = v.parent as TouchLinearLayout? ?: return
        // Repaints the cell's focus colour for the new focus state.
        onLinearLayoutFocus(focusLL, hasFocus)
    }

    /**
     * Chooses the focus colour of a cell from its tag. Weight and tare always get
     * purchase_select_width whatever hasFocus is. For type "1", price, commission, suggested price
     * and share fee also always get it, while other cells get purchase_select. For any other type
     * the colour follows hasFocus.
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
     * 刷新 有无溯源
     */
    fun refreshSourceCode() {
        // An empty source code shows a blue placeholder label with the edit icon on the left; a
        // stored code shows in dark text with the icon on the right.
        if (source_code.isEmpty()) {
            tv_source_code.text = "溯源码"
            tv_source_code.setTextColor(ContextCompat.getColor(context, R.color.color_1A89FF))
            tv_source_code.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_edit_flag3, 0, 0, 0)
        } else {
            tv_source_code.text = source_code
            tv_source_code.setTextColor(ContextCompat.getColor(context, R.color.color_111928))
            tv_source_code.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_edit_flag3, 0)
        }
    }

    /**
     * 刷新输入框
     */
    private fun refreshInputView() {
        // Rebuilds every input cell from scratch. All eight item views are inflated anew, so the
        // lateinit view fields and their watchers belong to the new views, while the string fields
        // carry values over. It runs from initView and again after a unit change.
        showContentTagList.clear()
        //根据配置信息来显示内容

        val ll_content = rootView.findViewById<LinearLayout>(R.id.ll_content)
        // Old rows are removed so a rebuild does not stack a second copy of the cells.
        ll_content.removeAllViews()

        // One shared filter array, a floor filter with 2 decimals, is applied to weight, tare,
        // price, commission, suggested price, share fee and subtotal. Quantity gets no filter
        // here; setNumberInputFilter sets its filter after a unit change.
        val filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))

        //第一行
        val row1 = LinearLayout(context)
        // Rows are horizontal LinearLayouts with 12dp side margins; cells inside them share width
        // by layout weight.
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
        // Each cell is tagged on its item view so touch, navigation and clearInput can find it by
        // field name.
        itemPackage.tag = Touch_package
        val tv_title_package = itemPackage.findViewById<TextView>(R.id.tv_title)
        tv_title_package.text = "数量"
        et_package = itemPackage.findViewById(R.id.et_input) as EditText
        // The quantity EditText also carries its own tag, "package".
        et_package!!.tag = "package"
        // The product quantity is used only while nothing is cached, so a rebuild keeps the typed
        // value.
        if (packageNum.isNullOrEmpty()) {
            packageNum = NumberUtil.toStringDecimal(item?.package_)
        }
        // The dialog itself is the focus listener of every input, so focus updates currentFocusTag
        // and the change flags.
        et_package!!.onFocusChangeListener = this
        et_package!!.setText(packageNum!!)
        rtv_unit_package = itemPackage.findViewById(R.id.rtv_unit) as RoundTextView
        ll_bg_package = itemPackage.findViewById(R.id.ll_bg)
        // Touching the cell selects it through touch(). Returning false leaves the touch
        // unconsumed, so the views still handle it normally.
        ll_bg_package.setOnTouchListener { v, event ->
            touch(Touch_package)
            false
        }

        //2.重量
        val itemWeight = LayoutInflater.from(context).inflate(R.layout.item_purchase_keyboard, null)
        // The weight cell is built for every type, but only fixed (when the setting is on), bulk
        // and other types place it in a row.
        itemWeight.tag = Touch_weight
        val tv_title_weight = itemWeight.findViewById<TextView>(R.id.tv_title)
        tv_title_weight.text = "重量"
        et_weight = itemWeight.findViewById(R.id.et_input) as EditText
        et_weight!!.filters = filters
        // Weight comes from the product through UnitUtils.getWeightWithUnit, and its label uses
        // UnitUtils2.getWeightUnit, so value and label use the same helpers.
        if (weight.isNullOrEmpty()) {
            weight = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item?.weight))
        }
        et_weight!!.onFocusChangeListener = this
        et_weight.setText(weight)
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
        // Tare is loaded the same way as weight and only while empty.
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
        // The price text is not set here; each branch fills it, in the unit matching that branch's
        // price label.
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
        // Commission is loaded from buy_commission only when the commission setting is on.
        // Otherwise it stays empty, and count() multiplies the quantity by an empty commission.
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
        // The suggested price is also filled per branch, because bulk and other types convert it
        // through getPriceSellWithUnit.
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
        // Share fee is loaded once from the product and kept across rebuilds.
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
        // Subtotal starts from the product's amount. Later, count() replaces it whenever quantity,
        // weight, tare, price or commission change.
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
                    // Picks the unit whose level matches unitLevel and remembers its id, name and
                    // ratio. The !! above requires a unit_list for a multi-unit product. If no
                    // entry matches, the three fields keep their earlier values, which start as
                    // null.
                    if (entity.level == unitLevel) {
                        unitId = entity.unit_id
                        unitName = entity.name
                        unitRelationMaster = entity.relation_master
                        break
                    }
                }
                // Multi-unit layout: row1 holds quantity and price, then commission if enabled;
                // suggested price and share fee go to row1 until it has 3 cells, then row2; the
                // subtotal is always in row2. Quantity is editable unless an existing line is
                // modified without batches, e.g. isModify true and isBatchOn false gives false.
                canEditPackage = !isModify or isBatchOn
                tv_title_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_package.isEnabled = canEditPackage
                et_package.isEnabled = canEditPackage
                et_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_111928 else R.color.color_9CA3AF))
                // Each quantity edit caches the value and recomputes the subtotal.
                et_package.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        packageNum = NumberUtils.toStringDecimal(s.toString())
                        count()
                    }
                })

                // packageUnit is kept for the other types, but this cell's label shows the
                // selected unit's name.
                if (packageUnit.isNullOrEmpty()) {
                    packageUnit = item?.package_unit_name
                }
                rtv_unit_package.text = unitName
                // For new lines the unit label becomes a grey drop-down chip that opens the unit
                // popup. It is narrowed to 45dp and registered with setNeedTouchView on the cell.
                if (!isModify) {
                    rtv_unit_package.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
                    rtv_unit_package.setTextColor(ContextCompat.getColor(context, R.color.color_111928))
                    rtv_unit_package.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down6, 0)
                    rtv_unit_package.setOnClickListener {
                        showMultiUnitPopup(rtv_unit_package, item)
                    }
                    rtv_unit_package.setPadding(SizeUtils.dp2px(4F), SizeUtils.dp2px(2F), SizeUtils.dp2px(4F), SizeUtils.dp2px(2F))
                    rtv_unit_package.width = SizeUtils.dp2px(45F)
                    ll_bg_package.setNeedTouchView(rtv_unit_package)
                }
                // This overrides the chip text colour set just above, so an editable cell shows
                // grey-brown text and a locked one light grey.
                rtv_unit_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemPackageParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemPackageParams.weight = 1f
                itemPackage.layoutParams = itemPackageParams
                row1.addView(itemPackage)
                // Only editable cells enter the navigation list, so onNext and the initial focus
                // skip locked cells.
                if(canEditPackage){
                    showContentTagList.add(Touch_package)
                }

                tv_title_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_price.isEnabled = canEditPrice
                et_price.isEnabled = canEditPrice
                et_price.setTextColor(ContextCompat.getColor(context, if (canEditPrice) R.color.color_111928 else R.color.color_9CA3AF))
                // Multi-unit price is taken from the product without unit conversion, unlike bulk
                // and other types.
                if (price.isNullOrEmpty()) price = NumberUtils.toStringDecimal(item?.price)
                et_price!!.setText(price)
                et_price!!.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        price = NumberUtils.toStringDecimal(s.toString())
                        // Skipped while countPrice is writing the price, so a back-computed price
                        // does not overwrite the subtotal the user typed.
                        if (isPriceChangeListener) count()
                    }
                })
                // Price and commission labels follow the selected unit's name, e.g. "元/箱" when
                // unitName is 箱.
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
                // Commission follows the same edit rule as quantity.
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
                // The cell is placed only with the commission setting on; it then fills row1 to 3
                // cells, which pushes the later optional cells into row2.
                if (PurchaseSettingsUtils.isOpenCommission()) {
                    row1.addView(itemCommission)
                    if(canEditCommission){
                        showContentTagList.add(Touch_commission)
                    }
                }

                //销售指导价
                canEditSuggestPrice = (!isModify or isBatchOn) and (unitLevel == "1")
                // Suggested price also needs unitLevel "1"; for any other level it is neither
                // shown nor editable.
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
                        suggest_price = NumberUtils.toStringDecimal(s.toString())
                    }
                })
                rtv_unit_suggest_price.text = "元/$unitName"
                rtv_unit_suggest_price.setTextColor(ContextCompat.getColor(context, if (canEditSuggestPrice) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemSuggestPriceParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemSuggestPriceParams.weight = 1f
                // When row1 is already full the cell starts or extends row2, with an 8dp left gap
                // only if row2 has a cell before it; otherwise it joins row1 with the gap.
                if (row1.childCount == 3) {
                    if (row2.childCount > 0) {
                        itemSuggestPriceParams.leftMargin = SizeUtils.dp2px(8F)
                    }
                } else {
                    itemSuggestPriceParams.leftMargin = SizeUtils.dp2px(8F)
                }
                itemSuggestPrice.layoutParams = itemSuggestPriceParams
                // Shown only with batches on, the suggested-price setting on and unit level "1".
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
                // Share fee editability comes straight from the constructor flag.
                tv_title_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_share_fee.isEnabled = canEditShareFee
                et_share_fee.isEnabled = canEditShareFee
                et_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_111928 else R.color.color_9CA3AF))
                et_share_fee.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        share_fee = NumberUtils.toStringDecimal(s.toString())
                        // Example: share fee 5 and subtotal 120 show 125 in the cost row.
                        tv_cost.text = NumberUtils.toStringDecimal(NumberUtils.toDouble(share_fee) + NumberUtils.toDouble(subtotal)).formatMoneyText(false)
                    }
                })
                rtv_unit_share_fee.text = "元"
                rtv_unit_share_fee.setTextColor(ContextCompat.getColor(context, if (canEditShareFee) R.color.color_6b7280 else R.color.color_9CA3AF))
                val itemShareFeeParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                itemShareFeeParams.weight = 1f
                // Same placement rule as the suggested price: row1 until it holds 3 cells, then
                // row2.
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
                // The subtotal is editable only when the caller allows amount edits, and its text
                // is red in either case.
                tv_title_amount.setTextColor(ContextCompat.getColor(context, if (canEditSubtotal) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_subtotal.isEnabled = canEditSubtotal
                et_subtotal.isEnabled = canEditSubtotal
                et_subtotal.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                // Keeps subtotal and the cost row current on every change. When the change did not
                // come from count() and the field is focusable, it back-computes the price through
                // countPrice if checkTotalEnable passes. If the check fails, it forces the text to
                // "0" with the guard down so this watcher does not re-run for that reset.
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
                // Example: one cell already in row2 gives the subtotal weight 2, so it takes two
                // thirds of the row; with no cells or two cells it gets weight 1.
                when (row2.childCount) {
                    1 -> itemAmountParams.weight = 2f
                    2 -> itemAmountParams.weight = 1f
                    else -> itemAmountParams.weight = 1f
                }
                // The 8dp gap is added only when a cell precedes it in row2.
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
                // Fixed layout: quantity, the read-only weight (if enabled) and price go in row1;
                // commission, suggested price and share fee fill row1 up to 3 cells and then row2;
                // the subtotal goes to row2 unless row2 is full, then row3.
                canEditPackage = !isModify or isBatchOn
                tv_title_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_package.isEnabled = canEditPackage
                et_package.isEnabled = canEditPackage
                et_package.setTextColor(ContextCompat.getColor(context, if (canEditPackage) R.color.color_111928 else R.color.color_9CA3AF))
                et_package.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        packageNum = NumberUtils.toStringDecimal(s.toString())
                        count()
                        // Weight is derived from quantity times the product's fixed weight,
                        // converted with getWeightWithUnit. Example: quantity 3 and fixed weight
                        // 2.5 give 7.5 before conversion. count() runs first; for this type it
                        // uses quantity and price only, so the order does not change the subtotal.
                        if (TransformUtil.isFixed(is_fixed)) {
                            val wei = NumberUtils.toString(NumberUtils.mul(NumberUtils.toString(et_package), NumberUtils.toString(item?.fixed_weight)))
                            weight = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(wei))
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

                // Weight is never typed for fixed products; it only follows the quantity.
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
                // With the setting off, the computed weight is still tracked but not shown; it
                // never joins the navigation list because it is not editable.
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
                // As in the multi-unit branch, the fixed price is taken from the product as-is.
                if (price.isNullOrEmpty()) price = NumberUtils.toStringDecimal(item?.price)
                et_price!!.setText(price)
                et_price!!.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        price = NumberUtils.toStringDecimal(s.toString())
                        if (isPriceChangeListener) count()
                    }
                })
                // Labels use the product's package unit name rather than packageUnit.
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
                // Commission is editable unless an existing line is modified without batches.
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
                // Row1 holds 3 cells here when the weight cell is shown, which sends commission to
                // row2 with a gap only after another cell.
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
                // Same suggested-price rule: batch or new line, and unit level "1".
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
                // Share fee placement follows the row1-until-3 rule.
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

                // The subtotal watcher matches the multi-unit one, including the check, the
                // back-computed price and the reset to "0".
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
                // Example: row2 with one cell gives the subtotal weight 2. A full row2 of three
                // cells sends it alone to row3 with no gap.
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
             * 散装：重量、去皮（可选）、单价、销售指导价（可选）、分摊费用（可选）、小计
             */
            TransformUtil.isBulk(item?.is_fixed) -> {
                // Bulk layout has no quantity or commission cells: row1 holds weight, tare (if
                // enabled) and price, then suggested price and share fee fill row1 to 3 and then
                // row2; the subtotal goes to row2, or row3 if row2 is full. packageNum keeps the
                // product's quantity for count().
                canEditWeight = !isModify or isBatchOn
                tv_title_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_374151 else R.color.color_9CA3AF))
                ll_bg_weight.isEnabled = canEditWeight
                et_weight.isEnabled = canEditWeight
                et_weight.setTextColor(ContextCompat.getColor(context, if (canEditWeight) R.color.color_111928 else R.color.color_9CA3AF))
                et_weight.addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChange(s: CharSequence?) {
                        weight = NumberUtils.toStringDecimal(s.toString())
                        // Weight edits recompute the subtotal from net weight times price.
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

                // Tare follows the same edit rule as weight.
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
                // The tare cell appears only with the tare setting on.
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
                // Bulk prices are converted with getPriceSellWithUnit, and the label shows the
                // current weight unit, so the user sees price per displayed weight unit.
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
                // Suggested price is converted the same way as price and labelled per weight unit.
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
                // Example: with tare on, row1 has weight, tare and price (3), so suggested price
                // opens row2 with no gap; with tare off, it joins row1 with an 8dp gap.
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
                // Share fee uses the same row1-until-3 rule as suggested price.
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

                // The subtotal logic matches the other branches; checkTotalEnable here requires
                // weight above tare.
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
                // Example: row2 holding only the share fee gives the subtotal weight 2 next to it.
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
                // Layout for any other type: row1 holds quantity, weight and, if enabled, tare.
                // Price ends row1 or starts row2, then commission and suggested price go in row2,
                // share fee goes in row2 or row3, and the subtotal follows. Quantity, weight and
                // tare share the same edit rule.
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
                // The quantity label shows the cached package unit, taken from the product only
                // while empty.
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
                        // Weight edits recompute the subtotal through count().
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
                // With tare on, row1 is full (quantity, weight, tare), which moves price into
                // row2.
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
                // Price is converted for display as in the bulk branch.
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
                // Price opening row2 gets no gap; joining row1 after the weight cell gets 8dp.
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
                // Commission always goes to row2, with a gap when price or another cell precedes
                // it.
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
                // Suggested price uses the same conversion and level "1" rule as bulk.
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
                    // Example: with tare on, price, commission and suggested price fill row2, so
                    // share fee and subtotal move to row3.
                    row2.addView(itemSuggestPrice)
                    if(canEditSuggestPrice){
                        showContentTagList.add(Touch_suggest_price)
                    }
                }

                //分摊费用
                canEditShareFee = isCanEditShareFeeTemp
                // Share fee starts row3 when row2 already holds 3 cells.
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
                // The gap rule depends on which row receives the cell: in row3 it needs a cell
                // before it, and in row2 the same.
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
                // The subtotal text is red in this branch too.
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
                // Example: a row3 holding only the share fee gives the subtotal weight 2; so does
                // a row2 holding a single cell. Other cases give weight 1.
                if (row3.childCount == 1) {
                    itemAmountParams.weight = 2f
                } else if (row2.childCount == 1) {
                    itemAmountParams.weight = 2f
                } else {
                    itemAmountParams.weight = 1f
                }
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


        // Row2 is always added, even when empty; row3 only when it has cells.
        ll_content.addView(row1)
        ll_content.addView(row2)
        if (row3.childCount != 0) {
            ll_content.addView(row3)
        }
        // The first editable cell is selected at once. Because touch() sets that field's change
        // flag, opening the dialog already marks it as changed (for example isPackageChange
        // becomes "1").
        if(showContentTagList.size>0){
            touch(showContentTagList[0])
        }else{
            // With nothing editable, the keypad is hidden.
            helperBase.keyboardView.visibility = View.GONE
        }
    }

    /**
     * Fixed and multi-unit products need a quantity above 0, and calibration and bulk products
     * need a weight above the tare, before the subtotal can be used. Any other type always passes.
     */
    private fun checkTotalEnable(): Boolean {
        // Example: a fixed product with quantity 0 shows the toast and returns false; the subtotal
        // watcher then forces the subtotal back to "0".
        if (TransformUtil.isFixed(item?.is_fixed) || TransformUtil.isFixedMultiUnit(item?.is_fixed)) {
            if (NumberUtils.toDouble(et_package.text.toString()) <= 0) {
                ToastUtil.show("使用小计功能时候，商品数量不能为0！")
                return false
            }
        }
        if (TransformUtil.isCalibration(item?.is_fixed) || TransformUtil.isBulk(item?.is_fixed)) {
            // Example: weight 5 with tare 5 leaves 0 net, so the subtotal cannot drive the price.
            if (NumberUtils.toDouble(et_weight.text.toString()) - NumberUtils.toDouble(et_tare.text.toString()) <= 0) {
                ToastUtil.show("使用小计功能时候，商品重量不能为0！")
                return false
            }
        }
        return true
    }

    /**
     * Selects a cell. All backgrounds are reset (white if editable, grey if locked), then the
     * chosen cell gets the red 2dp outline, the keypad is attached to its EditText, and its change
     * flag is set to "1". The share fee has no flag. An unknown tag only resets the backgrounds
     * and stores the tag.
     */
    fun touch(tag: String) {
        currentFocusTag = tag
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
                // With amount editing allowed, selecting price marks the amount as changed instead
                // of the price.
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
        // Shows the product's units in a popup, copying each into a new Unit. The adapter is
        // marked with the current level, and the item listener is attached after the popup is
        // shown.
        val spinnerPop = ProductLevelSelectPop(mContext)

        val unitList: MutableList<ProductBean.Unit> = arrayListOf()

        item?.unit_list?.forEach {
            val unit = ProductBean.Unit()
            unit.unit_id = it.unit_id
            unit.name = it.name
            unit.level = it.level
            unit.relation_master = it.relation_master

            unitList.add(unit)
        }

        val adapter = ProductMultiUnitSelectAdapter(unitList)
        adapter.setSelectUnitLevel(unitLevel)
        spinnerPop.setAdapter(adapter)
        spinnerPop.show(view)
        adapter.setOnItemClickListener { clickedAdapter, clickedView, position ->
            val selectedUnit = clickedAdapter.getItem(position) as ProductBean.Unit?

            //原来单位位数和现在单位位数比较
            if (unitLevel == selectedUnit?.level) {
                // Picking the current level just closes the popup without changing anything.
                spinnerPop.dismiss()
                return@setOnItemClickListener
            }
            // The ratio is old relation_master divided by new relation_master, and countCommission
            // scales the commission by it. Example: old 10, new 1 gives 10, so commission 0.5
            // becomes 5. All of this happens before the unit fields are replaced.
            val relationMaster = NumberUtils.div(NumberUtils.toString(unitRelationMaster), NumberUtils.toString(selectedUnit?.relation_master))
            val relationMasterStr = NumberUtils.toStringDecimal(relationMaster)
            countCommission(relationMasterStr)

            unitLevel = selectedUnit?.level
            unitId = selectedUnit?.unit_id
            unitRelationMaster = selectedUnit?.relation_master
            unitName = selectedUnit?.name

            packageUnit = selectedUnit?.name
            //更改单位之后重置数量或建议价为0
            if ("1" == unitLevel) {
                // Switching to level "1" clears the quantity; any other level clears the suggested
                // price. Both stay cached at "0" through the rebuild.
                packageNum = "0"
            } else {
                suggest_price = "0"
            }
            // Rebuilds the cells for the new unit. The cached strings, including the rescaled
            // commission that reached commission through its watcher, refill the new fields.
            refreshInputView()
            //更改输入单位之后重置键盘小数位数过滤器
            setNumberInputFilter()
            // The filter is set on the new et_package after the rebuild. The subtotal is then
            // recomputed from the cached strings.
            count()
            spinnerPop.dismiss()
        }
    }

    /**
     * 配置数字输入键盘精度
     */
    private fun setNumberInputFilter() {
        // Level "1" of a multi-unit product takes whole numbers only; everything else allows 2
        // decimals. Only the quantity field is refiltered.
        val filters: Array<InputFilter> = if (unitLevel == "1" && TransformUtil.isFixedMultiUnit(is_fixed)) {
            arrayOf(IntegerValueFilter())
        } else {
            arrayOf(FloorValueFilter().setDigits(2))
        }

        et_package.filters = filters
    }

    // 计算金额
    private fun count() {
        // Builds the subtotal from the cached strings. Commission total is quantity times
        // commission. Fixed and multi-unit products add it to quantity times price; other types
        // add it to net weight times price, after getWeightSwitchKilogram and
        // getPriceSwitchKilogram. Example (fixed): quantity 3, price 10, commission 0.5 gives 30 +
        // 1.5 = 31.5.
        val num = packageNum
        val wei = weight
        val tea = tare
        val pri = price
        val com = NumberUtil.toString(NumberUtil.mul(num, commission))

        //计算金额
        var amount = 0.0
        // Net weight is weight minus tare, converted through getWeightSwitchKilogram; fixed and
        // multi-unit products do not use it.
        val netWeight = UnitUtils.getWeightSwitchKilogram(NumberUtils.toString(NumberUtils.sub(wei, tea)))
        amount = if (!(TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(is_fixed))) {
            val price = UnitUtils.getPriceSwitchKilogram(false, pri)
            NumberUtil.add(NumberUtil.mul(netWeight, price), com)
        } else {
            NumberUtil.add(NumberUtil.mul(num, pri), com)
        }
        // The subtotal watcher is muted while the result is written, so it does not back-compute
        // the price from a value it just produced.
        isTotalChangeListener = false
        et_subtotal.setText(NumberUtils.toStringDecimal(amount))
        isTotalChangeListener = true
    }

    // 计算价格
    private fun countPrice(subTotal: String?) {
        // Inverse of count(): price is (subtotal minus quantity times commission) divided by
        // quantity for fixed and multi-unit products, or by net weight for other types, then
        // converted with getPriceSellWithUnit. Example: subtotal 31.5, commission total 1.5,
        // quantity 3 gives 10.
        val num = packageNum
        val wei = weight
        val tea = tare
        val com = NumberUtil.toString(NumberUtil.mul(num, commission))
        var price = "0"
        val netWeight = UnitUtils.getWeightSwitchKilogram(NumberUtils.toString(NumberUtils.sub(wei, tea)))
            // checkTotalEnable runs before this path, requiring quantity above 0 or weight above
            // tare for the types it covers.
            price = if (TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(is_fixed)) {
                NumberUtil.toStringDecimal(
                    NumberUtil.div(NumberUtil.sub(subTotal, com), num)
                )
            } else {
                // price计算后还要转换成售价单位
                NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(
                    NumberUtil.div(NumberUtil.sub(subTotal, com), netWeight).toString()))
            }

        // The price watcher is muted so the new price does not call count() and overwrite the
        // subtotal being typed.
        isPriceChangeListener = false
        et_price!!.setText(price)
        isPriceChangeListener = true
    }

    // 计算佣金
    private fun countCommission(relationMaster: String?) {
        // Multiplies the cached commission by the unit ratio and writes it to et_commission. That
        // field's watcher then stores the new value in commission and recomputes the subtotal.
        val com = commission
        val commission = NumberUtils.mul(NumberUtils.toString(relationMaster), com)
        et_commission.setText(NumberUtils.toStringDecimal(commission))
    }

    private fun setConfirmData() {
        // Re-selecting the focused cell refreshes its highlight and also sets its change flag
        // before the values are read.
        if (!currentFocusTag.isNullOrEmpty()) touch(currentFocusTag!!)

        // 重量为空则不能购进
        if ((et_weight.text.isNullOrEmpty() && (TransformUtil.isBulk(is_fixed) || TransformUtil.isCalibration(is_fixed)))) {
            // Bulk and calibration products need some weight text.
            ToastUtil.show("商品重量不能为0")
            return
        }

        // 重量小于去皮则无法提交
        val weight = NumberUtils.toDouble(et_weight)
        // Weight and tare are compared as typed. Example: weight 5 with tare 5 stops with a toast
        // for bulk and calibration products.
        val tare = NumberUtils.toDouble(et_tare)
        if (weight <= tare && (TransformUtil.isBulk(is_fixed) || TransformUtil.isCalibration(is_fixed))) {
            ToastUtils.showShort("商品重量不能小于去皮")
            return
        }

        // 输入异常金额
        if (!GoodUtil.isBeyond(et_subtotal)) {
            // GoodUtil.isBeyond decides whether the subtotal is in range; a false result stops the
            // confirm.
            ToastUtils.showShort("已超出数值范围！")
            return
        }

        // Here netWeight is the converted weight field itself; tare is converted separately and
        // passed on its own.
        val packageAmount = NumberUtil.toDouble(et_package)
        val netWeight = UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(et_weight))
        val tare_weight = UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(et_tare))

        // Price and suggested price go through getPriceSwitchKilogram, with the first argument
        // true for fixed and multi-unit products.
        val price = UnitUtils.getPriceSwitchKilogram(TransformUtil.isFixed(is_fixed) ||
            TransformUtil.isFixedMultiUnit(is_fixed), NumberUtil.toString(et_price))
        val commission = NumberUtil.toString(et_commission)
        val suggest_price = UnitUtils.getPriceSwitchKilogram(TransformUtil.isFixed(is_fixed) ||
            TransformUtil.isFixedMultiUnit(is_fixed), NumberUtil.toString(et_suggest_price))

        // Fixed and multi-unit products need a quantity above 0.
        if (TransformUtil.isFixed(is_fixed) || TransformUtil.isFixedMultiUnit(is_fixed)) {
            if (packageAmount <= 0) {
                ToastUtil.show("商品数量不能为0")
                return
            }
        } else if (TransformUtil.isCalibration(is_fixed)) {
            // For calibration products a zero quantity is allowed only when
            // canGoodsPackageValueBeZero finds the same good already selected with a nonzero
            // quantity. Otherwise it stops; after that the converted weight must be above 0.
            if (!canGoodsPackageValueBeZero() && packageAmount <= 0) {
                // 如果包装为0且不允许为0
                ToastUtil.show("商品数量不能为0")
                return
            } else if (NumberUtil.toDouble(netWeight) <= 0) {
                // 如果重量小于等于0，提示
                ToastUtil.show("商品重量不能为0")
                return
            }
        } else if (NumberUtil.toDouble(netWeight) <= 0) {
            ToastUtil.show("商品重量不能为0")
            return
        }


        // Arguments follow the interface order. Quantity is reformatted with toStringDecimal;
        // share fee is passed as raw text; unit fields are null for types other than multi-unit.
        onClickListener?.onConfirm(
            NumberUtil.toStringDecimal(packageAmount),
            NumberUtil.toString(netWeight),
            NumberUtils.toString(tare_weight),
            NumberUtil.toString(price),
            commission,
            NumberUtil.toString(suggest_price),
            source_code,
            NumberUtil.toString(et_subtotal),
            unitId,
            unitLevel,
            unitName,
            et_share_fee.text.toString(),
            isSourceChange,
            isPackageChange,
            isWeightChange,
            isTareChange,
            isCommissionChange,
            isPriceChange,
            isSuggestPriceChange,
            isAmountChange
        )
        // The dialog closes after a successful confirm, whether or not a listener was set.
        this.dismiss()
    }

    // 已选商品中存在同一商品且其数量不为0时返回true
    fun canGoodsPackageValueBeZero():Boolean{
        // An empty goodsSelectedListExclude returns false. Matching uses GoodUtil.isSameGood
        // against currentItem, and a quantity of 0 in a match does not count.
        for (bean in goodsSelectedListExclude) {
            if (GoodUtil.isSameGood(bean, currentItem) && NumberUtils.toDouble(bean.package_) != 0.0) {
                return true
            }
        }
        return false
    }

    /**
     * Click handler for the source-code label. It does nothing unless scan recognition is on; then
     * it makes the clicked view focusable, focuses it and opens the soft input for it through
     * CommonUtil.
     */
    private class SourceCodeClickListener(dialog: PurchaseKeyboardHelper) : OnMultiClickListener() {
        private val mDialog: PurchaseKeyboardHelper?
        override fun onMultiClick(v: View?) {
            // With recognition off, clicks are ignored and the label stays as it is.
            if (mDialog == null || !SystemSetting.isScanningRecognitionOn()) {
                //无视扫码枪
                return
            }
            if (v != null) {
                // The label is made focusable at click time so it can receive focus and the soft
                // input.
                v.isFocusable = true
                v.isFocusableInTouchMode = true
                v.requestFocus()
                CommonUtil.showSoftInput(mDialog.mContext, v)
            }
        }

        init {
            // Keeps the dialog so its mContext can be used to open the soft input.
            mDialog = dialog
        }
    }
}
