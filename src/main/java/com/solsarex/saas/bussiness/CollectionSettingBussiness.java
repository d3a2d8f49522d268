/*
 * Turns the two collection-account replies into EventBus events: handlerSuccess parses the body
 * into the class matching URLSource and posts it untagged, so subscribers rely on the class alone.
 * Any other id, and any failure, posts nothing.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.CollectionSettingEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SaveCollectionSettingEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class CollectionSettingBussiness extends BaseBusiness{

    /**
     * Forwards to BaseBusiness; there is a form-parameter form and a JSON-body form.
     */
    public CollectionSettingBussiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public CollectionSettingBussiness(int URLSource, String jsonStr, HttpType httpType) {
        super(URLSource, jsonStr, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource){
            case R.string.get_store_account:

                CollectionSettingEntity collectionSettingEntity = gson.fromJson(response,
                        CollectionSettingEntity.class);
                EventBus.getDefault().post(collectionSettingEntity);
                break;

            // The save reply has its own class, so its subscribers never receive the account list
            // reply.
            case R.string.save_account:
                SaveCollectionSettingEntity saveCollectionSettingEntity = gson.fromJson(response,
                        SaveCollectionSettingEntity.class);
                EventBus.getDefault().post(saveCollectionSettingEntity);
                break;
        }
    }

    /**
     * Empty: a failed request is not reported to subscribers.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }


}
