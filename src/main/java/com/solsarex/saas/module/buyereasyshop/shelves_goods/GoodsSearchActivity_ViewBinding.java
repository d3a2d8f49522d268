/*
 * Butter Knife binding for GoodsSearchActivity. It finds six views under a root view and stores
 * them in the activity's fields. The two pickers' rows and the search button get debounced
 * listeners that call onViewClicked. The title, attribute label and keyword field are only stored.
 * unbind clears every field and detaches the three listeners, and it may run only once. A missing
 * id makes findRequiredView throw during construction.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class GoodsSearchActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes a repeated unbind throw.
   */
  private GoodsSearchActivity target;

  /**
   * This field and the next two hold the clickable views, so unbind can still reach them to remove
   * their listeners.
   */
  private View view7f0a0bca;

  private View view7f0a0bac;

  private View view7f0a00c0;

  @UiThread
  public GoodsSearchActivity_ViewBinding(GoodsSearchActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsSearchActivity_ViewBinding(final GoodsSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_classify, "field 'rlClassify' and method 'onViewClicked'");
    target.rlClassify = Utils.castView(view, R.id.rl_classify, "field 'rlClassify'", RelativeLayout.class);
    view7f0a0bca = view;
    // Each debounced listener forwards the clicked view to onViewClicked, which switches on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_attributes, "field 'rlAttributes' and method 'onViewClicked'");
    target.rlAttributes = Utils.castView(view, R.id.rl_attributes, "field 'rlAttributes'", RelativeLayout.class);
    view7f0a0bac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onViewClicked'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    view7f0a00c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views only need lookup and casting. No listener is attached to them.
    target.tvMarketAttr = Utils.findRequiredViewAsType(source, R.id.tv_market_attr, "field 'tvMarketAttr'", TextView.class);
    target.etGoodsName = Utils.findRequiredViewAsType(source, R.id.et_goods_name, "field 'etGoodsName'", EditText.class);
    target.tvGoodsClassify = Utils.findRequiredViewAsType(source, R.id.tv_goods_classify, "field 'tvGoodsClassify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSearchActivity target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlClassify = null;
    target.rlAttributes = null;
    target.btnAction = null;
    target.tvMarketAttr = null;
    target.etGoodsName = null;
    target.tvGoodsClassify = null;

    // Detaching the listeners keeps later clicks from reaching the activity after its fields are
    // nulled.
    view7f0a0bca.setOnClickListener(null);
    view7f0a0bca = null;
    view7f0a0bac.setOnClickListener(null);
    view7f0a0bac = null;
    view7f0a00c0.setOnClickListener(null);
    view7f0a00c0 = null;
  }
}
