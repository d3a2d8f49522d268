/*
 * Binds one Stock row per item in a selectable list of stock batches, with load-more support. The
 * caller passes the current selection through setSelectList, which rebinds every row. convert then
 * fills in the name, owner and batch text, a formatted stock quantity, the sold-out or no-stock
 * styling, an optional board number and, last, the selected highlight. The stock-state branch and
 * the selection branch both write the row background, so their order decides which one wins. A
 * board number shows only when the system setting, the item's own flags and the showBoard
 * constructor argument all allow it.
 */
package com.solsarex.saas.adapter.order_new

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.roundview.RoundTextView

class GoodsSelectFifoAdapter(data: MutableList<Stock>?, private val showBoard: Boolean = false) : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_good_select_fifo, data), LoadMoreModule {

    /**
     * Read once when the adapter is built, so a later change to the board setting is not seen by
     * this adapter instance.
     */
    private val isOpenBoard = SystemSetting.isOpenBoard()

    /**
     * Each row is matched against this list with GoodUtil.isSameGood; a null list means no row is
     * selected.
     */
    private var selectProduct: List<GoodsItem>? = mutableListOf()
    /**
     * Stores the given list reference as is and rebinds all rows, because any row's highlight may
     * have changed.
     */
    fun setSelectList(selectProduct: List<GoodsItem>?) {
        this.selectProduct = selectProduct
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Stock) {
        val vgRoot = helper.getView<ViewGroup>(R.id.vg_root)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvFixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        val tvOwner = helper.getView<TextView>(R.id.tv_owner)
        val tvBatch = helper.getView<TextView>(R.id.tv_batch)
        val tvStock = helper.getView<TextView>(R.id.tv_stock)
        val ivSelectTag = helper.getView<ImageView>(R.id.iv_select_tag)
        val tvStockTag = helper.getView<TextView>(R.id.tv_stock_tag)
        val tvBoardNum = helper.getView<TextView>(R.id.tv_board_num)

        tvName.text = item.name.trim()
        // Agent FIFO rows hide the owner label and show the owner in the batch field; other agent
        // rows show the owner separately and the container number as batch; own stock hides the
        // owner and shows a fixed self-batch label or the batch number. INVISIBLE keeps the
        // owner's space in the layout.
        if (item.isAgent()) {
            if (item.isAgentFifo()) {
                tvOwner.visibility = View.INVISIBLE
                tvBatch.text = String.format("货主: %s", item.owner_name)
            } else {
                tvOwner.visibility = View.VISIBLE
                tvOwner.text = String.format("货主: %s", item.owner_name)
                tvBatch.text = item.container_no
            }
        } else {
            tvOwner.visibility = View.INVISIBLE
            if (item.isSelfFifo()) {
                tvBatch.text = "自营批"
            } else {
                tvBatch.text = item.batch_number
            }
        }
        // The format is chosen by ifFixed: multi-unit falls back to "0件" when GoodUtil gives empty
        // text; bulk shows weight only; fixed shows package count only; any other value shows both
        // joined by "/", e.g. "3" with unit "箱" and "12.5" with "kg" gives "3箱/12.5kg".
        var numStr: String
        if (TransformUtil.isFixedMultiUnit(item.ifFixed)) {
            numStr = GoodUtil.getMultiUnitStockAttr2(item.packageValue, item.first_number, item.second_number, item.unit_list).toString()
            if (TextUtils.isEmpty(numStr)) {
                numStr = "0件"
            }
        } else if (TransformUtil.isBulk(item.ifFixed)) {
            numStr = NumberUtil.toStringDecimal(item.getWeightWithUnit()) + UnitUtils2.getWeightUnit()
        } else if (TransformUtil.isFixed(item.ifFixed)) {
            numStr = NumberUtil.toStringDecimal(item.packageValue) + item.package_unit_name
        } else {
            numStr = NumberUtil.toStringDecimal(item.packageValue) + item.package_unit_name + "/" + NumberUtil.toStringDecimal(item.getWeightWithUnit()) + UnitUtils2.getWeightUnit()
        }

        GoodUtil.setGoodFix(context, item.ifFixed, tvFixed)
        tvStock.text = numStr
        // Nullable result: it is null when selectProduct is null, which is why the check below
        // compares with true.
        val isSelect = selectProduct?.any { GoodUtil.isSameGood(it, item) }

        // A sold-out flag takes priority over the no-stock check, and both get the same grey text
        // and grey background.
        if ("1" == item.is_finish) {
            tvStockTag.visibility = View.VISIBLE
            tvStockTag.text = "已售罄"
            tvName.setTextColor(context.resources.getColor(R.color.color_aa))
            tvOwner.setTextColor(context.resources.getColor(R.color.color_aa))
            tvBatch.setTextColor(context.resources.getColor(R.color.color_aa))
            tvStock.setTextColor(context.resources.getColor(R.color.color_aa))
            vgRoot.setBackgroundResource(R.drawable.shape_rec_f0f0f0_str_1_cdcdcd_r0)
        } else {
            // The shop settings are read on every bind of a row that is not sold out, and the
            // result is used without a null check.
            var shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)

            // Rows with no stock are greyed only while no_batch_cancel_stock is not "1"; when it
            // is "1", such rows keep the normal styling.
            if (GoodUtil.checkProductNoStock(item) && "1" != shopSetEntity.no_batch_cancel_stock) {
                tvStockTag.visibility = View.VISIBLE
                tvStockTag.text = "无库存"
                tvName.setTextColor(context.resources.getColor(R.color.color_aa))
                tvOwner.setTextColor(context.resources.getColor(R.color.color_aa))
                tvBatch.setTextColor(context.resources.getColor(R.color.color_aa))
                tvStock.setTextColor(context.resources.getColor(R.color.color_aa))
                vgRoot.setBackgroundResource(R.drawable.shape_rec_f0f0f0_str_1_cdcdcd_r0)
            } else {
                // Every colour and the background are reset here because recycled views may still
                // carry the grey styling from an earlier bind.
                tvStockTag.visibility = View.GONE
                tvName.setTextColor(context.resources.getColor(R.color.color_text_dark))
                tvOwner.setTextColor(context.resources.getColor(R.color.color_88))
                tvStock.setTextColor(context.resources.getColor(R.color.color_30))
                vgRoot.setBackgroundResource(R.drawable.shape_rec_str_0_5_cd_r0)
                // The batch field of agent FIFO rows holds the owner text, so it gets the darker
                // colour.
                if (item.isAgentFifo()) {
                    tvBatch.setTextColor(context.resources.getColor(R.color.color_30))
                } else {
                    tvBatch.setTextColor(context.resources.getColor(R.color.color_67))
                }
            }
        }

        // The text is always written; only the visibility below depends on the four board
        // conditions.
        tvBoardNum.text = "板号:" + item.board_number
        if (isOpenBoard && "1" == item.is_board && showBoard && !TextUtils.isEmpty(item.board_number)) {
            tvBoardNum.visibility = View.VISIBLE
        } else {
            tvBoardNum.visibility = View.GONE
        }

        // This runs after the stock-state styling, so a selected row ends up with the selected
        // background and an unselected unavailable row keeps its grey one.
        if (isSelect == true) {
            vgRoot.setBackgroundResource(R.drawable.shape_rec_ffffff_str_4_f40c0c_r0)
            ivSelectTag.visibility = View.VISIBLE
        } else {
            // Here the tag's visibility is the only sign left that the row is sold out or out of
            // stock.
            if (tvStockTag.visibility != View.VISIBLE) {
                vgRoot.setBackgroundResource(R.drawable.shape_rec_str_0_5_cd_r0)
            }
            ivSelectTag.visibility = View.GONE
        }
    }
}
