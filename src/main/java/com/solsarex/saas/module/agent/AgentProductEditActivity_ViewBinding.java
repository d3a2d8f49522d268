/*
 * Assigns AgentProductEditActivity's view fields from its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * under the given source view, and fails if a view is missing or has another class. unbind nulls
 * every field and may run only once.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.roundview.RoundTextView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

/** ButterKnife binding of AgentProductEditActivity's @BindView fields (ButterKnife.bind in BaseActivity finds it by name). */
public class AgentProductEditActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null marks the bindings as cleared.
   */
  private AgentProductEditActivity target;

  public AgentProductEditActivity_ViewBinding(AgentProductEditActivity target) {
    // The decor view is the window root, so every view of the content layout is found under it.
    this(target, target.getWindow().getDecorView());
  }

  public AgentProductEditActivity_ViewBinding(AgentProductEditActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or the view has
    // another class.
    target.etSourceCode = Utils.findRequiredViewAsType(source, R.id.et_source_code, "field 'etSourceCode'", TextView.class);
    target.et_package = Utils.findRequiredViewAsType(source, R.id.et_package, "field 'et_package'", EditTextItem.class);
    target.et_weight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'et_weight'", EditTextItem.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditTextItem.class);
    target.ti_owner_commission = Utils.findRequiredViewAsType(source, R.id.ti_owner_commission, "field 'ti_owner_commission'", TextItem.class);
    target.ti_sell_commission = Utils.findRequiredViewAsType(source, R.id.ti_sell_commission, "field 'ti_sell_commission'", TextItem.class);
    // This id comes from the common module's R, not from the app's.
    target.toolbar_save = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
    target.tvGoodsFixed = Utils.findRequiredViewAsType(source, R.id.tv_goods_fixed, "field 'tvGoodsFixed'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    AgentProductEditActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so the binding no longer keeps the activity reachable.
    this.target = null;

    target.etSourceCode = null;
    target.et_package = null;
    target.et_weight = null;
    target.et_price = null;
    target.ti_owner_commission = null;
    target.ti_sell_commission = null;
    target.toolbar_save = null;
    target.tv_name = null;
    target.iv_pic = null;
    target.bt_save = null;
    target.tvGoodsFixed = null;
  }
}
