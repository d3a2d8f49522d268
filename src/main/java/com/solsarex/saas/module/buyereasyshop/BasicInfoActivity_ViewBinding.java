/*
 * Binds the two rows of BasicInfoActivity. The two-argument constructor finds each required view
 * in source, stores it in the activity's field and in a local field, and attaches a listener that
 * forwards clicks to onViewClicked. The one-argument constructor uses the window's decor view as
 * the source. unbind undoes these steps and may run only once.
 */
package com.solsarex.saas.module.buyereasyshop;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class BasicInfoActivity_ViewBinding implements Unbinder {
  private BasicInfoActivity target;

  private View rlShopInfoView;
  private View rlCollectionSettingsView;

  public BasicInfoActivity_ViewBinding(BasicInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasicInfoActivity_ViewBinding(final BasicInfoActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, findRequiredView fails with this description naming the field
    // and method.
    view = Utils.findRequiredView(source, R.id.rl_shop_info, "field 'rlShopInfo' and method 'onViewClicked'");
    target.rlShopInfo = Utils.castView(view, R.id.rl_shop_info, "field 'rlShopInfo'", RelativeLayout.class);
    // The view is kept here as well, so unbind can still clear its listener after the activity
    // field is set to null.
    rlShopInfoView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start the
    // target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collection_settings, "field 'rlCollectionSettings' and method 'onViewClicked'");
    target.rlCollectionSettings = Utils.castView(view, R.id.rl_collection_settings, "field 'rlCollectionSettings'", RelativeLayout.class);
    rlCollectionSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BasicInfoActivity target = this.target;
    // target doubles as the bound flag: it is set to null right after this check, so a second
    // unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlShopInfo = null;
    target.rlCollectionSettings = null;

    // Removing the listeners drops the views' references to these anonymous listeners, which hold
    // the activity.
    rlShopInfoView.setOnClickListener(null);
    rlShopInfoView = null;
    rlCollectionSettingsView.setOnClickListener(null);
    rlCollectionSettingsView = null;
  }
}
