/*
 * Binds each purchase charge entity to an expense card that is either editable or read-only,
 * depending on isEdit. In convert, typed money, counterparty and note values are written straight
 * back into the bound entity through text watchers. It also builds a nested three-column image
 * grid and forwards that grid's clicks to onItemChildImageClickListener, tagged with the card's
 * position. refreshExpendType styles the paid and unpaid toggles through the lateinit view fields,
 * so it only works after convert has assigned them for the current row.
 */
package com.solsarex.saas.adapter

import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class PurchaseChargeAdapter(data: MutableList<PurchaseChargeEntity>?) : BaseQuickAdapter<PurchaseChargeEntity, BaseViewHolder>(
    R.layout.item_purchase_charge, data
), LoadMoreModule {
    /**
     * Read on every bind, so a change appears only on cards that are bound again; it switches
     * labels, hints, arrows, input enabling, the delete button and the image section.
     */
    var isEdit: Boolean = true
    /**
     * Combined with a non-empty item id and is_pay "1" to treat a card as already saved and paid,
     * which removes the account arrow and the required markers on account and status.
     */
    var isModify = false
    /**
     * These six fields are reassigned on each convert, so they always point at the views of the
     * most recently bound card, and refreshExpendType styles that card.
     */
    lateinit var rrl_expend_status_paid: RoundRelativeLayout
    lateinit var tv_expend_status_paid: TextView
    lateinit var iv_expend_status_paid: ImageView
    lateinit var rrl_expend_status_no_pay: RoundRelativeLayout
    lateinit var tv_expend_status_no_pay: TextView
    lateinit var iv_expend_status_no_pay: ImageView
    /**
     * Receives the card's layout position with each image action; while it is null, image clicks
     * do nothing.
     */
    var onItemChildImageClickListener: OnItemChildImageClickListener? = null
    override fun convert(helper: BaseViewHolder, item: PurchaseChargeEntity) {
        val tvOutTypeLabel = helper.getView<TextView>(R.id.tv_out_type_label)
        val tvOutType = helper.getView<TextView>(R.id.tv_out_type)
        val tvMoneyLabel = helper.getView<TextView>(R.id.tv_money_label)
        val etMoney = helper.getView<ExtendedEditText>(R.id.et_money)
        val tvAccountLabel = helper.getView<TextView>(R.id.tv_account_label)
        val tvAccount = helper.getView<TextView>(R.id.tv_account)
        val tvDateLabel = helper.getView<TextView>(R.id.tv_date_label)
        val tvDate = helper.getView<TextView>(R.id.tv_date)
        val tvExpendLabel = helper.getView<TextView>(R.id.tv_expend_label)

        // These assignments must stay ahead of refreshExpendType at the end of binding; otherwise
        // the first bind reads uninitialized lateinit properties and throws.
        rrl_expend_status_paid = helper.getView<RoundRelativeLayout>(R.id.rrl_expend_status_paid)
        rrl_expend_status_paid.isEnabled = isEdit
        tv_expend_status_paid = helper.getView<TextView>(R.id.tv_expend_status_paid)
        iv_expend_status_paid = helper.getView<ImageView>(R.id.iv_expend_status_paid)
        rrl_expend_status_no_pay = helper.getView<RoundRelativeLayout>(R.id.rrl_expend_status_no_pay)
        rrl_expend_status_no_pay.isEnabled = isEdit
        tv_expend_status_no_pay = helper.getView<TextView>(R.id.tv_expend_status_no_pay)
        iv_expend_status_no_pay = helper.getView<ImageView>(R.id.iv_expend_status_no_pay)


        val etDealCompany = helper.getView<ExtendedEditText>(R.id.et_deal_company)
        val etNote = helper.getView<ExtendedEditText>(R.id.et_note)
        val llImage = helper.getView<LinearLayout>(R.id.ll_image)
        val tvImageLabel = helper.getView<TextView>(R.id.tv_image_label)
        val rcyImage = helper.getView<RecyclerView>(R.id.rcy_image)




        etMoney.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        // Cards are numbered from 1, so layout position 0 shows "费用1"; the delete control is
        // hidden whenever editing is off.
        helper.setText(R.id.tv_fee_title, "费用" + (helper.layoutPosition + 1))
            .setGone(R.id.tv_delete, !isEdit)
        // Stays null outside edit mode, and passing null at the setCompoundDrawables calls below
        // clears any arrow left on a recycled view.
        var icArrowRight: Drawable? = null
        // The account arrow is hidden for an already saved and paid charge while modifying
        var accountArrow: Drawable? = null
        if (isEdit) {
            icArrowRight = context.resources.getDrawable(R.drawable.ic_arrow_right)
            tvOutTypeLabel.text = "支出类别*"
            tvMoneyLabel.text = "金额*"
            // Example: id present, isModify true, is_pay "1" gives isPaid true, so the account row
            // has no arrow and neither label carries "*"; a new card with no id always takes the
            // else branch.
            val isPaid = item.id.isNullOrEmpty().not() && isModify && item.is_pay == "1"
            if (isPaid) {
                tvAccountLabel.text = "结算账户"
                tvExpendLabel.text = "支出状态"
            } else {
                accountArrow = context.resources.getDrawable(R.drawable.ic_arrow_right)
                tvAccountLabel.text = "结算账户*"
                tvExpendLabel.text = "支出状态*"
            }
            tvDateLabel.text = "业务日期*"

            etMoney.isEnabled = true
            etMoney.hint = "0.00"
            etDealCompany.isEnabled = true
            etDealCompany.hint = "请填写往来单位"
            etNote.isEnabled = true
            etNote.hint = "请填写备注信息"

            SpanUtil.setTextColorSpan(tvOutTypeLabel, context.resources.getColor(R.color.color_ff0000), "*")
            SpanUtil.setTextColorSpan(tvMoneyLabel, context.resources.getColor(R.color.color_ff0000), "*")
            SpanUtil.setTextColorSpan(tvAccountLabel, context.resources.getColor(R.color.color_ff0000), "*")
            SpanUtil.setTextColorSpan(tvDateLabel, context.resources.getColor(R.color.color_ff0000), "*")
            SpanUtil.setTextColorSpan(tvExpendLabel, context.resources.getColor(R.color.color_ff0000), "*")
        } else {
            tvOutTypeLabel.text = "支出类别"
            tvMoneyLabel.text = "金额"
            tvAccountLabel.text = "结算账户"
            tvDateLabel.text = "业务日期"
            tvExpendLabel.text = "支出状态"

            // Read-only mode disables the inputs and removes hints, so an empty field shows blank
            // instead of a placeholder.
            etMoney.isEnabled = false
            etMoney.hint = null
            etDealCompany.isEnabled = false
            etDealCompany.hint = null
            etNote.isEnabled = false
            etNote.hint = null
        }

        tvOutType.setCompoundDrawablesWithIntrinsicBounds(null, null, icArrowRight, null)
        tvAccount.setCompoundDrawablesWithIntrinsicBounds(null, null, accountArrow, null)
        tvDate.setCompoundDrawablesWithIntrinsicBounds(null, null, icArrowRight, null)

        // Recycled views still carry watchers from the entity they showed before, so they are
        // cleared first; otherwise typing would also overwrite the earlier item's fields.
        etMoney.clearTextChangedListeners()
        etMoney.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                item.amount = s.toString()
            }
        })
        // Assigning a fresh filter array replaces any filters left on the recycled view rather
        // than adding to them.
        etDealCompany.filters = arrayOf<InputFilter>(EmojiInputFilter())
        etDealCompany.clearTextChangedListeners()
        etDealCompany.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                item.deal_company = s.toString()
            }
        })
        etNote.filters = arrayOf<InputFilter>(EmojiInputFilter())
        etNote.clearTextChangedListeners()
        etNote.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                item.remark = s.toString()
            }
        })
        // The watchers are already attached when these values are set, so the same text also
        // passes through them into the same item.
        tvOutType.text = item.payment_type_name
        etMoney.setText(item.amount)
        tvAccount.text = item.account_name
        tvDate.text = item.tdate
        // Passes the stored paid state so the toggle pair on this card matches the entity; this
        // depends on the view fields assigned above.
        refreshExpendType(item.is_pay)
        etDealCompany.setText(item.deal_company)
        etNote.setText(item.remark)

        rcyImage.layoutManager = GridLayoutManager(context, 3)
        // In edit mode the image section always shows so images can be added. When read-only, it
        // shows only if voucher_image has entries: null or an empty list hides it.
        if (isEdit) {
            llImage.visibility = View.VISIBLE
            tvImageLabel.visibility = View.VISIBLE
        } else {
            tvImageLabel.visibility = View.GONE
            val isEmpty = item.voucher_image == null || item.voucher_image!!.isEmpty()
            llImage.visibility = if(isEmpty) View.GONE else View.VISIBLE
        }
        rcyImage.layoutManager = GridLayoutManager(context, 3)
        // A new grid adapter is created on each bind and given the entity's voucher_image list, so
        // image changes are made on that list and appear when the card is rebound.
        val adapter = UploadImageCommonAdapter(item.voucher_image)
        adapter.isEdit = isEdit
        rcyImage.adapter = adapter

        // The add tile reports only the card position, while delete also reports the tapped
        // image's index inside the grid.
        adapter.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        adapter.setOnItemChildClickListener(OnItemChildClickListener { _adapter, view, position ->
            if (view.id == R.id.iv_upload_image_item_add) {
                // helper.layoutPosition is read when the click happens, not when the card is
                // bound, so it reflects the card's current position.
                onItemChildImageClickListener?.onAddImage(helper.layoutPosition)
            } else if (view.id == R.id.iv_delete) {
                onItemChildImageClickListener?.onDeleteImage(helper.layoutPosition, position)
            }
        })
        // Tapping an image itself, outside its child views, asks the listener to show that image,
        // passing the card and image indexes.
        adapter.setOnItemClickListener(OnItemClickListener { _adapter, view, position ->
            onItemChildImageClickListener?.onLookImage(helper.layoutPosition, position)
        })
    }


    /**
     * Highlights exactly one toggle: "1" gives the paid box a white fill, red stroke, red text and
     * its icon, while "0" does the same for the unpaid box. Any other value, including null,
     * leaves both grey with dark text and both icons hidden.
     */
    private fun refreshExpendType(state: String?) {
        rrl_expend_status_paid.setRvBackgroundColor(
            ContextCompat.getColor(
                context,
                if ("1" == state) R.color.white else R.color.color_F3F4F6
            )
        )
        rrl_expend_status_paid.setRvStrokeColor(
            ContextCompat.getColor(
                context,
                if ("1" == state) R.color.color_F40C0C else R.color.color_F3F4F6
            )
        )
        tv_expend_status_paid.setTextColor(
            ContextCompat.getColor(
                context,
                if ("1" == state) R.color.color_F40C0C else R.color.color_111928
            )
        )


        iv_expend_status_paid.visibility =
            if ("1" == state) View.VISIBLE else View.GONE

        rrl_expend_status_no_pay.setRvBackgroundColor(
            ContextCompat.getColor(
                context,
                if ("0" == state) R.color.white else R.color.color_F3F4F6
            )
        )
        rrl_expend_status_no_pay.setRvStrokeColor(
            ContextCompat.getColor(
                context,
                if ("0" == state) R.color.color_F40C0C else R.color.color_F3F4F6
            )
        )
        tv_expend_status_no_pay.setTextColor(
            ContextCompat.getColor(
                context,
                if ("0" == state) R.color.color_F40C0C else R.color.color_111928
            )
        )


        // The unpaid icon is visible only for "0", so the paid and unpaid icons can never show
        // together.
        iv_expend_status_no_pay.visibility =
            if ("0" == state) View.VISIBLE else View.GONE

    }


}
