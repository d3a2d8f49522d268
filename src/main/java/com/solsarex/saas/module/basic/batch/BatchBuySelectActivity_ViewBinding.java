/*
 * Looks up the three views that BatchBuySelectActivity marks with @BindView under a root view and
 * stores them in its fields. unbind sets those fields back to null. The one-argument constructor
 * takes the activity window's decor view as the root, so the content view must be set before it
 * runs.
 */
package com.solsarex.saas.module.basic.batch;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class BatchBuySelectActivity_ViewBinding implements Unbinder {
  private BatchBuySelectActivity target;

  @UiThread
  public BatchBuySelectActivity_ViewBinding(BatchBuySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatchBuySelectActivity_ViewBinding(BatchBuySelectActivity target, View source) {
    this.target = target;

    // The toolbar button id comes from the imported common R, while the search box and list ids
    // come from the app module's R; a missing view or one of another type throws.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_batch_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_batch_home, "field 'lv_batch_home'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatchBuySelectActivity target = this.target;
    // target becomes null on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_batch_home = null;
  }
}
