/*
 * Shows a bottom-aligned editor for one purchase-return line, where the user enters a package
 * count, a weight and a refund amount on a custom numeric keyboard. The item's is_fixed value
 * decides which rows are visible, how the keyboard's next key moves between fields and how the
 * amount is derived. Edits to the package or weight fields recompute the amount through count, and
 * every edit is checked against the item's return limits. Callers build it with
 * showDialogForPurchaseReturn, register the result callback with setOnClickListener and then call
 * show; the finish key validates with checkData, hands the values to the callback and dismisses.
 */
package com.solsarex.saas.view.keyboard.purchase

import android.app.Activity
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter
import com.solsarex.saas.bean.BuyReturnBean
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.pop.ProductLevelSelectPop

class PurchaseReturnEditDialog {
    /**
     * Read once when the object is created; in the fixed case it decides whether a disabled weight
     * row is shown beside the package count.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()
    private lateinit var mContext: Activity
    /**
     * Created in initView from the layout's keyboard view, so initView has to run before
     * initKeyboard, touch or show use it.
     */
    private lateinit var helperBase: KeyboardHelper_Base

    private var dialog: DialogPlus? = null

    private lateinit var tvGoodsName: TextView
    private lateinit var tvReturnNumber: TextView

    private lateinit var llMultiUnit: LinearLayout
    private lateinit var tvMultiUnitLabel: TextView
    private lateinit var tvMultiUnitName: TextView

    private lateinit var llPackage: LinearLayout
    private lateinit var etPackage: EditText
    private lateinit var llWeight: LinearLayout
    private lateinit var etWeight: EditText
    private lateinit var llSubtotal: LinearLayout
    private lateinit var etSubtotal: EditText

    /**
     * The item's is_fixed value, used for the initial focus and the keyboard's field order;
     * initView reads it for the unit row's visibility.
     */
    private var isFixed: String? = null
    private var entity: BuyReturnBean? = null
    /**
     * Selected unit level, defaulting to "1" when the item has none; unitId and unitName are
     * filled from the matching return_unit_list entry, and all three are passed to the callback.
     */
    private var unitLevel: String? = null
    private var unitId: String? = null
    private var unitName: String? = null
    /**
     * Result callback, null until setOnClickListener is called; if it stays null, finishing only
     * validates and dismisses.
     */
    private var onConfirm: ((number: String?, weight: String?, amount: String?, unitId: String?, unitLevel: String?, unitName: String?) -> Unit)? = null

    /**
     * Builds the dialog without showing it and returns this, so setOnClickListener and show can be
     * chained on the result.
     */
    fun showDialogForPurchaseReturn(
        context: Activity,
        item: BuyReturnBean?
    ): PurchaseReturnEditDialog {
        // Context and item are stored first because initView, initData and count read them.
        this.mContext = context
        this.entity = item
        this.isFixed = item?.is_fixed

        // Order matters: initView binds the views and creates helperBase, initKeyboard then
        // registers the keyboard listener on it, and initData fills the bound views.
        val contentView = View.inflate(context, R.layout.layout_purchase_return_edit_dialog, null)
        initView(contentView)
        initKeyboard()
        initData(item)

        val contentHolder = ViewHolder(contentView)
        dialog = DialogPlus.newDialog(context)
            .setContentHolder(contentHolder)// contentHolder是一个装载着对话框视图/布局的容器
            .setGravity(Gravity.BOTTOM)//显示在底部
            .setCancelable(false)
            .setBackgroundColorResId(ContextCompat.getColor(mContext, R.color.color_transparent))
            .setOnClickListener { dialog, view ->
                when (view.id) {
                    // Cancel closes without calling the callback; tapping the unit name opens the
                    // unit picker.
                    R.id.btn_cancel -> dialog?.dismiss()
                    R.id.tv_multi_unit_name -> showMultiUnitPopup()
                }
            }
            .setOnBackPressListener { _ -> dialog?.dismiss() }
            .create()
        return this
    }

    private fun initView(rootView: View?) {
        if (rootView != null) {
            tvGoodsName = rootView.findViewById(R.id.tv_goods_name)
            tvReturnNumber = rootView.findViewById(R.id.tv_return_number)
            llMultiUnit = rootView.findViewById(R.id.ll_multi_unit)
            tvMultiUnitLabel = rootView.findViewById(R.id.tv_multi_unit_label)
            tvMultiUnitName = rootView.findViewById(R.id.tv_multi_unit_name)
            llPackage = rootView.findViewById(R.id.ll_package)
            etPackage = rootView.findViewById(R.id.et_package)
            llWeight = rootView.findViewById(R.id.ll_weight)
            etWeight = rootView.findViewById(R.id.et_weight)
            llSubtotal = rootView.findViewById(R.id.ll_subtotal)
            etSubtotal = rootView.findViewById(R.id.et_subtotal)

            val keyBoardView = rootView.findViewById<KeyBoardView_Base>(R.id.keyboard_view)
            helperBase = KeyboardHelper_Base(mContext, keyBoardView)
            // The weight and subtotal fields share a two-decimal floor filter; the package field
            // gets its filter from setNumberInputFilter because it depends on the unit level.
            val filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
            etWeight.filters = filters
            etSubtotal.filters = filters

            // 设置多单位可见性
            llMultiUnit.visibility = if (TransformUtil.isFixedMultiUnit(isFixed)) View.VISIBLE else View.GONE

            // 点击包装数量输入框
            llPackage.setOnTouchListener { _, _ ->
                touch("1")
                // Returning false leaves the touch unconsumed, so the row still gets its normal
                // touch handling after the keyboard is moved to its field.
                false
            }

            // 点击重量输入框
            llWeight.setOnTouchListener { _, _ ->
                touch("2")
                false
            }

            // 点击金额输入框
            llSubtotal.setOnTouchListener { _, _ ->
                touch("3")
                false
            }
        }
    }

    /**
     * Loads the numeric keyboard layout and attaches it to one field: "1" is package, "2" is
     * weight, "3" is subtotal, and any other tag only loads the layout. The caret is moved to the
     * end of non-empty text so typed digits append.
     */
    fun touch(tag: String) {
        helperBase.setXml(R.xml.keyboardnumber2)
        when (tag) {
            "1" -> {
                etPackage.requestFocus()
                if (!etPackage.text.isNullOrEmpty()) etPackage.setSelection(etPackage.length())
                helperBase.attachTo(etPackage, false)
            }
            "2" -> {
                etWeight.requestFocus()
                if (!etWeight.text.isNullOrEmpty()) etWeight.setSelection(etWeight.length())
                helperBase.attachTo(etWeight, false)
            }
            "3" -> {
                etSubtotal.requestFocus()
                if (!etSubtotal.text.isNullOrEmpty()) etSubtotal.setSelection(etSubtotal.length())
                helperBase.attachTo(etSubtotal, false)
            }
        }
    }

    private fun initKeyboard() {
        helperBase.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            override fun onSub() {}

            // Compares helperBase.tag with the same tags touch uses. Traced orders: fixed or
            // multi-unit items cycle 1 → 3 → 1, bulk items cycle 2 → 3 → 2, and all others cycle 1
            // → 2 → 3 → 1.
            override fun onNext() {
                when (helperBase.tag) {
                    "1" -> {
                        if (TransformUtil.isFixed(isFixed) || TransformUtil.isFixedMultiUnit(isFixed)) {
                            touch("3")
                        } else {
                            touch("2")
                        }
                    }
                    "2" -> touch("3")
                    "3" -> {
                        if (TransformUtil.isBulk(isFixed)) {
                            touch("2")
                        } else {
                            touch("1")
                        }
                    }
                }
            }

            override fun onAdd() {}

            override fun onMul() {}

            // When checkData fails, nothing is passed on and the dialog stays open with the
            // offending field focused.
            override fun onFinish() {
                if (!checkData()) return

                val number = NumberUtil.toStringDecimal(etPackage.text)
                val weight = NumberUtil.toDouble(etWeight)
                val amount = NumberUtil.toStringDecimal(etSubtotal.text)
                // The weight passed on is the entered value when isOpenKg is true and half of it
                // otherwise, e.g. 5 entered becomes 2.5.
                val finalWeight =
                    if (SystemSetting.isOpenKg()) weight else weight / 2

                onConfirm?.invoke(
                    number,
                    NumberUtil.toString(finalWeight),
                    amount,
                    unitId,
                    unitLevel,
                    unitName
                )
                dialog?.dismiss()
            }
        })
    }

    private fun initData(item: BuyReturnBean?) {
        // With a null item no text is filled and no watchers are attached, so edits never run
        // count.
        if (item == null) return

        tvGoodsName.text = item.name
        // A null or empty unit_level is treated as "1".
        unitLevel = if (item.unit_level.isNullOrEmpty()) "1" else item.unit_level

        var returnCount: String? = null
        when {
            // Multi-unit items show only the package row; the unit id and name come from the list
            // entry whose level matches, the last match winning, and stay null if none matches.
            TransformUtil.isFixedMultiUnit(item.is_fixed) -> {
                llPackage.visibility = View.VISIBLE
                llWeight.visibility = View.GONE
                returnCount = item.max_return_package

                entity?.return_unit_list?.forEach {
                    if (unitLevel == it.level) {
                        unitId = it.unit_id
                        unitName = it.name
                        tvMultiUnitName.text = unitName
                    }
                }
            }
            // Bulk items show only the weight row, and the limit text is the converted weight with
            // the weight unit.
            TransformUtil.isBulk(item.is_fixed) -> {
                llPackage.visibility = View.GONE
                llWeight.visibility = View.VISIBLE
                returnCount =
                    "${UnitUtils.getWeightWithUnit(item.max_return_weight)}${UnitUtils2.getWeightUnit()}"
            }
            // Fixed items always show the package row; the weight row, when shown, is disabled
            // because count fills it from fixed_weight.
            TransformUtil.isFixed(item.is_fixed) -> {
                llPackage.visibility = View.VISIBLE
                if (isOpenFixedWeight) {
                    llWeight.visibility = View.VISIBLE
                    llWeight.isEnabled = false
                    etWeight.isEnabled = false
                } else {
                    llWeight.visibility = View.GONE
                }
                returnCount =
                    "${item.max_return_package}${item.package_unit_name}"
            }
            else -> {
                // Any other is_fixed value shows both rows, and the limit text joins the package
                // limit with the converted weight limit.
                llPackage.visibility = View.VISIBLE
                llWeight.visibility = View.VISIBLE
                returnCount = "${item.max_return_package}${item.package_unit_name}" +
                        "${UnitUtils.getWeightWithUnit(item.max_return_weight)}${UnitUtils2.getWeightUnit()}"
            }
        }
        tvReturnNumber.text = "可退数量：$returnCount"

        // 设置输入过滤器
        setNumberInputFilter()

        // 填充原值
        if (NumberUtil.toDouble(item.package_) != 0.0) {
            // Zero values are not prefilled, so the field stays empty rather than showing 0;
            // prefilling happens before the watchers are added, so it does not trigger count.
            etPackage.setText(NumberUtil.toStringDecimal(item.package_))
        }

        if (NumberUtil.toDouble(item.weight) != 0.0) {
            // The stored weight is converted with getWeightWithUnit for display, the same
            // conversion used for the weight limit.
            etWeight.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)))
        }

        if (NumberUtil.toDouble(item.amount) != 0.0) {
            etSubtotal.setText(NumberUtil.toStringDecimal(item.amount))
        }

        // 添加文本监听
        etPackage.addTextChangedListener(object : SimpleTextWatcher() {
            // Each watcher passes its field's code to count. setText calls made inside count also
            // fire these watchers; for example writing the subtotal runs count(3), which only
            // checks the amount limit and writes no text.
            override fun onTextChange(s: CharSequence?) {
                count(1)
            }
        })

        etWeight.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                count(2)
            }
        })

        etSubtotal.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                count(3)
            }
        })
    }

    // 计算
    //1 改变包装 2 改变重量 3 改变金额
    private fun count(type: Int) {
        // Type 1 is a package edit, 2 a weight edit and 3 an amount edit. For multi-unit items the
        // package limit is the selected level's can_return_num, or 0.0 if no level matches, so any
        // positive count then exceeds it.
        val number = NumberUtil.toString(etPackage)

        val max_return_package = if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
            var max_return_package = 0.0
            entity?.return_unit_list?.forEach {
                if (it.level == unitLevel) {
                    max_return_package = NumberUtil.toDouble(it.can_return_num)
                }
            }
            max_return_package
        } else {
            NumberUtil.toDouble(entity?.max_return_package)
        }

        val weight = etWeight.let { etWeight ->
            NumberUtil.toString(etWeight)
        }

        // The weight limit is converted to the display unit so it compares directly with the field
        // text.
        val max_return_weight =  NumberUtil.toDouble(UnitUtils.getWeightWithUnit(entity?.max_return_weight))

        //根据包装与重量计算金额
        if (type != 3) {
            // Fixed items: fee = getCommission for the count + count × price.
            val fee = if (TransformUtil.isFixed(entity?.is_fixed)) {
                val fixedFee = NumberUtil.add(
                    entity?.getCommission(number),
                    NumberUtil.mul(
                        number,
                        NumberUtil.toString(entity?.price)
                    )
                )
                // 定装修改包装时，按定装重量同步重量
                if (type == 1 && TransformUtil.isFixed(entity?.is_fixed)) {
                    // A package edit on a fixed item also rewrites the weight as fixed_weight ×
                    // count, converted for display, or as "0" when the package is cleared. Each of
                    // these writes fires the weight watcher, running count(2).
                    if (etPackage.text.isNullOrEmpty()) {
                        etWeight.setText(null as CharSequence?)
                        etWeight.setText("0")
                    } else {
                        val fixedWeight = NumberUtil.mul(NumberUtil.toString(entity?.fixed_weight), number)
                        etWeight.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(fixedWeight.toString())))
                    }
                }
                fixedFee
            } else {
                // Multi-unit items use the selected level's price and commission per unit, fee =
                // count × commission + count × price; e.g. 3 at price 10 and commission 0.5 gives
                // 30 + 1.5 = 31.5.
                if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
                    var commission = 0.0
                    var price = 0.0
                    entity?.return_unit_list?.forEach {
                        if (it.level == unitLevel) {
                            price = NumberUtil.toDouble(it.price)
                            commission = NumberUtil.toDouble(it.commission)
                        }
                    }
                    val amount = NumberUtil.mul(number, price)
                    NumberUtil.add(NumberUtil.mul(number, commission), amount)
                } else {
                    // Other items price by weight: the weight is converted with
                    // getPriceSellWithUnit, multiplied by price, and getCommission for the count
                    // is added.
                    NumberUtil.add(
                        entity?.getCommission(number),
                        NumberUtil.mul(
                            UnitUtils.getPriceSellWithUnit(false, weight),
                            NumberUtil.toString(entity?.price)
                        )
                    )
                }
            }
            // A positive fee is written capped at max_return_amount: 31.5 against a limit of 30
            // writes 30. Zero or a negative fee clears the subtotal.
            if (fee > 0) {
                if (fee >= NumberUtil.toDouble(entity?.max_return_amount)) {
                    etSubtotal.setText(NumberUtil.toStringDecimal(entity?.max_return_amount))
                } else {
                    etSubtotal.setText(NumberUtil.toStringDecimal(fee))
                }
            } else {
                etSubtotal.setText(null as CharSequence?)
            }
        }

        //修改包装，判断退货数量
        if (type == 1) {
            // A count over the limit refocuses the package field, shows the limit and rewrites the
            // field at the limit; that write runs count(1) again with a value that passes.
            if (NumberUtil.toDouble(number) > max_return_package) {
                touch("1")
                val unitName =
                    if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) this.unitName else entity?.package_unit_name;
                ToastUtils.showShort("退货数量不能大于${NumberUtil.toStringDecimal(max_return_package)}${unitName}");
                etPackage.setText(NumberUtil.toStringDecimal(max_return_package))
                return
            }
        } else if (type == 2) {//修改重量，判断退货重量
            // Same handling for the weight field against the converted weight limit.
            if (NumberUtil.toDouble(weight) > max_return_weight) {
                touch("2")
                ToastUtils.showShort("退货重量不能大于${NumberUtil.toStringDecimal(max_return_weight)}${UnitUtils2.getWeightUnit()}");
                etWeight.setText(NumberUtil.toStringDecimal(max_return_weight))
                return
            }
        } else if (type == 3) {
            // An amount over the limit only shows a message here and keeps the text; checkData is
            // what blocks confirmation.
            if (NumberUtil.toDouble(etSubtotal) > NumberUtil.toDouble(entity?.max_return_amount)) {
                ToastUtils.showShort("退款金额不能大于${NumberUtil.toStringDecimal(entity?.max_return_amount)}元");
            }
        }
    }

    /**
     * Lists a copy of return_unit_list in a popup anchored to the unit row, with the current level
     * marked.
     */
    private fun showMultiUnitPopup() {
        val spinnerPop = ProductLevelSelectPop(mContext)
        val unitList = mutableListOf<ProductBean.Unit>()
        entity?.return_unit_list?.let { unitList.addAll(it) }

        val adapter = ProductMultiUnitSelectAdapter(unitList)
            .apply {
                setSelectUnitLevel(unitLevel)
            }
        spinnerPop.setAdapter(adapter)
        spinnerPop.show(llMultiUnit)

        // Choosing a different level updates the three unit fields, clears the package text when
        // the new level is "1", reapplies the package filter, then runs count(1) to re-price with
        // that level's price and limit. Choosing the current level only closes the popup.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item  = adapter.getItem(position) as ProductBean.Unit?
            if (unitLevel != item?.level) {
                unitLevel = item?.level
                unitId = item?.unit_id
                unitName = item?.name

                if ("1" == unitLevel) etPackage.text = null

                setNumberInputFilter()

                tvMultiUnitName.text = item?.name
                count(1)
            }
            spinnerPop.dismiss()
        }

    }

    /**
     * For level "1" of a multi-unit item the package count accepts whole numbers only; every other
     * case allows up to two decimals.
     */
    private fun setNumberInputFilter() {
        val filters: Array<InputFilter> =
            if ("1" == unitLevel && TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
                arrayOf(IntegerValueFilter())
            } else {
                arrayOf(FloorValueFilter().setDigits(2))
            }
        etPackage.filters = filters
    }

    /**
     * Needs showDialogForPurchaseReturn first, since it uses mContext, dialog and helperBase. The
     * system keyboard is hidden so only the custom keyboard appears, and the first field focused
     * is weight for bulk items and package otherwise.
     */
    fun show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
        dialog?.show()

        //优先获取焦点
        if (TransformUtil.isBulk(isFixed)) {
            touch("2")
        } else {
            touch("1")
        }
    }

    /**
     * Applies the same limits as count, in the order package, weight, amount; the first failure
     * focuses its field, shows a message and returns false. The weight check is skipped for
     * multi-unit items, whose weight row is hidden.
     */
    private fun checkData(): Boolean {
        val number = NumberUtil.toDouble(etPackage)
        var max_return_package = 0.0
        if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
            var canReturnNum = 0.0
            entity?.return_unit_list?.forEach {
                if (it.level == unitLevel) {
                    canReturnNum = NumberUtil.toDouble(it.can_return_num)
                }
            }
            max_return_package = canReturnNum
        } else {
            max_return_package = NumberUtil.toDouble(entity?.max_return_package)
        }

        // 检查退货数量
        if (number > max_return_package) {
            touch("1");
            val unitName2 =
                if (TransformUtil.isFixedMultiUnit(entity?.is_fixed)) unitName else entity?.package_unit_name
            ToastUtils.showShort("退货数量不能大于${NumberUtil.toStringDecimal(max_return_package)}${unitName2}");
            return false
        }

        // 检查退货重量
        if (!TransformUtil.isFixedMultiUnit(entity?.is_fixed)) {
            val weight = NumberUtil.toDouble(etWeight)
            val max_return_weight = NumberUtil.toDouble(
                UnitUtils.getWeightWithUnit(entity?.max_return_weight)
            )
            if (weight > max_return_weight) {
                touch("2")
                ToastUtils.showShort("退货重量不能大于${NumberUtil.toStringDecimal(max_return_weight)}${UnitUtils2.getWeightUnit()}");
                return false
            }
        }

        // 检查退款金额
        val amount = NumberUtil.toDouble(etSubtotal)
        val max_return_amount = NumberUtil.toDouble(entity?.max_return_amount)
        if (amount > max_return_amount) {
            val max_return_amount_string = NumberUtil.toStringDecimal(entity?.max_return_amount)
            touch("3");
            ToastUtils.showShort("退款金额不能大于${NumberUtil.toStringDecimal(max_return_amount_string)}元");
            return false
        }

        return true
    }

    /**
     * Stores the callback that onFinish invokes with the package, weight and amount text and the
     * selected unit id, level and name; returns this for chaining before show.
     */
    fun setOnClickListener(onConfirm: (number: String?, weight: String?, amount: String?, unitId: String?, unitLevel: String?, unitName: String?) -> Unit): PurchaseReturnEditDialog {
        this.onConfirm = onConfirm
        return this
    }
}
