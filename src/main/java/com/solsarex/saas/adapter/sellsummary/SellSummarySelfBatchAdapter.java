/*
 * Binds one self-batch row of the sell summary from a ListBean onto item_sell_summary_self_batch.
 * The row has a fold that the item's isUpFold flag opens or closes, a combined expense figure, and
 * a total profit line with a currency sign. The adapter-wide showRebate flag decides whether that
 * profit goes into the plain profit layout or into the layout that also shows the rebate. Both the
 * flag and the item fields are read on every bind.
 */
package com.solsarex.saas.adapter.sellsummary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.sellsummary.SellSummarySelfBatchEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

public class SellSummarySelfBatchAdapter extends BaseQuickAdapter<SellSummarySelfBatchEvent.DataBean.ListBean,BaseViewHolder> implements LoadMoreModule {

    /**
     * Read in convert, so changing it affects only rows bound after the change.
     */
    private boolean showRebate=false;//显示 返利金额
    public SellSummarySelfBatchAdapter(List<SellSummarySelfBatchEvent.DataBean.ListBean> data) {
        super(R.layout.item_sell_summary_self_batch, data);
    }

    public void setShowRebate(boolean showRebate) {
        this.showRebate = showRebate;
    }

    @Override
    protected void convert(BaseViewHolder helper, SellSummarySelfBatchEvent.DataBean.ListBean item) {

        helper
                .setText(R.id.tv_batch_name, item.getBatch_number())
                .setText(R.id.tv_manager_name, item.getSupplier_name())
                .setText(R.id.tv_date_creator, "业务日期："+item.getTdate())
                .setText(R.id.tv_buy_data, "¥"+NumberUtil.toStringDecimal(item.getSell_amount()))
                .setText(R.id.tv_buy_cost, "¥"+NumberUtil.toStringDecimal(item.getCost()))
                .setText(R.id.tv_expense, "¥"+NumberUtil.toStringDecimal((NumberUtil.toDouble(item.getOther_amount()) + NumberUtil.toDouble(item.getBuy_other_amount()))))
                .setImageResource(R.id.iv_fold,item.isUpFold() ? R.drawable.ic_business_down_02 : R.drawable.ic_business_down_01)
                .setGone(R.id.cl_fold,!item.isUpFold())
                .setGone(R.id.ll_detail,!item.isUpFold())
                .setText(R.id.tv_buy_count, NumberUtil.toStringDecimal(item.getTotal_package())+"件")
                .setText(R.id.tv_sell_number, NumberUtil.toStringDecimal(item.getSell_package())+"件")
                .setText(R.id.tv_buy_weight, NumberUtil.toStringDecimal(item.getTotal_weight())+ UnitUtils2.INSTANCE.getWeightUnit())
                .setText(R.id.tv_sell_weight, NumberUtil.toStringDecimal(item.getSell_weight())+ UnitUtils2.INSTANCE.getWeightUnit())
                .setText(R.id.tv_buy_floor, "¥"+NumberUtil.toStringDecimal(item.getFloor_amount()))
                .setText(R.id.tv_sell_average_price, "¥"+NumberUtil.toStringDecimal(item.getAvg_amount()))
                .setText(R.id.tv_expense_other, "¥"+NumberUtil.toStringDecimal(item.getOther_amount()))
                .setText(R.id.tv_buy_sell_count, item.getSell_count()+"笔")
                .setText(R.id.tv_buy_payment_advance, "¥"+NumberUtil.toStringDecimal(item.getBuy_other_amount()))
        ;

        TextView tvProfitOne = helper.getView(R.id.tv_profit_one);
        LinearLayout llRebate = helper.getView(R.id.ll_rebate);
        LinearLayout llProfitOne = helper.getView(R.id.ll_profit_one);
        TextView tvRebate = helper.getView(R.id.tv_rebate);
        TextView tvProfitTwo = helper.getView(R.id.tv_profit_two);

        // The ¥ sign goes in after a leading minus, so "-12.5" becomes "-¥12.5" while "12.5"
        // becomes "¥12.5". This relies on toStringDecimal putting the sign at index 0.
        StringBuilder stringBuilder = new StringBuilder(NumberUtil.toStringDecimal(item.getTotal_profit()));
        //负数时把¥放在负号之后
        if (NumberUtil.toDouble(item.getTotal_profit())<0){
            stringBuilder.insert(1,"¥");
        }else {
            stringBuilder.insert(0,"¥");
        }

        // In rebate mode the plain profit layout is made INVISIBLE, so it keeps its space, and the
        // profit goes into tvProfitTwo next to the rebate. Otherwise the rebate layout is GONE and
        // takes no space.
        if (showRebate){
            llProfitOne.setVisibility(View.INVISIBLE);
            llRebate.setVisibility(View.VISIBLE);

            tvRebate.setText("¥"+NumberUtil.toStringDecimal(NumberUtil.toStringDecimal(item.getRebate_amount())));
            // Both branches hand the same ¥-prefixed string, the "¥" marker and an 18f size to
            // SpanUtil.setTextSizeSpanTwo. Only the target view differs.
            SpanUtil.setTextSizeSpanTwo(getContext(),tvProfitTwo,stringBuilder.toString(),"¥",18f);
        }else {
            llProfitOne.setVisibility(View.VISIBLE);
            llRebate.setVisibility(View.GONE);

            SpanUtil.setTextSizeSpanTwo(getContext(),tvProfitOne,stringBuilder.toString(),"¥",18f);


        }



    }
}
