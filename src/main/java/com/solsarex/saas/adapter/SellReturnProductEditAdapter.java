/*
 * Deprecated RecyclerView adapter for products on a sell-return edit screen. convert binds one
 * ProductBean per row: package and weight texts shown by is_fixed kind, the refund amount, an
 * agent marker, a kind tag set by GoodUtil, and owner, batch and board details. isEditAble is set
 * from outside and only decides whether the edit icon shows.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.List;

/**
 * 过期 停止使用
 */
@Deprecated
public class SellReturnProductEditAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    /**
     * Defaults to false, so the edit icon stays hidden until setEditAble(true); a change only
     * shows on rows bound afterwards.
     */
    private boolean isEditAble;

    public SellReturnProductEditAdapter(List<ProductBean> product_list) {
        super(R.layout.item_lv_my_sell_return_edit, product_list);
    }


    public void setEditAble(boolean editAble) {
        isEditAble = editAble;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        // Package text is the count plus 件, or the count plus the item's unit name for fixed
        // multi-unit goods.
        String packageUnit = "%s件";
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            packageUnit = "%s" + item.getUnit_name();
        }
        // Each setGone hides its view when the condition is true: the agent icon for non-agent
        // items, package text for bulk goods, weight text for fixed and fixed multi-unit goods,
        // and the detail block unless the item is unfolded.
        helper
                .setGone(R.id.iv_dai, !item.isAgent())
                .setGone(R.id.tv_return_package, TransformUtil.INSTANCE.isBulk(item.getIs_fixed()))
                .setText(R.id.tv_return_package, String.format(packageUnit, NumberUtil.toStringDecimal(item.getPackage_())))
                .setText(R.id.tv_return_weight, String.format("%s%s", NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.getWeight())), UnitUtils2.INSTANCE.getWeightUnit()))
                .setText(R.id.tv_return_amount, String.format("退款：%s", NumberUtil.numberDealPrice2_RMB(item.getAmount())))
                .setGone(R.id.iv_edit, !isEditAble)
                .setGone(R.id.tv_return_weight, TransformUtil.INSTANCE.isFixed(item.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed()))
                .setGone(R.id.ll_detail, !item.getUnfold());
        RoundTextView tv_goods_fixed = helper.getView(R.id.tv_goods_fixed);
        TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
        GoodUtil.setGoodFix(getContext(), item.getIs_fixed(), tv_goods_fixed);
        LinearLayout ll_good_owner = helper.getView(R.id.ll_good_owner);
        TextView tv_owner_name = helper.getView(R.id.tv_owner_name);
        TextView tv_place_number = helper.getView(R.id.tv_place_number);
        TextView tv_board_number = helper.getView(R.id.tv_board_number);
        // A level name is appended with a dash when present, so name A with level B shows A-B.
        tv_goods_name.setText(!TextUtils.isEmpty(item.getProduct_level_name()) ? String.format("%s-%s", item.getName(), item.getProduct_level_name()) : item.getName());
        if (!item.isAgent()) {
            tv_owner_name.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getBatch_number())) {
                tv_place_number.setText(item.getBatch_number());
            } else {
                tv_place_number.setText("");
                ll_good_owner.setVisibility(!TextUtils.isEmpty(item.getBoard_number()) ? View.VISIBLE : View.GONE);
            }
        } else {
            tv_owner_name.setVisibility(View.VISIBLE);
            tv_owner_name.setText(item.getOwner_name());
            tv_place_number.setText(item.getContainer_no());
        }
        if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(item.getBoard_number())) {
            tv_board_number.setVisibility(View.VISIBLE);
            tv_board_number.setText("板号：" + item.getBoard_number());
        } else {
            tv_board_number.setVisibility(View.GONE);
        }
    }
}
