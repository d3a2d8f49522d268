/*
 * Binds one renewal package row with its name, optional note, "/"-prefixed period, money-formatted
 * price and current quantity. The renew and buy-count notes are hidden when empty or when type is
 * 1. The row whose layout position equals checkPosition gets the highlight colours and a visible
 * quantity editor. The minus and plus buttons change item.number in place, refresh the number text
 * and then call count() on the host activity. Both checkPosition and type are read only inside
 * convert, so changing them shows up only when rows are bound again.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.entity.RenewalPackageEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.pay_version.AdditionalServiceActivity
import com.solsarex.saas.module.pay_version.RenewalServiceActivity
import com.solsarex.saas.module.pay_version.UpgradeServiceActivity
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout

/**
 * 功能：套餐adapter
 */
class RenewalPackageAdapter(data: MutableList<RenewalPackageEntity>, private val activity: Base2Activity) : BaseQuickAdapter<RenewalPackageEntity, BaseViewHolder>(R.layout.item_renewal_package, data) {

    /**
     * -1 matches no row, because a bound holder's layout position is never negative, so every row
     * starts unselected.
     */
    var checkPosition = -1 //选中的位置
    /**
     * Only the value 1 is checked: it hides both tv_renew_note and tv_buy_num_note whatever their
     * content.
     */
    var type = 0 //页面类型
    override fun convert(holder: BaseViewHolder, item: RenewalPackageEntity) {
        val roundLayout = holder.getView<RoundLinearLayout>(R.id.mRoundLinearLayout)
        val llNumEdit = holder.getView<LinearLayout>(R.id.ll_num_edit)
        val ivSub = holder.getView<ImageView>(R.id.iv_sub)
        val ivAdd = holder.getView<ImageView>(R.id.iv_add)
        val tvNum = holder.getView<TextView>(R.id.tv_num)

        // For example, period_name "月" is shown as "/月" next to the price; notes are hidden when
        // null or empty rather than shown blank.
        holder.setText(R.id.tv_name, item.name)
                .setGone(R.id.tv_note, item.note.isNullOrEmpty())
                .setText(R.id.tv_note, item.note)
                .setText(R.id.tv_period_name, "/${item.period_name}")
                .setText(R.id.tv_price, item.amount.formatMoneyText())
                .setText(R.id.tv_num, NumberUtils.toStringDecimal(item.number))
                .setGone(R.id.tv_renew_note, item.renew_note.isNullOrEmpty() || type == 1)
                .setText(R.id.tv_renew_note, item.renew_note)
                .setText(R.id.tv_buy_num_note, item.buy_num_note)
                .setGone(R.id.tv_buy_num_note, item.buy_num_note.isNullOrEmpty() || type == 1)

        // Compared with layoutPosition, so checkPosition must be in the same coordinates as the
        // holder's layout position, not a separately kept index.
        if (checkPosition == holder.layoutPosition) {
            roundLayout.setRvBackgroundColor(ContextCompat.getColor(context, R.color.white))
            roundLayout.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            llNumEdit.visibility = View.VISIBLE
        } else {
            roundLayout.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
            roundLayout.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F3F4F6))
            // INVISIBLE rather than GONE keeps the editor's space, so selected and unselected rows
            // keep the same height.
            llNumEdit.visibility = View.INVISIBLE
        }

        //减
        ivSub.setOnClickListener(object : View.OnClickListener {
            // The listener is set again on every bind, so it always captures the item and tvNum of
            // the row currently held; no lower bound is checked here.
            override fun onClick(v: View?) {
                item.number = GoodUtil.calculationNumber(item.number, false) //点击数量相减
                // Shows the raw string from item.number, while binding formats it through
                // NumberUtils.toStringDecimal.
                tvNum.text = item.number
                // Only these three activity types are told about the change; any other
                // Base2Activity host gets no callback.
                when (activity) {
                    is RenewalServiceActivity -> {
                        activity.count()
                    }
                    is UpgradeServiceActivity -> {
                        activity.count()
                    }
                    is AdditionalServiceActivity -> {
                        activity.count()
                    }
                }
            }
        })
        //加
        ivAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Compared as doubles, e.g. number "5" and max_num "5" give 5.0 >= 5.0, so the
                // toast "最多可购买5个" shows and the number stays 5.
                if (NumberUtils.toDouble(item.number) >= NumberUtils.toDouble(item.max_num)) { //最大购买数量限制
                    ToastUtils.showShort("最多可购买" + item.max_num + "个")
                } else {
                    // Reached only while the current number is below max_num.
                    item.number = GoodUtil.calculationNumber(item.number, true)
                    tvNum.text = item.number
                    when (activity) {
                        is RenewalServiceActivity -> {
                            activity.count()
                        }
                        is UpgradeServiceActivity -> {
                            activity.count()
                        }
                        is AdditionalServiceActivity -> {
                            activity.count()
                        }
                    }
                }
            }
        })
    }
}
