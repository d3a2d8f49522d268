/*
 * Fills one row of a product list from a ProductsEvent product, where the base adapter supplies
 * the item through getItem and inflates the layout named by getItemResource. The product's
 * is_fixed kind decides, in a fixed order of checks, which texts the quantity and weight lines get
 * and which of the two lines are visible. The thumbnail is loaded with Picasso into a square of
 * 43.5dp, and tapping it opens a full-screen preview of the same image URL through PictureSelector
 * with a Glide engine. Name, sku, type icon and a listed or delisted label are then set from the
 * same product.
 */
package com.solsarex.saas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.event.ProductsEvent;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 商品列表适配器
 */
public class ProductAdapter extends SimpleOneViewHolderBaseAdapter<ProductsEvent.Data.Product> {

    /**
     * Used for Picasso, dip2px and the preview launch; the preview casts it to Activity, so the
     * adapter has to be built with an Activity context.
     */
    private Context mContext;

    public ProductAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemResource() {
        // Inflated by the base adapter for each row, so it has to contain every id looked up in
        // getView.
        return R.layout.item_lv_product_home;
    }

    @Override
    public View getView(final int position, View item, ViewHolder holder) {
        // Views are looked up from the row item on every call rather than kept in the holder.
        final ProductsEvent.Data.Product product = getItem(position);
        ImageView iv_ding = (ImageView) item.findViewById(R.id.iv_ding);
        TextView code_productname = (TextView) item.findViewById(R.id.code_productname);
        TextView tv_product_home_sku = (TextView) item.findViewById(R.id.tv_product_home_sku);
        String goodsNumberValue;
        String goodsWeightValue;
        TextView tv_product_home_quantity = (TextView) item.findViewById(R.id.tv_product_home_quantity);
        TextView tv_product_home_weight = (TextView) item.findViewById(R.id.tv_product_home_weight);
        TextView tv_product_home_state = (TextView) item.findViewById(R.id.tv_product_home_state);
        ImageView iv_product_home_pic = (ImageView) item.findViewById(R.id.iv_product_home_pic);
        // The checks run in order: fixed multi-unit, then bulk, then fixed, and any other kind
        // shows both lines; the hidden line still gets "0" as its text.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            goodsNumberValue = product.getStock_package_show();
            goodsWeightValue = "0";
            tv_product_home_quantity.setVisibility(View.VISIBLE);
            tv_product_home_weight.setVisibility(View.GONE);
        } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
            goodsNumberValue = "0";
            goodsWeightValue = UnitUtils.getWeightWithUnit(product.getWeight()) + UnitUtils.getWeightUnit();
            tv_product_home_quantity.setVisibility(View.GONE);
            tv_product_home_weight.setVisibility(View.VISIBLE);
        } else if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
            // Fixed goods show the package count with a " 件" suffix, so a package count of 12
            // gives "数量: 12 件".
            goodsNumberValue = product.getPackage_() + " 件";
            goodsWeightValue = "0";
            tv_product_home_quantity.setVisibility(View.VISIBLE);
            tv_product_home_weight.setVisibility(View.GONE);
        } else {
            goodsNumberValue = product.getPackage_() + " 件";
            goodsWeightValue = UnitUtils.getWeightWithUnit(product.getWeight()) + UnitUtils.getWeightUnit();
            tv_product_home_quantity.setVisibility(View.VISIBLE);
            tv_product_home_weight.setVisibility(View.VISIBLE);
        }

        // Any exception while starting the image load shows the placeholder instead, and the rest
        // of the row still renders.
        try {
            // Placeholder and error use the same default image, and the bitmap is resized to
            // 43.5dp on both sides, converted to pixels for this screen's density.
            Picasso.with(mContext).load(product.getImg_url()).placeholder(R.mipmap.ic_stock_image_default).
                    error(R.mipmap.ic_stock_image_default).resize(DisplayUtil.dip2px(mContext, 43.5f), DisplayUtil
                    .dip2px(mContext, 43.5f)).into(iv_product_home_pic);
        } catch (Exception ex) {
            // Cancelling any pending request for this view keeps a late result from replacing the
            // default image set on the next line.
            Picasso.with(mContext).cancelRequest(iv_product_home_pic);
            iv_product_home_pic.setImageResource(R.mipmap.ic_stock_image_default);
        }

        // The listener captures this position's product, and a new one is set on each getView
        // call, so a recycled row previews the product it currently shows.
        iv_product_home_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LocalMedia> images = new ArrayList<>();
                LocalMedia imageMedia = new LocalMedia();
                imageMedia.setPath(product.getImg_url());
                images.add(imageMedia);
                PictureSelector.create((Activity) mContext).openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(0, false, images);
            }
        });

        code_productname.setText(product.getName());
        // The type icon is chosen from the same is_fixed value that picked the quantity and weight
        // texts above.
        GoodUtil.setGoodIcon(product.getIs_fixed(), iv_ding);
        tv_product_home_sku.setText(String.format("速记码: %s", product.getSku()));
        tv_product_home_quantity.setText(String.format("数量: %s", goodsNumberValue));
        tv_product_home_weight.setText(String.format("重量: %s", goodsWeightValue));
        // Status "1" shows the delisted text on the state_2 background and "0" the listed text on
        // state_1; any other status leaves the label as the row already had it.
        if (product.getStatus().equals("1")) {//已下架
            tv_product_home_state.setText("已下架");
            tv_product_home_state.setBackgroundResource(R.drawable.shape_bt_product_state_2);
        } else if (product.getStatus().equals("0")) {//上架中
            tv_product_home_state.setText("上架中");
            tv_product_home_state.setBackgroundResource(R.drawable.shape_bt_product_state_1);
        }
        return item;
    }

}
