/*
 * Turns successful replenishment responses for detail, save and revoke into EventBus events, with
 * the URLSource id choosing the branch. Save is the one request that posts two events from the
 * same body.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ReplenishmentEntity;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 补货模块 业务逻辑 处理
 */
public class ReplenishmentBusiness extends BaseBusiness {

    public ReplenishmentBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public ReplenishmentBusiness(int URLSource, String action, HttpType httpType) {
        super(URLSource, action, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {

        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.replenishment_detail://补货详情

                // The TypeToken keeps ReplenishmentEntity as the generic argument, so Gson builds
                // the wrapped entity rather than a map.
                BaseEntity<ReplenishmentEntity> returnData = gson.fromJson(response, new TypeToken<BaseEntity<ReplenishmentEntity>>() {
                }.getType());
                returnData.setType(URLSource);
                EventBus.getDefault().post(returnData);
                break;

            case R.string.replenishment_save://创建补货单并保存、保存补货单

                // Save posts a CommonResultEvent first and then a BaseEntity<ReplenishmentEntity>
                // parsed from the same response, both tagged with URLSource, so subscribers to
                // either class hear about the save, in that posting order.
                CommonResultEvent commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);

                BaseEntity<ReplenishmentEntity> returnReplenishmentEventData = gson.fromJson(response, new TypeToken<BaseEntity<ReplenishmentEntity>>() {
                }.getType());
                returnReplenishmentEventData.setType(URLSource);
                EventBus.getDefault().post(returnReplenishmentEventData);
                break;
            case R.string.replenishment_revoke: //撤销

                // Revoke posts only the result event, and its tag keeps it from being mistaken for
                // the save result, which has the same class.
                CommonResultEvent commonResultEvent2 = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent2.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent2);
                break;
            default:
                break;
        }
    }

    /**
     * Empty, so a failed request posts no event.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
