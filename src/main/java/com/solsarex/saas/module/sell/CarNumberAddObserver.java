/*
 * Handles a successful car-number add request: once the HTTP observer reports success, it shows a
 * short toast and writes the submitted code into the activity's car-number text view.
 */
package com.solsarex.saas.module.sell;

import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.util.HttpObserver;

class CarNumberAddObserver extends HttpObserver<Object> {
    final SalesDetailActivity activity;
    final String code;

    CarNumberAddObserver(SalesDetailActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected void onSucceed(Object data) throws Exception {
        ToastUtils.showShort("车牌添加成功！");
        // The code comes from the constructor and is not read from the response, so the view shows
        // what was sent.
        activity.tvCarNum.setText(code);
    }
}
