/*
 * Finds the fourteen views that AccountLogDetailShowActivity declares with @BindView and assigns
 * them to its fields, one lookup per field, then clears them on unbind. The one-argument
 * constructor searches the activity window's decor view, and the two-argument constructor searches
 * any given root. Every lookup is required, so a layout missing one of these ids, or using a
 * different view class, makes construction throw. unbind may run only once: it nulls the
 * activity's view fields, and a second call throws.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.roundview.RoundTextView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AccountLogDetailShowActivity_ViewBinding implements Unbinder {
  private AccountLogDetailShowActivity target;

  /**
   * The activity's content view must already be inflated, because the lookups search the window's
   * decor view.
   */
  public AccountLogDetailShowActivity_ViewBinding(AccountLogDetailShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountLogDetailShowActivity_ViewBinding(AccountLogDetailShowActivity target,
      View source) {
    this.target = target;

    // toolbar_save uses the imported com.dralelin.common.R id. All other ids come from
    // com.solsarex.saas.R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // Lookups run in a different order from the field declarations. Order does not matter because
    // each lookup is independent and any failure stops the whole binding.
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.ti_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_creater, "field 'ti_creater'", TextItem.class);
    target.ti_date = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date, "field 'ti_date'", TextItem.class);
    target.ti_deal_user_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_deal_user_type, "field 'ti_deal_user_type'", TextItem.class);
    target.ti_deal_user = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_deal_user, "field 'ti_deal_user'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    // tv_deal_company is cast to TextItem despite its tv_ prefix, so the layout must use a
    // TextItem for this id.
    target.tv_deal_company = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_deal_company, "field 'tv_deal_company'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.rcyImage = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_image, "field 'rcyImage'", RecyclerView.class);
    target.tv_account_list_head = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_account_list_head, "field 'tv_account_list_head'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv, "field 'lv'", ListView.class);
    // The copy and revoke buttons must be RoundTextView instances. A plain TextView with these ids
    // would fail the type check.
    target.tv_copy = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_copy, "field 'tv_copy'", RoundTextView.class);
    target.tv_revoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_revoke, "field 'tv_revoke'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    // Nulling the binding's reference first makes any later unbind fail at the null check instead
    // of clearing fields again.
    AccountLogDetailShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that runs after this, such as a late event handler, would find these fields
    // null.
    target.toolbar_save = null;
    target.et_order_no = null;
    target.ti_creater = null;
    target.ti_date = null;
    target.ti_deal_user_type = null;
    target.ti_deal_user = null;
    target.ti_shop = null;
    target.tv_deal_company = null;
    target.et_note = null;
    target.rcyImage = null;
    target.tv_account_list_head = null;
    target.lv = null;
    target.tv_copy = null;
    target.tv_revoke = null;
  }
}
