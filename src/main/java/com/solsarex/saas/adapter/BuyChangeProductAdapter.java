/*
 * Renders product lines for BuyChangeDetailActivity, showing name, fixed-type tag, trace code,
 * quantity, weight, price, suggested sale price, subtotal and purchase commission. The product's
 * is_fixed value, checked through TransformUtil, decides which unit the prices use and whether
 * quantity or weight is shown as "-". The activity's isEditEnable() decides whether the sale price
 * and delete icon appear. Deletion is passed to the activity's requestDelete together with the
 * product id and position. In both modes, tapping a row reports its position to an optional
 * listener.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.module.buy.BuyChangeDetailActivity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.view.roundview.RoundTextView;

@Deprecated
public class BuyChangeProductAdapter extends ArrayAdapter<ProductBean> {
     /**
      * The activity supplies the edit flag and carries out deletions.
      */
     private BuyChangeDetailActivity context;
     private OnChangeClikListener changeClikListener;


     public BuyChangeProductAdapter(BuyChangeDetailActivity context) {
          super(context, R.layout.item_lv_buy_product_edit);
          this.context = context;

     }

     public void setDeleteClikListener(OnChangeClikListener changeClikListener) {
          this.changeClikListener = changeClikListener;
     }

     @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
          final ProductBean product = getItem(position);
          View view = LayoutInflater.from(context).inflate(R.layout.item_lv_buy_product_edit, null);
          RoundTextView tv_state = view.findViewById(R.id.tv_goods_fixed);
          TextView tv_name = view.findViewById(R.id.tv_name);
          TextView tv_source_code = view.findViewById(R.id.tv_source_code);
          TextView tv_quantity = view.findViewById(R.id.tv_quantity);
          TextView tv_weight = view.findViewById(R.id.tv_weight);
          TextView tv_price = view.findViewById(R.id.tv_price);
          TextView tv_commision = view.findViewById(R.id.tv_commision);
          TextView tv_sale_price = view.findViewById(R.id.tv_sale_price);
          TextView tv_subtotal = view.findViewById(R.id.tv_subtotal);
          ImageView iv_del = view.findViewById(R.id.iv_del);


          // The commission fee is the package count times the per-package buy commission. For
          // example, package "10" and commission "0.5" give 5.0. The label is shown only when the
          // commission parses to a value above zero.
          Float commisionFee = 0.0f;
          commisionFee = NumberUtil.stringToFloat(product.getPackage_()) * NumberUtil.stringToFloat(product.getBuy_commission());

          if (NumberUtil.stringToDouble(product.getBuy_commission())>0) {
               //采购佣金才显示，没有不显示
               tv_commision.setVisibility(View.VISIBLE);

          }else {
               tv_commision.setVisibility(View.GONE);

          }
          GoodUtil.setGoodFix(context, product.getIs_fixed(), tv_state);
          tv_name.setText(product.getName());
          // The trace-code label is hidden when the code is null or empty.
          tv_source_code.setVisibility(TextUtils.isEmpty(product.getSource_code()) ? View.GONE : View.VISIBLE);
          tv_source_code.setText(String.format("溯源码：%s", product.getSource_code()));
          tv_quantity.setText(NumberUtil.numberDeal0(product.getPackage_()));
          if (context.isEditEnable()) {
               tv_sale_price.setVisibility(View.VISIBLE);
               // The suggested price uses fixed-style pricing when is_fixed means fixed or fixed
               // multi-unit. That boolean goes to getPriceSellWithUnit, and its result is
               // formatted by numberDeal2.
               tv_sale_price.setText(NumberUtil.numberDeal2(UnitUtils.getPriceSellWithUnit((TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())),  product.getSuggest_price())));
          } else {
               // INVISIBLE rather than GONE keeps the sale-price view's space in the row when
               // editing is off.
               tv_sale_price.setVisibility(View.INVISIBLE);

          }

          tv_price.setText(UnitUtils.getPriceSellWithUnit((TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())), product.getPrice()));

          tv_subtotal.setText(NumberUtil.numberDealPrice2_RMB(product.getAmount()));
          tv_commision.setText("采购佣金: " + NumberUtil.numberDealPrice2_RMB((commisionFee + "")));

          // For fixed multi-unit products the weight shows "-". For bulk products the quantity
          // shows "-" and the weight is shown with its unit. Every other type shows both quantity
          // and weight.
          if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
               tv_weight.setText("-");
          } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
               tv_quantity.setText("-");
               tv_weight.setText(UnitUtils.getWeightWithUnit(product.getWeight()));
          } else {
               tv_weight.setText(UnitUtils.getWeightWithUnit(product.getWeight()));
          }

          if (context.isEditEnable()) {
               iv_del.setVisibility(View.VISIBLE);
               iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // The adapter does not remove the item itself, so the list changes only
                         // when the activity updates it.
                         context.requestDelete(product.getProduct_id(), position);

                    }
               });
               // Both branches install the same row click listener, so edit mode differs only in
               // the delete icon.
               view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         if (changeClikListener != null) {
                              changeClikListener.onClick(position);
                         }
                    }
               });
          } else {
               view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         if (changeClikListener != null) {
                              changeClikListener.onClick(position);
                         }
                    }
               });
               iv_del.setVisibility(View.GONE);
          }

          return view;
     }


     /**
      * Receives the position of the tapped row.
      */
     public interface OnChangeClikListener {
          void onClick(int position);
     }
}
