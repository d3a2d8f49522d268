/*
 * Parses successful responses from the address requests with Gson and posts the result on the
 * default EventBus, choosing the class by the inherited URLSource resource ID. Province, city and
 * town lists share ServerAddressEntity and are tagged with their ID so that a single subscriber
 * can tell the levels apart. The other responses post untagged, and failures or unlisted IDs post
 * nothing.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.AddressMentionInfoEntity;
import com.solsarex.saas.entity.buyer_easy_shop.AreaIdByNameEntity;
import com.solsarex.saas.entity.buyer_easy_shop.GetAddressEntity;
import com.solsarex.saas.entity.buyer_easy_shop.PostAddressEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ServerAddressEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 地址业务类，按URLSource分发各地址接口的返回结果
 */
public class AddressBusiness extends BaseBusiness {
    /**
     * Takes the parameters as a RequestParams form and passes them to BaseBusiness along with the
     * request ID and HTTP type.
     */
    public AddressBusiness(int URLSource, RequestParams params, HttpType httpType) {
        super(URLSource, params, httpType);
    }

    /**
     * Variant that takes the parameters as a single string.
     */
    public AddressBusiness(int URLSource, String params, HttpType httpType) {
        super(URLSource, params, httpType);
    }


    /**
     * Runs once per successful response; the switch picks the Gson class for each request.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.get_province_list: {
                ServerAddressEntity entity = gson.fromJson(responseString, ServerAddressEntity.class);
                // The literal tag equals URLSource in this case, and it lets a subscriber tell
                // provinces, cities and towns apart even though all three arrive as
                // ServerAddressEntity.
                entity.setType(R.string.get_province_list);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.get_city_list: {
                ServerAddressEntity entity = gson.fromJson(responseString, ServerAddressEntity.class);
                entity.setType(R.string.get_city_list);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.get_town_list: {
                ServerAddressEntity entity = gson.fromJson(responseString, ServerAddressEntity.class);
                entity.setType(R.string.get_town_list);
                EventBus.getDefault().post(entity);
                break;
            }

            // Saving and deleting an address both parse to PostAddressEntity without a tag, so a
            // subscriber for that class receives both and cannot tell them apart from the event.
            case R.string.post_address: {
                PostAddressEntity entity = gson.fromJson(responseString, PostAddressEntity.class);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.get_address: {
                GetAddressEntity entity = gson.fromJson(responseString, GetAddressEntity.class);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.delete_area: {
                PostAddressEntity entity = gson.fromJson(responseString, PostAddressEntity.class);
                EventBus.getDefault().post(entity);
                break;
            }
            // The name-to-ID lookup and the mention info each post their own class, so the type
            // alone routes them.
            case R.string.get_area_id_by_name: {
                AreaIdByNameEntity entity = gson.fromJson(responseString, AreaIdByNameEntity.class);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.mention_info:{
                AddressMentionInfoEntity entity = gson.fromJson(responseString, AddressMentionInfoEntity.class);
                EventBus.getDefault().post(entity);
                break;
            }
        }
    }

    /**
     * Left empty, so a failed address request posts no event.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String responseString, Throwable t) {

    }
}
