/*
 * Runs a bottom-sheet dialog for editing one product line of a sales return: package count, weight
 * and refund subtotal. showDialogForSaleReturn stores the activity, product and state, then
 * inflates the layout. initView binds the views and decides which inputs can be edited. initData
 * fills them from the ProductBean and attaches text watchers, so edits to package or weight run
 * count, which recomputes the subtotal and caps it at max_return_amount. Confirm runs checkData
 * and then passes strings and unit fields to the callback given to setOnClickListener. Callers
 * chain showDialogForSaleReturn, setOnClickListener, then show.
 */
package com.solsarex.saas.view.keyboard.sale

import android.app.Activity
import android.text.InputFilter
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.SearchInfoUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.pop.ProductLevelSelectPop

/**
 * All state lives in mutable fields that showDialogForSaleReturn sets, so mContext and the
 * lateinit views can be used only after that call. One instance backs one dialog.
 */
class SaleReturnEditDialog {


    /**
     * Read once when the instance is created. For fixed-package goods it decides whether the
     * weight row appears and whether that weight is locked by setFixedWeightAttr.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    private lateinit var mContext: Activity
    private var dialog: DialogPlus? = null
    private var entity: ProductBean? = null
    /**
     * "0" marks a sale return. In that state the unit cannot be changed, and checkData checks
     * quantity and weight limits only then.
     */
    private var state: String? = null
    /**
     * Arguments in order: package text, weight text, subtotal text, unitId, unitLevel, unitName.
     */
    private var onConfirm: ((String, String, String, String?, String?, String?) -> Unit)? = null

    /**
     * Selected unit level for multi-unit goods. initData sets it to "1" when the product has none.
     * It picks the price, commission and return limit from return_unit_list and the package input
     * filter.
     */
    private var unitLevel: String? = null
    private var unitId: String? = null
    private var unitName: String? = null

    private lateinit var rlRoot: RelativeLayout
    private lateinit var tvGoodsName: TextView
    private lateinit var tvReturnNumber: TextView
    private lateinit var llMultiUnit: LinearLayout
    private lateinit var tvMultiUnitLabel: TextView
    private lateinit var tvMultiUnitName: TextView
    private lateinit var llPackage: LinearLayout
    private lateinit var tvPackageLabel: TextView
    private lateinit var tvPackageSub: TextView
    private lateinit var etPackage: EditText
    private lateinit var tvPackageAdd: TextView
    private lateinit var tvPackageValue: TextView
    private lateinit var llWeight: LinearLayout
    private lateinit var tvWeightUnit: TextView
    private lateinit var tvWeightSub: TextView
    private lateinit var etWeight: EditText
    private lateinit var tvWeightAdd: TextView
    private lateinit var tvWeightValue: TextView
    private lateinit var llSubtotal: LinearLayout
    private lateinit var etSubtotal: EditText


    private fun initView(view: View?) {
        view?.run {
            rlRoot = findViewById(R.id.rl_root)
            tvGoodsName = findViewById(R.id.tv_goods_name)
            tvReturnNumber = findViewById(R.id.tv_return_number)
            llMultiUnit = findViewById(R.id.ll_multi_unit)
            tvMultiUnitLabel = findViewById(R.id.tv_multi_unit_label)
            tvMultiUnitName = findViewById(R.id.tv_multi_unit_name)
            llPackage = findViewById(R.id.ll_package)
            tvPackageLabel = findViewById(R.id.tv_package_label)
            tvPackageSub = findViewById(R.id.tv_package_sub)
            etPackage = findViewById(R.id.et_package)
            tvPackageAdd = findViewById(R.id.tv_package_add)
            tvPackageValue = findViewById(R.id.tv_package_value)
            llWeight = findViewById(R.id.ll_weight)
            tvWeightUnit = findViewById(R.id.tv_weight_unit)
            tvWeightSub = findViewById(R.id.tv_weight_sub)
            etWeight = findViewById(R.id.et_weight)
            tvWeightAdd = findViewById(R.id.tv_weight_add)
            tvWeightValue = findViewById(R.id.tv_weight_value)
            llSubtotal = findViewById(R.id.ll_subtotal)
            etSubtotal = findViewById(R.id.et_subtotal)

            val metrics = DisplayMetrics()
            val windowManager = mContext.windowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            // Root height is 75% of the screen height. For example, 1920 px gives 1440 px.
            rlRoot.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (0.75 * metrics.heightPixels).toInt())
            // One filter array is shared by weight and subtotal, allowing two decimal digits. The
            // package field gets its own filter later from setNumberInputFilter.
            val filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
            etWeight.filters = filters
            etSubtotal.filters = filters
            // The unit selector row appears only for multi-unit goods.
            llMultiUnit.visibility = if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) View.VISIBLE else View.GONE
            SpanUtil.setTextColorSpan(tvMultiUnitLabel, ContextCompat.getColor(mContext, R.color.color_ff0000), "*")
            SpanUtil.setTextColorSpan(tvPackageLabel, ContextCompat.getColor(mContext, R.color.color_ff0000), "*")
            SpanUtil.setTextColorSpan(tvWeightUnit, ContextCompat.getColor(mContext, R.color.color_ff0000), "*")
            if ("0" == state) {
                // 销售退货时，不可变更单位
                tvMultiUnitName.isEnabled = false
                tvMultiUnitName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvMultiUnitName.setTextColor(ContextCompat.getColor(mContext, R.color.color_88))
                // A sale return of a non-agent product with no batch_number shows read-only values
                // instead of the +/- editors. checkData later uses tvPackageValue's visibility to
                // decide whether to check quantity and weight.
                if (entity != null && !entity!!.isAgent) {
                    // 非代销商品且无批次号时只显示数值
                    val dottingState = entity?.batch_number
                    if (dottingState.isNullOrEmpty()) {
                        tvPackageSub.visibility = View.GONE
                        etPackage.visibility = View.GONE
                        tvPackageAdd.visibility = View.GONE
                        tvPackageValue.visibility = View.VISIBLE

                        tvWeightSub.visibility = View.GONE
                        etWeight.visibility = View.GONE
                        tvWeightAdd.visibility = View.GONE
                        tvWeightValue.visibility = View.VISIBLE

                    } else {
                        setFixedWeightAttr()
                    }
                } else {
                    setFixedWeightAttr()
                }
            } else {
                // In every other case the editors stay visible, and only fixed-package goods with
                // fixed weight turned on get a locked weight field.
                setFixedWeightAttr()
            }
        }

    }

    /**
     * Must run after initView, because it writes into the bound views and depends on entity set by
     * showDialogForSaleReturn.
     */
    private fun initData() {
        entity?.run {
            // With a level name the title reads "name-level", otherwise just name.
            val goodsNameStr = if (!TextUtils.isEmpty(product_level_name)) {
                String.format("%s-%s", name, product_level_name)
            } else {
                name
            }
            tvGoodsName.text = goodsNameStr

            unitLevel = if (unit_level.isNullOrEmpty()) "1" else unit_level
            // Builds the returnable-quantity text and shows the package and weight rows for the
            // product kind. For fixed goods with max_return_package "5" and package_unit_name
            // "box", the text is "5box".
            var returnQuantity = if (TransformUtil.isFixedMultiUnit(is_fixed)) {
                llPackage.visibility = View.VISIBLE
                llWeight.visibility = View.GONE
                // Uses the unit whose level matches unitLevel. If none matches, unitId and
                // unitName stay null and the label is not set.
                entity?.return_unit_list?.forEach { unit ->
                    if (unitLevel == unit.level) {
                        unitId = unit.unit_id
                        unitName = unit.name
                        tvMultiUnitName.text = unitName
                    }
                }
                max_return_package
            } else if (TransformUtil.isBulk(is_fixed)) {
                llPackage.visibility = View.GONE
                llWeight.visibility = View.VISIBLE
                UnitUtils.getWeightWithUnit(max_return_weight) + UnitUtils2.getWeightUnit()
            } else if (TransformUtil.isFixed(is_fixed)) {
                llPackage.visibility = View.VISIBLE
                llWeight.visibility = if (isOpenFixedWeight) View.VISIBLE else View.GONE
                max_return_package + package_unit_name
            } else {
                llPackage.visibility = View.VISIBLE
                llWeight.visibility = View.VISIBLE
                max_return_package + package_unit_name + UnitUtils.getWeightWithUnit(max_return_weight) + UnitUtils2.getWeightUnit()
            }
            tvReturnNumber.text = "可退数量：$returnQuantity"
            // Called after unitLevel is known so the package filter matches the chosen level.
            setNumberInputFilter()

            // Only non-zero values are put into the editors, so zero leaves them empty. The
            // read-only labels always get the value.
            if (NumberUtils.toDouble(package_) != 0.0) {
                etPackage.setText(NumberUtils.toStringDecimal(package_))
            }
            tvPackageValue.text = NumberUtils.toStringDecimal(package_)
            if (NumberUtils.toDouble(weight) != 0.0) {
                etWeight.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(weight)))
            }
            tvWeightValue.text = NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(weight))

            if (NumberUtils.toDouble(amount) != 0.0) {
                etSubtotal.setText(NumberUtils.toStringDecimal(amount))
            }

            // Watchers are attached after the prefill above, so the initial setText calls do not
            // run count and overwrite the stored subtotal.
            etPackage.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence) {
                    count(1)
                }
            })

            etWeight.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence) {
                    count(2)
                }
            })
            etSubtotal.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence) {
                    count(3)
                }
            })

        }
    }

    /**
     * type 1 means the package count changed, 2 the weight changed and 3 the subtotal changed.
     * Types 1 and 2 rewrite etSubtotal, which fires its watcher and calls count(3). That call only
     * checks the limit, so there is no loop.
     */
    private fun count(type: Int) {
        val goodsNum = NumberUtils.toString(etPackage)
        val canReturnNum = if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
            var num = 0.0
            entity?.return_unit_list?.forEach {
                if (it.level == unitLevel) {
                    num = NumberUtils.toDouble(it.can_return_num)
                }
            }
            num
        } else {
            NumberUtils.toDouble(entity?.max_return_package)
        }
        val weight = NumberUtils.toString(etWeight)
        if (type == 3) {
            // 修改小计
        } else {
            // 修改其他字段
            val amount =
                if (TransformUtil.isFixed(entity?.is_fixed)) {
                    // 包装,计算重量
                    val tempWeight = NumberUtils.mul(goodsNum, NumberUtils.toString(entity?.price))
                    // For fixed goods, a package change derives the weight. Setting etWeight fires
                    // its watcher, so count(2) runs and recomputes the subtotal with the new
                    // weight.
                    if (type == 1) {
                        // 修改数量 --> 到了此处说明是定包的或者定重的商品
                        if (TransformUtil.isFixed(entity?.is_fixed)) {
                            if (etPackage.text.isNullOrEmpty()) {
                                etWeight.setText(null)
                            } else {
                                val weightWithoutUnit =
                                    NumberUtils.mul(NumberUtils.toString(entity?.fixed_weight), goodsNum)
                                // Weight is fixed_weight times the count, converted to the display
                                // unit. For example, 2.5 × 4 = 10 before conversion.
                                etWeight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(weightWithoutUnit.toString())))
                            }
                        }
                    }
                    // Subtotal is commission plus package count times price.
                    NumberUtils.add(getCommission(NumberUtils.toString(etWeight), goodsNum), tempWeight)
                } else if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
                    //多单位
                    var price = 0.0
                    var commission = 0.0
                    entity?.run {
                        if (entity?.return_unit_list != null) {
                            entity?.return_unit_list?.forEach {
                                if (it.level == unitLevel) {
                                    price = NumberUtils.toDouble(it.price)
                                    commission = NumberUtils.toDouble(it.commission)
                                }
                            }
                        }
                    }
                    // Subtotal is count × (price + commission) of the selected unit. For example,
                    // 3 units at price 5 with commission 0.5 give 15 + 1.5 = 16.5.
                    NumberUtils.add(NumberUtils.mul(goodsNum, commission), NumberUtils.mul(goodsNum, price))
                } else {
                    // 按重量计算
                    var tempWeight =
                        NumberUtil.mul(UnitUtils.getPriceSellWithUnit(false, weight), NumberUtil.toString(entity?.price))
                    // Bulk and other goods are priced by weight: the entered weight is passed
                    // through getPriceSellWithUnit, multiplied by price, and commission is added.
                    NumberUtils.add(getCommission(NumberUtils.toString(etWeight), goodsNum), tempWeight)
                }
            // A positive amount is capped at max_return_amount. For example, 12.5 against a cap of
            // 10 writes the cap. Zero or negative clears the field.
            if (amount > 0) {
                if (amount >= NumberUtils.toDouble(entity?.max_return_amount)) {
                    etSubtotal.setText(NumberUtils.toStringDecimal(entity?.max_return_amount))
                } else {
                    etSubtotal.setText(NumberUtils.toStringDecimal(amount))
                }

            } else {
                etSubtotal.setText(null)
            }
        }
        // A typed subtotal above the cap only shows a toast here. The text stays, and checkData
        // blocks confirmation.
        if (type == 3) {
            //退货小计验证
            val inputSubTotal = NumberUtils.toDouble(etSubtotal)
            if (inputSubTotal > NumberUtils.toDouble(entity?.max_return_amount)) {
                ToastUtils.showShort("退款金额不能大于${NumberUtils.toStringDecimal(entity?.max_return_amount)}元")
            }
        }
    }

    /**
     * Agent products use custom_commission_unit: "1" multiplies weight by the converted
     * commission, "2" multiplies package count by it, "3" treats it as a percent of price, and any
     * other code gives 0. Non-agents get count × custom_commission.
     */
    private fun getCommission(weight: String, count: String): Double {
        if (entity != null && entity!!.isAgent) {
            if (entity!!.custom_commission_unit == "1") {
                return NumberUtil.mul(weight, UnitUtils.getCustomCommissionWithUnit("1", entity!!.custom_commission))
            } else if (entity!!.custom_commission_unit == "2") {
                return NumberUtil.mul(count, entity!!.custom_commission)
            } else if (entity!!.custom_commission_unit == "3") {
                return if (TransformUtil.isFixed(entity!!.is_fixed)) {
                    //包装
                    NumberUtil.mul(count, entity!!.price, entity!!.custom_commission, 0.01)
                } else {
                    // For weighed goods, the weight is switched to kilograms before applying the
                    // same percent formula.
                    NumberUtil.mul(UnitUtils.getWeightSwitchKilogram(weight), entity!!.price, entity!!.custom_commission, 0.01)
                }
            } else {
                return 0.0
            }
        } else {
            return NumberUtil.mul(count, entity?.custom_commission)
        }
    }

    /**
     * Lists return_unit_list in ProductLevelSelectPop with the current level marked. Choosing the
     * current level just closes the popup. Choosing another level updates the unit fields, filter
     * and label, then recomputes through count(1).
     */
    private fun showMultiUnitPopup() {
        val spinnerPop = ProductLevelSelectPop(mContext)
        val list = arrayListOf<ProductBean.Unit>()
        entity?.run {
            return_unit_list?.let { list.addAll(it) }
        }
        val adapter = ProductMultiUnitSelectAdapter(list)
        adapter.setSelectUnitLevel(unitLevel)
        spinnerPop.setAdapter(adapter)
        spinnerPop.show(llMultiUnit)
        adapter.setOnItemClickListener { adapter, view, position ->
            val selectItem = adapter.getItem(position) as ProductBean.Unit?
            if (unitLevel == selectItem?.level) {
                spinnerPop.dismiss()
                return@setOnItemClickListener
            }
            unitLevel = selectItem?.level
            unitId = selectItem?.unit_id
            unitName = selectItem?.name

            // Level "1" accepts only integers (see setNumberInputFilter), so any previously typed,
            // possibly decimal, count is cleared.
            if ("1" == unitLevel) {
                etPackage.setText(null)
            }

            setNumberInputFilter()
            tvMultiUnitName.text = selectItem?.name
            count(1)
            spinnerPop.dismiss()
        }
    }

    /**
     * Only level "1" of multi-unit goods is integer-only. Every other case allows two decimals.
     */
    private fun setNumberInputFilter() {
        var filters =
            if ("1" == unitLevel && TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
                arrayOf<InputFilter>(IntegerValueFilter())
            } else {
                arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
            }
        etPackage.filters = filters
    }

    /**
     * When fixed weight is on for fixed-package goods, count derives the weight from fixed_weight.
     * The field is made read-only and its +/- buttons and value label are hidden.
     */
    private fun setFixedWeightAttr() {
        if (isOpenFixedWeight && TransformUtil.isFixed(entity?.is_fixed)) {
            etWeight.setBackgroundResource(R.color.transparent)
            etWeight.isEnabled = false
            etWeight.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            tvWeightSub.visibility = View.GONE
            tvWeightAdd.visibility = View.GONE
            tvWeightValue.visibility = View.GONE
        }
    }

    /**
     * If checkData fails, the dialog stays open and no callback runs. On success the callback
     * receives the values and the dialog closes.
     */
    private fun setConfirmData() {
        if (!checkData()) {
            return
        }
        val packageStr = NumberUtils.toStringDecimal(etPackage.text)
        var weightStr = NumberUtils.toDouble(etWeight)
        val subtotalStr = NumberUtils.toStringDecimal(etSubtotal.text) // 元
        if (!SystemSetting.isOpenKg()) {
            // When kilograms are off, the entered weight is halved before it is passed on. For
            // example, 10 becomes 5.
            weightStr = weightStr / 2
        }
        onConfirm?.invoke(packageStr, NumberUtils.toString(weightStr), subtotalStr, unitId, unitLevel, unitName)
        dialog?.dismiss()
    }

    /**
     * Does nothing until showDialogForSaleReturn has created the dialog.
     */
    fun show() {
        dialog?.show()
    }

    /**
     * Returns false and focuses the offending field on the first failed check. Package and weight
     * limits apply only when state is "0" and the editors are visible. The subtotal cap always
     * applies.
     */
    private fun checkData(): Boolean {
        //包装数量验证
        val goodsNum = NumberUtils.toDouble(etPackage)
        var canReturnNum = 0.0
        // For multi-unit goods the limit is can_return_num of the selected level. Otherwise it is
        // max_return_package.
        if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
            entity?.return_unit_list?.forEach {
                if (it.level == unitLevel) {
                    canReturnNum = NumberUtils.toDouble(it.can_return_num)
                }
            }
        } else {
            canReturnNum = NumberUtils.toDouble(entity?.max_return_package)
        }
        if ("0" == state) {
            if (!TransformUtil.isBulk(entity?.is_fixed)) {
                // tvPackageValue GONE means the editable inputs are showing, so the typed values
                // must be checked.
                if (tvPackageValue.visibility == View.GONE) {
                    if (goodsNum > canReturnNum) {
                        val unitName = if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
                            unitName
                        } else {
                            entity?.package_unit_name
                        }
                        ToastUtils.showShort("退货数量不能大于${NumberUtils.toStringDecimal(canReturnNum)}$unitName")
                        etPackage.requestFocus()
                        return false
                    }
                }
            }
            //重量验证
            if (tvPackageValue.visibility == View.GONE) {
                // Only bulk or calibration goods check weight. The cap is converted with
                // getWeightWithUnit so it compares in the same unit the user typed.
                if (TransformUtil.isBulk(entity?.is_fixed) || TransformUtil.isCalibration(entity?.is_fixed)) {
                    val inputWeight = NumberUtils.toDouble(etWeight)
                    val cmkR = NumberUtils.toDouble(UnitUtils.getWeightWithUnit(entity?.max_return_weight))
                    if (inputWeight > cmkR) {
                        ToastUtils.showShort("退货重量不能大于${NumberUtils.toStringDecimal(cmkR)}${UnitUtils2.getWeightUnit()}")
                        etWeight.requestFocus()
                        return false
                    }
                }
            }
        }
        //退货小计验证
        val inputSubTotal = NumberUtils.toDouble(etSubtotal)
        // Values at or below max_return_amount pass.
        if (inputSubTotal > NumberUtils.toDouble(entity?.max_return_amount)) {
            ToastUtils.showShort(("退款金额不能大于${NumberUtils.toStringDecimal(entity?.max_return_amount)}元"))
            etSubtotal.requestFocus()
            return false
        }
        return true
    }

    /**
     * Must be called first. It sets entity and state before initView and initData read them, and
     * the dialog exists only once it returns. Returns this for chaining.
     */
    fun showDialogForSaleReturn(context: Activity, item: ProductBean?, state: String? = null): SaleReturnEditDialog {

        mContext = context
        entity = item
        this.state = state
        val builder = DialogPlus.newDialog(context)
        val view = android.view.View.inflate(context, R.layout.layout_sale_return_edit_dialog, null)
        initView(view)
        initData()
        // Not cancelable, so touching outside does not close it. It closes through cancel, back
        // press or a successful confirm.
        builder.setContentHolder(ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setBackgroundColorResId(ContextCompat.getColor(mContext, R.color.color_transparent))
                .setOnClickListener(OnClickListener { d, v ->
                    when (v.id) {
                        // The +/- buttons change the field text through GoodUtil. That fires the
                        // watchers, so the subtotal is recomputed.
                        R.id.tv_package_sub -> GoodUtil.calculationNumber(etPackage, false)
                        R.id.tv_package_add -> GoodUtil.calculationNumber(etPackage, true)
                        R.id.tv_weight_sub -> GoodUtil.calculationNumber(etWeight, false)
                        R.id.tv_weight_add -> GoodUtil.calculationNumber(etWeight, true)
                        R.id.tv_multi_unit_name -> showMultiUnitPopup()
                        R.id.tv_confirm -> setConfirmData()
                        R.id.tv_cancel -> {
                            // Hides the soft keyboard before dismissing so it does not stay open
                            // over the activity.
                            SearchInfoUtils.hideSystemKeyBoard(mContext, etPackage)
                            d.dismiss()
                        }
                    }
                })
                .setOnBackPressListener({ dialog?.dismiss() })
        dialog = builder.create()
        return this
    }

    /**
     * Stores the confirm callback that setConfirmData invokes, and returns this so it can be
     * chained before show.
     */
    fun setOnClickListener(onConfirm: (String, String, String, String?, String?, String?) -> Unit): SaleReturnEditDialog {
        this.onConfirm = onConfirm
        return this
    }
}
