/*
 * Connects GoodsAttributesActivity's radio group and its four radio buttons to the activity's
 * fields. Clicks on the four buttons all go to onViewClicked(View), which tells them apart by id.
 * Each button is also kept in a private field so unbind can detach its listener. unbind nulls
 * every field and must be called only once; a second call throws IllegalStateException.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class GoodsAttributesActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null once unbind has run.
   */
  private GoodsAttributesActivity target;

  /**
   * Keeps the rb_all view for unbind. The next three fields hold rb_hot_cakes, rb_pre_sale and
   * rb_default, in that order.
   */
  private View view7f0b0750;

  private View view7f0b0759;

  private View view7f0b075f;

  private View view7f0b0753;

  public GoodsAttributesActivity_ViewBinding(GoodsAttributesActivity target) {
    // Uses the window decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsAttributesActivity_ViewBinding(final GoodsAttributesActivity target, View source) {
    this.target = target;

    View view;
    // The RadioGroup is only looked up, with no click listener. Its buttons receive the clicks
    // individually.
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // Throws if rb_all is missing, and castView throws if it is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.rb_all, "field 'rbAll' and method 'onViewClicked'");
    target.rbAll = Utils.castView(view, R.id.rb_all, "field 'rbAll'", RadioButton.class);
    view7f0b0750 = view;
    // The debounced listener forwards the clicked view, so onViewClicked can read its id to pick
    // the attribute code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_hot_cakes, "field 'rbHotCakes' and method 'onViewClicked'");
    target.rbHotCakes = Utils.castView(view, R.id.rb_hot_cakes, "field 'rbHotCakes'", RadioButton.class);
    view7f0b0759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_pre_sale, "field 'rbPreSale' and method 'onViewClicked'");
    target.rbPreSale = Utils.castView(view, R.id.rb_pre_sale, "field 'rbPreSale'", RadioButton.class);
    view7f0b075f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_default, "field 'rbDefault' and method 'onViewClicked'");
    target.rbDefault = Utils.castView(view, R.id.rb_default, "field 'rbDefault'", RadioButton.class);
    view7f0b0753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsAttributesActivity target = this.target;
    // Guards against a repeated unbind; target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg = null;
    target.rbAll = null;
    target.rbHotCakes = null;
    target.rbPreSale = null;
    target.rbDefault = null;

    // Clearing the listeners removes the anonymous classes that still refer to the activity.
    view7f0b0750.setOnClickListener(null);
    view7f0b0750 = null;
    view7f0b0759.setOnClickListener(null);
    view7f0b0759 = null;
    view7f0b075f.setOnClickListener(null);
    view7f0b075f = null;
    view7f0b0753.setOnClickListener(null);
    view7f0b0753 = null;
  }
}
