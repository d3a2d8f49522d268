/*
 * Connects nine PowerDealActivity view fields to views found under a root view and nulls them in
 * unbind. The labels and buttons are TextViews, the three form rows are EditTextItem, the list is
 * MyListView and the decision area is a LinearLayout. Each lookup requires the view to exist with
 * that class.
 */
package com.solsarex.saas.module.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;

public class PowerDealActivity_ViewBinding implements Unbinder {
	private PowerDealActivity target;

	public PowerDealActivity_ViewBinding(PowerDealActivity target) {
		// Uses the activity window's decor view as the root, so every id is searched across the
		// whole layout.
		this(target, target.getWindow().getDecorView());
	}

	public PowerDealActivity_ViewBinding(PowerDealActivity target, View source) {
		this.target = target;

		// toolbar_save resolves through the imported com.dralelin.common.R; every other id is
		// written with the app's own com.solsarex.saas.R.
		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.tv_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_state, "field 'tv_state'", TextView.class);
		// The three form rows must be EditTextItem views; a missing view or one of another class
		// makes findRequiredViewAsType throw, naming the field.
		target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
		target.et_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_phone, "field 'et_phone'", EditTextItem.class);
		target.et_role = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_role, "field 'et_role'", EditTextItem.class);
		// The permission list is bound as MyListView, so the activity can give it a PowerAdapter
		// directly.
		target.lv_power_deal = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_power_deal, "field 'lv_power_deal'", MyListView.class);
		target.ll_power_deal = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_power_deal, "field 'll_power_deal'", LinearLayout.class);
		target.tv_agree = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_agree, "field 'tv_agree'", TextView.class);
		target.tv_reject = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_reject, "field 'tv_reject'", TextView.class);
	}

	@Override
	public void unbind() {
		PowerDealActivity target = this.target;
		// Nulling target before the fields makes any later unbind throw instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clears every field set in the constructor, so the activity no longer refers to these
		// views.
		target.toolbar_save = null;
		target.tv_state = null;
		target.et_name = null;
		target.et_phone = null;
		target.et_role = null;
		target.lv_power_deal = null;
		target.ll_power_deal = null;
		target.tv_agree = null;
		target.tv_reject = null;
	}
}
