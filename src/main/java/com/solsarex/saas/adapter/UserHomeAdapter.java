/*
 * Builds rows for an icon-and-title list of SimpleEvent items on top of ArrayAdapter. Each getView
 * call inflates the constructor's layout anew, fills the title and icon from the item, and reveals
 * a header view only for the row at position 4. The view fields hold the references of the most
 * recently built row and are overwritten on every call.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.SimpleEvent;

import java.util.List;

public class UserHomeAdapter extends ArrayAdapter<SimpleEvent> {

    /**
     * Layout id taken from the constructor and inflated once for every row requested.
     */
    private int resourceId;

    private View viewSimpleItemHeader;
    private LinearLayout llSimpleItemItem;
    private TextView tvSimpleTitle;
    private ImageView ivSimpleIcon;

    private Activity mActivity;
    private Context context;

    private View returnView;

    public UserHomeAdapter(Context context, int resource, List<SimpleEvent> objects,Activity activity) {
        super(context, resource, objects);
        this.context = context;
        mActivity = activity;
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Item comes from the list passed to the constructor, at the same position as the row.
        SimpleEvent simpleEvent = getItem(position);

        //xml转换view
        returnView = LayoutInflater.from(context).inflate(resourceId,null);

        //header
        viewSimpleItemHeader = returnView.findViewById(R.id.view_simple_item_header);
        llSimpleItemItem = (LinearLayout) returnView.findViewById(R.id.ll_simple_item_item);

        // Only the fifth row (index 4) shows the header; other rows keep the visibility the layout
        // declares, since each row is freshly inflated.
        if (position == 4){
            viewSimpleItemHeader.setVisibility(View.VISIBLE);
        }

        llSimpleItemItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvSimpleTitle = (TextView) returnView.findViewById(R.id.tv_simple_title);
        tvSimpleTitle.setText(simpleEvent.getTitle());
        ivSimpleIcon = (ImageView) returnView.findViewById(R.id.iv_simple_icon);
        // getIconPicture must return a drawable resource id, because setImageResource takes one.
        ivSimpleIcon.setImageResource(simpleEvent.getIconPicture());

        return returnView;
    }
}
