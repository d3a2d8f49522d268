/*
 * Renders rows of a paged sales order list, with paging supplied by LoadMoreModule. Each row shows
 * a SellEntity's customer, creator, order number, amount, date, warehouse, package and weight
 * totals, settlement account and payment status. showStateText turns the order state code into a
 * coloured tag. Three more flags mark a return, a failed payment and a paid online order.
 */
package com.solsarex.saas.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.SellEntity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

@Deprecated
public class SellAdapter extends BaseQuickAdapter<SellEntity, BaseViewHolder> implements LoadMoreModule {

    public SellAdapter(List<SellEntity> entityList) {
        super(R.layout.item_lv_sell_home_new, entityList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellEntity item) {
        // A null item returns before any view is touched.
        if (item == null) return;
        TextView tv_custom_name = helper.getView(R.id.tv_custom_name);
        TextView tv_employee = helper.getView(R.id.tv_employee);
        TextView tv_pay_state = helper.getView(R.id.tv_state);
        TextView tv_order_no = helper.getView(R.id.tv_order_no);
        TextView tv_total_amount = helper.getView(R.id.tv_total_amount);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_warehouse = helper.getView(R.id.tv_warehouse);
        TextView tv_return_state = helper.getView(R.id.tv_return_state);
        TextView tv_sales_number = helper.getView(R.id.tv_total_package);
        TextView tv_sales_weight = helper.getView(R.id.tv_total_weight);
        TextView tv_account = helper.getView(R.id.tv_account);
        TextView tv_payment_status = helper.getView(R.id.tv_payment_status);
        ImageView iv_pay_fail = helper.getView(R.id.iv_pay_fail);
        ImageView iv_online = helper.getView(R.id.iv_online);

        tv_custom_name.setText(item.getCustom_name());
        tv_employee.setText("制单人: " + item.getCreate_user_name());
        tv_order_no.setText("单号: " + item.getOrder_no());
        tv_total_amount.setText(NumberUtil.numberDealPrice2_RMB(item.getTotal_amount()));
        tv_date.setText("业务日期: " + item.getTdate());
        tv_warehouse.setText("仓库: " + item.getWarehouse_name());
        // The total package count is shown as given, with " 件" added and no decimal formatting.
        tv_sales_number.setText("销售数量: " + item.getTotal_package() + " 件");
        // The net weight is converted to the current weight unit by UnitUtils and then labelled
        // with that unit.
        tv_sales_weight.setText(String.format("销售重量: %s%s", UnitUtils.getWeightWithUnit(item.getTotal_net_weight()), UnitUtils2.INSTANCE.getWeightUnit()));
        tv_account.setText("结算账户: " + item.getAccount_name());
        tv_payment_status.setText(String.format("收款状态: %s", item.getPay_state()));

        showStateText(tv_pay_state, item.getState());

        // return_log "0" means no return, and any other value shows the return tag. equals is
        // called on return_log, so it must not be null.
        if (item.getReturn_log().equals("0")) {
            tv_return_state.setVisibility(View.GONE);
        } else {
            tv_return_state.setVisibility(View.VISIBLE);
        }

        // && binds tighter than ||, so this reads as state "0" and (pay_type "3", or pay_type "10"
        // with pay_status "0"). Example: state "0", pay_type "3" and pay_status "1" still show the
        // failure icon.
        boolean payFailVisi = "0".equals(item.getState()) && ("3".equals(item.getPay_type()) || "10".equals(item.getPay_type()) && "0".equals(item.getPay_status()));
        iv_pay_fail.setVisibility(payFailVisi ? View.VISIBLE : View.GONE);
        // The online icon needs both pay_status "1" and is_online_order "1".
        iv_online.setVisibility("1".equals(item.getPay_status()) && "1".equals(item.getIs_online_order()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置状态
     */
    private void showStateText(TextView tv_state, String orderState) {
        // Codes "0", "3", "7", "8", "9" and "10" each set their own text, colour and outlined
        // background. equals is called on orderState, so it must not be null.
        if (orderState.equals("0")) {//已销售
            tv_state.setText("已销售");
            tv_state.setTextColor(getContext().getResources().getColor(R.color.colorAquamarine));
            tv_state.setBackgroundResource(R.drawable.shape_rec_26ceb4_null_stro2_r8);
        } else if (orderState.equals("3")) {//草稿
            tv_state.setText("草稿");
            tv_state.setTextColor(getContext().getResources().getColor(R.color.color_text_gray_979ea9));
            tv_state.setBackgroundResource(R.drawable.shape_rec_979ea9_null_stro2_r8);
        } else if (orderState.equals("7")) {//撤销
            tv_state.setText("撤销");
            tv_state.setTextColor(getContext().getResources().getColor(R.color.color_text_red_ff4f01));
            tv_state.setBackgroundResource(R.drawable.shape_rec_ff4f01_null_stro2_r8);
        } else if (orderState.equals("8")) {//撤销待审核
            tv_state.setText("撤销待审核");
            tv_state.setTextColor(getContext().getResources().getColor(R.color.color_text_blue_5fc5f0));
            tv_state.setBackgroundResource(R.drawable.shape_rec_5fc5f0_null_stro2_r8);
        } else if (orderState.equals("9")) {//撤销已拒绝
            tv_state.setText("撤销已拒绝");
            tv_state.setTextColor(getContext().getResources().getColor(R.color.color_text_red_f05e5e));
            tv_state.setBackgroundResource(R.drawable.shape_rec_f05e5e_null_stro2_r8);
        } else if (orderState.equals("10")) {//预售
            tv_state.setText("预售");
            tv_state.setTextColor(getContext().getResources().getColor(R.color.color_text_green_a0d46b));
            tv_state.setBackgroundResource(R.drawable.shape_rec_a0d46b_null_stro2_r8);
        } else {//未知
            // An unknown code sets only the text, so the colour and background stay as the
            // recycled view last had them.
            tv_state.setText("未知状态");
        }
    }
}
