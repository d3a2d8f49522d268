/*
 * Finds the views of an account log entry screen in an inflated layout, stores them in the fields
 * of an AccountLogDetailActivity, and later clears those fields. The one-argument constructor uses
 * the activity window's decor view as the search root, and the two-argument constructor does every
 * lookup. Each lookup is required, so the layout must hold every listed id or construction fails.
 * Call unbind at most once per binding: it nulls the activity's view fields, and a second call
 * throws.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AccountLogDetailActivity_ViewBinding implements Unbinder {
  private AccountLogDetailActivity target;

  /**
   * Searches the whole window, so the activity's content view must already be set. Otherwise the
   * required lookups below find nothing and throw.
   */
  public AccountLogDetailActivity_ViewBinding(AccountLogDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Sets every view field in one pass. Any view that is absent or of the wrong class makes
   * ButterKnife throw an IllegalStateException whose message carries the quoted field description.
   */
  public AccountLogDetailActivity_ViewBinding(AccountLogDetailActivity target, View source) {
    this.target = target;

    // toolbar_save and scrollview use ids from the imported com.dralelin.common.R. All other ids come
    // from com.solsarex.saas.R, so the inflated layout must contain ids from both.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // The field is typed HorizontalScrollView, so the view with this id must be one, even though
    // its name suggests a plain scroll view.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", HorizontalScrollView.class);
    target.rg_account_log = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_account_log, "field 'rg_account_log'", RadioGroup.class);
    target.rb_account_log_get = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_account_log_get, "field 'rb_account_log_get'", RadioButton.class);
    target.rb_account_log_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_account_log_pay, "field 'rb_account_log_pay'", RadioButton.class);
    target.rb_account_log_other = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_account_log_other, "field 'rb_account_log_other'", RadioButton.class);
    target.rb_agent_fee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_agent_fee, "field 'rb_agent_fee'", RadioButton.class);
    target.et_amount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_amount, "field 'et_amount'", EditTextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.ti_payment_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_payment_type, "field 'ti_payment_type'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    // The activity field is named tiExpendStatus while the layout id is ti_expend_status. The
    // quoted description uses the field name so a failure points at the Java side.
    target.tiExpendStatus = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_expend_status, "field 'tiExpendStatus'", TextItem.class);
    target.ti_deal_user = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_deal_user, "field 'ti_deal_user'", TextItem.class);
    target.ti_owner = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_owner, "field 'ti_owner'", TextItem.class);
    target.ti_batch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_batch, "field 'ti_batch'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.ti_date = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date, "field 'ti_date'", TextItem.class);
    target.llImg = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_img, "field 'llImg'", LinearLayout.class);
    target.rcyImage = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_image, "field 'rcyImage'", RecyclerView.class);
    target.btnDraft = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.btn_draft, "field 'btnDraft'", AppCompatButton.class);
    // Bound as a plain View with no cast, so the layout may use any view class for view_one.
    target.viewOne = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_one, "field 'viewOne'");
    target.tv_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_save, "field 'tv_save'", TextView.class);
    target.tv_save_again = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_save_again, "field 'tv_save_again'", TextView.class);
  }

  /**
   * Keeps no listeners, so clearing the fields is all the teardown there is.
   */
  @Override
  public void unbind() {
    // Reads the target into a local before nulling the binding's own reference. The activity
    // fields can still be cleared, and a repeated unbind then hits the null check and throws.
    AccountLogDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so activity code that touches them
    // after unbinding gets a NullPointerException.
    target.toolbar_save = null;
    target.scrollview = null;
    target.rg_account_log = null;
    target.rb_account_log_get = null;
    target.rb_account_log_pay = null;
    target.rb_account_log_other = null;
    target.rb_agent_fee = null;
    target.et_amount = null;
    target.et_note = null;
    target.ti_payment_type = null;
    target.ti_account = null;
    target.tiExpendStatus = null;
    target.ti_deal_user = null;
    target.ti_owner = null;
    target.ti_batch = null;
    target.ti_shop = null;
    target.ti_date = null;
    target.llImg = null;
    target.rcyImage = null;
    target.btnDraft = null;
    target.viewOne = null;
    target.tv_save = null;
    target.tv_save_again = null;
  }
}
