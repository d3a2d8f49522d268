/*
 * Binds product rows for an entry appointment. Each row shows the name, an optional type tag, the
 * quantity and the pack type, either inline or in a separate detail block as isDetailShow decides.
 * Each row also builds a four-column grid from up to four certificate image URLs. Tapping an image
 * opens PictureSelector's preview through the Glide engine, starting at the tapped image. The
 * preview is launched from the Activity given to the constructor.
 */
package com.solsarex.saas.adapter

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.solsarex.saas.R
import com.solsarex.saas.entity.ProductCatInfo
import com.solsarex.saas.view.roundview.RoundLinearLayout

import java.util.ArrayList

/**商品类型适配器*/
class EntryAppointmentProductAdapter( var activity: Activity, data: MutableList<ProductCatInfo>?) :
    BaseQuickAdapter<ProductCatInfo, BaseViewHolder>(
        R.layout.item_product_cat,
        data
    ) {
    /**
     * Applies to every row: true moves number and pack type into the detail block and hides the
     * divider and the delete icon. Set it before the rows are bound or refreshed.
     */
    var isDetailShow = false
    override fun convert(holder: BaseViewHolder, item: ProductCatInfo) {

        // A null packages or unit contributes nothing. When both are null the result is empty, and
        // the quantity lines are hidden.
        val numberText = StringBuilder().append(item.packages
                ?: "").append(item.unit ?: "").toString()
        val llProductTips: RoundLinearLayout = holder.getView(R.id.ll_product_tips)
        val tvNumber: TextView = holder.getView(R.id.tv_number)
        val tvPackType: TextView = holder.getView(R.id.tv_pack_type)

        val llDetailShow: LinearLayout = holder.getView(R.id.ll_detail_show)
        val tvNumberDetail: TextView = holder.getView(R.id.tv_number_detail)
        val tvPackTypeDetail: TextView = holder.getView(R.id.tv_pack_type_detail)

        // With isDetailShow set, every row hides its divider and remove icon.
        holder.setText(R.id.tv_name, item.productName).setGone(R.id.tv_type, item.tName.isNullOrEmpty())
            .setText(R.id.tv_type, item.tName).setGone(R.id.divider,isDetailShow).setGone(R.id.iv_remove, isDetailShow)

        if (isDetailShow) {
            // The detail block shows when either value exists. For example, an empty quantity with
            // a pack type set keeps the block but hides only tvNumberDetail.
            val show = !numberText.isNullOrEmpty() || !item.packTypeName.isNullOrEmpty()
            llDetailShow.visibility = if (show) View.VISIBLE else View.GONE
            tvNumber.visibility = View.GONE
            tvPackType.visibility = View.GONE

            tvNumberDetail.visibility = if (numberText.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvPackTypeDetail.visibility = if (item.packTypeName.isNullOrEmpty()) View.GONE else View.VISIBLE

            tvNumberDetail.text = "数量：$numberText"
            tvPackTypeDetail.text = "包装类型：${item.packTypeName}"


        } else {
            // The inline mode always collapses the detail block, so a holder reused after detail
            // mode does not show both layouts.
            llDetailShow.visibility = View.GONE
            tvNumber.visibility = if (numberText.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvPackType.visibility = if (item.packTypeName.isNullOrEmpty()) View.GONE else View.VISIBLE

            tvNumber.text = "数量：$numberText"
            tvPackType.text = "包装类型：${item.packTypeName}"

        }

        val rvImg: RecyclerView = holder.getView(R.id.rv_img)

        // URLs are added in a fixed order: quarantine, customs, nucleic acid, then disinfecting.
        // Null or empty URLs are skipped, so a grid position is an index into this list and not a
        // fixed certificate slot.
        val imgList = ArrayList<String>()
        if (!item.quarantine_certificate?.url.isNullOrEmpty()) {
            // The !! relies on the check above having found the same URL non-empty.
            imgList.add(item.quarantine_certificate?.url!!)
        }
        if (!item.customs_declaration?.url.isNullOrEmpty()) {
            imgList.add(item.customs_declaration?.url!!)
        }
        if (!item.nucleic_acid_proof_thing?.url.isNullOrEmpty()) {
            imgList.add(item.nucleic_acid_proof_thing?.url!!)
        }
        if (!item.disinfecting_certificate?.url.isNullOrEmpty()) {
            imgList.add(item.disinfecting_certificate?.url!!)
        }
        if (imgList.size > 0) {
            rvImg.visibility = View.VISIBLE
            // A fresh layout manager and ProductImgAdapter are created on every bind, so the grid
            // always reflects the row now bound.
            rvImg.layoutManager = GridLayoutManager(context, 4)
            val adapter = ProductImgAdapter(imgList)
            rvImg.adapter = adapter
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val itm = adapter.getItem(position)
                    // Each URL becomes one LocalMedia, with path, compressPath and cutPath all set
                    // to that URL. The full list is passed together with the tapped position.
                    if (itm != null) {
                        val localMediaList = ArrayList<LocalMedia>()
                        imgList.forEach { value ->
                            val media = LocalMedia()
                            media.path = value
                            media.compressPath = value
                            media.cutPath = value
                            localMediaList.add(media)
                        }
                        PictureSelector.create(activity).openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(
                                position, false, localMediaList
                            )
                    }

                }

            })

          // The listener is replaced on every bind and captures this holder, so touches are
          // forwarded to the row currently shown.
          rvImg.setOnTouchListener(object : View.OnTouchListener {
              override fun onTouch(view: View, event: MotionEvent): Boolean {
                  //触摸事件同时交给条目本身处理
                  holder.itemView.onTouchEvent(event)
                  //子级点击事件生效
                  return false
              }
          })
        } else {
            // The grid is only hidden. Its previous adapter stays attached but out of view.
            rvImg.visibility = View.GONE
        }
    }



}
