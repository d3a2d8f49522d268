/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served by Maven): called whenever an options wheel moves.
 */
package com.bigkoo.pickerview.listener;


public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
