/*
 * Binds OwnerTypeSelectActivity's toolbar save text and selection list from the activity's window,
 * then clears both fields on unbind.
 */
package com.solsarex.saas.module.basic.owner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class OwnerTypeSelectActivity_ViewBinding implements Unbinder {
	private OwnerTypeSelectActivity target;

	public OwnerTypeSelectActivity_ViewBinding(OwnerTypeSelectActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public OwnerTypeSelectActivity_ViewBinding(OwnerTypeSelectActivity target, View source) {
		this.target = target;

		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.lv_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_select, "field 'lv_select'", ListView.class);
	}

	/**
	 * Copies target to a local and nulls the member first, so after one successful call the
	 * binding is spent and any later call throws IllegalStateException.
	 */
	@Override
	public void unbind() {
		OwnerTypeSelectActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_save = null;
		target.lv_select = null;
	}
}
