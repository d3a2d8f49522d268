/*
 * Binds ShopDetailActivity's form views and its toolbar text. The serial number and charge user
 * are TextItem rows; the name, shop number, address and phone are EditTextItem rows; there is also
 * an open switch and a save button. Every view is looked up once in the constructor and nulled in
 * unbind.
 */
package com.solsarex.saas.module.basic.shop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class ShopDetailActivity_ViewBinding implements Unbinder {
	private ShopDetailActivity target;

	public ShopDetailActivity_ViewBinding(ShopDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Custom row types such as TextItem and SwitchItem are matched by class, so replacing one in
	 * the layout with another row type makes this constructor throw.
	 */
	public ShopDetailActivity_ViewBinding(ShopDetailActivity target, View source) {
		this.target = target;

		target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
		target.tv_serial_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_serial_number, "field 'tv_serial_number'", TextItem.class);
		target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditTextItem.class);
		target.et_shop_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_shop_number, "field 'et_shop_number'", EditTextItem.class);
		target.tv_charge_user = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_charge_user, "field 'tv_charge_user'", TextItem.class);
		target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditTextItem.class);
		target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditTextItem.class);
		target.si_open = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_open, "field 'si_open'", SwitchItem.class);
		target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
	}
	/**
	 * Clears all nine fields, including the save button, so the activity keeps no references to
	 * these views after unbinding; a repeat call throws.
	 */
	@Override
	public void unbind() {
		ShopDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar_save = null;
		target.tv_serial_number = null;
		target.et_name = null;
		target.et_shop_number = null;
		target.tv_charge_user = null;
		target.et_address = null;
		target.et_phone = null;
		target.si_open = null;
		target.bt_save = null;
	}
}
