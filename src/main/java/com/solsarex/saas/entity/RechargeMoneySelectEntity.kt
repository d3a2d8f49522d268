/*
 * Holds one selectable charge option: a cost type code, its name and a tag.
 */
package com.solsarex.saas.entity

class RechargeMoneySelectEntity {

    /*
     * 费用类型
     */
    var costType: String? = null
    /**
     *费用类型名称
     */
    var costTypeName: String? = null
    /**
     * 标签
     */
    var tag: String? = null
}
