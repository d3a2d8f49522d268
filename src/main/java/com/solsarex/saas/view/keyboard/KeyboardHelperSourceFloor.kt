/*
 * Shows a bottom dialog with an in-app keyboard for entering a rounding-off amount on an order,
 * capped at totalAmount. show() builds the views, prefills floorAmount and wires the key
 * callbacks. Only then does it attach the keyboard helper to the field. The finish key validates
 * the value and reports it through the optional onClickListener.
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

import androidx.appcompat.app.AlertDialog

import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.ToastUtil

class KeyboardHelperSourceFloor(var mContext: Base2Activity, var totalAmount: Double, var floorAmount: String?) : AlertDialog(mContext, R.style.BottomDialog) {
	private lateinit var rootView: View

	/**
	 * May stay null. In that case a valid finish still dismisses the dialog without reporting
	 * anything.
	 */
	var onClickListener: OnClickListener? = null

	private lateinit var etvFloorAmount: EditText

	private lateinit var helperBase: KeyboardHelper_Base

	init {
		requestWindowFeature(Window.FEATURE_NO_TITLE)
	}

	override fun show() {
		super.show()
		initDialog()
		window?.setGravity(Gravity.BOTTOM)
		window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		window?.setBackgroundDrawable(ColorDrawable(0x00000000))
		window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
		KeyboardHelper_Base.hideSoftKeyboard(mContext as Activity)
		// Runs last, after initDialog has created helperBase and set the prefilled text. Calling
		// it before initDialog would access an uninitialized lateinit property.
		helperBase.attachTo(etvFloorAmount)
	}

	private fun initDialog() {
		initView()

		if (floorAmount != null && floorAmount!!.isNotEmpty()) {
			etvFloorAmount.setText(floorAmount)
			// Moves the cursor to the end so that keyboard input follows the prefilled amount.
			etvFloorAmount.setSelection(etvFloorAmount.length())
		}

		initKeyboard()
	}

	private fun initView() {
		rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_source_floor_amount, null)
		etvFloorAmount = rootView.findViewById(R.id.et_floor_price)
		val keyboardView = rootView.findViewById<KeyBoardView_Base>(R.id.keyboard_view)
		helperBase = KeyboardHelper_Base(mContext, keyboardView)
		helperBase.setXml(R.xml.keyboard_floor_amount)
		// Replaces the field's filters with a single FloorValueFilter configured through
		// setDigits(2).
		val moneyFilter = FloorValueFilter().setDigits(2)
		val filters = arrayOfNulls<InputFilter>(1)
		filters[0] = moneyFilter
		etvFloorAmount.filters = filters
		val ivClose = rootView.findViewById<ImageView>(R.id.iv_close)
		ivClose.setOnClickListener {
			dismiss()
		}

		setContentView(rootView)
	}


	private fun initKeyboard() {
		helperBase.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
			override fun onFinish() {
				val value = NumberUtil.toDouble(etvFloorAmount.text.toString())
				// A value equal to totalAmount is accepted. Only a larger value shows the toast
				// and keeps the dialog open. The value is reported as a Double string, so input
				// "5" arrives as "5.0".
				if (value > totalAmount) {
					ToastUtil.show("抹零金额不能大于本单金额")
					return
				}
				onClickListener?.onConfirm(value.toString())
				dismiss()
			}

			override fun onSub() {
				// The minus key replaces the whole current text with a lone minus sign, then
				// clears the helper's reset flag.
				etvFloorAmount.setText("-")
				helperBase.setIs_reset_text(false)
			}

			// The add, next and multiply keys do nothing in this dialog.
			override fun onAdd() {

			}

			override fun onNext() {

			}

			override fun onMul() {

			}
		})
	}


	interface OnClickListener {
		fun onConfirm(floorAmount: String)
	}
}
