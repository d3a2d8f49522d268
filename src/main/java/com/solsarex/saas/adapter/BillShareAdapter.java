/*
 * Binds customer bill rows with a select icon, order number, business date, receivable and
 * received amounts, a deal-type tag, the operator, and either a balance or a discount amount. Deal
 * type "6" rows show the colored receivable balance, other types the discount amount. When
 * mOrderType is 2, rows other than type "12" also list their products in a nested RecyclerView,
 * collapsed to two entries until the item's show-all flag is set. Implementing LoadMoreModule
 * gives the quick adapter its load-more support at the list end.
 */
package com.solsarex.saas.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.CustomerDoc;
import com.solsarex.saas.util.SpanUtil;

import java.util.ArrayList;
import java.util.List;

public class BillShareAdapter extends BaseQuickAdapter<CustomerDoc, BaseViewHolder> implements LoadMoreModule {
    /**
     * Public and read on each bind, so a change affects rows only as they are rebound. Only the
     * value 2 turns on the product list.
     */
    public int mOrderType = 1;
    /**
     * When true, each row also shows the related customer's name.
     */
    private boolean isShowRelatedCustomer = false;

    public BillShareAdapter(List<CustomerDoc> data) {
        super(R.layout.item_bill_share, data);
    }

    public void setShowRelatedCustomer(boolean showRelatedCustomer) {
        isShowRelatedCustomer = showRelatedCustomer;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerDoc item) {

        // Used in several string comparisons below, so it must not be null.
        String dealTypeId = item.getDeal_type_id();
        helper.setImageResource(R.id.iv_left_select, item.isChecked() ? R.mipmap.ic_button_select_02 : R.mipmap.ic_button_select_01)
                .setText(R.id.tv_no, String.format("单号：%s", item.getDeal_order_no()))
                .setText(R.id.tv_business_date, String.format("业务日期：%s",item.getTdate()))
                .setText(R.id.tv_should_amount, String.format("应收：%s", item.getAmount_receivable()))
                .setText(R.id.tv_amount_payable, String.format("实收：%s", item.getAmount_received()))
                .setGone(R.id.tv_balance_receivable, dealTypeId.equals("6"))
                .setGone(R.id.tv_right_amount, !dealTypeId.equals("6"))
                .setText(R.id.tv_right_amount,String.format("优惠金额：%s",item.getDiscount_amount()));

        TextView txtTag = (TextView) helper.getView(R.id.tv_right_text);
        TextView txtOperator = (TextView) helper.getView(R.id.tv_operator);
        TextView txtRelaterCustomer = (TextView) helper.getView(R.id.tv_relater_customer);

        txtTag.setText(item.getDeal_type_name());
        if (isShowRelatedCustomer) {
            txtRelaterCustomer.setVisibility(View.VISIBLE);
            txtRelaterCustomer.setText(String.format("客户：%s", item.getCustom_name()));
        } else {
            txtRelaterCustomer.setVisibility(View.GONE);
        }
        ((TextView) helper.getView(R.id.tv_balance_receivable)).setText(SpanUtil.setTextColorSpanToTag(Color.parseColor("#ed5138"), String.format("应收余额：%s", item.getOwed_amount()), item.getOwed_amount()));


        View productSheet = helper.getView(R.id.view_products);
        RecyclerView rvProducts = (RecyclerView) helper.getView(R.id.rv_relater_products);
        View productMore = helper.getView(R.id.view_show_more);
        TextView txtProductAction = (TextView) helper.getView(R.id.tv_show_more);
        ImageView ivProductAction = (ImageView) helper.getView(R.id.img_show_more);
        if (mOrderType == 2 && !dealTypeId.equals("12")) {
            productSheet.setVisibility(View.VISIBLE);
            // A new layout manager and CustomerProductAdapter are created on every bind, so each
            // row's product list follows the current item.
            rvProducts.setLayoutManager(new LinearLayoutManager(getContext()));
            List datas = new ArrayList<>();

            // A null product list counts as zero items. For example, 5 products with the show-all
            // flag off give 2 rows and 展开更多; with it on, all 5 rows and 收起; 2 or fewer products
            // are all shown and the toggle is hidden.
            if ((item.getProducts() == null ? 0 : item.getProducts().size()) <= 2) {
                productMore.setVisibility(View.GONE);
                if (item.getProducts() != null) {
                    datas.addAll(item.getProducts());
                }
            } else {
                productMore.setVisibility(View.VISIBLE);
                // This adapter only reads the show-all flag; it never changes it.
                if (item.getShowAlProduct()) {
                    // 全部展开
                    txtProductAction.setText("收起");
                    ivProductAction.setImageResource(R.mipmap.ic_arrow_up);
                    datas.addAll(item.getProducts());
                } else {
                    // 默认展开前两个
                    txtProductAction.setText("展开更多");
                    ivProductAction.setImageResource(R.mipmap.ic_arrow_down);
                    datas.add(item.getProducts().get(0));
                    datas.add(item.getProducts().get(1));
                }
            }
            CustomerProductAdapter productAdapter = new CustomerProductAdapter(datas);
            rvProducts.setAdapter(productAdapter);

        } else {
            productSheet.setVisibility(View.GONE);
        }

        // The operator prefix and the tag background depend on the deal type. Types not listed
        // show the operator name alone with a grey tag.
        switch (dealTypeId) {
            case "6":
                txtOperator.setText(String.format("收款人: %s", item.getCreate_user_name()));
                txtTag.setTextColor(0xffffffff);
                txtTag.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4);
                break;
            case "22":
                txtOperator.setText(String.format("经办人: %s", item.getCreate_user_name()));
                txtTag.setTextColor(0xffffffff);
                txtTag.setBackgroundResource(R.drawable.shape_rec_3f85ff_r4);
                break;
            case "12":
                txtOperator.setText(String.format("制单人: %s", item.getCreate_user_name()));
                txtTag.setTextColor(0xffffffff);
                txtTag.setBackgroundResource(R.drawable.shape_rec_ff8237_r4);
                break;
            // Types "2" and "49" share the salesperson label and green tag.
            case "2":
            case "49":
                txtOperator.setText(String.format("销售员: %s", item.getCreate_user_name()));
                txtTag.setTextColor(0xffffffff);
                txtTag.setBackgroundResource(R.drawable.shape_rec_0cc276_r4);
                break;
            case "4":
                txtOperator.setText(String.format("操作人: %s", item.getCreate_user_name()));
                txtTag.setTextColor(0xffffffff);
                txtTag.setBackgroundResource(R.drawable.shape_rec_eb4646_r4);
                break;
            case "44":
                txtOperator.setText(String.format("制单人: %s", item.getCreate_user_name()));
                txtTag.setTextColor(0xffffffff);
                txtTag.setBackgroundResource(R.drawable.shape_rec_8c939f_r4);
                break;
            default:
                txtOperator.setText(item.getCreate_user_name());
                txtTag.setTextColor(0xffffffff);
                txtTag.setBackgroundResource(R.drawable.shape_rec_8c939f_r4);
                break;
        }
    }
}
