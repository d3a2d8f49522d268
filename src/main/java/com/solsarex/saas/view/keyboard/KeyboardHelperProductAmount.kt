/*
 * Shows a bottom-anchored dialog with an in-app numeric keyboard for editing a settlement weight,
 * settlement unit price or sales expense unit price, depending on type. Each show() inflates a
 * fresh layout, binds a new KeyboardHelper_Base to the settlement field and fills the labels from
 * sell, change and unit. When the keyboard's withdraw action fires, the settlement text goes to
 * onClickListener.onConfirm and the dialog closes.
 */
package com.solsarex.saas.view.keyboard

import android.app.Activity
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
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils

class KeyboardHelperProductAmount(var mContext: BaseActivity, var type: String, sell: String, change: String, unit: String, order_type: String? = "0",var onClickListener: OnClickListener) : AlertDialog(mContext, R.style.BottomDialog) {

	/**
	 * Recreated on every initView call, so it only refers to the keyboard of the most recently
	 * inflated layout.
	 */
	private var helperBase: KeyboardHelper_Base? = null
	var order_type: String? = "0"
	var sell: String
	var change: String
	var unit: String

	init {
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		this.sell = sell
		this.change = change
		this.unit = unit
		// The property's "0" initializer runs before this block, so order_type takes the
		// constructor argument, which may be null.
		this.order_type = order_type
	}

	/**
	 * Content is inflated after super.show(), so every call rebuilds the views and keyboard
	 * helper. The window is then placed full-width at the bottom on a transparent background, and
	 * the system soft keyboard is hidden in favour of the custom one.
	 */
	override fun show() {
		super.show()
		initDialog()
		window?.setGravity(Gravity.BOTTOM)
		window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		window?.setBackgroundDrawable(ColorDrawable(0x00000000))
		window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
		KeyboardHelper_Base.hideSoftKeyboard(mContext as Activity)
	}

	private fun initDialog() {
		initView()
	}

	private fun initView() {

		val inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_product_amount, null)
		val tv_hint = inflate.findViewById<TextView>(R.id.tv_hint)
		val ll_sell = inflate.findViewById<TouchLinearLayout>(R.id.ll_sell)
		val tv_sell_title = inflate.findViewById<TextView>(R.id.tv_sell_title)
		val et_sell = inflate.findViewById<EditText>(R.id.et_sell)
		val tv_sell_unit = inflate.findViewById<TextView>(R.id.tv_sell_unit)
		val ll_change = inflate.findViewById<TouchLinearLayout>(R.id.ll_change)
		val tv_change_title = inflate.findViewById<TextView>(R.id.tv_change_title)
		val et_change = inflate.findViewById<EditText>(R.id.et_change)
		// Only order type "4" in weight mode replaces the settlement field's filters with a
		// FloorValueFilter. Every other case keeps the filters from the layout.
		if ("4" == order_type && type == Type_weight) {
			val moneyFilter = FloorValueFilter().setDigitsReturn(true)
			val filters = arrayOf<InputFilter>(moneyFilter)
			et_change.setFilters(filters)
		}
		val tv_change_unit = inflate.findViewById<TextView>(R.id.tv_change_unit)
		val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)

		val keyboard_view = inflate.findViewById<KeyBoardView_Base>(R.id.keyboard_view)

		helperBase = KeyboardHelper_Base(mContext, keyboard_view)
		helperBase!!.setXml(R.xml.keyboard_withdraw2)

		// The same order type "4" weight case that set the filter also selects attachTo2 instead
		// of attachTo.
		if ("4" == order_type && type == Type_weight) {
			helperBase!!.attachTo2(et_change)
		} else {
			helperBase!!.attachTo(et_change)
		}

		// Only et_change is read on confirm. et_sell is filled for display and never read back
		// here.
		helperBase!!.setOnWithDrawListener(object : KeyboardHelper_Base.onWithDrawListener {
			override fun withDraw() {

				val content = NumberUtils.toStringDecimal(et_change!!.text)
				onClickListener.onConfirm(content)
				dismiss()
			}
		})

		if (type == Type_weight) {
			tv_hint.text = "销售重量：实际销售的重量，影响销售账单及库存流水\n结算重量：给货主的代卖货品结算重量，只影响结算单"
			ll_sell.visibility = View.VISIBLE
			tv_sell_title.text = "销售重量"
			et_sell.setText(sell)
			tv_sell_unit.text = unit
			ll_change.visibility = View.VISIBLE
			tv_change_title.text = "结算重量"
			// For order type "4", a settlement weight that is nonzero and not already negative is
			// shown negated. For example, "2.5" becomes "-2.5", while "0" and "-1" stay as given.
			if ("4" == order_type && NumberUtils.toDouble(change) != 0.0 && !change.contains("-")) {
				et_change.setText("-$change")
			} else {
				et_change.setText(change)
			}
			tv_change_unit.text = unit
		} else if (type == Type_price) {
			tv_hint.text = "销售单价：实际销售的单价，影响销售账单及库存流水\n结算单价：给货主的代卖货品结算单价，只影响结算单"
			ll_sell.visibility = View.VISIBLE
			tv_sell_title.text = "销售单价"
			et_sell.setText(sell)
			tv_sell_unit.text = unit
			ll_change.visibility = View.VISIBLE
			tv_change_title.text = "结算单价"
			et_change.setText(change)
			tv_change_unit.text = unit
		} else if (type == Type_other_price) {
			tv_hint.visibility = View.GONE
			ll_sell.visibility = View.GONE
			ll_change.visibility = View.VISIBLE
			tv_change_title.text = "销售费用单价"
			et_change.setText(change)
			tv_change_unit.text = unit
		}

		iv_close.setOnClickListener { dismiss() }


		setContentView(inflate)
	}


	/**
	 * Receives the settlement field text after conversion by NumberUtils.toStringDecimal.
	 */
	interface OnClickListener {
		fun onConfirm(change: String)
	}

	companion object {

		val Type_weight = "weight"
		val Type_price = "price"
		val Type_other_price = "other_price"
	}

}
