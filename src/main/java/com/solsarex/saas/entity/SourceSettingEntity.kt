/*
 * Holds source settings, with the two data field groups as nested objects that each have a price
 * and a file value.
 */
package com.solsarex.saas.entity

class SourceSettingEntity {

    var auto_ledger_data_field: SourceSettingDataFieldEntity? = null
    var auto_ledger_out_data_field: SourceSettingDataFieldEntity? = null
    var is_auto_create_ledger: String? = null
    var is_open_custom_scan: String? = null

    class SourceSettingDataFieldEntity {
        var price: String? = null
        var file: String? = null
    }
}
