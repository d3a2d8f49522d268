/*
 * Offers three fixed payment methods and returns the one tapped. onCreate creates the adapter in
 * inte, attaches it, sets the click listener, then fills it with loadData. A tap puts the adapter
 * item at that position under PAY_TYPE, sets result code 1 and finishes.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.stock.PaymentTypeSelectAdapter;
import com.solsarex.saas.event.account.PaymentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 交易方式
 */

public class PayTypeSelectActivity extends BaseActivity {
    @BindView(R.id.lv_payment_type_select)
    ListView lv_payment_type_select;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    private PaymentTypeSelectAdapter paymentTypeSelectAdapter;

    /**
     * nameList and idList run in parallel: index i of each makes one PaymentType, so index 2 pairs
     * the third name with id "7".
     */
    private List<String> nameList = new ArrayList<>();
    private List<String> idList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_payment_type_select;
    }

    /**
     * Must run before setAdapter, because the adapter is created here.
     */
    private void inte()
    {
        paymentTypeSelectAdapter = new PaymentTypeSelectAdapter(mContext);
        toolbar_save.setVisibility(View.GONE);
    }

    private void loadData()
    {
        nameList.add("支付宝支付");
        nameList.add("微信支付");
        nameList.add("刷卡支付");

        idList.add("1");
        idList.add("2");
        idList.add("7");

        // The loop is bounded by nameList, so idList must be at least as long or idList.get
        // throws.
        for (int i = 0; i < nameList.size(); i++) {
            PaymentType paymentType = new PaymentType();
            paymentType.setId(idList.get(i));
            paymentType.setName(nameList.get(i));
            paymentTypeSelectAdapter.add(paymentType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
        lv_payment_type_select.setAdapter(paymentTypeSelectAdapter);
        lv_payment_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // No footer or header is added, so the tapped position indexes the adapter
                // directly; the item must be Serializable for the cast.
                intent.putExtra("PAY_TYPE", (Serializable) paymentTypeSelectAdapter.getItem(position));
                setResult(1, intent);
                finish();
            }
        });
        loadData();
    }
}
