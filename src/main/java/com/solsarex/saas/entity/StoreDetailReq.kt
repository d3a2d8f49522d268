package com.solsarex.saas.entity

/**
 * Body of the store save: the store's name, contact, introduction, title image (by filename) and
 * homepage template; id is set when editing.
 */
class StoreDetailReq {
    var id: String? = null
    var name: String? = null
    var title_img: String? = null
    var person: String? = null
    var phone: String? = null
    var descript: String? = null
    var homepage_style: String? = null
}
