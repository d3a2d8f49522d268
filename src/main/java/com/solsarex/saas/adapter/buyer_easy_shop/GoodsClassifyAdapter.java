/*
 * Shows goods categories as radio rows and checks the one whose cat_id equals the stored value.
 * The library's load-more support allows paged category lists.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.ChooseGoodsIfyEntity;

import java.util.List;

public class GoodsClassifyAdapter extends BaseQuickAdapter<ChooseGoodsIfyEntity.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {


    /**
     * Holds a category id string, not a position. setCheckPosition must run before the first bind,
     * because convert calls equals on this field.
     */
    private String checkPosition;

    public GoodsClassifyAdapter(List<ChooseGoodsIfyEntity.DataBean.ListBean> data) {
        super(R.layout.item_rv_goods_classify, data);
    }

    public void setCheckPosition(String position) {

        checkPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseGoodsIfyEntity.DataBean.ListBean item) {
        RadioButton button = helper.getView(R.id.rb);
        button.setChecked(checkPosition.equals(item.getCat_id()));
        helper.setText(R.id.rb, item.getName());
    }

}
