/*
 * Shows goods rows for adjusting guide prices across all items, loading pages through
 * LoadMoreModule. A row holds the name, batch number and suggested price, a consignment ("代卖") or
 * self-run ("自营") tag, and package or weight text picked by the is_fixed unit kind.
 * setInitPosition flags one row as modified with a new suggested price, and rebinding that row
 * changes the price color to show the edit.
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

public class AdjustAllAdapter extends BaseQuickAdapter<AdjustGuidancePriceAllEvent.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {


    /**
     * Changes the stored item in place and notifies only that row; an index outside getData()
     * throws IndexOutOfBoundsException.
     */
    public void setInitPosition(int initPosition, String price) {
        getData().get(initPosition).setModify(true);
        getData().get(initPosition).setSuggest_price(price);
        notifyItemChanged(initPosition);
    }
    public AdjustAllAdapter() {
        super(R.layout.item_adjust_all);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AdjustGuidancePriceAllEvent.DataBean.ListBean listBean) {

        // The seller line is set to the owner name but hidden unless the item is consignment.
        baseViewHolder.setText(R.id.tv_good_name, listBean.getName())
                .setText(R.id.tv_seller, listBean.getOwner_name())
                .setText(R.id.tv_save_amount, listBean.getBatch_number())
                .setText(R.id.tv_suggest_price, listBean.getSuggest_price())
                .setGone(R.id.tv_seller, !listBean.isSell());
        TextView tvType = baseViewHolder.getView(R.id.tv_sale_type);
        TextView tvPackage = baseViewHolder.getView(R.id.tv_package);
        TextView tvWeight = baseViewHolder.getView(R.id.tv_attribute);

        tvType.setText(listBean.isSell() ? "代卖" : "自营");
        tvType.setTextColor(getContext().getResources().getColor(listBean.isSell() ? R.color.color_59 : R.color.colorAquamarine));
        tvType.setBackgroundResource(listBean.isSell() ? R.drawable.shape_rec_fdeee4_str_0_null_r4 : R.drawable.shape_rec_d5fff9_str_0_null_r4);
        TextView tvPrice = baseViewHolder.getView(R.id.tv_suggest_price);
        // Modified prices are drawn in color_59, matching the consignment tag, and unmodified ones
        // in color_30.
        tvPrice.setTextColor(getContext().getResources().getColor(listBean.isModify() ? R.color.color_59 : R.color.color_30));
        // Both strings start at "0" so a view a branch does not set still holds text; that view is
        // hidden in every branch except the last, which fills both.
        String packStr = "0", weightStr = "0";

        // The unit kind is tested in order: fixed multi-unit uses the preformatted stock package
        // text, bulk shows weight alone, fixed shows the package count, and any other kind shows
        // both. For example, weight "12.5" with unit name "kg" becomes "12.5kg", joined with no
        // separator.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(listBean.getIs_fixed())) {
            tvPackage.setVisibility(View.VISIBLE);
            tvWeight.setVisibility(View.GONE);
            packStr = listBean.getStock_package_show();
        } else {
            if (TransformUtil.INSTANCE.isBulk(listBean.getIs_fixed())) {
                tvPackage.setVisibility(View.GONE);
                tvWeight.setVisibility(View.VISIBLE);
                weightStr = listBean.getWeight() + listBean.getWeight_unit_name();
            } else if (TransformUtil.INSTANCE.isFixed(listBean.getIs_fixed())) {
                tvPackage.setVisibility(View.VISIBLE);
                tvWeight.setVisibility(View.GONE);
                packStr = NumberUtil.toStringDecimal(listBean.getPackageX()) + listBean.getPackage_unit_name();
            } else {
                tvPackage.setVisibility(View.VISIBLE);
                tvWeight.setVisibility(View.VISIBLE);
                packStr = NumberUtil.toStringDecimal(listBean.getPackageX()) + listBean.getPackage_unit_name();
                weightStr = listBean.getWeight() + listBean.getWeight_unit_name();
            }

        }
        tvPackage.setText(packStr);
        tvWeight.setText(weightStr);
    }
}
