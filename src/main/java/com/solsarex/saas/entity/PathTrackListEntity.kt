package com.solsarex.saas.entity

class PathTrackListEntity {
    var create_time: String? = null
    var content: String? = null
    /**
     * isShow starts as true, so every track entry is shown until it is set to false.
     */
    var isShow: Boolean = true
}
