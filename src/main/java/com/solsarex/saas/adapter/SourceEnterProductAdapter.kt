/*
 * Binds one incoming product row: name, origin and supplier labels, then count, weight and unit
 * price chosen by the product's is_fixed category, then a grid of every attachment image found in
 * the item's tickets. The category checks in convert decide which of tvNum and tvWeight are
 * visible and whether values pass through UnitUtils conversion and the current UnitUtils2 weight
 * unit. The image grid builds a new read-only SupplierLogUploadImageAdapter on each bind. Tapping
 * an image opens a PictureSelector preview over all of the item's images. Touches on the grid are
 * also passed to the row view.
 */
package com.solsarex.saas.adapter

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.solsarex.saas.R
import com.solsarex.saas.entity.SourceProductEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2

class SourceEnterProductAdapter(val activity: Activity, data: MutableList<SourceProductEntity>?) :
    BaseQuickAdapter<SourceProductEntity, BaseViewHolder>(R.layout.item_source_enter_product, data) {
    override fun convert(helper: BaseViewHolder, item: SourceProductEntity) {
        helper.getView<TextView>(R.id.tv_product_name).text = item.product_name
        helper.getView<TextView>(R.id.tv_tv_district).text = "产地: ${item.area_name}"
        helper.getView<TextView>(R.id.tv_supplier).text = "供应商: ${item.supplier_name}"
        val tvNum = helper.getView<TextView>(R.id.tv_num)
        val tvWeight = helper.getView<TextView>(R.id.tv_weight)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val recImage = helper.getView<RecyclerView>(R.id.rec_product_image)

        // This is always false here. It is passed as the first argument of
        // UnitUtils.getPriceSellWithUnit in the bulk branch and in the final fallback branch.
        val dis = false
        // The predicates are tested in this order and the first match wins. A value that matches
        // none of the three falls to the last branch, which shows both count and weight.
        if (TransformUtil.isFixedMultiUnit(item.is_fixed)) {
            tvNum.visibility = View.VISIBLE
            tvWeight.visibility = View.GONE
            // Fixed multi-unit rows use the item's own unit_name for both count and price, and
            // apply no weight conversion.
            tvNum.text = "数量：" + NumberUtil.toStringDecimal(item.number) + item.unit_name
            tvPrice.text = "单价：${NumberUtil.toStringDecimal(item.price)}元/${item.unit_name}"
        } else if (TransformUtil.isBulk(item.is_fixed)) {
            tvNum.visibility = View.GONE
            tvWeight.visibility = View.VISIBLE
            // Bulk rows show weight only. Weight and price are converted into the current
            // UnitUtils2.getWeightUnit().
            tvWeight.text = "重量：" + NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
            tvPrice.text = "单价：${NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(dis, item.price))}元/${UnitUtils2.getWeightUnit()}"
        } else if (TransformUtil.isFixed(item.is_fixed)) {
            tvNum.visibility = View.VISIBLE
            tvWeight.visibility = View.GONE
            // Plain fixed rows always label count and price per piece (件), whatever unit_name
            // holds.
            tvNum.text = "数量：" + NumberUtil.toStringDecimal(item.number) + "件"
            tvPrice.text = "单价：${NumberUtil.toStringDecimal(item.price)}元/件"
        } else {
            // The fallback branch covers non-standard fixed packs. It shows both the piece count
            // and the converted weight, with the price per weight unit.
            tvNum.visibility = View.VISIBLE
            tvWeight.visibility = View.VISIBLE
            tvNum.text = "数量：" + NumberUtil.toStringDecimal(item.number) + "件"

            tvWeight.text = "重量：" + NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.weight)) + UnitUtils2.getWeightUnit()
            tvPrice.text = "单价：${NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(dis, item.price))}元/${UnitUtils2.getWeightUnit()}"
        }

        //图片
        val listImg = arrayListOf<UploadImageEntity>() //只用来显示信息，不用来保存信息
        // This flattens attachment_urls across every ticket and keeps ticket order. A null
        // ticket_list, or a ticket with null attachment_urls, adds nothing.
        item.ticket_list?.forEach { ticketListItemEntity ->
            ticketListItemEntity.attachment_urls?.let { listImg.addAll(it) }
        }

        // A row with no images hides the grid entirely, so a recycled view does not show another
        // item's pictures.
        if (listImg.isNotEmpty()) {
            recImage.visibility = View.VISIBLE
            // A new layout manager and a new adapter are set on every bind, because listImg
            // belongs to this item while the RecyclerView belongs to a recycled holder.
            recImage.layoutManager = GridLayoutManager(context, 4)
            val logUploadImageAdapter = SupplierLogUploadImageAdapter(listImg)
            // The nested adapter is display-only here, with no editing.
            logUploadImageAdapter.isEdit = false
            logUploadImageAdapter.setSelectMax(9 * 6)
            recImage.adapter = logUploadImageAdapter
            //点击图片查看
            logUploadImageAdapter.setOnItemClickListener { adapter, _, position ->
                if (adapter.getItem(position) != null) {
                    // The preview list is rebuilt from listImg on each tap in the same order. The
                    // tapped position can therefore serve as the starting index into selectList.
                    val selectList = arrayListOf<LocalMedia>()
                    listImg.forEach {
                        val media = LocalMedia()
                        media.path = it.url
                        selectList.add(media)
                    }
                    PictureSelector.create(activity).openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)
                }
            }
            // Returning false leaves the event unconsumed, so the nested grid keeps its own
            // handling while the row also receives it.
            recImage.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    helper.itemView.onTouchEvent(event) //触摸事件同时交给列表项处理
                    return false
                }
            })
        } else {
            recImage.visibility = View.GONE
        }
    }
}
