package com.solsarex.saas.adapter

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * Extra-charge rows of a sales order with agent goods (代卖垫付费用): batch, payment type, account,
 * amount, pay status, remark and up to three voucher images per row.
 * type follows the screen: 1 and 4 edit every row, 2 edits only rows added on this device
 * (canEdit), 3 is read-only. The pickers are child clicks handled by the screen.
 */
@SuppressLint("SetTextI18n")
class AgentChargeAdapter(data: MutableList<AgentChargeFee>?) :
    BaseQuickAdapter<AgentChargeFee, BaseViewHolder>(R.layout.item_agent_charge, data) {

    private var type = 1
    /**
     * State of the order the fees belong to, as the screen received it (null for a new order).
     * The screen decides what may be edited; rows are not drawn differently by it.
     */
    private var orderState: String? = null
    private var onItemChildImageClickListener: OnItemChildImageClickListener? = null

    fun setType(type: Int) {
        this.type = type
    }

    fun setOrderState(orderState: String?) {
        this.orderState = orderState
    }

    fun setOnItemChildImageClickListener(listener: OnItemChildImageClickListener) {
        onItemChildImageClickListener = listener
    }

    private fun canEdit(item: AgentChargeFee): Boolean {
        return type == 1 || type == 4 || type == 2 && item.canEdit
    }

    override fun convert(helper: BaseViewHolder, item: AgentChargeFee) {
        val canEdit = canEdit(item)
        val imgDelete = helper.getView<ImageView>(R.id.img_delete)
        val etAmount = helper.getView<ExtendedEditText>(R.id.et_amount)
        val etRemark = helper.getView<ExtendedEditText>(R.id.et_remark)
        val llImages = helper.getView<LinearLayout>(R.id.ll_images)
        val rvImages = helper.getView<RecyclerView>(R.id.rv_images)
        helper.setText(R.id.tv_fee_no, "费用" + (helper.layoutPosition + 1))
            .setText(R.id.tv_batch, item.container_no)
            .setText(R.id.tv_account_type, item.payment_type_name)
            .setText(R.id.tv_account, item.account_name)
            .setText(R.id.tv_expend_status, if (item.is_pay() == 1) "已支出" else "未支出")
            .setText(R.id.tv_tdate, item.tdate)
        // The log link is for fees that are already saved, which can't be edited here.
        helper.getView<TextView>(R.id.tv_log).visibility = if (!canEdit && !item.id.isNullOrEmpty()) View.VISIBLE else View.GONE
        imgDelete.visibility = if (canEdit) View.VISIBLE else View.GONE

        etAmount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        etRemark.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Recycled rows still carry the watchers of the fee they showed before; they go first so
        // typing never writes into that other fee.
        etAmount.clearTextChangedListeners()
        etRemark.clearTextChangedListeners()
        etAmount.setText(item.amount)
        etRemark.setText(item.remark)
        etAmount.isEnabled = canEdit
        etRemark.isEnabled = canEdit
        etAmount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.amount = s?.toString()
            }
        })
        etRemark.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.remark = s?.toString()
            }
        })
        helper.setEnabled(R.id.view_batch, canEdit)
            .setEnabled(R.id.view_account_type, canEdit)
            .setEnabled(R.id.view_account, canEdit)
            .setEnabled(R.id.view_expend_status, canEdit)

        // Read-only rows without vouchers hide the image section altogether.
        llImages.visibility = if (canEdit || !item.voucher_image.isNullOrEmpty()) View.VISIBLE else View.GONE
        rvImages.layoutManager = GridLayoutManager(context, 3)
        // A fee without images gets a throwaway list; the screen attaches a real one on upload.
        val imageAdapter = UploadImageCommonAdapter(item.voucher_image ?: ArrayList())
        imageAdapter.setEdit(canEdit)
        rvImages.adapter = imageAdapter
        imageAdapter.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        // The row position is read at click time; pos is the index inside this row's images.
        imageAdapter.setOnItemChildClickListener { _, childView, pos ->
            when (childView.id) {
                R.id.iv_upload_image_item_add -> onItemChildImageClickListener?.onAddImage(helper.layoutPosition)
                R.id.iv_delete -> onItemChildImageClickListener?.onDeleteImage(helper.layoutPosition, pos)
            }
        }
        imageAdapter.setOnItemClickListener { _, _, pos ->
            if (pos < (item.voucher_image?.size ?: 0)) onItemChildImageClickListener?.onLookImage(helper.layoutPosition, pos)
        }
    }
}
