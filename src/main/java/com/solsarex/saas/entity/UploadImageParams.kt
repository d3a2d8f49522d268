package com.solsarex.saas.entity

import java.io.Serializable

/**
 * An uploaded image as posted back in a request body: the server's filename and url.
 */
class UploadImageParams : Serializable {
    var filename: String? = null
    var url: String? = null
}
