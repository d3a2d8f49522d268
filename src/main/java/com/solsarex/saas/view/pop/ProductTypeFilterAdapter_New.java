/*
 * Binds a list of Category rows, each showing its name, and marks the row whose cat_id matches the
 * stored category with orange text and a visible tag icon. Every other row gets the main body
 * color and a hidden icon. The selection lives only in the category field, so a change shows on
 * rows bound afterwards.
 */
package com.solsarex.saas.view.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.entity.Category;

import java.util.List;

/**
 * 分类筛选列表适配器，选中的分类高亮显示
 */
public class ProductTypeFilterAdapter_New extends BaseQuickAdapter<Category, BaseViewHolder> {

    /**
     * The selected category; null means no row is highlighted.
     */
    private Category category;

    /**
     * Only stores the reference, so rows already on screen keep their look until they are rebound,
     * for example after notifyDataSetChanged.
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    public ProductTypeFilterAdapter_New(List<Category> data) {
        super(R.layout.item_list_common_text_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        TextView tvText = helper.getView(R.id.tv_text);  // 标题
        ImageView iv_select_tag = helper.getView(R.id.iv_select_tag);
        tvText.setText(item.getName());
        // equals is called on the item's cat_id, so each item needs a non-null id. Both branches
        // set color and icon because recycled holders keep whatever the previous row set.
        if (category != null && item.getCat_id().equals(category.getCat_id())) {
            tvText.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.color_orange_fe6e00));
            iv_select_tag.setVisibility(View.VISIBLE);
        } else {
            tvText.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.colorMainBody));
            iv_select_tag.setVisibility(View.GONE);
        }
    }
}
