/*
 * Shows a fixed list of two payment states and returns the one the user taps to the calling
 * activity. onCreate builds the adapter, hides the save label, attaches the adapter and the click
 * listener, then fills the adapter from two parallel lists. A tap puts that PaymentState into the
 * result intent under "PAY_STATE" with result code 1 and closes the screen.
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
import com.solsarex.saas.adapter.PaymentStateSelectAdapter;
import com.solsarex.saas.event.account.PaymentState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentStateSelectActivity extends BaseActivity {

    @BindView(R.id.lv_payment_state_select)
    ListView lv_payment_state_select;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    private PaymentStateSelectAdapter paymentStateSelectAdapter;
    /**
     * Entry i of idList pairs with entry i of nameList, so both lists must gain items in the same
     * order.
     */
    private List<String> idList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_payment_state_select;
    }

    /**
     * Must run before setAdapter in onCreate, because it creates the adapter attached there.
     */
    private void inte() {
        paymentStateSelectAdapter = new PaymentStateSelectAdapter(mContext);
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
        lv_payment_state_select.setAdapter(paymentStateSelectAdapter);
        lv_payment_state_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent data = new Intent();
                // The item is cast to Serializable so it can travel in the Intent as an extra.
                data.putExtra("PAY_STATE", (Serializable) paymentStateSelectAdapter.getItem(position));
                setResult(1, data);
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        idList.add("1");
        idList.add("0");
        nameList.add("支付成功");
        nameList.add("支付失败");
        // Builds two PaymentState rows in order: id "1" with the first name and id "0" with the
        // second.
        for (int i = 0; i < idList.size(); i++) {
            PaymentState payment = new PaymentState();
            payment.setId(idList.get(i));
            payment.setName(nameList.get(i));
            paymentStateSelectAdapter.add(payment);
        }

    }
}
