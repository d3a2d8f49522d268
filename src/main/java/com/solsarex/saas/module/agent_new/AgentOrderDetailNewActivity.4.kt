package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.R
import com.solsarex.saas.adapter.JointOrderGoodAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.AgentPlateNumberEntity
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PlateNumberAddDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout

class AgentOrderDetailNewActivity : ProgressActivity(), PrinterObserver {

    companion object {
        private const val RC_UPDATE = 0x43
        private const val RC_ADD = 0x10

        /**
         * Modify and add use different request codes so the caller can tell the results apart. A
         * null context starts nothing.
         */
        fun start(context: Activity?, id: String?, isModify: Boolean) {
            val intent = Intent(context, AgentOrderDetailNewActivity::class.java)
            intent.putExtra("ID", id)
            intent.putExtra("intent_boolean_value", isModify)
            if (isModify) {
                context?.startActivityForResult(intent, RC_UPDATE)
            } else {
                context?.startActivityForResult(intent, RC_ADD)
            }
        }
    }

    private var mType = 1 // 1 显示普通商品列表，否则显示组合商品列表
    private lateinit var jointOrderGoodAdapter: JointOrderGoodAdapter
    private var isOpenShareFeeAgentExtraCharge = false// 是否分摊代卖方额外费用
    private var isOpenShareFeeOwnExtraCharge = false// 是否分摊货主额外费用
    private var boardList: ArrayList<AgentPlateNumberEntity> = ArrayList()// 板号列表
    private var goodsList = ArrayList<ProductBean>()// 商品列表
    private var splitGoodsList = ArrayList<ProductBean>()

    private fun initGoodsView(){
        if (goodsList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.GONE
        } else {
            if (mType == 1) {
                findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_joint_goods).visibility = View.VISIBLE
            }
        }
        if (boardList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.VISIBLE
        }
        // The totals bar hides only when there are neither loose goods nor boards.
        if (goodsList.isEmpty() && boardList.isEmpty()) {
            findViewById<RoundLinearLayout>(R.id.ll_goods_total).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_goods_total).visibility = View.VISIBLE
        }
        // Quantity and weight totals include the goods inside every board as well as the loose
        // goods.
        var countBoard = 0.0
        var weightBoard = 0.0
        for (plate in boardList) {
            countBoard = countBoard.plus(NumberUtils.toDouble(GoodUtil.getTotalCount2(plate.product)))
            weightBoard = weightBoard.plus(NumberUtils.toDouble(GoodUtil.getTotalNetWeight(plate.product)))
        }
        val countTotal = countBoard.plus(NumberUtils.toDouble(GoodUtil.getTotalCount2(goodsList)))
        val weightTotal = weightBoard.plus(NumberUtils.toDouble(GoodUtil.getTotalNetWeight(goodsList)))
        findViewById<TextView>(R.id.tv_total_quantity).text = String.format("合计数量 %s件", NumberUtil.toStringDecimal(countTotal))
        findViewById<TextView>(R.id.tv_total_weight).text = String.format("合计重量 %s%s", NumberUtil.toStringDecimal(weightTotal),UnitUtils2.getWeightUnit())
    }

    /**
     * Split goods get their own totals, kept apart from the main order totals.
     */
    private fun countSplitGood(){
        val countSplitTotal = NumberUtils.toDouble(GoodUtil.getTotalCount2(splitGoodsList))
        val weightSplitTotal = NumberUtils.toDouble(GoodUtil.getTotalNetWeight(splitGoodsList))
        findViewById<TextView>(R.id.tv_split_goods_total_quantity).text = String.format("合计数量 %s件", NumberUtils.toStringDecimal(countSplitTotal))
        findViewById<TextView>(R.id.tv_split_goods_total_weight).text = String.format("合计重量 %s%s", NumberUtils.toStringDecimal(weightSplitTotal),UnitUtils2.getWeightUnit())
    }

    /**
     * Spreads the enabled extra fees over the goods in proportion to each item's total_amount.
     * With no goods it returns before touching the last-item index below.
     */
    private fun countShareFee() {
        if (goodsList.isEmpty()) {
            return
        }
        var shareFeeTotal = 0.0
        if (isOpenShareFeeAgentExtraCharge) {
            shareFeeTotal += calculateAgentExtraAmount()
        }
        // The owner fee is added on top of the agent fee, so when both switches are on, the shared
        // amount is their sum.
        val shareFeeOwn = if (isOpenShareFeeOwnExtraCharge) {
            shareFeeTotal += calculateOwnerExtraAmount()
            shareFeeTotal
        } else {
            shareFeeTotal
        }
        val shareFeeOwnConvenience = shareFeeOwn

        // 计算商品总金额
        var totalPrice = 0.0
        goodsList.forEach {
            totalPrice = totalPrice.plus(NumberUtils.toDouble(it.total_amount))
        }
        goodsList.forEach {
            // A zero order total would make the ratio divide by zero, so every share becomes 0
            // instead.
            if (totalPrice == 0.0) {
                it.share_fee = "0"
            } else {
                it.share_fee = NumberUtils.toStringDecimal(NumberUtils.mul(shareFeeOwnConvenience, NumberUtils.div(NumberUtils.toString(it.total_amount), totalPrice)))
            }
        }
        // Rounded shares may not add back to the fee. For example, 10 split over three equal goods
        // at 3.33 each sums to 9.99.
        var amountFee = 0.0
        goodsList.forEach { amountFee += NumberUtils.toDouble(it.share_fee) }

        // 分摊的舍入误差计入最后一个商品
        if (amountFee > shareFeeOwnConvenience) {
            // The last item absorbs the residue, so the shares always sum to the fee. In the 9.99
            // case the last share becomes 3.34.
            goodsList[goodsList.size - 1].share_fee = NumberUtils.toStringDecimal(NumberUtils.toDouble(goodsList[goodsList.size - 1].share_fee) - (amountFee - shareFeeOwnConvenience))
        } else if (amountFee < shareFeeOwnConvenience) {
            goodsList[goodsList.size - 1].share_fee = NumberUtils.toStringDecimal(shareFeeOwnConvenience - amountFee + NumberUtils.toDouble(goodsList[goodsList.size - 1].share_fee))
        }

        // Cost amounts depend on the share_fee values just set, so this must run after the split.
        calCostAmount()
        jointOrderGoodAdapter.notifyDataSetChanged()
    }

    /**
     * Cost is total_amount plus share_fee. Unit cost divides it by the package count for fixed or
     * fixed-multi-unit goods, otherwise by the weight in the display unit. For example, 100 + 10
     * over 5 packages gives 22 before unit conversion.
     */
    private fun calCostAmount(){
        goodsList.forEach {
            val toDouble = NumberUtils.toDouble(it.total_amount).plus(NumberUtils.toDouble(it.share_fee))
            it.total_cost_amount = NumberUtils.toStringDecimal(toDouble)
            val what = if (TransformUtil.isFixedMultiUnit(it.is_fixed) || TransformUtil.isFixed(it.is_fixed)) {
                NumberUtils.toString(it.package_)
            } else {
                NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(it.weight))
            }
            // A zero divisor yields a price of "0" rather than a division by zero.
            if (NumberUtils.toDouble(what) == 0.0) {
                it.in_cost_price = "0"
            } else {
                it.in_cost_price = UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixed(it.is_fixed) || TransformUtil.isFixedMultiUnit(it.is_fixed), NumberUtils.toString(NumberUtils.div(toDouble, what)))
            }

        }
    }

    private fun showCloseBoardDialog() {
        val dialog = CommonConfirmDialog.newInstance("提示", "关闭板号后，已选商品将会清空，确定关闭?")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                findViewById<Switch>(R.id.sv_board).isChecked = false
                findViewById<RoundLinearLayout>(R.id.ll_board_goods).visibility = View.GONE
                // The switch turns off and the boards are dropped only after confirmation.
                // initGoodsView then recomputes the totals without the board goods.
                boardList.clear()
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
                dialog.dismiss()
            }
        })
    }

    private fun showBoardAddDialog() {
        val dialog = PlateNumberAddDialog()
        dialog.setRightListener(object : PlateNumberAddDialog.RightListener {
            override fun onClick(plateNumber: String) {
                // A new board starts with only its number set, so it adds nothing to the totals
                // until goods are added to it.
                val entityPlate = AgentPlateNumberEntity()
                entityPlate.board_number = plateNumber
                boardList.add(entityPlate)
                agentOrderGoodPlateAdapter.notifyDataSetChanged()
                initGoodsView()
            }
        })
        dialog.show(supportFragmentManager, "plateDialog")
    }
}
