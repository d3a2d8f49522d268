/*
 * Binds plain strings to list rows. The row whose text equals the selected string gets orange text
 * and a visible tick image, and all others get body-coloured text with the tick hidden.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;

import java.util.List;

public class CommonStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    /**
     * Null until setString is called; name.equals(null) is false, so no row is marked until then.
     */
    private String selected;

    public void setString(String selected) {
        this.selected = selected;
    }

    public CommonStringAdapter(Context context, List<String> list) {
        super(R.layout.item_list_common_text_new, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String name) {
        TextView tv_list_name = baseViewHolder.getView(R.id.tv_list_name);
        ImageView iv_select_tag = baseViewHolder.getView(R.id.iv_select_tag);
        tv_list_name.setText(name);
        // Matches by text, so if the list holds duplicate strings, every copy equal to the
        // selection is marked.
        if (name.equals(selected)) {
            tv_list_name.setTextColor(context.getColor(R.color.color_orange_fe6e00));
            iv_select_tag.setVisibility(View.VISIBLE);
        } else {
            tv_list_name.setTextColor(context.getColor(R.color.colorMainBody));
            iv_select_tag.setVisibility(View.GONE);
        }
    }
}
