/*
 * Shows a list of strings, one right-aligned TextView per string, with no XML layout. Each row
 * view is built in code by onCreateDefViewHolder, and convert then only sets that view's text.
 */
package com.solsarex.saas.adapter.store_user;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;

import java.util.List;

public class ShopUserInfoAddressAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShopUserInfoAddressAdapter(List<String> data) {
        // A layout id of 0 is passed because onCreateDefViewHolder builds every row view itself.
        super(0, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The cast holds because onCreateDefViewHolder makes the TextView the holder's root view.
        TextView textView = (TextView) helper.itemView;
        textView.setText(item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Only the bottom inset goes through dp2px; the right inset of 15 is raw pixels, so it
        // shrinks in physical size on denser screens.
        textView.setPadding(0, 0, 15, SizeUtils.dp2px(19));
        // Long text is capped at two lines and cut with an ellipsis at the end.
        textView.setMaxLines(2);
        textView.setGravity(Gravity.RIGHT);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_88));
        return createBaseViewHolder(textView);
    }
}
