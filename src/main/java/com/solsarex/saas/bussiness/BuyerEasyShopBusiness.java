/*
 * Turns successful store replies into EventBus events: handlerSuccess picks a Gson target class by
 * URLSource, the R.string id passed in at construction, and posts the parsed object. setType is
 * never called, so subscribers tell the three replies apart by their distinct classes. Ids without
 * a case and failed requests post nothing.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.BuyerEasyShopEntity;
import com.solsarex.saas.entity.buyer_easy_shop.BuyerEasyShopIndexEntity;
import com.solsarex.saas.entity.buyer_easy_shop.BuyerEasyShopProductEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class BuyerEasyShopBusiness extends BaseBusiness{


    /**
     * Both constructors only forward to BaseBusiness, one for form parameters and one for a JSON
     * body.
     */
    public BuyerEasyShopBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public BuyerEasyShopBusiness(int URLSource, String jsonStr, HttpType httpType) {
        super(URLSource, jsonStr, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.store_index:
                // The store index reply is posted as the parsed object with no further changes.
                BuyerEasyShopIndexEntity buyerEasyShopIndexEntity =gson.fromJson(response,
                        BuyerEasyShopIndexEntity.class);
                EventBus.getDefault().post(buyerEasyShopIndexEntity);

                break;
            case R.string.store_data:
                BuyerEasyShopEntity buyerEasyShopEntity =gson.fromJson(response,
                        BuyerEasyShopEntity.class);
                EventBus.getDefault().post(buyerEasyShopEntity);
                break;

            case R.string.get_product:
                BuyerEasyShopProductEntity buyerEasyShopProductEntity  = gson.fromJson(response,
                        BuyerEasyShopProductEntity.class);
                EventBus.getDefault().post(buyerEasyShopProductEntity);
                break;
        }
    }
    /**
     * Left empty, so a failure reaches no subscriber.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }

}
