/*
 * Wraps WalletDetailEntity for SectionEntity lists, either as an item or a header.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.bean.SectionEntity

class WalletDetailSectionEntity : SectionEntity<WalletDetailEntity> {
    constructor(t: WalletDetailEntity) : super(t) {}
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header) {}
}
