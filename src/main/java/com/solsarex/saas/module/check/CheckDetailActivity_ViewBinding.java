/*
 * Wires the check detail screen's views onto CheckDetailActivity's fields by id, then clears all
 * twenty-one in unbind in the same order. These include the toolbar items, status and order texts,
 * creator, stocker, store and date rows, note editor, product list, tab row, total, scroll
 * container and picture list. Each lookup is required: a missing id or a view of another type
 * throws when the binding is built, with a message naming the field.
 */
package com.solsarex.saas.module.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class CheckDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. Unbind sets it to null, and that null marks the
   * binding as spent.
   */
  private CheckDetailActivity target;

  public CheckDetailActivity_ViewBinding(CheckDetailActivity target) {
    // The one-argument form searches the activity's whole window, so the layout must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  public CheckDetailActivity_ViewBinding(CheckDetailActivity target, View source) {
    this.target = target;

    // Plain R here is the imported common-module resource class, so the two toolbar ids resolve
    // there. The remaining ids are spelled out with the app's own resource class.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_order_id = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.tv_select_merchant = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_select_merchant, "field 'tv_select_merchant'", TextView.class);
    target.ll_order_desc = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_order_desc, "field 'll_order_desc'", LinearLayout.class);
    target.tv_check_count = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_check_count, "field 'tv_check_count'", TextView.class);
    target.iv_revoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_revoke, "field 'iv_revoke'", ImageView.class);
    // et_creater and et_stocker are bound as TextItem rows, while et_note is the one EditTextItem.
    // A layout that swaps these types fails the typed lookup.
    target.et_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_creater, "field 'et_creater'", TextItem.class);
    target.et_stocker = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_stocker, "field 'et_stocker'", TextItem.class);
    target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.ll_select_merchant = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_select_merchant, "field 'll_select_merchant'", LinearLayout.class);
    target.lv_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product, "field 'lv_product'", MyListView.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.sv_content = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.sv_content, "field 'sv_content'", NestedScrollView.class);
    // rv_pic and tv_pic_tips are the last two bindings. Each field added to the activity needs a
    // matching line here and in unbind.
    target.rv_pic = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
    target.tv_pic_tips = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pic_tips, "field 'tv_pic_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckDetailActivity target = this.target;
    // Calling unbind twice throws here rather than silently nulling fields on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its view references after teardown. Any later
    // access to these fields in the activity sees null.
    target.toolbar_save = null;
    target.toolbar_more = null;
    target.toolbar_title = null;
    target.tv_status = null;
    target.tv_order_id = null;
    target.tv_select_merchant = null;
    target.ll_order_desc = null;
    target.tv_check_count = null;
    target.iv_revoke = null;
    target.et_creater = null;
    target.et_stocker = null;
    target.ti_store = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.ll_select_merchant = null;
    target.lv_product = null;
    target.ll_tab = null;
    target.tv_sum = null;
    target.sv_content = null;
    target.rv_pic = null;
    target.tv_pic_tips = null;
  }
}
