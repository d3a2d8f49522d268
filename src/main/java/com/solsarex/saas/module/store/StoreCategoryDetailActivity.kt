/*
 * Lets the user add a new store product category or edit an existing one, with a name, an image, a
 * display order and an on/off state. When a category entity arrives in the launch intent, the
 * screen opens in edit mode and fills its fields from that entity. With no entity it opens empty
 * in add mode. A picked image is uploaded at once, and the server filename is kept in
 * uploadImageList. Save builds a StoreCategoryReq from the current fields and that list, sends it,
 * and on success closes the screen and posts StoreCategoryChangeEvent.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import cn.solsarex.android.saas.sales.entity.event.StoreCategoryChangeEvent

import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreCategoryReq
import com.solsarex.saas.entity.StoreProductCategoryEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.UploadImageUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import java.io.File

class StoreCategoryDetailActivity : ToolbarActivity() {

    companion object {
        /**
         * Passing null for categoryDetail opens the screen in add mode. Passing an entity opens it
         * in edit mode, and onCreate reads that entity back with getSerializableExtra under the
         * same "categoryDetail" key.
         */
        fun star(context: Context, categoryDetail: StoreProductCategoryEntity? = null) {
            val intent = Intent(context, StoreCategoryDetailActivity::class.java)
            intent.putExtra("categoryDetail", categoryDetail)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the results of the uploads made on this screen. UploadImageUtils.showPermissionDialog
     * also receives this list, and save reads its last entry.
     */
    private var uploadImageList:ArrayList<UploadImageEntity> = arrayListOf()
    /**
     * Holds the media from the latest picker result, replacing any earlier selection. It is used
     * to find the upload's local preview path.
     */
    private var selectImage:ArrayList<LocalMedia> = arrayListOf()

    /**
     * Null means the category is being created. Non-null means an existing category is being
     * edited, and its category_id is sent with the save.
     */
    var categoryDetail: StoreProductCategoryEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before the rest of setup because both the toolbar title and initView branch on
        // whether this is null.
        categoryDetail = intent.getSerializableExtra("categoryDetail") as StoreProductCategoryEntity?
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_category_detail)
        initToolBarView()
        initView()
    }

    fun initToolBarView() {
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val title = layout.findViewById<TextView>(R.id.title)
        title.text = if (categoryDetail == null) "添加分类" else "编辑分类"

        val back = layout.findViewById<ImageView>(R.id.back)
        back.setImageResource(R.mipmap.ic_back_black)
        back.setOnClickListener { finish() }

        setToolbarContainer(layout, false)
    }

    fun initView() {
        findViewById<TextView>(R.id.tv_name).setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance("分类名称说明", "建议分类名称不超过5个字，以确保在主页风格模板3中正常显示。", false, cancelText = "我知道了")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
            dialog.show(supportFragmentManager, "nameDialog")
        }

        findViewById<RoundedImageView>(R.id.iv_img).setOnClickListener {
            UploadImageUtils.showPermissionDialog(this, uploadImageList, true)
        }

        findViewById<TextView>(R.id.tv_display_order).setOnClickListener {
            val dialog = CommonConfirmDialog.newInstance(
                "序号说明",
                "序号值越大，列表位置越靠前；序号相同的，按创建时间倒序。",
                false,
                cancelText = "我知道了"
            )
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
            dialog.show(supportFragmentManager, "displayOrderDialog")
        }

        // Tapping anywhere on the state row flips the switch, not only tapping the switch itself.
        findViewById<RoundLinearLayout>(R.id.ll_state).setOnClickListener {
            findViewById<Switch>(R.id.sv_state).isChecked = !findViewById<Switch>(R.id.sv_state).isChecked
        }

        // Limits the display order to at most five characters. The text is sent as a string
        // without parsing, so an empty field is sent as an empty string.
        findViewById<EditText>(R.id.et_display_order).filters = arrayOf(InputFilter.LengthFilter(5))

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            // The blank check uses the trimmed text, but save sends the name untrimmed. For
            // example, " ab " passes this check and is sent with its spaces.
            if (findViewById<EditText>(R.id.et_name).text.toString().trim().isEmpty()) {
                ToastUtils.show("分类名称不能为空")
                return@setOnClickListener
            }

            save()
        }

        if (categoryDetail != null) {
            findViewById<EditText>(R.id.et_name).setText(categoryDetail?.name)
            Glide.with(this)
                .load(categoryDetail?.image)
                .placeholder(R.mipmap.ic_store_category_default)
                .error(R.mipmap.ic_store_category_default)
                .into(findViewById<RoundedImageView>(R.id.iv_img))
            findViewById<EditText>(R.id.et_display_order).setText(categoryDetail?.display_order)
            // State "0" shows the switch as on, and any other value shows it as off. save writes
            // the reverse mapping, so an existing "0" or "1" is sent back unchanged.
            findViewById<Switch>(R.id.sv_state).isChecked = categoryDetail?.state == "0"
        }
    }

    fun save() {
        val req = StoreCategoryReq()
        categoryDetail?.let {
            // category_id is set only in edit mode. In add mode the request goes out without it.
            req.category_id = it.category_id
        }
        req.name = findViewById<EditText>(R.id.et_name).text.toString()
        if (uploadImageList.isNotEmpty()) {
            // A newly uploaded image wins over the stored one. The list is only ever appended to,
            // so the last entry is the latest image uploaded on this screen.
            req.img_url = uploadImageList.last().filename
        } else {
            // With no new upload, edit mode keeps the entity's img_url. Add mode sends no image at
            // all.
            categoryDetail?.let {
                req.img_url = it.img_url
            }
        }

        req.display_order = findViewById<EditText>(R.id.et_display_order).text.toString()
        req.state = if (findViewById<Switch>(R.id.sv_state).isChecked) "0" else "1"
        // On success the screen closes first and then posts the change event, so listeners
        // elsewhere can refresh their category lists.
        StoreService.saveCategory(req)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    finish()
                    EventBus.getDefault().post(StoreCategoryChangeEvent())
                }

                override fun showProgressDialog(): Context {
                    return this@StoreCategoryDetailActivity
                }
            })
    }

    fun uploadImageData(position: Int, imagePath: String) {
        // A path that no longer exists on disk stops the upload with a toast, and nothing is added
        // to uploadImageList.
        val image = File(imagePath)
        if (!image.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }

        // The upload goes out with the "product" argument. Only a successful, non-null response
        // adds an entry, and a failure shows a toast and leaves the current image in place.
        UploadService.storeImage(image, "product")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onFailed(e: Throwable?, errMsg: String?) {
                    ToastUtils.show("上传失败")
                }

                override fun onSucceed(t: Map<String,String>?) {
                    t?.let {
                        val entity = UploadImageEntity()
                        // path and url both take the server's "url" value. filename falls back to
                        // an empty string if the response has none, and save would then send that
                        // empty string as img_url.
                        entity.path = it["url"]
                        entity.url = it["url"]
                        entity.localPath =
                            UploadImageUtils.getImagePrimaryPath(selectImage, position)
                        entity.filename = it["filename"] ?: ""
                        uploadImageList.add(entity)

                        // The preview is loaded from the local file rather than from the uploaded
                        // URL.
                        Glide.with(this@StoreCategoryDetailActivity)
                            .load(entity.localPath)
                            .into(findViewById<RoundedImageView>(R.id.iv_img))
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 188 is handled here. From its result, only the first selected item is
        // uploaded, so one new picker result replaces the whole earlier selection.
        if (requestCode == 188) {
            val list = PictureSelector.obtainSelectorList(data)
            if (list.isNotEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0, UploadImageUtils.getImagePath(selectImage, 0))
            }
        }
    }
}
