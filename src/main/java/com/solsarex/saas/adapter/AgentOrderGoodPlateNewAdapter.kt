/*
 * Binds one row per plate: each row shows the plate's board number, either as an editable field or
 * as a bold read-only label, and nests a product list for that plate. The nested list uses
 * PurchaseOrderGoodAdapter when isPurchase is set and AgentOrderGoodAdapter otherwise, both built
 * over the plate's own product list. The mode flags are read inside convert, so a change shows
 * only after rows bind again. Product clicks in a nested list reach the registered
 * OnItemChildClickListener as a plate position plus a product position.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * 按板号分组展示商品的adapter，可编辑板号
 * @property isCabinet 是否贡柜模式
 * @property isBatchOn 是否开启批次管理
 * @property isPurchase 是否业务单=采购入库单
 */
class AgentOrderGoodPlateNewAdapter(data: MutableList<AgentPlateNumberEntity>?) : BaseQuickAdapter<AgentPlateNumberEntity, BaseViewHolder>(R.layout.item_agent_order_good_plate_head, data) {
    var isCabinet = false
    var isBatchOn = false
    var isOpenShareFee = false
    var isPurchase = false
    private var onItemChildClickListener: OnItemChildClickListener? = null
    /**
     * Chooses between the editable and read-only row layouts in convert. The text watcher also
     * reads it on each change, so the clear icon follows its current value.
     */
    var isCanEdit = true
    override fun convert(helper: BaseViewHolder, item: AgentPlateNumberEntity) {
        val tvBoardLabel = helper.getView<TextView>(R.id.tv_board_number_title)
        val llBoardNumber = helper.getView<LinearLayout>(R.id.ll_board_number)
        val etBoardNumber = helper.getView<ExtendedEditText>(R.id.et_board_number)
        val ivClear = helper.getView<ImageView>(R.id.iv_clear)
        val tvCopy = helper.getView<TextView>(R.id.tv_copy)
        val ivDelete = helper.getView<ImageView>(R.id.iv_delete)
        val rcyBody = helper.getView<RecyclerView>(R.id.rcy_body)
        val tvNoProduct = helper.getView<TextView>(R.id.tv_no_product)
        val llProductAdd = helper.getView<LinearLayout>(R.id.ll_product_add)
        // Rows are recycled, so watchers from an earlier bind are removed first; otherwise typing
        // here could also write into the plate this view showed before.
        etBoardNumber.clearTextChangedListeners()
        etBoardNumber.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Each edit is copied straight into the bound entity, so the adapter's data holds
                // what was typed.
                item.setBoard_number(s.toString())
                ivClear.visibility = if (s.isNullOrEmpty() || !isCanEdit) View.GONE else View.VISIBLE
            }
        })
        // A new layout manager and a new nested adapter are built on every bind, so the nested
        // list takes the flags as they are at that moment.
        rcyBody.layoutManager = LinearLayoutManager(context)
        if (isPurchase) {
            val purchaseOrderGoodAdapter = PurchaseOrderGoodAdapter(item.product)
            purchaseOrderGoodAdapter.isBatchOn = isBatchOn
            purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFee
            rcyBody.adapter = purchaseOrderGoodAdapter
            purchaseOrderGoodAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // adapterPosition is read at click time, so it gives the plate's current
                    // position even if rows have moved since this bind. It can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    onItemChildClickListener?.onClick(helper.adapterPosition, position)
                }
            })

        } else {
            val agentOrderGoodAdapter = AgentOrderGoodAdapter(item.product)
            agentOrderGoodAdapter.isCabinet = isCabinet
            rcyBody.adapter = agentOrderGoodAdapter
            agentOrderGoodAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    onItemChildClickListener?.onClick(helper.adapterPosition, position)
                }
            })


        }

        val tvPaint = tvBoardLabel.paint
        if (isCanEdit) {
            tvPaint.isFakeBoldText = false
            tvBoardLabel.text = "板号*"
            SpanUtil.setTextColorSpan(tvBoardLabel, ContextCompat.getColor(context, R.color.color_ff0000), "*")
            llBoardNumber.visibility = View.VISIBLE
            // Setting the text fires the watcher added above, which writes the same value back
            // into the entity.
            etBoardNumber.setText(item.board_number)
            ivClear.visibility = if (etBoardNumber.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvCopy.visibility = View.VISIBLE
            ivDelete.visibility = View.VISIBLE
            // In edit mode, a plate with no products shows a no-product hint next to the
            // add-product area.
            if (item.product.isEmpty()) {
                tvNoProduct.visibility = View.VISIBLE
            } else {
                tvNoProduct.visibility = View.GONE
            }
            llProductAdd.visibility = View.VISIBLE
        } else {
            // Read-only mode puts the board number into the bold label and hides the field and the
            // clear, copy, delete and add controls.
            tvPaint.isFakeBoldText = true
            tvBoardLabel.text = "板号：${item.board_number}"
            llBoardNumber.visibility = View.GONE
            ivClear.visibility = View.GONE
            tvCopy.visibility = View.GONE
            ivDelete.visibility = View.GONE
            llProductAdd.visibility = View.GONE
            llProductAdd.visibility = View.GONE
        }
    }

    fun setOnItemChildClickListener(childClickListener: OnItemChildClickListener) {
        onItemChildClickListener = childClickListener
    }

    /**
     * parentPosition is the plate row's adapter position, and position is the product index inside
     * that plate's nested list.
     */
    interface OnItemChildClickListener {
        fun onClick(parentPosition: Int, position: Int)
    }
}
