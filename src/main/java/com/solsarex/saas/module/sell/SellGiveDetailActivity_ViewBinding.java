/*
 * Finds the views that SellGiveDetailActivity uses by resource id, assigns them to its fields, and
 * releases them in unbind, which may run only once. Ids come from both the imported common R and
 * com.solsarex.saas.R, so each lookup must name the class that defines its id.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SellGiveDetailActivity_ViewBinding implements Unbinder {
  private SellGiveDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so it must be called after the activity's
   * content view has been set.
   */
  public SellGiveDetailActivity_ViewBinding(SellGiveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run one after another; the first id that is missing from the layout, or that belongs
   * to a view of another class, throws and skips the rest.
   */
  public SellGiveDetailActivity_ViewBinding(SellGiveDetailActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.ti_custom = Utils.findRequiredViewAsType(source, R.id.ti_custom, "field 'ti_custom'", TextItem.class);
    target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    // et_note must be an EditTextItem in this layout, while the sell-detail binding reads the same
    // id as an EditText; the cast follows whatever class each layout declares.
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.lv_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product, "field 'lv_product'", MyListView.class);
    target.img_status = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.img_status, "field 'img_status'", ImageView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_give_count = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_give_count, "field 'tv_give_count'", TextView.class);
    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
    target.btn_revoke = Utils.findRequiredViewAsType(source, R.id.btn_revoke, "field 'btn_revoke'", Button.class);
    target.btn_draft = Utils.findRequiredViewAsType(source, R.id.btn_draft, "field 'btn_draft'", Button.class);
    target.btn_give = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.btn_give, "field 'btn_give'", Button.class);
    // vg_header and tv_product_add use the uncast lookup, so any view class is accepted at these
    // ids as long as the view exists.
    target.vg_header = Utils.findRequiredView(source, com.solsarex.saas.R.id.vg_header, "field 'vg_header'");
    target.tv_product_add = Utils.findRequiredView(source, R.id.tv_product_add, "field 'tv_product_add'");

    // Only presence and class are checked, so tv_applicant binds as long as the layout places a
    // TextItem at that id.
    target.tv_applicant = Utils.findRequiredViewAsType(source, R.id.tv_applicant, "field 'tv_applicant'", TextItem.class);
    target.rv_pic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
    target.tv_pic_tips = Utils.findRequiredViewAsType(source, R.id.tv_pic_tips, "field 'tv_pic_tips'", TextView.class);
  }

  /**
   * target is nulled before the fields are cleared, so a second call throws IllegalStateException.
   * Every field the constructor set, including the three bound after the blank line, is reset to
   * null here.
   */
  @Override
  public void unbind() {
    SellGiveDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.toolbar_more = null;
    target.toolbar_title = null;
    target.ti_custom = null;
    target.ti_store = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.lv_product = null;
    target.img_status = null;
    target.tv_state = null;
    target.tv_order_no = null;
    target.tv_give_count = null;
    target.tv_total_amount = null;
    target.btn_revoke = null;
    target.btn_draft = null;
    target.btn_give = null;
    target.vg_header = null;
    target.tv_product_add = null;

    target.tv_applicant = null;
    target.rv_pic = null;
    target.tv_pic_tips = null;
  }
}
