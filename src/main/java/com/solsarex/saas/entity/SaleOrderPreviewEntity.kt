package com.solsarex.saas.entity

/**
 * 电子销售单预览
 */
data class SaleOrderPreviewEntity(
    var title: String? = null, // 标题
    var url: String? = null // 预览路径
)
