/*
 * Shows one account as a row with its name, a type icon and an editable amount, inside a layout
 * inflated into this LinearLayout. setData fills the row from an Account. The touch listener and
 * text watchers are passed through to the inflated child views, so callers never handle those
 * children directly.
 */
package com.solsarex.saas.view.tableitem

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtil

class MultipleAccountItem2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val vgRoot: View
    private val tvAccountName: TextView
    private val ivAccountFlag: ImageView
    private val etAmount: EditText

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_sales_multiple_account_select, this)
        vgRoot = inflate.findViewById(R.id.vg_root)
        tvAccountName = inflate.findViewById<View>(R.id.tv_account_name) as TextView
        ivAccountFlag = inflate.findViewById<View>(R.id.iv_account_flag) as ImageView
        etAmount = inflate.findViewById<View>(R.id.et_amount) as EditText
        // Assigning the array replaces any input filters the layout set on the field, leaving only
        // FloorValueFilter with setDigits(2).
        etAmount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
    }

    fun setData(item: Account) {
        tvAccountName.text = item.name
        // Only a positive amount is written into the field. Otherwise the field keeps whatever
        // text it already had.
        if (NumberUtil.toDouble(item.amount) > 0) {
            etAmount.setText(item.amount)
        }
        val type = item.account_type_id
        // This is the fallback icon for any type id not matched below, including null. Ids "4" and
        // "7" share one icon, and "5" and "8" share another.
        var id = R.mipmap.ic_account_type_other3
        when (type) {
            "1" ->  // 现金
                id = R.mipmap.ic_account_type_cash3
            "2" ->  // 银行卡
                id = R.mipmap.ic_account_type_bank_card3
            "4" -> id = R.mipmap.ic_account_type_wx_pay3
            "5" -> id = R.mipmap.ic_account_type_ali3
            "7" -> id = R.mipmap.ic_account_type_wx_pay3
            "8" -> id = R.mipmap.ic_account_type_ali3
        }
        ivAccountFlag.setImageResource(id)
    }

    override fun setOnTouchListener(l: OnTouchListener) {
        // The listener goes on the inflated vg_root child, not on this LinearLayout.
        vgRoot.setOnTouchListener(l)
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        // Watchers accumulate rather than replace each other. Any watcher added before setData
        // also fires when setData writes an amount.
        etAmount.addTextChangedListener(watcher)
    }
}
