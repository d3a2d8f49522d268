/*
 * Binds one editable income or expense entry per row of a multi-entry form, reading each
 * AccountLogAddEntity and writing the user's typed amount and deal company straight back into that
 * same entity, so the list data itself holds the form state. The shared type field picks the row
 * labels and decides which sections show, including a nested photo grid for types "3" and "4".
 * Clicks in that grid are forwarded with the outer row position to onItemChildImageClickListener.
 * Set type before the rows are bound, since convert reads it on every bind.
 */
package com.solsarex.saas.adapter

import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AccountLogAddEntity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.SimpleTextWatcher

class AccountLogPaymentAddAdapter(data: MutableList<AccountLogAddEntity>?) :
    BaseQuickAdapter<AccountLogAddEntity, BaseViewHolder>(
        R.layout.item_account_log_payment_add, data
    ),
    LoadMoreModule {

    /**
     * Row mode code: "1" selects the first label and any other value selects the second; "3", "4"
     * and "5" hide the expand-status, product-name and deal-company rows; only "3" and "4" show
     * the photo grid; null falls into every default branch.
     */
    var type: String? = null

    /**
     * Receives add, delete and look events from each row's photo grid; while null those events are
     * dropped.
     */
    var onItemChildImageClickListener: OnItemChildImageClickListener? = null

    override fun convert(helper: BaseViewHolder, item: AccountLogAddEntity) {
        // Both the header ("label" plus 1-based row number) and the category label and hint are
        // built from this one word.
        val typeName = if ("1" == type) {
            "收入";
        } else {
            "支出"
        }

        val tvPaymentTypeLabel = helper.getView<TextView>(R.id.tv_payment_type_label)
        val tvPaymentType = helper.getView<TextView>(R.id.tv_payment_type)
        val tvMoneyLabel = helper.getView<TextView>(R.id.tv_money_label)
        val tvMoney = helper.getView<TextView>(R.id.tv_money)
        val etMoney = helper.getView<ExtendedEditText>(R.id.et_money)
        val etDealCompany = helper.getView<ExtendedEditText>(R.id.et_deal_company)

        val llPayPhoto = helper.getView<LinearLayout>(R.id.ll_pay_photo)
        val rvPayPhoto = helper.getView<RecyclerView>(R.id.rv_pay_photo)

        // Assigning filters replaces any filters left on the recycled view, so each bind starts
        // with only this money filter.
        val moneyFilter = FloorValueFilter()
        moneyFilter.setDigits(2)

        etMoney.filters = arrayOf<InputFilter>(moneyFilter)
        // Allows a minus sign and a dot as well as digits, so negative and decimal amounts can be
        // typed.
        etMoney.keyListener = DigitsKeyListener.getInstance("0123456789-.")


        // Delete is hidden while only one row exists, so the form keeps at least one entry. The
        // add button shows only on the last row and only below 10 rows: with 3 rows it appears at
        // position 2, and at 10 rows it appears on no row.
        helper
            .setText(R.id.tv_header, "$typeName${helper.layoutPosition + 1}")
            .setGone(R.id.iv_delete, data.size <= 1)
            .setText(R.id.tv_account, item.account_name)
            .setGone(
                R.id.ll_expand_status,
                "3" != type && "4" != type && "5" != type
            )
            .setText(R.id.tv_is_pay, if ("1" == item.is_pay) "已支出" else "未支出")
            .setGone(
                R.id.ll_product_name,
                "3" != type && "4" != type && "5" != type
            )
            .setGone(
                R.id.ll_deal_company,
                "3" != type && "4" != type && "5" != type
            )
            .setText(R.id.tv_date, item.tdate)
            .setGone(R.id.tv_main_add, helper.layoutPosition != data.size - 1 || data.size >= 10)


        tvPaymentTypeLabel.text = "${typeName}类别*"
        tvPaymentType.hint = "请选择${typeName}类别"
        tvPaymentType.text = item.payment_type_name

        // Marks the "*" in each required label with the color_ff0000 color.
        SpanUtil.setTextColorSpan(tvPaymentTypeLabel, ContextCompat.getColor(context, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tvMoney, ContextCompat.getColor(context, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tvMoneyLabel, ContextCompat.getColor(context, R.color.color_ff0000), "*")

        // Rows are recycled, so the old watcher must be removed first; otherwise typing here would
        // also write into the entity this view showed before.
        etMoney.clearTextChangedListeners()
        etMoney.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                item.amount = s.toString()
            }
        })
        // The watcher is attached before the stored amount is restored into the field.
        etMoney.setText(item.amount)

        // Same clear-then-attach order as the money field, with an emoji filter instead of the
        // money filter.
        etDealCompany.filters = arrayOf<InputFilter>(EmojiInputFilter())
        etDealCompany.clearTextChangedListeners()
        etDealCompany.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                item.deal_company = s.toString()
            }
        })
        etDealCompany.setText(item.deal_company)

        if ("3" == type || "4" == type) {
            llPayPhoto.visibility = View.VISIBLE
            rvPayPhoto.layoutManager = GridLayoutManager(context, 3)

            // A new nested adapter is built on every bind over this entity's voucher_image list.
            val adapter = SupplierLogUploadImageAdapter(item.voucher_image)
            rvPayPhoto.adapter = adapter
            adapter.addChildClickViewIds(R.id.iv_add_image, R.id.iv_delete)
            adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(
                    baseAdapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    val id = view.id
                    if (id == R.id.iv_add_image) {
                        // layoutPosition is read when the click happens, not when the row is
                        // bound, so the reported row stays correct after rows above are added or
                        // removed.
                        onItemChildImageClickListener?.onAddImage(helper.layoutPosition)
                    } else if (id == R.id.iv_delete) {
                        // Reports both the outer entry row and the image's position inside that
                        // row's grid.
                        onItemChildImageClickListener?.onDeleteImage(helper.layoutPosition, position)
                    }
                }
            })
            adapter.setOnItemClickListener { baseAdapter, view, position ->
                onItemChildImageClickListener?.onLookImage(helper.layoutPosition, position)
            }
        } else {
            // Must be reset explicitly because a recycled view may still show the grid from a type
            // "3" or "4" bind.
            llPayPhoto.visibility = View.GONE
        }

    }

}
