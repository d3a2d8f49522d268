/*
 * Binds the activity's toolbar button, search box and list fields to views found under a root
 * view, and clears them again on unbind.
 */
package com.solsarex.saas.module.log.owner;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class OwnerLogCoverActivity_ViewBinding implements Unbinder {
  private OwnerLogCoverActivity target;

  public OwnerLogCoverActivity_ViewBinding(OwnerLogCoverActivity target) {
    // The window's decor view is used as the root, so all three views must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public OwnerLogCoverActivity_ViewBinding(OwnerLogCoverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the view is missing or of another type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_owner_log_cover = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_owner_log_cover, "field 'lv_owner_log_cover'", ListView.class);
  }

  @Override
  public void unbind() {
    OwnerLogCoverActivity target = this.target;
    // A second unbind() throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_owner_log_cover = null;
  }
}
