/*
 * Connects MessageToDoActivity's toolbar_save and lv_message_to_do_home fields to views and clears
 * them again in unbind.
 */
package com.solsarex.saas.module.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class MessageToDoActivity_ViewBinding implements Unbinder {
	private MessageToDoActivity target;

	public MessageToDoActivity_ViewBinding(MessageToDoActivity target) {
		// Searches the activity window's decor view when no root view is given.
		this(target, target.getWindow().getDecorView());
	}

	public MessageToDoActivity_ViewBinding(MessageToDoActivity target, View source) {
		this.target = target;

		// The toolbar id resolves through com.dralelin.common.R, the list id through the app's R;
		// a missing or mistyped view makes the lookup throw.
		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.lv_message_to_do_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_message_to_do_home, "field 'lv_message_to_do_home'", ListView.class);
	}

	@Override
	public void unbind() {
		MessageToDoActivity target = this.target;
		// After the first unbind target is null, so calling it again throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_save = null;
		target.lv_message_to_do_home = null;
	}
}
