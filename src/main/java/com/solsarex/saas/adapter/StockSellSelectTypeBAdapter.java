/*
 * Renders each stock batch in a selection list as a row with its image, name, codes and stock
 * amount, and ticks the row when the hosting StockSelectTypeBActivity already holds the same good.
 * The adapter reads and writes that activity's state directly. It scans the activity's product
 * list for the tick and uses its deal type to build a ProductBean. In single mode it then finishes
 * the activity with a one-item result; otherwise it hands the bean to the activity's readyAdd.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.stock.StockSelectTypeBActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockSellSelectTypeBAdapter extends ArrayAdapter<Stock2> {

    /**
     * Set by casting the constructor's Context, so any other Context throws ClassCastException;
     * every row reads its getters.
     */
    private StockSelectTypeBActivity context;
    private View returnView;

    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * Read when a row is tapped rather than when it is drawn, so it can change without redrawing;
     * it defaults to false, the multi-add path.
     */
    private boolean isSingle;

    public StockSellSelectTypeBAdapter(Context context) {
        super(context, R.layout.item_lv_stock_sell_select_type_b);
        this.context = (StockSelectTypeBActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Stock2 data = getItem(position);
        // A new row is inflated on every call and convertView is not used, so no view state
        // carries over between positions.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_sell_select_type_b, null);
        ImageView iv_pic = returnView.findViewById(R.id.iv_pic);
        RoundTextView tv_goods_fixed = returnView.findViewById(R.id.tv_goods_fixed);
        TextView tv_name = returnView.findViewById(R.id.tv_name);
        TextView tv_sku = returnView.findViewById(R.id.tv_sku);
        TextView tv_batch_number = returnView.findViewById(R.id.tv_batch_number_stock);
        TextView tv_number_stock = returnView.findViewById(R.id.tv_number_stock);
        TextView tv_weight_stock = returnView.findViewById(R.id.tv_weight_stock);
        ImageView iv_icon_select = returnView.findViewById(R.id.iv_icon_select);
        LinearLayout ll_item = returnView.findViewById(R.id.ll_item);

        iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the first entry of the semicolon-separated URL list is loaded, resized to 43.5 dp
        // square; a null URL or any load failure is swallowed and the image stays unloaded.
        try {
            String[] img = data.getImg_url().split(";");
            Picasso.with(context).load(img[0]).resize(DisplayUtil.dip2px(context, 87f / 2), DisplayUtil.dip2px(context, 87f / 2)).into(iv_pic);
        } catch (Exception e) {
        }
        tv_name.setText(data.getName());

        GoodUtil.setGoodFix(context, data.getIs_fixed(), tv_goods_fixed);
        tv_sku.setText(String.format("速记码：%s", data.getSku()));
        tv_batch_number.setText(String.format("自营批次：%s", data.getBatch_number()));

        String number = "0";
        String weight = "0";
        // Multi-unit fixed shows only the preformatted stock_package_show, bulk shows only weight,
        // fixed shows only the count (its weight is built but hidden), and any other kind shows
        // both.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(data.getIs_fixed())) {
            tv_number_stock.setVisibility(View.VISIBLE);
            tv_weight_stock.setVisibility(View.GONE);
            number = data.getStock_package_show();
            weight = "0";
        } else if (TransformUtil.INSTANCE.isBulk(data.getIs_fixed())) {
            tv_number_stock.setVisibility(View.GONE);
            tv_weight_stock.setVisibility(View.VISIBLE);
            weight = UnitUtils.getWeightWithUnit(data.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else if (TransformUtil.INSTANCE.isFixed(data.getIs_fixed())) {
            tv_number_stock.setVisibility(View.VISIBLE);
            tv_weight_stock.setVisibility(View.GONE);
            number = NumberUtil.toStringDecimal(data.getPackage_()) + " " + data.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(data.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else {
            tv_number_stock.setVisibility(View.VISIBLE);
            tv_weight_stock.setVisibility(View.VISIBLE);
            number = NumberUtil.toStringDecimal(data.getPackage_()) + " " + data.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(data.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }
        tv_number_stock.setText(String.format("数量：%s", number));
        tv_weight_stock.setText(String.format("重量：%s", weight));

        boolean isSelect = false;
        // The scan stops at the first bean GoodUtil.isSameGood matches; INVISIBLE keeps the icon's
        // space so unticked rows stay aligned.
        for (int i = 0; i < context.getProductBeans().size(); i++) {
            if (GoodUtil.isSameGood(context.getProductBeans().get(i), data)) {
                isSelect = true;
                break;
            }
        }
        iv_icon_select.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);

        ll_item.setOnClickListener(v -> {
            // Single mode returns just this stock under STOCK_ARRAY with result code 1 and closes
            // the activity; otherwise the activity stays open and addBean runs.
            if (isSingle) {
                List<ProductBean> beans = new ArrayList<>();
                beans.add(ProductBean.init(data, context.getDeal_type()));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("STOCK_ARRAY", (Serializable) beans);
                intent.putExtras(bundle);
                context.setResult(1, intent);
                context.finish();
            } else {
                addBean(getItem(position), context.getDeal_type());
            }
        });
        return returnView;
    }

    /**
     * Builds a ProductBean for the given deal type and passes it to the activity's readyAdd with
     * false.
     */
    public void addBean(Stock2 data, Integer deal_type) {
        ProductBean b = ProductBean.init(data, deal_type);
        context.readyAdd(b, false);
    }
}
