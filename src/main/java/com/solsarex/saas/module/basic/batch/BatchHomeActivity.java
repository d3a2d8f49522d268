/*
 * Shows the activity_batch_home layout with the toolbar save button hidden. onCreate only creates
 * a StockController and hides that button, so no list is loaded and no listener is set on this
 * screen.
 */
package com.solsarex.saas.module.basic.batch;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.controller.StockController;

public class BatchHomeActivity extends BaseActivity {

    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    private StockController stockController;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_batch_home;
    }

    private void inte() {
        stockController = new StockController(mContext);
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
    }
}
