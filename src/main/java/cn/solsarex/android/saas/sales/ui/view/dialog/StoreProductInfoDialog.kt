/*
 * Shows a bottom sheet with one store product's details, sales figures and action buttons, and
 * passes button taps to a listener as action strings. All view binding happens in show(): it calls
 * super.show(), inflates a new layout, fills every field from item, then installs the layout with
 * setContentView and places the window at the bottom, full width, on a transparent background. The
 * content is rebuilt on each show(), so assigning a new item and calling show() again displays the
 * new data. No button dismisses the dialog; the listener decides what each action does.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreProductDetailResult
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.UnitUtils2

class StoreProductInfoDialog(
    context: Context,
    var item: StoreProductDetailResult
) : AlertDialog(context, R.style.BottomDialog) {

    /**
     * The title bar is turned off in init, before show() adds any content.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Stays null until setListener is called; until then every button tap is ignored.
     */
    private var mListener: Listener? = null
    fun setListener(l: Listener) {
        this.mListener = l
    }

    @SuppressLint("SetTextI18n")
    override fun show() {
        super.show()
        val root = layoutInflater.inflate(
            R.layout.dialog_store_product_info,
            null
        )
        val tvShare: TextView = root.findViewById(R.id.tv_share_storeProductInfoDialog)
        // price_unit "2" selects the piece unit 件, and any other value uses the configured weight
        // unit. For example, "2" makes the price suffix "/件" and the count labels end in 件.
        val unit = if (item!!.price_unit == "2") "件" else "${SystemSetting.getWeightUnit()}"
        tvShare.setOnClickListener { mListener?.onclick(ACTION_SHARE) }
        //图片
        val ivImg: ImageView = root.findViewById(R.id.iv_img_storeProductInfoDialog)
        Glide.with(context).load(item!!.image)
            .placeholder(R.mipmap.ic_product_default)
            .error(R.mipmap.ic_product_default)
            .into(ivImg)
        //下架
        val tvDownLoo: TextView = root.findViewById(R.id.tv_down_logo_storeProductInfoDialog)
        // status "1" means the product is off the shelf: this marker is shown, and the toggle
        // button below offers 上架 (put on shelf).
        tvDownLoo.isVisible = item.status == "1"

        //商品名
        val tvName: TextView = root.findViewById(R.id.tv_name_storeProductInfoDialog)
        tvName.text = item!!.shop_product_name

        //分类
        val tvCategory: TextView = root.findViewById(R.id.tv_category_storeProductInfoDialog)
        // A category id of "0" means no category, which matches the default in
        // StoreProductImportCategoryDialog.
        if (item!!.store_category_id == "0") {
            tvCategory.text = "分类：未分类"
        } else {
            tvCategory.text = "分类：${item!!.store_category_name}"
        }
        //规格
        val tvSpec: TextView = root.findViewById(R.id.tv_spec_storeProductInfoDialog)
        // The spec row is hidden when spec is null or empty and shown with its text otherwise.
        if (item?.spec.isNullOrEmpty()) {
            tvSpec.isVisible = false
        } else {
            tvSpec.isVisible = true
            tvSpec.text = "规格:${item?.spec}"
        }

        //售价
        val tvPrice: TextView = root.findViewById(R.id.tv_price_storeProductInfoDialog)
        val tvPriceUnit: TextView = root.findViewById(R.id.tv_price_unit_storeProductInfoDialog)
        // A price that parses to zero shows 暂无报价 (no quote yet) in 14sp grey text and hides the
        // unit label. Any other price is shown in red at 20sp.
        if (NumberUtils.toDouble(item!!.price) == 0.0) {
            tvPrice.text = "暂无报价"
            tvPrice.setTextSize(Dimension.SP, 14.0F)
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
            tvPriceUnit.isVisible = false
        } else {
            tvPrice.setTextSize(Dimension.SP, 20.0F)
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            // Only a price_unit "1" price goes through UnitUtils2.getPriceWithUnit before
            // formatting; other units format the raw price. Both branches pass 元 as the tag and
            // 12F as the size to SpanUtil.
            if (item.price_unit == "1") {
                SpanUtil.setTextSizeSpanContainTag(
                    context,
                    tvPrice,
                    "${NumberUtils.toStringDecimal(UnitUtils2.getPriceWithUnit(item.price)).formatMoneyText()}元",
                    "元",
                    12F
                )
            } else {
                SpanUtil.setTextSizeSpanContainTag(
                    context,
                    tvPrice,
                    "${NumberUtils.toStringDecimal(item.price).formatMoneyText()}元",
                    "元",
                    12F
                )
            }
            tvPriceUnit.isVisible = true
            tvPriceUnit.text = "/${unit}"
        }

        //总销量
        val tvTotalSales: TextView = root.findViewById(R.id.tv_total_sales_storeProductInfoDialog)
        // Uses the same price_unit split as the price: "1" counts go through
        // UnitUtils2.getWeightWithUnit. A null or empty count is written directly as 0 followed by
        // the unit.
        if (item!!.price_unit == "1") {
            SpanUtil.setTextSizeSpanContainTag(
                context,
                tvTotalSales,
                if (item!!.custom_product_count.isNullOrEmpty()
                ) "0${unit}"
                else "${
                    NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item!!.custom_product_count))
                }${unit}",
                unit,
                14F
            )
        } else {
            SpanUtil.setTextSizeSpanContainTag(
                context,
                tvTotalSales,
                if (item!!.custom_product_count.isNullOrEmpty()
                ) "0${unit}"
                else "${
                    NumberUtils.toStringDecimal(item!!.custom_product_count)
                }${unit}",
                unit,
                14F
            )
        }
        //总成交额
        val tvTotalAmount: TextView = root.findViewById(R.id.tv_total_amount_storeProductInfoDialog)
        SpanUtil.setTextSizeSpanContainTag(
            context,
            tvTotalAmount,
            "${NumberUtils.toStringDecimal(item!!.custom_product_amount).formatMoneyText()}元",
            "元",
            14F
        )
        //库存
        val tvStock: TextView = root.findViewById(R.id.tv_stock_storeProductInfoDialog)
        // A stock figure appears only when is_limit_stock is "1". Stock that parses to zero turns
        // red, and empty stock prints 0 plus the unit. Any other value means unlimited stock and
        // shows 不限.
        if (item.is_limit_stock == "1") {
            if (NumberUtils.toDouble(item.stock) == 0.0) {
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.color_F40C0C))
            } else {
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.color_4B5563))
            }
            SpanUtil.setTextSizeSpanContainTag(
                context,
                tvStock,
                if (item.stock.isNullOrEmpty()) "0${unit}" else "${
                    NumberUtils.toStringDecimal(
                        item!!.stock
                    )
                }${unit}", unit, 14F
            )
        } else {
            tvStock.setTextColor(ContextCompat.getColor(context, R.color.color_4B5563))
            tvStock.text = "不限"
        }
        //月销量
        val tvMonthSales: TextView = root.findViewById(R.id.tv_month_sales_storeProductInfoDialog)
        // Unlike total sales above, there is no fallback for an empty value here;
        // month_product_count goes straight to NumberUtils.
        if (item!!.price_unit == "1") {
            SpanUtil.setTextSizeSpanContainTag(
                context,
                tvMonthSales,
                "${
                    NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnit(item!!.month_product_count))
                }${unit}",
                unit,
                14F
            )
        } else {
            SpanUtil.setTextSizeSpanContainTag(
                context,
                tvMonthSales,
                "${
                    NumberUtils.toStringDecimal(item!!.month_product_count)
                }${unit}",
                unit,
                14F
            )
        }
        //商品当前价
        val tvCustomProductPrice: TextView =
            root.findViewById(R.id.tv_custom_product_price_storeProductInfoDialog)

        // For this per-unit price, the tag passed to SpanUtil is the whole 元/unit suffix, for
        // example 元/件 when price_unit is "2".
        if (item!!.price_unit == "1") {
            SpanUtil.setTextSizeSpanContainTag(
                context,
                tvCustomProductPrice,
                "${
                    NumberUtils.toStringDecimal(
                        UnitUtils2.getPriceWithUnit(item!!.custom_product_price)
                    )
                }元/${unit}",
                "元/${unit}",
                14F
            )
        } else {
            SpanUtil.setTextSizeSpanContainTag(
                context,
                tvCustomProductPrice,
                "${
                    NumberUtils.toStringDecimal(item!!.custom_product_price)
                }元/${unit}",
                "元/${unit}",
                14F
            )
        }
        //商品复购率
        val tvCustomBuyAgainPer: TextView =
            root.findViewById(R.id.tv_custom_buy_again_per_storeProductInfoDialog)
        SpanUtil.setTextSizeSpanContainTag(
            context,
            tvCustomBuyAgainPer,
            "${NumberUtils.toStringDecimal(item!!.custom_buy_again_per)}%",
            "%",
            14F
        )
        //上下架
        val tvDownOrUp: TextView = root.findViewById(R.id.tv_down_or_up_storeProductInfoDialog)
        // The label offers the opposite of the current state. The listener receives
        // ACTION_DOWN_OR_UP in both cases and has to read item.status itself to know the
        // direction.
        tvDownOrUp.text = if (item.status == "1") "上架" else "下架"
        tvDownOrUp.setOnClickListener {
            mListener?.onclick(ACTION_DOWN_OR_UP)
        }
        //删除
        val tvDelete: TextView = root.findViewById(R.id.tv_delete_storeProductInfoDialog)
        tvDelete.setOnClickListener { mListener?.onclick(ACTION_DELETE) }
        //复制
        val tvCopy: TextView = root.findViewById(R.id.tv_copy_storeProductInfoDialog)
        tvCopy.setOnClickListener { mListener?.onclick(ACTION_COPY) }
        //编辑
        val tvEdit: TextView = root.findViewById(R.id.tv_edit_storeProductInfoDialog)
        tvEdit.setOnClickListener { mListener?.onclick(ACTION_EDIT) }

        // The content is attached after super.show(), so the window settings below apply to a
        // dialog that is already showing.
        setContentView(root)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing FLAG_ALT_FOCUSABLE_IM gives this window the normal input-method focus
        // behaviour.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    interface Listener {
        fun onclick(action: String)
    }

    /**
     * These are the strings passed to Listener.onclick. They are declared as var, so reassigning
     * one changes the string that later taps send.
     */
    companion object {
        var ACTION_SHARE = "action_share"
        var ACTION_DOWN_OR_UP = "action_down_or_up"
        var ACTION_DELETE = "action_delete"
        var ACTION_COPY = "action_copy"
        var ACTION_EDIT = "action_edit"
    }

}
