/*
 * Handles row taps, deletes and clears coming from the cart popup of the brevity sales screen.
 * Tapping a row reads the cart item at that position and opens one of four keyboard dialogs chosen
 * by the item's type. Each keyboard's confirm callback writes the edited item back into the same
 * slot through replaceProduct. Delete and clear are passed on to the activity's dialogs together
 * with the popup, while the popup's own confirm does nothing here.
 */
package com.solsarex.saas.module.sell.brevity

import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_customized.KeyboardHelperSaleCustomized
import com.solsarex.saas.util.keyboard.sale_fifo.KeyboardHelper_Sale_New_FIFO
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.pop.SalesProductGoodCartPop

class GoodCartPopListener(
        private val activity: SalesBrevityGoodListActivity,
        private val pop: SalesProductGoodCartPop) : SalesProductGoodCartPop.Listener {

    /**
     * Left empty, so confirming the popup changes nothing in the cart through this listener.
     */
    override fun onConfirm() {

    }

    override fun onItemClick(position: Int) {
        // The item may be null, which is why the branches below use safe calls on it.
        val goodsItem = activity.productList[position]
        // Branches are tried top to bottom and the first match wins: a calibration item gets the
        // customized keyboard only when the sell template id is "2"; otherwise it falls through to
        // the multi-unit, FIFO and normal checks in turn.
        when {
            // 校秤
            TransformUtil.isCalibration(goodsItem?.ifFixed) && SystemSetting.getSellTemplateId() == "2" -> {
                activity.keyboardHelperSaleCustomized = KeyboardHelperSaleCustomized()
                // Unlike the other three keyboards, this one is not given customId.
                activity.keyboardHelperSaleCustomized?.createDialog(activity, goodsItem, SalesSettingsUtils.isSubtotalsModified(), 0, activity.warehouseId, activity.roundingType, activity.roundingMethod, activity.precision)?.show()
                activity.keyboardHelperSaleCustomized?.setOnClickListener(object : KeyboardHelperSaleCustomized.OnClickListener {
                    // Removal from this keyboard is ignored, so the cart keeps the item.
                    override fun remove(goodsItem: GoodsItem?) {

                    }

                    override fun onConfirm(item: GoodsItem) {
                        // position is captured when the row is tapped, so the confirmed item
                        // replaces the entry at that same index.
                        activity.replaceProduct(position, item)
                    }
                });
            }
            TransformUtil.isFixedMultiUnit(goodsItem?.ifFixed) -> {
                activity.keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                activity.keyBoardHelperMultiUnit?.createDialog(activity,
                        goodsItem,
                        SalesSettingsUtils.isSubtotalsModified(),
                        0,
                        activity.warehouseId,
                        activity.roundingType,
                        activity.roundingMethod,
                        activity.precision, activity.customId)?.show()
                activity.keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                    override fun onConfirm(item: GoodsItem) {
                        activity.replaceProduct(position, item)
                    }

                })
            }
            // This branch needs a non-null item, and its helper stays in a local variable instead
            // of an activity field like the others.
            goodsItem != null && goodsItem.isAgentFifo -> {
                var fifoHelper = KeyboardHelper_Sale_New_FIFO()
                fifoHelper.createDialog(activity, goodsItem, SalesSettingsUtils.isSubtotalsModified(),0, activity.warehouseId, activity.roundingType, activity.roundingMethod, activity.precision, activity.customId).show()
                fifoHelper.setOnClickListener(object : KeyboardHelper_Sale_New_FIFO.OnClickListener {
                    override fun remove(entity: GoodsItem) {

                    }

                    override fun onConfirm(entity: GoodsItem) {
                        activity.replaceProduct(position, entity)
                    }
                })
            }
            else -> {
                // 普通
                activity.keyboardSaleNew = KeyboardHelper_Sale_New()
                // A null item ends up here unless one of the TransformUtil checks above treats
                // null as a match.
                activity.keyboardSaleNew?.createDialog(activity,
                        goodsItem,
                        SalesSettingsUtils.isSubtotalsModified(),
                        0,
                        activity.warehouseId,
                        activity.roundingType,
                        activity.roundingMethod,
                        activity.precision,
                        activity.customId)?.show()
                activity.keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                    // As in the other keyboards, remove does nothing, so only confirm changes the
                    // cart.
                    override fun remove(entity: GoodsItem) {

                    }

                    override fun onConfirm(entity: GoodsItem) {
                        activity.replaceProduct(position, entity)
                    }
                })
            }
        }
    }

    override fun onDelete(position: Int) {
        // Deletion goes through the activity's dialog, which also receives the popup it came from.
        activity.showDeleteGoodDialog(pop, position)
    }

    override fun onClear() {
        // Clearing likewise goes through an activity dialog that receives the popup.
        activity.showClearGoodDialog(pop)
    }

}
