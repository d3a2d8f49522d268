/*
 * Binds the return-reason screen's toolbar text, list, reason edit text and save button into the
 * activity's fields, and nulls them on unbind. The decor-view constructor needs the activity's
 * content view to be set first, and unbind may run only once.
 */
package com.solsarex.saas.module.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;

public class ReturnReasonActivity_ViewBinding implements Unbinder {
  private ReturnReasonActivity target;

  @UiThread
  public ReturnReasonActivity_ViewBinding(ReturnReasonActivity target) {
    // Delegates with the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnReasonActivity_ViewBinding(ReturnReasonActivity target, View source) {
    this.target = target;

    // Only toolbar_save comes from com.dralelin.common.R. The list, edit text and button ids come
    // from the app's R, and any mismatch throws while binding.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // The view must be a MyListView, not just any list, or the typed lookup throws.
    target.lv_return_reason = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_return_reason, "field 'lv_return_reason'", MyListView.class);
    target.et_return_reason = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_return_reason, "field 'et_return_reason'", EditText.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnReasonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before the fields means a second unbind throws rather than clearing
    // the fields again.
    this.target = null;

    target.toolbar_save = null;
    target.lv_return_reason = null;
    target.et_return_reason = null;
    target.bt_save = null;
  }
}
