/*
 * Fills the activity's view fields from a root view and later clears them. The one-argument
 * constructor uses the window's decor view as the root. Each field is looked up by id, and typed
 * fields are cast to their declared class. The toolbar id comes from the common library's R, and
 * the rest come from the app's R.
 */
package com.solsarex.saas.module.basic.employee;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class EmployeeDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private EmployeeDetailActivity target;

    public EmployeeDetailActivity_ViewBinding(EmployeeDetailActivity target) {
        // The window's decor view contains the whole layout, so every id can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    public EmployeeDetailActivity_ViewBinding(EmployeeDetailActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has
        // another type, so layout changes must keep these ids.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.et_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_phone, "field 'et_phone'", EditTextItem.class);
        target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
        target.si_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_start, "field 'si_start'", SwitchItem.class);
        target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
        target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
        target.ti_role = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_role, "field 'ti_role'", TextItem.class);
        target.lv_role_decription = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_role_decription, "field 'lv_role_decription'", MyListView.class);
        target.ll_permission_port = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_permission_port, "field 'll_permission_port'", LinearLayout.class);
        target.rcy_permission_port = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_permission_port, "field 'rcy_permission_port'", RecyclerView.class);
        target.ll_power = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_power, "field 'll_power'", LinearLayout.class);
        target.tv_set = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_set, "field 'tv_set'", TextView.class);
        target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
        // These two are plain Views, so no cast is needed.
        target.view_line_one = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_line_one, "field 'view_line_one'");
        target.view_line_two = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_line_two, "field 'view_line_two'");
    }

    @Override
    public void unbind() {
        EmployeeDetailActivity target = this.target;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later call sees the cleared state.
        this.target = null;

        target.toolbar_save = null;
        target.et_phone = null;
        target.et_name = null;
        target.si_start = null;
        target.ti_shop = null;
        target.et_note = null;
        target.ti_role = null;
        target.lv_role_decription = null;
        target.ll_permission_port = null;
        target.rcy_permission_port = null;
        target.ll_power = null;
        target.tv_set = null;
        target.bt_save = null;
        target.view_line_one = null;
        target.view_line_two = null;
    }
}
