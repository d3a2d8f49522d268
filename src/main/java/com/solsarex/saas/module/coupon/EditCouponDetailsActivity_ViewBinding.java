/*
 * Connects each @BindView field of EditCouponDetailsActivity to its view. Construction looks up
 * every listed id under a root view and stores the typed view in the matching field. unbind
 * reverses this by nulling the same fields and dropping its own reference to the activity, so a
 * binding can be cleared only once. Field names and ids here must match the annotations on the
 * activity.
 */
package com.solsarex.saas.module.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.widget.ToggleButton;

public class EditCouponDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null once unbind has run, which is how a repeated unbind is detected.
     */
    private EditCouponDetailsActivity target;

    public EditCouponDetailsActivity_ViewBinding(EditCouponDetailsActivity target) {
        // Binds against the window's decor view, so ids anywhere in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against a given root view. Each lookup below passes a field description string that
     * the library uses in its error message.
     */
    public EditCouponDetailsActivity_ViewBinding(EditCouponDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, so a layout missing any listed id fails here at bind time.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount , "field 'etAmount'", EditText.class);
        target.tvSwitchLimitDesc = Utils.findRequiredViewAsType(source, R.id.tv_switch_limit_desc, "field 'tvSwitchLimitDesc'", TextView.class);
        target.tv_title_desc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tv_title_desc'", TextView.class);
        target.et_amount_desc = Utils.findRequiredViewAsType(source, R.id.et_amount_desc, "field 'et_amount_desc'", TextView.class);
        target.switch_limit_desc = Utils.findRequiredViewAsType(source, R.id.switch_limit_desc, "field 'switch_limit_desc'", TextView.class);
        target.tv_time_desc = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'tv_time_desc'", TextView.class);
        target.tv_use_time_desc = Utils.findRequiredViewAsType(source, R.id.tv_use_time_desc, "field 'tv_use_time_desc'", TextView.class);
        target.tvReceiveStartTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_start_time, "field 'tvReceiveStartTime'", TextView.class);
        target.tvFixStartDate = Utils.findRequiredViewAsType(source, R.id.tv_fix_start_date, "field 'tvFixStartDate'", TextView.class);
        target.tvFixEndDate = Utils.findRequiredViewAsType(source, R.id.tv_fix_end_date, "field 'tvFixEndDate'", TextView.class);
        target.tvReceiveEndTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_end_time, "field 'tvReceiveEndTime'", TextView.class);
        target.switchLimit = Utils.findRequiredViewAsType(source, R.id.switch_limit, "field 'switchLimit'", ToggleButton.class);
        target.switchNewUser = Utils.findRequiredViewAsType(source, R.id.switch_new_user, "field 'switchNewUser'", SwitchItem.class);
        target.switchRelease = Utils.findRequiredViewAsType(source, R.id.switch_release, "field 'switchRelease'", SwitchItem.class);
        target.etGrantCount = Utils.findRequiredViewAsType(source, R.id.et_grant_count, "field 'etGrantCount'", EditText.class);
        target.etAvailableAmount = Utils.findRequiredViewAsType(source, R.id.et_available_amount, "field 'etAvailableAmount'", EditText.class);
        target.etMaxReceiveCount = Utils.findRequiredViewAsType(source, R.id.et_max_receive_count, "field 'etMaxReceiveCount'", EditText.class);
        target.rbReciveDate = Utils.findRequiredViewAsType(source, R.id.rb_recive_date , "field 'rbReciveDate'", RadioButton.class);
        target.rbFixDate = Utils.findRequiredViewAsType(source, R.id.rb_fix_date, "field 'rbFixDate'", RadioButton.class);
        target.etReciveDays = Utils.findRequiredViewAsType(source, R.id.et_recive_days, "field 'etReciveDays'", EditText.class);
        target.llAvailableAmount = Utils.findRequiredViewAsType(source, R.id.ll_available_amount, "field 'llAvailableAmount'", LinearLayout.class);
        target.ll_recive_days = Utils.findRequiredViewAsType(source, R.id.ll_recive_days, "field 'll_recive_days'", LinearLayout.class);
        target.ll_fix_start_date = Utils.findRequiredViewAsType(source, R.id.ll_fix_start_date, "field 'll_fix_start_date'", LinearLayout.class);
        target.ll_fix_end_date = Utils.findRequiredViewAsType(source, R.id.ll_fix_end_date, "field 'll_fix_end_date'", LinearLayout.class);
        target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
    }

    @Override
    public void unbind() {
        EditCouponDetailsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binder stops holding the activity whatever follows.
        this.target = null;

        // Every field set in the constructor is nulled, so the activity no longer references its
        // views after unbinding.
        target.etTitle = null;
        target.etAmount = null;
        target.tvSwitchLimitDesc = null;
        target.tv_title_desc = null;
        target.et_amount_desc = null;
        target.switch_limit_desc = null;
        target.tv_time_desc = null;
        target.tv_use_time_desc = null;
        target.tvReceiveStartTime = null;
        target.tvFixStartDate = null;
        target.tvFixEndDate = null;
        target.tvReceiveEndTime = null;
        target.switchLimit = null;
        target.switchNewUser = null;
        target.switchRelease = null;
        target.etGrantCount = null;
        target.etAvailableAmount = null;
        target.etMaxReceiveCount = null;
        target.rbReciveDate = null;
        target.rbFixDate = null;
        target.etReciveDays = null;
        target.llAvailableAmount = null;
        target.ll_recive_days = null;
        target.ll_fix_start_date = null;
        target.ll_fix_end_date = null;
        target.btn_commit = null;
    }
}
