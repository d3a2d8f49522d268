/*
 * Reduces the three TextWatcher callbacks to one: subclasses implement onTextChange, which
 * receives the whole current text on each change, and the before and after callbacks do nothing.
 */
package com.solsarex.saas.view;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher that hands on only the changed text. */
public abstract class SimpleTextWatcher implements TextWatcher {

    public abstract void onTextChange(CharSequence s);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChange(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
