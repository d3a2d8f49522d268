package com.solsarex.saas.entity

class PathTrackListEntity {
    var create_time: String? = null
    var content: String? = null
    /**
     * show starts as true, so every track entry is shown until it is set to false.
     */
    var show: Boolean = true
    val isShow: Boolean get() = show
}
