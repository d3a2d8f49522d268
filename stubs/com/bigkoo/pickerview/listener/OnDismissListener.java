/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served by Maven): called when a picker is dismissed, with the picker.
 */
package com.bigkoo.pickerview.listener;


public interface OnDismissListener {
    void onDismiss(Object o);
}
