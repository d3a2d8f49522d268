/*
 * Wraps withdrawal records for a sectioned list: the header constructor builds a title row, and
 * the content constructor wraps one WalletWithdrawRecordEntity.
 */
package com.solsarex.saas.entity

import com.solsarex.saas.bean.SectionEntity

class WalletWithdrawRecordSectionEntity : SectionEntity<WalletWithdrawRecordEntity> {
    /**
     * Neither constructor sets this, so it stays null until assigned.
     */
    var withdrawal_total_amount: String? = null //提现总额

    /**
     * 用于创建Heard类型
     */
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header) {}

    /**
     * 用于创建Content类型
     */
    constructor(t: WalletWithdrawRecordEntity) : super(t) {}

}
