/*
 * Offers a fixed list of sort options, one for each OrderList.Order value, as radio-button rows
 * with the option's icon on the left and a check drawable on the right. The constructor fills the
 * rows in index order through OrderList.Order.getOrder(i), and the adapter has no refresh. Tapping
 * a row records it as selected and reports its orderBy and orderType together to the listener.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.solsarex.saas.R;
import com.solsarex.saas.constant.OrderList;

public class SpinnerPopOrderAdapter extends ArrayAdapter<SpinnerPopOrderAdapter.SpinnerItem> {

    private Context mContext;

    private int selectPosition = 0;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void OnClick(String orderBy, String orderType);
    }

    public SpinnerPopOrderAdapter(Context context, OnClickListener listener) {
        super(context, R.layout.widget_popup_order_item);

        mContext = context;

        onClickListener = listener;
        // One item is added for each index from 0 to values().length - 1, so the row order follows
        // getOrder's index lookup rather than declaration order.
        for (int i = 0; i < OrderList.Order.values().length; i++) {
            this.add(new SpinnerItem(OrderList.Order.getOrder(i)));
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SpinnerItem item = getItem(position);
        // A fresh row per call means only the row at selectPosition is checked; every other row
        // starts unchecked from the layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_order_item, null);

        RadioButton rb_sppiner_title = (RadioButton) view.findViewById(R.id.rb_sppiner_title);

        if(position == selectPosition){
            rb_sppiner_title.setChecked(true);
        }
        rb_sppiner_title.setText(item.getOrderName());
        // The left slot holds this option's icon and the right slot the shared check drawable; 0
        // for top and bottom means no drawable there.
        rb_sppiner_title.setCompoundDrawablesWithIntrinsicBounds(item.getIconResourece(), 0, R.drawable.sel_check_order_select, 0);
        rb_sppiner_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows built after this tap see the new selection; the listener is skipped
                // when null.
                selectPosition = position;

                if (onClickListener != null)
                    onClickListener.OnClick(item.getOrderBy(), item.getOrderType());
            }
        });
        return view;
    }

    /**
     * Holds the name, orderBy, orderType and icon resource id read once from an Order, so building
     * a row reads plain fields; none can change after construction.
     */
    public static class SpinnerItem {
        private String orderName;
        private String orderBy;
        private String orderType;
        private int iconResourece;

        public String getOrderName() {
            return orderName;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public String getOrderType() {
            return orderType;
        }

        public int getIconResourece() {
            return iconResourece;
        }

        public SpinnerItem(OrderList.Order order) {
            this.orderName = order.getOrderName();
            this.orderBy = order.getOrderBy();
            this.orderType = order.getOrderType();
            this.iconResourece = order.getIconResourece();
        }
    }
}
