/*
 * Shows one voucher entry per row, each with a title and a nested three-column image grid built by
 * UploadImageCommonAdapter. isEdit switches every row between editing, with the add button and
 * grid shown, and read-only mode. In read-only mode the grid is replaced by an empty label when
 * there are no attachments. Taps inside the grid are forwarded to onItemChildImageClickListener
 * with the outer row position, so the host can change that row's attachment_urls and rebind.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProductConfigDetailEntity
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.OnItemChildImageClickListener

class ProductSourceInputVoucherAdapter(data: MutableList<SourceProductConfigDetailEntity>?) :  BaseQuickAdapter<SourceProductConfigDetailEntity, BaseViewHolder>(R.layout.item_product_source_input_voucher, data) {

    var onItemChildImageClickListener: OnItemChildImageClickListener? = null

    /**
     * Read on each bind and copied into each nested adapter, so changing it takes effect only
     * after the rows are rebound.
     */
    var isEdit = true


    override fun convert(helper: BaseViewHolder, item: SourceProductConfigDetailEntity) {
        val position = helper.layoutPosition
        // The divider is hidden on the last row, and on every row when not editing.
        helper.setGone(R.id.view_divider, position == data.size - 1 || !isEdit)
            .setGone(R.id.tv_add_image, !isEdit)
        val tvName = helper.getView<TextView>(R.id.tv_title)
        val tv_empty = helper.getView<TextView>(com.dralelin.common.R.id.tv_empty)
        val tv_add_image = helper.getView<TextView>(R.id.tv_add_image)
        val mRecyclerView = helper.getView<RecyclerView>(R.id.mRecyclerView)

        if(isEdit) {
            tvName.textSize = 16f
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_line_title))

            tv_add_image.visibility = View.VISIBLE
            mRecyclerView.visibility = View.VISIBLE
            tv_empty.visibility = View.GONE
        }else{
            tvName.textSize = 14f
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
            tv_add_image.visibility = View.GONE
            if (item.attachment_urls.isNullOrEmpty()) {
                mRecyclerView.visibility = View.GONE
                tv_empty.visibility = View.VISIBLE
            }else{
                mRecyclerView.visibility = View.VISIBLE
                tv_empty.visibility = View.GONE
            }
        }

        // Only the exact string "1" marks an entry as required; the title then ends with an
        // asterisk that SpanUtil.setTextColorSpan colours with color_ff0000.
        if(item.isRequired == "1"){
            tvName.text = item.ticketName + "*"
            SpanUtil.setTextColorSpan(
                tvName,
                ContextCompat.getColor(context,R.color.color_ff0000),
                "*"
            )
        }else {
            tvName.text = item.ticketName
        }

        // A new nested adapter and GridLayoutManager are created on every bind, so each bind shows
        // the item's attachment_urls as they are at that moment.
        val commonAdapter = UploadImageCommonAdapter(item.attachment_urls)
        commonAdapter.isEdit = isEdit
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mRecyclerView.adapter = commonAdapter
        commonAdapter.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        //添加事件监听
        commonAdapter.setOnItemChildClickListener { adapter, view, pos ->
            if (view.id == R.id.iv_upload_image_item_add) {
                // helper.layoutPosition is read when the tap happens, not at bind time, so the
                // reported row follows any move made after binding.
                onItemChildImageClickListener?.onAddImage(helper.layoutPosition)
            } else if (view.id == R.id.iv_delete) {
                onItemChildImageClickListener?.onDeleteImage(helper.layoutPosition, pos)
            }
        }

        commonAdapter.setOnItemClickListener { adapter, view, position ->
            onItemChildImageClickListener?.onLookImage(helper.layoutPosition, position)
        }
    }
}
