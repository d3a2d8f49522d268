/*
 * Handles a sales-settings response by passing it to SalesSettingsUtils.setSystemSettings. When
 * the body is null, nothing is stored.
 */
package com.solsarex.saas.module.entry_appointment

import com.solsarex.saas.entity.SalesSettings
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SalesSettingsUtils

class SalesSettingsObserver : HttpObserver<SalesSettings>() {
    override fun onSucceed(salesSettings: SalesSettings?) {
        salesSettings?.let { SalesSettingsUtils.setSystemSettings(it) }

    }

}
