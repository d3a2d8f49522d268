/*
 * Offers three document-type choices and returns the chosen name and id with result code 1, then
 * closes. Each row sets the same two extras. "SELL_TYPE_NAME" carries the label, and
 * "SELL_TYPE_ID" carries an empty string for all types, "1" for sales orders or "2" for sales
 * returns.
 */
package com.solsarex.saas.module.basic.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class SellTypeActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_all)
    TextItem tvAll;
    @BindView(R.id.tv_sell_order)
    TextItem tvSellOrder;
    @BindView(R.id.tv_return_order)
    TextItem tvReturnOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        toolbar_title.setText("单据类型");
        tvAll.setIvRightGone();
        tvSellOrder.setIvRightGone();
        tvReturnOrder.setIvRightGone();

        // Each handler finishes right after setResult, so one tap both answers the caller and
        // closes the screen.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("SELL_TYPE_NAME", "全部");
                // The "all" choice sends an empty id rather than leaving the extra out, so the
                // receiver finds both keys in every case.
                intent.putExtra("SELL_TYPE_ID", "");
                setResult(1, intent);
                finish();
            }
        });
        tvSellOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("SELL_TYPE_NAME", "销售单");
                intent.putExtra("SELL_TYPE_ID", "1");
                setResult(1, intent);
                finish();
            }
        });
        tvReturnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("SELL_TYPE_NAME", "销售退货单");
                intent.putExtra("SELL_TYPE_ID", "2");
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_type;
    }
}
