/*
 * Turns DefinedCat categories into filter rows made of a title, a second line and a tick icon, and
 * passes the tapped category's id to the listener. selectPosition starts at 0 and decides which
 * row getView draws in the highlight colour with its tick visible. refresh clears and refills the
 * items, and ArrayAdapter notifies the list by default. The nested SpinnerItem is a separate
 * mutable holder of a filter name, category id and number.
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
import com.solsarex.saas.event.DefinedCat;

import java.util.List;

public class SpinnerPopCatFilterAdapter extends ArrayAdapter<DefinedCat> {

    private Context mContext;

    private int selectPosition = 0;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void OnClick(String catId);
    }

    public SpinnerPopCatFilterAdapter(Context context, OnClickListener listener) {
        super(context, R.layout.widget_popup_filter_item);

        mContext = context;

        onClickListener = listener;

    }

    public void refresh(List<DefinedCat> list) {
        this.clear();
        this.addAll(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DefinedCat item = getItem(position);
        // A fresh row is inflated for each call instead of reusing convertView, so rows that are
        // not selected always start from the layout's default colours and icon visibility.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_filter_item, null);

        final TextView tv_sppiner_title = (TextView) view.findViewById(R.id.tv_sppiner_title);
        final TextView tv_sppiner_second_title = (TextView) view.findViewById(R.id.tv_sppiner_second_title);
        final ImageView iv_is_select = (ImageView) view.findViewById(R.id.iv_is_select);

        if (position == selectPosition) {
            // Both text views get the same colour built from its red, green and blue parts,
            // matching the colour the click handler applies.
            tv_sppiner_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            tv_sppiner_second_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            iv_is_select.setVisibility(View.VISIBLE);
        }
        tv_sppiner_title.setText(item.getName());
        tv_sppiner_second_title.setText(item.getProduct_count());
        tv_sppiner_second_title.setText("");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shows this row's tick and recolours its text. Other rows keep their look
                // until the list re-renders them.
                iv_is_select.setVisibility(View.VISIBLE);
                tv_sppiner_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
                tv_sppiner_second_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
                // Stored so that rows rebuilt later, after scrolling or a refresh, draw the
                // highlight at this position; position is the value captured when the row was
                // built.
                selectPosition = position;

                // The category id comes from getItem at click time, so if refresh changed the list
                // after this row was built, the id belongs to whatever item now sits at that
                // position.
                if (onClickListener != null)
                    onClickListener.OnClick(getItem(position).getCat_id());
            }
        });
        return view;
    }

    /**
     * Plain mutable holder; its three fields stay null until set.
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
