/*
 * Connects UserBindActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, stores it in the matching activity field, and gives the agree and
 * reject views click listeners that forward to onClick; unbind undoes all of this, once.
 */
package com.solsarex.saas.module.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class UserBindActivity_ViewBinding implements Unbinder {
  private UserBindActivity target;

  /**
   * Kept so unbind can detach the click listeners after the activity's own fields are nulled.
   */
  private View viewAgree;
  private View viewReject;

  public UserBindActivity_ViewBinding(UserBindActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UserBindActivity_ViewBinding(final UserBindActivity target, View source) {
    this.target = target;

    View view;
    // This id comes from com.dralelin.common.R, the R imported here. The others name
    // com.solsarex.saas.R explicitly. A missing view or wrong type throws.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_user_bind_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_user_bind_state, "field 'tv_user_bind_state'", TextView.class);
    target.ti_company_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_company_name, "field 'ti_company_name'", TextItem.class);
    target.ti_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_phone, "field 'ti_phone'", TextItem.class);
    target.ti_role = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_role, "field 'ti_role'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.ll_user_bind = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_user_bind, "field 'll_user_bind'", LinearLayout.class);
    // Looked up as a plain View first so the same instance can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_user_bind_agree, "field 'tv_user_bind_agree' and method 'onClick'");
    target.tv_user_bind_agree = Utils.castView(view, com.solsarex.saas.R.id.tv_user_bind_agree, "field 'tv_user_bind_agree'", TextView.class);
    viewAgree = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two
    // confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_user_bind_reject, "field 'tv_user_bind_reject' and method 'onClick'");
    target.tv_user_bind_reject = Utils.castView(view, com.solsarex.saas.R.id.tv_user_bind_reject, "field 'tv_user_bind_reject'", TextView.class);
    viewReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserBindActivity target = this.target;
    // A second unbind throws, since target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.toolbar_save = null;
    target.tv_user_bind_state = null;
    target.ti_company_name = null;
    target.ti_phone = null;
    target.ti_role = null;
    target.ti_shop = null;
    target.ll_user_bind = null;
    target.tv_user_bind_agree = null;
    target.tv_user_bind_reject = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewReject.setOnClickListener(null);
    viewReject = null;
  }
}
