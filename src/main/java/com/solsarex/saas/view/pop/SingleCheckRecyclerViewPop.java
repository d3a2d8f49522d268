/*
 * Shows a RecyclerView list in a popup dropped below an anchor view, with the adapter supplied by
 * the caller. The matchParent flag, fixed at construction, picks between a full-size dimmed window
 * and a content-sized one with a transparent background. On Android N and later, show recomputes
 * the height so the popup spans from the anchor's bottom edge to the bottom of the screen, minus
 * an optional offset.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsarex.saas.R;

/**
 * 带单选框的列表弹窗
 */
public class SingleCheckRecyclerViewPop extends PopupWindow {

    private Context mContext;

    private View rootView;

    private RecyclerView recyclerView;

    // 宽高是否铺满父布局
    private boolean matchParent = true;

    public SingleCheckRecyclerViewPop(Context context) {
        this.mContext = context;
        initWidget();
        setPopup();
    }

    public SingleCheckRecyclerViewPop(Context context, boolean isMatchParent) {
        // Assigned before initWidget and setPopup because setPopup reads it to pick size and
        // background.
        this.matchParent = isMatchParent;
        this.mContext = context;
        initWidget();
        setPopup();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void initWidget() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.popup_single_check_recycler_view, null);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // The layout manager is set once here, so setAdapter only has to swap the adapter.
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    private void setPopup() {
        this.setContentView(rootView);
        this.setWidth(matchParent ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        this.setHeight(!matchParent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        if (!matchParent) { // 不占满情况下，区域外部不做遮罩
            this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        } else {
            this.setBackgroundDrawable(new ColorDrawable(0x33000000));
        }
    }

    public void show(View parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            // Screen height minus the anchor's visible bottom, in pixels: with a 2000 px display
            // and an anchor ending at 500, the popup gets 1500. Below N the height from setPopup
            // is kept.
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            this.setHeight(h);
        }
        showAsDropDown(parent, 0, 0);
    }

    public void show(View parent, int offset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            // Same as above with offset also subtracted: 2000 - 500 - 100 gives 1400.
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom - offset;
            this.setHeight(h);
        }
        showAsDropDown(parent, 0, 0);
        // This runs after the popup is shown, so the new height applies from the next show or
        // update, not to the window already on screen. The value is the layout manager's current
        // height.
        setHeight(recyclerView.getLayoutManager().getHeight());
    }
}
