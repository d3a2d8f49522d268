/*
 * Shows a restock dialog for one product: the user enters a package count and a weight, and the
 * values go back to a caller-set listener. newInstance puts the product's type code, name, current
 * amounts and fixed weight into the arguments, and initView reads them back. The type code decides
 * which input rows are visible, which input filters apply, whether weight is derived from the
 * count, and which field must be nonzero before confirm succeeds.
 */
package com.solsarex.saas.view.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.IntegerValueFilter
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.SimpleTextWatcher

class ReplenishmentDialog : DialogFragment() {

    /**
     * Held only in this field, not in the arguments, so it is null until setNegativeListener is
     * called; while null, every action below still runs its checks but reports nothing.
     */
    private var negativeListener: NegativeListener? = null

    /**
     * Called on confirm and on the keyboard Next action, with the raw package text and the weight
     * text after it passes through UnitUtils.getWeightSwitchKilogram.
     */
    interface NegativeListener {
        fun onClick(packageNumber: String, weightNumber: String)
    }

    interface PositiveListener {
        fun onClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A colour value of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.decorView?.setPadding(
                SizeUtils.dp2px(40f), 5, SizeUtils.dp2px(40f), 5
        )
        // Together with the 40dp side padding above, a MATCH_PARENT width leaves the dialog 40dp
        // in from each screen edge.
        val params: WindowManager.LayoutParams? = dialog?.window?.getAttributes();
        // 弹出框宽度占满父布局
        if (null != params) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        dialog?.window?.setAttributes(params)
        val returnView = inflater.inflate(R.layout.widget_dialog_edit_replenishment, container)
        val bundle = arguments
        initView(returnView)
        return returnView
    }

    private fun initView(returnView: View) {
        val tv_good_name: TextView = returnView.findViewById(R.id.tv_good_name)
        val et_package: EditText = returnView.findViewById(R.id.et_package)
        val et_weight: EditText = returnView.findViewById(R.id.et_weight)
        val tv_weight_unit: TextView = returnView.findViewById(R.id.tv_weight_unit)

        val tv_cancel: TextView = returnView.findViewById(R.id.tv_cancel)
        val tv_confirm: TextView = returnView.findViewById(R.id.tv_confirm)

        val ll_bulk_area: LinearLayout = returnView.findViewById(R.id.ll_bulk_area)
        val ll_multi_unit_area: LinearLayout = returnView.findViewById(R.id.ll_multi_unit_area)

        tv_weight_unit.text = UnitUtils2.getWeightUnit()

        val bundle = arguments
        val isFixed = bundle?.getString("IsFixed");
        val goodName = bundle?.getString("GoodName");
        val packageNumber = bundle?.getString("PackageNumber");
        val weightNumber = bundle?.getString("WeightNumber");
        val fixedWeight = bundle?.getString("FixedWeight");

        tv_good_name.text = goodName

        // A stored amount of zero is shown as a hint rather than text, so the field starts empty
        // and the user does not have to delete a "0" first.
        if (NumberUtil.toDouble(packageNumber) == 0.0) {
            et_package.setHint("0")
        } else {
            et_package?.setText(NumberUtil.toStringDecimal(packageNumber))
        }
        if (NumberUtil.toDouble(weightNumber) == 0.0) {
            et_weight.setHint("0")
        } else {
            // The stored weight goes through UnitUtils.getWeightWithUnit before display, to match
            // the unit label set from UnitUtils2 above.
            et_weight?.setText(NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(weightNumber)))
        }
        // Moves the cursor to the end of any prefilled package count.
        et_package?.text?.length?.let { et_package?.setSelection(it) }

        // The bulk row is hidden only for bulk goods, and the multi-unit row only for fixed
        // multi-unit goods; all other types show both.
        ll_bulk_area.visibility = if (TransformUtil.isBulk(isFixed)) View.GONE else View.VISIBLE;

        ll_multi_unit_area.visibility = if(!TransformUtil.isFixedMultiUnit(isFixed)) View.VISIBLE else View.GONE;

        // Multi-unit package counts accept only integers, while other package counts and every
        // weight go through FloorValueFilter with two digits.
        val filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        // 如果是多单位
        if (TransformUtil.isFixedMultiUnit(isFixed)) {
            et_package.setFilters(arrayOf<InputFilter>(IntegerValueFilter()))
        } else {
            et_package.setFilters(filters)
        }

        et_weight.setFilters(filters)

        //如果一口价商品，则动态计算重量
        if (TransformUtil.isFixed(isFixed)) {
            // For fixed-price goods the weight cannot be typed, because it is recomputed on each
            // change of the package count.
            et_weight!!.isEnabled = false
            et_package!!.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence) {
                    // Weight is the count times fixedWeight after unit conversion; for example, if
                    // the count reads 3 and the converted fixed weight is 2.5, the field shows
                    // 7.5.
                    et_weight.setText(NumberUtil.toStringDecimal(NumberUtil.mul(NumberUtil.toDouble(et_package), NumberUtil.toDouble(UnitUtils.getWeightWithUnit(fixedWeight)))))

                }
            })
        }

        et_package.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // For fixed and fixed multi-unit goods, Next on the package field sends the
                    // values straight to the listener without dismissing the dialog. For other
                    // types it moves focus to the weight field, with the cursor at its end.
                    if (TransformUtil.isFixed(isFixed) || TransformUtil.isFixedMultiUnit(isFixed)) {
                        if (negativeListener != null) {
                            val packageNumber = et_package!!.text.toString()
                            val weightNumber = NumberUtil.numberDeal2(
                                    UnitUtils.getWeightSwitchKilogram(et_weight!!.text.toString())
                            )
                            negativeListener!!.onClick(packageNumber, weightNumber)
                        }
                    } else {
                        et_weight.requestFocus()
                        et_weight.setSelection(et_weight.getText().toString().length)
                    }
                    // Returning true consumes the Next action, so the default focus move does not
                    // also happen.
                    return true
                }
                return false
            }
        })


        et_weight.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (negativeListener != null) {
                        val packageNumber1 = et_package.text.toString()
                        val weightNumber1 = UnitUtils.getWeightSwitchKilogram(et_weight.text.toString())
                        // Unlike the confirm path, this weight is formatted with toStringDecimal
                        // rather than numberDeal2, and the dialog also stays open.
                        val weightNumberKg = NumberUtil.toStringDecimal(weightNumber1)

                        negativeListener?.onClick(packageNumber1, weightNumberKg)
                    }
                    return true
                }
                return false
            }
        })

        tv_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {


                // The checks are independent ifs on the same type code. Each one that matches can
                // stop the confirm with a toast and leave the dialog open. Count-based types need
                // a package count above zero, and bulk and calibration types need a weight above
                // zero. A type matching none is not checked at all.
                if (TransformUtil.isFixed(isFixed)) {
                    //如果包件数不能为0
                    if (NumberUtil.stringToDouble(et_package?.text?.toString()) <= 0) {
                        val format = String.format("商品%s件数不能为0！", goodName)
                        ToastUtil.show(format) //包件数不能为0
                        return
                    }
                }
                if (TransformUtil.isFixedMultiUnit(isFixed)) {
                    //如果包件数不能为0
                    if (NumberUtil.stringToDouble(et_package?.text?.toString()) <= 0) {
                        val format = String.format("商品%s件数不能为0！", goodName)
                        ToastUtil.show(format) //包件数不能为0
                        return
                    }
                }
                if (TransformUtil.isBulk(isFixed)) {
                    if (NumberUtil.stringToDouble(et_weight!!.text.toString()) <= 0) {
                        val format = String.format("商品%s重量不能为0！", goodName)
                        ToastUtil.show(format) //重量不能为0
                        return
                    }
                }
                if (TransformUtil.isCalibration(isFixed)) {
                    if (NumberUtil.stringToDouble(et_weight?.text?.toString()) <= 0) {
                        val format = String.format("商品%s重量不能为0！", goodName)
                        ToastUtil.show(format) //重量不能为0
                        return
                    }
                }
                // The listener is notified only after every check has passed, and the dialog is
                // dismissed whether or not a listener is set.
                if (negativeListener != null) {
                    val packageNumber1 = et_package!!.text.toString()
                    val weightNumber1 = NumberUtil.numberDeal2(
                            UnitUtils.getWeightSwitchKilogram(et_weight!!.text.toString())
                    )
                    negativeListener?.onClick(packageNumber1, weightNumber1)
                }
                dismiss()
            }
        })
        // Cancel only dismisses the dialog and never calls the listener.
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
    }

    fun setNegativeListener(negativeListener: NegativeListener) {
        this.negativeListener = negativeListener
    }

    companion object {
        /**
         * Every value is stored as a String under the same keys that initView reads with
         * getString. Null arguments are stored as null, and the product name then formats into the
         * toast messages as "null".
         */
        fun newInstance(isFixed: String?, goodName: String?, packageNumber: String?, weightNumber: String?, fixedWeight: String?): ReplenishmentDialog {
            val fragment = ReplenishmentDialog()
            val bundle = Bundle()
            bundle.putSerializable("IsFixed", isFixed)
            bundle.putSerializable("GoodName", goodName)
            bundle.putSerializable("PackageNumber", packageNumber)
            bundle.putSerializable("WeightNumber", weightNumber)
            bundle.putSerializable("FixedWeight", fixedWeight)

            fragment.arguments = bundle
            return fragment
        }
    }
}
