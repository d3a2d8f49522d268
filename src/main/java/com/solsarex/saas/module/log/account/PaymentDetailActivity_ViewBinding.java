/*
 * Binds the views of a payment detail screen into PaymentDetailActivity's fields and connects its
 * delete, save-all and save-draft buttons to one click handler. It keeps those three buttons so
 * unbind can detach them. The constructor looks up each view once under the given root. unbind
 * reverses that by nulling the fields and removing the listeners, and after it runs the instance
 * cannot be used again.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class PaymentDetailActivity_ViewBinding implements Unbinder {
  private PaymentDetailActivity target;

  private View clickView1;

  private View clickView2;

  private View clickView3;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole activity layout; the
   * content view must already be set when this is called.
   */
  public PaymentDetailActivity_ViewBinding(PaymentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentDetailActivity_ViewBinding(final PaymentDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view has another type, so a layout that drops one of these ids fails here rather than later.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tiOrder = Utils.findRequiredViewAsType(source, R.id.ti_order, "field 'tiOrder'", TextItem.class);
    target.tiOperator = Utils.findRequiredViewAsType(source, R.id.ti_operator, "field 'tiOperator'", TextItem.class);
    target.tiDate = Utils.findRequiredViewAsType(source, R.id.ti_date, "field 'tiDate'", TextItem.class);
    target.tiDealObject = Utils.findRequiredViewAsType(source, R.id.ti_deal_object, "field 'tiDealObject'", TextItem.class);
    target.tiDealUserName = Utils.findRequiredViewAsType(source, R.id.ti_deal_user_name, "field 'tiDealUserName'", TextItem.class);
    target.tiShop = Utils.findRequiredViewAsType(source, R.id.ti_shop, "field 'tiShop'", TextItem.class);
    target.rcyExpend = Utils.findRequiredViewAsType(source, R.id.rcy_expend, "field 'rcyExpend'", RecyclerView.class);
    target.etDealCompany = Utils.findRequiredViewAsType(source, R.id.et_deal_company, "field 'etDealCompany'", EditTextItem.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditTextItem.class);
    target.rcyImage = Utils.findRequiredViewAsType(source, R.id.rcy_image, "field 'rcyImage'", RecyclerView.class);
    View view;
    // The button view is kept in a field because unbind needs it to remove the listener; the local
    // variable is reused for all three buttons.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    clickView1 = view;
    // The debouncing listener filters rapid repeated taps, and each button forwards the clicked
    // view itself, which is all the shared target method gets to tell delete, save-all and
    // save-draft apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_all, "method 'onViewClicked'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_draft, "method 'onViewClicked'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentDetailActivity target = this.target;
    // A second unbind call throws instead of passing silently, and target is cleared before the
    // fields so this binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.tiOrder = null;
    target.tiOperator = null;
    target.tiDate = null;
    target.tiDealObject = null;
    target.tiDealUserName = null;
    target.tiShop = null;
    target.rcyExpend = null;
    target.etDealCompany = null;
    target.etNote = null;
    target.rcyImage = null;

    // Removing the listeners matters because each anonymous listener captured target; left in
    // place, the buttons would keep the activity reachable.
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
  }
}
