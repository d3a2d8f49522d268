/*
 * Parses the replies for reading store info, saving store info and uploading the store avatar into
 * their entity classes, and posts each one on the default EventBus. The branch is chosen by
 * URLSource, the endpoint's string resource id. No type is set on these objects, so subscribers
 * tell them apart by class alone.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.SaveShopInfoEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ShopInfoEntity;
import com.solsarex.saas.event.ImageUpdateEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 店铺信息 业务逻辑
 */
public class ShopInfoBussiness extends BaseBusiness {

    public ShopInfoBussiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public ShopInfoBussiness(int URLSource, String json, HttpType httpType) {
        super(URLSource, json, httpType);
    }

    /**
     * An id with no case here is parsed nowhere and posts nothing.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.get_store_info: {
                //获取店铺信息
                ShopInfoEntity entity = gson.fromJson(response, ShopInfoEntity.class);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.save_store_info: {
                //保存店铺信息
                SaveShopInfoEntity entity = gson.fromJson(response, SaveShopInfoEntity.class);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.upload_image: {
                //上传店铺头像
                ImageUpdateEvent event = gson.fromJson(response, ImageUpdateEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    /**
     * A failed request posts no event from this class.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
