/*
 * Draws one app tile, looking the app up in AppList by its numeric app_id. A known app gets its
 * own icon, and an unknown one gets the new-function icon and the new tag. In edit mode a known
 * app shows an add or remove icon, chosen by is_add, and hides the professional flag. Otherwise
 * the status icon is hidden.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.AppList
import com.solsarex.saas.event.AppsEvent
import com.solsarex.saas.view.roundview.RoundTextView

class AppCategoryTwoAdapter(data: MutableList<AppsEvent.Model.App>?) :
    BaseQuickAdapter<AppsEvent.Model.App , BaseViewHolder>(R.layout.item_app_category_two, data) {

    //是否正在编辑
    var isEdit: Boolean = false

    override fun convert(holder: BaseViewHolder, item: AppsEvent.Model.App) {
        holder.setText(R.id.tv_app_name, item.name)
        val app = AppList.App.getApp(Integer.valueOf(item.app_id))

        val ivIcon = holder.getView<ImageView>(R.id.iv_app_icon)
        val ivProfessionalFlag = holder.getView<ImageView>(R.id.iv_professional_flag)
        val ivAppStatus = holder.getView<ImageView>(R.id.iv_app_status)
        val tvNew = holder.getView<RoundTextView>(R.id.tv_new_flag)

        if (app != null) {
            ivIcon.setImageResource(app.drawableResource)
            tvNew.visibility = View.GONE
        } else {
            ivIcon.setImageResource(R.mipmap.ic_app_new_function_flag)
            tvNew.visibility = View.VISIBLE
        }
        // An unknown app never gets the edit icon, even when isEdit is true.
        if (app != null && isEdit) {
            ivProfessionalFlag.visibility = View.GONE
            ivAppStatus.visibility = View.VISIBLE
            ivAppStatus.setImageResource(if (item.is_add == 1) R.mipmap.ic_app_reduce else R.mipmap.ic_app_add)
        } else {
            ivAppStatus.visibility = View.GONE
            // The professional flag needs both show_tab equal to the string "1" and a known app.
            ivProfessionalFlag.visibility = if (item.show_tab == "1" && app != null) View.VISIBLE else View.GONE
        }
    }
}
