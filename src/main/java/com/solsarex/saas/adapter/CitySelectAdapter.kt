/*
 * Displays a city list split into sections. The section adapter binds header entries with the
 * header layout through convertHeader and ordinary entries with the city layout through convert.
 * Each row shows either the header string or the nested city's name.
 */
package com.solsarex.saas.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.CitySelectMultiEntity

class CitySelectAdapter(data: MutableList<CitySelectMultiEntity>?) : BaseSectionQuickAdapter<CitySelectMultiEntity,BaseViewHolder>(R.layout.item_city_header,R.layout.item_city_select,
    data){
    override fun convertHeader(helper: BaseViewHolder, item: CitySelectMultiEntity) {
        val mTvHeader = helper.getView<TextView>(R.id.tv_header)
        mTvHeader.setText(item.header)
    }

    override fun convert(helper: BaseViewHolder, item: CitySelectMultiEntity) {
        val entity = item.citySelectEntity
        // citySelectEntity may be null; the safe call then passes null to setText, which leaves
        // the row's name empty.
        helper.setText(R.id.tv_name, entity?.name)
    }
}
