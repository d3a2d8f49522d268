/*
 * Shows a three-column grid of image paths passed in the imgList extra and opens a full-screen
 * preview when one is tapped. start delivers the list as a Serializable ArrayList<String>, and it
 * feeds CarServiceLoadImageAdapter. On each tap the list is turned into LocalMedia items for
 * PictureSelector's preview, which opens at the tapped position.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CarServiceLoadImageAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_car_service_load_image.*

class CarServiceLoadImageActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_service_load_image)
        initView()
    }

    private fun initView() {
        setToolbarTitle("装卸照片")

        // This is null when the extra is absent. In that case the click handler builds an empty
        // preview list, and the position check blocks the preview.
        val imgList = intent.getSerializableExtra("imgList") as ArrayList<String>?

        recycler_view.layoutManager = GridLayoutManager(this, 3)
        // Adds 16dp spacing across the three grid columns.
        recycler_view.addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(16f), false))

        var adapter = CarServiceLoadImageAdapter(imgList)
        recycler_view.adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val selectItem = adapter.getItem(position)
                if (null != selectItem) {
                    // The preview list is rebuilt from imgList on every tap: one LocalMedia per
                    // path, with only its path set.
                    var imageList = arrayListOf<LocalMedia>()

                    imgList?.forEach {
                        var item = LocalMedia()
                        item.path = it
                        imageList.add(item)
                    }

                    // Skips the preview if the tapped position lies past the rebuilt list. For
                    // example, tapping index 2 of three paths opens the preview on the third
                    // image.
                    if (position < imageList.size) {
                        PictureSelector.create(this@CarServiceLoadImageActivity)
                                .openPreview()
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .startActivityPreview(position, false, imageList)
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Puts the path list into the intent as the Serializable extra imgList, which initView
         * reads back.
         */
        fun start(context: Activity?, imgList: ArrayList<String>) {
            val starter = Intent(context, CarServiceLoadImageActivity::class.java)
                    .putExtra("imgList", imgList)
            context?.startActivity(starter)
        }
    }
}
