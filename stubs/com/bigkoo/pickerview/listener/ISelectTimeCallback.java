/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served by Maven): WheelTime's callback when one of its wheels moves.
 */
package com.bigkoo.pickerview.listener;


public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
