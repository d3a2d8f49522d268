/*
 * Shows a drop-down panel with three tabs, tv_self_all, tv_self_no_batch and tv_self_batch, each
 * with an indicator view, plus a list, rv_self_container, that is shown only while the third tab
 * is selected. The constructor's type argument (0, 1 or 2) picks the tab highlighted at first.
 * Each later tab tap restyles all three tabs, shows or hides the list, and reports the tab's index
 * through the nested OnClickListener. The popup implements View.OnClickListener itself to receive
 * those taps and stays open after a tab tap; only a release outside popup_layout closes it.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.R;

/**
 * @描述：调价单 - 自营批次筛选框
 */

public class SpinnerPop_AdjustSellBatch extends PopupWindow implements View.OnClickListener {

    private View menuView;
    private RecyclerView rvSelfContainer;
    private TextView tvSelfAll;
    private TextView tvSelfNoBatch;
    private TextView tvSelfBatch;
    private LinearLayout popup_layout;

    private View viewSelfAll;
    private View viewSelfNoBatch;
    private View viewSelfBatch;
    private Context mContext;
    /**
     * This field's type is the nested OnClickListener, not View.OnClickListener, because the inner
     * interface shadows the inherited name. It may be left null, in which case tab taps only
     * change the styling.
     */
    public OnClickListener onClickListener = null;

    public SpinnerPop_AdjustSellBatch(Context context, int type) {
        this.mContext = context;
        initWidget(type);
        setPopup();
    }

    /**
     * Returns the list shown under the third tab, the same one that both setAdapter overloads
     * fill.
     */
    public RecyclerView getRecycler_view(){
        return rvSelfContainer;
    }

    private void initWidget(int type){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        menuView = inflater.inflate(R.layout.widget_popup_adjust_sell_batch, null);
        rvSelfContainer = menuView.findViewById(R.id.rv_self_container);
        tvSelfAll = menuView.findViewById(R.id.tv_self_all);
        viewSelfAll = menuView.findViewById(R.id.view_self_all);
        tvSelfNoBatch = menuView.findViewById(R.id.tv_self_no_batch);
        viewSelfNoBatch = menuView.findViewById(R.id.view_self_no_batch);
        tvSelfBatch = menuView.findViewById(R.id.tv_self_batch);
        viewSelfBatch = menuView.findViewById(R.id.view_self_batch);
        popup_layout = menuView.findViewById(R.id.popup_layout);

        // Routes all three tab taps to this object's onClick, which tells the tabs apart by view
        // id.
        tvSelfAll.setOnClickListener(this);
        tvSelfNoBatch.setOnClickListener(this);
        tvSelfBatch.setOnClickListener(this);

        // Only the chosen tab is styled and has its indicator shown; the other two keep the look
        // given by the layout. A type other than 0, 1 or 2 highlights no tab and leaves the list's
        // visibility as inflated.
        if (type == 0) {
            viewSelfAll.setVisibility(View.VISIBLE);
            rvSelfContainer.setVisibility(View.GONE);
            tvSelfAll.setTextColor(mContext.getResources().getColor(R.color.color_F40C0C));
            tvSelfAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (type == 1) {
            viewSelfNoBatch.setVisibility(View.VISIBLE);
            rvSelfContainer.setVisibility(View.GONE);
            tvSelfNoBatch.setTextColor(mContext.getResources().getColor(R.color.color_F40C0C));
            tvSelfNoBatch.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (type == 2) {
            viewSelfBatch.setVisibility(View.VISIBLE);
            // Type 2 alone reveals the list, matching the onClick branch for tv_self_batch.
            rvSelfContainer.setVisibility(View.VISIBLE);
            tvSelfBatch.setTextColor(mContext.getResources().getColor(R.color.color_F40C0C));
            tvSelfBatch.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Creates a fresh vertical LinearLayoutManager on each call.
        rvSelfContainer.setLayoutManager(new LinearLayoutManager(mContext));
        rvSelfContainer.setAdapter(adapter);
    }

    public void setAdapter(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        rvSelfContainer.setLayoutManager(layoutManager);
        rvSelfContainer.setAdapter(adapter);
    }

    private void setPopup() {
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Black at alpha 0x33 of 0xFF dims the screen around popup_layout.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch point is in menuView coordinates, while these bounds are
                // popup_layout's offsets in its parent. A release at x 10 with left 20 counts as
                // outside and dismisses the panel.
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
                // Consumes every touch that reaches menuView, so nothing beneath the popup
                // receives it.
                return true;
            }
        });
    }

    public void show(View anchor) {
        // From API 24 the height becomes the screen height minus the anchor's bottom edge, for
        // example 1920 − 400 = 1520 pixels. Earlier versions keep MATCH_PARENT.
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

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * Receives 0, 1 or 2, the index of the tab just tapped, using the same numbering as the
     * constructor's type argument.
     */
    public interface OnClickListener
    {
        void onClick(int type);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets all three indicators and all three tab styles explicitly, so the result
        // does not depend on the previous selection. The listener is called only after the
        // restyle.
        switch (v.getId()) {
            case R.id.tv_self_all:
                rvSelfContainer.setVisibility(View.GONE);
                viewSelfAll.setVisibility(View.VISIBLE);
                viewSelfNoBatch.setVisibility(View.GONE);
                viewSelfBatch.setVisibility(View.GONE);

                tvSelfAll.setTextColor(mContext.getResources().getColor(R.color.color_F40C0C));
                tvSelfAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvSelfNoBatch.setTextColor(mContext.getResources().getColor(R.color.color_36));
                tvSelfNoBatch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSelfBatch.setTextColor(mContext.getResources().getColor(R.color.color_36));
                tvSelfBatch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                if (onClickListener != null) {
                    onClickListener.onClick(0);
                }
                break;
            case R.id.tv_self_no_batch:
                rvSelfContainer.setVisibility(View.GONE);
                viewSelfAll.setVisibility(View.GONE);
                viewSelfNoBatch.setVisibility(View.VISIBLE);
                viewSelfBatch.setVisibility(View.GONE);

                tvSelfAll.setTextColor(mContext.getResources().getColor(R.color.color_36));
                tvSelfAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSelfNoBatch.setTextColor(mContext.getResources().getColor(R.color.color_F40C0C));
                tvSelfNoBatch.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvSelfBatch.setTextColor(mContext.getResources().getColor(R.color.color_36));
                tvSelfBatch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                if (onClickListener != null) {
                    onClickListener.onClick(1);
                }
                break;
            case R.id.tv_self_batch:
                // Only this branch shows rv_self_container; items appear there only if an adapter
                // has been set through setAdapter.
                rvSelfContainer.setVisibility(View.VISIBLE);
                viewSelfAll.setVisibility(View.GONE);
                viewSelfNoBatch.setVisibility(View.GONE);
                viewSelfBatch.setVisibility(View.VISIBLE);

                tvSelfAll.setTextColor(mContext.getResources().getColor(R.color.color_36));
                tvSelfAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSelfNoBatch.setTextColor(mContext.getResources().getColor(R.color.color_36));
                tvSelfNoBatch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvSelfBatch.setTextColor(mContext.getResources().getColor(R.color.color_F40C0C));
                tvSelfBatch.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                if (onClickListener != null) {
                    onClickListener.onClick(2);
                }
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
