/*
 * Lets the user edit a list of income or expense rows and returns the edited list to the calling
 * screen. Each row holds a category, an account, an amount, a date, a paid flag and up to three
 * voucher images. The rows arrive in the "paymentList" extra, or a single blank row is created,
 * and a snapshot taken at startup lets back navigation detect unsaved edits. Row clicks record the
 * row in initPosition, launch selector screens or dialogs, and onActivityResult writes the results
 * back into that row. Picked images are uploaded one at a time, each success attaching to the row
 * fixed in uploadPosition and starting the next upload.
 */
package com.solsarex.saas.module.log.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine
import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountLogPaymentAddAdapter
import com.solsarex.saas.entity.AccountLogAddEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.account.AccountListSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import kotlinx.android.synthetic.main.activity_account_log_payment_add.*
import java.io.File
import java.io.Serializable

/**
 * Save returns the list with RESULT_OK only after checkData accepts every row.
 */
class AccountLogPaymentAddActivity : Base2Activity() {
    /**
     * Read from the "type" extra: "1" switches labels to income and requests category TYPE 1,
     * while "3", "4" and "5" make new rows start as paid.
     */
    private var type: String? = null

    /**
     * Backing list of the adapter, the same instance, so changing it and then notifying the
     * adapter updates the screen; it is also the list returned on save.
     */
    private val paymentList: ArrayList<AccountLogAddEntity> = ArrayList()
    /**
     * Filled once at startup from CloneObjectUtils.cloneObject and only read by isChange to decide
     * whether leaving should ask for confirmation.
     */
    private val paymentListOriginal: ArrayList<AccountLogAddEntity> = ArrayList()

    /**
     * Created lazily around paymentList, so adapter.data and paymentList refer to the same rows.
     */
    private val accountLogPaymentAddAdapter: AccountLogPaymentAddAdapter by lazy {
        AccountLogPaymentAddAdapter(paymentList)
    }

    /**
     * Index of the row whose child view was clicked last; the selector results in onActivityResult
     * and the paid-status dialog write into this row.
     */
    private var initPosition = 0

    // 选择的多张图片
    private var selectImage: ArrayList<LocalMedia> = ArrayList()

    // Row that the current selection's uploaded images are attached to
    private var uploadPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references in initView resolve against this layout, so it must be set
        // before initView runs.
        setContentView(R.layout.activity_account_log_payment_add)

        initView()
    }

    private fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "添加项目"

        toolbar_save.visibility = View.VISIBLE
        toolbar_save.text = "保存"
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
        // Invalid rows keep the screen open, because checkData has already shown a toast for the
        // first problem it found.
        toolbar_save.setOnClickListener {
            if (checkData()) {
                val intent = Intent()
                intent.putExtra("paymentList", paymentList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // Read before the list is built, because the defaults for a new row depend on it.
        type = intent.getStringExtra("type")
        // Null when the caller passed no list.
        val serializableExtra = intent.getSerializableExtra("paymentList") as ArrayList<AccountLogAddEntity>?

        rcy_payment.layoutManager = LinearLayoutManager(this)

        // A non-empty incoming list is shown as is; otherwise the screen starts with one blank row
        // dated today.
        if (serializableExtra != null && serializableExtra.isNotEmpty() && serializableExtra.size > 0) {
            paymentList.addAll(serializableExtra)
            paymentListOriginal.addAll(CloneObjectUtils.cloneObject(serializableExtra))
        } else {
            val entity = AccountLogAddEntity()
            // Types "3", "4" and "5" start as paid ("1"); any other type leaves the flag null.
            entity.is_pay = if ("3" == type || "4" == type || "5" == type) "1" else null
            entity.tdate = TimeUtil.getDate()
            paymentList.add(entity)
            // The snapshot is taken after the blank row is added, so both lists start with the
            // same size.
            paymentListOriginal.addAll(CloneObjectUtils.cloneObject(paymentList))
        }

        // The adapter receives type before it is attached, so the first bind already sees it.
        accountLogPaymentAddAdapter.type = type

        rcy_payment.adapter = accountLogPaymentAddAdapter
        accountLogPaymentAddAdapter.notifyDataSetChanged()

        // Only these child ids are sent to the click listener below.
        accountLogPaymentAddAdapter.addChildClickViewIds(
                R.id.iv_delete,
                R.id.ll_payment_type,
                R.id.ll_account,
                R.id.ll_expand_status,
                R.id.ll_date,
                R.id.ll_add_payment)

        accountLogPaymentAddAdapter.setOnItemChildClickListener { adapter, view, position ->
            initPosition = position
            // getItem can return null, so every branch treats item as optional.
            val item = adapter.getItem(position) as AccountLogAddEntity?
            when (view.id) {
                R.id.iv_delete -> showDeleteDialog(position)

                R.id.ll_account -> {
                    // The account selector is filtered by the "shopId" this screen received; its
                    // result arrives under request code 49.
                    val intent = Intent(this@AccountLogPaymentAddActivity, AccountListSelectActivity::class.java)
                    intent.putExtra("shop_id", this@AccountLogPaymentAddActivity.intent.getStringExtra("shopId"))
                    intent.putExtra("isNotShowMore", true)
                    startActivityForResult(intent, 49)
                }

                R.id.ll_payment_type -> {
                    // Income (type "1") asks for category TYPE 1 and every other type asks for
                    // TYPE 2; the result arrives under request code 11.
                    val intent = Intent(this@AccountLogPaymentAddActivity, PaymentTypeSelectActivity::class.java)
                    if ("1" == type) {
                        intent.putExtra("TYPE", 1)
                    } else {
                        intent.putExtra("TYPE", 2)
                    }
                    intent.putExtra("isShowAll", false)
                    startActivityForResult(intent, 11)
                }

                R.id.ll_expand_status -> {
                    showExpendStatusDialog(item)
                }

                R.id.ll_date -> {
                    val fragmentManager = activityFragmentManager
                    // A row with no date passes an empty string to the picker.
                    val tdate = if (item?.tdate == null) "" else item.tdate

                    val onDateSetListener = object : OnDateSetListener() {
                        override fun onDateSet(date: String) {
                            // The chosen date is written straight into the row, and only that row
                            // is redrawn.
                            item?.tdate = date
                            adapter.notifyItemChanged(position)
                        }
                    }

                    DatePickerDialogUtils.show(fragmentManager, onDateSetListener, tdate)
                }

                R.id.ll_add_payment -> {
                    // The limit is 10 rows; a tap with 10 rows already present only shows a toast.
                    if (adapter.data.size >= 10) {
                        ToastUtil.show("项目最多只能添加10条")
                        return@setOnItemChildClickListener
                    }

                    val entity = AccountLogAddEntity()
                    entity.is_pay = if ("3" == type || "4" == type || "5" == type) "1" else null
                    entity.tdate = TimeUtil.getDate()
                    paymentList.add(entity)
                    // A full refresh is used because a row was appended.
                    accountLogPaymentAddAdapter.notifyDataSetChanged()
                }

                else -> {
                }
            }
        }

        // The adapter reports image actions with the parent row index, separate from the child
        // click listener.
        accountLogPaymentAddAdapter.onItemChildImageClickListener = object : OnItemChildImageClickListener {
            override fun onAddImage(parentPosition: Int) {
                initPosition = parentPosition
                val item = accountLogPaymentAddAdapter.getItem(initPosition) as AccountLogAddEntity?
                val voucherImage = item?.voucher_image
                // Up to 3 images per row minus those already attached; for example, a row with 1
                // image allows 2 more picks.
                var maxSelectNum = 3
                if (voucherImage != null && !voucherImage.isEmpty()) {
                    maxSelectNum = 3 - voucherImage.size
                }
                showPermissionDialog(maxSelectNum)
            }

            override fun onDeleteImage(parentPosition: Int, position: Int) {
                val item = accountLogPaymentAddAdapter.getItem(parentPosition) as AccountLogAddEntity?
                val voucherImage = item?.voucher_image?.size?:0
                // The index is checked against the current image count before removal, so an
                // out-of-range index is ignored.
                if (voucherImage > position) {
                    item?.voucher_image!!.removeAt(position)
                    accountLogPaymentAddAdapter.notifyDataSetChanged()
                }
            }

            // The preview list keeps only images with a non-empty url, and position indexes into
            // that filtered list.
            override fun onLookImage(parentPosition: Int, position: Int) {
                val item = accountLogPaymentAddAdapter.getItem(parentPosition) as AccountLogAddEntity?

                val imageList: ArrayList<LocalMedia> = ArrayList()
                if (item != null && item.voucher_image != null) {
                    for (uploadImageEntity in item.voucher_image) {
                        if (!TextUtils.isEmpty(uploadImageEntity.url)) {
                            val localMedia = LocalMedia()
                            localMedia.path = uploadImageEntity.url
                            imageList.add(localMedia)
                        }
                    }
                }

                if (position < imageList.size) {
                    PictureSelector.create(this@AccountLogPaymentAddActivity)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, imageList)
                }
            }

        }
    }

    /**
     * Index 0 ("已支出") is preselected when is_pay is "1" and index 1 otherwise; choosing 0 stores
     * "1" and choosing 1 stores "0". The redraw uses initPosition, which the click that opened the
     * dialog had just set.
     */
    private fun showExpendStatusDialog(item: AccountLogAddEntity?) {
        MaterialDialog.Builder(this)
                .items("已支出", "未支出")
                .itemsCallbackSingleChoice(
                        if ("1" != item?.is_pay) 1 else 0
                ) { _, _, which, _ ->
                    item?.is_pay = if (which == 0) "1" else "0"
                    accountLogPaymentAddAdapter.notifyItemChanged(initPosition)
                    // Returning true accepts the selection and closes the dialog.
                    true
                }
                .show()
    }

    /**
     * The prompt numbers rows from 1, so position 0 is shown as item 1.
     */
    private fun showDeleteDialog(position: Int) {
        val s = if ("1" == type) "收入" else "支出"

        MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("确定删除$s${position + 1}？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ ->
                    // 删除 ui
                    paymentList.removeAt(position)
                    // A full refresh is needed because every row after the removed one moves up by
                    // one index.
                    accountLogPaymentAddAdapter.notifyDataSetChanged()
                }
                .onNegative { _, _ -> }
                .show()
    }

    /**
     * 校验入参
     */
    private fun checkData(): Boolean {
        // Rows are checked in order and the first missing field stops with a toast: category, then
        // account when the row is paid, then amount. After that the amounts are summed and
        // range-checked.
        val s = if ("1" == type) "收入" else "支出"

        for (entity in paymentList) {
            if (TextUtils.isEmpty(entity.payment_type)) {
                ToastUtils.showShort("请选择${s}类别")
                return false
            }

            // An account is required only when is_pay is "1"; unpaid rows may leave it empty.
            if (TextUtils.isEmpty(entity.account_id) && entity.is_pay == "1") {
                ToastUtils.showShort("请选择结算账户")
                return false
            }

            if (TextUtils.isEmpty(entity.amount)) {
                ToastUtils.showShort("请输入金额")
                return false
            }

        }

        // For example, amounts "12.5" and "7.5" sum to 20.0, and this total is what
        // GoodUtil.isBeyond must accept.
        var amount = 0.0
        for (entity in paymentList) {
            amount += NumberUtils.toDouble(entity.amount)
        }

        // 判断是否在合理的范围数值
        if (!GoodUtil.isBeyond(amount)) {
            ToastUtils.showShort("已超出数值范围！")
            return false
        }

        return true
    }


    /**
     * A confirmation appears only when some row has any field set and isChange reports a
     * difference. A default row always has tdate set, so in practice isChange alone decides.
     */
    override fun onBackPressed() {
        var isEmpty = true
        for (entity in paymentList) {
            if (!TextUtils.isEmpty(entity.payment_type ) ||
                    !TextUtils.isEmpty(entity.account_id) ||
                    !TextUtils.isEmpty(entity.amount ) ||
                    !TextUtils.isEmpty(entity.tdate ) ||
                    !TextUtils.isEmpty(entity.is_pay ) ) {
                isEmpty = false
                break
            }
        }

        // The infix `and` does not short-circuit, so isChange is evaluated even when every row is
        // empty.
        if (!isEmpty and isChange()) {
            MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("数据未保存,是否退出？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive { _, _ -> super.onBackPressed() }
                    .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A size difference counts as a change at once. With equal sizes, containsAll compares rows
     * through AccountLogAddEntity's equals, so the result depends on that equality.
     */
    private fun isChange(): Boolean {
        return if (paymentListOriginal.size != paymentList.size) {
            true
        } else !paymentListOriginal.containsAll(paymentList)
    }

    /**
     * Uploads selectImage[position] using the path chosen by getImagePath. A missing file ends the
     * chain here, and later images are not uploaded.
     */
    private fun uploadImageData(position: Int) {
        val path = getImagePath(position)
        val file = File(path)
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    private fun uploadImageData(position: Int, file: File) {
        // bindUntilDestroy ties the request to this screen's lifetime, so a result arriving after
        // destruction is not delivered.
        UploadService.image(file, "accountLog")
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>?>() {

                    override fun onBefore() {
                        super.onBefore()
                        ToastUtils.showShort("正在上传...")
                    }

                    // A null result map adds nothing and does not start the next upload.
                    override fun onSucceed(t: Map<String, String>?) {
                        ToastUtils.showShort("上传成功")
                        if (t != null) {
                            returnUploadImageData(true, position, t)
                        }
                    }

                    // A failure is passed on so that the failed entry can be removed and the chain
                    // can continue.
                    override fun onFailed(e: Throwable, errMsg: String) {
                        ToastUtils.showShort("上传失败")
                        returnUploadImageData(false, position, null)
                    }
                })
    }

    /**
     * 返回上传图片的数据
     *
     * @param position 图片位置
     */
    private fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        // position indexes selectImage; the target row is uploadPosition, not initPosition.
        if (isSuccess) {
            // 上传成功
            if (t != null) {
                val uploadImage = UploadImageEntity()
                // path and url both take the returned "url"; localPath keeps the picker's original
                // path, and a missing filename becomes "".
                uploadImage.path = t["url"]
                uploadImage.url = t["url"]
                uploadImage.localPath = getImagePrimaryPath(position)
                uploadImage.filename = t["filename"] ?: ""

                // The image is attached to the row at uploadPosition, the row whose add-image click
                // opened the picker.
                val item = accountLogPaymentAddAdapter.getItem(uploadPosition) as AccountLogAddEntity?
                if (item?.voucher_image.isNullOrEmpty()) {
                    // A row with no images, or an empty image list, gets a fresh list before the
                    // upload is appended.
                    item?.voucher_image = ArrayList()
                }

                item?.voucher_image?.add(uploadImage)

                accountLogPaymentAddAdapter.notifyDataSetChanged()

                // Uploads run one after another: for example, with 3 images selected, success on
                // index 0 starts index 1, and success on index 2 ends the chain.
                val next = position + 1
                if (selectImage.size > next) {
                    // 继续上传
                    uploadImageData(next)
                }
            }
        } else {
            // 上传失败，从图片集合中去除上传失败的图片
            if (!selectImage.isNullOrEmpty() && selectImage.size - 1 >= position) {
                // 移除上传失败的图片
                selectImage.removeAt(position)
                // Because the failed entry was removed, the next image moves into the same index;
                // for example, with 3 selected, a failure at index 1 leaves 2 entries and retries
                // index 1, which is the former third image.
                if (selectImage.size > position) {
                    // 继续上传
                    uploadImageData(position)
                }
            }
        }
    }

    /**
     * 获取当前图片显示路径
     */
    private fun getImagePath(position: Int): String {
        // Cut but not compressed uses cutPath; not compressed uses path; any compressed image uses
        // compressPath.
        if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过且未压缩，取裁剪路径
            return selectImage[position].cutPath
        } else {
            // 压缩，或者裁剪同时压缩过,以最终压缩过图片为准
            return when {
                !selectImage[position].isCompressed -> selectImage[position].path
                selectImage[position].isCut && selectImage[position].isCompressed -> selectImage[position].compressPath
                else -> selectImage[position].compressPath
            }
        }
    }

    /**
     * 获取当前图片原始路径
     */
    private fun getImagePrimaryPath(position: Int): String {
        // This reads the same selectImage entry that was just uploaded, because removals only
        // happen on failure, before the next upload starts.
        return selectImage[position].path
    }

    /**
     * 显示照片权限转移框
     */
    private fun showPermissionDialog(maxNum: Int) {
        // The explanatory dialog is shown only until a grant has been recorded in SpUtils; after
        // that, the app goes straight to the permission request.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            // 判断权限
            judgePermission(maxNum)
        } else {
            val permissionConfirmDialog = PermissionConfirmDialog
                    .newInstance(resources.getString(R.string.permission_album_description))
            permissionConfirmDialog
                    .setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                        override fun onConfirm(type: Int) {
                            // Only confirm type 2 continues to the permission request; other
                            // values leave the picker closed.
                            if (type == 2) {
                                // 判断权限
                                judgePermission(maxNum)
                            }
                        }
                    })
            permissionConfirmDialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * 判断文件访问权限
     */
    private fun judgePermission(maxNum: Int) {
        // RxPermissions' request emits a single true only when both storage and camera permissions
        // are granted.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        )
                .subscribe { granted: Boolean ->
                    if (granted) {
                        // 用户已经同意权限
                        // 置已经同意了访问相册的权限标志
                        SpUtils.put("sp_is_album_permission_agree", true)

                        //清空资源
                        PictureFileUtils.deleteCacheDirFile(this, SelectMimeType.ofImage())

                        // Between 1 and maxNum images can be picked, with the camera tile shown
                        // and compression applied; the result arrives under request code 188.
                        PictureSelector.create(this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setCompressEngine(ImageFileCompressEngine())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .setMaxSelectNum(maxNum)
                                .setMinSelectNum(1)
                                .setSelectionMode(SelectModeConfig.MULTIPLE)
                                .isPreviewImage(true)
                                .isDisplayCamera(true)
                                .forResult(188)

                    } else {
                        // A denial leaves the agreement flag unset, so the next attempt shows the
                        // explanatory dialog again.
                        ToastUtil.show("读取内存卡权限被拒绝")
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The category and account results are applied only when resultCode is 1; the picker
        // result (188) does not check resultCode.
        if (requestCode == 11 && resultCode == 1) {
            val paymentTypeId = data?.getStringExtra("PAYMENT_TYPE_ID")
            paymentList[initPosition].payment_type = paymentTypeId
            paymentList[initPosition].payment_type_name = data?.getStringExtra("PAYMENT_TYPE_NAME")
            accountLogPaymentAddAdapter.notifyItemChanged(initPosition)
        }else if (requestCode == 49 && resultCode == 1) {
            // The returned "ACCOUNT" extra is cast to Account without a null check.
            val account = data?.getSerializableExtra("ACCOUNT") as Account
            paymentList[initPosition].account_id = account.account_id
            paymentList[initPosition].account_name = account.name
            accountLogPaymentAddAdapter.notifyItemChanged(initPosition)
        }else if (requestCode == 188) {
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (selectList.isNotEmpty() && selectList.size > 0) {
                selectImage.clear()
                selectImage.addAll(selectList)
                // The target row is fixed here, so clicks on other rows during the upload chain do
                // not redirect later images.
                uploadPosition = initPosition
                uploadImageData(0)
            }
        }
    }

    companion object {
        /**
         * The caller receives the edited list in onActivityResult under request code 69, in the
         * "paymentList" extra.
         */
        fun start(context: Activity, type: String?, shopId: String?, paymentList: ArrayList<AccountLogAddEntity>) {
            val intent = Intent(context, AccountLogPaymentAddActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("shopId", shopId)
            intent.putExtra("paymentList", paymentList as Serializable)
            context.startActivityForResult(intent, 69)
        }
    }

}
