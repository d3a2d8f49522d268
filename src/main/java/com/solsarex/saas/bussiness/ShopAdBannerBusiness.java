package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.ChangeAdEntity;
import com.solsarex.saas.entity.buyer_easy_shop.GetAdInfoEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SaveAdShopEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ShopAdBannerListEntity;
import com.solsarex.saas.event.ImageUpdateEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 店铺广告 业务逻辑. Each reply has its own entity class, so no type is set. The list reply
 * carries the push state it lists, which tells the on-line and off-line pages apart.
 */
public class ShopAdBannerBusiness extends BaseBusiness {

    public ShopAdBannerBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public ShopAdBannerBusiness(int URLSource, String json, HttpType httpType) {
        super(URLSource, json, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.store_ad_list:
                EventBus.getDefault().post(gson.fromJson(response, ShopAdBannerListEntity.class));
                break;
            case R.string.store_ad_info:
                EventBus.getDefault().post(gson.fromJson(response, GetAdInfoEntity.class));
                break;
            case R.string.store_ad_save:
                EventBus.getDefault().post(gson.fromJson(response, SaveAdShopEntity.class));
                break;
            // A push change and a delete both answer with the plain result the pages refresh on.
            case R.string.store_ad_change:
            case R.string.store_ad_delete:
                EventBus.getDefault().post(gson.fromJson(response, ChangeAdEntity.class));
                break;
            case R.string.upload_image:
                EventBus.getDefault().post(gson.fromJson(response, ImageUpdateEvent.class));
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
