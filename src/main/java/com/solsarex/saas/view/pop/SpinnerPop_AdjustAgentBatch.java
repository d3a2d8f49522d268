/*
 * Shows a full-width drop-down panel under an anchor view with two vertical lists, rv_owner and
 * rv_container, whose layout managers and adapters the caller supplies after construction. The
 * constructor inflates the layout and sets up the window before returning, so the setters can be
 * called on a new instance at once. Lifting a finger outside popup_layout closes the panel.
 */
package com.solsarex.saas.view.pop;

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

/**
 * @描述：调价单 - 代卖批次筛选框
 */

public class SpinnerPop_AdjustAgentBatch extends PopupWindow {

    private View menuView;
    private RecyclerView rcyOwner;
    private LinearLayout popup_layout;
    private RecyclerView rvContainer;
    private Context mContext;

    public SpinnerPop_AdjustAgentBatch(Context context) {
        this.mContext = context;
        initWidget();
        setPopup();
    }

    /**
     * Exposes only the rv_owner list; rv_container can be filled only through
     * setRvContainerAdapter.
     */
    public RecyclerView getRecycler_view(){
        return rcyOwner;
    }

    private void initWidget(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        menuView = inflater.inflate(R.layout.widget_popup_adjust_agent_batch, null);
        rcyOwner = menuView.findViewById(R.id.rv_owner);
        rvContainer = menuView.findViewById(R.id.rv_container);
        popup_layout = menuView.findViewById(R.id.popup_layout);
    }

    /**
     * Builds a new vertical LinearLayoutManager on each call, replacing any manager set before.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        rcyOwner.setLayoutManager(new LinearLayoutManager(mContext));
        rcyOwner.setAdapter(adapter);
    }

    public void setAdapter(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        rcyOwner.setLayoutManager(layoutManager);
        rcyOwner.setAdapter(adapter);
    }

    public void setRvContainerAdapter(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        rvContainer.setLayoutManager(layoutManager);
        rvContainer.setAdapter(adapter);
    }

    private void setPopup() {
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // ARGB 0x33000000 is black at alpha 0x33 of 0xFF, so the area around popup_layout is
        // dimmed rather than hidden.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These bounds are popup_layout's position inside its parent, and they are
                // compared with the touch point in menuView coordinates. With top 0 and bottom
                // 600, a release at y 800 dismisses the panel, while a release at y 300 does not.
                int height = popup_layout.getTop();
                int height2 = popup_layout.getBottom();
                int left = popup_layout.getLeft();
                int right = popup_layout.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > height2 || x < left || x > right) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches menuView, whether or not it
                // leads to a dismissal.
                return true;
            }
        });
    }

    public void show(View anchor) {
        // From API 24 the height is cut to the space below the anchor: a 1920-pixel screen and an
        // anchor bottom at 300 give 1620. Older versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(height - 0);
            showAsDropDown(anchor, 0, 0);
        } else {
            showAsDropDown(anchor, 0, 0);
        }
    }
}
