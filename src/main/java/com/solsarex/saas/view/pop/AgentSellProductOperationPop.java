/*
 * Shows a full-screen popup with a dimmed backdrop, an optional title bar and a list whose adapter
 * the caller supplies. The constructor inflates the layout and wires cancel, then configures the
 * window. show opens it at the bottom of the anchor's window. A tap released outside
 * popup_layout's bounds closes it.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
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

public class AgentSellProductOperationPop extends PopupWindow {
    private Context mContext;
    private View menuView;
    private TextView tv_cancel;
    private RecyclerView recycler_view;
    private LinearLayout popup_layout;
    private OnClickListener listener;
    private TextView tvTitle;
    private LinearLayout ll_title;
    private TextView tvTitleLabel;

    /**
     * The cast assumes the list sits in a LinearLayout; callers use these params to resize the
     * list.
     */
    public LinearLayout.LayoutParams getLayoutParams() {
        return (LinearLayout.LayoutParams) recycler_view.getLayoutParams();
    }

    public RecyclerView getRecycler_view(){
        return recycler_view;
    }

    public AgentSellProductOperationPop(Context mContext) {
        this.mContext = mContext;
        initWidget();
        setPopup();
    }

    private void initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_agent_operation, null);
        tvTitle = menuView.findViewById(R.id.tv_title);
        tvTitleLabel = menuView.findViewById(R.id.tv_title_label);
        // The list view id comes from the com.dralelin.common resources, not this app's R.
        recycler_view = menuView.findViewById(com.dralelin.common.R.id.recycler_view);
        popup_layout = menuView.findViewById(R.id.popup_layout);
        tv_cancel = menuView.findViewById(R.id.tv_cancel);
        ll_title = menuView.findViewById(R.id.ll_title);
        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Installs a fresh vertical LinearLayoutManager on each call before setting the adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setAdapter(adapter);
    }

    /**
     * Shows or hides the whole title bar.
     */
    public void showTitle(boolean is) {
        ll_title.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the title visible and sets the label beside it to a fixed string.
     */
    public void setTitle(String title){
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvTitleLabel.setText("选择等级");
    }

    private void setPopup() {
        this.setContentView(menuView);
        // MATCH_PARENT in both directions lets the translucent background cover the whole screen
        // behind the content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // ARGB 0x33000000 is black at alpha 0x33, about 20% opacity.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);

        //点击弹窗内容区域以外时关闭
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These are popup_layout's left, top, right and bottom edges. They are compared
                // with the touch point, and dismissal happens only on ACTION_UP outside that box;
                // with a top of 800, a release at y = 300 closes the popup. Returning true
                // consumes every touch on the backdrop.
                int height = popup_layout.getTop();
                int height1 = popup_layout.getBottom();
                int height2 = popup_layout.getLeft();
                int height3 = popup_layout.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > height1 || x < height2 || x > height3) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void show(View v) {
        // Gravity.BOTTOM with zero offsets; since the popup is full screen, it covers the whole
        // window.
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void OnClick(String filter);
    }
}
