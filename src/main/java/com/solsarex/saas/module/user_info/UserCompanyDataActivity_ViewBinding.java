/*
 * Binds UserCompanyDataActivity's toolbar and profile views from the layout. Taps on the logo and
 * the four text rows go to its onClick through debouncing listeners. Each clickable view is kept
 * in its own field so unbind can detach its listener; unbind also clears every bound field and may
 * be called only once.
 */
package com.solsarex.saas.module.user_info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.CircleImageView;

public class UserCompanyDataActivity_ViewBinding implements Unbinder {
  private UserCompanyDataActivity target;

  /**
   * Logo view, kept so unbind can remove its listener.
   */
  private View view7f0a0519;

  /**
   * Name row, kept so unbind can remove its listener.
   */
  private View view7f0a1aa4;

  /**
   * Phone row, kept so unbind can remove its listener.
   */
  private View view7f0a1aa5;

  /**
   * Area row, kept so unbind can remove its listener.
   */
  private View view7f0a1aa3;

  /**
   * Address row, kept so unbind can remove its listener.
   */
  private View view7f0a1aa2;

  public UserCompanyDataActivity_ViewBinding(UserCompanyDataActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UserCompanyDataActivity_ViewBinding(final UserCompanyDataActivity target, View source) {
    this.target = target;

    View view;
    // toolbar_back and toolbar_save are bound without a click listener. toolbar_save's id comes
    // from the imported common R and the rest come from the app's R.
    target.toolbar_back = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // Required lookup: a missing view throws with this description, which names the field and the
    // method.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.iv_user_company_icon, "field 'iv_user_company_icon' and method 'onClick'");
    target.iv_user_company_icon = Utils.castView(view, com.solsarex.saas.R.id.iv_user_company_icon, "field 'iv_user_company_icon'", CircleImageView.class);
    view7f0a0519 = view;
    // The debouncing listener ignores further taps until the current one has been dispatched, then
    // forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_user_company_name, "field 'tv_user_company_name' and method 'onClick'");
    target.tv_user_company_name = Utils.castView(view, com.solsarex.saas.R.id.tv_user_company_name, "field 'tv_user_company_name'", TextItem.class);
    view7f0a1aa4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_user_company_tel, "field 'tv_user_company_tel' and method 'onClick'");
    target.tv_user_company_tel = Utils.castView(view, com.solsarex.saas.R.id.tv_user_company_tel, "field 'tv_user_company_tel'", TextItem.class);
    view7f0a1aa5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_user_company_area, "field 'tv_user_company_area' and method 'onClick'");
    target.tv_user_company_area = Utils.castView(view, com.solsarex.saas.R.id.tv_user_company_area, "field 'tv_user_company_area'", TextItem.class);
    view7f0a1aa3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_user_company_address, "field 'tv_user_company_address' and method 'onClick'");
    target.tv_user_company_address = Utils.castView(view, com.solsarex.saas.R.id.tv_user_company_address, "field 'tv_user_company_address'", TextItem.class);
    view7f0a1aa2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserCompanyDataActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_save = null;
    target.iv_user_company_icon = null;
    target.tv_user_company_name = null;
    target.tv_user_company_tel = null;
    target.tv_user_company_area = null;
    target.tv_user_company_address = null;

    // Detaches every listener so the views no longer call into the activity.
    view7f0a0519.setOnClickListener(null);
    view7f0a0519 = null;
    view7f0a1aa4.setOnClickListener(null);
    view7f0a1aa4 = null;
    view7f0a1aa5.setOnClickListener(null);
    view7f0a1aa5 = null;
    view7f0a1aa3.setOnClickListener(null);
    view7f0a1aa3 = null;
    view7f0a1aa2.setOnClickListener(null);
    view7f0a1aa2 = null;
  }
}
