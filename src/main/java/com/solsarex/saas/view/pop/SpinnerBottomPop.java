/*
 * Shows a bottom popup with a ListView filled by a caller-supplied BaseAdapter and a cancel
 * button. The constructor inflates the layout and wires the cancel button, then setPopup makes the
 * window full screen, dimmed and focusable. It closes on cancel or when a touch is released
 * outside popup_layout. show anchors it to the bottom of the parent.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solsarex.saas.R;

public class SpinnerBottomPop extends PopupWindow {

    private Context mContext;

    private View menuView;

    private Button bt_cancel;

    private ListView lv_popup;

    private LinearLayout popup_layout;

    public SpinnerBottomPop(Context context) {
        this.mContext = context;
        initWidget();
        setPopup();
    }

    private void initWidget() {
        // A null parent means the root's layout_ attributes are ignored, so the window's size
        // comes only from setPopup.
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_bottom_spinner, null);
        lv_popup = (ListView) menuView.findViewById(R.id.lv_popup);
        bt_cancel = (Button) menuView.findViewById(R.id.bt_cancel);
        popup_layout = (LinearLayout) menuView.findViewById(R.id.popup_layout);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only sets the adapter; this class installs no item click listener on the list.
     */
    public void setAdapter(BaseAdapter adapter) {
        lv_popup.setAdapter(adapter);
    }

    private void setPopup() {
        this.setContentView(menuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The translucent black background dims the screen around popup_layout across the whole
        // MATCH_PARENT window.
        this.setBackgroundDrawable(new ColorDrawable(0x33000000));
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Bounds from getTop and the others are in the parent's coordinates and the event
                // is in menuView's, so the test matches only while popup_layout is a direct child
                // of the root. Edge pixels count as inside.
                final int height = popup_layout.getTop();
                final int bottom = popup_layout.getBottom();
                final int left = popup_layout.getLeft();
                final int right = popup_layout.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom || x < left || x > right) {
                        dismiss();
                    }
                }
                // Returning true claims the DOWN so the UP is delivered, and touches never pass to
                // views behind the popup.
                return true;
            }
        });

    }

    public void show(View parent) {
        // Bottom gravity with no offset pins the full-screen window to the parent's window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
