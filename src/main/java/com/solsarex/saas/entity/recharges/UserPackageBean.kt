/*
 * Holds a user's signing and certification counts, total and remaining, as nullable strings.
 */
package com.solsarex.saas.entity.recharges

class UserPackageBean {
    var remaining_sign_num: String? = null
    var remaining_certification_num: String? = null
    var certification_num: String? = null
    var sign_num: String? = null
}
