/*
 * Shows the result of a submitted sales order: serial number, count of goods kinds and total
 * price, plus a row of follow-up actions. Most buttons pass an integer code to the OnClickListener
 * and then close the dialog, leaving the action to the caller; the home and car-service buttons
 * start activities themselves. Arguments are read in onCreateView after init has found the views,
 * and the order's fields decide whether the sign entry is shown. Width is set to 85% of the screen
 * in onStart, and show commits with state loss allowed.
 */
package com.solsarex.saas.view.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solsarex.saas.R;
import com.solsarex.saas.entity.SalesOrder;
import com.solsarex.saas.module.car_service.carNew.CarServiceHomeNewActivity;
import com.solsarex.saas.module.main.MainActivity;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;

/**
 * Describe: 提交成功提示
 */

public class SalesOrderNewsResultDialog extends DialogFragment {
    /**
     * Read once when the instance is constructed; it picks both the print button's label and
     * whether that button reports code 4 or 2.
     */
    boolean isDirectPrint = SalesSettingsUtils.Companion.isDirectPrint();

    private View returnView;
    private String number_;
    private TextView tv_number, tvCategory, tvTotalPrice, tvSignMsg;
    private OnClickListener onClickListener;

    private SalesOrder salesOrder;

    @Deprecated
    public SalesOrderNewsResultDialog() {
    }

    /**
     * Instance method that builds and returns a separate dialog carrying these arguments; the
     * receiver itself is left unchanged.
     */
    public SalesOrderNewsResultDialog newInstance(String number, int category, double totalPrice, SalesOrder data) {
        SalesOrderNewsResultDialog dialog = new SalesOrderNewsResultDialog();

        Bundle args = new Bundle();
        args.putString("BEAN", number);
        args.putInt("category", category);
        args.putDouble("totalPrice", totalPrice);

        args.putSerializable("data", data);
        dialog.setArguments(args);
        return dialog;
    }

    private void init() {
        tv_number = returnView.findViewById(R.id.tv_number);
        tvCategory = returnView.findViewById(R.id.tv_category);
        tvTotalPrice = returnView.findViewById(R.id.tv_total_price);
        TextView tvBackHome = returnView.findViewById(R.id.tv_back_home);
        TextView tvExtension = returnView.findViewById(R.id.tv_extension);
        TextView tvPrint = returnView.findViewById(R.id.tv_print);
        tvPrint.setText(isDirectPrint ? "查看详情":"打印");

        // Starts MainActivity with USER_STATE 1 but leaves the dialog open.
        tvBackHome.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("USER_STATE", 1);
            startActivity(intent);
        });


        // 关闭
        returnView.findViewById(R.id.iv_back).setOnClickListener(v -> setDismiss());

        // 继续开单
        returnView.findViewById(R.id.tv_continue_order).setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.OnClick(1);
            }
            setDismiss();
        });

       // 打印
        tvPrint.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.OnClick(isDirectPrint ? 4:2);
            }
            setDismiss();
        });

        returnView.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.OnClick(3);
            }
            setDismiss();
        });

        // 推广
        tvExtension.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.OnClick(5);
            }
            setDismiss();
        });

        // 签单
        tvSignMsg = returnView.findViewById(R.id.tv_sign_msg);
        tvSignMsg.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.OnClick(6);
            }
            setDismiss();
        });

        // Opens the car-service home directly, without notifying the listener, then closes.
        returnView.findViewById(R.id.tv_hll).setOnClickListener(v -> {
            CarServiceHomeNewActivity.Companion.start(getContext());
            setDismiss();
        });

    }

    public interface OnClickListener {
        void OnClick(int type);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置 dialog 宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On a screen 1080 pixels wide the dialog becomes 918 pixels wide, with its height
        // wrapping the content.
        getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);  // 外部点击取消
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 去除背景

        returnView = inflater.inflate(R.layout.layout_sales_order_news_result_dialog, container);   // 布局

        init();

        Bundle bundle = getArguments();
        // A missing number shows as an empty serial; the order argument is read below for the sign
        // check, so it is expected to be present.
        number_ = bundle.getString("BEAN", "");
        salesOrder = (SalesOrder) bundle.getSerializable("data");
        tv_number.setText(String.format("流水号:    %s", number_));
        tvCategory.setText(String.format("货品种类:    %s种", bundle.getInt("category")));
        tvTotalPrice.setText(String.format("总价:    %s元", NumberUtils.toStringDecimal(bundle.getDouble("totalPrice"))));

        // 判断签单
        if (!salesOrder.isSign() && "0".equals(salesOrder.getState()) && !"0".equals(salesOrder.getCustom_id()) && !TextUtils.isEmpty(salesOrder.getCustom_id()) && NumberUtils.toDouble(salesOrder.getAmount_owed()) != 0) {
            tvSignMsg.setVisibility(View.VISIBLE);
        } else {
            tvSignMsg.setVisibility(View.GONE);
        }

        return returnView;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Skips dismiss when the dialog is already gone or hidden, so a second tap or a late callback
     * does nothing.
     */
    private void setDismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }
}
