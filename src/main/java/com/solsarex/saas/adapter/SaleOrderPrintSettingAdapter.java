/*
 * Renders each print-field setting as a label plus an on/off switch. The label starts with the
 * field name. For nine fixed fields it always adds the font size and any custom print name. For
 * every other field it adds the custom name only, and only when one is set. The switch reflects
 * show_state, with "1" meaning on.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity;

import java.util.List;

public class SaleOrderPrintSettingAdapter extends BaseQuickAdapter<SaleOrderPrintSettingEntity.DetailBean, BaseViewHolder> {

    public SaleOrderPrintSettingAdapter(List<SaleOrderPrintSettingEntity.DetailBean> data) {
        super(R.layout.item_sale_order_print_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderPrintSettingEntity.DetailBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        Switch aSwitch = helper.getView(R.id.sv_type);
        StringBuilder printName = new StringBuilder();
        printName.append(item.getSet_field_name());
        // A null field name is switched on as "", so it falls to the default branch.
        switch (item.getSet_field_name() == null ? "" : item.getSet_field_name()) {
            // Example: "单价" with custom name "价格" and font "1" renders "单价(打印名称：价格 字体：大)". Without
            // a custom name it renders "单价(字体：大)".
            case "数量":
            case "净重":
            case "去皮":
            case "重量":
            case "单价":
            case "佣金":
            case "备注":
            case "小计":
            case "抹零":
                printName.append("(");
                if (!TextUtils.isEmpty(item.getDiy_field_name())) {
                    printName.append("打印名称：");
                    printName.append(item.getDiy_field_name());
                    printName.append(" ");
                }
                printName.append("字体：");
                // Only "1" means large. Any other value, including null, shows 小.
                printName.append("1".equals(item.getPrint_font()) ? "大" : "小");
                printName.append(")");
                break;
            default:
                // Fields outside the list get brackets only when a custom name exists. Otherwise
                // the bare field name is shown.
                if (!TextUtils.isEmpty(item.getDiy_field_name())) {
                    printName.append("(");
                    printName.append("打印名称：");
                    printName.append(item.getDiy_field_name());
                    printName.append(")");
                }
                break;
        }
        tvName.setText(printName.toString());
        aSwitch.setChecked("1".equals(item.getShow_state()));
        // The tip divider is hidden only when the layout position equals the data size. For
        // example, with five items it hides at position 5.
        helper.setGone(R.id.view_line_tip, helper.getLayoutPosition() == getData().size());
    }
}
