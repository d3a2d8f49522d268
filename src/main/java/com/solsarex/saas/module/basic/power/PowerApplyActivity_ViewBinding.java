/*
 * Binds the power apply screen's six widgets into PowerApplyActivity fields, among them a
 * FragmentSelector, a support RecyclerView and a save button, and nulls them all on unbind.
 * Binding happens once, in the constructor; the fields stay set until unbind, which may run only
 * once.
 */
package com.solsarex.saas.module.basic.power;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.FragmentSelector;

public class PowerApplyActivity_ViewBinding implements Unbinder {
	private PowerApplyActivity target;

	public PowerApplyActivity_ViewBinding(PowerApplyActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Lookups run in declaration order and stop at the first missing or mistyped view, which
	 * throws and leaves the earlier fields already assigned.
	 */
	public PowerApplyActivity_ViewBinding(PowerApplyActivity target, View source) {
		this.target = target;

		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.fs_power_apply = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.fs_power_apply, "field 'fs_power_apply'", FragmentSelector.class);
		target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
		target.tv_all_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_all_select, "field 'tv_all_select'", TextView.class);
		// Checked against the support RecyclerView class, so a view of any other type with this id
		// fails the cast check.
		target.lv_power_apply = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_power_apply, "field 'lv_power_apply'", RecyclerView.class);
		target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
	}

	@Override
	public void unbind() {
		PowerApplyActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_save = null;
		target.fs_power_apply = null;
		target.tv_name = null;
		target.tv_all_select = null;
		target.lv_power_apply = null;
		target.bt_save = null;
	}
}
