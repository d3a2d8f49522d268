/*
 * Fills a selection list with the names of user-defined categories; it shows only the name and
 * adds no state marker or click handling.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.DefinedCategoriesEvent;

public class DefinedCategorySelectAdapter extends SimpleOneViewHolderBaseAdapter<DefinedCategoriesEvent.DefinedCategory> {

    private Context context;

    public DefinedCategorySelectAdapter(Context mContext) {
        super(mContext);
        context = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        DefinedCategoriesEvent.DefinedCategory definedCategory = getItem(position);
        ((TextView) holder.getView(R.id.tv_defined_category_select_name)).setText(definedCategory.getName());
        // Returns the base class's view after setting the name.
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_defined_category_select;
    }
}
