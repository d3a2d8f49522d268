package com.solsarex.saas.entity

/**
 * 配送分析、入库分析 进销项对比
 */
class DataCenterInOutCompareEntity {
    /**
     * Either list may be null. Nothing here pairs in_data entries with out_data entries.
     */
    var in_data: List<DataEntity>? = null // 进项
    var out_data: List<DataEntity>? = null // 销项
}
