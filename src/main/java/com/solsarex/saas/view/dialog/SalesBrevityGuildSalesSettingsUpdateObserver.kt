/*
 * When the settings update succeeds, sets the local sell show tip flag to true; only onSucceed is
 * overridden here.
 */
package com.solsarex.saas.view.dialog

import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SalesSettingsUtils

class SalesBrevityGuildSalesSettingsUpdateObserver : HttpObserver<Any>() {
    override fun onSucceed(data: Any) {
        SalesSettingsUtils.setSellShowTip(true)
    }
}
