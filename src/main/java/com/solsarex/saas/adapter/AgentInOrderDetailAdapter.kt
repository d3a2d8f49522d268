/*
 * Binds each line of an agent inbound order. A row shows a 1-based index, the product name, a
 * consignment commission text and the sent quantity, plus the received quantity with a coloured
 * difference when mType is "0". The packing type decides whether quantities are counted in
 * packages, in weight or in both. The same branch computes the received-minus-sent differences
 * that feed the coloured suffix. isCabinet and mType are read on each bind, so a change to them
 * shows only after a rebind, while the fixed-weight setting is read once when the adapter is
 * created.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AgentInOrderProductEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2

class AgentInOrderDetailAdapter(data: MutableList<AgentInOrderProductEntity>) : BaseQuickAdapter<AgentInOrderProductEntity, BaseViewHolder>(R.layout.item_agent_in_order_detail, data), LoadMoreModule {

    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    /**
     * When true, the commission line is hidden on every row.
     */
    var isCabinet: Boolean = false
    var mType: String? = null // 0: 收货

    override fun convert(helper: BaseViewHolder, item: AgentInOrderProductEntity) {
        // Unit suffix for the commission text, built from the commission unit code, the packing
        // type and the package unit name.
        val ownerCommission = UnitUtils2.getComUnitString(item.owner_commission_unit, item.is_fixed(), item.package_unit_name)
        // Unit code "3" shows the raw commission followed by the suffix. Any other code converts
        // the commission by its unit and shows it as yuan per unit. A null unit or commission is
        // passed to the converter as an empty string.
        val commission = if (item.owner_commission_unit == "3") {
            "代卖佣金：%s%s".format(
                    NumberUtils.toStringDecimal(item.owner_commission),
                    ownerCommission)
        } else {
            "代卖佣金：%s元/%s".format(
                    NumberUtils.toStringDecimal(UnitUtils2.getOwnerCommissionWithUnit(item.owner_commission_unit ?: "", item.owner_commission
                            ?: "")),
                    ownerCommission)
        }

        // The index is layoutPosition + 1. The bottom divider is hidden only on the row whose
        // position equals data.size - 1, so the list ends without a trailing line.
        helper.setText(R.id.tv_index, (helper.layoutPosition + 1).toString())
                .setText(R.id.tv_name, item.define_name)
                .setGone(R.id.tv_position, isCabinet)
                .setText(R.id.tv_position, commission)
                .setGone(R.id.view_bottom, helper.layoutPosition == data.size - 1)

        var sendNumber = ""
        var receivedNumber = ""
        // Both differences start at 0.0, so a branch that does not count packages or weight leaves
        // that part out of the suffix.
        var receivedPackage = 0.0
        var receivedWeight = 0.0

        val tvDeliverNumber: TextView = helper.getView(R.id.tv_deliver_number)
        val tvReceiveNumber: TextView = helper.getView(R.id.tv_receive_number)
        when {
            // Only the first matching branch runs. Each branch builds the sent and received labels
            // and the differences for the units its packing type counts.
            TransformUtil.isFixedMultiUnit(item.is_fixed()) -> {
                sendNumber = NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name
                receivedNumber = NumberUtils.toStringDecimal(item.received_package) + item.package_unit_name
                // The difference is received minus sent. For example, 12 received and 10 sent
                // packages give 2, shown later as a red "+2件".
                receivedPackage = NumberUtils.sub(NumberUtils.toString(item.received_package),
                        NumberUtils.toStringDecimal(item.packageValue))
            }
            TransformUtil.isBulk(item.is_fixed()) -> {
                sendNumber = NumberUtils.toStringDecimal(item.weight) + item.weight_unit_name
                receivedNumber = NumberUtils.toStringDecimal(item.received_weight) + item.weight_unit_name
                receivedWeight = NumberUtils.sub(NumberUtils.toString(item.received_weight),
                        NumberUtils.toStringDecimal(item.weight))
            }
            TransformUtil.isFixed(item.is_fixed()) -> {
                sendNumber = NumberUtils.toStringDecimal(item.packageValue) + item.package_unit_name
                receivedNumber = NumberUtils.toStringDecimal(item.received_package) + item.package_unit_name
                receivedPackage = NumberUtils.sub(NumberUtils.toString(item.received_package),
                        NumberUtils.toStringDecimal(item.packageValue))
                // Weight is appended, and its difference computed, only when fixed weight is
                // enabled. Otherwise fixed rows compare packages alone.
                if (isOpenFixedWeight) {
                    sendNumber += NumberUtils.toStringDecimal(item.weight) + item.weight_unit_name
                    receivedNumber += NumberUtils.toStringDecimal(item.received_weight) + item.weight_unit_name
                    receivedWeight = NumberUtils.sub(NumberUtils.toString(item.received_weight),
                            NumberUtils.toStringDecimal(item.weight))
                }
            }
            else -> {
                sendNumber = "${NumberUtils.toStringDecimal(item.packageValue)}${item.package_unit_name}" +
                        NumberUtils.toStringDecimal(item.weight) + item.weight_unit_name

                receivedNumber = "${NumberUtils.toStringDecimal(item.received_package)}${item.package_unit_name}" +
                        NumberUtils.toStringDecimal(item.received_weight) + item.weight_unit_name
                receivedPackage = NumberUtils.sub(NumberUtils.toString(item.received_package),
                        NumberUtils.toStringDecimal(item.packageValue))
                receivedWeight = NumberUtils.sub(NumberUtils.toString(item.received_weight),
                        NumberUtils.toStringDecimal(item.weight))
            }
        }
        tvDeliverNumber.text = sendNumber
        if (mType == "0") {
            tvReceiveNumber.visibility = View.VISIBLE
            var spanUtils = SpanUtils().append("收货量：").append(receivedNumber)


            // The bracketed suffix appears only when something differs. If received matches sent
            // in every counted unit, the label ends after the received quantity.
            if (receivedPackage != 0.0 || receivedWeight != 0.0) {
                spanUtils.append("(")
                if (receivedPackage != 0.0) {
                    // A surplus is drawn in red with an explicit plus sign. A shortfall is drawn
                    // in green, with no plus sign added.
                    if (receivedPackage > 0) {
                        spanUtils.append("+").setForegroundColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                                .append(NumberUtils.toStringDecimal(receivedPackage)).setForegroundColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                                .append("件").setForegroundColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                    } else {
                        spanUtils.append(NumberUtils.toStringDecimal(receivedPackage)).setForegroundColor(ContextCompat.getColor(context, R.color.color_0CC276))
                                .append("件").setForegroundColor(ContextCompat.getColor(context, R.color.color_0CC276))
                    }
                }

                // The weight difference follows the package difference inside the same brackets,
                // with no separator. Its unit label comes from SystemSetting, not from the item's
                // weight_unit_name.
                if (receivedWeight != 0.0) {
                    if (receivedWeight > 0) {
                        spanUtils.append("+").setForegroundColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                                .append(NumberUtils.toStringDecimal(receivedWeight)).setForegroundColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                                .append(SystemSetting.getWeightUnit()).setForegroundColor(ContextCompat.getColor(context, R.color.color_F40C0C))
                    } else {
                        spanUtils.append(NumberUtils.toStringDecimal(receivedWeight)).setForegroundColor(ContextCompat.getColor(context, R.color.color_0CC276))
                                .setForegroundColor(ContextCompat.getColor(context, R.color.color_0CC276))
                                .append(SystemSetting.getWeightUnit()).setForegroundColor(ContextCompat.getColor(context, R.color.color_0CC276))
                    }
                }
                spanUtils.append(")")
            }
            tvReceiveNumber.text = spanUtils.create()
        } else {
            // Outside mode "0" the received line is hidden, and the differences computed above are
            // not shown.
            tvReceiveNumber.visibility = View.GONE
        }
    }
}
