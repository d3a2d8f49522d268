/*
 * Renders the editable product rows of a sale-change screen and sends edits back to the
 * SellChangeDetailActivity host. Each getView inflates a new row, derives the shown weight, tare
 * and price from the kg setting and the item category, and toggles the commission, extra-info,
 * consignment, board and traceability fields. Tapping a row opens a KeyboardHelper_Sell dialog;
 * tapping the name may open a level picker instead. Deleting a row or confirming the dialog
 * refreshes the list and calls the host's count(), while picking a level only refreshes the list.
 * Rounding settings given to setCountParam are forwarded to every dialog opened afterwards.
 */
package com.solsarex.saas.adapter.stock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.module.sell.SellChangeDetailActivity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.keyboard.sale.KeyboardHelper_Sell;
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;
import com.solsarex.saas.view.roundview.RoundTextView;

/**
 * 已添加商品
 */

@Deprecated
public class SellChangeProductAdapter extends ArrayAdapter<ProductBean> {


    /**
     * Rounding settings handed to each edit dialog; they stay null until setCountParam is called.
     */
    private String rounding_type;
    private String rounding_method;
    private String precision;



    /**
     * Stores the rounding settings and redraws the list; only dialogs opened after this call
     * receive the new values.
     */
    public void setCountParam(String rounding_type, String rounding_method, String precision) {
        this.rounding_type = rounding_type;
        this.rounding_method = rounding_method;
        this.precision = precision;
        notifyDataSetChanged();
    }

    private SellChangeDetailActivity context;

    private String tareShow;

    public SellChangeProductAdapter(SellChangeDetailActivity context) {
        super(context, R.layout.item_lv_my_sell_edit);
        this.context = context;
        tareShow = SystemSetting.getSellTare();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ProductBean item = getItem(position);



        // Display values derived from the item's string fields; every path below overwrites all
        // three.
        Double priceEditBySet = 0.0d;
        Double weightEditBySet = 0.0d;
        Double tareEditBySet = 0.0d;
        //创建返回的View
        convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_my_sell_edit, null);

        //定价商品
        RoundTextView tvGoodsFixed = convertView.findViewById(R.id.tv_goods_fixed);
        ImageView iv_dai = convertView.findViewById(R.id.iv_dai);//寄卖
        ImageView iv_delete = convertView.findViewById(R.id.iv_delete);
        LinearLayout ll_name = convertView.findViewById(R.id.ll_name);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_sourcee_code = convertView.findViewById(R.id.tv_sourcee_code);
        //数量
        TextView tv_package_edit = convertView.findViewById(R.id.tv_package_edit);
        //毛重
        TextView tv_weight_edit = convertView.findViewById(R.id.tv_weight_edit);
        TextView tv_tare = convertView.findViewById(R.id.tv_tare);
        //单价
        TextView tv_price_edit = convertView.findViewById(R.id.tv_price_edit);
        TextView tv_owner = convertView.findViewById(R.id.tv_owner);
        TextView tv_container_no = convertView.findViewById(R.id.tv_container_no);
        TextView tv_commision = convertView.findViewById(R.id.tv_commision);
        //货款
        TextView tv_subototal = convertView.findViewById(R.id.tv_subtotal);



        LinearLayout ll_extra = convertView.findViewById(R.id.ll_extra);
        TextView tv_board = convertView.findViewById(R.id.tv_board);

        iv_delete.setVisibility(View.VISIBLE);
        iv_delete.setOnClickListener(v -> {
            remove(item);
            context.count();
        });

        // When the kg setting is off and the item is not fixed multi-unit, weight and tare are
        // doubled and price halved, except that fixed items keep their price. For example, weight
        // "5", tare "1" and price "8" become 10.0, 2.0 and 4.0 before formatting. Otherwise all
        // three are shown as stored.
        if (!SystemSetting.isOpenKg() && !TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            weightEditBySet = NumberUtil.stringToDouble(item.getWeight()) * 2;
            tareEditBySet = NumberUtil.stringToDouble(item.getTare()) * 2;
            if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
                priceEditBySet = NumberUtil.stringToDouble(item.getPrice());
            } else {
                priceEditBySet = NumberUtil.stringToDouble(item.getPrice()) * 0.5;
            }

        } else {
            weightEditBySet = NumberUtil.stringToDouble(item.getWeight());
            priceEditBySet = NumberUtil.stringToDouble(item.getPrice());
            tareEditBySet = NumberUtil.stringToDouble(item.getTare());
        }


        // The commission line appears only for a positive total commission.
        if (item.getTotalCommission() > 0) {
            tv_commision.setVisibility(View.VISIBLE);
        } else {
            tv_commision.setVisibility(View.GONE);
        }
        // The extra-info block hides only when batch number, source code, owner and container
        // number are all empty and no board number would be shown. A board number shows only when
        // the board setting is on and the number is non-empty.
        if (TextUtils.isEmpty(item.getBatch_number())
                && TextUtils.isEmpty(item.getSource_code())
                && TextUtils.isEmpty(item.getOwner_name())
                && TextUtils.isEmpty(item.getContainer_no())
                && !(SystemSetting.isOpenBoard() && !TextUtils.isEmpty(item.getBoard_number()))) {
            ll_extra.setVisibility(View.GONE);
        } else {
            ll_extra.setVisibility(View.VISIBLE);
        }
        // Consigned items show the owner name and container number; other items hide the owner
        // view and put the batch number, when present, into the container-number view.
        if (item.isAgent()) {//寄卖
            iv_dai.setVisibility(View.VISIBLE);
            tv_owner.setVisibility(View.VISIBLE);
            tv_owner.setText(item.getOwner_name());//批次编号/货主
            tv_container_no.setText(item.getContainer_no());//批次编号/货主
        } else {
            iv_dai.setVisibility(View.GONE);
            tv_owner.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getBatch_number())) {
                tv_container_no.setText(item.getBatch_number());//批次编号/货主
            } else {
                tv_owner.setText(null);
            }
        }

        if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(item.getBoard_number())) {
            tv_board.setVisibility(View.VISIBLE);
            tv_board.setText("板号：" + item.getBoard_number());
        } else {
            tv_board.setVisibility(View.GONE);
        }

        GoodUtil.setGoodFix(context, item.getIs_fixed(), tvGoodsFixed);
        String name = "";
        // A level name is appended after a hyphen, so "Apple" with level "Large" gives
        // "Apple-Large". The base name, color_26 and the "-" separator are then passed to SpanUtil
        // to color part of that text.
        if (!TextUtils.isEmpty(item.getProduct_level_name())) {
            name = String.format("%s-%s", item.getName(), item.getProduct_level_name());
        } else {
            name = item.getName();
        }
        tv_name.setText(name);
        SpanUtil.setTextColorSpanAfter(tv_name, item.getName(), context.getResources().getColor(R.color.color_26), "-");


        tv_sourcee_code.setVisibility(TextUtils.isEmpty(item.getSource_code()) ? View.GONE : View.VISIBLE);
        tv_sourcee_code.setText(String.format("溯源码：%s", item.getSource_code()));
        // The package count goes through numberDeal0, and the unit name is appended only for fixed
        // multi-unit items.
        tv_package_edit.setText(NumberUtil.numberDeal0(item.getPackage_()) + (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed()) ? item.getUnit_name() : ""));
        tv_price_edit.setText(NumberUtil.numberDeal2(priceEditBySet + ""));
        tv_subototal.setText(String.format("¥%s", NumberUtil.toStringDecimal(item.getAmount())));
        tv_commision.setText(String.format("销售佣金: ¥%s", NumberUtil.numberDeal2(item.getTotalCommission() + "")));

        // Fixed multi-unit items show dashes for gross weight and tare instead of the derived
        // values.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) { //定量包件─不显示毛重皮重
            tv_weight_edit.setText("-");
            tv_tare.setText("-");
        } else {
            tv_weight_edit.setText(NumberUtil.numberDeal2(weightEditBySet + ""));
            tv_tare.setText(NumberUtil.numberDeal2(tareEditBySet + ""));
        }

        // 规格选择逻辑
        ll_name.setOnClickListener(v -> {
            // The level popup opens only when the product has a non-empty level list, a level
            // state of "0" and no level chosen yet; every other case goes to the edit dialog.
            // getProduct_level() must not be null, since isEmpty is called on it first.
            if (item.getProduct_level().isEmpty()
                    || item.getProduct_level().size() <= 0
                    || !"0".equals(item.getProduct_level_state())
                    || !TextUtils.isEmpty(item.getProduct_level_id())) {
                showProductEditDialog(item);
                return;
            }
            showProductLevelPopup(item);
        });

        //编辑出售商品
        convertView.setOnClickListener(v -> showProductEditDialog(item));

        //返回View, 完成ListView

        return convertView;
    }

    /**
     * isEdit is 1 when the item has a non-empty id and 0 otherwise. The dialog receives the
     * warehouse id, the item, the host's amount-editable flag, isEdit and the rounding settings.
     * On confirm, the listener ignores the returned bean and just redraws the list and calls
     * count(), so the row shows whatever the dialog left on the item object itself.
     */
    private void showProductEditDialog(ProductBean item) {
        int isEdit = !TextUtils.isEmpty(item.getId()) ? 1 : 0;

        KeyboardHelper_Sell keyboardHelper_sell = KeyboardHelper_Sell.newInstance(context.getWarehouseId(), item, context.isSellCanEditAmount(), isEdit, rounding_type, rounding_method, precision);
        keyboardHelper_sell.setConfirmListener(bean -> {
            notifyDataSetChanged();
            context.count();
        });
        // Shown through the host's support FragmentManager under the "sellDialog" tag.
        keyboardHelper_sell.show(context.getSupportFragmentManager(), "sellDialog");
    }

    /**
     * Fills the popup with the product's levels, preselects its current level, titles it with the
     * product name and anchors it to the host's bottom layout. Choosing a level copies its id and
     * name onto the bean, redraws the list so the name gains its level suffix, and dismisses the
     * popup without calling count().
     */
    private void showProductLevelPopup(ProductBean bean) {
        ProductLevelSelectPop pop = new ProductLevelSelectPop(context);

        ProductLevelSelectAdapter adapter = new ProductLevelSelectAdapter(bean.getProduct_level());
        adapter.setSelectLevelId(bean.getProduct_level_id());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            GoodLevelEditEntity item = (GoodLevelEditEntity) adapter1.getItem(position);

            bean.setProduct_level_id(item.getLevel_id());
            bean.setProduct_level_name(item.getName());
            notifyDataSetChanged();
            pop.dismiss();
        });
        pop.setAdapter(adapter);
        pop.setTitle(bean.getName());
        pop.show(context.getLlBottom());
    }


}
