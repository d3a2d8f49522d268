/*
 * Copies is_show_rebate from the response into the cached shop settings and saves them back under
 * the same key.
 */
package com.solsarex.saas.module.sell.goods

import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.entity.OpenDateBean
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.util.HttpObserver

/**
 * 开档日期请求回调，将是否显示返利保存到档口设置
 */
internal class OpenFileWorkDateObserver :
    HttpObserver<OpenDateBean>() {
    override fun onSucceed(t: OpenDateBean?) {
        val shopSettingsEntity =
            SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        // A null response stores null here rather than keeping the previous value.
        shopSettingsEntity.is_show_rebate = t?.is_show_rebate()
        SpUtils.put("sp_shop_settings",shopSettingsEntity)
    }
}
