/*
 * Wires UserFragment's list and service area to views under a given root, throwing if either id is
 * missing, and nulls both on unbind. A second unbind throws because target is cleared first.
 */
package com.solsarex.saas.module.main;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    target.lvMineHome = Utils.findRequiredViewAsType(source, R.id.lv_mine_home, "field 'lvMineHome'", ListView.class);
    target.ll_service = Utils.findRequiredView(source, R.id.ll_service, "field 'll_service'");
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMineHome = null;
    target.ll_service = null;
  }
}
