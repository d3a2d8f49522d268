package com.solsarex.saas.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.entity.PurchaseReturnPlateEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R

/**
 * Board (板号) rows of a purchase return: the board number and the returned goods on that board,
 * listed by GoodsBuyReturnAdapter. A tap on a goods row goes to OnItemChildClickListener with the
 * board and the goods positions.
 */
class PurchaseReturnOrderPlateAdapter(data: MutableList<PurchaseReturnPlateEntity>?) : BaseQuickAdapter<PurchaseReturnPlateEntity, BaseViewHolder>(R.layout.item_purchase_return_order_plate, data) {

    /**
     * parentPos is the board row, childPos the goods row inside that board.
     */
    interface OnItemChildClickListener {
        fun onClick(parentPos: Int, childPos: Int)
    }

    private var onItemChildClickListener: OnItemChildClickListener? = null

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: PurchaseReturnPlateEntity) {
        holder.setText(R.id.tv_board_number, "板号：${item.board_number ?: ""}")
        val rcyBody = holder.getView<RecyclerView>(R.id.rcy_body)
        rcyBody.layoutManager = LinearLayoutManager(context)
        rcyBody.isNestedScrollingEnabled = false
        val goodAdapter = GoodsBuyReturnAdapter(item.product)
        rcyBody.adapter = goodAdapter
        // adapterPosition is read at click time, so it follows boards inserted or removed later.
        goodAdapter.setOnItemClickListener { _, _, position ->
            onItemChildClickListener?.onClick(holder.adapterPosition, position)
        }
    }
}
