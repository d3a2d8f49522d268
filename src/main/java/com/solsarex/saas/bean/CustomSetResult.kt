/*
 * Serializable result carrying cols_type as one string and cols_value as a list of CustomSet
 * entries.
 */
package com.solsarex.saas.bean

import java.io.Serializable

class CustomSetResult : Serializable {

    /**
     * cols_type : 当前设置的参与表格的客户字段
     * cols_value : 当前设置的参与表格的自定义字段
     */

    var cols_type: String? = null
    var cols_value: List<CustomSet>? = null
}
