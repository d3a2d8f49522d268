/*
 * A full-screen filter panel with three switches for stock, banned and settled items, seeded from
 * the constructor's flags. Each switch change is copied into a matching boolean field. Reset
 * unchecks all three, and confirm hands the three fields to onConfirm and closes the panel. A tip
 * icon opens a second, small popup placed from cb_filter and the measured size of the settled row.
 * A touch released outside popup_layout dismisses either window.
 */
package com.solsarex.saas.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.solsarex.saas.R;

public class SpinnerPop_Product_Type extends PopupWindow {
    private View menuView;
    private Context mContext;
    private LinearLayout popup_layout;
    private Switch sv_stock;
    private Switch sv_ban;
    private Switch sv_settled;
    private RelativeLayout rl_settled;
    private TextView tv_settled_label;

    /**
     * Used only as the anchor for the tip popup.
     */
    private CheckBox cb_filter;

    /**
     * These three fields always mirror the switches: they start as the constructor values and the
     * check listeners update them.
     */
    private boolean is_stock_open;
    private boolean is_ban_open;
    private boolean is_settled_open;

    public SpinnerPop_Product_Type(Context mContext, CheckBox cb_filter, boolean is_stock_open, boolean is_ban_open, boolean is_settled_open) {
        this.mContext = mContext;
        this.cb_filter = cb_filter;
        this.is_stock_open = is_stock_open;
        this.is_ban_open = is_ban_open;
        this.is_settled_open = is_settled_open;
        initWidget();
        setPopup();
    }

    private void initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_product_type_spinner, null);
        popup_layout = menuView.findViewById(R.id.popup_layout);
        sv_stock = menuView.findViewById(R.id.sv_stock);
        rl_settled = menuView.findViewById(R.id.rl_settled);
        sv_ban = menuView.findViewById(R.id.sv_ban);
        tv_settled_label = menuView.findViewById(R.id.tv_settled_label);
        ImageView img_tip = menuView.findViewById(R.id.img_tip);
        sv_settled = menuView.findViewById(R.id.sv_settled);
        TextView tv_clear = menuView.findViewById(R.id.tv_clear);
        TextView tv_confirm = menuView.findViewById(R.id.tv_confirm);
        // The switches are seeded before any listener is attached, so seeding does not go through
        // the listeners; the fields already hold these values.
        sv_stock.setChecked(is_stock_open);
        sv_ban.setChecked(is_ban_open);
        sv_settled.setChecked(is_settled_open);

        //是否有库存按钮
        sv_stock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                is_stock_open = b;
            }
        });

        //是否禁售商品按钮
        sv_ban.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                is_ban_open = b;
            }
        });

        //是否结算商品按钮
        sv_settled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                is_settled_open = b;
            }
        });

        img_tip.setOnClickListener((v) -> {
            showTipDialog();
        });

        //重置按钮
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each setChecked(false) that changes a switch fires its listener, so the fields
                // also become false. The panel stays open and onConfirm is not called.
                sv_stock.setChecked(false);
                sv_ban.setChecked(false);
                sv_settled.setChecked(false);
            }
        });

        //确定按钮
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, confirm does nothing and the panel stays open.
                if (onClickListener != null) {
                    onClickListener.onConfirm(is_stock_open, is_ban_open, is_settled_open);
                    dismiss();
                }
            }
        });

    }

    /**
     * 显示结算按钮的提示
     */
    private void showTipDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_settled_tip, null);
        LinearLayout ll_root = contentView.findViewById(R.id.ll_root);
        // A fixed width of 170 dp with wrap-content height.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                SizeUtils.dp2px(170), LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // The offsets are read at tap time, from the panel that is already laid out. Example: with
        // a row 1000 px wide, a label of 200, a switch of 120 and 20 dp as 60 px, x is
        // -1000+200+120-60 = -740. With a row 150 px high, y is 150+150/3 = 200.
        popupWindow.showAsDropDown(cb_filter, -rl_settled.getWidth() + tv_settled_label.getWidth() + sv_settled.getWidth() - SizeUtils.dp2px(20)
                , rl_settled.getHeight() + rl_settled.getHeight() / 3, Gravity.START);

        // This is the same outside-release test as the panel's, but it closes only the tip window,
        // checked against ll_root.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = ll_root.getTop();
                int y = (int) event.getY();
                int height1 = ll_root.getBottom();
                int x = (int) event.getX();
                int width1 = ll_root.getLeft();
                int width2 = ll_root.getRight();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > height1 || x < width1 || x > width2) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

    }

    private void setPopup() {
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Unlike the common spinner, the backdrop is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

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
        // On API 24+ the height is reset from the anchor's visible rect and the window's visible
        // display frame before showing. The anchor's context must be an Activity.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            Activity activity = (Activity) anchor.getContext();
            Rect windowFrame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
            int height = windowFrame.height();//获取当前可视高度
            // Because height() is bottom minus top, a frame from 60 to 1920 gives 1860. With an
            // anchor bottom of 300, the popup is 1560 high, less than frame bottom minus anchor
            // bottom by the frame's top.
            this.setHeight(height - visibleFrame.bottom);
            this.showAsDropDown(anchor, 0, 0);
        } else {
            this.showAsDropDown(anchor, 0, 0);
        }
    }

    public interface OnClickListener {
        void onConfirm(boolean is_stock_open, boolean is_ban_open, boolean is_settled_open);
    }

    /**
     * This field is public, so it can also be assigned directly instead of through the setter.
     */
    public OnClickListener onClickListener = null;

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

}
