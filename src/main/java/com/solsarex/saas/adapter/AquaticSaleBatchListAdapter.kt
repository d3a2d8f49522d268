/*
 * Renders one row of the sale batch list, and the adapter-wide mType decides which fields, badges
 * and buttons the row shows, so one layout serves several list screens. convert first builds a
 * one-line summary of card, plate and owner. It then fills the two headline fields and the numeric
 * totals and hides views by mode. Last, it colours the settlement badge and the sold-out button.
 * Assigning mType does not rebind rows that are already showing, so set it before data is bound or
 * notify the adapter afterwards.
 */
package com.solsarex.saas.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.AquaticSaleBatchListEntity
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 渔行 - 销售清单适配器
 */
class AquaticSaleBatchListAdapter(data: List<AquaticSaleBatchListEntity>) :
    BaseQuickAdapter<AquaticSaleBatchListEntity, BaseViewHolder>(R.layout.item_aquatic_sale_batch_list, data as MutableList<AquaticSaleBatchListEntity>?),
    LoadMoreModule {

    /**
     * Display mode read on every bind. 1 shows car number then batch number, plus the
     * camera/sold-out button. 2 shows batch number then product name, plus the settlement badge,
     * the settle area and the weigh-left area for unfinished batches. Any other value shows the
     * mode-2 texts with none of those extras.
     */
    var mType = 1

    override fun convert(helper: BaseViewHolder, item: AquaticSaleBatchListEntity) {
        val mTvCamera = helper.getView<RoundTextView>(R.id.tv_camera)
        // Each label is appended unconditionally and its value passes through toTransform. For
        // example, card A1, plate B2 and owner C give "卡号：A1   车牌号：B2   货主：C".
        val mTvInfo = StringBuilder().apply {
            append("卡号：")
            append(item.card_no.toTransform())
            append("   ")
            append("车牌号：")
            append(item.car_number.toTransform())
            append("   ")
            append("货主：")
            append(item.owner.toTransform())
        }

        // setGone(id, true) hides a view. The weight label embeds the item's unit string, and both
        // totals go through NumberUtils.toStringDecimal.
        helper.setText(R.id.tv_one, if (mType == 1) item.car_no else item.batch_no)
            .setText(R.id.tv_two, if (mType == 1) item.batch_no else item.product_name)
            .setText(R.id.tv_info, mTvInfo)
            .setGone(R.id.tv_settle_flag, mType != 2)
            .setText(R.id.tv_count, item.count)
            .setText(R.id.tv_total_weight, NumberUtils.toStringDecimal(item.total_weight))
            .setText(R.id.tv_label_weight, "销售重量(${item.weight_unit_str})")
            .setText(R.id.tv_total_amount, NumberUtils.toStringDecimal(item.total_amount))
            .setGone(R.id.layout_weigh_left, mType != 2 || item.is_finish == "1")
            .setGone(R.id.ll_settle, mType != 2)
            .setGone(R.id.tv_camera, mType != 1)

        // The badge text and colours are rewritten on every mode-2 bind, so a recycled row shows
        // the current item's state. Only the exact string "1" counts as settled.
        if (mType == 2) {
            val mTvSettleFlag = helper.getView<RoundTextView>(R.id.tv_settle_flag)
            if ("1" == item.is_settle) {
                mTvSettleFlag.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_E6FFF5))
                mTvSettleFlag.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
                helper.setText(R.id.tv_settle_flag, "已结算")
            } else {
                mTvSettleFlag.setRvBackgroundColor(ContextCompat.getColor(context, R.color.color_FFEEEE))
                mTvSettleFlag.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                helper.setText(R.id.tv_settle_flag, "待结算")
            }
        }

        // This button is styled in every mode but is visible only in mode 1. A finished batch
        // ("1") gets the 已售罄 text in color_F98585, and anything else gets 售罄 in color_F40C0C.
        if (item.is_finish == "1") {
            mTvCamera.text = "已售罄"
            mTvCamera.setTextColor(ContextCompat.getColor(context, R.color.color_F98585))
            mTvCamera.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F98585))
        } else {
            mTvCamera.text = "售罄"
            mTvCamera.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            mTvCamera.setRvStrokeColor(ContextCompat.getColor(context, R.color.color_F40C0C))
        }
    }
}
