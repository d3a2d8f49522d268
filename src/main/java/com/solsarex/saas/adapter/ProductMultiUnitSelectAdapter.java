/*
 * Shows one row for each unit of a multi-unit product and marks the row that is currently chosen.
 * The host sets the chosen unit by level, by id or both through the two setters before the rows
 * bind. convert() then compares each row against those values and picks a red or a normal title
 * color.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;

import java.util.List;

public class ProductMultiUnitSelectAdapter extends BaseQuickAdapter<ProductBean.Unit, BaseViewHolder> {

    /**
     * Null or empty means no level match. Changing it only affects rows bound afterwards, so the
     * host must refresh the list to recolor visible rows.
     */
    private String selectUnitLevel;
    private String selectUnitId;

    public void setSelectUnitLevel(String selectUnitLevel) {
        this.selectUnitLevel = selectUnitLevel;
    }

    public void setSelectUnitId(String selectUnitId){
        this.selectUnitId = selectUnitId;
    }

    public ProductMultiUnitSelectAdapter(List<ProductBean.Unit> data) {
        super(R.layout.item_product_multi_unit_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean.Unit item) {
        // Hides the divider on the final row only. With 3 units, position 2 equals size-1 and gets
        // no line.
        helper.setGone(R.id.view_line,helper.getLayoutPosition() == getData().size()-1);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        // Either match is enough to highlight. A null or empty selector never matches, so with
        // both unset every row uses the normal color.
        if ((!TextUtils.isEmpty(selectUnitLevel) && selectUnitLevel.equals(item.getLevel()))|| (!TextUtils.isEmpty(selectUnitId) && selectUnitId.equals(item.getUnit_id()))) {
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_F40C0C));
        } else {
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_line_title));
        }
    }
}
