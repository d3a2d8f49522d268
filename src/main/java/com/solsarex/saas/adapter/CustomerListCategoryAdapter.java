/*
 * Supplies the rows of a popup category list, painting the checked category in color_F40C0C and
 * the rest in color_line_title. convert inflates a row only when none is recycled, and it keeps
 * the row's TextView in a Holder stored as the view tag, so the lookup runs once per inflated row.
 */
package com.solsarex.saas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.CustomType;
import com.solsarex.saas.view.pop.Popup;

import java.util.List;

public class CustomerListCategoryAdapter extends Popup.ListAdapter<CustomType> {

    /**
     * Index of the highlighted row. It defaults to 0, so the first category is highlighted until
     * setCheck is called, and setCheck only stores the value without redrawing.
     */
    private int checkPosition;

    public void setCheck(int position) {
        checkPosition = position;
    }

    public CustomerListCategoryAdapter(List<CustomType> data) {
        super(data);
    }

    @Override
    public View convert(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_list_category, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CustomType item = getItem(position);
        holder.tvName.setText(item.getName());
        // Both branches set the colour so that a recycled row never keeps an earlier highlight.
        if (checkPosition == position) {
            holder.tvName.setTextColor(getColor(R.color.color_F40C0C));
        } else {
            holder.tvName.setTextColor(getColor(R.color.color_line_title));
        }
        return convertView;
    }

    class Holder{
        private TextView tvName;
        public Holder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
