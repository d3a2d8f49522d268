/*
 * Binds a repair history entry and supports the library's load-more module. It builds an address
 * from the non-empty parts, sets the time and content, and shows the repairer name only for state
 * "2". The call and change controls show only for progress "1" or "2". progress then selects the
 * status text, colour and the labels and visibility of the two action buttons. Photos appear in a
 * nested three-column grid that opens a full preview on tap, and grid touches are also passed to
 * the row.
 */
package com.solsarex.saas.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.solsarex.saas.R
import com.solsarex.saas.entity.RepairHistoryEntity
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * activity is used for the grid layout manager and as the context that starts the image preview.
 */
class RepairHistoryAdapter(var activity: Activity,data: MutableList<RepairHistoryEntity>) :
    BaseQuickAdapter<RepairHistoryEntity, BaseViewHolder>(R.layout.item_repair_history, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: RepairHistoryEntity) {
        // Empty parts are skipped, e.g. areaName "A", no propertyName and address "B" give "A B".
        var address = StringBuilder()
        if (!TextUtils.isEmpty(item.areaName)) {
            address.append(item.areaName).append(" ")
        }
        if (!TextUtils.isEmpty(item.propertyName)) {
            address.append(item.propertyName).append(" ")
        }
        if (!TextUtils.isEmpty(item.address)) {
            address.append(item.address)
        }
        // setVisible hides the repairer name as INVISIBLE, keeping its space. It depends on state,
        // while every other control depends on progress.
        helper.setText(R.id.tv_create_time, item.createTime)
            .setText(R.id.tv_content, item.repairContent)
            .setText(R.id.tv_address, address.toString())
            .setVisible(R.id.tv_repair_name, item.state == "2")
            .setText(R.id.tv_repair_name, "维修人：" + item.repairName)
            .setGone(R.id.iv_call_phone, item.progress != "1" && item.progress != "2")
            .setGone(R.id.tv_change, item.progress != "1" && item.progress != "2")

        var tvStatus = helper.getView<TextView>(R.id.tv_status)
        var tvEmpty = helper.getView<View>(R.id.tv_empty)
        var rvImage = helper.getView<RecyclerView>(R.id.rv_image)
        var btn_first = helper.getView<RoundTextView>(R.id.btn_first)
        var btn_second = helper.getView<RoundTextView>(R.id.btn_second)
        // Values other than "1" to "4" change none of these views, so they keep what the holder
        // showed on its previous bind.
        when (item.progress) {
            "1" -> { //处理中
                tvStatus.text = "待完成"
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A))
                // Cancel and edit are offered only while repairName is null or empty.
                if (item.repairName.isNullOrEmpty()) {
                    btn_first.visibility = View.VISIBLE
                    btn_second.visibility = View.VISIBLE
                    btn_first.text = "取消订单"
                    btn_second.text = "编辑"
                } else {
                    btn_first.visibility = View.GONE
                    btn_second.visibility = View.GONE
                }
            }
            "2" -> { //完成
                tvStatus.text = "已完成"
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
                // evaluate "2" shows "查看评价" on the first button; any other value shows "去评价" on
                // the second.
                if (item.evaluate == "2") {
                    btn_first.visibility = View.VISIBLE
                    btn_second.visibility = View.GONE
                    btn_first.text = "查看评价"
                } else {
                    btn_first.visibility = View.GONE
                    btn_second.visibility = View.VISIBLE
                    btn_second.text = "去评价"
                }
            }
            "3" -> {
                tvStatus.text = "无法完成"
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
                btn_first.visibility = View.GONE
                btn_second.visibility = View.GONE
            }
            "4" -> { //已取消
                tvStatus.text = "已取消"
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_6b7280))
                btn_first.visibility = View.GONE
                btn_second.visibility = View.GONE
            }
        }

        // A null or empty photo list shows the empty placeholder instead of the grid.
        if (item.repairUrlArray.isNullOrEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            rvImage.visibility = View.GONE
        } else {
            tvEmpty.visibility = View.GONE
            rvImage.visibility = View.VISIBLE

            // A new adapter and grid manager are made on every bind, so a recycled holder never
            // shows another item's photos.
            val adapter = SupplierLogUploadImageAdapter(item.repairUrlArray)
            rvImage.layoutManager = GridLayoutManager(activity, 3)
            rvImage.adapter = adapter
            adapter.isEdit = false
            // The tapped position indexes the same repairUrlArray that builds selectList, so
            // tapping the third photo (position 2) opens the preview at the third image.
            adapter.setOnItemClickListener { adapter, view, position ->
                val imageData = adapter.getItem(position)
                if (imageData != null) {
                    val selectList = ArrayList<LocalMedia>()
                    item.repairUrlArray?.let {
                        for (data in it) {
                            val mLocalMedia = LocalMedia()
                            // Only the url is copied into each preview entry.
                            mLocalMedia.path = data.url
                            selectList.add(mLocalMedia)
                        }
                    }
                    //调用预览图片
                    PictureSelector.create(activity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)
                }
            }

            //RecyclerView和父控件都有点击事件，需要拿到父控件onTouchEvent调用，不主动销毁触摸事件
            rvImage.setOnTouchListener { v, event ->
                helper.itemView.onTouchEvent(event)
                // Returning false leaves the event unconsumed, so the grid still handles its own
                // item taps after the row has seen the event.
                false
            }
        }
    }

}
