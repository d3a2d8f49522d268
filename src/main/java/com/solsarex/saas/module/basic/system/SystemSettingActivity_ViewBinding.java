/*
 * Looks up the system-setting activity's toolbar text and three SwitchItem views by id and type
 * under a root view, assigns them to the activity's fields, and clears those fields on unbind.
 * Given only the activity, the root is the window's decor view.
 */
package com.solsarex.saas.module.basic.system;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.SwitchItem;

public class SystemSettingActivity_ViewBinding implements Unbinder {
    private SystemSettingActivity target;

    public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        // Each lookup is required, so a view missing from the layout makes this constructor throw
        // instead of leaving a field null.
        target.si_buy_box = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_buy_box, "field 'si_buy_box'", SwitchItem.class);
        target.si_sell_unit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_sell_unit, "field 'si_sell_unit'", SwitchItem.class);
        target.si_buy_unit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_buy_unit, "field 'si_buy_unit'", SwitchItem.class);
    }

    @Override
    public void unbind() {
        SystemSettingActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_save = null;
        target.si_buy_box = null;
        target.si_sell_unit = null;
        target.si_buy_unit = null;
    }
}
