/*
 * One text or image block of a product description, with nullable imgUrl and desc.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class StoreProductTextAndImageEntity : Serializable {
    var type: String = ""
    var imgUrl: String? = null
    var desc: String? = null
}
