/*
 * Lets the user edit or clear an owed-amount range and returns it as a SupplierHomeSearch,
 * starting from the one passed in the intent. The filter lives in one field that both button
 * handlers read and write.
 */
package com.solsarex.saas.module.log.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.event.SupplierHomeSearch;

public class SupplierLogCoverSearchActivity extends BaseActivity {
  @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;

  @BindView(R.id.et_owe_min) EditText et_owe_min;
  @BindView(R.id.et_owe_max) EditText et_owe_max;

  @BindView(R.id.bt_clear) Button bt_clear;
  @BindView(R.id.bt_search) Button bt_search;

  private SupplierHomeSearch search;

  private void init() {
    search = (SupplierHomeSearch) getIntent().getSerializableExtra("SEARCH");
    // With no incoming filter a fresh one is made, so neither button handler sees a null search.
    if (search != null) {
      et_owe_min.setText(search.getMin_owed());
      et_owe_max.setText(search.getMax_owed());
    } else {
      search = new SupplierHomeSearch();
    }

    bt_clear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        et_owe_min.setText("");
        et_owe_max.setText("");
        // Clear only resets the form and the filter; nothing goes back to the caller until Search
        // is pressed.
        search.setMin_owed(null);
        search.setMax_owed(null);
      }
    });

    bt_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Blank fields become null, so an empty box means no bound; the text is stored as typed,
        // not parsed as a number.
        if (!TextUtils.isEmpty(et_owe_min.getText().toString())) search.setMin_owed(et_owe_min.getText().toString());
        else search.setMin_owed(null);
        if (!TextUtils.isEmpty(et_owe_max.getText().toString())) search.setMax_owed(et_owe_max.getText().toString());
        else search.setMax_owed(null);
        Intent intent = new Intent();
        intent.putExtra("SEARCH", search);
        // The result code is 1, and the filter goes back under the same "SEARCH" key it came in
        // with.
        setResult(1, intent);
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
    toolbar_save.setVisibility(View.GONE);
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_supplier_log_cover_search;
  }
}
