/*
 * Displays the activity_supplier_log_detail layout and adds no behaviour beyond BaseActivity.
 */
package com.solsarex.saas.module.log.supplier;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;

public class SupplierLogHomeActivity extends BaseActivity {
  @Override
  public int getLayoutResource() {
    return R.layout.activity_supplier_log_detail;
  }
}
