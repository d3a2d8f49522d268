/*
 * Lets a user create or edit a repair request for a market: the form collects content, an area or
 * stall, applicant name and phone, an optional address and photos, then posts it through
 * MarketService.repairSave. The start helper passes marketId and an optional detailId. With a
 * detailId, onCreate loads the stored record through getRepairDetail and fills the form; without
 * one, it prefills the applicant from UserInfoCRUD. Area choice and photo picking both come back
 * through onActivityResult. That method either writes the actual region and property fields or
 * starts a sequential upload chain that appends server URLs to uploadImageList, which buildParams
 * reads at submit time.
 */
package com.solsarex.saas.module.property_repair

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.Region
import com.solsarex.saas.entity.RepairDetailEntity
import com.solsarex.saas.entity.RepairSaveParams
import com.solsarex.saas.entity.Stall
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.kotlin_ext.isIdEmpty
import com.solsarex.saas.module.entry_appointment.ArrivalAreaSelectActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import kotlinx.android.synthetic.main.activity_repair_add.*

import java.io.File

class RepairAddActivity : ToolbarActivity() {

    companion object {
        /**
         * Starts the form for a result with request code 12. save() sets RESULT_OK when it
         * succeeds, so the caller can tell that a record changed.
         */
        fun start(context: Activity?, marketId: String?, detailId: String? = null) {
            val starter = Intent(context, RepairAddActivity::class.java)
            starter.putExtra("marketId", marketId)
            starter.putExtra("detailId", detailId)
            context?.startActivityForResult(starter, 12)
        }
    }

    /**
     * The adapter renders uploadImageList directly, so every change to that list must be followed
     * by a notify call.
     */
    var uploadImageAdapter: SupplierLogUploadImageAdapter? = null
    /**
     * Holds only images that already have a server URL, either loaded by getRepairDetail or added
     * after an upload succeeds. buildParams sends exactly this list.
     */
    var uploadImageList = ArrayList<UploadImageEntity>()
    /**
     * Holds the latest gallery pick while it is being uploaded. The upload chain indexes into it
     * by position, so it must not be reordered during an upload.
     */
    var selectImage = ArrayList<LocalMedia>()

    private var marketId: String? = null
    private var detailId: String? = null

    /**
     * These stay null until an area is picked or a record is loaded. checkData requires
     * actualRegionId, and the property pair is null when only a region was chosen.
     */
    private var actualRegionId: String? = null
    private var actualRegionName: String? = null

    private var actualPropertyId: String? = null
    private var actualPropertyName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_add)
        initView()
        // detailId is read in initView, so initView must run before this check.
        if (detailId.isNullOrEmpty()) {
            et_repair_applicant.setText(UserInfoCRUD.getmUserName())
            et_repair_applicant_phone.setText(UserInfoCRUD.getmPhone())
        } else {
            getRepairDetail()
        }
    }

    private fun initView() {
        setToolbarTitle("报修")
        marketId = intent.getStringExtra("marketId")
        detailId = intent.getStringExtra("detailId")

        // These four labels match the four fields that checkData refuses to accept when empty.
        SpanUtil.setTextColorSpan(tv_content_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_region_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_repair_applicant_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_repair_applicant_phone_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")

        // Content, address and applicant name are capped at 100 characters. The phone field gets
        // no filter here.
        et_content.filters = arrayOf(
                InputFilter.LengthFilter(100), EmojiInputFilter()
        )
        et_address_detail.filters = arrayOf(
                InputFilter.LengthFilter(100), EmojiInputFilter()
        )

        et_repair_applicant.filters = arrayOf(
                InputFilter.LengthFilter(100), EmojiInputFilter()
        )


        // When no property is held, the picker opens with the current region id; once a property
        // is held, it opens with that property id and the flag true. onActivityResult clears the
        // property on a region-only answer, which returns the next click to the region branch.
        ll_region.setOnClickListener {
            if (actualPropertyId.isIdEmpty()) {
                ArrivalAreaSelectActivity.startWithRegion(this, marketId, actualRegionId)
            } else {
                ArrivalAreaSelectActivity.start(this, marketId, actualPropertyId, true)
            }
        }

        //图片添加
        uploadImageAdapter = SupplierLogUploadImageAdapter(uploadImageList)
        uploadImageAdapter?.isNewStyle = true
        rcy_image.layoutManager = GridLayoutManager(this, 3)
        rcy_image.adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_add_image, R.id.iv_delete)
        // Deleting removes the image only from uploadImageList, so it drops out of the next save;
        // selectImage is left untouched.
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_add_image) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }

        // Preview builds LocalMedia items from each entry's path, which holds the server URL for
        // both loaded and freshly uploaded images.
        uploadImageAdapter?.setOnItemClickListener { adapter, _, position ->
            if (adapter.getItem(position) != null) {
                val list = ArrayList<LocalMedia>()
                for (item in uploadImageList) {
                    val localMedia = LocalMedia()
                    localMedia.path = item.path
                    list.add(localMedia)
                }
                PictureSelector.create(this)
                        .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, list)
            }
        }

        tv_submit.setOnClickListener {
            // save runs only after checkData passes.
            if (checkData()) {
                save()
            }
        }

    }

    //获取图片real本地路径
    private fun getImagePath(position: Int): String {
        val path: String
        // Chooses the file the picker produced. Cut but not compressed gives cutPath, compressed
        // gives compressPath, and anything else gives the original path. For example, isCut=true
        // with isCompressed=true gives compressPath.
        if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            path = selectImage[position].cutPath
        } else {
            path = if (selectImage[position].isCompressed || selectImage[position].isCut && selectImage[position].isCompressed) {
                selectImage[position].compressPath
            } else {
                selectImage[position].path
            }
        }
        return path
    }

    //获取选择图片的本地路径
    private fun getImagePrimaryPath(position: Int): String {
        // The original, uncropped path is kept as localPath on the uploaded entry. The !! throws
        // if the picker returned a null path.
        val path = selectImage[position].path
        return path!!
    }

    private fun uploadImageData(position: Int) {
        val cropImagePath = getImagePath(position)
        val file = File(cropImagePath)
        // A missing file shows a toast and ends the chain, so images after this position are not
        // uploaded.
        if (file.exists()) {
            uploadImageData(position, file)
        } else {
            ToastUtil.show("文件不存在，请修改文件路径")
        }
    }

    private fun uploadImageData(position: Int, file: File) {
        // Each call uploads a single file. The chain continues only from onSucceed.
        UploadService.image(file, "expendOrder")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onBefore() {
                        super.onBefore()
                        ToastUtils.showShort("正在上传...")
                    }

                    // The returned url is stored as both path and url, and the filename defaults
                    // to empty. With three selected images the chain uploads index 0, then 1, then
                    // 2, appending them in selection order. Null data ends the chain.
                    override fun onSucceed(data: Map<String, String>?) {
                        ToastUtils.showShort("上传成功")
                        if (data != null) {
                            val uploadImg = UploadImageEntity()
                            uploadImg.path = data["url"]
                            uploadImg.url = data["url"]
                            uploadImg.localPath = getImagePrimaryPath(position)
                            uploadImg.filename = data["filename"] ?: ""
                            uploadImageList.add(uploadImg)
                            uploadImageAdapter?.notifyDataSetChanged()
                            //递归把所有选中的图片都上传至服务器
                            if (selectImage.size > position + 1) {
                                uploadImageData(position.plus(1))
                            }
                        }
                    }

                    // A failure removes that entry from selectImage and does not start the next
                    // index, so the remaining selections stay un-uploaded.
                    override fun onFailed(e: Throwable, errMsg: String) {
                        ToastUtils.showShort("上传失败")
                        //剔除上传失败的图片
                        if (selectImage.isNotEmpty() && selectImage.size > 0 && (selectImage.size - 1) >= position) {
                            selectImage.removeAt(position)
                        }
                    }

                })

    }

    /**
     * ui提示告知用户授权需要读取相册
     */
    private fun showPermissionDialog() {
        // A stored flag skips the explanation dialog. The flag is only read here, not written.
        // Otherwise only a confirm callback with type 2 continues to the permission request.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * 用于判断是否有读取相册权限
     */
    private fun judgePermission() {
        if (activity != null) {
            // Limits the picker to the remaining slots: with two images already listed,
            // selectCount is 1; with none, it is 3.
            var selectCount =
                if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) 3-uploadImageList.size else 3

            // RxPermissions emits true only when every requested permission is granted, so denying
            // either storage or camera leads to the rejection toast.
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe { isAllow ->
                        if (isAllow) {
                            // The picker's image cache directory is cleared before each new
                            // selection.
                            PictureFileUtils.deleteCacheDirFile(this, SelectMimeType.ofImage())
                            //打开系统相册
                            PictureSelector.create(this)
                                    .openGallery(SelectMimeType.TYPE_IMAGE)
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setCompressEngine(ImageFileCompressEngine())
                                    .setSandboxFileEngine(MeSandboxFileEngine())
                                    .setMaxSelectNum(selectCount)
                                    .setMinSelectNum(1)
                                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                                    .isPreviewImage(true)
                                    .isDisplayCamera(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                        } else {
                            ToastUtil.show("读取内存卡权限被拒绝")
                        }
                    }
        }
    }

    /**
     * Fields are checked in order (content, region, applicant name, phone), and the first empty
     * one shows a toast and stops. Address and photos are optional, and the phone format is not
     * checked.
     */
    private fun checkData(): Boolean {
        if (et_content.text.isNullOrEmpty()) {
            ToastUtil.show("请输入详细的报修内容")
            return false
        }

        if (actualRegionId.isNullOrEmpty()) {
            ToastUtil.show("请选择所属区域")
            return false
        }

        if (et_repair_applicant.text.isNullOrEmpty()) {
            ToastUtil.show("请输入报修人名称")
            return false
        }

        if (et_repair_applicant_phone.text.isNullOrEmpty()) {
            ToastUtil.show("请输入报修人手机号")
            return false
        }

        return true
    }

    /**
     * repair_id carries detailId, which is null in create mode. property_id is null after a
     * region-only choice.
     */
    private fun buildParams(): RepairSaveParams {
        val params = RepairSaveParams()
        params.zsy_market_id = marketId
        params.region_id = actualRegionId
        params.region_name = actualRegionName
        params.property_id = actualPropertyId
        params.phone = et_repair_applicant_phone.text.toString()
        params.name = et_repair_applicant.text.toString()
        params.repair_id = detailId
        params.address = et_address_detail.text.toString()
        params.content = et_content.text.toString()
        val list = ArrayList<UploadImageParams>()
        // Only filename and url go to the server; localPath and path stay on the device.
        for (item in uploadImageList) {
            list.add(UploadImageParams().apply {
                filename = item.filename
                url = item.url
            })
        }
        params.repair_urls = list
        return params
    }

    private fun save() {
        MarketService.repairSave(buildParams()).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<Any>() {
            override fun onSucceed(data: Any?) {
                // RESULT_OK is set before finish so that the result reaches the caller that used
                // start. The toast wording depends on whether a detailId was present.
                setResult(RESULT_OK)
                if (!detailId.isNullOrEmpty()) {
                    ToastUtil.show("编辑成功")
                } else {
                    ToastUtil.show("保存成功")
                }
                finish()
            }

            override fun showProgressDialog(): Context? {
                return this@RepairAddActivity
            }

        })
    }

    private fun getRepairDetail() {
        MarketService.getRepairDetail(detailId, marketId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<RepairDetailEntity>() {
            override fun onSucceed(data: RepairDetailEntity?) {
                if (data != null) {
                    et_content.setText(data.repairContent)
                    // The list is replaced, not merged, with the server images. localPath is
                    // cleared and path set to url so that preview and buildParams treat them like
                    // fresh uploads.
                    uploadImageList.clear()
                    data.repairUrlArray?.let {
                        for (item in it) {
                            item.run {
                                localPath = null
                                path = url
                            }
                            uploadImageList.add(item)
                        }
                    }
                    uploadImageAdapter?.notifyDataSetChanged()
                    // Restoring these fields lets checkData pass and makes the area picker open in
                    // the matching mode.
                    actualRegionId = data.areaId
                    actualRegionName = data.areaName
                    actualPropertyId = data.propertyId
                    actualPropertyName = data.propertyName
                    // For example, region "A" with property "B1" shows "AB1"; with no property,
                    // only the region name is shown.
                    if (actualPropertyId.isIdEmpty()) {
                        tv_region.text = actualRegionName
                    } else {
                        if (actualRegionName.isNullOrEmpty()) {
                            tv_region.text = actualPropertyName
                        } else {
                            tv_region.text = "$actualRegionName$actualPropertyName"
                        }
                    }
                    et_address_detail.setText(data.address)
                    et_repair_applicant.setText(data.name)
                    et_repair_applicant_phone.setText(data.phone)
                }
            }

            override fun showProgressDialog(): Context? {
                return this@RepairAddActivity
            }

            override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: RepairDetailEntity?) {
                super.onApiException(context, code, errMsg, t)
                //104：无报修权限
                if (code == 104) {
                    // On that code the form and bottom bar are hidden and the prompt view is
                    // shown; the visibility check makes the swap happen only once. Any other API
                    // error restores the form.
                    if (findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                        findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                        findViewById<View>(R.id.nsv_view).visibility = View.GONE
                        findViewById<View>(R.id.rl_bottom).visibility = View.GONE
                    }
                } else {
                    findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                    findViewById<View>(R.id.nsv_view).visibility = View.VISIBLE
                    findViewById<View>(R.id.rl_bottom).visibility = View.VISIBLE
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with code 143 and flag true carry the area choice. When is_region is false, a
        // Stall under "data" sets both the region and the property.
        if (requestCode == 143 && resultCode == RESULT_OK) {
            if (data?.getBooleanExtra("flag", false) == true) {
                if (data?.getBooleanExtra("is_region", false) == false) {
                    val stall = data?.getSerializableExtra("data") as Stall
                    actualRegionName = stall.regionName
                    actualRegionId = stall.regionId

                    actualPropertyId = stall.id
                    actualPropertyName = stall.code
                    tv_region.text = "$actualRegionName$actualPropertyName"
                } else {
                    // A region-only answer clears the property, so buildParams sends a null
                    // property_id and the display shows the region name alone.
                    actualPropertyName = null
                    actualPropertyId = null
                    val region = data?.getSerializableExtra("region") as Region
                    actualRegionId = region.regionId
                    actualRegionName = region.regionName
                    tv_region.text = region.regionName
                }
            }

        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // A new pick replaces selectImage and restarts the chain at index 0. Images already in
            // uploadImageList remain and are kept.
            val images = PictureSelector.obtainSelectorList(data)
            if (images.isNotEmpty()) {
                selectImage.clear()
                selectImage.addAll(images as ArrayList<LocalMedia>)
                uploadImageData(0)
            }
        }
    }
}
