/*
 * Activity that WeChat opens after a payment. Both onCreate and onNewIntent pass the intent to the
 * shared WeChat API, which reports the outcome to onResp. onResp branches on
 * ZhiApplication.wxPaySceneMode and mPayType. It reports the result through a toast, an EventBus
 * event or PayServiceController, and then closes the activity.
 */
package com.solsarex.saas.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.controller.PayServiceController;
import com.solsarex.saas.event.pay.PayResult;
import com.solsarex.saas.event.voucher_center.QueryPayResult;
import com.solsarex.saas.module.log.agent.PaySuccessActivity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.WXUtils;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private PayServiceController payServiceController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created before handleIntent, because the resulting onResp may call
        // getService on it.
        payServiceController = new PayServiceController(this);
        WXUtils.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that getIntent below returns the new payment
        // result rather than the one from the first launch.
        setIntent(intent);
        WXUtils.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if(ZhiApplication.wxPaySceneMode == 2) {
            // In scene mode 2, errCode is not inspected; the QueryPayResult subscriber decides the
            // outcome, and every branch closes the activity.
            if (resp.getType() == 5) {
                //尝试查询支付结果
                EventBus.getDefault().post(new QueryPayResult());
                finish();
            }else{
                finish();
            }
        }else {
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    ToastUtil.show("支付成功");
                    // Pay type 1 opens the success screen and posts a PayResult with code "0".
                    if (ZhiApplication.getInstance().mPayType == 1) {
                        startActivity(new Intent(this, PaySuccessActivity.class));
                        PayResult payResult = new PayResult("0", null, null);
                        EventBus.getDefault().post(payResult);
                    } else {
                        // Scene mode 3 asks subscribers to query the result, and other modes
                        // refresh through the controller.
                        if(ZhiApplication.wxPaySceneMode == 3) {
                            EventBus.getDefault().post(new QueryPayResult(true));
                        }else {
                            payServiceController.getService();
                        }
                    }
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ToastUtil.show("取消支付");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                    ToastUtil.show("支付不成功");
                } else {
                    ToastUtil.show("支付失败");
                }
            }
            // Outside mode 2, the activity closes for every response type and error code.
            finish();

        }
    }
}
