/*
 * Binds the five views of the search screen to the fields of a BusinessSummarySearchActivity and
 * later releases them. The bind and unbind steps follow the same pattern as the other binding
 * class, so every lookup must find its view or the constructor throws.
 */
package com.solsarex.saas.temp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class BusinessSummarySearchActivity_ViewBinding implements Unbinder {
  private BusinessSummarySearchActivity target;

  /**
   * Uses the decor view as the root, so setContentView must already have run.
   */
  public BusinessSummarySearchActivity_ViewBinding(BusinessSummarySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BusinessSummarySearchActivity_ViewBinding(BusinessSummarySearchActivity target, View source) {
    this.target = target;

    // The toolbar id comes from com.dralelin.common.R; the others come from com.solsarex.saas.R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.bt_filter = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_filter, "field 'bt_filter'", Button.class);
  }

  @Override
  public void unbind() {
    // Clears the member before the fields. Because of this, a repeated unbind() throws
    // IllegalStateException, and the activity's view fields read as null afterwards.
    BusinessSummarySearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.ti_store = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.bt_filter = null;
  }
}
