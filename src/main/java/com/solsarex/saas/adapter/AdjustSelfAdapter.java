/*
 * Binds price-adjustment list rows for a RecyclerView through BaseQuickAdapter, with load-more
 * support. convert fills each row from a ListBean: name, owner, batch, suggested price, a
 * sale-type tag, and stock text chosen by the is_fixed category. setInitPosition edits one bean in
 * the adapter's data and asks for that row to be rebound. convert then reads the new price and the
 * modified flag back and shows them in the modified colour.
 */
package com.solsarex.saas.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.AdjustGuidancePriceAllEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;

public class AdjustSelfAdapter extends BaseQuickAdapter<AdjustGuidancePriceAllEvent.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * 设置指点状态
     */
    public void setInitPosition(int position, String price) {
        getData().get(position).setModify(true);
        getData().get(position).setSuggest_price(price);
        notifyItemChanged(position);
    }

    public AdjustSelfAdapter() {
        super(R.layout.item_adjust_all);
    }

    @Override
    protected void convert(BaseViewHolder holder, AdjustGuidancePriceAllEvent.DataBean.ListBean item) {
        holder.setText(R.id.tv_good_name, item.getName())
                .setText(R.id.tv_seller, item.getOwner_name())
                .setText(R.id.tv_batch_no, item.getBatch_number())
                .setText(R.id.tv_price, item.getSuggest_price())
                .setGone(R.id.tv_seller, !item.isSell())
                .setGone(R.id.tv_weight, TransformUtil.INSTANCE.isFixed(item.getIs_fixed()));


        TextView tv_sale_type = holder.getView(R.id.tv_sale_type),

                tv_stock_package = holder.getView(R.id.tv_package),
                tv_weight = holder.getView(R.id.tv_weight);

        // The tag text, colour and background all switch on the one isSell flag, so the three
        // always agree for a row.
        tv_sale_type.setText(item.isSell() ? "代卖" : "自营");
        tv_sale_type.setTextColor(getContext().getResources().getColor(
                item.isSell() ? R.color.color_59 : R.color.colorAquamarine
        ));
        tv_sale_type.setBackgroundResource(item.isSell() ?
                R.drawable.shape_rec_fdeee4_str_0_null_r4 :
                R.drawable.shape_rec_d5fff9_str_0_null_r4);

        TextView tv_price = holder.getView(R.id.tv_price);
        // Rows changed through setInitPosition show their price in color_59, and all other rows
        // use color_30.
        tv_price.setTextColor(getContext().getResources()
                .getColor(item.isModify() ? R.color.color_59 : R.color.color_30));

        // A view that no branch fills shows "0". The branches below set tv_weight visibility
        // again, so they decide its final state, not the setGone call above.
        String package_text = "0", weight_text = "0";
        // The first matching category wins. The final else covers every other is_fixed value and
        // shows both the package text and the weight text, which is the weight followed by the
        // unit name with no space.
        if(TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            tv_stock_package.setVisibility(View.VISIBLE);
            tv_weight.setVisibility(View.GONE);

            package_text = item.getStock_package_show();
        } else if(TransformUtil.INSTANCE.isBulk(item.getIs_fixed())){
            tv_stock_package.setVisibility(View.GONE);
            tv_weight.setVisibility(View.VISIBLE);

            weight_text = item.getWeight() + item.getWeight_unit_name();
        } else if(TransformUtil.INSTANCE.isFixed(item.getIs_fixed())){ // 定量
            tv_stock_package.setVisibility(View.VISIBLE);
            tv_weight.setVisibility(View.GONE);

            package_text = NumberUtil.toStringDecimal(item.getPackageX()) + item.getPackage_unit_name();
        } else {
            tv_stock_package.setVisibility(View.VISIBLE);
            tv_weight.setVisibility(View.VISIBLE);

            package_text = NumberUtil.toStringDecimal(item.getPackageX()) + item.getPackage_unit_name();
            weight_text = item.getWeight() + item.getWeight_unit_name();
        }
        tv_stock_package.setText(package_text);
        tv_weight.setText(weight_text);
    }
}
