/*
 * Carries a state string and the list of customer ids it applies to; the list starts empty.
 */
package com.solsarex.saas.entity

import java.util.ArrayList

class CustomSettingSetParams {
    var state: String? = null
    var custom_ids: ArrayList<String> = arrayListOf()
}
