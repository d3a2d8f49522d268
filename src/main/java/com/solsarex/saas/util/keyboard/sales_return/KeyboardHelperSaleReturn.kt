/*
 * Shows a bottom dialog for one returned line. It edits a clone of the given item, with up to four
 * fields and the app's number keyboard. initDialog clones the item, builds and wires the views
 * through initView and returns this; setOnClickListener and show follow. Text watchers tie the
 * fields together: a change in count, weight or price recomputes the refund, and a change in the
 * refund recomputes the price. isCounting keeps each from setting off the other. The keyboard's
 * finish key runs confirm, which checks against zero and the return limits before writing the
 * values onto the clone.
 */
package com.solsarex.saas.util.keyboard.sales_return

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.GoodsReturnItem
import com.solsarex.saas.entity.ProductMultiUnitItemEntity
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.pop.CommonFilterSelectPop

/**
 * 销售退货键盘: edits the quantity, weight, price and refund of one returned product line on the
 * number keyboard. Packaged goods (fixed, multi-unit) are refunded by count times price, goods
 * sold by weight (bulk, calibrated) by net weight times price; weights and prices are typed in the
 * sales weight unit and stored per kg. Editing the refund works the price back out. Confirming
 * hands a changed copy of the line to the listener, so the original stays as it was on cancel.
 * Multi-unit goods returned against no sale are counted in the unit picked among theirs
 * (return_unit_list, the first at start); a sale's line keeps the unit it was sold in.
 */
class KeyboardHelperSaleReturn {

    /**
     * Set only by initDialog; calling show first throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Activity
    private lateinit var dialog: AlertDialog
    private lateinit var item: GoodsReturnItem
    private lateinit var helperBase: KeyboardHelper_Base

    /** Whether the line is bound by what its sale still allows to return (max_return_*). */
    private var isLimit = false

    /** A return in state "7" is closed, so its lines are shown but not edited. */
    private var isReadOnly = false

    private lateinit var etPackage: EditText
    private lateinit var etWeight: EditText
    private lateinit var etPrice: EditText
    private lateinit var etAmount: EditText
    private lateinit var tvPackageUnit: TextView
    private lateinit var tvPriceUnit: TextView

    /** The fields shown, in keyboard "next" order. */
    private val fields = ArrayList<EditText>()
    /**
     * Null until the first touch; onNext then gets index -1 from indexOf, so it moves to the first
     * field.
     */
    private var current: EditText? = null

    /** Off while a value is written back, so the watchers do not recount from it. */
    private var isCounting = true

    private var onClickListener: OnClickListener? = null

    @JvmOverloads
    fun initDialog(context: Activity, isLimit: Boolean, goodsItem: GoodsReturnItem, state: String? = null): KeyboardHelperSaleReturn {
        mContext = context
        this.isLimit = isLimit
        // Putting "7" first makes a null state compare as false without a null check.
        isReadOnly = "7" == state
        item = CloneObjectUtils.cloneObject(goodsItem)
        // The dialog must exist before initView, since the close icon and the final setView use
        // it.
        dialog = AlertDialog.Builder(context, R.style.BottomDialog).create()
        initView()
        return this
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    fun show() {
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
        dialog.show()
        // The window is configured after show; if it is null, the style's placement stays.
        dialog.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Attaches the keyboard to the first entry of fields; touch ignores this when read-only.
        fields.firstOrNull()?.let { touch(it) }
    }

    /**
     * Fixed and fixed multi-unit goods count as packaged: they are priced per count and have no
     * weight field.
     */
    private val isPackaged: Boolean
        get() = TransformUtil.isFixed(item.ifFixed) || TransformUtil.isFixedMultiUnit(item.ifFixed)

    /**
     * Multi-unit goods show the chosen unit's name, and other goods the package unit name; a null
     * name falls back to "件".
     */
    private val packageUnit: String
        get() = (if (TransformUtil.isFixedMultiUnit(item.ifFixed)) item.unit_name else item.package_unit_name) ?: "件"

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_sale_return, null)
        view.findViewById<TextView>(R.id.tv_name).text = item.name
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dialog.dismiss() }
        etPackage = view.findViewById(R.id.et_package)
        etWeight = view.findViewById(R.id.et_weight)
        etPrice = view.findViewById(R.id.et_price)
        etAmount = view.findViewById(R.id.et_amount)

        tvPackageUnit = view.findViewById(R.id.tv_package_unit)
        tvPriceUnit = view.findViewById(R.id.tv_price_unit)
        // Units are offered only for multi-unit goods with no sale limit; otherwise the empty list
        // leaves the line's unit as it is.
        val units = if (TransformUtil.isFixedMultiUnit(item.ifFixed) && !isLimit) item.return_unit_list.orEmpty() else emptyList()
        // A line with no unit_id takes the first listed unit, so a list of box then bag starts on
        // box; an empty list leaves unit_id empty.
        if (item.unit_id.isNullOrEmpty()) units.firstOrNull()?.let { setUnit(it) }
        // Picking is offered only when there is more than one unit and the line is editable.
        if (units.size > 1 && !isReadOnly) tvPackageUnit.setOnClickListener { pickUnit(units) }
        // Runs after setUnit so the labels show any unit just defaulted.
        showUnits()
        view.findViewById<TextView>(R.id.tv_weight_unit).text = UnitUtils.getWeightUnit()

        // Bulk goods have no count, packaged goods no weight.
        val showPackage = !TransformUtil.isBulk(item.ifFixed)
        val showWeight = !isPackaged
        view.findViewById<LinearLayout>(R.id.ll_package).visibility = if (showPackage) View.VISIBLE else View.GONE
        view.findViewById<LinearLayout>(R.id.ll_weight).visibility = if (showWeight) View.VISIBLE else View.GONE

        etPackage.filters = arrayOf<InputFilter>(IntegerValueFilter().setLength(8))
        etWeight.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        etPrice.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        etAmount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))

        // The starting values are written before any watcher is attached, so loading them
        // recomputes neither refund nor price.
        etPackage.setText(NumberUtils.toStringDecimal(item.packageValue))
        etWeight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)))
        etPrice.setText(NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(isPackaged, item.price)))
        etAmount.setText(NumberUtils.toStringDecimal(item.amount))

        val limit = view.findViewById<TextView>(R.id.tv_max)
        // The limit line needs a max refund amount; the count and weight parts print whatever
        // their max fields hold.
        if (isLimit && !item.max_return_amount.isNullOrEmpty()) {
            limit.visibility = View.VISIBLE
            limit.text = String.format("最多可退：%s%s  %s%s  %s元",
                NumberUtils.toStringDecimal(item.max_return_package), packageUnit,
                NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(item.max_return_weight)), UnitUtils.getWeightUnit(),
                NumberUtils.toStringDecimal(item.max_return_amount))
        } else {
            limit.visibility = View.GONE
        }

        // Hidden fields stay out of fields, so next skips them; price and refund are always
        // included.
        if (showPackage) fields.add(etPackage)
        if (showWeight) fields.add(etWeight)
        fields.add(etPrice)
        fields.add(etAmount)
        // Each of the four fields, shown or not, is disabled when read-only. A touch goes to touch
        // instead of the system keyboard, and returning true consumes it so the EditText does not
        // handle it.
        for (field in listOf(etPackage, etWeight, etPrice, etAmount)) {
            field.isEnabled = !isReadOnly
            field.setOnTouchListener { v, _ ->
                touch(v as EditText)
                true
            }
        }

        // One watcher serves count, weight and price, since each of them changes the refund.
        val counter = object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                if (isCounting) count()
            }
        }
        etPackage.addTextChangedListener(counter)
        etWeight.addTextChangedListener(counter)
        etPrice.addTextChangedListener(counter)
        // Only the refund field works the other way, back to the price.
        etAmount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                if (isCounting) countPrice()
            }
        })

        val keyboardView = view.findViewById<KeyBoardView_Base>(R.id.keyboard_view)
        helperBase = KeyboardHelper_Base(mContext, keyboardView)
        helperBase.setXml(R.xml.keyboardnumber2)
        // The add, subtract and multiply keys do nothing on this keyboard.
        helperBase.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            override fun onFinish() {
                confirm()
            }

            override fun onNext() {
                if (fields.isEmpty()) return
                val index = fields.indexOf(current)
                // Wraps around: with count, price and refund shown, next from the refund (index 2)
                // goes to (2+1)%3 = 0, the count.
                touch(fields[(index + 1) % fields.size])
            }

            override fun onAdd() {}

            override fun onSub() {}

            override fun onMul() {}
        })
        // When read-only, the keyboard is hidden and touch never attaches it.
        if (isReadOnly) keyboardView.visibility = View.GONE
        dialog.setView(view)
    }

    private fun showUnits() {
        tvPackageUnit.text = packageUnit
        // Packaged goods are priced per package unit, others per weight unit.
        tvPriceUnit.text = "元/" + if (isPackaged) packageUnit else UnitUtils.getWeightUnit()
    }

    private fun setUnit(unit: ProductMultiUnitItemEntity) {
        // Changes only the clone; the caller sees it only through confirm.
        item.unit_id = unit.unit_id
        item.unit_name = unit.name
        item.unit_level = unit.level
    }

    private fun pickUnit(units: List<ProductMultiUnitItemEntity>) {
        val pop = CommonFilterSelectPop(mContext)
        pop.setTitle("单位")
        val adapter = CommonFilterSelectAdapter(units.map { CommonFilterSelectEntity(it.unit_id, it.name) })
        adapter.selectId = item.unit_id
        adapter.setOnItemClickListener { _, _, position ->
            setUnit(units[position])
            showUnits()
            pop.dismiss()
        }
        pop.setAdapter(adapter)
        pop.show(tvPackageUnit)
    }

    private fun touch(field: EditText) {
        // Read-only lines never attach the keyboard, so current stays null.
        if (isReadOnly) return
        current = field
        helperBase.attachTo(field)
    }

    /** The quantity that the price applies to: the count, or the net weight in kg. */
    private fun quantity(): Double =
        if (isPackaged) NumberUtils.toDouble(etPackage.text)
        else NumberUtils.toDouble(UnitUtils.getWeightSwitchKilogram(NumberUtils.toString(etWeight.text)))

    /**
     * Returned as a string for NumberUtils.mul and for item.price in confirm.
     */
    private fun pricePerUnit(): String =
        UnitUtils.getPriceSwitchKilogram(isPackaged, NumberUtils.toString(etPrice.text))

    // 计算退款金额
    private fun count() {
        // Example: 3 packages at 12.5 each put 37.5 in the refund.
        val amount = NumberUtils.mul(quantity(), pricePerUnit())
        // Off only around setText, so the refund watcher does not turn this result back into a
        // price.
        isCounting = false
        etAmount.setText(NumberUtils.toStringDecimal(amount))
        isCounting = true
    }

    // 由退款金额反算单价
    private fun countPrice() {
        val quantity = quantity()
        // A count or weight of zero or less leaves the price as typed and avoids dividing by zero.
        if (quantity <= 0) return
        // Example: a refund of 30 over 2.5 kg gives 12 per kg, converted to the display unit
        // before it is shown.
        val price = NumberUtils.div(NumberUtils.toString(etAmount.text), quantity)
        // Off so that writing the price does not run count and overwrite the refund just typed.
        isCounting = false
        etPrice.setText(NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(isPackaged, NumberUtils.toString(price))))
        isCounting = true
    }

    private fun confirm() {
        val packageValue = NumberUtils.toDouble(etPackage.text)
        val weight = NumberUtils.toDouble(UnitUtils.getWeightSwitchKilogram(NumberUtils.toString(etWeight.text)))
        val amount = NumberUtils.toDouble(etAmount.text)
        // Checks run in order; the first failure shows a toast and keeps the dialog open.
        if (!TransformUtil.isBulk(item.ifFixed) && packageValue <= 0) {
            ToastUtil.show("退货数量不能为0")
            return
        }
        if (!isPackaged && weight <= 0) {
            ToastUtil.show("退货重量不能为0")
            return
        }
        // Each limit applies only when its max field is non-empty; weight is compared in kg, the
        // unit its max is stored in.
        if (isLimit) {
            if (!item.max_return_package.isNullOrEmpty() && packageValue > NumberUtils.toDouble(item.max_return_package)) {
                ToastUtil.show("退货数量不能大于可退数量")
                return
            }
            if (!item.max_return_weight.isNullOrEmpty() && weight > NumberUtils.toDouble(item.max_return_weight)) {
                ToastUtil.show("退货重量不能大于可退重量")
                return
            }
            if (!item.max_return_amount.isNullOrEmpty() && amount > NumberUtils.toDouble(item.max_return_amount)) {
                ToastUtil.show("退款金额不能大于可退金额")
                return
            }
        }
        // Bulk lines store a count of "0"; packaged lines keep their stored weight, as they have
        // no weight field.
        item.packageValue = if (TransformUtil.isBulk(item.ifFixed)) "0" else NumberUtils.toStringDecimal(packageValue)
        item.weight = if (isPackaged) item.weight else NumberUtils.toString(weight)
        // The stored price is the converted per-unit value, not the typed text.
        item.price = pricePerUnit()
        item.amount = NumberUtils.toStringDecimal(amount)
        // The listener gets the clone before the dialog closes; with no listener the edit is not
        // passed on.
        onClickListener?.onConfirm(item)
        dialog.dismiss()
    }

    interface OnClickListener {
        fun onConfirm(goodsItem: GoodsReturnItem)
    }
}
