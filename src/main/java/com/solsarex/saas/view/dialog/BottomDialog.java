/*
 * Shows content views as a dialog pinned to the bottom of the screen. The constructor sets cancel
 * behaviour and asks for no title bar, and onCreate then makes the window transparent, full width
 * and only as tall as its content.
 */
package com.solsarex.saas.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.solsarex.saas.R;

/** A dialog that shows the given view across the bottom of the screen. */
public class BottomDialog extends AppCompatDialog {

    public BottomDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        super(context, R.style.BottomDialog);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        // A window feature has to be requested before any content is set, so this stays in the
        // constructor ahead of setView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setView(View view) {
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves the look of the edges to the content view.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
