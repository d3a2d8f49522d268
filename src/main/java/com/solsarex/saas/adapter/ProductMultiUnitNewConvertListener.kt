/*
 * A TextWatcher that copies the current text into the given unit's relation_value on every change,
 * while its other two callbacks do nothing.
 */
package com.solsarex.saas.adapter

import android.text.Editable
import android.text.TextWatcher

import com.solsarex.saas.event.ProductUnit

class ProductMultiUnitNewConvertListener(private val item: ProductUnit.Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        item.relation_value = s.toString()
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
