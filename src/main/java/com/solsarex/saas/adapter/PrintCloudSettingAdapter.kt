/*
 * Lists cloud printer settings with paging through LoadMoreModule, showing each printer's name,
 * its model type name with a print kind suffix, and a status badge reading online or offline.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.PrintCloudSettingEntity
import com.solsarex.saas.view.roundview.RoundTextView

class PrintCloudSettingAdapter(data: MutableList<PrintCloudSettingEntity>?) :
    BaseQuickAdapter<PrintCloudSettingEntity, BaseViewHolder>(R.layout.item_print_cloud_setting, data),LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: PrintCloudSettingEntity) {
        // Model types "6" and "8" get the 80mm thermal suffix, "7" the dot-matrix suffix, and any
        // other type keeps the plain name, which hides the label when null or empty; for example
        // type "7" with name "A" shows "A(针式)".
        val modelTypeName=if (item.model_type=="6"||item.model_type=="8") item.model_type_name+"(80mm热敏)" else if (item.model_type=="7") item.model_type_name+"(针式)" else item.model_type_name
        helper.setText(R.id.tv_name,item.name)
            .setGone(R.id.tv_model_type_name,modelTypeName.isNullOrEmpty())
            .setText(R.id.tv_model_type_name,modelTypeName)
        val tv_user_status = helper.getView<RoundTextView>(R.id.tv_user_status)
        // Statuses "1" and "2" both count as online; any other value, null included, shows offline
        // in the muted color.
        if (item.status=="1"||item.status=="2") {
            tv_user_status.text="在线"
            tv_user_status.setRvBackgroundColor(ContextCompat.getColor(context,R.color.color_0CC276))
        }else{
            tv_user_status.text="离线"
            tv_user_status.setRvBackgroundColor(ContextCompat.getColor(context,R.color.color_9CA3AF))
        }
    }
}
