/*
 * Binds the owner selection screen's toolbar save text, search box and list into
 * OwnerSelectActivity fields; unbind drops them and rejects a repeated call.
 */
package com.solsarex.saas.module.basic.owner;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class OwnerSelectActivity_ViewBinding implements Unbinder {
	private OwnerSelectActivity target;

	public OwnerSelectActivity_ViewBinding(OwnerSelectActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * source is any view that contains all three ids. toolbar_save and edit_search resolve through
	 * the imported common R class, while the list id comes from the app's own R, so both must be
	 * present in one layout tree.
	 */
	public OwnerSelectActivity_ViewBinding(OwnerSelectActivity target, View source) {
		this.target = target;

		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
		target.lv_owner_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_owner_select, "field 'lv_owner_select'", ListView.class);
	}

	@Override
	public void unbind() {
		OwnerSelectActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_save = null;
		target.edit_search = null;
		target.lv_owner_select = null;
	}
}
