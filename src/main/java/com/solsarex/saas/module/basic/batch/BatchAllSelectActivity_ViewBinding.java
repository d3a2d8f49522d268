/*
 * Binds the four views that BatchAllSelectActivity marks with @BindView by looking them up under a
 * root view, and clears those fields again on unbind. The one-argument constructor uses the
 * activity window's decor view as that root, so the layout must already be set.
 */
package com.solsarex.saas.module.basic.batch;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class BatchAllSelectActivity_ViewBinding implements Unbinder {
  private BatchAllSelectActivity target;

  @UiThread
  public BatchAllSelectActivity_ViewBinding(BatchAllSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatchAllSelectActivity_ViewBinding(BatchAllSelectActivity target, View source) {
    this.target = target;

    // toolbar_save is found by the id from the imported common R, and the other three by the app
    // module's R; ButterKnife throws an IllegalStateException if a view is missing or of another
    // type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'editSearch'", EditText.class);
    target.tv_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_search, "field 'tv_search'", TextView.class);
    target.rcyAll = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_all, "field 'rcyAll'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatchAllSelectActivity target = this.target;
    // A binding can be cleared only once: target is set to null below, so a second unbind call
    // lands here and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar_save = null;
    target.editSearch = null;
    target.tv_search = null;
    target.rcyAll = null;
  }
}
