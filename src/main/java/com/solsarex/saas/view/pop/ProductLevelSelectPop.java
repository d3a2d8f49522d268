/*
 * Builds a full-screen bottom popup from one inflated layout that holds a title bar, a vertical
 * RecyclerView list and a cancel button. The constructor runs initWidget and then setPopup. The
 * caller supplies the adapter, sets the title and label text, then calls show to anchor the window
 * to the bottom of the given parent. The popup closes through the cancel button or when a touch is
 * released outside popup_layout, and the root view consumes every other touch.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.R;

public class ProductLevelSelectPop extends PopupWindow {

    private Context mContext;

    private View menuView;

    private TextView tv_cancel;

    private RecyclerView recycler_view;

    private LinearLayout popup_layout;

    private LinearLayout ll_title;

    private TextView tvTitle;

    private TextView tvTitleLabel;

    private OnClickListener listener;

    /**
     * Casts the RecyclerView's params, so this holds only while the RecyclerView sits directly
     * inside a LinearLayout in the inflated layout.
     */
    public LinearLayout.LayoutParams getLayoutParams() {
        return (LinearLayout.LayoutParams) recycler_view.getLayoutParams();
    }


    public RecyclerView getRecycler_view() {
        return recycler_view;
    }

    public ProductLevelSelectPop(Context context) {
        this.mContext = context;
        initWidget();
        setPopup();
    }

    private void initWidget() {
        // Inflating with a null parent drops the root's own layout_ attributes, so the window size
        // comes from setWidth and setHeight in setPopup instead.
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_product_select_level_common, null);

        tvTitle = menuView.findViewById(R.id.tv_title);
        tvTitleLabel = menuView.findViewById(R.id.tv_title_label);
        recycler_view = menuView.findViewById(com.dralelin.common.R.id.recycler_view);
        popup_layout = menuView.findViewById(R.id.popup_layout);
        tv_cancel = menuView.findViewById(R.id.tv_cancel);
        ll_title = menuView.findViewById(R.id.ll_title);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each call installs a fresh vertical LinearLayoutManager before the adapter, so the list
     * always lays out as a vertical list.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setAdapter(adapter);
    }

    public void showTitle(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden title bar frees its space for the list.
        ll_title.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);

        // Overwrites the label with a fixed default text, so a custom label must be set with
        // setLabel after setTitle, not before.
        tvTitleLabel.setText("选择等级");
    }

    public void setLabel(String label) {
        tvTitleLabel.setText(label);
    }

    private void setPopup() {
        this.setContentView(menuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The translucent black background covers the whole MATCH_PARENT window and dims
        // everything outside popup_layout.
        this.setBackgroundDrawable(new ColorDrawable(0x33000000));
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Child bounds are in the parent's coordinates while getX/getY are relative to
                // menuView, so the check lines up only while popup_layout is a direct child of the
                // root. Edges count as inside: with top 1200 and bottom 1800, a release at y 800
                // dismisses and one at y 1200 does not.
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
                // Returning true consumes every touch on the root, including the DOWN that must be
                // claimed for the UP to reach this listener.
                return true;
            }
        });
    }

    public void show(View parent) {
        // Gravity.BOTTOM with zero offsets pins the window to the bottom of the parent's window,
        // and the MATCH_PARENT height still makes it cover the full screen.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void OnClick(String tag);
    }
}
