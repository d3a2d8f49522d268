/*
 * Lets a user rate a repair with a star bar, text and photos, or shows a saved evaluation
 * read-only, depending on the isEdit extra. The companion start launches it for a result, initView
 * reads the extras and wires the views, then onCreate loads either the repairer's overall score
 * (edit) or the saved comment (view). Adding photos requests permissions, the consumer opens the
 * picker under code 188, and onActivityResult uploads the picks one by one into uploadImageList.
 * Submit turns the rating, text and that list into save params and, on success, returns RESULT_OK
 * and opens the success screen.
 */
package com.solsarex.saas.module.property_repair

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.willy.ratingbar.ScaleRatingBar
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.RepairEvaluationEntity
import com.solsarex.saas.entity.RepairEvaluationSaveParams
import com.solsarex.saas.entity.RepairScoreEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.File

class RepairEvaluationActivity : ToolbarActivity() {

    companion object {
        fun start(context: Activity?, detailId: String?, repairerId: String?,repairName: String?, marketId: String?, isEdit: Boolean) {
            Intent(context, RepairEvaluationActivity::class.java).also {
                it.putExtra("detailId", detailId)
                it.putExtra("repairerId", repairerId)
                it.putExtra("repairName", repairName)
                it.putExtra("marketId", marketId)
                it.putExtra("isEdit", isEdit)
                // Uses request code 12; when context is null the intent is built but nothing is
                // started.
                context?.startActivityForResult(it, 12)
            }
        }
    }

    /**
     * Sent as repair_id when saving and also used as the key when loading a saved comment.
     */
    private var detailId: String? = null
    private var isEdit: Boolean = false
    private var marketId: String? = null
    private var uploadImageAdapter: SupplierLogUploadImageAdapter? = null
    /**
     * Backs the adapter's grid: uploaded images in edit mode, server images in view mode; its size
     * also limits how many more images may be picked.
     */
    private var uploadImageList: ArrayList<UploadImageEntity> = arrayListOf()
    /**
     * Current picker batch; the positions passed to uploadImageData and getImagePath index into
     * this list.
     */
    private var selectImage: ArrayList<LocalMedia> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_evaluation)
        // Has to run before the isEdit check, because isEdit stays at its default false until
        // initView reads the extra.
        initView()
        if (isEdit) {
            setToolbarTitle("服务评价")
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            getRepairerScore()
        } else {
            setToolbarTitle("评价详情")
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            // In view mode the bar only displays the stored score, so input on it is switched off.
            findViewById<ScaleRatingBar>(R.id.simple_rating_bar).also {
                it.isEnabled = false
                it.isClickable = false
                it.isScrollable = false
            }
            findViewById<EditText>(R.id.et_content).also {
                it.isEnabled = false
                it.hint = null
            }
            getRepairComment()
        }
    }

    private fun initView() {
        detailId = intent.getStringExtra("detailId")
        marketId = intent.getStringExtra("marketId")
        isEdit = intent.getBooleanExtra("isEdit", false)
        SpanUtil.setTextSizeSpanTwo(this, findViewById<TextView>(R.id.tv_repair_user), "维修人：${intent.getStringExtra("repairName")}", "：", 16f)
        findViewById<ScaleRatingBar>(R.id.simple_rating_bar).also {
            it.setOnRatingChangeListener { _, rating, _ ->
                if (rating >= 1) {
                    findViewById<TextView>(R.id.tv_rating_desc).visibility = View.VISIBLE
                    // Maps 1 to 5 onto labels, e.g. 4 gives "满意"; any other value shows empty
                    // text.
                    findViewById<TextView>(R.id.tv_rating_desc).text = when (NumberUtils.toInt(rating)) {
                        1 -> "非常差"
                        2 -> "差"
                        3 -> "一般"
                        4 -> "满意"
                        5 -> "非常满意"
                        else -> ""
                    }
                } else {
                    findViewById<TextView>(R.id.tv_rating_desc).visibility = View.GONE
                }
            }
        }
        // The adapter gets the same list instance, so mutating uploadImageList and calling
        // notifyDataSetChanged refreshes the grid.
        uploadImageAdapter = SupplierLogUploadImageAdapter(uploadImageList).also {
            it.isNewStyle = true
            it.isEdit = isEdit
        }
        findViewById<RecyclerView>(R.id.rcy_image).also {
            it.layoutManager = GridLayoutManager(this, 3)
            it.setAdapter(uploadImageAdapter)
        }
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_add_image, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_add_image) {
                judgePermission()
            } else if (view.id == R.id.iv_delete) {
                // Removes the entry only from uploadImageList, so it is left out of the saved
                // comment_urls; selectImage is not touched.
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                // Rebuilds the whole list as LocalMedia so the tapped position lines up with the
                // same index in the preview.
                val mediaList = ArrayList<LocalMedia>()
                for (entity in uploadImageList) {
                    val media = LocalMedia()
                    media.path = entity.path
                    mediaList.add(media)
                }
                PictureSelector.create(this@RepairEvaluationActivity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, mediaList)
            }
        }
        findViewById<RoundTextView>(R.id.tv_submit).setOnClickListener {
            // The bar's float goes through a string into a double; zero stops the submit with a
            // toast.
            val rating = NumberUtils.toDouble(findViewById<ScaleRatingBar>(R.id.simple_rating_bar).rating.toString())
            if (rating <= 0) {
                ToastUtil.show("请选择服务满意度")
                return@setOnClickListener
            }
            save()
        }
    }

    /**
     * 获取维修人的综合评分
     */
    private fun getRepairerScore() {
        // repairerId is read straight from the intent here rather than kept in a field.
        MarketService.getRepairerScore(intent.getStringExtra("repairerId"), marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<RepairScoreEntity>() {
                    // Hands this activity to HttpObserver as the Context it asks for.
                    override fun showProgressDialog(): Context {
                        return this@RepairEvaluationActivity
                    }

                    override fun onSucceed(t: RepairScoreEntity?) {
                        t?.let {
                            findViewById<TextView>(R.id.tv_repair_total_rating).text = "综合评分：${it.score}分"
                        }
                    }

                })
    }

    /**
     * 获取维修评价
     */
    private fun getRepairComment() {
        MarketService.getRepairComment(detailId, marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<RepairEvaluationEntity>() {
                    override fun showProgressDialog(): Context {
                        return this@RepairEvaluationActivity
                    }

                    override fun onSucceed(t: RepairEvaluationEntity?) {
                        t?.let {
                            // A null score falls back to 5 stars.
                            findViewById<ScaleRatingBar>(R.id.simple_rating_bar).rating = it.score?.toFloat() ?: 5f
                            findViewById<TextView>(R.id.tv_repair_total_rating).text = "综合评分：${it.repairerScore}分"
                            if (it.comment.isNullOrEmpty()) {
                                findViewById<EditText>(R.id.et_content).visibility = View.GONE
                            } else {
                                findViewById<EditText>(R.id.et_content).visibility = View.VISIBLE
                                findViewById<EditText>(R.id.et_content).setText(it.comment)
                            }
                            // Cleared first so a reload replaces the images instead of appending
                            // duplicates.
                            uploadImageList.clear()
                            if (it.commentUrlArr.isNullOrEmpty()) {
                                findViewById<RecyclerView>(R.id.rcy_image).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.rcy_image).visibility = View.VISIBLE
                                it.commentUrlArr?.forEach { item ->
                                    item.localPath = null
                                    item.path = item.url
                                    uploadImageList.add(item)
                                }
                                uploadImageAdapter?.notifyDataSetChanged()
                            }
                            findViewById<TextView>(R.id.tv_time).text = it.createTime
                        }
                    }
                })
    }

    /**
     * 获取用于上传的图片路径，可以是裁剪、压缩或原图
     */
    private fun getImagePath(position: Int): String {
        // Compressed output wins whenever it exists, the crop is used only when cut and not
        // compressed, otherwise the original; e.g. isCut true and isCompressed true returns
        // compressPath.
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            //裁剪过
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed && !selectImage[position].isCut) {
            //压缩过
            selectImage[position].compressPath
        } else if (selectImage[position].isCut && selectImage[position].isCompressed) {
            //裁剪过也压缩过,以最终压缩过图片为准
            selectImage[position].compressPath
        } else {
            //原图
            selectImage[position].path
        }
    }

    /**
     * 获取原图路径
     */
    private fun getImagePrimaryPath(position: Int): String {
        // The original path is stored as localPath even when a cropped or compressed file was the
        // one uploaded.
        return selectImage[position].path
    }

    private fun uploadImageData(position: Int) {
        val file = File(getImagePath(position))
        // A missing file stops the chain here, so later images in the batch are not uploaded.
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    private fun uploadImageData(position: Int, file: File) {
        // The "expendOrder" string is passed to the upload service as given.
        UploadService.image(file, "expendOrder")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onSucceed(t: Map<String, String>?) {
                        ToastUtils.showShort("上传成功")
                        t?.let {
                            val uploadImageEntity = UploadImageEntity()
                            // Both path and url take the returned url; only url and filename are
                            // later sent with the save.
                            uploadImageEntity.path = it["url"]
                            uploadImageEntity.url = it["url"]
                            uploadImageEntity.localPath = getImagePrimaryPath(position)
                            uploadImageEntity.filename = it["filename"] ?: ""
                            uploadImageList.add(uploadImageEntity)
                            uploadImageAdapter?.notifyDataSetChanged()
                            // Chains the uploads in order: with three picks, index 0 success
                            // starts 1, 1 starts 2, and 2 stops because size 3 is not greater than
                            // 3.
                            if (selectImage.size > position + 1) {
                                uploadImageData(position + 1)
                            }
                        }
                    }

                    override fun onFailed(e: Throwable, errMsg: String) {
                        ToastUtils.showShort("上传失败")
                        // The guard reduces to position being a valid index; the failed entry is
                        // dropped and no next upload is started, so the rest of the batch stays
                        // unsent.
                        if (selectImage.isNotEmpty() && selectImage.size > 0 && selectImage.size - 1 >= position) {
                            selectImage.removeAt(position)
                        }
                    }

                    override fun onBefore() {
                        super.onBefore()
                        ToastUtils.showShort("正在上传...")
                    }
                })
    }

    private fun judgePermission() {
        // The block only runs when activity is non-null.
        activity?.let {
            // Allows three images in total, e.g. two already in the list leaves maxSelectNum at 1.
            var maxSelectNum = 3
            if (!uploadImageList.isNullOrEmpty() && uploadImageList.size > 0) {
                maxSelectNum -= uploadImageList.size
            }
            RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(RepairEvaluationPermissionConsumer(maxSelectNum, this))

        }
    }

    private fun buildParams(): RepairEvaluationSaveParams {
        val params = RepairEvaluationSaveParams()
        params.zsy_market_id = marketId
        params.repair_id = detailId
        // Score is the bar value turned into a string via NumberUtils.toStringDecimal.
        params.score = NumberUtils.toStringDecimal(findViewById<ScaleRatingBar>(R.id.simple_rating_bar).rating.toString())
        params.comment = findViewById<EditText>(R.id.et_content).text.toString()
        val commentUrls: MutableList<UploadImageParams> = arrayListOf()
        // Only filename and url of each uploaded image are sent.
        uploadImageList.forEach {
            val uploadImageParams = UploadImageParams()
            uploadImageParams.filename = it.filename
            uploadImageParams.url = it.url
            commentUrls.add(uploadImageParams)
        }
        params.comment_urls = commentUrls
        return params
    }

    private fun save() {
        MarketService.repairCommentSave(buildParams())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context {
                        return this@RepairEvaluationActivity
                    }

                    override fun onSucceed(t: Any?) {
                        // Set before finish so the launcher waiting on request code 12 receives
                        // RESULT_OK.
                        setResult(RESULT_OK)
                        RepairEvaluationSuccessActivity.start(this@RepairEvaluationActivity)
                        finish()
                    }

                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188：图片选择器的请求码
        if (requestCode == 188 && resultCode == RESULT_OK) {
            // Only results from the picker's code 188 are handled; a new batch replaces
            // selectImage and uploading starts at index 0.
            val list = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            // An empty selection leaves selectImage and the grid unchanged.
            if (list.isNotEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0)
            }
        }
    }
}
