/*
 * Binds each expense row of an editable fee list and writes user input straight back into the
 * bound AgentChargeFee, so the list's data holds what was typed. On each bind, convert decides
 * whether the row is locked or editable from isCanEdit, whether the item has an id, and its pay
 * flag. It then sets labels, hints, enabled states and arrows to match. Each row also holds a
 * nested three-column image grid. Its add, delete and view taps go out through
 * onItemChildImageClickListener with the outer row position.
 */
package com.solsarex.saas.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.view.ExtendedEditText
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.SingleSelectView

class SaleExpensesAdapter(data: MutableList<AgentChargeFee>): BaseQuickAdapter<AgentChargeFee, BaseViewHolder>(R.layout.item_agent_extra, data), LoadMoreModule {

    /**
     * Receives voucher image taps from every row. It is read only when a tap happens, so it can be
     * set after the adapter is built. While it is null, the taps are dropped.
     */
    var onItemChildImageClickListener: OnItemChildImageClickListener? = null
    /**
     * Read on every bind. When it is false, every row shows read-only, and a change only shows on
     * rows bound afterwards, so the caller has to refresh the list.
     */
    var isCanEdit = true

    override fun convert(helper: BaseViewHolder, item: AgentChargeFee) {
        val imgDelete = helper.getView<View>(R.id.img_delete)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvType = helper.getView<TextView>(R.id.tv_type)
        val tvSubjectType = helper.getView<TextView>(R.id.tv_subject_type)

        val tvPriceLabel = helper.getView<TextView>(R.id.tv_price_label)//金额
        val llSubjectType = helper.getView<LinearLayout>(R.id.ll_subject_type)
        val tvSubjectLabel = helper.getView<TextView>(R.id.tv_subject_label)//结算账户
        val tvSubjectName = helper.getView<TextView>(R.id.tv_subject_name)
        val rlSubJect = helper.getView<LinearLayout>(R.id.rl_subject)
        val singleSelectView = helper.getView<SingleSelectView>(R.id.single_subject)
        val tvPaySubjectName = helper.getView<TextView>(R.id.tv_begin_earth_subject)

        val plPrice = helper.getView<ExtendedEditText>(R.id.pl_price)//支出金额
        val plRemark = helper.getView<ExtendedEditText>(R.id.pl_remark)//支出备注
        val llVoucher = helper.getView<LinearLayout>(R.id.ll_voucher)//上传凭证
        val tvImageLable = helper.getView<TextView>(R.id.tv_image_label)//提示凭证lable
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)//凭证图片

        helper.setGone(R.id.line,true).setGone(R.id.ll_deal_company,true)

        // The number follows the on-screen position, so position 0 shows "费用1".
        tvTitle.text = "费用${helper.layoutPosition +1}"
        tvSubjectName.text = item.account_name
        tvSubjectType.text = item.payment_type_name

        // Selector index 0 means paid and index 1 means unpaid, the reverse of the flag values. An
        // item with is_pay 1 preselects index 0, and picking index 1 stores is_pay 0.
        singleSelectView.setData(arrayListOf("已支出","未支出"),if(item.is_pay() == 1) 0 else 1) {
            item.set_pay(if(it==0) 1 else 0)
        }
        // This text stands in for the selector in the locked branches below, where the selector is
        // hidden.
        tvPaySubjectName.text = if(item.is_pay()==1) "已支出" else "未支出"



        // The floor filter keeps the amount to two decimals, and the key listener only accepts
        // digits, a dot and a minus sign.
        var floorFilter = FloorValueFilter().setDigits(2)
        plPrice.filters = arrayOf<InputFilter>(floorFilter)
        plPrice.keyListener = DigitsKeyListener.getInstance("0123456789.-")
        // Clearing before adding stops a recycled field from keeping a watcher that still writes
        // into an item bound earlier.
        plPrice.clearTextChangedListeners()
        plPrice.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence?) {
                item.amount = s.toString()
            }
        })

        plRemark.filters = arrayOf<InputFilter>(EmojiInputFilter())
        plRemark.clearTextChangedListeners()
        plRemark.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence?) {
                item.remark = s.toString()
            }
        })
        // An amount that converts to 0.0, such as "0", leaves the field empty so the hint shows
        // instead of a zero.
        if(NumberUtils.toDouble(item.amount)!=0.0){
            plPrice.setText(NumberUtils.toStringDecimal(item.amount))
        }else{
            plPrice.setText(null)
        }
        // Stays null except in the editable branch, so the null passed further down also removes
        // an arrow left on a recycled row.
        var drawable:Drawable? = null
        if(isCanEdit){
            imgDelete.visibility = if(item.is_can_delete()) View.VISIBLE else View.GONE
            // A row is locked when it already has a non-empty id and is marked paid. A null or
            // empty id, or an unpaid flag, keeps it editable.
            if(item.id?.isNotEmpty() == true && item.is_pay() == 1){
                tvType.text = "支出类别"
                tvSubjectType.hint = null
                tvSubjectLabel.text = "结算账户"

                tvPriceLabel.text = "金额"
                singleSelectView.visibility = View.GONE
                tvPaySubjectName.visibility = View.VISIBLE
                plPrice.hint = ""
                plPrice.isEnabled = false
                plRemark.hint = ""
                plRemark.isEnabled = false
                // Locked rows show the remark through toTransform, while the editable branch sets
                // the raw text.
                plRemark.setText(toTransform(item.remark))

                helper.setEnabled(R.id.ll_settlement_account,false)
                    .setEnabled(R.id.ll_subject_type,false)
                    .setEnabled(R.id.single_subject,false)

            }else {
                // Only this branch yields the right arrow that marks the category and account rows
                // as tappable.
                drawable = context.resources.getDrawable(R.mipmap.ic_arrow_right_new)
                tvType.text = "支出类别*"
                // Each required label ends in "*", and only that star is coloured red.
                SpanUtil.setTextColorSpan(tvType, Color.parseColor("#ff0000"), "*")
                tvSubjectType.hint = "请选择支出类别"

                tvSubjectLabel.text = "结算账户*"
                SpanUtil.setTextColorSpan(tvSubjectLabel, Color.parseColor("#ff0000"), "*")


                tvPriceLabel.text = "金额*"
                SpanUtil.setTextColorSpan(tvPriceLabel, Color.parseColor("#ff0000"), "*")
                singleSelectView.visibility = View.VISIBLE
                tvPaySubjectName.visibility = View.GONE

                plPrice.hint = "请输入金额"
                plPrice.isEnabled = true
                plRemark.hint = "请输入备注"
                plRemark.isEnabled = true
                plRemark.setText(item.remark)

                // Enabled flags are set in both branches because a recycled row may arrive
                // disabled from a locked item.
                helper.setEnabled(R.id.ll_settlement_account,true)
                    .setEnabled(R.id.ll_subject_type,true)
                    .setEnabled(R.id.single_subject,true)

            }
        }else{
            // With editing off for the whole list, every row is read-only and no row can be
            // deleted, whatever its id or pay state.
            imgDelete.visibility = View.GONE
            tvType.text = "支出类别"
            tvSubjectType.hint = null
            tvSubjectLabel.text = "结算账户"

            tvPriceLabel.text = "金额"
            singleSelectView.visibility = View.GONE
            tvPaySubjectName.visibility = View.VISIBLE
            plPrice.hint = ""
            plPrice.isEnabled = false
            plRemark.hint = ""
            plRemark.isEnabled = false
            plRemark.setText(toTransform(item.remark))
            helper.setEnabled(R.id.ll_settlement_account,false)
                .setEnabled(R.id.ll_subject_type,false)
                .setEnabled(R.id.single_subject,false)
        }
        tvSubjectType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        tvSubjectName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        // Same condition as the editable branch above: isCanEdit is true and there is either no id
        // or no payment. It also decides whether the image grid allows adding and deleting.
        var isEdit = isCanEdit && (TextUtils.isEmpty(item.id) || item.is_pay()!=1)
        if(isEdit){
            llVoucher.visibility = View.VISIBLE
            tvImageLable.visibility = View.VISIBLE
        }else{
            tvImageLable.visibility = View.GONE
            // In read-only rows the voucher area is hidden unless the item already has images.
            llVoucher.visibility = if (item.voucher_image?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }
        // A new layout manager and image adapter are built on every bind for this item's images.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        var adapter = UploadImageCommonAdapter(item.voucher_image)
        adapter.isEdit = isEdit
        recyclerView.adapter = adapter
        adapter.addChildClickViewIds(R.id.iv_upload_image_item_add,R.id.iv_delete)

        // Callbacks pass the outer row position plus the tapped image's position, so the listener
        // can find both the fee and the image within it.
        adapter.setOnItemChildClickListener { _, view, pos ->
            when (view.id) {
                R.id.iv_upload_image_item_add -> {
                    onItemChildImageClickListener?.onAddImage(helper.layoutPosition)
                }
                R.id.iv_delete -> {
                    onItemChildImageClickListener?.onDeleteImage(helper.layoutPosition, pos)
                }
            }
        }
        // A tap on the image cell itself, not its child views, is passed on as a request to view
        // that image.
        adapter.setOnItemClickListener { _, _, pos ->
            onItemChildImageClickListener?.onLookImage(helper.layoutPosition, pos)
        }

    }
}
