/*
 * Shows a PopView, which must be a PopViewPackageBuy, as a full-screen popup over a translucent
 * dark backdrop, after wiring the given listener into it. A touch released outside the child view
 * whose id getLayout() returns dismisses the popup. show() places the popup at the origin of the
 * anchor's window.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class ViewPop extends PopupWindow {

    private Context mContext;
    private PopViewPackageBuy popViewPackageBuy;
    private View ll_pop;

    public ViewPop(Context context, PopView view, PopViewPackageBuy.Listener listener) {
        this.mContext = context;
        // Throws ClassCastException if the view is not a PopViewPackageBuy. getLayout() must
        // return the id of a child view, since it is passed to findViewById.
        popViewPackageBuy = (PopViewPackageBuy) view;
        popViewPackageBuy.setListener(listener);
        ll_pop = view.findViewById(popViewPackageBuy.getLayout());
        setPopup();
    }

    private void setPopup() {
        this.setContentView(popViewPackageBuy);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);

        // Edges are compared in the wrapped view's coordinates, so a release outside ll_pop's
        // rectangle dismisses. Returning true consumes all touches.
        popViewPackageBuy.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = ll_pop.getTop();
                int y = (int) event.getY();
                int height1 = ll_pop.getBottom();
                int x = (int) event.getX();
                int width1 = ll_pop.getLeft();
                int width2 = ll_pop.getRight();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > height1 || x < width1 || x > width2) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void show(View anchor) {
        // With NO_GRAVITY and a 0, 0 offset, the popup is placed at the window's top-left. The
        // anchor supplies only the window.
        this.showAtLocation(anchor, Gravity.NO_GRAVITY,0, 0);
    }
}
