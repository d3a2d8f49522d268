/*
 * Groups a path index with its track entries, delivery addresses and driver info, each null until
 * filled.
 */
package com.solsarex.saas.entity

class PathTrackEntity {
    var path_index: String? = null
    var path_track_list: MutableList<PathTrackListEntity>? = null
    var addr_info: MutableList<CarServiceDeliverAddressEntity>? = null
    var driver_info: DriverInfoEntity? = null
}
