/*
 * Wraps either a header string or a Stall as one entry of a sectioned list.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.bean.SectionEntity

class StallSectionEntity : SectionEntity<Stall> {
    var titleIndex: Int = 0
    var stallIndex: Int = 0
    /**
     * Neither constructor sets this, so it stays null until assigned.
     */
    var region: Region? = null

    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)

    constructor(item: Stall) : super(item)

}
