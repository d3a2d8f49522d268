/*
 * Binds the product home screen's toolbar text, rank and filter labels, search box, a divider and
 * a swipe-menu list into ProductHomeActivity fields; unbind releases them and refuses a second
 * call.
 */
package com.solsarex.saas.module.basic.product;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class ProductHomeActivity_ViewBinding implements Unbinder {
	private ProductHomeActivity target;

	public ProductHomeActivity_ViewBinding(ProductHomeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public ProductHomeActivity_ViewBinding(ProductHomeActivity target, View source) {
		this.target = target;

		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.tv_rank = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_rank, "field 'tv_rank'", TextView.class);
		target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
		target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
		// Uses the untyped lookup, so view_divider receives whatever View carries this id; it
		// still throws if the id is absent.
		target.view_divider = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_divider, "field 'view_divider'");
		// SwipeMenuListView is the swipe-menu library's list type; the view in the layout must be
		// that type or a subclass for the check to pass.
		target.lv_product_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product_home, "field 'lv_product_home'", SwipeMenuListView.class);
	}

	@Override
	public void unbind() {
		ProductHomeActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_save = null;
		target.tv_rank = null;
		target.tv_filter = null;
		target.edit_search = null;
		target.view_divider = null;
		target.lv_product_home = null;
	}
}
