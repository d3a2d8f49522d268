package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.shop_user.ShopUserDetailsBean;
import com.solsarex.saas.bean.shop_user.ShopUsersResult;
import com.solsarex.saas.event.CommonResultEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 档口用户 业务逻辑
 * The user lists answer several pages at once, one per association status, so a list reply
 * carries the status it was asked for (relate_state, or type for the associate list) as its type.
 */
public class ShopUserBusiness extends BaseBusiness {

    public ShopUserBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public ShopUserBusiness(int URLSource, RequestParams requestParams, HttpType httpType, boolean showProcessDialog) {
        super(URLSource, requestParams, httpType, showProcessDialog);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.shop_user_list: {
                ShopUsersResult result = gson.fromJson(response, ShopUsersResult.class);
                result.setType(intParam("relate_state", result.getType()));
                EventBus.getDefault().post(result);
                break;
            }
            case R.string.shop_user_associate_list: {
                ShopUsersResult result = gson.fromJson(response, ShopUsersResult.class);
                result.setType(intParam("type", result.getType()));
                EventBus.getDefault().post(result);
                break;
            }
            case R.string.shop_user_details: {
                ShopUserDetailsBean bean = gson.fromJson(response, ShopUserDetailsBean.class);
                EventBus.getDefault().post(bean);
                break;
            }
            // shop_cancel_user, shop_user_bind, shop_user_add_custom
            default: {
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    /**
     * An int param read back from the request; the fallback when it was not sent or is no number.
     */
    private int intParam(String key, int fallback) {
        Object value = getParam(requestParams, key);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
