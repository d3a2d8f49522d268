/*
 * Finds three views of the employee-selection screen by id and type under a root view, stores them
 * in the activity's fields, and sets those fields back to null on unbind. The one-argument
 * constructor uses the window's decor view as that root, and unbind works once because it drops
 * the target.
 */
package com.solsarex.saas.module.basic.employee;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class EmployeeSelectActivity_ViewBinding implements Unbinder {
    private EmployeeSelectActivity target;

    public EmployeeSelectActivity_ViewBinding(EmployeeSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EmployeeSelectActivity_ViewBinding(EmployeeSelectActivity target, View source) {
        this.target = target;

        // The toolbar id comes from the common library's R, while the other two ids come from the
        // app's own R.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.etSearch, "field 'etSearch'", EditText.class);
        target.lv_employee_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_employee_select, "field 'lv_employee_select'", ListView.class);
    }

    @Override
    public void unbind() {
        EmployeeSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_save = null;
        target.etSearch = null;
        target.lv_employee_select = null;
    }
}
