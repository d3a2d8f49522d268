/*
 * Binds product level entries to rows. An entry whose state is "1" has its name hidden. Other
 * entries show the name in red when their level_id equals the value from setSelectLevelId, and in
 * color_2f otherwise.
 */
package com.solsarex.saas.view.pop;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.GoodLevelEditEntity;

import java.util.List;

public class ProductLevelSelectAdapter extends BaseQuickAdapter<GoodLevelEditEntity, BaseViewHolder> {

    private String selectLevelId;

    public ProductLevelSelectAdapter(List<GoodLevelEditEntity> result) {
        super(R.layout.item_product_level_select, result);
    }

    public void setSelectLevelId(String selectLevelId) {
        this.selectLevelId = selectLevelId;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodLevelEditEntity item) {
        // The divider is hidden only on the last row. For example, with 4 items, position 3 hides
        // it and positions 0 to 2 show it.
        helper.setGone(R.id.view_line, helper.getLayoutPosition() == (getData().size() - 1));
        TextView tvName = helper.getView(R.id.tv_type);
        if ("1".equals(item.getState())) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(item.getName());
            // A null or empty selection marks no row. Both branches set the colour, so recycled
            // rows do not keep the red.
            if (!TextUtils.isEmpty(selectLevelId) && selectLevelId.equals(item.getLevel_id())) {
                tvName.setTextColor(getContext().getResources().getColor(R.color.color_F40C0C));
            } else {
                tvName.setTextColor(getContext().getResources().getColor(R.color.color_2f));
            }
        }

    }
}
