/*
 * On success, hands a non-null ListData<Shop> to updateShopList on the activity reached through
 * the click listener; null results are skipped.
 */
package com.solsarex.saas.module.basic_version.custom_log

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Shop
import com.solsarex.saas.util.HttpObserver

class ShopListObserver(private val listener: ShopListClickListener) : HttpObserver<ListData<Shop>>() {
    override fun onSucceed(t: ListData<Shop>?) {
        t?.apply {
            listener.activity.updateShopList(this)
        }
    }
}
