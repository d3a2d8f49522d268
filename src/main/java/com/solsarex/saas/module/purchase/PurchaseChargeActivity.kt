/*
 * Edits a list of purchase expense rows passed in through the intent and hands the edited list
 * back to the caller as the activity result. The rows live in chargeList, which
 * PurchaseChargeAdapter displays. A row click records the row index in initPosition and opens a
 * picker for expense category, account, date or images; the matching result handlers then write
 * into the row at that index. Chosen images are uploaded one after another, and each uploaded URL
 * is added to the row's voucher list. Saving validates the rows, and leaving compares them with a
 * deep copy taken at start to decide whether to ask first.
 */
package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.entity.PurchaseChargeEntity
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.DatePickerUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseChargeAdapter
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.account.AccountListSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.File

class PurchaseChargeActivity : Base2Activity() {

    /**
     * Rows handed to PurchaseChargeAdapter. The add and delete handlers change this list and then
     * only notify the adapter, so they rely on the adapter showing this same list instance.
     */
    private val chargeList: ArrayList<PurchaseChargeEntity> = ArrayList()

    /**
     * Deep copy of the rows as they were at start, used only by isChange to tell whether anything
     * was edited. It stays empty when the screen opens read-only with no rows.
     */
    private val chargeListOriginal: ArrayList<PurchaseChargeEntity> = ArrayList()

    private lateinit var purchaseChargeAdapter: PurchaseChargeAdapter

    /**
     * Index of the row that the last click or image action came from. The asynchronous callbacks
     * (date picker, onActivityResult, upload results) write into the row at this index, so it must
     * be set before any picker is launched.
     */
    private var initPosition = 0

    /**
     * Overwritten from the intent in initView, where a missing extra gives false. When false,
     * saving, adding rows, the fee switch and row clicks are all disabled.
     */
    private var isEdit = true

    /**
     * Passed on to the adapter unchanged; this class does not read it otherwise.
     */
    private var isModify = true

    /**
     * Controls only whether the share-fee row is visible.
     */
    private var isShowShareFee = false

    /**
     * Only the starting state of the switch. Save returns the switch's current state, not this
     * field.
     */
    private var isOpenShareFee = false

    /**
     * Images from the latest gallery result, uploaded in index order starting at 0.
     */
    private var selectImage: ArrayList<LocalMedia> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_charge)

        initView()
    }

    private fun initView() {
        // The edit flag arrives under the generic key intent_boolean_value, matching the key used
        // by start below.
        isEdit = intent.getBooleanExtra("intent_boolean_value", false)
        isModify = intent.getBooleanExtra("isModify", false)
        isShowShareFee = intent.getBooleanExtra("isShowShareFee", false)
        isOpenShareFee = intent.getBooleanExtra("isOpenShareFee", false)

        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.toolbar_title).text = "采购费用"

        findViewById<RoundTextView>(R.id.tv_save).visibility = if (isEdit) View.VISIBLE else View.GONE
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            if (checkData()) {
                val intent = Intent()
                intent.putExtra("ChargeList", chargeList)
                intent.putExtra("isOpenShareFee", findViewById<Switch>(R.id.sv_share_fee).isChecked)
                // Returns result code 1 with the edited list and the switch state. checkData must
                // pass first, so incomplete rows never leave the screen.
                setResult(1, intent)
                finish()
            }
        }

        findViewById<RoundLinearLayout>(R.id.ll_share_fee).visibility = if (isShowShareFee) View.VISIBLE else View.GONE
        findViewById<Switch>(R.id.sv_share_fee).isChecked = isOpenShareFee
        findViewById<Switch>(R.id.sv_share_fee).isEnabled = isEdit

        // The list may be absent, in which case the cast yields null and the else branch below
        // runs.
        @Suppress("UNCHECKED_CAST")
        val extraChargeList = intent.getSerializableExtra("ChargeList") as ArrayList<PurchaseChargeEntity>?

        findViewById<RecyclerView>(R.id.rcy_charge).layoutManager = LinearLayoutManager(this@PurchaseChargeActivity)
        // Incoming rows are shown directly, and a deep copy is kept as the baseline for isChange.
        // With no incoming rows, edit mode starts with one blank paid row dated today and copies
        // that row as the baseline, so opening and leaving at once counts as unchanged.
        if (!extraChargeList.isNullOrEmpty()) {
            chargeList.addAll(extraChargeList)
            chargeListOriginal.addAll(CloneObjectUtils.cloneObject(extraChargeList))
        } else {
            if (isEdit) {
                chargeList.add(PurchaseChargeEntity(
                    payment_type = null,
                    payment_type_name = null,
                    amount = null,
                    account_id = null,
                    account_name = null,
                    voucher_image = null,
                    tdate = TimeUtil.getDate(),
                    is_pay = "1",
                    remark = null))
                chargeListOriginal.addAll(CloneObjectUtils.cloneObject(chargeList))
            }
        }

        purchaseChargeAdapter = PurchaseChargeAdapter(chargeList)
        findViewById<RecyclerView>(R.id.rcy_charge).adapter = purchaseChargeAdapter
        purchaseChargeAdapter.isEdit = isEdit
        purchaseChargeAdapter.isModify = isModify

        /*rrl_expend_status_paid rrl_expend_status_no_pay 设置点击事件*/
        purchaseChargeAdapter.addChildClickViewIds(
            R.id.tv_put_type_result,
            R.id.rrl_expend_status_paid,
            R.id.rrl_expend_status_no_pay,
            R.id.tv_result,
            R.id.ll_out_type,
            R.id.tv_date_result)

        // Child clicks are ignored entirely in read-only mode.
        purchaseChargeAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (isEdit) {

                // The cast yields null for a non-entity item, and the null-checked setters below
                // then do nothing.
                val item = adapter.getItem(position) as? PurchaseChargeEntity?

                initPosition = position
                when (view.id) {
                    /*选择支出账户*/
                    R.id.tv_put_type_result -> {
                        // The account choice comes back in onActivityResult under request code 49.
                        val intent = Intent(this@PurchaseChargeActivity, AccountListSelectActivity::class.java)
                        intent.putExtra("isNotShowMore", true)
                        startActivityForResult(intent, 49)
                    }

                    R.id.rrl_expend_status_paid -> {
                        // Status "1" marks the row paid and "0" marks it unpaid. The row is
                        // rewritten and redrawn only when the status actually changes.
                        if (item?.is_pay != "1") {

                            purchaseChargeAdapter.getItem(position)?.is_pay = "1"

                            purchaseChargeAdapter.notifyDataSetChanged()
                        }

                    }

                    R.id.rrl_expend_status_no_pay -> {
                        if (item?.is_pay != "0") {

                            purchaseChargeAdapter.getItem(position)?.is_pay = "0"

                            purchaseChargeAdapter.notifyDataSetChanged()
                        }
                    }

                    /*选择业务日期*/
                    R.id.tv_date_result -> {
                        // The picker opens on the row's current date. Its callback writes to
                        // initPosition rather than position, so it targets whichever row was
                        // clicked last when the date is chosen.
                        DatePickerUtils.initTime(activityFragmentManager, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                            val date: String = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)

                            purchaseChargeAdapter.getItem(initPosition)?.tdate = date

                            purchaseChargeAdapter.notifyDataSetChanged()
                        }, item?.tdate)
                    }

                    /*支出类别*/
                    R.id.ll_out_type -> {
                        // The category choice comes back under request code 11 with result code 1.
                        val intent = Intent(this@PurchaseChargeActivity, PaymentTypeSelectActivity::class.java)
                        intent.putExtra("TYPE", 2)
                        intent.putExtra("isShowAll", false)
                        intent.putExtra("title", "支出类别")
                        startActivityForResult(intent, 11)
                    }

                    R.id.tv_result -> {
                        // Deletion asks for confirmation first; nothing is removed on cancel.
                        showDeleteDialog(position)
                    }
                }
            }

        }

        purchaseChargeAdapter.onItemChildImageClickListener = object : OnItemChildImageClickListener {

            override fun onAddImage(parentPosition: Int) {
                initPosition = parentPosition

                // Each row holds at most three voucher images, so the gallery limit is three minus
                // the images already attached. For example, one attached image allows two more.
                var num = 3
                val voucherImage = purchaseChargeAdapter.getItem(initPosition)?.voucher_image
                if (!voucherImage.isNullOrEmpty()) {
                    num = 3 - voucherImage.size
                }
                showPermissionDialog(num)
            }

            override fun onDeleteImage(parentPosition: Int, position: Int) {

                val item = purchaseChargeAdapter.getItem(parentPosition)
                // The index is checked against the current voucher list, so an out-of-range
                // position removes nothing.
                if ((item?.voucher_image?.size ?: 0) > position) {
                    item?.voucher_image?.removeAt(position)
                    purchaseChargeAdapter.notifyDataSetChanged()
                }
            }

            override fun onLookImage(parentPosition: Int, position: Int) {
                // Only vouchers with a non-empty URL become preview entries. The preview opens
                // only if the tapped index falls inside that list.
                val imageList = ArrayList<LocalMedia>()
                purchaseChargeAdapter.getItem(parentPosition)?.voucher_image?.forEach {
                    if (!it.url.isNullOrEmpty()) {
                        val localMedia = LocalMedia()
                        localMedia.path = it.url
                        imageList.add(localMedia)
                    }
                }
                if (position < imageList.size) {
                    PictureSelector.create(this@PurchaseChargeActivity)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, imageList)
                }
            }
        }

        findViewById<RoundTextView>(R.id.tv_add).visibility = if (!isEdit) View.GONE else View.VISIBLE
        findViewById<RoundTextView>(R.id.tv_add).setOnClickListener {
            // New rows start paid and dated today with every other field empty, the same defaults
            // as the initial blank row.
            chargeList.add(PurchaseChargeEntity(
                payment_type = null,
                payment_type_name = null,
                amount = null,
                account_id = null,
                account_name = null,
                voucher_image = null,
                tdate = TimeUtil.getDate(),
                is_pay = "1",
                remark = null))

            purchaseChargeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The prompt names the row by its 1-based number, so position 0 shows as 1. Removal happens
     * only on the positive button, at the position captured when the dialog was built.
     */
    private fun showDeleteDialog(position: Int) {
        MaterialDialog.Builder(this@PurchaseChargeActivity)
                .title("温馨提示")
                .content("确定删除采购费用${position + 1}？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ ->
                    chargeList.removeAt(position)
                    purchaseChargeAdapter.notifyDataSetChanged()
                }
                .onNegative { _, _ -> }
                .show()
    }

    /**
     * Rows are checked in list order for category, amount, account and date. The first missing
     * field shows its toast and stops validation, so only one message appears per save attempt.
     */
    private fun checkData(): Boolean {
        chargeList.forEach {
            if (it.payment_type.isNullOrEmpty()) {
                ToastUtils.showShort("请选择支出类别")
                return false
            }

            if (it.amount.isNullOrEmpty()) {
                ToastUtils.showShort("请输入金额")
                return false
            }

            if (it.account_id.isNullOrEmpty()) {
                ToastUtils.showShort("请选择结算账户")
                return false
            }

            if (it.tdate.isNullOrEmpty()) {
                ToastUtils.showShort("请选择业务日期")
                return false
            }
        }

        /*判断是否超过数值 保存*/
        var mTotalCharge = 0.0

        chargeList.forEach {
            val num = NumberUtil.toDouble(it.amount)
            mTotalCharge += num
        }

        // Saving goes ahead only when GoodUtil.isBeyond returns true for that total. Otherwise the
        // out-of-range toast is shown and false is returned.
        return if (GoodUtil.isBeyond(mTotalCharge)) {
            true
        } else {
            ToastUtils.showShort("已超出数值范围！")
            false
        }
    }

    /*上传图片凭证*/
    private fun uploadImageData(position: Int) {
        // Picks the edited, compressed or original file for this index and uploads it only if it
        // exists on disk. A missing file shows a toast and ends the upload chain there.
        val filePath = getImagePath(position)

        val file = File(filePath)
        if (file.exists()) {
            uploadImageData(position, file = file)
        } else {
            ToastUtil.show("文件不存在，请修改文件路径")
        }
    }

    private fun uploadImageData(position: Int, file: File) {
        // Uploads under type accountLog. The response map is passed to returnUploadImageData
        // together with the image index, which decides what to upload next.
        UploadService.image(file, type = "accountLog")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onBefore() {
                        super.onBefore()
                        ToastUtils.showShort("正在上传...")
                    }

                    override fun onSucceed(t: Map<String, String>?) {
                        ToastUtils.showShort("上传成功")
                        // With a null body, no voucher is added and no further upload starts.
                        if (t != null) {
                            returnUploadImageData(true, position, t)
                        }
                    }

                    override fun onFailed(e: Throwable, errMsg: String) {
                        ToastUtils.showShort("上传失败")

                        returnUploadImageData(false, position, null)
                    }

                })
    }

    /**
     * On success, the returned URL is stored as both path and url, and the original local path is
     * kept as localPath. The entity is added to the row at initPosition, and that row's list is
     * created if it is empty. Then the next selected image is uploaded, so images go up one at a
     * time: with three selected, success for index 0 starts 1, and success for 1 starts 2.
     */
    private fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        if (isSuccess) {
            if (t != null) {
                val entity = UploadImageEntity()
                entity.path = t["url"]
                entity.url = t["url"]
                entity.localPath = getImagePrimaryPath(position)
                entity.filename = t["filename"] ?: ""

                val voucherImage = purchaseChargeAdapter.getItem(initPosition)?.voucher_image
                if (voucherImage.isNullOrEmpty()) {
                    purchaseChargeAdapter.getItem(initPosition)?.voucher_image = ArrayList()
                }
                purchaseChargeAdapter.getItem(initPosition)?.voucher_image?.add(entity)

                purchaseChargeAdapter.notifyDataSetChanged()

                if (selectImage.size > position + 1) {
                    uploadImageData(position + 1)
                }
            }
        } else {
            // On failure, the failed image is dropped from selectImage and no further upload
            // starts, so later images in the batch are not sent.
            if (selectImage.isNotEmpty()) {
                if (selectImage.size > 0 && selectImage.size - 1 >= position) {
                    selectImage.removeAt(position)
                }
            }
        }
    }

    /**
     * Chooses the file to send. An edited image that is not compressed uses cutPath, an untouched
     * image uses path, and any compressed image uses compressPath, whether or not it was edited.
     */
    private fun getImagePath(position: Int): String {
        var path = ""
        path = when {
            selectImage[position].isCut && !selectImage[position].isCompressed -> selectImage[position].cutPath
            !selectImage[position].isCompressed && !selectImage[position].isCut -> selectImage[position].path
            else -> selectImage[position].compressPath
        }
        return path
    }

    /**
     * Always the original path, stored as localPath on the uploaded voucher.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    private fun showPermissionDialog(maxNum: Int) {
        // Once permissions have been granted, the stored flag skips the explanation dialog. Until
        // then the dialog is shown, and only a confirm of type 2 continues to the permission
        // request.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(maxNum)
        } else {
            val dialog: PermissionConfirmDialog = PermissionConfirmDialog
                    .newInstance(resources.getString(R.string.permission_album_description))

            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    when (type) {
                        2 -> {
                            judgePermission(maxNum)
                        }
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun judgePermission(maxNum: Int) {
        // RxPermissions emits true only when both the storage and camera permissions are granted.
        RxPermissions(this).request(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA")
                .subscribe {
                    if (it) {
                        // The flag is saved only after a grant, so after a denial the explanation
                        // dialog appears again next time.
                        SpUtils.put("sp_is_album_permission_agree", true)
                        // 清空图片缓存，包括裁剪、压缩后的图片
                        PictureFileUtils.deleteCacheDirFile(this@PurchaseChargeActivity, SelectMimeType.ofImage())

                        // Between one and maxNum images are picked, with compression and sandbox
                        // engines set. The result comes back under request code 188.
                        PictureSelector.create(this@PurchaseChargeActivity)
                                .openGallery(1)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCompressEngine(ImageFileCompressEngine())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .setMaxSelectNum(maxNum)// 最大图片选择数量 int
                                .setMinSelectNum(1)// 最小选择数量 int
                                .setSelectionMode(2) // 多选 or 单选 int
                                .isPreviewImage(true)
                                .isDisplayCamera(true)
                                .forResult(188)
                    } else {
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // All three results apply to the row at initPosition, which was set by the click that
        // launched the picker.
        if (requestCode == 11 && resultCode == 1) {
            /*支出类别*/
            purchaseChargeAdapter.getItem(initPosition)?.apply {
                payment_type = data?.getStringExtra("PAYMENT_TYPE_ID")
                payment_type_name = data?.getStringExtra("PAYMENT_TYPE_NAME")
            }

            purchaseChargeAdapter.notifyDataSetChanged()

        } else if (requestCode == 49 && resultCode == 1) {
            /*账户选择*/
            val mData = data?.getSerializableExtra("ACCOUNT") as Account

            purchaseChargeAdapter.getItem(initPosition)?.account_id = mData.account_id
            purchaseChargeAdapter.getItem(initPosition)?.account_name = mData.name

            purchaseChargeAdapter.notifyDataSetChanged()

        } else if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainSelectorList(data)

            // A new selection replaces any previous one, and uploads start again from index 0.
            if (selectList.isNotEmpty() && selectList.size > 0) {

                selectImage.clear()
                selectImage.addAll(selectList)
                uploadImageData(0)
            }
        }
    }

    override fun onBackPressed() {
        // Read-only mode leaves without any prompt.
        if (!isEdit) {
            super.onBackPressed()
            return
        }
        /*判断数据是否已填写*/
        var isData = chargeList.isEmpty()
        chargeList.forEach {
            if (!it.payment_type.isNullOrEmpty() || !it.amount.isNullOrEmpty() || !it.account_id.isNullOrEmpty() || !it.tdate.isNullOrEmpty()
                    || !it.deal_company.isNullOrEmpty() || !it.remark.isNullOrEmpty() || !it.voucher_image.isNullOrEmpty()) {
                isData = true
                return@forEach
            }
        }

        // The confirm dialog appears only when the rows differ from the baseline and there is
        // data. Confirming clears the list before leaving; otherwise the screen stays open.
        if (isChange() and isData) {
            MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("数据未保存,是否退出？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive { _, _ ->
                        chargeList.clear()
                        super.onBackPressed()
                    }.show()
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Different sizes mean a row was added or removed. With equal sizes, any current row not found
     * in the baseline counts as a change, judged by PurchaseChargeEntity's equality.
     */
    private fun isChange(): Boolean {
        if (chargeListOriginal.size != chargeList.size) {
            return true
        }

        return !chargeListOriginal.containsAll(chargeList)
    }

    companion object {

        /**
         * Launches this screen from the given activity with request code 70. When the user saves,
         * the caller receives result code 1 with ChargeList and isOpenShareFee.
         */
        fun start(context: Activity, extraChargeList: ArrayList<PurchaseChargeEntity>, isEdit: Boolean, isModify: Boolean, isShowShareFee: Boolean, isOpenShareFee: Boolean ) {

            val intent = Intent(context, PurchaseChargeActivity::class.java)

            intent.putExtra("ChargeList", extraChargeList)
            intent.putExtra("intent_boolean_value", isEdit)
            intent.putExtra("isModify", isModify)
            intent.putExtra("isShowShareFee", isShowShareFee)
            intent.putExtra("isOpenShareFee", isOpenShareFee)

            context.startActivityForResult(intent, 70)

        }
    }
}
