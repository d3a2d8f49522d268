package com.solsarex.saas.entity

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import java.io.Serializable

/**
 * 城市 of the car service. Indexed and sorted by the pinyin of its name.
 */
class CitySelectEntity : BaseIndexPinyinBean(), Serializable {
    var city_id: String? = null
    var name: String? = null

    override fun getTarget(): String = name ?: ""
}
