/*
 * Binds each repair-progress record into a vertical timeline row that shows the progress text, the
 * time and operator, and an optional block with a repair description and photos. The photos go
 * into a nested three-column grid. Tapping one opens a full-screen preview of all that row's
 * photos through the hosting activity. The row position alone decides the timeline marker and
 * whether the connector line is drawn.
 */
package com.solsarex.saas.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.solsarex.saas.R
import com.solsarex.saas.entity.RepairProgressVos
import com.solsarex.saas.entity.UploadImageEntity

class RepairProgressAdapter(
    data: MutableList<RepairProgressVos>?,
    var activity: Activity
) : BaseQuickAdapter<RepairProgressVos, BaseViewHolder>(R.layout.item_vehicle_trends, data) {

    override fun convert(holder: BaseViewHolder, item: RepairProgressVos) {
        val ivStatusFlag = holder.getView<ImageView>(R.id.iv_status_flag)
        // The connector line below a row is hidden only for the last position (data.size - 1), so
        // the timeline ends at the final entry.
        holder.setText(R.id.tv_progress_desc, item.progressContent)
            .setText(R.id.tv_state_time, item.createTime + " " + item.operator)
            .setGone(R.id.v_line, holder.layoutPosition == data.size - 1)

        val llDesc = holder.getView<View>(R.id.ll_desc)
        val tvRepairDesc = holder.getView<TextView>(R.id.tv_repair_desc)
        val rvImgList = holder.getView<RecyclerView>(R.id.rv_img_list)
        // The whole description block is hidden only when both the text and the photo URL list are
        // null or empty. Otherwise each part is shown or hidden on its own.
        if (item.repairDesc.isNullOrEmpty() && item.repairDescUrlArray.isNullOrEmpty()) {
            llDesc.visibility = View.GONE
        } else {
            llDesc.visibility = View.VISIBLE
            tvRepairDesc.visibility = if (item.repairDesc.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The label prefix is applied even when the text view is gone, which only happens when
            // the description is empty.
            tvRepairDesc.text = "维修情况描述：" + item.repairDesc
            if (item.repairDescUrlArray.isNullOrEmpty()) {
                rvImgList.visibility = View.GONE
            } else {
                rvImgList.visibility = View.VISIBLE
                // Each URL is wrapped in an upload entity so the shared image adapter can display
                // it read-only, since isEdit is false.
                val imgList = mutableListOf<UploadImageEntity>()
                item.repairDescUrlArray?.forEach {
                    imgList.add(UploadImageEntity().apply { url = it })
                }
                // A fresh layout manager and adapter are attached on every bind, so a recycled row
                // never keeps the previous record's images.
                val layoutManager = GridLayoutManager(context, 3)
                rvImgList.layoutManager = layoutManager
                val adapter = SupplierLogUploadImageAdapter(imgList)
                rvImgList.adapter = adapter
                adapter.isEdit = false
                // The preview receives every image in the row, not just the tapped one, and the
                // tapped position becomes the starting page. For example, tapping the third of
                // five photos opens the preview at index 2 with all five available.
                adapter.setOnItemClickListener { adapter, _, position ->
                    if (adapter.getItem(position) != null) {
                        val mediaList = arrayListOf<LocalMedia>()
                        imgList.forEach {
                            mediaList.add(LocalMedia().apply {
                                setPath(it.url)
                            })
                        }
                        PictureSelector.create(activity)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, mediaList)
                    }
                }
            }
        }

        // Only the top row (position 0) gets the highlighted flag, marking the newest progress
        // entry; every other row uses the unselected flag.
        if (holder.layoutPosition == 0) {
            ivStatusFlag.setImageResource(R.mipmap.ic_progress_select_new_flag)
        } else {
            ivStatusFlag.setImageResource(R.mipmap.ic_progress_un_select_new_flag)
        }
    }

}
