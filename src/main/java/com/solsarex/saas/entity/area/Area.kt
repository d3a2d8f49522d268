/*
 * Describes an area by name and id; cities and counties are Area lists themselves, so the type
 * nests.
 */
package com.solsarex.saas.entity.area

class Area {

    var areaName: String? = null
    var areaId: String? = null
    var cities: List<Area>? = null
    var counties: List<Area>? = null

}
