/*
 * Lets the user edit one product line of an outbound cart: pick a warehouse, enter a package count
 * and/or weight and an optional shared cost, then save or delete it through the two callback
 * properties. newInstance packs the arguments. onCreateView copies the product, runs init to set
 * up the views for its if_fixed type and prefill them, and applies any preloaded stock result.
 * Stock figures come from DepartureController.getProductDetails; the matching
 * ProductDetailsResultEvent arrives over EventBus and is applied by setProductDetailsResultEvent,
 * and picking another warehouse repeats that request. The EventBus registration made in init lasts
 * until onDismiss.
 */
package com.solsarex.saas.view.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import com.google.gson.Gson
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.subAfterDotTwo
import com.solsarex.saas.toNumber
import com.solsarex.saas.zeroToNull
import com.solsarex.saas.bean.ProductDetailsRequest
import com.solsarex.saas.bean.ProductDetailsRequestBean
import com.solsarex.saas.bean.ProductDetailsResultEvent
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.controller.DepartureController
import com.solsarex.saas.databinding.DialogEditDepartureProductBinding
import com.solsarex.saas.entity.Stock_New
import com.solsarex.saas.module.departure_order.DepartureBatchWareHouseSelectActivity
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

import de.greenrobot.event.EventBus

/**
 * 出货购物车商品编辑弹窗
 * 用于编辑购物车商品，或者选择的出货产品时做出相应编辑
 */
class EditDepartureProductDialog : DialogFragment() {

    /**
     * Called from the confirm button with the edited copy of the product, after validation and
     * just before the dialog dismisses.
     */
    var onSaveDepartureProduct: ((stockNew: Stock_New?) -> Unit)? = null
    /**
     * Called from the delete confirmation with the edited copy, not with the object passed to
     * newInstance.
     */
    var onDeleteProduct: ((stockNew: Stock_New?) -> Unit)? = null
    /**
     * Working copy of the product, built in onCreateView by a Gson round trip so edits never reach
     * the caller's instance until a callback hands it over.
     */
    private var stockNew: Stock_New? = null
    /**
     * When set and isDart is false, its weight and package_ are added to freshly fetched stock in
     * setProductDetailsResultEvent.
     */
    private var oldProduct: Stock_New? = null
    /**
     * Warehouse name shown and stored by setProductDetailsResultEvent; onActivityResult sets it
     * from the picker result.
     */
    private var temp_warehouse_name: String? = null
    /**
     * Creation time of this dialog, sent with each details request and compared in
     * onEventMainThread so results requested by other subscribers are ignored.
     */
    private var tag = System.currentTimeMillis();
    private var isDart = true

    companion object {
        /**
         * Only stores the values in the arguments bundle; they are read back in onCreateView and
         * init.
         */
        fun newInstance(stock_new: Stock_New,
                        open_share_cost: Boolean,
                        isDart: Boolean,
                        productDetailsResultEvent: ProductDetailsResultEvent?,
                        wareHouseName: String?,
                        oldProduct: Stock_New?): EditDepartureProductDialog {
            val editSerialDetailDialog = EditDepartureProductDialog()
            val bundle = Bundle()
            bundle.putParcelable(Stock_New::class.java.simpleName, stock_new)
            bundle.putBoolean("openShareCost", open_share_cost)
            bundle.putBoolean("isDart", isDart)
            bundle.putSerializable("event", productDetailsResultEvent)
            bundle.putString("wareHouseName", wareHouseName)
            bundle.putParcelable("oldProduct", oldProduct)
            editSerialDetailDialog.arguments = bundle
            return editSerialDetailDialog
        }
    }


    private val productDetailsRequestBean = ProductDetailsRequestBean()
    private val departureController by lazy { DepartureController(context) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Gives the window a ColorDrawable background and fills the screen, so the layout draws
        // its own panel over a tinted backdrop.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x30000000))
        dialog?.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestFeature must run before the dialog content is set, which DialogFragment does
        // after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        //-----------------------------------------获取数据---------------------------------
        (arguments?.getSerializable(Stock_New::class.java.simpleName) as Stock_New?)?.let {
            // The JSON round trip gives a separate Stock_New, so cancelling the dialog leaves the
            // caller's object unchanged.
            val gson = Gson()
            stockNew = gson.fromJson(gson.toJson(it), Stock_New::class.java)
        }
        // init reads stockNew, so it must run after the copy above.
        init()
        oldProduct = arguments?.getParcelable("oldProduct")
        (arguments?.getSerializable("event") as? ProductDetailsResultEvent)?.let {
            // setProductDetailsResultEvent writes temp_warehouse_name into warehouse_name and the
            // label, so the warehouse name from the arguments is restored right after it.
            setProductDetailsResultEvent(it)
            stockNew?.warehouse_name = arguments?.getString("wareHouseName")
            binding.tvWarehouseName.text = stockNew?.warehouse_name
        }
        return binding.root
    }

    /**
     * Read once when the dialog is constructed; init uses it to decide whether fixed items show a
     * read-only weight or hide the row.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    /**
     * Inflated on first use in init, with no parent; onCreateView returns its root as the dialog
     * view.
     */
    private val binding by lazy {
        DialogEditDepartureProductBinding.inflate(LayoutInflater.from(activity), null, false)
    }

    /**
     * Wires all listeners, picks which inputs show by if_fixed, prefills the fields and, for an
     * item that has a warehouse, requests its current stock.
     */
    private fun init() {
        EventBus.getDefault().register(this)
        isDart = arguments?.getBoolean("isDart", true) ?: true
        binding.ivClose.setOnClickListener { dismiss() }
        binding.tvWeightUnitDesc.text = "重量(${UnitUtils2.getWeightUnit()})"
        binding.tvWarehouseName.setOnClickListener {//选择仓库
            val intent = Intent(activity, DepartureBatchWareHouseSelectActivity::class.java)
            intent.putExtra("product_id", stockNew?.product_id)
            // Request code 8 is the one onActivityResult checks for.
            startActivityForResult(intent, 8)
        }
        binding.tvDelete.setOnClickListener { //删除商品
            val dialog = DefinedDialog.newInstance("温馨提示", "确定删除该商品?", "确定", "取消", true)
            dialog.setNegativeListener(object : DefinedDialog.NegativeListener {
                override fun OnClick() {
                    onDeleteProduct?.invoke(this@EditDepartureProductDialog.stockNew)
                    dismiss()
                }
            })
            // Assumes the hosting activity is a BaseActivity.
            dialog.show((activity as BaseActivity).activityFragmentManager, "DefinedDialog")
        }

        binding.tvConfirm.setOnClickListener {
            //保存数据
            if (stockNew?.warehouse_id.isNullOrEmpty()) {
                ToastUtil.show("请选择仓库")
                return@setOnClickListener
            }
            // Bulk and calibration items must carry a weight. The typed value and the stock weight
            // converted by UnitUtils.getWeightWithUnit are in the same display unit before
            // comparing.
            if (TransformUtil.isBulk(stockNew?.if_fixed) || TransformUtil.isCalibration(stockNew?.if_fixed)) {
                if (NumberUtil.toDouble(binding.etWeight) <= 0) {
                    ToastUtil.show("请填写重量")
                    return@setOnClickListener
                } else {
                    if (BigDecimalUtils.greaterOther(binding.etWeight.text?.toString(), UnitUtils.getWeightWithUnit(stockNew?.weight))) {
                        ToastUtil.show("输入重量大于库存重量,请重新输入")
                        binding.etWeight.setText(null)
                        return@setOnClickListener
                    }
                }
            }
            // Fixed, fixed multi-unit and calibration items must carry a package count no larger
            // than package_. Unlike the weight check, the field is not cleared here.
            if (TransformUtil.isFixedMultiUnit(stockNew?.if_fixed) || TransformUtil.isFixed(stockNew?.if_fixed) || TransformUtil.isCalibration(stockNew?.if_fixed)) {
                if (NumberUtil.toDouble(binding.etPackage) <= 0) {
                    ToastUtil.show("请填写数量")
                    return@setOnClickListener
                } else {
                    if (BigDecimalUtils.greaterOther(binding.etPackage.text?.toString(), stockNew?.package_)) {
                        ToastUtil.show("输入数量大于库存数量,请重新输入")
                        return@setOnClickListener
                    }
                }
            }

            stockNew?.apply {
                sendPackage = binding.etPackage.text.toString()
            }
            stockNew?.apply {
                // The field holds the display unit, so it is converted back with
                // getWeightWithUnitInverse before trimming by subAfterDotTwo.
                sendWeight = subAfterDotTwo(UnitUtils2.getWeightWithUnitInverse(binding.etWeight.text.toString()))
            }

            stockNew?.apply {
                // Saved from the field even when the share cost row is hidden, in which case it
                // keeps the prefilled share_amount.
                share_amount = binding.etShareCost.text.toString()
            }
            onSaveDepartureProduct?.invoke(stockNew)
            dismiss()
        }
        val floorValueFilter = FloorValueFilter().setDigits(2)
        val floorValueFilters = arrayOf<InputFilter>(floorValueFilter)
        // Multi-unit counts are whole pieces, so they get an integer filter; every other count and
        // every weight keeps two decimal places.
        if (TransformUtil.isFixedMultiUnit(stockNew?.if_fixed)) {
            binding.etPackage.filters = arrayOf<InputFilter>(IntegerValueFilter())
        } else {
            binding.etPackage.filters = floorValueFilters
        }
        binding.etWeight.filters = floorValueFilters
        //设置商品数据
        binding.tvName.text = stockNew?.define_name
        // Removing first keeps a watcher from being attached twice if init runs again.
        binding.etWeight.removeTextChangedListener(afterInputWeight)
        binding.etPackage.removeTextChangedListener(afterInputPackage)
        // Bulk edits weight only, multi-unit edits count only, fixed edits count with weight
        // derived or hidden, and any other if_fixed value shows both rows but watches only the
        // weight.
        when {
            TransformUtil.isBulk(stockNew?.if_fixed) -> {
                binding.llPackage.visibility = View.GONE
                binding.linePackage.visibility = View.GONE
                binding.etWeight.addTextChangedListener(afterInputWeight)
            }
            TransformUtil.isFixedMultiUnit(stockNew?.if_fixed) -> {
                binding.llWeight.visibility = View.GONE
                binding.lineWeight.visibility = View.GONE
                binding.etPackage.addTextChangedListener(afterInputPackage)
                binding.tvPackageLabel.text = "数量(件)"
            }
            TransformUtil.isFixed(stockNew?.if_fixed) -> {
                // With the fixed-weight setting on, the weight row stays visible but read-only,
                // filled by afterInputPackage from the count.
                if (isOpenFixedWeight) {
                    binding.etWeight.isEnabled = false
                } else {
                    binding.llWeight.visibility = View.GONE
                    binding.lineWeight.visibility = View.GONE
                }
                binding.tvPackageLabel.text = "数量(${stockNew?.package_unit_name})"
                binding.etPackage.addTextChangedListener(afterInputPackage)
            }
            else -> {
                binding.tvPackageLabel.text = "数量(${stockNew?.package_unit_name})"
                binding.etWeight.addTextChangedListener(afterInputWeight)
            }
        }
        binding.tvWarehouseName.text = stockNew?.warehouse_name ?: "请选择仓库"
        // These setText calls run the watchers just attached, so prefilled values are also checked
        // against the current stock. For fixed items the weight line comes last and overwrites the
        // weight derived from the count.
        binding.etPackage.setText(toNumber(stockNew?.sendPackage).zeroToNull())
        binding.etShareCost.setText(stockNew?.share_amount)
        binding.etWeight.setText(UnitUtils.getWeightWithUnit(stockNew?.sendWeight).zeroToNull())
        // The shared cost row shows only when openShareCost was passed as true.
        if (arguments?.getBoolean("openShareCost") == true) {
            binding.llShareCost.visibility = View.VISIBLE
            binding.lineShareCost.visibility = View.VISIBLE
        } else {
            binding.llShareCost.visibility = View.GONE
            binding.lineShareCost.visibility = View.GONE
        }
        if (stockNew?.warehouse_id.isNullOrEmpty()) {   //仓库为空时不显示删除按钮
            binding.tvDelete.visibility = View.GONE
        } else {
            // The single request bean is reused, so it is emptied to send exactly one product.
            productDetailsRequestBean.products?.clear()
            productDetailsRequestBean.products?.add(ProductDetailsRequest().apply {
                product_id = stockNew?.product_id
                agent_sell_id = "0"
                batch_number = ""
                container_no = ""
                warehouse_id = stockNew?.warehouse_id
                temp_warehouse_name = stockNew?.warehouse_name
            })
            // The result comes back as a ProductDetailsResultEvent carrying this tag.
            departureController.getProductDetails(productDetailsRequestBean, tag) //获取出货商品
        }


    }

    /**
     * Watches the count field. It clears an entry above package_, and for fixed items sets weight
     * to fixed_weight times the count, e.g. 2.5 × 4 = 10 in the base unit before display
     * conversion.
     */
    private val afterInputPackage = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {  //校验数量并重新计算重量
            if (BigDecimalUtils.greaterOther(s?.toString(), stockNew?.package_)) {
                ToastUtil.show("输入数量大于库存数量,请重新输入")
                // Clearing the text runs this watcher again with empty input.
                binding.etPackage.setText(null)
                return
            }
            if (TransformUtil.isFixed(stockNew?.if_fixed)) {
                val wei = NumberUtils.toDouble(stockNew?.fixed_weight) * NumberUtils.toDouble(s)
                binding.etWeight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(wei.toString())))
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }
    /**
     * Watches the weight field and clears any entry above the stock weight, both in the display
     * unit.
     */
    private val afterInputWeight = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {  //校验重量
            // Fixed items get their weight from the count, so they are never checked here.
            if (TransformUtil.isFixed(stockNew?.if_fixed)) {
                return
            }
            if (BigDecimalUtils.greaterOther(s?.toString(), UnitUtils.getWeightWithUnit(stockNew?.weight))) {
                ToastUtil.show("输入重量大于库存重量,请重新输入")
                binding.etWeight.setText(null)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 is the value the warehouse picker must return; any other result leaves the
        // current warehouse as it is.
        if (requestCode == 8 && resultCode == 1) {
            val warehouse_id = data?.getStringExtra("STORE_ID")
            productDetailsRequestBean.products?.clear()
            productDetailsRequestBean.products?.add(ProductDetailsRequest().apply {
                product_id = this@EditDepartureProductDialog.stockNew?.product_id
                agent_sell_id = "0"
                batch_number = ""
                container_no = ""
                // this. makes the request's field take the local warehouse_id.
                this.warehouse_id = warehouse_id
            })
            departureController.getProductDetails(productDetailsRequestBean, tag) //获取出货商品
            // Stored for setProductDetailsResultEvent, which shows it and copies it into stockNew
            // when the matching result is handled.
            temp_warehouse_name = data?.getStringExtra("STORE_NAME")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: ProductDetailsResultEvent) {
        // EventBus delivers every ProductDetailsResultEvent to all subscribers, so only results
        // carrying this dialog's tag are applied.
        if (event.tag != tag) return
        setProductDetailsResultEvent(event)
    }

    /**
     * Copies the first returned product's warehouse, cost and stock figures into stockNew, then
     * rebuilds the stock summary line.
     */
    @SuppressLint("SetTextI18n")
    private fun setProductDetailsResultEvent(event: ProductDetailsResultEvent) {
        binding.tvWarehouseName.text = temp_warehouse_name
        // An empty or null data list leaves product null, so the fields below become null.
        val product = event.data?.firstOrNull()
        stockNew?.apply {
            warehouse_name = this@EditDepartureProductDialog.temp_warehouse_name
            warehouse_id = product?.warehouse_id//仓库ID
            cost_price = subAfterDotTwo(product?.cost_price)  //成本价
        }
        // With oldProduct set and isDart false, available stock is the fetched stock plus
        // oldProduct's, e.g. package_ 3 + 5 = 8.
        if (oldProduct != null && !isDart) {
            stockNew?.apply {
                weight = BigDecimalUtils.add(oldProduct?.weight, product?.weight).toString()
                package_ = BigDecimalUtils.add(oldProduct?.package_, product?.package_).toString()

            }
        } else {
            stockNew?.apply {
                weight = product?.weight //总重量
                package_ = product?.package_  //库存数量
            }
        }
        stockNew?.apply {
            unit_list = product?.unit_list //商品单位列表
            first_number = product?.first_number //库存单位1积累的数量
            second_number = product?.second_number  //库存单位2积累的数量
        }
        val stockStr: String =
                when {
                    TransformUtil.isBulk(stockNew?.if_fixed) -> {
                        //重量
                        UnitUtils.getWeightWithUnit(stockNew?.weight) + UnitUtils2.getWeightUnit()
                    }
                    TransformUtil.isFixedMultiUnit(stockNew?.if_fixed) -> {
                        //多计量单位
                        val sb = StringBuilder()
                        // Index 0 shows package_ in 件, 1 shows first_number and 2 shows
                        // second_number with that unit's name. Entries past index 2 are skipped,
                        // so units A and B with 4, 2, 1 give "4件2A1B".
                        for ((i, unit) in stockNew?.unit_list.orEmpty().withIndex()) {
                            when (i) {
                                0 -> {
                                    sb.append(toNumber(stockNew?.package_)).append("件")
                                }
                                1 -> {
                                    sb.append(toNumber(stockNew?.first_number)).append(unit.name)
                                }
                                2 -> {
                                    sb.append(toNumber(stockNew?.second_number)).append(unit.name)
                                }
                            }
                        }
                        sb.toString()
                    }
                    TransformUtil.isFixed(stockNew?.if_fixed) -> {
                        //单计量单位
                        stockNew?.package_.toString() + stockNew?.package_unit_name
                    }
                    else -> {
                        //称重包装
                        stockNew?.package_.toString() + stockNew?.package_unit_name + UnitUtils.getWeightWithUnit(stockNew?.weight) + UnitUtils2.getWeightUnit()
                    }
                }
        //更新*******************************库存数量

        binding.tvSubTotal.visibility = View.VISIBLE
        // Shows the stock line only once a result has been applied.
        binding.tvSubTotal.text = "库存: $stockStr"


    }
}
