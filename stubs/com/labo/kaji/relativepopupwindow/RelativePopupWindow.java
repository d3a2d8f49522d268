/*
 * Stand-in for RelativePopupWindow (com.labo.kaji.relativepopupwindow, not served by Maven): a
 * PopupWindow (the app subclasses it and uses only PopupWindow's own members).
 */
package com.labo.kaji.relativepopupwindow;

import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {
    public RelativePopupWindow() {
        super();
    }
}
