/*
 * Connects BuySummaryProductActivity's four annotated view fields to views in its layout, and
 * releases them again on unbind.
 */
package com.solsarex.saas.module.summary.buy;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class BuySummaryProductActivity_ViewBinding implements Unbinder {
  private BuySummaryProductActivity target;

  public BuySummaryProductActivity_ViewBinding(BuySummaryProductActivity target) {
    // With no explicit root, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BuySummaryProductActivity_ViewBinding(BuySummaryProductActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the layout and the fields must stay in step.
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.lv_product_detail = Utils.findRequiredViewAsType(source, R.id.lv_product_detail, "field 'lv_product_detail'", ListView.class);
  }

  @Override
  public void unbind() {
    BuySummaryProductActivity target = this.target;
    // unbind works once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.tv_title = null;
    target.tv_search = null;
    target.lv_product_detail = null;
  }
}
