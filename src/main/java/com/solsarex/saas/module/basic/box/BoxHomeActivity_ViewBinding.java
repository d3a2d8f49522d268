/*
 * Binds BoxHomeActivity's toolbar save text and swipe list to their views, and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view, so it must run after
 * the content view is set. A missing view, or one of the wrong type, makes findRequiredViewAsType
 * throw.
 */
package com.solsarex.saas.module.basic.box;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class BoxHomeActivity_ViewBinding implements Unbinder {
  private BoxHomeActivity target;

  public BoxHomeActivity_ViewBinding(BoxHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoxHomeActivity_ViewBinding(BoxHomeActivity target, View source) {
    this.target = target;

    // toolbar_save is looked up in the common module's R imported above, while lv_box_home is in
    // the app module's R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_box_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_box_home, "field 'lv_box_home'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    BoxHomeActivity target = this.target;
    // unbind works only once; the target is dropped first, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_box_home = null;
  }
}
