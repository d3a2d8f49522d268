package com.solsarex.saas.util.keyboard.purchase

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.solsarex.saas.R
import com.solsarex.saas.view.keyboard.TouchLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.util.ArrayList

/**
 * The lateinit views must be assigned before refreshSourceCode runs, or it throws
 * UninitializedPropertyAccessException.
 */
class PurchaseKeyboardHelper(context: Context) : AlertDialog(context), View.OnFocusChangeListener {

    lateinit var ll_bg_package: TouchLinearLayout
    lateinit var ll_bg_weight: TouchLinearLayout
    lateinit var ll_bg_tare: TouchLinearLayout
    lateinit var ll_bg_price: TouchLinearLayout
    lateinit var ll_bg_commission: TouchLinearLayout
    lateinit var ll_bg_suggest_price: TouchLinearLayout
    lateinit var ll_bg_share_fee: TouchLinearLayout
    lateinit var ll_bg_subtotal: TouchLinearLayout

    lateinit var rtv_unit_package: RoundTextView
    lateinit var tv_source_code: TextView
    lateinit var et_package: EditText
    lateinit var et_weight: EditText
    lateinit var et_tare: EditText
    lateinit var et_price: EditText
    lateinit var et_share_fee: EditText
    lateinit var et_suggest_price: EditText
    lateinit var et_commission: EditText
    lateinit var et_subtotal: EditText

    /**
     * Field values are held as strings; an empty string means no value.
     */
    var source_code = ""
    var packageNum = ""
    var packageUnit: String? = ""
    var weight = ""
    var tare = ""
    var price = ""
    var suggest_price = ""
    var share_fee = ""
    var commission = ""
    var subtotal = ""

    /**
     * Every field starts as not editable until its flag is set true.
     */
    var canEditPackage = false
    var canEditWeight = false
    var canEditTare = false
    var canEditPrice = false
    var canEditSuggestPrice = false
    var canEditShareFee = false
    var canEditCommission = false
    var canEditSubtotal = false

    var showContentTagList: ArrayList<String> = ArrayList()

    /**
     * 刷新 有无溯源
     */
    fun refreshSourceCode() {
        // An empty code shows the fixed label in the accent color with the edit icon on the left;
        // a set code shows the code itself in the dark color with the icon moved to the right, so
        // each call must reset all three properties.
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

}
