/*
 * Turns OwnersAllEvent.Owner entries into filter rows that show a name and a count, with the
 * selected row in the highlight colour and its tick visible. Tapping a row highlights it, stores
 * it as selected and passes that owner's id to the listener. selectPosition starts at 0, and
 * setSelectPosition lets callers choose another row before rows are built. refresh replaces the
 * whole list.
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
import com.solsarex.saas.event.OwnersAllEvent;

import java.util.List;

public class SpinnerPopOwnerFilterAdapter extends ArrayAdapter<OwnersAllEvent.Owner> {

    private Context mContext;

    private int selectPosition = 0;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void OnClick(String ownerId);
    }

    public SpinnerPopOwnerFilterAdapter(Context context, OnClickListener listener) {
        
        super(context, R.layout.widget_popup_filter_item);

        mContext = context;

        onClickListener = listener;

    }

    /**
     * Does not notify the list, so the change shows only when rows are rebuilt; a value that
     * matches no position highlights nothing.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void refresh(List<OwnersAllEvent.Owner> list) {
        this.clear();
        this.addAll(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OwnersAllEvent.Owner item = getItem(position);
        // A new row is inflated each time and convertView is ignored, so non-selected rows always
        // start from the layout defaults.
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
                // The tapped row shows its tick and turns red. Other rows are not redrawn here.
                iv_is_select.setVisibility(View.VISIBLE);
                tv_sppiner_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
                tv_sppiner_second_title.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
                // The stored position decides which row is highlighted when getView next builds
                // rows.
                selectPosition = position;

                // The owner id is read from the item at this position when the tap happens, so it
                // follows any refresh done since the row was built.
                if (onClickListener != null)
                    onClickListener.OnClick(getItem(position).getOwner_id());
            }
        });
        return view;
    }
}
