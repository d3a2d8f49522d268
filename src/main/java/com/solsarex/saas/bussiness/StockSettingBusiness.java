/*
 * Turns a successful stock-setting HTTP response into a typed object with Gson and posts it on the
 * default EventBus. The inherited URLSource value, a string-resource id for the endpoint that was
 * called, selects the target type. Every object posted here is stamped with that id first, so
 * subscribers can tell which request a shared event class answers. The constructors only forward
 * to BaseBusiness.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.StockSettingListEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.StockSettingDetail;
import com.solsarex.saas.event.StockSettingProductDetail;
import com.solsarex.saas.event.StockSettingProductList;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class StockSettingBusiness extends BaseBusiness {
    public StockSettingBusiness(int requestType, RequestParams params, HttpType httpType) {
        super(requestType, params, httpType);
    }

    public StockSettingBusiness(int requestType, String params, HttpType httpType) {
        super(requestType, params, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        // An id that matches no case falls through the switch, so nothing is posted for it.
        switch (URLSource) {
        case R.string.stock_change_index:

            // The anonymous TypeToken subclass keeps the generic argument, so Gson fills the body
            // as StockSettingListEntity; BaseEntity.class alone would lose it to erasure.
            BaseEntity<StockSettingListEntity> settingListEntityBaseEntity = gson.fromJson(response,new TypeToken<BaseEntity<StockSettingListEntity>>() {
            }.getType());
            // EventBus routes by raw class, so every BaseEntity posted in this switch reaches the
            // same subscribers; this id is what separates them.
            settingListEntityBaseEntity.setType(URLSource);
            EventBus.getDefault().post(settingListEntityBaseEntity);
            break;
        case R.string.stock_change_save:
        case R.string.stock_change_detail:
            BaseEntity<StockSettingDetail> entityBaseEntity = gson.fromJson(response,new TypeToken<BaseEntity<StockSettingDetail>>() {
            }.getType());
            entityBaseEntity.setType(URLSource);
            EventBus.getDefault().post(entityBaseEntity);
            break;
        case R.string.stock_change_delete:
            // The delete reply is a plain class with no generic body, so the Class overload of
            // fromJson is enough here.
            CommonResultEvent commonResultEvent=gson.fromJson(response,CommonResultEvent.class);
            commonResultEvent.setType(URLSource);
            EventBus.getDefault().post(commonResultEvent);
            break;

            // The product list and product detail branches repeat the same parse, stamp and post
            // steps with their own body types.
            case R.string.stock_product_index:
                BaseEntity<StockSettingProductList> productList = gson.fromJson(response,new TypeToken<BaseEntity<StockSettingProductList>>() {
                }.getType());
                productList.setType(URLSource);
                EventBus.getDefault().post(productList);
                break;
            case R.string.stock_product_detail:
                BaseEntity<StockSettingProductDetail> product = gson.fromJson(response,new TypeToken<BaseEntity<StockSettingProductDetail>>() {
                }.getType());
                product.setType(URLSource);
                EventBus.getDefault().post(product);
                break;


        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
