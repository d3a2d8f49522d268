/*
 * Assigns MessageAppNoticeActivity's toolbar_save and list fields from its layout, and unbind
 * nulls them again. Each lookup throws when the view is missing or of another type. The toolbar id
 * comes from the imported library R.
 */
package com.solsarex.saas.module.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class MessageAppNoticeActivity_ViewBinding implements Unbinder {
  private MessageAppNoticeActivity target;

  public MessageAppNoticeActivity_ViewBinding(MessageAppNoticeActivity target) {
    // The window's decor view serves as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MessageAppNoticeActivity_ViewBinding(MessageAppNoticeActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_message_app_notice_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_message_app_notice_home, "field 'lv_message_app_notice_home'", ListView.class);
  }

  @Override
  public void unbind() {
    MessageAppNoticeActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_message_app_notice_home = null;
  }
}
