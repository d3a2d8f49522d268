/*
 * Binds MessageFragment's list view from the view passed in, failing if the id is absent or not a
 * ListView. unbind nulls the field once.
 */
package com.solsarex.saas.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.lv_message_home = Utils.findRequiredViewAsType(source, R.id.lv_message_home, "field 'lv_message_home'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no list reference, so it must not touch the list again.
    target.lv_message_home = null;
  }
}
