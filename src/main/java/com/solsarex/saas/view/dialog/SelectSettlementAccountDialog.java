/*
 * Lets the user pick one settlement account from a collapsible list, then confirm or cancel. The
 * account list arrives through the arguments under "data" and fills a SelectSettAccountAdapter in
 * a vertical RecyclerView. Tapping tv_account expands or collapses that list and flips its arrow.
 * Tapping an item's name view stores the account in bean, shows its name and collapses the list.
 * Confirm passes bean to NegativeListener only after an account has been picked, cancel calls
 * PositiveListener, and both dismiss the dialog.
 */
package com.solsarex.saas.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SelectSettAccountAdapter;
import com.solsarex.saas.entity.buyer_easy_shop.CollectionSettingEntity;

import java.util.ArrayList;

public class SelectSettlementAccountDialog extends DialogFragment {
    private TextView tv_comfirm,tv_cancel,tv_account;
    private View returnView;
    private RecyclerView rv_account_list;
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    /**
     * bean is null until an item's name is tapped; it is the only state shared by the list's click
     * handler and the confirm button.
     */
    private CollectionSettingEntity.DataBean.AccountListBean bean;
    public static SelectSettlementAccountDialog newInstance(ArrayList<CollectionSettingEntity.DataBean.AccountListBean> entityList){
        SelectSettlementAccountDialog dialog = new SelectSettlementAccountDialog();
        Bundle args = new Bundle();
        // The list goes into the arguments as Parcelables so that onCreateView can read it back
        // under the same "data" key, including after the fragment is recreated.
        args.putParcelableArrayList("data", entityList);
        dialog.setArguments(args);
        return dialog;
    }


    private void init(){
        tv_comfirm = (TextView)returnView.findViewById(R.id.tv_comfirm);
        tv_cancel = returnView.findViewById(R.id.tv_cancel);
        tv_account = returnView.findViewById(R.id.tv_account);
        rv_account_list = returnView.findViewById(R.id.rv_account_list);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);        //去除默认的标题栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));  //使dialog自身背景成为透明
        returnView = inflater.inflate(R.layout.widget_dialog_select_settlement_account, container);

        init();
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no account has been picked yet, the tap still dismisses but reports nothing,
                // so the listener never receives null.
                if (negativeListener !=null && bean != null) {
                    negativeListener.OnClick(bean);
                }
                dismiss();
            }
        });

        tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility toggles between GONE and VISIBLE; the end arrow points up while the
                // list is open and down while it is closed.
                if (rv_account_list.getVisibility() == View.GONE) {
                    tv_account.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, ContextCompat.getDrawable(getContext(),R.drawable.icon_arrow_up),null);
                    rv_account_list.setVisibility(View.VISIBLE);
                } else {
                    tv_account.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, ContextCompat.getDrawable(getContext(),R.drawable.icon_arrow_down),null);
                    rv_account_list.setVisibility(View.GONE);
                }
            }
        });
        // Cancel is made visible here whatever visibility the layout gives it.
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(positiveListener != null){
                    positiveListener.OnClick();
                }
                dismiss();
            }
        });


        rv_account_list.setLayoutManager(new LinearLayoutManager(getContext()));
        SelectSettAccountAdapter adapter =
                new SelectSettAccountAdapter(getArguments().getParcelableArrayList("data"));
        rv_account_list.setAdapter(adapter);
        // Only taps on an item's tv_name view select it; taps elsewhere on the row do nothing.
        adapter.addChildClickViewIds(R.id.tv_name);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            rv_account_list.setVisibility(View.GONE);
            // position indexes the adapter's data, which is built from the argument list, so bean
            // is one of the passed accounts; picking again replaces it.
            bean = adapter.getData().get(position);
            tv_account.setText(bean.getName());
            tv_account.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, ContextCompat.getDrawable(getContext(),R.drawable.icon_arrow_down),null);
        });
        return returnView;
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dailog = super.onCreateDialog(savedInstanceState);
        return dailog;
    }


    public interface NegativeListener{
        void OnClick(CollectionSettingEntity.DataBean.AccountListBean bean);
    }

    public interface PositiveListener {
        void OnClick();
    }

    public void setNegativeListener(NegativeListener negativeListener){
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
