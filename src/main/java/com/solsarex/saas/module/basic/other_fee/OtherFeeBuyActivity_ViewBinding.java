/*
 * ButterKnife binding for OtherFeeBuyActivity: it finds each annotated view, including the header
 * layout and the save button, in the window's decor view and assigns it to the field of the same
 * name. unbind nulls every field. The fields differ from OtherFeeActivity's binding, since this
 * screen has no account item and adds ll_head and bt_save.
 */
package com.solsarex.saas.module.basic.other_fee;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class OtherFeeBuyActivity_ViewBinding implements Unbinder {
  private OtherFeeBuyActivity target;

  /**
   * With no root given, the decor view of the activity's window is searched for every id.
   */
  public OtherFeeBuyActivity_ViewBinding(OtherFeeBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup throws if its id is missing from the layout or has the wrong view class, so the
   * layout must contain all nine ids.
   */
  public OtherFeeBuyActivity_ViewBinding(OtherFeeBuyActivity target, View source) {
    this.target = target;

    // This id comes from the imported com.dralelin.common.R. The other fields use the app's R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ll_head = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.ti_payment_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_payment_type, "field 'ti_payment_type'", TextItem.class);
    target.et_value = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_value, "field 'et_value'", EditTextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.tv_add = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_add, "field 'tv_add'", TextView.class);
    target.lv_other_fee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_other_fee, "field 'lv_other_fee'", MyListView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_value, "field 'tv_value'", TextView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    OtherFeeBuyActivity target = this.target;
    // unbind can run only once; a repeat call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.toolbar_save = null;
    target.ll_head = null;
    target.ti_payment_type = null;
    target.et_value = null;
    target.ti_tdate = null;
    target.tv_add = null;
    target.lv_other_fee = null;
    target.tv_value = null;
    target.bt_save = null;
  }
}
