package com.solsarex.saas.adapter

import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.BuySummarySelfBatchProfitSellDetailEntity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TransformUtil
import kotlin.jvm.internal.Ref

/**
 * Sale-detail rows of a self batch's profit page. The cells are built at bind time from the
 * column settings (setCustomSetList), in their order and with the widths of the table header:
 * tdate, custom_name, number, net_weight, tare and amount 90dp, define_name 120dp, unit 60dp,
 * sell_user_name 70dp, order_no 190dp, price and remark 100dp. A tap on a row opens its order.
 */
class BuySummarySelfBatchProfitSellAdapter(datas: MutableList<BuySummarySelfBatchProfitSellDetailEntity>? = null) :
    BaseQuickAdapter<BuySummarySelfBatchProfitSellDetailEntity, BaseViewHolder>(
        R.layout.item_buy_summary_self_batch_profit_list,
        datas
    ), LoadMoreModule {

    /**
     * Read once when the adapter is created, like the other tables of this page.
     */
    private val isOpenFixedWeight = SystemSetting.isOpenFixedWeight()

    private var customSetList: List<CustomSet> = ArrayList()

    /**
     * Only entries with is_show == "1" and a known field make a cell. Rows already shown change
     * when they are rebound.
     */
    fun setCustomSetList(customSetList: List<CustomSet>) {
        this.customSetList = customSetList
    }

    override fun convert(helper: BaseViewHolder, item: BuySummarySelfBatchProfitSellDetailEntity) {
        val llRoot = helper.getView<LinearLayout>(R.id.llRoot)
        val padding = DensityUtil.dip2px(context, 6f)
        val dp60 = DensityUtil.dip2px(context, 60f)
        val dp70 = DensityUtil.dip2px(context, 70f)
        val dp90 = DensityUtil.dip2px(context, 90f)
        val dp100 = DensityUtil.dip2px(context, 100f)
        val dp120 = DensityUtil.dip2px(context, 120f)
        val dp190 = DensityUtil.dip2px(context, 190f)
        // Recycled rows still hold the previous row's cells.
        llRoot.removeAllViews()

        // The goods kind decides which quantities exist; a missing one shows "-".
        val number = Ref.ObjectRef<String>().apply { element = "-" }
        val numberUnit = Ref.ObjectRef<String>().apply { element = "" }
        val netWeight = Ref.ObjectRef<String>().apply { element = "-" }
        val tare = Ref.ObjectRef<String>().apply { element = "-" }
        val priceUnit = Ref.ObjectRef<String>().apply { element = "" }
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            number.element = NumberUtils.toStringDecimal(item.packageValue)
            numberUnit.element = item.unit_name ?: ""
            priceUnit.element = item.unit_name ?: ""
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            number.element = NumberUtils.toStringDecimal(item.packageValue)
            numberUnit.element = item.package_unit_name ?: ""
            priceUnit.element = item.package_unit_name ?: ""
            if (isOpenFixedWeight) {
                netWeight.element = NumberUtils.toStringDecimal(item.net_weight) + (item.weight_unit_name ?: "")
            }
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            numberUnit.element = item.weight_unit_name ?: ""
            netWeight.element = NumberUtils.toStringDecimal(item.net_weight) + (item.weight_unit_name ?: "")
            tare.element = NumberUtils.toStringDecimal(item.tare) + (item.weight_unit_name ?: "")
            priceUnit.element = item.weight_unit_name ?: ""
        } else {
            number.element = NumberUtils.toStringDecimal(item.packageValue)
            numberUnit.element = item.package_unit_name ?: ""
            netWeight.element = NumberUtils.toStringDecimal(item.net_weight) + (item.weight_unit_name ?: "")
            tare.element = NumberUtils.toStringDecimal(item.tare) + (item.weight_unit_name ?: "")
            priceUnit.element = item.weight_unit_name ?: ""
        }

        customSetList.forEach { set ->
            if (set.is_show != "1") return@forEach
            when (set.field) {
                "tdate" -> addCell(llRoot, item.tdate, dp90, Gravity.LEFT, 0)
                "custom_name" -> addCell(llRoot, item.custom_name, dp90, Gravity.LEFT, padding)
                "define_name" -> addCell(llRoot, item.define_name, dp120, Gravity.LEFT, padding)
                "unit" -> addCell(llRoot, numberUnit.element, dp60, Gravity.CENTER_HORIZONTAL, 0)
                "number" -> addCell(llRoot, number.element, dp90, Gravity.LEFT, padding)
                "net_weight" -> addCell(llRoot, netWeight.element, dp90, Gravity.LEFT, padding)
                "tare" -> addCell(llRoot, tare.element, dp90, Gravity.LEFT, padding)
                "price" -> addCell(llRoot, NumberUtils.toStringDecimal(item.price) + "元/" + priceUnit.element, dp100, Gravity.RIGHT, padding)
                "amount" -> addCell(llRoot, NumberUtils.toStringDecimal(item.amount), dp90, Gravity.RIGHT, padding)
                "rebate_amount" -> addCell(llRoot, NumberUtils.toStringDecimal(item.rebate_amount), dp90, Gravity.RIGHT, padding)
                "sell_user_name" -> addCell(llRoot, item.sell_user_name, dp70, Gravity.LEFT, padding)
                "order_no" -> addCell(llRoot, item.order_no, dp190, Gravity.LEFT, padding)
                "remark" -> addCell(llRoot, item.product_remark, dp100, Gravity.LEFT, padding)
            }
        }
        llRoot.setOnClickListener(
            BuySummarySelfBatchProfitSellOrderClickListener(
                this, item, dp90, llRoot, padding, padding, dp120, numberUnit, dp60, number,
                netWeight, tare, priceUnit, dp100, dp70, dp190
            )
        )
    }

    private fun addCell(llRoot: LinearLayout, text: String?, width: Int, gravity: Int, padding: Int) {
        val textView = TextView(context)
        textView.text = text
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_1F2A37))
        textView.textSize = 14f
        // Long texts wrap to two lines and then end in an ellipsis, so rows stay short.
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = gravity or Gravity.CENTER_VERTICAL
        textView.setPadding(padding, 0, padding, 0)
        llRoot.addView(textView, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT))
    }
}
