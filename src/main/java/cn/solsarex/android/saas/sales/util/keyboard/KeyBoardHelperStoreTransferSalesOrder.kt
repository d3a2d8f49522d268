/*
 * Shows a bottom-sheet dialog for editing the quantity, weight and price of one product line,
 * taken from either a store order detail or a store return detail. show() copies the source fields
 * into a TempProductEntity, then initDialog builds the views from it, wires the custom numeric
 * keypad and requests stock for the current batch. Typed values stay in the edit texts until the
 * keypad's finish action writes package and weight back into tempEntity and hands it to the
 * listener. setBatch swaps the batch fields and requests stock again. The displayed price is
 * always amount divided by either the package count or the weight, chosen by the product type in
 * is_fixed.
 */
package cn.solsarex.android.saas.sales.util.keyboard

import android.annotation.SuppressLint
import android.content.Context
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
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.entity.StockProductBatchEntity
import com.solsarex.saas.entity.StoreOrderDetailResultProduct
import com.solsarex.saas.entity.StoreReturnDetailResultProduct
import com.solsarex.saas.module.store.StoreProductBatchActivity
import com.solsarex.saas.module.store.StoreRelativeProductActivity
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchLinearLayout
import com.solsarex.saas.view.pop.CommonFilterSelectPop

import java.util.ArrayList

/**
 * The mode comes from the two detail arguments: show() copies from orderDetail when it is set and
 * from returnDetail only otherwise, while initView tests each one separately to decide which rows,
 * titles and watchers appear.
 */
@Suppress("DEPRECATION")
class KeyBoardHelperStoreTransferSalesOrder(
    mContext: Base2Activity,
    warehouse_id: String?,
    orderDetail: StoreOrderDetailResultProduct? = null,
    returnDetail: StoreReturnDetailResultProduct? = null,
    selectNum: Boolean = true,
    onClickListener: OnClickListener
) : AlertDialog(
    mContext,
    R.style.BottomDialog
) {
    var onClickListener: OnClickListener
    var mContext: Base2Activity
    var warehouse_id: String?
    var orderDetail: StoreOrderDetailResultProduct? = null
    /**
     * When non-null, initView shows the spec, renames the batch and amount titles, hides price and
     * remark, and skips the price watchers.
     */
    var returnDetail: StoreReturnDetailResultProduct? = null
    /**
     * Touching this row or the weight row calls touch(), which moves the keypad to that row's edit
     * text and highlights the row.
     */
    private lateinit var ll_package: TouchLinearLayout
    private lateinit var ll_weight: TouchLinearLayout
    /**
     * Shown only for fixed multi-unit products; tapping it opens the unit picker, which rewrites
     * unit_id and unit_name.
     */
    private lateinit var tv_package_unit_for_multi: TextView
    private lateinit var et_package: EditText
    private lateinit var et_weight: EditText
    private lateinit var et_price: EditText
    private lateinit var tv_price_unit: TextView
    /**
     * Assigned in initView, so setBatch must not run before show() or the lateinit access throws.
     */
    private lateinit var tvBatch: TextView
    /**
     * Created in initView and given its listener in initKeyboard, which is why initDialog calls
     * them in that order.
     */
    private lateinit var helperBase: KeyboardHelper_Base
    /**
     * When true and the package row is visible, the keypad starts on the package field; otherwise
     * it starts on the weight field.
     */
    var selectNum = false

    /**
     * Working copy of the edited line; only this object reaches OnClickListener.onConfirm, and the
     * detail objects themselves are never written to.
     */
    class TempProductEntity {
        var product_image: String? = null
        var define_name: String? = null
        var temp_define_name: String? = null
        var batch_number: String? = null
        var owner_name: String? = null
        var is_fixed: String? = null
        var package_unit_name: String? = null
        var unit_id: String? = null
        var unit_name: String? = null
        var unit_list: ArrayList<ProductBean.Unit> = arrayListOf()
        /**
         * Filled from the order's package or the return's approve_package; used as the starting
         * value when temp_package, or for bulk products temp_weight, is empty.
         */
        var `package`: String? = null
        /**
         * Overwritten with the formatted keypad text on finish; a non-empty value takes priority
         * over package when the dialog fills its fields.
         */
        var temp_package: String? = null
        var temp_weight: String? = null
        var container_no: String? = null
        var agent_sell_id: String? = null
        var temp_product_id: String? = null
        var product_id: String? = null
        /**
         * Copied only from an order detail, so in return mode it stays null; it is the numerator
         * of every price calculation.
         */
        var amount: String? = null
    }

    var tempEntity: TempProductEntity

    /**
     * Nullable and shown only in order mode, though updateStock writes its text in both modes.
     */
    private var tvStock: TextView? = null

    /**
     * requestWindowFeature has to run before any content is set, and setContentView only happens
     * later in initView.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.mContext = mContext
        this.returnDetail = returnDetail
        this.warehouse_id = warehouse_id
        this.selectNum = selectNum
        this.orderDetail = orderDetail
        this.onClickListener = onClickListener
        tempEntity = TempProductEntity()
    }

    /**
     * Each call copies the fields from the detail again and rebuilds the whole view, so showing
     * the dialog a second time drops unconfirmed edits and any batch chosen through setBatch.
     */
    override fun show() {
        super.show()
        if (orderDetail != null) {
            tempEntity.product_image = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.product_image
            tempEntity.define_name = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.define_name
            tempEntity.temp_define_name = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.temp_define_name
            tempEntity.is_fixed = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.is_fixed
            tempEntity.batch_number = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.batch_number
            tempEntity.owner_name = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.owner_name
            tempEntity.package_unit_name = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.package_unit_name
            tempEntity.unit_name = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.unit_name
            tempEntity.unit_id = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.unit_id
            // Unlike the other fields this uses non-null assertions, so an order detail whose
            // unit_list is null throws here.
            tempEntity.unit_list = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail!!.unit_list!!
            tempEntity.`package` = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.`package`
            tempEntity.temp_package = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.temp_package
            tempEntity.temp_weight = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.temp_weight
            tempEntity.container_no = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.container_no
            tempEntity.agent_sell_id = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.agent_sell_id
            tempEntity.temp_product_id = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.temp_product_id
            tempEntity.product_id = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.product_id
            tempEntity.amount = this@KeyBoardHelperStoreTransferSalesOrder.orderDetail?.amount
        } else if (returnDetail != null) {
            tempEntity.product_image = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.product_image
            tempEntity.define_name = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.define_name
            tempEntity.temp_define_name = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.temp_define_name
            tempEntity.is_fixed = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.is_fixed
            tempEntity.batch_number = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.batch_number
            tempEntity.owner_name = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.owner_name
            tempEntity.package_unit_name = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.package_unit_name
            tempEntity.unit_name = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.unit_name
            tempEntity.unit_id = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.unit_id
            tempEntity.unit_list = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail!!.unit_list!!
            // A return line's starting quantity is its approve_package; amount is not copied, so
            // price stays unset for returns.
            tempEntity.`package` = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.approve_package
            tempEntity.temp_package = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.temp_package
            tempEntity.temp_weight = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.temp_weight
            tempEntity.container_no = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.container_no
            tempEntity.agent_sell_id = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.agent_sell_id
            tempEntity.temp_product_id = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.temp_product_id
            tempEntity.product_id = this@KeyBoardHelperStoreTransferSalesOrder.returnDetail?.product_id
        }

        // Must follow the copy above, since every view in initView reads tempEntity.
        initDialog()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing FLAG_ALT_FOCUSABLE_IM changes how this window's edit texts relate to the input
        // method; the system keyboard is then hidden so only the custom keypad takes input.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
    }

    /**
     * Order matters: initView creates helperBase and tvStock, initKeyboard attaches the listener
     * to helperBase, and updateStock writes into tvStock.
     */
    private fun initDialog() {
        initView()
        initKeyboard()
        updateStock()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.keyboard_store_transfer_sales_order, null)
        val ivImg = view.findViewById<ImageView>(R.id.iv_img_storeTransferSalesOrderKeyBoard)
        // Glide falls back to the default product image both while loading and when product_image
        // is null or fails to load.
        Glide.with(context)
            .load(tempEntity.product_image)
            .error(R.mipmap.ic_product_default)
            .placeholder(R.mipmap.ic_product_default)
            .into(ivImg)
        val tvName = view.findViewById<TextView>(R.id.tv_name_storeTransferSalesOrderDialog)
        // Uses define_name and falls back to temp_define_name only when define_name is null or
        // empty.
        tvName.setText(if (!tempEntity.define_name.isNullOrEmpty()) tempEntity.define_name else tempEntity.temp_define_name)
        tvStock = view.findViewById(R.id.tv_stock_storeTransferSalesOrderKeyBoard)
        if (orderDetail != null) {
            tvStock?.visibility = View.VISIBLE
        } else {
            tvStock?.visibility = View.GONE
        }
        val tvSpec = view.findViewById<TextView>(R.id.tv_spec_storeTransferSalesOrderKeyBoard)
        if (returnDetail != null) {
            if (!returnDetail!!.spec.isNullOrEmpty()) {
                tvSpec.visibility = View.VISIBLE
                tvSpec.text = ("规格:" + returnDetail!!.spec)
            } else {
                tvSpec.visibility = View.GONE
            }
        } else {
            tvSpec.visibility = View.GONE
        }
        val ivFixed = view.findViewById<ImageView>(R.id.iv_fixed_type_storeTransferSalesOrderKeyBoard)
        GoodUtil.setGoodIcon(tempEntity.is_fixed, ivFixed)
        val tvModifyRelate = view.findViewById<TextView>(R.id.tv_modify_relate_product)
        tvModifyRelate.setOnClickListener {
            StoreRelativeProductActivity.star(mContext, this.warehouse_id)
        }
        // The link to change the related product is shown only when product_id is empty or the
        // string "0".
        if (tempEntity.product_id.isNullOrEmpty() || tempEntity.product_id == "0") {
            tvModifyRelate.visibility = View.VISIBLE
        } else {
            tvModifyRelate.visibility = View.GONE
        }

        if (returnDetail != null) {
            view.findViewById<TextView>(R.id.tv_batch_title_storeTransferSalesOrderKeyBoard).text = "退货批次:"
        }
        tvBatch = view.findViewById(R.id.tv_batch_storeTransferSalesOrderKeyBoard)
        // An empty batch number shows "非批次"; otherwise the label is the batch number, followed by
        // a space and the owner name when one is present.
        if (tempEntity.batch_number.isNullOrEmpty()) {
            tvBatch.text = "非批次"
        } else {
            if (tempEntity.owner_name.isNullOrEmpty()) {
                tvBatch.text = tempEntity.batch_number
            } else {
                tvBatch.text = tempEntity.batch_number + " " + tempEntity.owner_name
            }
        }

        // Opens the batch list with the current batch number, warehouse and temp_product_id.
        view.findViewById<LinearLayout>(R.id.ll_batch_storeTransferSalesOrderKeyBoard).setOnClickListener {
            StoreProductBatchActivity.star(mContext, tempEntity.batch_number, this.warehouse_id, tempEntity.temp_product_id)
        }

        val ll_price = view.findViewById<LinearLayout>(R.id.ll_price)
        et_price = view.findViewById(R.id.et_price)
        tv_price_unit = view.findViewById(R.id.tv_price_unit)

        val ll_remark = view.findViewById<LinearLayout>(R.id.ll_remark)
        val et_remark = view.findViewById<EditText>(R.id.et_remark)

        if (returnDetail == null) {
            ll_price.visibility = View.VISIBLE
            ll_remark.visibility = View.VISIBLE
            et_remark.setText(NumberUtils.toStringDecimal(NumberUtils.toDouble(tempEntity.amount)))
        } else {
            ll_price.visibility = View.GONE
            ll_remark.visibility = View.GONE
        }

        ll_package = view.findViewById(R.id.ll_package)
        et_package = view.findViewById(R.id.et_package)
        if (returnDetail == null) {
            // Recalculates the price only for values above zero, so clearing the field or typing 0
            // leaves the previous price in place.
            et_package.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence) {
                    if (NumberUtils.toDouble(s) > 0) {
                        countPrice()
                    }
                }
            })
        }
        val tv_package_unit_for_normal = view.findViewById<TextView>(R.id.tv_package_unit_for_normal)
        tv_package_unit_for_normal.text = tempEntity.package_unit_name
        tv_package_unit_for_multi = view.findViewById(R.id.tv_package_unit_for_multi)
        ll_package.setNeedTouchView(tv_package_unit_for_multi)
        tv_package_unit_for_multi.text = tempEntity.unit_name
        // Multi-unit products show the tappable unit label with unit_name; every other type shows
        // the fixed package_unit_name label.
        if (TransformUtil.isFixedMultiUnit(tempEntity.is_fixed)) {
            tv_package_unit_for_multi.visibility = View.VISIBLE
            tv_package_unit_for_normal.visibility = View.GONE
        } else {
            tv_package_unit_for_multi.visibility = View.GONE
            tv_package_unit_for_normal.visibility = View.VISIBLE
        }
        tv_package_unit_for_multi.setOnClickListener { showMultiUnitDialog() }

        ll_weight = view.findViewById(R.id.ll_weight)
        et_weight = view.findViewById(R.id.et_weight)
        if (returnDetail == null) {
            et_weight.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence) {
                    if (NumberUtils.toDouble(s) > 0) {
                        countPrice()
                    }
                }
            })
        }
        val tv_weight_unit = view.findViewById<TextView>(R.id.tv_weight_unit)
        tv_weight_unit.text = SystemSetting.getWeightUnit()
        // Multi-unit products edit only the package count. The starting price is amount divided by
        // that count: amount 120 with package 4 gives 30 per selected unit.
        if (TransformUtil.isFixedMultiUnit(tempEntity.is_fixed)) {
            //多单位
            ll_package.visibility = View.VISIBLE
            ll_weight.visibility = View.GONE
            val et_package_value = NumberUtils.toStringDecimal(if (tempEntity.temp_package.isNullOrEmpty()) tempEntity.`package` else tempEntity.temp_package)
            et_package.setText(et_package_value)
            if (returnDetail == null) {
                et_price.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(tempEntity.amount), NumberUtils.toDouble(et_package_value))))
                tv_price_unit.text = ("元/" + tempEntity.unit_name)
            }
        } else if (TransformUtil.isFixed(tempEntity.is_fixed)) {
            //标准计量
            ll_weight.visibility = View.GONE
            ll_package.visibility = View.VISIBLE
            val et_package_value = NumberUtils.toStringDecimal(if (tempEntity.temp_package.isNullOrEmpty()) tempEntity.`package` else tempEntity.temp_package)
            et_package.setText(et_package_value)
            if (returnDetail == null) {
                et_price.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(tempEntity.amount), NumberUtils.toDouble(et_package_value))))
                tv_price_unit.text = ("元/" + tempEntity.package_unit_name)
            }
        } else if (TransformUtil.isBulk(tempEntity.is_fixed)) {
            //散称
            ll_package.visibility = View.GONE
            ll_weight.visibility = View.VISIBLE
            val et_weight_value = NumberUtils.toStringDecimal(if (tempEntity.temp_weight.isNullOrEmpty()) tempEntity.`package` else tempEntity.temp_weight)
            et_weight.setText(et_weight_value)
            if (returnDetail == null) {
                et_price.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(tempEntity.amount), NumberUtils.toDouble(et_weight_value))))
                tv_price_unit.text = ("元/" + SystemSetting.getWeightUnit())
            }
        } else {
            //其余类型，数量和重量都显示
            ll_package.visibility = View.VISIBLE
            ll_weight.visibility = View.VISIBLE
            val et_weight_value = if (tempEntity.temp_weight.isNullOrEmpty()) "0" else tempEntity.temp_weight
            val et_package_value = if (tempEntity.temp_package.isNullOrEmpty()) tempEntity.`package` else tempEntity.temp_package
            et_package.setText(NumberUtils.toStringDecimal(et_package_value))
            et_weight.setText(et_weight_value)
            if (returnDetail == null) {
                et_price.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(tempEntity.amount), NumberUtils.toDouble(et_weight_value))))
                tv_price_unit.text = ("元/" + SystemSetting.getWeightUnit())
            }
        }

        // Closing this way dismisses without calling onConfirm, so nothing edited is passed back.
        view.findViewById<ImageView>(R.id.iv_close_storeTransferSalesOrderKeyBoard).setOnClickListener { dismiss() }
        val keyboardBase = view.findViewById<KeyBoardView_Base>(R.id.keyboard_view)
        helperBase = KeyboardHelper_Base(mContext, keyboardBase)
        helperBase.setXml(R.xml.keyboardnumber2) // 设置自定义样式
        // Returning false lets the touch continue to the row's child views after the keypad has
        // moved.
        ll_package.setOnTouchListener { v, event ->
            touch("1")
            false
        }
        ll_weight.setOnTouchListener { v, event ->
            touch("2")
            false
        }
        // With selectNum false the keypad goes to the weight field whatever rows are visible; with
        // it true the package field wins whenever its row is visible.
        if (selectNum) {
            if (ll_package.visibility == View.VISIBLE) {
                touch("1")
            } else {
                touch("2")
            }
        } else {
            touch("2")
        }

        val tvPackageTitle = view.findViewById<TextView>(R.id.tv_package_title)
        val tvWeightTitle = view.findViewById<TextView>(R.id.tv_weight_title)
        // Return mode only renames the titles; order mode adds a question icon to the weight title
        // that opens an explanation dialog.
        if (returnDetail != null) {
            tvPackageTitle.text = "退货数量"
            tvWeightTitle.text = "退货重量"
        } else {
            tvWeightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_question, 0)
            tvWeightTitle.setOnClickListener {
                val dialog = CommonConfirmDialog.newInstance(
                    "重量说明", "销售重量默认扣减差值重量",
                    false, 0, "我知道了", null
                )
                dialog.show(mContext.supportFragmentManager, "common")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        dialog.dismiss()
                    }
                })
            }
            // Registers the weight title with the row, alongside the click listener set on it
            // above.
            ll_weight.setNeedTouchView(tvWeightTitle)
        }
        //设置内容布局
        setContentView(view)
    }

    /**
     * Recomputes the price from the current field text using the same rule as initView: package
     * count for multi-unit and fixed, weight for bulk, and for other types weight when above zero
     * or else "0".
     */
    fun countPrice() {
        val packageValue = NumberUtils.toDouble(et_package.text.toString())
        val weightValue = NumberUtils.toDouble(et_weight.text.toString())
        if (TransformUtil.isFixedMultiUnit(tempEntity.is_fixed)) {
            et_price.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(tempEntity.amount), packageValue)))
        } else if (TransformUtil.isFixed(tempEntity.is_fixed)) {
            et_price.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(tempEntity.amount), packageValue)))
        } else if (TransformUtil.isBulk(tempEntity.is_fixed)) {
            et_price.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(tempEntity.amount), weightValue)))
        } else if (weightValue > 0) {
            et_price.setText(NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(tempEntity.amount), weightValue)))
        } else {
            et_price.setText("0")
        }
    }

    //检测商品数量和重量是否大于0
    private fun checkTotalEnable(): Boolean {
        if (TransformUtil.isFixed(tempEntity.is_fixed) || TransformUtil.isFixedMultiUnit(tempEntity.is_fixed)) {
            val packageNumber = NumberUtils.toDouble(et_package.text.toString())
            if (packageNumber <= 0) {
                ToastUtils.showShort("商品数量不能为0！")
                return false
            }
        }
        if (TransformUtil.isCalibration(tempEntity.is_fixed) || TransformUtil.isBulk(tempEntity.is_fixed)) {
            val weight = NumberUtils.toDouble(et_weight.text.toString())
            if (weight <= 0) {
                ToastUtils.showShort("商品重量不能为0！")
                return false
            }
        }
        return true
    }

    /**
     * Tag "1" selects the package row and "2" the weight row, highlighting the chosen row and
     * attaching the keypad to its edit text; any other tag does nothing.
     */
    private fun touch(tag: String) {
        when (tag) {
            "1" -> {
                ll_package.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                ll_weight.setBackgroundResource(R.drawable.shape_rec_str_2_e5e7eb_r8)
                helperBase.attachTo(et_package)
            }
            "2" -> {
                ll_package.setBackgroundResource(R.drawable.shape_rec_str_2_e5e7eb_r8)
                ll_weight.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                helperBase.attachTo(et_weight)
            }
        }
    }

    private fun initKeyboard() {
        helperBase.onClickListener = object : KeyboardHelper_Base.OnClickListener {
            // Add, subtract and multiply keys are accepted but have no effect in this dialog.
            override fun onAdd() {
            }

            override fun onSub() {
            }

            override fun onMul() {
            }

            // Moves to the other field only when its row is visible, so with a single visible row
            // the key keeps focus where it is.
            override fun onNext() {
                when (helperBase.getTag()) {
                    "1" -> {
                        if (ll_weight.visibility == View.VISIBLE) {
                            touch("2")
                        }
                    }
                    "2" -> {
                        if (ll_package.visibility == View.VISIBLE) {
                            touch("1")
                        }
                    }
                }
            }

            // Both temp_package and temp_weight are written from their edit texts even when a row
            // is hidden, then onConfirm receives tempEntity and the dialog closes.
            override fun onFinish() {
                if (orderDetail != null) {
                    if (!checkTotalEnable()) {
                        return
                    }
                }
                tempEntity.temp_package = NumberUtils.toStringDecimal(et_package.text)
                tempEntity.temp_weight = NumberUtils.toStringDecimal(et_weight.text)
                onClickListener.onConfirm(tempEntity)
                dismiss()
            }
        }
    }

    //显示多计量单位对话框
    private fun showMultiUnitDialog() {
        val salePop = CommonFilterSelectPop(mContext)
        salePop.setTitle("单位")
        val filterList: ArrayList<CommonFilterSelectEntity> = arrayListOf()
        for (item in tempEntity.unit_list) {
            val entity = CommonFilterSelectEntity()
            entity.id = item.unit_id
            entity.name = item.name
            entity.value = item.suggest_price
            entity.phone = item.relation_master
            filterList.add(entity)
        }
        val adapter = CommonFilterSelectAdapter(filterList)
        adapter.selectId = tempEntity.unit_id
        salePop.setAdapter(adapter)
        adapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as CommonFilterSelectEntity
            tempEntity.unit_id = entity.id
            tempEntity.unit_name = entity.name
            // Resets the count to "0" on a unit change; because the watcher ignores values that
            // are not above zero, the price keeps its old value until a new count is typed.
            et_package.setText("0")
            tv_package_unit_for_multi.text = entity.name
            tv_price_unit.text = "元/" + tempEntity.unit_name
            salePop.dismiss()
        }
        salePop.show(tv_package_unit_for_multi)
    }

    /**
     * An empty batch number clears the batch, container, owner and agent fields to empty strings,
     * not null; either way stock is then requested again for the new combination.
     */
    fun setBatch(batch: StockProductBatchEntity) {
        if (batch.batch_number.isNullOrEmpty()) {
            tvBatch.text = "非批次"
            tempEntity.batch_number = ""
            tempEntity.container_no = ""
            tempEntity.owner_name = ""
            tempEntity.agent_sell_id = ""
        } else {
            if (batch.owner_name.isNullOrEmpty()) {
                tvBatch.text = batch.batch_number
            } else {
                tvBatch.text = batch.batch_number + " " + batch.owner_name
            }
            tempEntity.batch_number = batch.batch_number
            tempEntity.container_no = batch.container_no
            tempEntity.owner_name = batch.owner_name
            tempEntity.agent_sell_id = batch.agent_sell_id
        }

        updateStock()
    }

    /**
     * Requests stock for this warehouse, agent, batch, container and temp product, bound to the
     * activity's lifecycle and showing progress on mContext.
     */
    private fun updateStock() {
        StockService.updateStock(warehouse_id, tempEntity.agent_sell_id, tempEntity.batch_number, tempEntity.container_no, tempEntity.temp_product_id, "")
            .compose(ResponseTransformer.transform())
            .compose(mContext.bindUntilDestroy())
            .subscribe(object : HttpObserver<List<Stock>>() {
                override fun showProgressDialog(): Context? {
                    return mContext
                }

                override fun onSucceed(t: List<Stock>?) {
                    if (t != null) {
                        // Only the first Stock in the returned list is used.
                        val goodStock = t[0]
                        if (TransformUtil.isFixedMultiUnit(tempEntity.is_fixed)) {
                            // For multi-unit products the text is "0" when the package value and
                            // both unit numbers are all zero; otherwise GoodUtil formats it across
                            // the stock's unit list.
                            val stock = if (NumberUtils.toDouble(goodStock.packageValue) == 0.0 && NumberUtils.toDouble(goodStock.first_number) == 0.0 && NumberUtils.toDouble(goodStock.second_number) == 0.0) {
                                "0"
                            } else {
                                GoodUtil.getMultiUnitStockAttr2(goodStock.packageValue.toString(), goodStock.first_number, goodStock.second_number, goodStock.unit_list)
                                    .toString()
                            }
                            tvStock?.let {
                                it.text = String.format("库存: %s", stock)
                            }
                        } else {
                            tvStock?.let {
                                // Every other type is formatted from the package value and weight
                                // according to is_fixed and the package unit name.
                                it.text = String.format("库存: %s", GoodUtil.getSellStockAttr(tempEntity.is_fixed, goodStock.packageValue, goodStock.weight, tempEntity.package_unit_name))
                            }
                        }
                    }
                }
            })
    }

    /**
     * Receives the edited working copy only when the keypad's finish action succeeds.
     */
    interface OnClickListener {
        fun onConfirm(tempDetail: TempProductEntity)
    }
}
