package com.solsarex.saas.entity

/**
 * What to do with a scanned market code: jump_type "1" shows the result of the application
 * apply_id, "2" asks to confirm binding the market zsy_market_id, "3" opens that market's tab.
 */
class ScanHandleEntity {
    var jump_type: String? = null
    var apply_id: String? = null
    var zsy_market_id: String? = null
    var market_name: String? = null
}
