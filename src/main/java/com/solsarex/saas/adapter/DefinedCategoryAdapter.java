/*
 * Shows each user-defined category's name and toggles a state marker beside it according to the
 * category's state code.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.DefinedCategoriesEvent;

public class DefinedCategoryAdapter extends SimpleOneViewHolderBaseAdapter<DefinedCategoriesEvent.DefinedCategory> {

    private Context context;

    public DefinedCategoryAdapter(Context mContext) {
        super(mContext);
        context = mContext;

    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        DefinedCategoriesEvent.DefinedCategory definedCategory = getItem(position);
        ((TextView) holder.getView(R.id.tv_defined_category_home_name)).setText(definedCategory.getName());
        TextView state = (TextView) holder.getView(R.id.tv_defined_category_state);
        // "0" uses INVISIBLE rather than GONE, so the marker keeps its space and names stay
        // aligned. Any value other than "0" or "1" leaves whatever visibility the recycled view
        // last had.
        if (definedCategory.getState().equals("0")) {
            state.setVisibility(View.INVISIBLE);
        } else if (definedCategory.getState().equals("1")) {
            state.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_defined_category_home;
    }
}
