/*
 * The save form of the settings, where both data fields are plain strings rather than nested
 * objects.
 */
package com.solsarex.saas.entity

class SourceSettingSaveParams {
    var zsy_market_id: String? = null
    var is_auto_create_ledger: String? = null
    var auto_ledger_data_field: String? = null
    var auto_ledger_out_data_field: String? = null
}
