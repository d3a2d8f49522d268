/*
 * Binds the toolbar save text and the container list of ContainerSelectActivity_2 by id, and
 * clears both fields on unbind, which may run only once.
 */
package com.solsarex.saas.module.basic.container;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class ContainerSelectActivity_2_ViewBinding implements Unbinder {
  private ContainerSelectActivity_2 target;

  public ContainerSelectActivity_2_ViewBinding(ContainerSelectActivity_2 target) {
    // Looks views up in the window's decor view, so the whole layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ContainerSelectActivity_2_ViewBinding(ContainerSelectActivity_2 target, View source) {
    this.target = target;

    // The toolbar id comes from the common R import and the list id from the app's R; a missing
    // view throws.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_container_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_container_select, "field 'lv_container_select'", ListView.class);
  }

  @Override
  public void unbind() {
    ContainerSelectActivity_2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_container_select = null;
  }
}
