/*
 * Fetches the system settings once and stores a non-null result in SystemSetting. The activity is
 * notified from onFinish with no data, so it must read SystemSetting itself.
 */
package com.solsarex.saas.module.sell.goods

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.SystemConfig
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver

class GoodsListActivityNewPresenter(private val activity: GoodsListActivityNew) {

    fun getSystemSettings() {
        SystemConfigService.getSystemSettings()
            .compose(ResponseTransformer.transform())
            .compose(activity.bindUntilDestroy())
            .subscribe(object : HttpObserver<SystemConfig?>() {
                override fun onSucceed(systemConfig: SystemConfig?) {
                    // A null config leaves the existing SystemSetting untouched.
                    if (systemConfig != null) {
                        SystemSetting.setSystemConfig(systemConfig)
                    }
                }

                override fun onFinish() {
                    // super.onFinish runs first, so HttpObserver's own finishing work is done
                    // before the activity is notified.
                    super.onFinish()
                    activity.returnSystemSettingResult()
                }
            })
    }
}
