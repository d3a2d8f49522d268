/*
 * Displays a grid of expense photos handed in by another screen, and opens a full-screen preview
 * when one is tapped. start packs the list into the intent under "photoList". initView reads the
 * list back, rebuilds it into uploadImageList and gives that list to UploadImageCommonAdapter in a
 * four-column grid. On a tap, every entry with a non-empty path becomes a LocalMedia, and the
 * resulting list goes to PictureSelector at the tapped position.
 */
package com.solsarex.saas.module.car_service.carNew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.UploadImageEntity

class CarServiceEvidenceActivity : ToolbarActivity() {

    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    /**
     * Backing list for the grid; it is passed to the adapter and also read by the click handler to
     * build the preview list.
     */
    private var uploadImageList = ArrayList<UploadImageEntity>()

    companion object {
        // The list travels as a Serializable extra, so the key used here must match the one read
        // back in initView.
        fun start(context: Activity?, photoList: ArrayList<UploadImageEntity>?) {
            val intent = Intent(context, CarServiceEvidenceActivity::class.java)
            intent.putExtra("photoList", photoList)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_service_evidence)
        initView()
    }

    private fun initView() {
        setToolbarTitle("费用凭证")
        val photoList: ArrayList<UploadImageEntity>? =
            intent.getSerializableExtra("photoList") as ArrayList<UploadImageEntity>?

        uploadImageList!!.clear()
        // A null extra leaves the grid empty. Only url is copied into new entities, as both
        // url and path, so other fields of the incoming items are not carried over.
        if (photoList != null) {
            for (i in photoList.indices) {
                val netMedia = UploadImageEntity()
                netMedia.url = photoList[i].url
                netMedia.path = photoList[i].url
                uploadImageList!!.add(netMedia)
            }
        }

        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        // Four columns per row, so six photos lay out as one row of four and one row of two.
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter

        uploadImageAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Rebuilt on every tap from the current list, skipping entries whose path is null
                // or empty.
                val selectList = ArrayList<LocalMedia>()
                for (i in uploadImageList!!.indices) {
                    if (!uploadImageList!![i].path.isNullOrEmpty()) {
                        val localMedia = LocalMedia()
                        localMedia.path = uploadImageList!![i].path
                        selectList.add(localMedia)
                    }
                }
                // Preview opens only if the tapped position lies inside the filtered list: with
                // three entries and one empty path, selectList holds two items and tapping
                // position 2 does nothing.
                if (position < selectList.size) {
                    PictureSelector.create((this@CarServiceEvidenceActivity as AppCompatActivity?)!!)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)
                }
            }
        })
    }
}
