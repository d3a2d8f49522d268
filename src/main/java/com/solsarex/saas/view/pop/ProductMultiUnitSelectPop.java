/*
 * Shows a full-screen bottom popup with an optional title bar, a vertical RecyclerView and a
 * cancel button, inflated from the same layout as the level selection popup. The constructor wires
 * the views, then setPopup installs them with a darker dim. The caller sets the adapter and the
 * title state, then opens it with show or showBottom. It closes on cancel or on a touch released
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

public class ProductMultiUnitSelectPop extends PopupWindow {

    private Context mContext;

    private View menuView;

    private RecyclerView recycler_view;

    private LinearLayout popup_layout;

    private OnClickListener listener;

    private TextView tvTitle;

    private TextView tvTitleLabel;

    private LinearLayout ll_title;

    /**
     * The cast holds only while the RecyclerView's direct parent in the inflated layout is a
     * LinearLayout.
     */
    public LinearLayout.LayoutParams getLayoutParams() {
        return (LinearLayout.LayoutParams) recycler_view.getLayoutParams();
    }


    public RecyclerView getRecycler_view() {
        return recycler_view;
    }

    public ProductMultiUnitSelectPop(Context context) {
        this.mContext = context;
        initWidget();
        setPopup();
    }

    private void initWidget() {
        // The layout is shared with the level selection popup, so the same view ids are looked up.
        // tv_cancel stays a local because nothing touches it after its click handler is attached.
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_product_select_level_common, null);

        ll_title = menuView.findViewById(R.id.ll_title);
        tvTitle = menuView.findViewById(R.id.tv_title);
        tvTitleLabel = menuView.findViewById(R.id.tv_title_label);
        recycler_view = menuView.findViewById(com.dralelin.common.R.id.recycler_view);
        popup_layout = menuView.findViewById(R.id.popup_layout);

        TextView tv_cancel = (TextView) menuView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(v -> dismiss());
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A new vertical LinearLayoutManager goes in before the adapter on every call, so
        // replacing the adapter also resets the layout manager.
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setAdapter(adapter);
    }

    public void setTitleVisible(boolean visible) {
        // GONE collapses the title bar so the list takes its space, and VISIBLE restores it.
        ll_title.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        // Resets the label to a fixed default text, so call setLabel after setTitle to keep a
        // custom label.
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
        // An alpha of 0x66 dims the screen more strongly than the 0x33 used by the other popups
        // here.
        this.setBackgroundDrawable(new ColorDrawable(0x66000000));
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop/getLeft are relative to popup_layout's parent and the event is relative
                // to menuView, so this works only while popup_layout is a direct child of the
                // root. For example, with left 0 and right 1080, a release at x 1100 dismisses the
                // popup.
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
                // Consuming all touches keeps the gesture stream, so the ACTION_UP arrives, and
                // stops touches from reaching views behind the window.
                return true;
            }
        });
    }

    /**
     * showBottom and show make the same call, so either one opens the popup.
     */
    public void showBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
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
