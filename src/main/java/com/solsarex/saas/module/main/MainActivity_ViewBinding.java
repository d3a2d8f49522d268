/*
 * Wires MainActivity's view fields, including a list of five radio buttons, to views under a root,
 * and clears them on unbind. The one-argument constructor searches the activity's whole decor
 * view, while the two-argument one accepts any root. Each lookup is required, so a missing id or a
 * view of the wrong type stops binding with an exception naming the field. A second unbind throws.
 */
package com.solsarex.saas.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to detect a repeated unbind.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so call it only after the activity's content view
    // is set; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
    target.iv_company_icon = Utils.findRequiredViewAsType(source, R.id.iv_company_icon, "field 'iv_company_icon'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    target.tv_company_name = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
    target.iv_version_status = Utils.findRequiredViewAsType(source, R.id.iv_version_status, "field 'iv_version_status'", ImageView.class);
    target.tv_probation_flag = Utils.findRequiredViewAsType(source, R.id.tv_probation_flag, "field 'tv_probation_flag'", TextView.class);
    target.ll_version_detail = Utils.findRequiredViewAsType(source, R.id.ll_version_detail, "field 'll_version_detail'", LinearLayout.class);
    target.tv_expire_tip = Utils.findRequiredViewAsType(source, R.id.tv_expire_tip, "field 'tv_expire_tip'", TextView.class);
    target.tv_about_me = Utils.findRequiredViewAsType(source, R.id.tv_about_me, "field 'tv_about_me'", TextView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    // rb_app is bound both here and inside mRadioList, so rbApp and the list's second entry are
    // the same view. rb_data_center is shared the same way with the fourth entry.
    target.rbApp = Utils.findRequiredViewAsType(source, R.id.rb_app, "field 'rbApp'", RadioButton.class);
    target.rl_service = Utils.findRequiredViewAsType(source, R.id.rl_service, "field 'rl_service'", RelativeLayout.class);
    target.tv_service_tip = Utils.findRequiredViewAsType(source, R.id.tv_service_tip, "field 'tv_service_tip'", TextView.class);
    target.rbDataCenter = Utils.findRequiredViewAsType(source, R.id.rb_data_center, "field 'rbDataCenter'", RadioButton.class);
    // Lookups run in argument order, so the list holds home, app, service, data center and mine at
    // indexes 0 to 4. listFilteringNull drops nulls, though required lookups throw rather than
    // return one.
    target.mRadioList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'mRadioList'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rb_app, "field 'mRadioList'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rb_service, "field 'mRadioList'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rb_data_center, "field 'mRadioList'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'mRadioList'", RadioButton.class));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second call sees null and throws.
    this.target = null;

    // Each field set in the constructor is nulled here, the radio list included.
    target.mViewpager = null;
    target.drawerlayout = null;
    target.iv_company_icon = null;
    target.tv_user_name = null;
    target.tv_user_phone = null;
    target.tv_company_name = null;
    target.iv_version_status = null;
    target.tv_probation_flag = null;
    target.ll_version_detail = null;
    target.tv_expire_tip = null;
    target.tv_about_me = null;
    target.tv_logout = null;
    target.rbApp = null;
    target.rl_service = null;
    target.tv_service_tip = null;
    target.rbDataCenter = null;
    target.mRadioList = null;
  }
}
