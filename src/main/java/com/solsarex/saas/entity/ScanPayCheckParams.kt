/*
 * Request body that names, by pay_id, the online payment whose state is polled.
 */
package com.solsarex.saas.entity

class ScanPayCheckParams {
    var pay_id: String? = null
}
