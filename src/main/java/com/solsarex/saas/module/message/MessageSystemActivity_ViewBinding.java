/*
 * Connects MessageSystemActivity's toolbar_save and lv_message_system_home fields to views in its
 * layout and clears them in unbind.
 */
package com.solsarex.saas.module.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class MessageSystemActivity_ViewBinding implements Unbinder {
	private MessageSystemActivity target;

	public MessageSystemActivity_ViewBinding(MessageSystemActivity target) {
		// Without an explicit root, the decor view of the activity's window is searched.
		this(target, target.getWindow().getDecorView());
	}

	public MessageSystemActivity_ViewBinding(MessageSystemActivity target, View source) {
		this.target = target;

		// The toolbar id comes from com.dralelin.common.R and the list id from
		// com.solsarex.saas.R; a missing view or a view of another class makes the lookup throw.
		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.lv_message_system_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_message_system_home, "field 'lv_message_system_home'", ListView.class);
	}

	@Override
	public void unbind() {
		MessageSystemActivity target = this.target;
		// Unbinding twice throws, because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_save = null;
		target.lv_message_system_home = null;
	}
}
