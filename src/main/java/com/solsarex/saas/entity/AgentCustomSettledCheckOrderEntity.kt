/*
 * Holds three show_ flags as nullable Strings, not Booleans.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class AgentCustomSettledCheckOrderEntity : Serializable {
    var show_sell: String? = null
    var show_client: String? = null
    var show_convert: String? = null
}
