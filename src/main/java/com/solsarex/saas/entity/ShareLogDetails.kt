/*
 * Share-log list item that is either a section header or a row wrapping another ShareLogDetails.
 */
package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity

class ShareLogDetails(header: String?) : SectionEntity {
    var header: String?
    var click_num: String? = null
    var share_time: String? = null
    var product_names: String? = null
    var shareLogDetails: ShareLogDetails? = null

    constructor(shareLogDetails: ShareLogDetails) : this(null as String?) {
        this.shareLogDetails = shareLogDetails
    }

    var index = 0
    /**
     * A header needs a non-empty header; the wrapping constructor passes null, so it always builds
     * a content row.
     */
    override val isHeader: Boolean
        get() = !(header == null || header!!.length == 0)

    init {
        this.header = header
    }
}
