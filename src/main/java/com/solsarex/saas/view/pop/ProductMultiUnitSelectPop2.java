/*
 * Shows a full-screen bottom popup, built from the multi-unit selection layout, with a title, a
 * label, a vertical RecyclerView and a cancel button. The constructor inflates and wires the
 * views, then setPopup makes the window full size, focusable and dimmed. The caller sets the
 * adapter and text, then calls show. The popup closes on cancel or when a touch is released
 * outside popup_layout.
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

public class ProductMultiUnitSelectPop2 extends PopupWindow {

    private Context mContext;

    private View menuView;

    private TextView tv_cancel;

    private RecyclerView recycler_view;

    private LinearLayout popup_layout;

    private OnClickListener listener;

    private TextView tvTitle;

    private TextView tvTitleLabel;

    /**
     * Valid only while the RecyclerView's parent in this layout is a LinearLayout, otherwise the
     * cast throws ClassCastException.
     */
    public LinearLayout.LayoutParams getLayoutParams() {
        return (LinearLayout.LayoutParams) recycler_view.getLayoutParams();
    }


    public RecyclerView getRecycler_view() {
        return recycler_view;
    }

    public ProductMultiUnitSelectPop2(Context context) {
        this.mContext = context;
        initWidget();
        setPopup();
    }

    private void initWidget() {
        // With a null parent the root's layout_ attributes are ignored, and the window's
        // MATCH_PARENT size from setPopup applies instead.
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_select_multi_unit_common, null);

        tvTitle = menuView.findViewById(R.id.tv_title);
        tvTitleLabel = menuView.findViewById(R.id.tv_title_label);
        recycler_view = menuView.findViewById(com.dralelin.common.R.id.recycler_view);
        popup_layout = menuView.findViewById(R.id.popup_layout);
        tv_cancel = menuView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(v -> dismiss());
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Each call sets a new vertical LinearLayoutManager ahead of the adapter.
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setAdapter(adapter);
    }

    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        // The label is reset to a fixed default text here, so a later setLabel call is needed for
        // custom wording.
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
        // The semi-transparent black background fills the full-screen window around popup_layout
        // as a dim.
        this.setBackgroundDrawable(new ColorDrawable(0x33000000));
        menuView.setOnTouchListener((v, event) -> {
            // The touch point and the child bounds share a coordinate space only while
            // popup_layout is a direct child of menuView. Boundary pixels count as inside, so a
            // release exactly on the bottom edge keeps the popup open.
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
            // Returning true claims the DOWN so the later UP is delivered here, and no touch
            // passes through to views underneath.
            return true;
        });
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void OnClick(String tag);
    }
}
