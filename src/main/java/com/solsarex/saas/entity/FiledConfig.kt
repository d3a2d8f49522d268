package com.solsarex.saas.entity

/**
 * 进场预约字段配置: one form field (value is its key, e.g. "car_number") with its label, whether
 * it is shown (exhibit), required (enter) and whether its section is on (itemState).
 */
class FiledConfig {
    var value: String? = null
    var name: String? = null
    var exhibit: Boolean = false
    var enter: Boolean = false
    var itemState: Boolean = false
}
