/*
 * Bundles an int code, a message and a type with an optional CertAddressBean payload.
 */
package com.solsarex.saas.event

import com.solsarex.saas.entity.recharges.CertAddressBean

data class CertAddressEvent(var code: Int, var msg: String, var type: Int, var data: CertAddressBean? = null)
