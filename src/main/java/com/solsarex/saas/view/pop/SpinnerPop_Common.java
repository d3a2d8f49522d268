/*
 * A full-screen popup that hosts a RecyclerView from the widget_popup_spinner_common layout over a
 * translucent dark background. Callers give it an adapter, and optionally a layout manager,
 * through setAdapter, then call show() to drop it below an anchor view. A touch released outside
 * the inner popup_layout dismisses it. On API 24 and later, show() first sets the height to the
 * space between the anchor's bottom and the bottom of the window's visible frame.
 */
package com.solsarex.saas.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.R;

public class SpinnerPop_Common extends PopupWindow {

    private View menuView;
    private Context mContext;
    private RecyclerView recycler_view;
    private LinearLayout popup_layout;

    /**
     * The cast only holds while the recycler view's params are LinearLayout params, which depends
     * on its parent in the inflated layout.
     */
    public LinearLayout.LayoutParams getLayoutParams() {
        return (LinearLayout.LayoutParams) recycler_view.getLayoutParams();
    }

    public SpinnerPop_Common(Context mContext) {
        this.mContext = mContext;
        initWidget();
        setPopup();
    }

    public RecyclerView getRecycler_view() {
        return recycler_view;
    }

    /**
     * Inflating with a null root drops the root's XML layout params, so the popup's size comes
     * from setWidth and setHeight. The recycler view id comes from a different R class than the
     * layout and popup_layout ids.
     */
    private void initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_spinner_common, null);
        recycler_view = menuView.findViewById(com.dralelin.common.R.id.recycler_view);
        popup_layout = menuView.findViewById(R.id.popup_layout);
    }

    /**
     * Each call installs a new vertical LinearLayoutManager, replacing any manager set before.
     */
    public void setAdapter(final RecyclerView.Adapter adapter) {
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setAdapter(adapter);
    }

    public void setAdapter(RecyclerView.LayoutManager layoutManager, final RecyclerView.Adapter adapter) {
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);
    }

    private void setPopup() {
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // ARGB black at alpha 0x33, a light dark tint over the screen behind.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);

        // Event coordinates are in menuView's space, and popup_layout's edges are in its parent's
        // space, so the test lines up when popup_layout sits directly in menuView. For example,
        // with top 0 and bottom 600, a release at y 800 dismisses. Returning true consumes every
        // touch on the backdrop.
        menuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = popup_layout.getTop();
                int y = (int) event.getY();
                int height1 = popup_layout.getBottom();
                int x = (int) event.getX();
                int width1 = popup_layout.getLeft();
                int width2 = popup_layout.getRight();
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
        // The anchor's context must be an Activity, or the cast throws. Example: with a visible
        // frame bottom of 1920 and an anchor bottom of 300, the height becomes 1620, which fills
        // the area from the anchor down.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            Activity activity = (Activity) anchor.getContext();
            Rect windowFrame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
            int height = windowFrame.bottom;//获取当前可视区域底部
            this.setHeight(height - visibleFrame.bottom);
            this.showAsDropDown(anchor, 0, 0);
        } else {
            this.showAsDropDown(anchor, 0, 0);
        }
    }
}
