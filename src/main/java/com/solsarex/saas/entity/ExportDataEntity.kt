package com.solsarex.saas.entity

/**
 * A kind of data that can be exported (built on the device, e.g. "代卖", "赠送").
 */
class ExportDataEntity {
    var name: String = ""
}
