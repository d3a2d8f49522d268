/*
 * Turns successful responses from system endpoints into typed objects posted on the default
 * EventBus. handlerSuccess switches on URLSource, the R.string id inherited from BaseBusiness, and
 * that id picks the class Gson parses the JSON body into. The parsed object is then posted, so
 * subscribers that listen for that class receive it. Several endpoints share one result class and
 * are told apart by setType(URLSource). Ids with no case are ignored, and handlerFailure posts
 * nothing.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.AgentSettleSettingsEvent;
import com.solsarex.saas.entity.OperatorFilterEntity;
import com.solsarex.saas.entity.OperatorLogEntity;
import com.solsarex.saas.entity.PurchaseSettingsEvent;
import com.solsarex.saas.entity.ShareLogDataEntity;
import com.solsarex.saas.entity.ShareStatisticsEntity;
import com.solsarex.saas.entity.ShopSetEntityEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.event.SystemSettingEvent;
import com.solsarex.saas.event.VersionCheckEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class CommonBusiness extends BaseBusiness {
    /**
     * Takes request parameters and forwards them, with the endpoint id and HttpType, to
     * BaseBusiness.
     */
    public CommonBusiness(int urlSource, RequestParams requestParams, HttpType httpType) {
        super(urlSource, requestParams, httpType);
    }

    /**
     * Variant that takes a target string in place of RequestParams.
     */
    public CommonBusiness(int urlSource, String target, HttpType httpType) {
        super(urlSource, target, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String strResult) {
        // Each response gets a fresh Gson with default settings, which maps JSON fields onto the
        // class by name.
        Gson gson = new Gson();
        // Each case is one endpoint, so a response reaches its case only if the request was
        // created with the same R.string id.
        switch (URLSource){
            case R.string.upload_image:
                ImageUpdateEvent imageUpdateEvent = gson.fromJson(strResult, ImageUpdateEvent.class);
                EventBus.getDefault().post(imageUpdateEvent);
                break;
            //运营端操作日志
            case R.string.system_behavior_list:
                OperatorLogEntity operatorLogEntity = gson.fromJson(strResult, OperatorLogEntity.class);
                EventBus.getDefault().post(operatorLogEntity);
                break;
            //运营端模块列表
            case R.string.system_module_list:
            //运营端设备列表
            case R.string.system_device_type_list:
            //运营端操作列表
            case R.string.system_action_list:
            //运营端APP列表
            case R.string.system_app_list:
                // The four filter endpoints fall through to one parse, so each posts an
                // OperatorFilterEntity and no type is set to say which list it holds.
                OperatorFilterEntity operatorFilterEntity = gson.fromJson(strResult, OperatorFilterEntity.class);
                EventBus.getDefault().post(operatorFilterEntity);
                break;
            case R.string.system_get:
                //系统设置
                SystemSettingEvent systemSettingEvent = gson.fromJson(strResult, SystemSettingEvent.class);
                EventBus.getDefault().post(systemSettingEvent);
                break;
            case R.string.system_save:
                //系统设置成功
                SystemSettingEvent systemSettingSuccessEvent = gson.fromJson(strResult, SystemSettingEvent.class);
                EventBus.getDefault().post(systemSettingSuccessEvent);
                CommonResultEvent commonResultEvent = gson.fromJson(strResult, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            case R.string.system_shop_set:
                //店铺设置
                ShopSetEntityEvent shopSetEntityEvent = gson.fromJson(strResult, ShopSetEntityEvent.class);
                // setType stamps the endpoint id on the event, so a subscriber to this class can
                // check which request produced it. The agent-settle and purchase cases below do
                // the same.
                shopSetEntityEvent.setType(URLSource);
                EventBus.getDefault().post(shopSetEntityEvent);
                break;
            case R.string.system_agent_settle_set:
                //代结算充值设置
                AgentSettleSettingsEvent agentSettleSettingsEvent = gson.fromJson(strResult, AgentSettleSettingsEvent.class);
                agentSettleSettingsEvent.setType(URLSource);
                EventBus.getDefault().post(agentSettleSettingsEvent);
                break;
            case R.string.system_buy_set:
                //系统配置-采购配置设置
                PurchaseSettingsEvent purchaseSettingsEvent = gson.fromJson(strResult, PurchaseSettingsEvent.class);
                purchaseSettingsEvent.setType(URLSource);
                EventBus.getDefault().post(purchaseSettingsEvent);
                break;
            case R.string.version_check:
            case R.string.version_check_about://版本更新
                // Both version-check ids parse to VersionCheckEvent. The type set next records
                // which one fired, version_check or version_check_about.
                VersionCheckEvent versionCheckEvent = gson.fromJson(strResult, VersionCheckEvent.class);
                versionCheckEvent.setType(URLSource);
                EventBus.getDefault().post(versionCheckEvent);
                break;
            case R.string.getUserShareDetail://用户分享分享使用统计
                ShareStatisticsEntity shareStatisticsEntity = gson.fromJson(strResult, ShareStatisticsEntity.class);
                EventBus.getDefault().post(shareStatisticsEntity);
                break;
            case R.string.getUserShareDetailList://用户分享列表
                ShareLogDataEntity shareLogDataEntity = gson.fromJson(strResult, ShareLogDataEntity.class);
                EventBus.getDefault().post(shareLogDataEntity);
                break;
            // Any other id parses nothing and posts no event.
            default:
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String strResult, Throwable throwable) {

    }
}
