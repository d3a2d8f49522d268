/*
 * Binds MessageCompanyNoticeActivity's toolbar_save and list fields to views in its layout, and
 * unbind clears them. A lookup throws if its view is missing or of another type. The toolbar id is
 * taken from the imported library R, and the list id from the app's R.
 */
package com.solsarex.saas.module.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class MessageCompanyNoticeActivity_ViewBinding implements Unbinder {
  private MessageCompanyNoticeActivity target;

  public MessageCompanyNoticeActivity_ViewBinding(MessageCompanyNoticeActivity target) {
    // Uses the activity's decor view as the root for both lookups, so the content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MessageCompanyNoticeActivity_ViewBinding(MessageCompanyNoticeActivity target,
      View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_message_company_notice_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_message_company_notice_home, "field 'lv_message_company_notice_home'", ListView.class);
  }

  @Override
  public void unbind() {
    MessageCompanyNoticeActivity target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_message_company_notice_home = null;
  }
}
