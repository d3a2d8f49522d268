/*
 * Runs the screen that creates or edits a store profile: name, contact person, phone, introduction
 * and a cover image. onCreate reads the isEdit extra, and both initView and onLoad depend on it.
 * In edit mode onLoad fetches the current detail, fills the fields and keeps the result in
 * storeDetail, which save later reads for the id, image filename and homepage style. A picked
 * image comes back through onActivityResult and is uploaded by uploadImageData, which adds each
 * successful upload to uploadImageList. save sends the latest upload, then finishes the screen and
 * posts StoreDetailChangeEvent.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.solsarex.android.saas.sales.entity.event.StoreDetailChangeEvent
import cn.solsarex.android.saas.sales.ui.view.dialog.StoreCreateSucceedDialog
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreDetailReq
import com.solsarex.saas.entity.StoreDetailResult
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.LengthInputFilter
import com.solsarex.saas.util.UploadImageUtils
import com.solsarex.saas.view.SimpleTextWatcher
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_store_create.*
import java.io.File

class StoreDetailActivity : ToolbarActivity() {
    /**
     * Holds the detail loaded by onLoad and stays null until that request succeeds; in create mode
     * it is never set, so save's edit-only reads of it do not apply.
     */
    var storeDetail: StoreDetailResult? = null
    var isEdit = false
    /**
     * Each successful upload is appended and the list is never cleared, but save uses only the
     * last entry.
     */
    private var uploadImageList = arrayListOf<UploadImageEntity>()
    /**
     * Replaced as a whole on each non-empty pick; uploadImageData's position indexes into this
     * list to find the local preview path.
     */
    private var selectImage: ArrayList<LocalMedia> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before anything else in onCreate so that the toolbar title, the confirm text and
        // the onLoad call all see the mode.
        isEdit = intent.getBooleanExtra("isEdit", false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_create)
        initView()
        // Only edit mode fetches existing data; create mode starts with empty fields.
        if (isEdit) onLoad()
    }

    fun initToolBarView() {
        val toolView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val tvTitle = toolView.findViewById<TextView>(R.id.tv_title_layoutToolBarCommon)
        tvTitle.text = if (!isEdit) "创建店铺" else "店铺信息"
        val ivLeft = toolView.findViewById<ImageView>(R.id.iv_left_layoutToolBarCommon)
        ivLeft.setImageResource(R.mipmap.ic_back_black)
        ivLeft.setOnClickListener { finish() }
        setToolbarContainer(toolView, false)
    }

    fun initView() {
        initToolBarView()
        iv_avatar_storeDetailActivity.setOnClickListener {
            UploadImageUtils.showPermissionDialog(this as RxAppCompatActivity, uploadImageList, true)//打开相册
        }
        // The name allows at most 20 characters, while contacts and phone only strip emoji.
        et_store_name_storeDetailActivity.filters = arrayOf(EmojiInputFilter(), LengthInputFilter(20))
        et_contacts_storeDetailActivity.filters = arrayOf(EmojiInputFilter())
        et_phone_storeDetailActivity.filters = arrayOf(EmojiInputFilter())
        // maxForIntroduce is declared at the bottom of the class, but property initializers run at
        // construction, so it is already 100 here.
        et_introduce_storeDetailActivity.filters = arrayOf(EmojiInputFilter(), LengthInputFilter(maxForIntroduce))
        et_introduce_storeDetailActivity.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                val tvCounter = findViewById<TextView>(R.id.tv_counter_storeDetailActivity)
                // Shows the current length over the limit, for example 37 typed characters gives
                // "37/100".
                tvCounter.text = "${s?.length}/$maxForIntroduce"
            }
        })
        if (isEdit)
            tv_confirm_storeDetailActivity.text = "保存"
        else
            tv_confirm_storeDetailActivity.text = "立即创建"

        tv_confirm_storeDetailActivity.setOnClickListener(View.OnClickListener {
            // Only the name is required; an empty name shows a toast and returns before any
            // request is built.
            if (et_store_name_storeDetailActivity.text.toString().isEmpty()) {
                ToastUtils.show("请输入店铺名称")
                return@OnClickListener
            }
            save()
        })
    }

    fun onLoad() {
        StoreService.getStoreDetail().compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<StoreDetailResult>() {
                    override fun onSucceed(data: StoreDetailResult?) {
                        // A null body leaves every field as it was.
                        data?.let {
                            storeDetail = it
                            // The default store icon is shown while loading and whenever the image
                            // or its url is missing.
                            Glide.with(activity).load(it.img?.url)
                                    .placeholder(R.mipmap.ic_store_default)
                                    .error(R.mipmap.ic_store_default)
                                    .into(iv_avatar_storeDetailActivity)
                            et_store_name_storeDetailActivity.setText(it.name)
                            et_contacts_storeDetailActivity.setText(it.person)
                            et_phone_storeDetailActivity.setText(it.phone)
                            et_introduce_storeDetailActivity.setText(it.descript)
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@StoreDetailActivity
                    }
                })
    }

    fun save() {
        val req = StoreDetailReq()
        // Only edit mode sends an id; create mode leaves it unset.
        if (isEdit) req.id = storeDetail?.id
        // The latest successful upload is sent. In edit mode without a new upload, the existing
        // filename is sent again so the saved image is kept.
        if (uploadImageList.isNotEmpty()) {
            req.title_img = uploadImageList.last().filename
        } else if (isEdit) {
            req.title_img = storeDetail?.img?.filename
        }
        req.name = et_store_name_storeDetailActivity.text.toString()
        // Optional fields are sent only when they are non-blank after trimming, but the untrimmed
        // text is what gets sent, so "  Li " goes out as "  Li ".
        if (et_contacts_storeDetailActivity.text.toString().trim().isNotEmpty()) {
            req.person = et_contacts_storeDetailActivity.text.toString()
        }
        if (et_phone_storeDetailActivity.text.toString().trim().isNotEmpty()) {
            req.phone = et_phone_storeDetailActivity.text.toString()
        }
        if (et_introduce_storeDetailActivity.text.toString().trim().isNotEmpty()) {
            req.descript = et_introduce_storeDetailActivity.text.toString()
        }
        if (isEdit)
            // Sends back the loaded homepage style so that saving the form does not change it.
            req.homepage_style = storeDetail?.homepage_style
        StoreService.saveStore(req)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(data: Any?) {
                        // Both branches finish; only create mode shows the success toast first.
                        if (!isEdit) {
                            ToastUtils.setLogoToast("店铺创建成功", R.mipmap.ic_toast_ok, 0)
                            finish()
                        } else {
                            finish()
                        }
                        // Runs after finish(), which only schedules the close, so the event is
                        // still posted.
                        EventBus.getDefault().post(StoreDetailChangeEvent())
                    }
                })
    }

    fun uploadImageData(position: Int, imagePath: String) {
        val file = File(imagePath)
        // A missing file stops here with a toast and nothing is uploaded.
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        UploadService.storeImage(file, "product").compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onSucceed(data: Map<String, String>?) {
                        data?.let {
                            val uploadImage = UploadImageEntity()
                            // path and url both take the returned "url" value; a missing
                            // "filename" becomes an empty string.
                            uploadImage.path = data["url"]
                            uploadImage.url = data["url"]
                            // The preview below loads this local file rather than the uploaded
                            // url.
                            uploadImage.localPath = UploadImageUtils.getImagePrimaryPath(selectImage, position)
                            uploadImage.filename = data["filename"] ?: ""
                            uploadImageList.add(uploadImage)
                            Glide.with(this@StoreDetailActivity).load(uploadImage.localPath)
                                    .into(iv_avatar_storeDetailActivity)
                        }
                    }

                    // A failed upload leaves uploadImageList unchanged, so save keeps the previous
                    // image.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        ToastUtils.show("上传失败")
                    }
                })
    }

    /**
     * Confirming opens product management and dismisses the dialog; the dismiss listener then
     * finishes this screen, so both paths close it.
     */
    private fun showCreateSucceedDialog() {
        val dialog = StoreCreateSucceedDialog.newInstance()
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : StoreCreateSucceedDialog.OnClickListener {
            override fun onConfirm() {
                StoreProductManageActivity.star(this@StoreDetailActivity)
                dialog.dismiss()
            }
        })
        dialog.setOnDismissListener(object : StoreCreateSucceedDialog.OnDismissListener {
            override fun onDismiss() {
                finish()
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request code 188 is handled; any other code is ignored after the super call.
            188 -> {
                // 图片选择结果回调
                val list = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
                // Only the first selected item, index 0, is uploaded, even when several are
                // picked.
                if (list.isNotEmpty() && list.size > 0) {
                    selectImage.clear()
                    selectImage.addAll(list)
                    var path = UploadImageUtils.getImagePath(selectImage, 0)
                    uploadImageData(0, path)
                }
            }
        }
    }

    companion object {

        /**
         * Opens the screen with the isEdit extra; leaving out the argument opens create mode.
         */
        fun star(context: Context, isEdit: Boolean = false) {
            val intent = Intent(context, StoreDetailActivity::class.java)
            intent.putExtra("isEdit", isEdit)
            context.startActivity(intent)
        }
    }

    /**
     * Used as the limit for both the introduction filter and the counter text.
     */
    private var maxForIntroduce = 100
}
