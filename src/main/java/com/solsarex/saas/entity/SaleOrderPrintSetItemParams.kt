/*
 * Mutable holder for one print-set item; every field starts null.
 */
package com.solsarex.saas.entity

class SaleOrderPrintSetItemParams {
    var set_id: String?=null
    var is_same_row: String?=null
    var name: String?=null
    var detail: SaleOrderPrintSettingEntity.DetailBean?=null
}
