/*
 * Carries a share id and title together with an image encoded as Base64 text.
 */
package com.solsarex.saas.entity

class AgentShareEntity {

    var share_id: String? = null
    var image_base64: String? = null
    var title: String? = null
}
