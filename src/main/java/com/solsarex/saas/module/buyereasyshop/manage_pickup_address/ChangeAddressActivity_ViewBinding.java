/*
 * Binds ChangeAddressActivity's view fields and routes clicks on four views to its single
 * onViewClicked(View) method, which tells them apart by view id. Each clickable view gets a
 * debounced listener and is kept in its own field so unbind can detach it; the submit button has a
 * listener but no field on the activity. unbind clears the target, nulls the seven view fields,
 * then removes all four listeners, and throws if called a second time.
 */
package com.solsarex.saas.module.buyereasyshop.manage_pickup_address;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class ChangeAddressActivity_ViewBinding implements Unbinder {

    private ChangeAddressActivity target;

    private View view2131367486;
    private View view2131362447;
    private View view2131361975;
    private View view2131361970;

    public ChangeAddressActivity_ViewBinding(ChangeAddressActivity target) {
        // Searches from the window's decor view, so the activity layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeAddressActivity_ViewBinding(final ChangeAddressActivity target, View source) {
        this.target = target;

        View view;
        target.etContactPerson = Utils.findRequiredViewAsType(source, R.id.et_contact_person, "field 'etContactPerson'", EditText.class);
        target.etContactPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'etContactPhone'", EditText.class);
        // findRequiredView throws when an id is not found, so the layout must contain every id
        // bound here.
        view = Utils.findRequiredView(source, R.id.tv_positioning, "field 'tvPositioning' and method 'onViewClicked'");
        target.tvPositioning = Utils.castView(view, R.id.tv_positioning, "field 'tvPositioning'", TextView.class);
        view2131367486 = view;
        // Passes the clicked view through so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The region field is an EditText that also works as a button, opening the region picker
        // through onViewClicked.
        view = Utils.findRequiredView(source, R.id.et_province_city_district, "field 'etProvinceCityDistrict' and method 'onViewClicked'");
        target.etProvinceCityDistrict = Utils.castView(view, R.id.et_province_city_district, "field 'etProvinceCityDistrict'", EditText.class);
        view2131362447 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.etAddressName = Utils.findRequiredViewAsType(source, R.id.et_address_name, "field 'etAddressName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        view2131361970 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // submit is looked up only for its click; the message names the method alone because no
        // field receives this view.
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        view2131361975 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangeAddressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContactPerson = null;
        target.etContactPhone = null;
        target.tvPositioning = null;
        target.etProvinceCityDistrict = null;
        target.etAddress = null;
        target.etAddressName = null;
        target.btDelete = null;

        // Listeners are detached through the saved views, since the target's fields were already
        // nulled above.
        view2131367486.setOnClickListener(null);
        view2131367486 = null;
        view2131362447.setOnClickListener(null);
        view2131362447 = null;
        view2131361970.setOnClickListener(null);
        view2131361970 = null;
        view2131361975.setOnClickListener(null);
        view2131361975 = null;
    }
}
