/*
 * Links AssociateUserActivity's six view fields to the views with the matching ids inside a source
 * view, and sets them back to null on unbind. The save button's id comes from
 * com.dralelin.common.R, not from the app's own R class.
 */
package com.solsarex.saas.module.store_user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solsarex.saas.R;

public class AssociateUserActivity_ViewBinding implements Unbinder {
  private AssociateUserActivity target;

  public AssociateUserActivity_ViewBinding(AssociateUserActivity target) {
    // With no source given, the whole window is searched through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AssociateUserActivity_ViewBinding(AssociateUserActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing or the view has the wrong type. The
    // quoted text names the field in that message.
    target.tvRecordEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_record_empty_view, "field 'tvRecordEmptyView'", TextView.class);
    target.userListView = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'userListView'", PullToRefreshRecyclerView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tvMatchUserCount = Utils.findRequiredViewAsType(source, R.id.tv_match_user_count, "field 'tvMatchUserCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AssociateUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the guard and throws.
    this.target = null;

    target.tvRecordEmptyView = null;
    target.userListView = null;
    target.tvCancel = null;
    target.etSearch = null;
    target.toolbar_save = null;
    target.tvMatchUserCount = null;
  }
}
