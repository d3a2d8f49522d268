/*
 * Lists the products chosen on a StockSelectTypeEActivity and lets the user delete or edit each
 * row. getView inflates a fresh row, load formats its quantity, weight, tare and price from the
 * product's is_fixed kind, and a row tap opens an editor chosen by the activity's deal type. The
 * activity and the adapter share the product beans: deletions go to both, and editors change a
 * bean in place before the list is redrawn. For deal type 2 a level picker may run first and then
 * passes the bean on to the sell keyboard.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.module.stock.StockSelectTypeEActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyboardHelper_2;
import com.solsarex.saas.view.keyboard.KeyboardHelper_3;
import com.solsarex.saas.view.keyboard.sale.KeyboardHelper_Sell;
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;

public class StockSelectItemAdapter extends ArrayAdapter<ProductBean> {
	private KeyboardHelper_2 helper;
	private StockSelectTypeEActivity context;
	private View returnView;
	private KeyboardHelper_3 helperSell;


	private ArrayAdapter arrayAdapter;

	public StockSelectItemAdapter(Context context) {
		super(context, R.layout.item_lv_stock_select_item);
		// The cast ties this adapter to StockSelectTypeEActivity; any other context throws
		// ClassCastException.
		this.context = (StockSelectTypeEActivity) context;
		helper = new KeyboardHelper_2();
		helperSell = new KeyboardHelper_3();

	}

	public void setArrayAdapter(ArrayAdapter arrayAdapter) {
		this.arrayAdapter = arrayAdapter;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ProductBean entity = getItem(position);
		TextView tv_quantity, estimated_stock_, tv_tare, tv_price;

		// convertView is ignored, so every call inflates a new row and each row starts from the
		// layout's defaults.
		returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_select_item, null);
		tv_quantity = (TextView) returnView.findViewById(R.id.tv_quantity);
		estimated_stock_ = (TextView) returnView.findViewById(R.id.tv_weight);
		tv_tare = (TextView) returnView.findViewById(R.id.tv_tare);
		tv_price = (TextView) returnView.findViewById(R.id.tv_price);
		ImageView btn_delete = returnView.findViewById(R.id.iv_delete);


		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.getProductBeen().remove(entity);
				remove(entity);
				context.refresh();
			}
		});
		load(entity, tv_quantity, estimated_stock_, tv_tare, tv_price);
		// Runs after load, so deal type 1 hides the tare even when the sell-tare setting is on.
		if (context.getDeal_type() == 1) {
			tv_tare.setVisibility(View.GONE);           //      dealType   1采购`2销售`3调拨`4损耗`5采销`6销采
		}

		//				点中后修改弹框属性
		returnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context.getDeal_type() == 2) {
					/*
					先判断商品是否有价格等级，再判断是否已经选过了价格等级
					如果还么选价格等级，接下来弹出选择窗
					如果商品没有价格等级或者已经选择过价格等级，直接进入编辑商品弹框
					 */
					if (!entity.getProduct_level().isEmpty() && entity.getProduct_level().size() > 0
							&& !TextUtils.isEmpty(entity.getProduct_level_state())
							&& entity.getProduct_level_state().equals("0")
							&& TextUtils.isEmpty(entity.getProduct_level_id())) {
						// The level picker opens only when the product has levels, its level state
						// is "0" and no level id is set; otherwise the edit dialog opens directly.
						showProductLevelPopup(entity);
					} else {
						showProductEditDialog(entity);
					}
				} else {
					// Any deal type other than 2 uses the generic product keyboard, which redraws
					// the rows and refreshes the activity on confirm.
					helper.initProductKeyBoard(context, entity, context.getDeal_type(), null, new KeyboardHelper_2.OnComfirm() {
						@Override
						public void OnComfirm(ProductBean productBean) {
							notifyDataSetChanged();
							context.refresh();
						}
					});
				}

			}
		});


		return returnView;
	}


	/**
	 * Tests is_fixed as fixed multi-unit, then bulk, then fixed, with everything else last; the
	 * first match wins. Only the bulk branch leaves the quantity at its "0" default, and there the
	 * quantity view is hidden.
	 */
	private void load(ProductBean entity, TextView tv_quantity, TextView estimated_stock_, TextView tv_tare, TextView tv_price) {
		String numberStr = "0", wightStr, piStr, priceStr;

		if (TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIs_fixed())) {
			tv_quantity.setVisibility(View.VISIBLE);
			estimated_stock_.setVisibility(View.GONE);
			numberStr = NumberUtil.numberDeal0(entity.getPackage_()) + entity.getUnit_name();
			piStr = "0";
			wightStr = "0";
			// Deal types 5 and 6 divide the stored price by unit_relation_master, so a price of
			// 120 with a relation of 12 shows 10 per unit. The "/unit" suffix is dropped when the
			// unit name is empty.
			if (5 == context.getDeal_type() || 6 == context.getDeal_type()) {
				//按单位换算反推单价
				priceStr = NumberUtil.toStringDecimal(NumberUtil.div(entity.getPrice(), entity.getUnit_relation_master())) + (!TextUtils.isEmpty(entity.getUnit_name()) ? "/" + entity.getUnit_name() : "");
			} else {
				priceStr = NumberUtil.toStringDecimal(entity.getPrice()) + (!TextUtils.isEmpty(entity.getUnit_name()) ? "/" + entity.getUnit_name() : "");

			}

		} else if (TransformUtil.INSTANCE.isBulk(entity.getIs_fixed())) {

			tv_quantity.setVisibility(View.GONE);
			estimated_stock_.setVisibility(View.VISIBLE);
			// Bulk and the final fallback show weight and tare in the configured weight unit and a
			// converted price per weight unit; fixed products instead show the stored price per
			// package unit.
			wightStr = UnitUtils.getWeightWithUnit(entity.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();

			piStr = UnitUtils.getWeightWithUnit(entity.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();
			priceStr = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, entity.getPrice())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();

		} else if (TransformUtil.INSTANCE.isFixed(entity.getIs_fixed())) {
			tv_quantity.setVisibility(View.VISIBLE);
			estimated_stock_.setVisibility(View.VISIBLE);
			numberStr = NumberUtil.numberDeal0(entity.getPackage_()) + " " + entity.getPackage_unit_name();
			wightStr = UnitUtils.getWeightWithUnit(entity.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();

			piStr = UnitUtils.getWeightWithUnit(entity.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();

			priceStr = NumberUtil.toStringDecimal(entity.getPrice()) + "/" + entity.getPackage_unit_name();

		} else {
			tv_quantity.setVisibility(View.VISIBLE);
			estimated_stock_.setVisibility(View.VISIBLE);
			numberStr = NumberUtil.numberDeal0(entity.getPackage_()) + " " + entity.getPackage_unit_name();
			wightStr = UnitUtils.getWeightWithUnit(entity.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();

			piStr = UnitUtils.getWeightWithUnit(entity.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();

			priceStr = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, entity.getPrice())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();

		}

		// Tare is shown only with the sell-tare setting at "1", and never for fixed multi-unit
		// products, whose tare text is just "0".
		if (SystemSetting.getSellTare().equals("1") && !TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIs_fixed())) {
			tv_tare.setVisibility(View.VISIBLE);   // 单独设置皮字段是否显示

		} else {
			tv_tare.setVisibility(View.GONE);
		}


		tv_quantity.setText(String.format("数量：%s", numberStr));
		estimated_stock_.setText(String.format("重量：%s", wightStr));
		tv_tare.setText(String.format("去皮：%s", piStr));
		tv_price.setText(String.format("价格：¥%s", priceStr));

	}

	/**
	 * 展示商品等级弹框
	 *
	 * @param bean
	 */
	private void showProductLevelPopup(final ProductBean bean) {
		//选择商品等级
		final ProductLevelSelectPop pop = new ProductLevelSelectPop(context);
		final ProductLevelSelectAdapter adapter = new ProductLevelSelectAdapter(bean.getProduct_level());
		//设置选中项
		adapter.setSelectLevelId(bean.getProduct_level_id());
		adapter.setOnItemClickListener((adapter1, view, position) -> {
			{
				GoodLevelEditEntity newLevelEntity = (GoodLevelEditEntity) adapter1.getItem(position);
				// The level id is read before it is set below, so the level price replaces the
				// product price only on the first pick. It also requires a non-agent product with
				// no batch number, is_batch_sell "0" and a level price above zero.
				if (TextUtils.isEmpty(bean.getProduct_level_id()) && !bean.isAgent()) {
					//当前商品选中商品等级购买（面板价格不包括商品等级价格）
					if (TextUtils.isEmpty(bean.getBatch_number()) && bean.getIs_batch_sell().equals("0") && NumberUtil.toDouble(newLevelEntity.getPrice()) > 0) {
						//批次号未选择（面板价格不包括批次号价格）
						//开启批次号売价商品无法参与商品等级销售价(面板价格不包括商品等级价格)
						bean.setPrice(newLevelEntity.getPrice());
					}
				}
				// The chosen level is recorded in every case, then the popup closes and the edit
				// dialog opens on the same bean.
				bean.setProduct_level_id(newLevelEntity.getLevel_id());
				bean.setProduct_level_name(newLevelEntity.getName());
				notifyDataSetChanged();
				pop.dismiss();

				//所选商品等级后进行报价
				showProductEditDialog(bean);
			}
		});
		pop.setAdapter(adapter);
		pop.setTitle(bean.getName());
		pop.show(context.getBt_save());
	}

	/**
	 * 展示商品编辑框
	 *
	 * @param bean
	 */
	private void showProductEditDialog(final ProductBean bean) {
		KeyboardHelper_Sell keyboardHelper_sell = KeyboardHelper_Sell.newInstance(context.getWarehouse_id(), bean, SalesSettingsUtils.Companion.isSubtotalsModified(),
				context.getLimitType(), context.getRoundingType(), context.getRoundingMethod(), context.getPrecision());
		// On confirm only the rows are redrawn; unlike the keyboard path, context.refresh is not
		// called.
		keyboardHelper_sell.setConfirmListener(productBean -> notifyDataSetChanged());
		keyboardHelper_sell.show(context.getSupportFragmentManager(), "dialog");
	}
}
