/*
 * Handles the sales cart popup's actions for SalesGoodSelectActivity. Clear and delete are passed,
 * together with the popup, to the activity's confirmation dialogs. Tapping a line opens an edit
 * keypad for that product. The keypad writes the edited item back into mSelectProductList at the
 * same position and refreshes the goods view. Each tap creates a fresh keypad helper and stores it
 * on the activity.
 */
package com.solsarex.saas.module.basic_version.sales

import androidx.appcompat.app.AppCompatActivity

import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import com.solsarex.saas.view.pop.SalesProductGoodCartPop

internal class SalesGoodCartPopListener(private val activity: SalesGoodSelectActivity, private val pop: SalesProductGoodCartPop)
    : SalesProductGoodCartPop.Listener {

    override fun onConfirm() {

    }

    override fun onClear() {
        activity.showClearGoodDialog(pop)
    }

    override fun onDelete(position: Int) {
        activity.showDeleteGoodDialog(pop, position)
    }

    override fun onItemClick(position: Int) {
        // The item is looked up by the tapped position, and that same position is reused later
        // when the edited item is written back.
        val item = activity.mSelectProductList[position]
        // The item's ifFixed value picks the keypad: fixed multi-unit products get
        // KeyBoardHelperMultiUnit, and all others get KeyboardHelper_Sale_New. Both receive the
        // same arguments, including the current subtotal-modification setting.
        if (TransformUtil.isFixedMultiUnit(item?.ifFixed)) {
            activity.apply {
                keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit()
                keyBoardHelperMultiUnit?.createDialog(
                        activity as Base2Activity,
                        item,
                        SalesSettingsUtils.isSubtotalsModified,
                        0,
                        warehouseId,
                        roundingType,
                        roundingMethod,
                        precision,
                        customId
                )?.show()
                // The confirm listener is attached after show(), on the helper kept in the
                // activity field.
                keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                    override fun onConfirm(com: GoodsItem) {
                        // Removing and then inserting at the same index swaps in the edited item
                        // while every other line keeps its place. refreshGoodView then redraws
                        // from the updated list.
                        mSelectProductList?.removeAt(position)
                        mSelectProductList?.add(position, com)
                        refreshGoodView()
                    }
                })
            }
        } else {
            activity.apply {
                keyboardSaleNew = KeyboardHelper_Sale_New()
                keyboardSaleNew?.createDialog(
                        activity as AppCompatActivity,
                        item,
                        SalesSettingsUtils.isSubtotalsModified,
                        0,
                        warehouseId,
                        roundingType,
                        roundingMethod,
                        precision,
                        customId
                )?.show()
                keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                    override fun remove(com: GoodsItem) {

                    }

                    // This is the same replace-and-refresh step as the multi-unit branch.
                    override fun onConfirm(com: GoodsItem) {
                        mSelectProductList?.removeAt(position)
                        mSelectProductList?.add(position, com)
                        refreshGoodView()
                    }

                })
            }
        }

    }

}
