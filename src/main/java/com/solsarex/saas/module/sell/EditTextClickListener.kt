/*
 * Each tap on the customer field flips orderActivity.isCheck. When it was set and the field has
 * text, the tap selects all of it; otherwise the cursor moves to the end.
 */
package com.solsarex.saas.module.sell

import android.view.View
import com.solsarex.saas.view.ClearEditText

class EditTextClickListener (private val editText:ClearEditText , private val orderActivity:SalesOrderActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        if (orderActivity.isCheck && !editText.text.isNullOrEmpty()) {
            // Search is paused while the text is reset, as in CustomerItemClickListener.
            orderActivity.onCustomSearchEnable = false
            editText.requestFocus()
            editText.setSelectAllOnFocus(true)
            editText.setText(editText.text)
            editText.selectAll()
            orderActivity.onCustomSearchEnable = true
            orderActivity.isCheck = !orderActivity.isCheck
        } else {
            if (!editText.text.isNullOrEmpty()) {
                editText.setSelection(editText.length())
            }
            orderActivity.isCheck = !orderActivity.isCheck
        }
    }
}
