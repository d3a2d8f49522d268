package com.solsarex.saas.entity

/**
 * The flag is a string, so callers must compare its text.
 */
class ShopValidStateEntity {
    /*是否只有一家店*/
    var is_only_one_shop: String? = null
}
