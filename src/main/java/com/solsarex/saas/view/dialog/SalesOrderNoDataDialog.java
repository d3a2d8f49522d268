/*
 * Warns that some goods have no sales data, listing their names joined by slashes, and asks
 * whether to go on. The isCollectMoney argument switches between two modes: at checkout it asks
 * whether to continue with zero-subtotal goods and hides the extra tip and confirm views;
 * otherwise it warns that the goods will be removed, using styled text from SpanUtil. The confirm
 * button calls the PositiveListener before closing, while close and cancel only close.
 */
package com.solsarex.saas.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solsarex.saas.R;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;

public class SalesOrderNoDataDialog extends DialogFragment {
    private View returnView;
    private RoundTextView tv_confirm;
    private TextView tv_dialog_cancel, tv_message;
    /**
     * Filled from the arguments in onCreateView; initView reads it, so it has to be filled first.
     */
    private ArrayList<String> list = new ArrayList<>();
    private PositiveListener positiveListener;

    private boolean isCollectMoney;

    @Deprecated
    public SalesOrderNoDataDialog() {
    }

    /**
     * The list is stored as given and is expected to be non-null, since onCreateView adds all its
     * items.
     */
    public static SalesOrderNoDataDialog newInstance(ArrayList<String> list, boolean isCollectMoney) {
        SalesOrderNoDataDialog dialog = new SalesOrderNoDataDialog();

        Bundle args = new Bundle();
        args.putStringArrayList("list", list);
        args.putBoolean("isCollectMoney", isCollectMoney);

        dialog.setArguments(args);
        return dialog;
    }

    private void initView() {
        tv_message = returnView.findViewById(R.id.tv_message);
        tv_confirm = returnView.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_cancel = returnView.findViewById(R.id.tv_dialog_cancel);
        RelativeLayout allowChange = returnView.findViewById(R.id.rl_tip);
        TextView tvConfirm = returnView.findViewById(R.id.tv_confirm_sales);
        // At checkout the cancel button gets the bordered white shape and the tip and second
        // confirm view are hidden; otherwise both stay visible.
        tv_dialog_cancel.setBackgroundResource(isCollectMoney ? R.drawable.shape_rec_ffffff_str_1_eeeeee_r8 : R.drawable.shape_rec_e1_r4);
        allowChange.setVisibility(isCollectMoney ? View.GONE : View.VISIBLE);
        tvConfirm.setVisibility(isCollectMoney ? View.GONE : View.VISIBLE);

        // 关闭
        returnView.findViewById(R.id.iv_back).setOnClickListener(v -> setDismiss());

        // 确认
        tv_confirm.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.OnClick();
            }
            setDismiss();
        });

        // 取消
        tv_dialog_cancel.setOnClickListener(v -> setDismiss());

        // Joins the names with "/" and no trailing separator: ["A", "B", "C"] becomes "A/B/C", and
        // an empty list gives an empty string and a count of 0.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                builder.append(list.get(i));
            } else {
                builder.append(list.get(i)).append("/");
            }
        }
        if(isCollectMoney){
            tv_message.setText(String.format("%s，共%s种商品小计为0，是否确定继续收银？", builder.toString(), list.size()));
        } else {
            // The text "共" and two styles are handed to SpanUtil along with the message, which
            // contains that character right after the joined names.
            SpanUtil.setOrderNoDataTextColor(getActivity(), tv_message, builder + ",共" + list.size() + "种商品未录入销售数据，如继续销售，则这些商品将会被移除掉", "共", R.style.tvStyleOne, R.style.tvStyleTwo);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 隐藏背景

        returnView = inflater.inflate(R.layout.layout_sales_order_no_data, container);   // 布局

        Bundle bundle = getArguments();
        // Arguments are read before initView because the mode flag and the names decide the views'
        // visibility and message.
        list.addAll(bundle.getStringArrayList("list"));
        isCollectMoney = bundle.getBoolean("isCollectMoney", false);
        initView();

        return returnView;
    }


    public void setRightListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public interface PositiveListener {
        void OnClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置 dialog 宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Ninety percent of the screen width: a screen 1080 pixels wide gives a 972-pixel dialog.
        getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with state loss allowed, so showing does not throw after the host has
        // saved its state.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    private void setDismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }
}
