/*
 * Shows a full-screen, transparent bottom sheet of order action buttons and reports the chosen
 * action to a listener as one of the Constant.ORDER_STATE_* strings. The caller builds it, calls
 * setActions to choose which of the nine buttons appear, registers a listener and calls show.
 * Every button shares the single onClick handler, which maps the view id to its state string,
 * forwards it and then closes the popup. A touch released outside popup_layout also closes it.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solsarex.saas.R;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.util.ClickUtils;

import java.util.List;

public class SaleOperatePop extends PopupWindow implements View.OnClickListener{

    private Context mContext;

    private View menuView;

    private Button btnSave;

    private Button btnModify;

    private Button btnRevoke;

    private Button btnDelete;

    private Button btnReturn;

    private Button btnDefault;

    private Button btnPre;

    private Button btnDaft;

    private Button btnScanPay;

    private LinearLayout popup_layout;

    /**
     * Receives the state string of the tapped button; while it is null, clicks are ignored and the
     * popup stays open.
     */
    private OnClickListener listener;

    public SaleOperatePop(Context context) {
        this.mContext = context;
        initWidget();
        setPopup();
    }

    private void initWidget() {
        // Inflated with a null parent, so the root's layout_ attributes do not apply and the
        // window size comes from setPopup.
        menuView = LayoutInflater.from(mContext).inflate(R.layout.layout_sale_operate_pop, null);

        popup_layout = (LinearLayout) menuView.findViewById(R.id.popup_layout);
        btnSave = menuView.findViewById(R.id.btn_save);
        btnModify  = menuView.findViewById(R.id.btn_modify);
        btnRevoke = menuView.findViewById(R.id.btn_revoke);
        btnDelete = menuView.findViewById(R.id.btn_delete);
        btnReturn = menuView.findViewById(R.id.btn_return);
        btnDefault = menuView.findViewById(R.id.btn_default);
        btnPre = menuView.findViewById(R.id.btn_pre);
        btnDaft = menuView.findViewById(R.id.btn_daft);
        btnScanPay = menuView.findViewById(R.id.btn_scan_pay);

        // All buttons route to this class's onClick, which tells them apart by view id.
        btnSave.setOnClickListener(this);
        btnModify.setOnClickListener(this);
        btnRevoke.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        btnScanPay.setOnClickListener(this);
        btnDefault.setOnClickListener(this);
        btnPre.setOnClickListener(this);
        btnDaft.setOnClickListener(this);
    }

    private void setPopup() {
        this.setContentView(menuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A fully transparent background leaves the screen behind undimmed, yet the full-screen
        // root still catches touches outside popup_layout.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        menuView.setOnTouchListener((v, event) -> {
            // The touch point and popup_layout's bounds share a coordinate space only while
            // popup_layout is a direct child of menuView. With top 1500 and bottom 2200, a release
            // at y 1000 dismisses the popup.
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
            // Consuming every touch lets the ACTION_UP arrive and keeps touches from reaching the
            // screen behind.
            return true;
        });
    }

    /**
     * A button is visible exactly when its state string is in actions: a list holding
     * ORDER_STATE_SAVE and ORDER_STATE_DELETE shows only the save and delete buttons. actions must
     * not be null. Until this is called, each button keeps the visibility set in the layout.
     */
    public void setActions(List<String> actions) {
        btnSave.setVisibility(actions.contains(Constant.ORDER_STATE_SAVE) ? View.VISIBLE : View.GONE);
        btnModify.setVisibility(actions.contains(Constant.ORDER_STATE_MODIFY) ? View.VISIBLE : View.GONE);
        btnRevoke.setVisibility(actions.contains(Constant.ORDER_STATE_REVOKE) ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(actions.contains(Constant.ORDER_STATE_DELETE) ? View.VISIBLE : View.GONE);
        btnReturn.setVisibility(actions.contains(Constant.ORDER_STATE_RETURN) ? View.VISIBLE : View.GONE);
        btnDefault.setVisibility(actions.contains(Constant.ORDER_STATE_DEFAULT) ? View.VISIBLE : View.GONE);
        btnPre.setVisibility(actions.contains(Constant.ORDER_STATE_PREPARE) ? View.VISIBLE : View.GONE);
        btnDaft.setVisibility(actions.contains(Constant.ORDER_STATE_DRAFT) ? View.VISIBLE : View.GONE);
        // The condition is negated but gives the same result as the lines above: the button shows
        // only when ORDER_STATE_ONLINE_PAY is listed.
        btnScanPay.setVisibility(!actions.contains(Constant.ORDER_STATE_ONLINE_PAY) ? View.GONE : View.VISIBLE);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click returns before the dismiss at the end, so the popup stays
        // open.
        if (listener == null) {
            return;
        }
        // A repeat tap on the same id that ClickUtils judges too fast is dropped the same way: the
        // listener is not called again and the popup stays open.
        if (ClickUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        // An id that matches no case forwards nothing but still reaches the dismiss below.
        switch (v.getId()) {
            case R.id.btn_save: // 保存提交
                listener.OnClick(Constant.ORDER_STATE_SAVE);
                break;
            case R.id.btn_modify: // 修改提交
                listener.OnClick(Constant.ORDER_STATE_MODIFY);
                break;
            case R.id.btn_revoke: // 撤回提交
                listener.OnClick(Constant.ORDER_STATE_REVOKE);
                break;
            case R.id.btn_delete:  // 删除
                listener.OnClick(Constant.ORDER_STATE_DELETE);
                break;
            case R.id.btn_return: // 退货
                listener.OnClick(Constant.ORDER_STATE_RETURN);
                break;
            case R.id.btn_scan_pay: // 扫码支付
                listener.OnClick(Constant.ORDER_STATE_ONLINE_PAY);
                break;
            case R.id.btn_default: // 缺省
                listener.OnClick(Constant.ORDER_STATE_DEFAULT);
                break;
            case R.id.btn_pre: // 预备
                listener.OnClick(Constant.ORDER_STATE_PREPARE);
                break;
            case R.id.btn_daft: // 草稿
                listener.OnClick(Constant.ORDER_STATE_DRAFT);
                break;
        }
        // Dismiss runs after the listener call, so the listener sees the popup still showing. If
        // the listener already closed it, the isShowing check skips the dismiss.
        if (isShowing()) {
            dismiss();
        }
    }


    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The caller implements this; state is one of the Constant.ORDER_STATE_* values matched in
     * onClick.
     */
    public interface OnClickListener {
        void OnClick(String state);
    }
}
