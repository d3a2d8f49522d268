/*
 * Binds a paged list of owners and draws each row from its isChecked flag. A checked row shows the
 * select marker, the medium-weight font and a grey background. An unchecked row hides the marker
 * and uses the regular font on white. Selection lives in the OwnerInfo items, so a change needs
 * isChecked updated and the row rebound.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.OwnerInfo

class StoreBatchOwnerAdapter(data: MutableList<OwnerInfo>?) : BaseQuickAdapter<OwnerInfo, BaseViewHolder>(R.layout.item_store_product_batch_owner, data),
        LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: OwnerInfo) {
        val llBg = helper.getView<LinearLayout>(R.id.ll_bg_storeProductBatchOwnerItem)
        val tvSelected = helper.getView<TextView>(R.id.tv_select_storeProductBatchOwnerItem)
        val tvName = helper.getView<TextView>(R.id.tv_owner_name_storeProductBatchOwnerItem)
        tvName.text = item.name
        if (item.isChecked) {
            tvSelected.visibility = View.VISIBLE
            // ResourcesCompat.getFont loads the font resource on each bind. Both branches set the
            // typeface so a recycled row never keeps the other weight.
            tvName.typeface = ResourcesCompat.getFont(context, R.font.din_pro_500_medium)
            llBg.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
        } else {
            tvSelected.visibility = View.GONE
            tvName.typeface = ResourcesCompat.getFont(context, R.font.din_pro_400_regular)
            llBg.setBackgroundColor(ContextCompat.getColor(context, com.dralelin.common.R.color.white))
        }
    }


}
