/*
 * Shows four batch category rows. Tapping any row returns a display name in BATCH_TYPE_NAME and a
 * code in BATCH_TYPE_ID with result code 1, then closes. The codes are "全部" → "0", "自营非批" → "1",
 * "自营批" → "2" and "代卖" → "3".
 */
package com.solsarex.saas.module.basic.batch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * 批次类别查询
 */

public class BatchTypeActivity extends BaseActivity {

    @BindView(R.id.tv_all)
    TextItem tvAll;
    @BindView(R.id.tv_self_no_batch)
    TextItem tvSelfNoBatch;
    @BindView(R.id.tv_self_batch)
    TextItem tvSelfBatch;
    @BindView(R.id.tv_agent)
    TextItem tvAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TextItem fields are read here, so they must already be bound when onCreate reaches
        // this call.
        initView();
    }

    private void initView() {
        // All four handlers differ only in the name and code pair they return; the caller is
        // expected to read both extras.
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("BATCH_TYPE_NAME", "全部");
                intent.putExtra("BATCH_TYPE_ID", "0");
                setResult(1, intent);
                finish();
            }
        });

        tvSelfNoBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("BATCH_TYPE_NAME", "自营非批");
                intent.putExtra("BATCH_TYPE_ID", "1");
                setResult(1, intent);
                finish();
            }
        });

        tvSelfBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("BATCH_TYPE_NAME", "自营批");
                intent.putExtra("BATCH_TYPE_ID", "2");
                setResult(1, intent);
                finish();
            }
        });

        tvAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("BATCH_TYPE_NAME", "代卖");
                // Code "3" matches the BATCH_TYPE that BatchSummaryActivity returns for a picked
                // container.
                intent.putExtra("BATCH_TYPE_ID", "3");
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_batch_type;
    }

}
