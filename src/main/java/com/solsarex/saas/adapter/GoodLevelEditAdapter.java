/*
 * Lists goods levels, each with its name, suggested price and sale status; the price goes through
 * UnitUtils according to the is_fixed flag.
 */
package com.solsarex.saas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;

import java.util.List;

public class GoodLevelEditAdapter extends BaseQuickAdapter<GoodLevelEditEntity, BaseViewHolder> {

    /**
     * Passed to UnitUtils.getPriceSellWithUnit for each row, so set it before the list is bound.
     */
    private boolean is_fixed;

    public GoodLevelEditAdapter(List<GoodLevelEditEntity> data) {
        super(R.layout.item_good_level_edit,data);
    }

    public void setIs_fixed(boolean is_fixed) {
        this.is_fixed = is_fixed;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodLevelEditEntity item) {
        // The price is shown with a "¥ " prefix after NumberUtil formatting; state "0" shows "启售"
        // and any other value shows "停售".
        helper.setText(R.id.tv_good_level_name,item.getName())
            .setText(R.id.tv_good_level_suggest_price,"¥ "+ NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(is_fixed,item.getPrice())))
            .setText(R.id.tv_good_level_status,item.getState().equals("0") ? "启售" : "停售");
    }
}
