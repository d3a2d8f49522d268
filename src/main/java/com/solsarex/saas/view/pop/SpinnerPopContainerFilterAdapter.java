/*
 * Turns Container entries into filter rows that show a name and a count, with the selected row
 * drawn red and its tick visible. Tapping a row highlights it, records it as selected and hands
 * the item's container number to the listener. selectPosition starts at 0, but callers can choose
 * another row with setSelectPosition before rows are built. refresh swaps in a new list wholesale.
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
import com.solsarex.saas.entity.Container;

import java.util.List;

public class SpinnerPopContainerFilterAdapter extends ArrayAdapter<Container> {

    private Context mContext;

    private int selectPosition = 0;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void OnClick(String container_id);
    }

    public SpinnerPopContainerFilterAdapter(Context context, OnClickListener listener) {
        super(context, R.layout.widget_popup_filter_item);

        mContext = context;

        onClickListener = listener;

    }

    /**
     * Does not notify the list, so rows already on screen keep their look until getView runs
     * again; a value outside 0 to count-1 leaves no row highlighted, because no position can match
     * it.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void refresh(List<Container> list) {
        this.clear();
        this.addAll(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Container item = getItem(position);
        // Each call inflates a new row rather than reusing convertView, so highlight state never
        // leaks between items.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_filter_item, null);

        final TextView tv_sppiner_title = (TextView) view.findViewById(R.id.tv_sppiner_title);
        final TextView tv_sppiner_second_title = (TextView) view.findViewById(R.id.tv_sppiner_second_title);
        final ImageView iv_is_select = (ImageView) view.findViewById(R.id.iv_is_select);

        if (position == selectPosition) {
            tv_sppiner_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            tv_sppiner_second_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            iv_is_select.setVisibility(View.VISIBLE);
        }
        tv_sppiner_title.setText(item.getName());
        tv_sppiner_second_title.setText(item.getCount());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped row changes here: its tick is shown and its text turns the
                // highlight colour.
                iv_is_select.setVisibility(View.VISIBLE);
                tv_sppiner_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
                tv_sppiner_second_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
                // Rows built after this point use the new position; rows already built keep their
                // current look.
                selectPosition = position;

                // The listener receives getContainer_no of the item now at this position, looked
                // up when the tap happens rather than when the row was built.
                if (onClickListener != null)
                    onClickListener.OnClick(getItem(position).getContainer_no());
            }
        });
        return view;
    }
}
