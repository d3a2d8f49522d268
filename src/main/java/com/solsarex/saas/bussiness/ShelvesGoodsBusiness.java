/*
 * Parses successful responses of shelf-goods requests into entity classes and posts them on the
 * default EventBus, choosing by the inherited URLSource. Nothing is stamped with a type, so
 * subscribers match by class. The product list is the only case that also reads the request: a
 * non-empty status wraps the list together with that status. Failures post nothing.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.BaseShelvesGoodsEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ChooseGoodsIfyEntity;
import com.solsarex.saas.entity.buyer_easy_shop.EditProductEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ProductTotalEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SaveProductEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ShelvesGoodsEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ShelvesGoodsInfoEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * Description:这个类是用来处理网络请求的
 */
public class ShelvesGoodsBusiness extends BaseBusiness {

    public ShelvesGoodsBusiness(int type, RequestParams param, HttpType requestType) {
        super(type, param, requestType);
    }

    public ShelvesGoodsBusiness(int type, String url, HttpType requestType) {
        super(type, url, requestType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String responseString) {

        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.product_total://上架商品统计
                EventBus.getDefault().post(gson.fromJson(responseString, ProductTotalEntity.class));
                break;
            case R.string.product_info://商品详情（包含上下架）
                ShelvesGoodsInfoEntity goodsInfoEntity = gson.fromJson(responseString, ShelvesGoodsInfoEntity.class);
                EventBus.getDefault().post(goodsInfoEntity);
                break;
            case R.string.product_list://上架商品列表（包含上下架）
                // Reads the status sent with the list request so the reply can be tied to the
                // filter that asked for it.
                String status = getParam(requestParams, "status").toString();
                ShelvesGoodsEntity shelvesGoodsEntity = gson.fromJson(responseString, ShelvesGoodsEntity.class);
                // An empty status posts the bare ShelvesGoodsEntity; otherwise status must be an
                // integer string, e.g. "1" is parsed to 1 and posted as BaseShelvesGoodsEntity(1,
                // list), so each subscriber class only sees its own kind of list.
                if (TextUtils.isEmpty(status)) {
                    EventBus.getDefault().post(shelvesGoodsEntity);
                } else {
                    BaseShelvesGoodsEntity baseShelvesGoodsEntity = new BaseShelvesGoodsEntity(Integer.parseInt(status), shelvesGoodsEntity);
                    EventBus.getDefault().post(baseShelvesGoodsEntity);
                }
                break;
            case R.string.product_define_index://上架商品分类
                ChooseGoodsIfyEntity chooseGoodsIfyEntity = gson.fromJson(responseString, ChooseGoodsIfyEntity.class);
                EventBus.getDefault().post(chooseGoodsIfyEntity);
                break;
            case R.string.save_product:
                SaveProductEntity saveProductEntity = gson.fromJson(responseString, SaveProductEntity.class);
                EventBus.getDefault().post(saveProductEntity);
                break;
            case R.string.edit_product:
                EditProductEntity editProductEntity = gson.fromJson(responseString, EditProductEntity.class);
                EventBus.getDefault().post(editProductEntity);
                break;
        }
    }



    /**
     * Empty, so a failed request posts no event from this class.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String responseString, Throwable error) {

    }


}
