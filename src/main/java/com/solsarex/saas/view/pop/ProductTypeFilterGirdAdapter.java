/*
 * Binds DefinedCat names into RoundTextView grid cells and highlights the cell at initPosition
 * with a red stroke, red text and bold type. All other cells get the color_30 stroke and text in
 * normal weight. The highlight is chosen by position alone, so it depends on rebinding after the
 * index changes.
 */
package com.solsarex.saas.view.pop;

import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.DefinedCat;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.List;

/**
 * 分类筛选网格适配器，选中位置高亮显示
 */
public class ProductTypeFilterGirdAdapter extends BaseQuickAdapter<DefinedCat, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no cell is highlighted until setInitPosition is called.
     */
    private int initPosition = -1;

    /**
     * Only stores the index; visible cells keep their look until the adapter rebinds them.
     */
    public void setInitPosition(int index) {
        initPosition = index;
    }

    public ProductTypeFilterGirdAdapter(List<DefinedCat> data) {
        super(R.layout.item_gird_category_sell_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DefinedCat item) {
        RoundTextView tvText = helper.getView(R.id.tv_text);  // 标题
        tvText.setText(item.getName());
        // The highlight follows the index, not the item: with initPosition 2, removing item 0 and
        // rebinding moves the highlight to what used to be item 3. Both branches reset stroke,
        // color and typeface because holders are recycled.
        int adapterPosition = helper.getLayoutPosition();
        if (initPosition == adapterPosition) {
            tvText.setRvStrokeColor(ContextCompat.getColor(getContext(), R.color.color_F40C0C));
            tvText.setTextColor(this.getContext().getResources().getColor(R.color.color_F40C0C));
            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvText.setRvStrokeColor(ContextCompat.getColor(getContext(), R.color.color_30));
            tvText.setTextColor(this.getContext().getResources().getColor(R.color.color_30));
            tvText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
