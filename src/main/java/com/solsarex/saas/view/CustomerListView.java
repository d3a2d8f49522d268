/*
 * Builds a vertical panel with a ListView of customers above a fixed add row. setData copies the
 * given list, refreshes the adapter and resizes the list. The inner adapter renders each customer
 * as one text row. A tap on a row passes the tapped Custom to its listener, and a tap on the add
 * row calls its listener with no argument.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsarex.saas.event.custom.Custom;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down under a customer name field: the customers found for the typed text (name and phone) and a row
 * to add a new customer.
 */
public class CustomerListView extends LinearLayout {
    /**
     * The panel's own copy of the shown customers; both the adapter and the item click handler
     * index into it.
     */
    private final List<Custom> data = new ArrayList<>();
    private final ListView listView;
    private final CustomerAdapter adapter = new CustomerAdapter();
    private OnItemClickListener onItemClickListener;
    private OnAddClickListener onAddClickListener;

    public CustomerListView(Context context) {
        this(context, null);
    }

    public CustomerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onItemClickListener != null) {
                // The list has no header rows, so the click position is also the index in data.
                onItemClickListener.OnItemClick(data.get(position));
            }
        });
        // The list starts at height 0 with weight 1; setData later sets an explicit height.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        TextView tvAdd = createRow(context);
        tvAdd.setText("+ 新增客户");
        tvAdd.setTextColor(Color.parseColor("#F40C0C"));
        tvAdd.setOnClickListener(v -> {
            if (onAddClickListener != null) {
                onAddClickListener.OnAddClick();
            }
        });
        addView(tvAdd, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Customer rows and the add row share this style, so a measured customer row has the same
     * height as the others.
     */
    private TextView createRow(Context context) {
        TextView tv = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    public void setData(List<Custom> list) {
        // The list is copied, so later changes to the caller's list only show after the next
        // setData.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // At most five rows are shown; the list scrolls beyond that.
        View row = adapter.getView(0, null, listView);
        // Measuring one row without limits gives the row height. With a 44 px row, 8 customers
        // make the list 220 px tall and 3 make it 132 px. An empty list measures an empty row and
        // gets height 0, which leaves only the add row.
        row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        lp.height = row.getMeasuredHeight() * Math.min(5, data.size());
        listView.setLayoutParams(lp);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    private class CustomerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when one is offered, otherwise builds a styled one.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : createRow(parent.getContext());
            if (position < data.size()) {
                Custom custom = data.get(position);
                String phone = custom.getPhone();
                // Shows the name alone when the phone is empty, otherwise the name, two spaces and
                // the phone.
                tv.setText(TextUtils.isEmpty(phone) ? custom.getName() : custom.getName() + "  " + phone);
            }
            return tv;
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(Custom custom);
    }

    public interface OnAddClickListener {
        void OnAddClick();
    }
}
