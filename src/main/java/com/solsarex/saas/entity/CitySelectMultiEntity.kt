package com.solsarex.saas.entity

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of the city list: either a letter header or a city.
 */
class CitySelectMultiEntity : SectionEntity {
    var header: String? = null
    var citySelectEntity: CitySelectEntity? = null

    override val isHeader: Boolean
        get() = citySelectEntity == null

    constructor(header: String?) {
        this.header = header
    }

    constructor(citySelectEntity: CitySelectEntity) {
        this.citySelectEntity = citySelectEntity
    }
}
