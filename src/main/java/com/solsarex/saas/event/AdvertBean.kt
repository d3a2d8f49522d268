package com.solsarex.saas.event

/**
 * 广告数据实体类
 */
data class AdvertBean(
        var is_show: String? = null,//	是否显示
        var dm_advertisement_set: String? = null//	广告设置
)
