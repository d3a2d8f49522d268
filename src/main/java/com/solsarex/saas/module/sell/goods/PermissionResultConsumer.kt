/*
 * Stateless permission-result consumer that shows a warning toast on denial and does nothing when
 * granted.
 */
package com.solsarex.saas.module.sell.goods

import com.solsarex.saas.util.ToastUtil

import io.reactivex.rxjava3.functions.Consumer

internal object PermissionResultConsumer : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (!granted) {
            ToastUtil.show("权限不足，请开启权限以保证应用正常使用！")
        }
    }
}
