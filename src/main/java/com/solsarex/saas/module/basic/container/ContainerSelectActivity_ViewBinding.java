/*
 * Binds the toolbar save text, the search box and the container list of ContainerSelectActivity by
 * id, and nulls them on unbind.
 */
package com.solsarex.saas.module.basic.container;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class ContainerSelectActivity_ViewBinding implements Unbinder {
  private ContainerSelectActivity target;

  public ContainerSelectActivity_ViewBinding(ContainerSelectActivity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  public ContainerSelectActivity_ViewBinding(ContainerSelectActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // Each lookup throws if the view is absent or not of the stated type, so the layout must hold
    // all three.
    target.et_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_search, "field 'et_search'", EditText.class);
    target.lv_container_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_container_select, "field 'lv_container_select'", ListView.class);
  }

  @Override
  public void unbind() {
    ContainerSelectActivity target = this.target;
    // Clearing target before nulling the fields means a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_search = null;
    target.lv_container_select = null;
  }
}
