/*
 * Binds product units to underlined text rows and highlights the one whose id was last passed to
 * setSelectedUnitId; that setter only stores the id, so rows recolour only when they are next
 * bound.
 */
package com.solsarex.saas.adapter.product;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.ProductUnit;

import java.util.List;

public class ProductUnitAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private String unitId;

    public ProductUnitAdapter(List<T> dataList) {
        super(R.layout.item_under_line_text_left_view, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // T must be ProductUnit.Unit at runtime, or this cast throws ClassCastException.
        ProductUnit.Unit data = (ProductUnit.Unit) item;
        // With a null id no row is selected; a matching row shows white text on color_F40C0C
        // instead of color_2f text on white.
        boolean isSelected = unitId != null && TextUtils.equals(unitId, data.getUnit_id());

        helper.setText(R.id.tv_text, data.getName())
                .setTextColor(R.id.tv_text, ContextCompat.getColor(getContext(), isSelected ? R.color.white : R.color.color_2f))
                .setBackgroundColor(R.id.tv_text, ContextCompat.getColor(getContext(), isSelected ? R.color.color_F40C0C : R.color.white));

    }

    public void setSelectedUnitId(String unitId) {
        this.unitId = unitId;
    }

}
