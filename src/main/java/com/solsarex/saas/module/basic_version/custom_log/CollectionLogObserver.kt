/*
 * HTTP observer whose success callback ignores the result it receives.
 */
package com.solsarex.saas.module.basic_version.custom_log

import com.solsarex.saas.util.HttpObserver

class CollectionLogObserver : HttpObserver<Any>() {
    override fun onSucceed(t: Any?) {}
}
