/*
 * Response with a numeric ret code, a message and nested seqId and batchId data.
 */
package com.solsarex.saas.entity

class PhoneCodeEntity {
    var ret: Int? = null
    var data: Data? = null
    var msg: String? = null

    class Data {
        var seqId: String? = null
        var batchId: String? = null
    }
}
