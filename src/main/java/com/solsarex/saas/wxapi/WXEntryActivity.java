/*
 * Receives WeChat SDK callbacks through ShareSDK's WechatHandlerActivity and ignores incoming
 * requests. When a mini-program launch response comes back, it posts a QueryWxPayEntity event on
 * the default EventBus so subscribers can check payment state.
 */
package com.solsarex.saas.wxapi;

import android.os.Bundle;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.solsarex.saas.entity.QueryWxPayEntity;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("baseResp");
        // Only mini-program launch responses trigger the event; any other response type is just
        // logged.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData =launchMiniProgramResp.extMsg;
            // The event carries no data, so subscribers must look up the payment result
            // themselves.
            EventBus.getDefault().post(new QueryWxPayEntity());
        }
    }
}
