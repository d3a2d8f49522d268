/*
 * Extends ListData of WalletDetailEntity with one extra nullable date string.
 */
package com.solsarex.saas.entity

class WalletDetailListEntity : ListData<WalletDetailEntity>() {
    var date: String? = null
}
