/*
 * Confirm-button handler for a dialog: on click it sets auth type "1" on the certificate-address
 * request, mirrors that value on the activity, and sends the request through the activity's sign
 * controller.
 */
package com.solsarex.saas.module.sell;

import com.solsarex.saas.entity.GetCertAddressParams;
import com.solsarex.saas.view.dialog.ConfirmCommonDialog;

class RealNameSmsConfirmListener implements ConfirmCommonDialog.RightListener {
    final SellDetailActivity activity;
    final GetCertAddressParams params;
    RealNameSmsConfirmListener(SellDetailActivity activity, GetCertAddressParams params){
        this.activity = activity;
        this.params = params;
    }
    @Override
    public void onClick() {
        params.setAuth_type("1");
        // This is set before the request goes out, so the activity's field already matches the
        // params when getCertAddress runs.
        activity.authType = "1";
        activity.signController.getCertAddress(params);
    }
}
