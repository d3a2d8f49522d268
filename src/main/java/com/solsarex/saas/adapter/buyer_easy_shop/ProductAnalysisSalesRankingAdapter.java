/*
 * Binds product sales-ranking rows: the product name, a quantity chosen by type, and a numbered
 * rank badge whose colour depends on its position.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.BuyerEasyShopProductEntity;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

public class ProductAnalysisSalesRankingAdapter extends BaseQuickAdapter<BuyerEasyShopProductEntity.DataBean.SellListBean, BaseViewHolder> {
    /**
     * A type of 1 shows total_package in 件. Any other value, including the default 0, shows the
     * formatted total_weight. Set it before the rows bind.
     */
    private int type;

    public ProductAnalysisSalesRankingAdapter(List<BuyerEasyShopProductEntity.DataBean.SellListBean> data) {
        super(R.layout.item_product_analysis_product_ranking, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BuyerEasyShopProductEntity.DataBean.SellListBean item) {

        baseViewHolder.setText(R.id.tv_product_text, item.getProduct_name())
                .setText(R.id.tv_num, type == 1 ? item.getTotal_package() + "件" : UnitUtils2.INSTANCE.formatWeightUnit(item.getTotal_weight()));
        // The rank is the 1-based layout position, so the first row shows 1.
        int position = baseViewHolder.getLayoutPosition() + 1;
        TextView tvPosition = baseViewHolder.getView(R.id.tv_position);

        // Calling mutate() gives this badge its own drawable state, so setting its colour leaves
        // other views that use shape_radius_3 unchanged.
        GradientDrawable myGrad = (GradientDrawable)getContext().getResources().getDrawable(R.drawable.shape_radius_3).mutate();

        // Ranks 1, 2 and 3 each get their own colour, and every later rank shares a fourth.
        switch (position) {
            case 1:
                myGrad.setColor(Color.parseColor("#f84b2f"));

                break;
            case 2:
                myGrad.setColor(Color.parseColor("#ff8c2f"));

                break;
            case 3:
                myGrad.setColor(Color.parseColor("#ffc72f"));

                break;
            default:
                myGrad.setColor(Color.parseColor("#c5c5c5"));
                break;

        }
        tvPosition.setBackground(myGrad);
        tvPosition.setText(String.valueOf(position));
    }
}
