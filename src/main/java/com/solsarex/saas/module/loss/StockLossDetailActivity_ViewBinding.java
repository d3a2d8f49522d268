/*
 * Binds a StockLossDetailActivity to twenty views of its layout by resource id, storing each in
 * the matching activity field, and clears those fields again in unbind. No listeners are
 * installed, so the only state the binding holds is the target reference. unbind may be called
 * only once after the constructor has completed.
 */
package com.solsarex.saas.module.loss;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class StockLossDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there relies on this to reject a second call.
   */
  private StockLossDetailActivity target;

  /**
   * Searches from the window's decor view, so the ids must exist in the activity's whole
   * hierarchy; if the content has not been set, the required lookups throw.
   */
  public StockLossDetailActivity_ViewBinding(StockLossDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws on a missing id or a view of the wrong class, leaving earlier fields
   * assigned. Several fields use project view classes (EditTextItem, TextItem, MyListView), so the
   * layout must place those types or their subclasses at these ids.
   */
  public StockLossDetailActivity_ViewBinding(StockLossDetailActivity target, View source) {
    this.target = target;

    // Toolbar ids come from the common module's R class; all later ids come from the app's own R.
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_state, "field 'tv_state'", TextView.class);
    target.iv_revoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_revoke, "field 'iv_revoke'", ImageView.class);
    // Requested as a plain TextView, so any TextView subclass, such as an EditText, at this id
    // passes the cast.
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", TextView.class);
    target.et_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_creater, "field 'et_creater'", EditTextItem.class);
    target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    // Requested as TextItem, so the view with id tv_applicant must be a TextItem or a subclass of
    // it.
    target.tv_applicant = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_applicant, "field 'tv_applicant'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.lv_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product, "field 'lv_product'", MyListView.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.tv_check_count = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_check_count, "field 'tv_check_count'", TextView.class);
    target.cl_order_status = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.cl_order_status, "field 'cl_order_status'", ConstraintLayout.class);
    target.iv_states = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_states, "field 'iv_states'", ImageView.class);
    target.ll_select_merchant = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_select_merchant, "field 'll_select_merchant'", LinearLayout.class);
    target.tv_select_merchant = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_select_merchant, "field 'tv_select_merchant'", TextView.class);
    target.rv_pic = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
    target.tv_pic_tips = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pic_tips, "field 'tv_pic_tips'", TextView.class);
  }

  /**
   * Throws if called again, then releases the activity's view references.
   */
  @Override
  public void unbind() {
    StockLossDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field the constructor set means the activity no longer holds the views after
    // unbinding.
    target.toolbar_more = null;
    target.toolbar_save = null;
    target.tv_state = null;
    target.iv_revoke = null;
    target.et_order_no = null;
    target.et_creater = null;
    target.ti_store = null;
    target.ti_tdate = null;
    target.tv_applicant = null;
    target.et_note = null;
    target.lv_product = null;
    target.ll_tab = null;
    target.tv_sum = null;
    target.tv_check_count = null;
    target.cl_order_status = null;
    target.iv_states = null;
    target.ll_select_merchant = null;
    target.tv_select_merchant = null;
    target.rv_pic = null;
    target.tv_pic_tips = null;
  }
}
