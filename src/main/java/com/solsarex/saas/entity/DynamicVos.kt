package com.solsarex.saas.entity

/**
 * A step of an entry appointment's progress (预约动态): when, what happened and who did it.
 */
class DynamicVos {
    var createTime: String? = null
    var msg: String? = null
    var operatorMsg: String? = null
}
