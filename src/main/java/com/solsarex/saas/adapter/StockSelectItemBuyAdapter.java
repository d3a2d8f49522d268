/*
 * Lists the products picked on a StockSelectBuyActivity, with a delete button and a tap-to-edit
 * keyboard dialog for each row. getView inflates a new row on each call, load fills the quantity,
 * weight, tare and price labels from the product's is_fixed kind, and edits change the ProductBean
 * in place before the list is redrawn and the activity refreshes. Deletions go to both the
 * activity's product list and this adapter so the two stay in step.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.module.stock.StockSelectBuyActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Buy;

public class StockSelectItemBuyAdapter extends ArrayAdapter<ProductBean> {
	private KeyboardHelper_Buy helper;
	private StockSelectBuyActivity context;
	private View returnView;

	public StockSelectItemBuyAdapter(Context context) {
		super(context, R.layout.item_lv_stock_select_item);
		// The cast means the adapter must be created with a StockSelectBuyActivity.
		this.context = (StockSelectBuyActivity) context;
		helper = new KeyboardHelper_Buy();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductBean entity = getItem(position);
		TextView tv_quantity, tv_weight, tv_tare, tv_price;

		// convertView is not reused; each call inflates a fresh row and keeps it in returnView.
		returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_select_item, null);
		tv_quantity = (TextView) returnView.findViewById(R.id.tv_quantity);
		tv_weight = (TextView) returnView.findViewById(R.id.tv_weight);
		tv_tare = (TextView) returnView.findViewById(R.id.tv_tare);
		tv_price = (TextView) returnView.findViewById(R.id.tv_price);
		ImageView btn_delete = (ImageView) returnView.findViewById(R.id.iv_delete);

		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.getProductBeen().remove(entity);
				remove(entity);
				context.refresh();
			}
		});
		load(entity, tv_quantity, tv_weight, tv_tare, tv_price);

		// Applied after load, so deal type 1 always hides the tare regardless of the sell-tare
		// setting.
		if (context.getDeal_type() == 1) {
			tv_tare.setVisibility(View.GONE);
		}

		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog receives the deal type, the batch setting and whether amounts may be
				// edited, all read from the activity at click time; confirming redraws the rows
				// and refreshes the activity.
				helper.createDialog(context, entity, context.getDeal_type(), context.getBatch_on(),context.isCanEditAmount())
						.setOnClickListener(new KeyboardHelper_Buy.OnClickListener() {
							@Override
							public void onConfirm(ProductBean productBean) {
								notifyDataSetChanged();
								context.refresh();
							}
						});


			}
		});

		return returnView;
	}

	private void load(ProductBean entity, TextView tv_quantity, TextView tv_weight, TextView tv_tare, TextView tv_price) {
		String numberStr = "0", wightStr, piStr, priceStr;

		// Fixed multi-unit products use the fixed unit 件 for both count and price, with no unit
		// conversion and with zero weight and tare. The quantity default "0" survives only in the
		// bulk branch, where that view is hidden.
		if (TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIs_fixed())) {
			tv_quantity.setVisibility(View.VISIBLE);
			tv_weight.setVisibility(View.GONE);
			numberStr = NumberUtil.numberDeal0(entity.getPackage_()) + " 件";
			piStr = "0";
			wightStr = "0";
			priceStr = NumberUtil.toStringDecimal(entity.getPrice()) + "/件";
		} else if (TransformUtil.INSTANCE.isBulk(entity.getIs_fixed())) {
			// Bulk and the final fallback both show a converted price per weight unit; fixed
			// products show the stored price per package unit.
			tv_quantity.setVisibility(View.GONE);
			tv_weight.setVisibility(View.VISIBLE);
			wightStr = UnitUtils.getWeightWithUnit(entity.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
			piStr = UnitUtils.getWeightWithUnit(entity.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();
			priceStr = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, entity.getPrice())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();
		} else if (TransformUtil.INSTANCE.isFixed(entity.getIs_fixed())) {
			tv_quantity.setVisibility(View.VISIBLE);
			tv_weight.setVisibility(View.VISIBLE);
			numberStr = NumberUtil.numberDeal0(entity.getPackage_()) + " " + entity.getPackage_unit_name();
			wightStr = UnitUtils.getWeightWithUnit(entity.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
			piStr = UnitUtils.getWeightWithUnit(entity.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();

			priceStr = NumberUtil.toStringDecimal(entity.getPrice()) + "/" + entity.getPackage_unit_name();

		} else {
			tv_quantity.setVisibility(View.VISIBLE);
			tv_weight.setVisibility(View.VISIBLE);
			numberStr = NumberUtil.numberDeal0(entity.getPackage_()) + " " + entity.getPackage_unit_name();
			wightStr = UnitUtils.getWeightWithUnit(entity.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
			piStr = UnitUtils.getWeightWithUnit(entity.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();
			priceStr = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, entity.getPrice())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();
		}

		// Tare needs the sell-tare setting at "1" and is never shown for fixed multi-unit
		// products.
		if (SystemSetting.getSellTare().equals("1") && !TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIs_fixed())) {
			tv_tare.setVisibility(View.VISIBLE);   // 单独设置皮字段是否显示
		} else {
			tv_tare.setVisibility(View.GONE);
		}

		tv_quantity.setText(String.format("数量：%s", numberStr));
		tv_weight.setText(String.format("重量：%s", wightStr));
		tv_tare.setText(String.format("去皮：%s", piStr));
		tv_price.setText(String.format("价格：¥%s", priceStr));

	}
}
