/*
 * Registers each activity on the default EventBus for its whole lifetime. When the activity is
 * created, it also fetches the system settings and stores them in SystemSetting.
 */
package com.solsarex.saas.module.common;

import android.os.Bundle;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.http.flowable.HttpObserver;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.service.SystemConfigService;

import de.greenrobot.event.EventBus;

/**
 * A BaseActivity that is registered on EventBus while it lives and reloads the system settings
 * (SystemSetting) when it opens.
 */
public abstract class BaseRegisterEventRefreshSystemSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check stops a second register call, because EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshSystemSetting();
    }

    /**
     * 重新获取系统设置
     */
    protected void refreshSystemSetting() {
        SystemConfigService.INSTANCE.getSystemSettings()
                .compose(ResponseTransformer.<SystemConfig>transform())
                .compose(this.<SystemConfig>bindUntilDestroy())
                .subscribe(new HttpObserver<SystemConfig>() {
                    @Override
                    protected void onSucceed(SystemConfig systemConfig) {
                        // A null reply leaves the settings already stored unchanged.
                        if (systemConfig != null) {
                            SystemSetting.setSystemConfig(systemConfig);
                        }
                    }

                    @Override
                    protected boolean showToast() {
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The activity is unregistered before super.onDestroy, so no event reaches it while it is
        // being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
