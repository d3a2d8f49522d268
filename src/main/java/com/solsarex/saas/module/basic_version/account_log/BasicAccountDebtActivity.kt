/*
 * Records a debt for one customer: the user picks a customer, types an amount, date and note, and
 * may attach up to three images before the record is sent through AccountLogService.debtSave.
 * Images flow from the permission dialog to a runtime permission request, then to the
 * PictureSelector gallery and back into onActivityResult. There the selected files are uploaded
 * one at a time, and each success appends an UploadImageEntity to uploadImageList, which both the
 * grid adapter and the save request read. customId and the amount text drive the button colours in
 * checkCanSave and the checks in save.
 */
package com.solsarex.saas.module.basic_version.account_log

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.TextView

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
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AccountDebt
import com.solsarex.saas.entity.UploadDebtFileResult
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import kotlinx.android.synthetic.main.activity_basic_account_debt.*

import java.io.File

/**
 * Form screen for entering a customer debt, with image attachments and toolbar links to debt
 * history and debt import.
 */
class BasicAccountDebtActivity : ToolbarActivity() {

    /**
     * Set only from a customer-selection result and cleared by clearUi; while null or empty, save
     * refuses and checkCanSave greys the buttons.
     */
    private var customId: String? = null
    /**
     * Written by checkCanSave and only used there to pick colours; save repeats its own checks
     * instead of reading this flag.
     */
    private var mCanSave = false

    var uploadImageAdapter : UploadImageCommonAdapter? = null
    /**
     * Images already uploaded, with the server url in path and url. The grid, the preview, the
     * remaining-slot count in judgePermission and the save request all share this list.
     */
    var uploadImageList = arrayListOf<UploadImageEntity>()
    /**
     * Current gallery selection waiting to be uploaded; the position passed through the upload
     * chain indexes into this list.
     */
    var selectImage = arrayListOf<LocalMedia>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_account_debt)

        initToolbar()
        SpanUtil.setTextColorSpan(tv_custom_label,Color.parseColor("#ff0000"),"*")
        SpanUtil.setTextColorSpan(tv_amount_label,Color.parseColor("#ff0000"),"*")
        // The note is capped at 100 characters, and emoji are filtered from both inputs.
        etv_note.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())
        etv_amount.filters = arrayOf<InputFilter>(EmojiInputFilter(),
                FloorValueFilter().setLength(8, 2))
        // Only digits, dot and minus can be typed; integer and decimal length are left to the
        // filters and to checkNumber.
        etv_amount.keyListener = DigitsKeyListener.getInstance("0123456789.-")
        view_custom.setOnClickListener {
            val intent = Intent(this, CustomSelectActivity::class.java)
            intent.putExtra("isNoCustomer", true)
            // onActivityResult matches request code 1 together with result code 1 to read customId
            // and customName.
            startActivityForResult(intent, 1)
        }
        // The date defaults to today, and clearUi restores this default after each save.
        tv_tdate.text = TimeUtil.getDate()
        view_tdate.setOnClickListener { v: View? ->
            DateSelectUtils2(this,
                booleanArrayOf(true, true, true, false, false, false),
                "yyyy-MM-dd").showDateDialog(
                tv_tdate.text.toString(), object : DateSelectUtils2.Listener {
                    override fun onConfirm(date: String?) {
                    tv_tdate.text = date
                    }
                })
        }
        //图片上传
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        rcy_image.layoutManager = GridLayoutManager(this,3)
        rcy_image.adapter = uploadImageAdapter
        // Only these two child ids are routed to the child-click listener below.
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if(view.id == R.id.iv_upload_image_item_add){
                this.showPermissionDialog()
            }else if(view.id == R.id.iv_delete){
                // The image is removed only from the local list and the grid is refreshed; the
                // shown code makes no server call for the removal.
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            adapter.getItem(position) ?: return@setOnItemClickListener
            // The preview list is rebuilt from uploadImageList, so its paths are the server urls
            // and the clicked position indexes into that list.
            val selectImg = arrayListOf<LocalMedia>()
            for (bean in uploadImageList) {
                val media = LocalMedia()
                media.path = bean.path
                selectImg.add(media)
            }
            PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .startActivityPreview(position, false, selectImg)
        }
        etv_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each amount edit re-evaluates the button state; a customer change does the same
                // in onActivityResult.
                checkCanSave()
            }
        })

        tv_save_again.setOnClickListener {
            save(true)
        }
        tv_save.setOnClickListener {
            save(false)
        }
    }
    /**
     * Checks, in order, that a customer is chosen, that an amount is entered and that its integer
     * part fits, showing a toast and stopping at the first failure. The request is bound to the
     * activity lifecycle through bindUntilDestroy. On success the form is cleared; with isAgain
     * the screen stays open and sets RESULT_OK, otherwise the detail screen opens for the returned
     * other_receivable_id.
     */
    private fun save(isAgain: Boolean) {
        if (customId.isNullOrEmpty()) {
            ToastUtil.show("请选择客户")
            return
        }
        if (etv_amount.text.isNullOrEmpty()) {
            ToastUtil.show("请输入欠款金额")
            return
        }
        if (!checkNumber(etv_amount.text.toString())) {
            ToastUtil.show("欠款金额最多8位整数")
            return
        }
        AccountLogService.debtSave(customId, etv_amount.text.toString(), tv_tdate.text.toString(),
            etv_note.text.toString(), uploadImageList,)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AccountDebt>() {
                override fun onSucceed(t: AccountDebt?) {
                    ToastUtil.show("保存成功")
                    // Clearing runs before the branch, so both save modes leave an empty form.
                    clearUi()
                    if (isAgain) {
                        setResult(Activity.RESULT_OK)
                    } else {
                        AccountDebtDetailActivity.start(this@BasicAccountDebtActivity,
                            t?.other_receivable_id)
                    }
                }
            })
    }

    private fun clearUi() {
        tv_custom_name.text = null
        // customId is cleared before the amount so that the text watcher fired by setText(null)
        // sees no customer and greys the buttons.
        customId = null
        etv_amount.setText(null)
        tv_tdate.text = TimeUtil.getDate()
        uploadImageList.clear()
        uploadImageAdapter?.notifyDataSetChanged()
        etv_note.setText(null)
    }

    /**
     * Counts only the digits before any dot, and a minus sign counts as a character. "12345678.99"
     * has an integer part of 8 and passes, while "123456789" has 9 and fails. Empty text returns
     * true.
     */
    private fun checkNumber(number: String): Boolean {
        if (!TextUtils.isEmpty(number)) {
            if (number.contains(".")) {
                if (number.subSequence(0, number.indexOf(".")).length > 8) {
                    return false
                }
            } else {
                if (number.length > 8) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Saving is enabled only when both a customer and a non-empty amount exist; the colours switch
     * between the strong and pale red resources.
     */
    private fun checkCanSave() {
        mCanSave = !customId.isNullOrEmpty() && etv_amount.text.toString().isNotEmpty()
        if (mCanSave) {
            tv_save_again.setRvStrokeColor(resources.getColor(R.color.color_F40C0C))
            tv_save_again.setTextColor(resources.getColor(R.color.color_F40C0C))
            tv_save.setRvBackgroundColor(resources.getColor(R.color.color_F40C0C))
        } else {
            tv_save_again.setRvStrokeColor(resources.getColor(R.color.color_F98585))
            tv_save_again.setTextColor(resources.getColor(R.color.color_F98585))
            tv_save.setRvBackgroundColor(resources.getColor(R.color.color_F98585))
        }
    }

    private fun initToolbar(){
        // The toolbar is inflated without a parent and handed to setToolbarContainer, which
        // attaches it.
        val toolbar = layoutInflater.inflate(R.layout.layout_toolbar_common2, null)
        val toolbar_back = toolbar.findViewById<TextView>(R.id.toolbar_back)
        toolbar_back.text = ""
        toolbar_back.visibility = View.VISIBLE
        toolbar_back.setOnClickListener {
            finish()
        }
        val toolbar_title = toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbar_title.text = "记欠款"
        val toolbar_more = toolbar.findViewById<TextView>(R.id.toolbar_more)
        toolbar_more.visibility = View.VISIBLE
        toolbar_more.text = "历史"
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_history_black_20,0,0)
        toolbar_more.setOnClickListener {
            AccountDebtListActivity.start(this)
        }
        val toolbar_save = toolbar.findViewById<TextView>(R.id.toolbar_save)
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.text = "导入欠款"
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.ic_import_black,0,0)
        toolbar_save.setOnClickListener {
            HistoryDebtImportActivity.start(this)
        }
        setToolbarContainer(toolbar)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The customer picker reports success with result code 1 rather than RESULT_OK.
        if (requestCode == 1 && resultCode == 1) {
            customId = data?.getStringExtra("customId")
            tv_custom_name.text = data?.getStringExtra("customName")
            checkCanSave()
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val list = PictureSelector.obtainSelectorList(data)
            // An empty selection returns early and leaves the previous selectImage untouched.
            if (list.isEmpty() || list.size <= 0) return
            // The new selection replaces the old one, and uploading starts at index 0.
            selectImage.clear()
            selectImage.addAll(list)
            uploadImageData(0)
        }else if(requestCode == 202 && resultCode == Activity.RESULT_OK && data != null){
            // Opens the debt list with the import result that was returned under
            // HistoryDebtImportActivity.RESULT_upload.
            AccountDebtListActivity.start(this, data.getSerializableExtra(HistoryDebtImportActivity.RESULT_upload) as UploadDebtFileResult)
        }
    }
    /**
     * Resolves the file to upload for this position; a missing file shows a toast and ends the
     * chain, so later selections are not uploaded.
     */
    private fun uploadImageData(position: Int) {
        val filePath = getImagePath(position)
        val uri = File(filePath)
        if (!uri.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, uri)
    }
    /**
     * Uploads one file under the "accountLog" category, and both outcomes are passed to
     * returnUploadImageData.
     */
    private fun uploadImageData(position: Int, uri: File) {
        UploadService.image(uri,"accountLog").compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy()).subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }
                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                    returnUploadImageData(false, position, null)
                }
                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    returnUploadImageData(true, position, stringStringMap)
                }
            })
    }
    /**
     * Drives the sequential chain: each success appends an entity and starts the next index while
     * one remains. With 3 selected, uploads run 0, then 1, then 2; at 2, size 3 > 3 is false and
     * the chain stops. The next upload is started only from the success path.
     */
    private fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        if (isSuccess) {
            if (t != null) {
                val entity = UploadImageEntity()
                entity.path = t["url"]
                entity.url = t["url"]
                // localPath keeps the original path even when a cut or compressed copy was the
                // file uploaded.
                entity.localPath = getImagePrimaryPath(position)
                // A missing filename key is stored as an empty string.
                entity.filename = t["filename"] ?: ""
                uploadImageList.add(entity)
                uploadImageAdapter?.notifyDataSetChanged()
                if (selectImage.size > position + 1) {
                    uploadImageData(position + 1)
                }
            }
        } else {
            // Bounds guard so removeAt cannot go past the selection.
            if (selectImage.isEmpty() || selectImage.size <= 0 || selectImage.size - 1 < position) return
            selectImage.removeAt(position)
        }
    }
    /**
     * Picks the uploaded file: cutPath when cut but not compressed, compressPath whenever
     * compressed, otherwise the original path. For example, an image that is cut and compressed
     * gives compressPath.
     */
    private fun getImagePath(position: Int): String {
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed) {
            //压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            selectImage[position].compressPath
        } else { //原图
            // Reached only when isCompressed is false, so both inner branches return path.
            if (selectImage[position].isCut) {
                if (selectImage[position].isCompressed) {
                    //压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    selectImage[position].compressPath
                } else {
                    selectImage[position].path
                }
            } else {
                selectImage[position].path
            }
        }
    }

    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }
    private fun showPermissionDialog() {
        // After permission has been granted once, the stored flag skips the explanation dialog.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 continues to the permission request; any other type just
                    // closes the dialog.
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }
    private fun judgePermission() {
        // Remaining slots out of three: with 1 image uploaded the gallery allows 2 more, and with
        // none it allows 3.
        var select = if (!uploadImageList.isEmpty() && uploadImageList.size > 0) {
            3 - uploadImageList.size
        } else {
            3
        }
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe(object : io.reactivex.rxjava3.functions.Consumer<Boolean> {
                override fun accept(aBoolean: Boolean) {
                    if (aBoolean) {
                        // The flag is stored only when both permissions are granted.
                        SpUtils.put("sp_is_album_permission_agree", true)
                        //清空图片缓存，包括裁剪、压缩后的图片
                        PictureFileUtils.deleteCacheDirFile(this@BasicAccountDebtActivity, SelectMimeType.ofImage())
                        PictureSelector.create(this@BasicAccountDebtActivity)
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setCompressEngine(ImageFileCompressEngine())
                            .setSandboxFileEngine(MeSandboxFileEngine())
                            .setMaxSelectNum(select)
                            .setMinSelectNum(1)
                            .setSelectionMode(SelectModeConfig.MULTIPLE)
                            .isPreviewImage(true)
                            .isDisplayCamera(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    } else {
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                }
            })
    }

    companion object {
        /**
         * A null activity builds the intent but starts nothing.
         */
        fun start(activity: Activity?){
            val intent = Intent(activity, BasicAccountDebtActivity::class.java)
            activity?.startActivity(intent)
        }
    }
}
