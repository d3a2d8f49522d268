/*
 * Lists enterprises for choosing a default. The current-company label shows only on the row whose
 * company_id equals UserInfoCRUD.getmCompanyId(). The check icon follows either that company or a
 * position set by the caller, depending on type. Changing type or checkPosition does not redraw
 * rows, so the caller must refresh afterwards.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.EnterpriseEntity
import com.solsarex.saas.util.UserInfoCRUD

class CompanySetDefaultAdapter(data: MutableList<EnterpriseEntity>?) :
    BaseQuickAdapter<EnterpriseEntity, BaseViewHolder>(
        R.layout.item_company_set_default,
        data
    ) {
    //0：勾选当前企业；其他：勾选checkPosition位置
    var type = 0
    override fun convert(helper: BaseViewHolder, item: EnterpriseEntity) {
        helper.setText(R.id.tv_name, item.name)
            .setGone(
                R.id.tv_current_company,
                item.company_id != UserInfoCRUD.getmCompanyId()
            )
        val ivCheck = helper.getView<ImageView>(R.id.iv_check)
        if (type == 0) {
            ivCheck.visibility = if (item.company_id == UserInfoCRUD.getmCompanyId()) View.VISIBLE
            else View.GONE
        } else {
            // This compares against layoutPosition, so with the default of -1 no row shows the
            // check until the caller sets a position.
            ivCheck.visibility = if (checkPosition != helper.layoutPosition) View.GONE
            else View.VISIBLE
        }
    }

    //选中位置
    var checkPosition = -1

}
