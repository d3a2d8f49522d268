/*
 * Connects MessageSolsarexActivity's toolbar_save and lv_message_solsarex_home fields to views in
 * its layout and clears them again in unbind.
 */
package com.solsarex.saas.module.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class MessageSolsarexActivity_ViewBinding implements Unbinder {
	private MessageSolsarexActivity target;

	public MessageSolsarexActivity_ViewBinding(MessageSolsarexActivity target) {
		// Uses the window's decor view as the root, so lookups search the whole activity layout.
		this(target, target.getWindow().getDecorView());
	}

	public MessageSolsarexActivity_ViewBinding(MessageSolsarexActivity target, View source) {
		this.target = target;

		// toolbar_save's id resolves through the imported com.dralelin.common.R, the list's
		// through the app's own R; each lookup throws if the view is absent or of another type.
		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.lv_message_solsarex_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_message_solsarex_home, "field 'lv_message_solsarex_home'", ListView.class);
	}

	@Override
	public void unbind() {
		MessageSolsarexActivity target = this.target;
		// target is nulled on the first call, so a second unbind throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_save = null;
		target.lv_message_solsarex_home = null;
	}
}
