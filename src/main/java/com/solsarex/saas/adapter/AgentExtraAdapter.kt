/*
 * Binds each AgentChargeFeeEntity to a fee card in a list. The card shows its category, store,
 * settlement account and date, and, depending on mType, the amount, pay status, counterparty and
 * voucher images. Each text field writes back into its entity on every change, so the adapter's
 * data list holds the user's edits. The owner sets mType, isCanEdit and isModifyOrder, which
 * decide per row whether labels get red asterisks, fields are enabled and arrows appear. All three
 * are read only inside convert, so a change shows only after rows rebind. Image add, delete and
 * view taps go to onItemChildImageClickListener with the fee row's position.
 */
package com.solsarex.saas.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.SingleSelectView

@SuppressLint("SetTextI18n")
class AgentExtraAdapter(data: MutableList<AgentChargeFeeEntity>) : BaseQuickAdapter<AgentChargeFeeEntity, BaseViewHolder>(R.layout.item_agent_extra, data), LoadMoreModule {
    /**
     * 0 hides the amount, store, pay-status and counterparty sections and the images. Any other
     * value shows those sections, but the voucher image section appears only for 1.
     */
    var mType: Int = 0
    var onItemChildImageClickListener: OnItemChildImageClickListener? = null
    /**
     * When false, every row is read-only and the delete icon is hidden, whatever isModifyOrder is.
     */
    var isCanEdit: Boolean = true
    /**
     * When true, rows that have an id are locked if mType is 0, or if mType is 1 and the fee is
     * already paid.
     */
    var isModifyOrder: Boolean = true

    override fun convert(helper: BaseViewHolder, item: AgentChargeFeeEntity) {
        val imgDelete = helper.getView<View>(R.id.img_delete)
        val tvFeeNo = helper.getView<TextView>(R.id.tv_fee_no)
        val tvFeeCategory = helper.getView<TextView>(R.id.tv_fee_category)
        val tvPaymentType = helper.getView<TextView>(R.id.tv_payment_type)
        val tvAmountLabel = helper.getView<TextView>(R.id.tv_amount_label)
        val llAmountSection = helper.getView<LinearLayout>(R.id.ll_amount_section)
        val tvStoreLabel = helper.getView<TextView>(R.id.tv_store_label)
        val tvShopName = helper.getView<TextView>(R.id.tv_shop_name)
        val llStore = helper.getView<LinearLayout>(R.id.ll_store)
        val tvSettleAccountLabel = helper.getView<TextView>(R.id.tv_settle_account_label)
        val tvAccountName = helper.getView<TextView>(R.id.tv_account_name)
        val tvTdateLabel = helper.getView<TextView>(R.id.tv_tdate_label)
        val tvTdate = helper.getView<TextView>(R.id.tv_tdate)
        val llPayStatusRow = helper.getView<LinearLayout>(R.id.ll_pay_status_row)
        val svPayStatus = helper.getView<SingleSelectView>(R.id.sv_pay_status)
        val tvPayStatus = helper.getView<TextView>(R.id.tv_pay_status)
        val etAmount = helper.getView<ExtendedEditText>(R.id.et_amount)
        val llDealCompany = helper.getView<LinearLayout>(R.id.ll_deal_company)
        val etDealCompany = helper.getView<ExtendedEditText>(R.id.et_deal_company)
        val etRemark = helper.getView<ExtendedEditText>(R.id.et_remark)
        val llImages = helper.getView<LinearLayout>(R.id.ll_images)
        val tvImageLabel = helper.getView<TextView>(R.id.tv_image_label)
        val rvImages = helper.getView<RecyclerView>(R.id.rv_images)
        // Numbering follows layoutPosition, so the third row reads 费用3. After an insert or
        // removal, the numbers only change for rows that get rebound.
        tvFeeNo.text = "费用" + (helper.layoutPosition + 1)
        // The shared row layout also holds the sale expense rows (SaleExpensesAdapter), which a fee row doesn't use.
        helper.setGone(R.id.ll_sale_expense, true)
        tvShopName.text = item.shop_name
        tvAccountName.text = item.account_name
        tvPaymentType.text = item.payment_type_name
        tvTdate.text = item.tdate
        if (mType == 0) {
            llAmountSection.visibility = View.GONE
            llStore.visibility = View.GONE
            llPayStatusRow.visibility = View.GONE
            llDealCompany.visibility = View.GONE
        } else {
            llAmountSection.visibility = View.VISIBLE
            llStore.visibility = View.VISIBLE
            llPayStatusRow.visibility = View.VISIBLE
            llDealCompany.visibility = View.VISIBLE
            // Index 0 of the selector means paid. is_pay "1" preselects 0, and any other value
            // (including null) preselects 1. Picking 0 stores "1" and picking 1 stores "0".
            svPayStatus.setData(arrayListOf("已支出", "未支出"), if ((item.is_pay == "1")) 0 else 1) { int ->
                item.is_pay = if ((int == 0)) "1" else "0"
            }
            tvPayStatus.text = if ((item.is_pay == "1")) "已支出" else "未支出"
        }
        val filter = FloorValueFilter().setDigits(2)
        etAmount.setFilters(arrayOf<InputFilter>(filter))
        // Rows are recycled, so the watcher left from a previous item must be removed first, or
        // typing would also overwrite that other entity. The watchers are attached before the
        // setText calls below, so those calls write the shown text back into the item. For
        // example, an amount of "0" becomes an empty string.
        etAmount.clearTextChangedListeners()
        etAmount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.amount = s.toString()
            }
        })
        etDealCompany.setFilters(arrayOf<InputFilter>(EmojiInputFilter()))
        etDealCompany.clearTextChangedListeners()
        etDealCompany.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.deal_company = s.toString()
            }
        })
        etRemark.setFilters(arrayOf<InputFilter>(EmojiInputFilter()))
        etRemark.clearTextChangedListeners()
        etRemark.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                item.remark = s.toString()
            }
        })
        if (NumberUtils.toDouble(item.amount) != 0.0) etAmount.setText(item.amount)
        else etAmount.setText(null as String?)
        // Stays null unless the row is editable. A read-only row therefore also clears any arrow a
        // recycled view still carried.
        var drawableRight: Drawable? = null
        if (isCanEdit) {
            imgDelete.visibility = View.VISIBLE
            // Editable when the fee is new, when isModifyOrder is false, or when neither lock case
            // applies. For example, with mType 1, isModifyOrder true and a non-empty id, is_pay
            // "1" locks the row while is_pay "0" leaves it editable. With mType 0, any row with an
            // id is locked while modifying.
            if (item.id.isNullOrEmpty() || !isModifyOrder || !((item.is_pay == "1" && mType == 1) || mType == 0)) {
                drawableRight = context.resources.getDrawable(R.mipmap.ic_arrow_right_new)
                tvFeeCategory.text = "费用类别*"
                tvPaymentType.setHint("请选择费用类别")
                SpanUtil.setTextColorSpan(tvFeeCategory, Color.parseColor("#ff0000"), "*")
                tvStoreLabel.text = "门店*"
                SpanUtil.setTextColorSpan(tvStoreLabel, Color.parseColor("#ff0000"), "*")
                tvSettleAccountLabel.text = "结算账户*"
                SpanUtil.setTextColorSpan(tvSettleAccountLabel, Color.parseColor("#ff0000"), "*")
                tvAmountLabel.text = "金额*"
                SpanUtil.setTextColorSpan(tvAmountLabel, Color.parseColor("#ff0000"), "*")
                tvTdateLabel.text = "业务日期*"
                SpanUtil.setTextColorSpan(tvTdateLabel, Color.parseColor("#ff0000"), "*")
                svPayStatus.visibility = View.VISIBLE
                tvPayStatus.visibility = View.GONE
                etAmount.setHint("请输入金额")
                etAmount.isEnabled = true
                etDealCompany.setHint("请输入往来单位")
                etDealCompany.isEnabled = true
                etDealCompany.setText(item.deal_company)
                etRemark.setHint("请输入备注")
                etRemark.isEnabled = true
                etRemark.setText(item.remark)
                // Both branches set the same labels, hints, texts and five enabled states, because
                // a recycled view may still carry the other branch's state.
                helper.setEnabled(R.id.ll_payment_type, true)
                        .setEnabled(R.id.ll_amount_section, true)
                        .setEnabled(R.id.ll_store, true)
                        .setEnabled(R.id.ll_settle_account, true)
                        .setEnabled(R.id.sv_pay_status, true)
            } else {
                // Labels are reassigned without the asterisk, which also drops any red span left
                // from an editable binding.
                tvFeeCategory.text = "费用类别"
                tvPaymentType.setHint(null as String?)
                tvStoreLabel.text = "门店"
                tvSettleAccountLabel.text = "结算账户"
                tvAmountLabel.text = "金额"
                tvTdateLabel.text = "业务日期"
                svPayStatus.visibility = View.GONE
                tvPayStatus.visibility = View.VISIBLE
                etAmount.setHint("")
                etAmount.isEnabled = false
                etDealCompany.setHint("")
                etDealCompany.isEnabled = false
                etDealCompany.setText(item.deal_company)
                etRemark.setHint("")
                etRemark.isEnabled = false
                etRemark.setText(item.remark.toTransform())
                helper.setEnabled(
                    R.id.ll_payment_type, false).setEnabled(R.id.ll_amount_section, false).setEnabled(R.id.ll_store, false).setEnabled(R.id.ll_settle_account, false).setEnabled(R.id.sv_pay_status, false)
            }
        } else {
            // Same read-only rendering as a locked row, but the delete icon is hidden as well.
            imgDelete.visibility = View.GONE
            tvFeeCategory.text = "费用类别"
            tvPaymentType.setHint(null as String?)
            tvStoreLabel.text = "门店"
            tvSettleAccountLabel.text = "结算账户"
            tvAmountLabel.text = "金额"
            tvTdateLabel.text = "业务日期"
            svPayStatus.visibility = View.GONE
            tvPayStatus.visibility = View.VISIBLE
            etAmount.setHint("")
            etAmount.isEnabled = false
            etDealCompany.setHint("")
            etDealCompany.isEnabled = false
            etDealCompany.setText(item.deal_company)
            etRemark.setHint("")
            etRemark.isEnabled = false
            etRemark.setText(item.remark.toTransform())
            helper.setEnabled(
                R.id.ll_payment_type, false).setEnabled(R.id.ll_amount_section, false).setEnabled(R.id.ll_store, false).setEnabled(R.id.ll_settle_account, false).setEnabled(R.id.sv_pay_status, false)
        }
        tvPaymentType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
        tvShopName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
        tvAccountName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
        tvTdate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
        if (mType == 1) {
            // Vouchers stay editable unless the fee is an already paid one of an existing order being modified
            val canEditFee = isCanEdit && (item.id.isNullOrEmpty() || !isModifyOrder || item.is_pay != "1")
            if (canEditFee) {
                llImages.visibility = View.VISIBLE
                tvImageLabel.visibility = View.VISIBLE
            } else {
                tvImageLabel.visibility = View.GONE
                // A read-only row with no vouchers, or a null list, hides the whole image section
                // rather than showing an empty grid.
                llImages.visibility = if ((item.voucher_image?.isNotEmpty() == true)
                ) View.VISIBLE else View.GONE
            }
            // A new three-column layout manager and a new image adapter are made on each bind, so
            // the grid always shows this item's voucher_image list with its current edit mode.
            rvImages.layoutManager = GridLayoutManager(context, 3)
            val adapter = UploadImageCommonAdapter(item.voucher_image)
            adapter.isEdit = canEditFee
            rvImages.adapter = adapter
            adapter.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
            // helper.layoutPosition is read at click time, so the reported fee index stays current
            // if rows have shifted since binding. pos is the image's index within the grid.
            adapter.setOnItemChildClickListener { quickAdapter, childView, pos ->
                if (childView.id == R.id.iv_upload_image_item_add) onItemChildImageClickListener?.onAddImage(helper.layoutPosition)
                else if (childView.id == R.id.iv_delete) onItemChildImageClickListener?.onDeleteImage(helper.layoutPosition, pos)
            }
            adapter.setOnItemClickListener { adapter, view, pos -> onItemChildImageClickListener?.onLookImage(helper.layoutPosition, pos) }
        } else {
            // Types other than 1 have no vouchers. The grid is hidden and keeps whatever adapter
            // it had before.
            llImages.visibility = View.GONE
        }
    }
}
