/*
 * Binds BoxSelectActivity's toolbar save text, box list and save button, and sets them to null on
 * unbind. The one-argument form looks them up in the decor view, so the layout must already be
 * set. Any view that is missing or of the wrong type makes findRequiredViewAsType throw.
 */
package com.solsarex.saas.module.basic.box;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class BoxSelectActivity_ViewBinding implements Unbinder {
  private BoxSelectActivity target;

  public BoxSelectActivity_ViewBinding(BoxSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoxSelectActivity_ViewBinding(BoxSelectActivity target, View source) {
    this.target = target;

    // Only toolbar_save uses the common module's R; the list and button ids are qualified with the
    // app module's R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_box_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_box_select, "field 'lv_box_select'", ListView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    BoxSelectActivity target = this.target;
    // The bindings can be cleared only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_box_select = null;
    target.bt_save = null;
  }
}
