/*
 * Concrete binding for the dialog_edit_departure_product layout. sViewsWithIds maps each view id
 * to a slot in an 18-element array that mapBindings fills from the root, and the private
 * constructor casts those slots and passes them up. The binding stores no variables and observes
 * no fields, so the dirty-flag cycle of invalidateAll, requestRebind and executeBindings only
 * resets mDirtyFlags and writes nothing to the views.
 */
package com.solsarex.saas.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solsarex.saas.R;

public class DialogEditDepartureProductBindingImpl extends DialogEditDepartureProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_delete, 3);
        sViewsWithIds.put(R.id.tv_sub_total, 4);
        sViewsWithIds.put(R.id.tv_warehouse_name, 5);
        sViewsWithIds.put(R.id.ll_package, 6);
        sViewsWithIds.put(R.id.tv_package_label, 7);
        sViewsWithIds.put(R.id.et_package, 8);
        sViewsWithIds.put(R.id.line_package, 9);
        sViewsWithIds.put(R.id.ll_weight, 10);
        sViewsWithIds.put(R.id.tv_weight_unit_desc, 11);
        sViewsWithIds.put(R.id.et_weight, 12);
        sViewsWithIds.put(R.id.line_weight, 13);
        sViewsWithIds.put(R.id.ll_share_cost, 14);
        sViewsWithIds.put(R.id.et_share_cost, 15);
        sViewsWithIds.put(R.id.line_share_cost, 16);
        sViewsWithIds.put(R.id.tv_confirm, 17);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DialogEditDepartureProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the slot count: the root plus the 17 ids above. It has to grow if an id is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DialogEditDepartureProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed. The casts follow sViewsWithIds, so changing an index
        // there requires the same change here.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            );
        // Slot 0 holds the root RelativeLayout. Clearing its tag and then calling setRootTag
        // registers this binding on the root view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single dirty bit under the lock; executeBindings reads it and clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id, stores nothing and returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to zero under the lock so that hasPendingBindings turns false; no view
        // updates follow.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Initialized with every bit set; invalidateAll in the constructor then narrows it to the
     * single bit 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
