package com.solsarex.saas.bean

import java.io.Serializable

/**
 * 出场批次单
 */
class DepartureBatch : Serializable {

    /**
     * 批次单号
     */
    var batch_number: String? = null
    /**
     * 是否选择
     */
    var isSelected: Boolean = false
}
