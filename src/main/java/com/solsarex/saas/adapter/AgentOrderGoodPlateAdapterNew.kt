/*
 * Binds each board (plate) entry as a list row that holds a nested RecyclerView of its products,
 * with either an editable board-number field or a read-only label. During convert, the row's flags
 * are copied into a freshly built inner adapter: PurchaseOrderGoodAdapter when isPurchase is set,
 * AgentOrderGoodAdapter otherwise. Inner clicks are forwarded to the single
 * OnItemChildClickListener as a pair of this row's position and the inner product position. Text
 * typed into the board field is written straight back into the bound entity, so the data list
 * always holds the current input.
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

class AgentOrderGoodPlateAdapterNew(data: MutableList<AgentPlateNumberEntity>) : BaseQuickAdapter<AgentPlateNumberEntity, BaseViewHolder>(
        R.layout.item_agent_order_good_plate_head_new,
        data) {
    /**
     * These flags are only read inside convert, so changing them affects rows only once those rows
     * are bound again.
     */
    var isPurchase: Boolean = false
    var isBatchOn: Boolean = false
    var isCabinet: Boolean = false
    var isOpenShareFee: Boolean = false
    private var onItemChildClickListener: OnItemChildClickListener? = null
    /**
     * Also read inside the text watcher each time the text changes, not just when the row is
     * bound.
     */
    var isCanEdit = true

    /**
     * parentPosition is this adapter's row position and position is the index within that row's
     * product list.
     */
    interface OnItemChildClickListener {
        fun onDelete(parentPosition: Int, position: Int)
        fun onClick(parentPosition: Int, position: Int)
    }

    public fun setOnItemChildClickListener(childClickListener: OnItemChildClickListener){
        onItemChildClickListener = childClickListener
    }


    override fun convert(helper: BaseViewHolder, item: AgentPlateNumberEntity) {
        val tvBoardLabel = helper.getView<TextView>(R.id.tv_board_label)
        val llBoardNumber = helper.getView<LinearLayout>(R.id.ll_board_number)
        val etBoardNumber = helper.getView<ExtendedEditText>(R.id.et_board_number)
        val ivClear = helper.getView<ImageView>(R.id.iv_clear)
        val tvCopy = helper.getView<TextView>(R.id.tv_copy)
        val ivDelete = helper.getView<TextView>(R.id.iv_delete)
        val rcyBody = helper.getView<RecyclerView>(R.id.rcy_body)
        val tvNoProduct = helper.getView<TextView>(R.id.tv_no_product)
        val tvProductAdd = helper.getView<TextView>(R.id.tv_product_add)
        // Row views are recycled, so the old watcher must go first. Otherwise it would keep
        // writing into a previously bound entity, and the setText call further down would
        // overwrite that entity's board_number.
        etBoardNumber.clearTextChangedListeners()
        etBoardNumber.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.board_number = s.toString()
                ivClear.visibility = if (!s.isNullOrEmpty() && isCanEdit) View.VISIBLE else View.GONE
            }
        })
        // A new layout manager and inner adapter are created on every bind, and the inner adapter
        // shares the entity's product list.
        rcyBody.layoutManager = LinearLayoutManager(context)
        if (isPurchase) {
            val purchaseOrderGoodAdapter = PurchaseOrderGoodAdapter(item.product)
            purchaseOrderGoodAdapter.isBatchOn = isBatchOn
            purchaseOrderGoodAdapter.isOpenShareFee = isOpenShareFee
            rcyBody.adapter = purchaseOrderGoodAdapter
            purchaseOrderGoodAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The row position is read when the click happens rather than captured at bind
                    // time, so it stays correct after rows shift.
                    onItemChildClickListener?.onClick(helper.adapterPosition, position)
                }
            })
        } else {
            val agentOrderGoodAdapter = AgentOrderGoodAdapter(item.product)
            agentOrderGoodAdapter.isBoardProduct = true
            agentOrderGoodAdapter.isCabinet = isCabinet
            agentOrderGoodAdapter.canEdit = isCanEdit
            rcyBody.adapter = agentOrderGoodAdapter
            // Only this branch registers the delete view, so onDelete can fire only when
            // isPurchase is false.
            agentOrderGoodAdapter.addChildClickViewIds(R.id.img_delete)
            agentOrderGoodAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    onItemChildClickListener?.onClick(helper.adapterPosition, position)
                }
            })
            agentOrderGoodAdapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    //删除商品
                    onItemChildClickListener?.onDelete(helper.adapterPosition, position)
                }
            })
        }

        // Both branches set fake-bold explicitly because a recycled label keeps whatever paint
        // state it had before.
        val paint = tvBoardLabel.paint
        if (isCanEdit) {
            //板号初始
            paint.isFakeBoldText = false
            tvBoardLabel.text = "板号*"
            // Colours only the asterisk in the label so it marks the field as required.
            SpanUtil.setTextColorSpan(tvBoardLabel, ContextCompat.getColor(context, R.color.color_ff0000), "*")
            //板号显示初始
            llBoardNumber.visibility = View.VISIBLE
            // The watcher is already attached here, so this call also writes the same value back
            // into item.board_number.
            etBoardNumber.setText(item.board_number)
            ivClear.visibility = if (!etBoardNumber.text.isNullOrEmpty()) View.VISIBLE else View.GONE
            tvCopy.visibility = View.VISIBLE
            ivDelete.visibility = View.VISIBLE

            // With an empty product list the placeholder shows, and the add control stays visible
            // in edit mode.
            if (item.product.isEmpty()) {
                tvNoProduct.visibility = View.VISIBLE
            } else {
                tvNoProduct.visibility = View.GONE
            }
            tvProductAdd.visibility = View.VISIBLE
        } else {
            // In read-only mode the board number is placed inside the label, and every edit
            // control is hidden.
            paint.isFakeBoldText = true
            tvBoardLabel.text = "板号：${item.board_number}"
            llBoardNumber.visibility = View.GONE
            ivClear.visibility = View.GONE
            tvCopy.visibility = View.GONE
            ivDelete.visibility = View.GONE
            tvNoProduct.visibility = View.GONE
            tvProductAdd.visibility = View.GONE
        }
    }

}
