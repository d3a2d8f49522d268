package com.solsarex.saas.adapter

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.View
import android.widget.LinearLayout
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
 * Fee rows of the Fisher edition's batch-fee screen: fee type, settlement account, date, amount,
 * remark and up to three voucher images. The type, account and date pickers and the delete are
 * child clicks handled by the screen, which also decides whether anything may be edited.
 */
@SuppressLint("SetTextI18n")
class AgentChargeFisherAdapter(data: MutableList<AgentChargeFee>?) :
    BaseQuickAdapter<AgentChargeFee, BaseViewHolder>(R.layout.item_agent_charge_fisher, data) {

    private var onItemChildImageClickListener: OnItemChildImageClickListener? = null

    fun setOnItemChildImageClickListener(listener: OnItemChildImageClickListener) {
        onItemChildImageClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AgentChargeFee) {
        val etAmount = helper.getView<ExtendedEditText>(R.id.et_amount)
        val etRemark = helper.getView<ExtendedEditText>(R.id.et_remark)
        val llImages = helper.getView<LinearLayout>(R.id.ll_images)
        val rvImages = helper.getView<RecyclerView>(R.id.rv_images)
        helper.setText(R.id.tv_fee_no, "费用" + (helper.layoutPosition + 1))
            .setText(R.id.tv_charge_type, item.payment_type_name)
            .setText(R.id.chose_balance, item.account_name)
            .setText(R.id.select_date, item.tdate)

        etAmount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        etRemark.filters = arrayOf<InputFilter>(EmojiInputFilter())
        // Drop the watchers of the fee this recycled row showed before, or typing would write
        // into that fee too.
        etAmount.clearTextChangedListeners()
        etRemark.clearTextChangedListeners()
        etAmount.setText(item.amount)
        etRemark.setText(item.remark)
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

        llImages.visibility = View.VISIBLE
        rvImages.layoutManager = GridLayoutManager(context, 3)
        // A fee without images gets a throwaway list; the screen attaches a real one on upload.
        val imageAdapter = UploadImageCommonAdapter(item.voucher_image ?: ArrayList())
        rvImages.adapter = imageAdapter
        imageAdapter.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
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
