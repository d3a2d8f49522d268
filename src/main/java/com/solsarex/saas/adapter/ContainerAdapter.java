/*
 * Fills a plain one-line list with containers, labelling each row by its name, or by its container
 * number when the name is empty.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.Container;

/**
 * 货柜适配器
 */

public class ContainerAdapter extends SimpleOneViewHolderBaseAdapter<Container> {

    public ContainerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {

        final Container bean = getItem(position);
        TextView containerNo = (TextView) holder.getView(R.id.tv_name);
        // The name is preferred and the container number is the fallback. If both are empty, the
        // text is cleared.
        if (!TextUtils.isEmpty(bean.getName())){
            containerNo.setText(bean.getName());
        }else if (!TextUtils.isEmpty(bean.getContainer_no())){
            containerNo.setText(bean.getContainer_no());
        }else {
            containerNo.setText("");
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_common;
    }


}
