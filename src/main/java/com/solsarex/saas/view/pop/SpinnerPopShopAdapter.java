/*
 * Turns Batch items into radio-button rows that each show a name, and reports the tapped item's
 * batch number to the listener given at construction. selectPosition starts at 0, so the first row
 * is drawn checked until another is tapped. refresh replaces the contents in one step, and
 * ArrayAdapter notifies the list by default.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.solsarex.saas.R;
import com.solsarex.saas.event.Batch;

import java.util.List;

public class SpinnerPopShopAdapter extends ArrayAdapter<Batch> {

    private Context mContext;

    private int selectPosition = 0;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void OnClick(String batch_number);
    }

    public SpinnerPopShopAdapter(Context context, OnClickListener listener) {
        super(context, R.layout.widget_popup_order_item);

        mContext = context;

        onClickListener = listener;

    }

    public void refresh(List<Batch> list){
        this.clear();
        this.addAll(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Batch item = getItem(position);
        // Each call inflates a fresh row and ignores convertView, so only the row at
        // selectPosition comes out checked.
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_order_item, null);

        RadioButton rb_sppiner_title = (RadioButton) view.findViewById(R.id.rb_sppiner_title);

        if(position == selectPosition){
            rb_sppiner_title.setChecked(true);
        }
        rb_sppiner_title.setText(item.getName());
        rb_sppiner_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the position changes only rows built after this tap; a null listener
                // is skipped.
                selectPosition = position;

                if (onClickListener != null)
                    onClickListener.OnClick(item.getBatch_number());
            }
        });
        return view;
    }
}
