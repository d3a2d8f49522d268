/*
 * Binds the account home screen's return text, add icon, amount text and swipe-menu list to fields
 * of an AccountHomeActivity, and clears them again on unbind. All lookups happen in the
 * two-argument constructor, and unbind may run only once, after binding.
 */
package com.solsarex.saas.module.basic.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solsarex.saas.R;

public class AccountHomeActivity_ViewBinding implements Unbinder {
	private AccountHomeActivity target;

	/**
	 * Searches from the activity's window decor view, so the content layout must already be set or
	 * each required lookup fails.
	 */
	public AccountHomeActivity_ViewBinding(AccountHomeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public AccountHomeActivity_ViewBinding(AccountHomeActivity target, View source) {
		this.target = target;

		target.tv_return = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tv_return'", TextView.class);
		target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
		target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
		target.lv_account_home = Utils.findRequiredViewAsType(source, R.id.lv_account_home, "field 'lv_account_home'", SwipeMenuListView.class);
	}

	@Override
	public void unbind() {
		AccountHomeActivity target = this.target;
		// A second call finds target already null here and throws, rather than clearing the fields
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_return = null;
		target.iv_add = null;
		target.tv_amount = null;
		target.lv_account_home = null;
	}
}
