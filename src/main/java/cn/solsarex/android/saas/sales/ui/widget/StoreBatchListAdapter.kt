/*
 * Binds rows of a paged batch list. A row with a batch number shows that number and the owner
 * name; a row without one hides that block and shows only the default view. Each item's isChecked
 * flag picks the card colours on every bind: a light red fill with a red stroke when set, and a
 * white fill with a white stroke otherwise. Selection is therefore drawn only from the data, so
 * changing it means updating isChecked and rebinding.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StockProductBatchEntity
import com.solsarex.saas.view.roundview.RoundLinearLayout

class StoreBatchListAdapter(data: MutableList<StockProductBatchEntity>?) : BaseQuickAdapter<StockProductBatchEntity, BaseViewHolder>(R.layout.item_store_product_batch_list, data),
        LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: StockProductBatchEntity) {
        val llBg = helper.getView<RoundLinearLayout>(R.id.rll_bg_storeProductBatchListItem)
        val llNormal = helper.getView<LinearLayout>(R.id.ll_normal_storeProductBatchListItem)
        val tvBatchName = helper.getView<TextView>(R.id.tv_batch_name_storeProductBatchListItem)
        tvBatchName.text = item.batch_number
        val tvOwnerName = helper.getView<TextView>(R.id.tv_owner_name_storeProductBatchListItem)
        tvOwnerName.text = item.owner_name
        val tvDefaultName = helper.getView<TextView>(R.id.tv_default_storeProductBatchListItem)
        // A null or empty batch_number falls through to the default view.
        if (!item.batch_number.isNullOrEmpty() && item.batch_number != "") {
            tvDefaultName.visibility = View.GONE
            llNormal.visibility = View.VISIBLE
            // Without an owner, the batch number may take two lines and the owner view is hidden.
            // With an owner, the batch number is held to one line so the owner view has room.
            if (item.owner_name.isEmpty()) {
                tvBatchName.maxLines = 2
                tvOwnerName.visibility = View.GONE
            } else {
                tvBatchName.maxLines = 1
                tvOwnerName.text = item.owner_name
                tvOwnerName.visibility = View.VISIBLE
            }

        } else {
            tvDefaultName.visibility = View.VISIBLE
            llNormal.visibility = View.GONE
        }
        // Fill and stroke are set in both branches so a recycled row drops an earlier highlight.
        if (item.isChecked) {
            llBg.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_fff5f5))
            llBg.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        } else {
            llBg.setRvBackgroundColor(ContextCompat.getColor(context, com.dralelin.common.R.color.white))
            llBg.setRvStrokeColor(ContextCompat.getColor(context, com.dralelin.common.R.color.white))
        }
    }


}
