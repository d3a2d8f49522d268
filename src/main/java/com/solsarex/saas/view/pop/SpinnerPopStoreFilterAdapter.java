/*
 * Turns Warehouse entries into single-line filter rows with a name and a tick icon, and passes the
 * tapped warehouse's id to the listener. The super constructor is given the generic filter layout,
 * but getView is overridden and inflates the store layout, so every row uses the store layout.
 * selectPosition starts at 0 and has no setter or refresh here; items arrive through
 * ArrayAdapter's own add methods.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.Warehouse;

public class SpinnerPopStoreFilterAdapter extends ArrayAdapter<Warehouse> {

    private Context mContext;

    private int selectPosition = 0;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void OnClick(String warehouse_id);
    }

    public SpinnerPopStoreFilterAdapter(Context context, OnClickListener listener) {
        super(context, R.layout.widget_popup_filter_item);

        mContext = context;

        onClickListener = listener;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Warehouse item = getItem(position);
        // convertView is ignored and a new row is inflated each time, so only the row at
        // selectPosition shows the tick and the red title.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_store_filter_item, null);

        final TextView tv_sppiner_title = (TextView) view.findViewById(R.id.tv_sppiner_title);
        final ImageView iv_is_select = (ImageView) view.findViewById(R.id.iv_is_select);

        if (position == selectPosition) {
            tv_sppiner_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            iv_is_select.setVisibility(View.VISIBLE);
        }
        tv_sppiner_title.setText(item.getName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row shows its tick and recolours its title. Other rows are untouched
                // until redrawn.
                iv_is_select.setVisibility(View.VISIBLE);
                tv_sppiner_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
                // Stored so that rows rebuilt later draw this position as selected.
                selectPosition = position;

                // getWarehouse_id is read from the item now at this position, looked up when the
                // tap happens.
                if (onClickListener != null)
                    onClickListener.OnClick(getItem(position).getWarehouse_id());
            }
        });
        return view;
    }

    /**
     * Mutable holder of a filter name, category id and number; all three stay null until set.
     */
    public static class SpinnerItem {
        private String filterName;
        private String catId;
        private String number;

        public String getFilterName() {
            return filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
