package com.solsarex.saas.module.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class CouponDetailsActivity_ViewBinding implements Unbinder {
    private CouponDetailsActivity target;

    public CouponDetailsActivity_ViewBinding(CouponDetailsActivity target) {
        // The default root is the window's decor view, so the activity's content view must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public CouponDetailsActivity_ViewBinding(CouponDetailsActivity target, View source) {
        this.target = target;

        // Each lookup throws, quoting the field description, if the id is missing under source or
        // the view is not of the requested type.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", TextView.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", TextView.class);
        target.et_used_count = Utils.findRequiredViewAsType(source, R.id.et_used_count, "field 'et_used_count'", TextView.class);
        target.tvSwitchLimitDesc = Utils.findRequiredViewAsType(source, R.id.tv_switch_limit_desc, "field 'tvSwitchLimitDesc'", TextView.class);
        target.tvReceiveStartTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_start_time, "field 'tvReceiveStartTime'", TextView.class);
        target.tvReceiveEndTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_end_time, "field 'tvReceiveEndTime'", TextView.class);
        target.etGrantCount = Utils.findRequiredViewAsType(source, R.id.et_grant_count, "field 'etGrantCount'", TextView.class);
        target.etMaxReceiveCount = Utils.findRequiredViewAsType(source, R.id.et_max_receive_count, "field 'etMaxReceiveCount'", TextView.class);
        target.etReciveDays = Utils.findRequiredViewAsType(source, R.id.et_recive_days, "field 'etReciveDays'", TextView.class);
        target.et_picked_count = Utils.findRequiredViewAsType(source, R.id.et_picked_count, "field 'et_picked_count'", TextView.class);
        target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
    }

    @Override
    public void unbind() {
        CouponDetailsActivity target = this.target;
        // target is cleared just below, so a second unbind reaches this check and throws instead
        // of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released while the activity object lives on; any
        // access after this sees null.
        target.etTitle = null;
        target.etAmount = null;
        target.et_used_count = null;
        target.tvSwitchLimitDesc = null;
        target.tvReceiveStartTime = null;
        target.tvReceiveEndTime = null;
        target.etGrantCount = null;
        target.etMaxReceiveCount = null;
        target.etReciveDays = null;
        target.et_picked_count = null;
        target.btn_edit = null;
    }
}
