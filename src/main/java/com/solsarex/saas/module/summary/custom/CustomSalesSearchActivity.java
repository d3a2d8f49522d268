/*
 * Search screen opened by CustomSalesActivity. It shows the HINT extra as the keyword field's
 * hint. When tv_search is tapped, it returns the entered text under KEY_WORD with result code 1
 * and closes, and those are the key and code the caller's onActivityResult checks. The toolbar
 * save button is hidden, so searching starts only from tv_search.
 */
package com.solsarex.saas.module.summary.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.EditTextItem;

public class CustomSalesSearchActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_keyword)
    EditTextItem et_keyword;
    @BindView(R.id.tv_search)
    TextView tv_search;
    private String hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        toolbar_save.setVisibility(View.GONE);
    }

    private void init() {
        hint = getIntent().getStringExtra("HINT");
        et_keyword.setHint(hint);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("KEY_WORD", et_keyword.getContent());
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_buy_sell_scale_search;
    }
}
