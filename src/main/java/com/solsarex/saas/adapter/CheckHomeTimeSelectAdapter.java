/*
 * Shows a list of time-option strings and colours red the one equal to the stored selection; every
 * other option is dark.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;

import java.util.List;

public class CheckHomeTimeSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private String selected;
    public CheckHomeTimeSelectAdapter(List<String> data) {
        super(R.layout.item_under_line_text_center_view, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_text, s)
                .setTextColor(R.id.tv_text, ContextCompat.getColor(getContext(), TextUtils.equals(s, selected) ? R.color.color_F40C0C : R.color.color_2f));
    }

    /**
     * Only stores the value; the caller must refresh the adapter for the new highlight to appear.
     */
    public void setSelected(String s) {
        selected = s;
    }
}
