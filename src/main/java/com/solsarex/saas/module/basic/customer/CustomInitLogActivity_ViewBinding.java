/*
 * Binds CustomInitLogActivity's toolbar save text and log list to its fields from the window's
 * views, and nulls them on unbind so the activity stops holding them.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class CustomInitLogActivity_ViewBinding implements Unbinder {
	private CustomInitLogActivity target;

	public CustomInitLogActivity_ViewBinding(CustomInitLogActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each lookup throws if the id is missing from source or the view is not of the given type;
	 * the quoted field name goes into that error message.
	 */
	public CustomInitLogActivity_ViewBinding(CustomInitLogActivity target, View source) {
		this.target = target;

		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.lv_log_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_log_home, "field 'lv_log_home'", ListView.class);
	}

	@Override
	public void unbind() {
		CustomInitLogActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_save = null;
		target.lv_log_home = null;
	}
}
