/*
 * Bundles a print-set bean, setting entities and a template id, each starting null.
 */
package com.solsarex.saas.entity

class SaleOrderPrintSettingAllParams {
    var print_set: SaleOrderPrintSettingAllEntity.PrintSetBean? = null
    var list: List<SaleOrderPrintSettingEntity>? = null
    var sell_print_template_id: String? = null
}
