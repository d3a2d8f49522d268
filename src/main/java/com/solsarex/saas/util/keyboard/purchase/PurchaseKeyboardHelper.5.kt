package com.solsarex.saas.util.keyboard.purchase

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils

class PurchaseKeyboardHelper : AlertDialog, View.OnFocusChangeListener {

    private var currentFocusTag: String? = null
    private var unitId: String? = null
    private var unitName: String? = null
    private var unitLevel: String? = null
    var onClickListener: OnClickListener? = null
    private var source_code: String? = null
    private var goodsSelectedListExclude: List<ProductBean> = ArrayList()
    private var currentItem: ProductBean? = null

    lateinit var et_subtotal: EditText
    lateinit var et_package: EditText
    lateinit var et_weight: EditText
    lateinit var et_tare: EditText
    lateinit var et_price: EditText
    lateinit var et_commission: EditText
    lateinit var et_share_fee:EditText
    lateinit var et_suggest_price: EditText

    private var packageNum: String = ""
    private var weight: String = ""
    private var tare: String = ""
    private var price: String = ""
    private var commission: String = ""
    private var is_fixed: String? = null

    private var isPriceChangeListener = false
    private var isTotalChangeListener = false

    private var isSourceChange: String? = null
    private var isPackageChange: String? = null
    private var isWeightChange: String? = null
    private var isTareChange: String? = null
    private var isPriceChange: String? = null
    private var isCommissionChange: String? = null
    private var isAmountChange: String? = null
    private var isSuggestPriceChange: String? = null

    // 计算金额
    private fun count() {
        // The per-package commission is multiplied by the package count. For example, 3 packages
        // at 2 each add 6 to the amount.
        val num = packageNum
        val wei = weight
        val tea = tare
        val pri = price
        val com = NumberUtil.toString(NumberUtil.mul(num, commission))

        //计算金额
        var amount = 0.0
        val netWeight = UnitUtils.getWeightSwitchKilogram(NumberUtils.toString(NumberUtils.sub(wei, tea)))
        // Fixed and fixed-multi-unit goods are priced per package. Others use net weight (weight
        // minus tare, in kilograms) times the price converted to kilograms. For example, 12 − 2 =
        // 10 kg at 3 per kg, plus commission 6, gives 36.
        amount = if (!(TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(is_fixed))) {
            val price = UnitUtils.getPriceSwitchKilogram(false, pri)
            NumberUtil.add(NumberUtil.mul(netWeight, price), com)
        } else {
            NumberUtil.add(NumberUtil.mul(num, pri), com)
        }
        // Cleared while the subtotal is written here and set to true afterwards, whatever its
        // value was before.
        isTotalChangeListener = false
        et_subtotal.setText(NumberUtils.toStringDecimal(amount))
        isTotalChangeListener = true
    }

    // 计算价格
    private fun countPrice(subTotal: String?) {
        // This reverses count(): commission is taken off the subtotal, then divided by packages or
        // by net weight. For example, subtotal 100, 2 packages and commission 5 each give (100 −
        // 10) / 2 = 45.
        val num = packageNum
        val wei = weight
        val tea = tare
        val com = NumberUtil.toString(NumberUtil.mul(num, commission))
        var price = "0"
        val netWeight = UnitUtils.getWeightSwitchKilogram(NumberUtils.toString(NumberUtils.sub(wei, tea)))
            price = if (TransformUtil.isFixed(is_fixed) or TransformUtil.isFixedMultiUnit(is_fixed)) {
                NumberUtil.toStringDecimal(
                    NumberUtil.div(NumberUtil.sub(subTotal, com), num)
                )
            } else {
                // price计算后还要转换成售价单位
                NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(
                    NumberUtil.div(NumberUtil.sub(subTotal, com), netWeight).toString()))
            }

        // Cleared while the price is written here and set to true afterwards.
        isPriceChangeListener = false
        et_price!!.setText(price)
        isPriceChangeListener = true
    }

    // 计算佣金
    private fun countCommission(relationMaster: String?) {
        // The field is read before the local val of the same name shadows it.
        val com = commission
        val commission = NumberUtils.mul(NumberUtils.toString(relationMaster), com)
        et_commission.setText(NumberUtils.toStringDecimal(commission))
    }

    private fun setConfirmData() {
        // The focused field goes through touch before any field is read, so the checks below see
        // its result.
        if (!currentFocusTag.isNullOrEmpty()) touch(currentFocusTag!!)

        // 重量为空则不能购进
        if ((et_weight.text.isNullOrEmpty() && (TransformUtil.isBulk(is_fixed) || TransformUtil.isCalibration(is_fixed)))) {
            ToastUtil.show("商品重量不能为0")
            return
        }

        // 重量小于去皮则无法提交
        val weight = NumberUtils.toDouble(et_weight)
        val tare = NumberUtils.toDouble(et_tare)
        // Equal weight and tare are rejected too, since that leaves zero net weight.
        if (weight <= tare && (TransformUtil.isBulk(is_fixed) || TransformUtil.isCalibration(is_fixed))) {
            ToastUtils.showShort("商品重量不能小于去皮")
            return
        }

        // 输入异常金额
        if (!GoodUtil.isBeyond(et_subtotal)) {
            ToastUtils.showShort("已超出数值范围！")
            return
        }

        val packageAmount = NumberUtil.toDouble(et_package)
        val netWeight = UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(et_weight))
        val tare_weight = UnitUtils.getWeightSwitchKilogram(NumberUtil.toString(et_tare))

        val price = UnitUtils.getPriceSwitchKilogram(TransformUtil.isFixed(is_fixed) ||
            TransformUtil.isFixedMultiUnit(is_fixed), NumberUtil.toString(et_price))
        val commission = NumberUtil.toString(et_commission)
        val suggest_price = UnitUtils.getPriceSwitchKilogram(TransformUtil.isFixed(is_fixed) ||
            TransformUtil.isFixedMultiUnit(is_fixed), NumberUtil.toString(et_suggest_price))

        if (TransformUtil.isFixed(is_fixed) || TransformUtil.isFixedMultiUnit(is_fixed)) {
            if (packageAmount <= 0) {
                ToastUtil.show("商品数量不能为0")
                return
            }
        } else if (TransformUtil.isCalibration(is_fixed)) {
            // A zero package count passes only when the same good is already selected with a
            // nonzero count. Weight must still be positive.
            if (!canGoodsPackageValueBeZero() && packageAmount <= 0) {
                // 如果包装为0且不允许为0
                ToastUtil.show("商品数量不能为0")
                return
            } else if (NumberUtil.toDouble(netWeight) <= 0) {
                // 如果重量小于等于0，提示
                ToastUtil.show("商品重量不能为0")
                return
            }
        } else if (NumberUtil.toDouble(netWeight) <= 0) {
            ToastUtil.show("商品重量不能为0")
            return
        }


        // The argument order must match the parameter order of onConfirm.
        onClickListener?.onConfirm(
            NumberUtil.toStringDecimal(packageAmount),
            NumberUtil.toString(netWeight),
            NumberUtils.toString(tare_weight),
            NumberUtil.toString(price),
            commission,
            NumberUtil.toString(suggest_price),
            source_code,
            NumberUtil.toString(et_subtotal),
            unitId,
            unitLevel,
            unitName,
            et_share_fee.text.toString(),
            isSourceChange,
            isPackageChange,
            isWeightChange,
            isTareChange,
            isCommissionChange,
            isPriceChange,
            isSuggestPriceChange,
            isAmountChange
        )
        // The dialog is closed only after every check has passed.
        this.dismiss()
    }

    interface OnClickListener {
        fun onConfirm( count: String?,  weight: String?,   tare: String?,
                       price: String?,   commission: String?, suggestPrice: String?,   sourceCode: String?,
                       amount: String?,   unitId: String?,   unitLevel: String?,   unitName: String?,
                       shareFee: String?,
                       isSourceChange: String?,  isPackageChange: String?,
                       isWeightChange: String?,  isTareChange: String?,
                       isCommissionChange: String?,  isPriceChange: String?,
                       isSuggestPriceChange: String?,  isAmountChange: String?)
    }

    // 已选商品中存在同一商品且其数量不为0时返回true
    fun canGoodsPackageValueBeZero():Boolean{
        // With an empty list this returns false, so the count cannot be zero.
        for (bean in goodsSelectedListExclude) {
            if (GoodUtil.isSameGood(bean, currentItem) && NumberUtils.toDouble(bean.package_) != 0.0) {
                return true
            }
        }
        return false
    }
}
