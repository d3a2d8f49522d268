/*
 * Sends the requests behind the buyer shop's shelved-goods screens: paged product lists, one
 * product's details, saving shelf info, batch on/off shelf changes and the category list. Each
 * method builds RequestParams or a Gson JSON body and runs it through a new ShelvesGoodsBusiness
 * with the stored Context, which is the only shared state.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.ShelvesGoodsBusiness;
import com.solsarex.saas.entity.buyer_easy_shop.RequestEditGoodsEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RequestEditProductEntity;

/**
 * 买家易店 上架商品 请求, each run through a new ShelvesGoodsBusiness.
 */
public class ShelvesGoodsController {

    /**
     * Fixed page size used only by getProductList; start is a row offset, so the next page starts
     * at start plus 10.
     */
    private static final int PAGE_SIZE = 10;

    private Context mContext;

    public ShelvesGoodsController(Context context) {
        mContext = context;
    }

    /**
     * 上架商品列表: status is the shelf state the list page shows; ShelvesGoodsBusiness reads it
     * back to hand the reply to that page. desc is "DESC" or "ASC".
     */
    public void getProductList(int status, String sort, String desc, int start) {
        RequestParams params = new RequestParams();
        params.put("status", status + "");
        params.put("sort", sort);
        params.put("desc", desc);
        params.put("start", start + "");
        params.put("limit", PAGE_SIZE + "");
        ShelvesGoodsBusiness business = new ShelvesGoodsBusiness(R.string.product_list, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 商品详情（包含上下架）
     */
    public void getProductInfo(String productId) {
        RequestParams params = new RequestParams();
        params.put("product_id", productId);
        ShelvesGoodsBusiness business = new ShelvesGoodsBusiness(R.string.product_info, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 保存商品上架信息
     */
    public void saveProduct(RequestEditGoodsEntity entity) {
        // Gson writes the entity's non-null fields as JSON keys, so the entity's field names form
        // the request body.
        String json = new Gson().toJson(entity);
        ShelvesGoodsBusiness business = new ShelvesGoodsBusiness(R.string.save_product, json, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 批量上下架
     */
    public void editProductState(RequestEditProductEntity entity) {
        String json = new Gson().toJson(entity);
        ShelvesGoodsBusiness business = new ShelvesGoodsBusiness(R.string.edit_product, json, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 上架商品分类
     */
    public void goodsClassify(int start, String keyword, String companyId) {
        // Unlike getProductList, no limit is sent here, only the start offset, keyword and company
        // id.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("keyword", keyword);
        params.put("company_id", companyId);
        ShelvesGoodsBusiness business = new ShelvesGoodsBusiness(R.string.product_define_index, params, HttpType.Get);
        business.excute(mContext);
    }
}
