/*
 * Shows one account as a selectable row with its name, type icon, amount and, optionally, a
 * handling-fee block with a subtotal. The constructor reads the shop settings once to decide
 * whether the fee can be changed. It also chooses the row background from mType. setData sets the
 * name and icon, then calls setSaleFeeAmount, which can be called again on its own to refresh the
 * amount, fee and subtotal. Click handling for the row and the fee-edit icon is passed to the
 * matching child views.
 */
package com.solsarex.saas.view.tableitem

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils

class MultipleAccountItem3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, private val mType: Int = 0) : LinearLayout(context, attrs) {
    private val rlRoot: RelativeLayout
    private val tvAccountName: TextView
    private val ivAccountFlag: ImageView
    private val tvAmount: TextView

    //手续费
    private val canModifyFee: Boolean
    private val tvSaleFee: TextView
    private val imgModifyFee: ImageView
    private val rlSaleFee: RelativeLayout
    private val tvSaleFeeAmount: TextView
    private val imgSelect: ImageView
    private val tvSubTotal: TextView

    init {
        // The setting is read only here, so a later change appears only in newly created rows. The
        // comparison is written as "1" == value, so a null result simply gives false.
        canModifyFee = "1" == SpUtils.get<ShopSetEntity>("sp_shop_settings", ShopSetEntity::class.java).is_fee_can_change()
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_account_select_multi, this)
        rlRoot = inflate.findViewById<View>(R.id.rlRoot) as RelativeLayout
        tvAccountName = inflate.findViewById<View>(R.id.tv_account_name) as TextView
        ivAccountFlag = inflate.findViewById<View>(R.id.iv_account_flag) as ImageView
        tvAmount = inflate.findViewById<View>(R.id.tvAmount) as TextView
        tvSaleFee = inflate.findViewById<View>(R.id.tv_sale_fee) as TextView
        imgModifyFee = inflate.findViewById<View>(R.id.imgModifyFee) as ImageView
        rlSaleFee = inflate.findViewById<View>(R.id.rlSaleFee) as RelativeLayout
        tvSaleFeeAmount = inflate.findViewById<View>(R.id.tvSaleFeeAmount) as TextView
        imgSelect = inflate.findViewById<View>(R.id.img_select) as ImageView
        tvSubTotal = inflate.findViewById<View>(R.id.tvSubTotal) as TextView
        // mType 0 gives the plain white background, and any other value gives the bordered one.
        // setSaleFeeAmount repeats this choice when the price is zero.
        if (mType == 0) {
            rlRoot.setBackgroundResource(R.drawable.shape_rec_white_r8)
        } else {
            rlRoot.setBackgroundResource(R.drawable.shape_rec_str_e5e7eb_f9fafb_r8)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(isOpenSaleFee: Boolean, item: Account) {
        tvAccountName.text = item.name
        val type = item.account_type_id
        // This is the fallback for unmatched type ids. "more" has its own icon.
        var id = R.mipmap.ic_account_type_other2
        when (type) {
            "1" ->  // 现金
                id = R.mipmap.ic_account_type_cash2
            "2" ->  // 银行卡
                id = R.mipmap.ic_account_type_bank_card2
            "4" -> id = R.mipmap.ic_account_type_wx_pay2
            "5" -> id = R.mipmap.ic_account_type_ali2
            "7" -> id = R.mipmap.ic_account_type_wx_pay2
            "8" -> id = R.mipmap.ic_account_type_ali2
            "more" -> id = R.mipmap.ic_account_type_more2
            else -> {}
        }
        ivAccountFlag.setImageResource(id)
        setSaleFeeAmount(isOpenSaleFee, item)
    }

    @SuppressLint("SetTextI18n")
    fun setSaleFeeAmount(isOpenSaleFee : Boolean, item: Account) {
        // A zero price clears the amount and shrinks the text to 15sp. For example, price "0"
        // shows an empty field, while "12.5" shows the formatted money text at 22sp.
        if (NumberUtil.toDouble(item.price) == 0.toDouble()) {
            tvAmount.textSize = 15F
            tvAmount.text = null
            if (mType == 0) {
                rlRoot.setBackgroundResource(R.drawable.shape_rec_white_r8)
            } else {
                rlRoot.setBackgroundResource(R.drawable.shape_rec_str_e5e7eb_f9fafb_r8)
            }

        } else {
            tvAmount.textSize = 22F
            tvAmount.text = item.price.formatMoneyText()
        }
        if (isOpenSaleFee) {
            // Even with fees on, the rate label is hidden when the fee rate is zero.
            tvSaleFee.visibility = if (NumberUtils.toDouble(item.fee) == 0.0) GONE else VISIBLE
            tvSaleFee.text = "手续费率：" + NumberUtils.toStringDecimal(item.fee) + "%"
            // The fee block shows only for a nonzero price, and the edit icon inside it shows only
            // when the shop setting allows changes.
            rlSaleFee.visibility = if (NumberUtils.toDouble(item.price) == 0.0) GONE else VISIBLE
            imgModifyFee.visibility = if (canModifyFee) VISIBLE else GONE
            tvSaleFeeAmount.text = NumberUtils.toStringDecimal(item.service_amount).formatMoneyText() + "元"
            // The subtotal is service_amount plus price, added as strings. For example, a
            // service_amount of 0.6 and a price of 100 give 100.6 before money formatting.
            val subTotal = NumberUtils.add(
                NumberUtils.toString(item.service_amount),
                NumberUtils.toString(item.price)
            )

            // The total is rendered as HTML so the number and the unit appear in color #111928.
            tvSubTotal.text = Html.fromHtml("合计金额: <strong><font color='#111928'>" + NumberUtils.toStringDecimal(subTotal).formatMoneyText() + "元</font><strong>")
        } else {
            // When fees are off, only these two views are hidden. Their texts and the subtotal
            // keep earlier values.
            tvSaleFee.visibility = GONE
            rlSaleFee.visibility = GONE
        }
    }

    fun setOnItemClickListener(onClickListener: OnClickListener) {
        // Clicks are received by the rlRoot container.
        rlRoot.setOnClickListener(onClickListener)
    }

    fun setModifyFeeOnClickListener(onClickListener: OnClickListener) {
        // The icon is visible only when fees are on, the price is nonzero and the setting allows
        // changes. Otherwise it is GONE and receives no clicks.
        imgModifyFee.setOnClickListener(onClickListener)
    }
}
