/*
 * Screen that builds and submits an expense record for the order whose id and amount arrive as
 * extras through start. The user picks an expense category, a shop and a settlement account in
 * child screens launched with request codes 11, 4 and 49. onActivityResult stores the returned ids
 * in fields, which the confirm handler validates and save() copies into an AccountLogSaveBody.
 * Voucher images go from the permission dialog to the gallery picker (request 188), then upload
 * one at a time; each success appends to uploadImageList and starts the next index. On a
 * successful save the screen returns RESULT_OK and finishes.
 */
package com.solsarex.saas.module.car_service

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.DatePickerUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AccountLogSaveBody
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.account.AccountListSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.functions.Consumer

import java.io.File
import java.io.Serializable
import java.math.BigDecimal

/**
 * All selections live in fields between the child-screen results and the submit step, so they
 * survive only as long as this instance.
 */
class ExpendOrderActivity : ToolbarActivity() {
    /**
     * Category id, set only by a request-11 result; while it is null or empty, submission stops at
     * the first check.
     */
    private var expendTypeId: String? = null
    /**
     * Shop id, set by a request-4 result or by a single account that carries a shop id other than
     * "0"; it is also passed to the account picker, where it may still be null.
     */
    private var shopId: String? = null
    /**
     * Single-account id; it is read only when isMore is not "1".
     */
    private var accountId: String? = null
    /**
     * Created in initView, so it is null before onCreate runs; it displays uploadImageList
     * directly.
     */
    var uploadImageAdapter: UploadImageCommonAdapter? = null
    private var isMore: String? = "0" //是否多账户结算 1是 0否 默认0
    /**
     * Multi-account entries, each with its own amount; replaced wholesale by a request-49 result
     * in multi mode and summed at submit.
     */
    private var accountList: List<Account> = ArrayList()
    /**
     * Images already uploaded to the server; it is the adapter's backing list, so every change
     * must be followed by notifyDataSetChanged.
     */
    var uploadImageList: ArrayList<UploadImageEntity> = ArrayList()

    /**
     * Current picker batch; the position passed to uploadImageData and getImagePath indexes into
     * this list.
     */
    var selectImage: ArrayList<LocalMedia> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expend_order)
        initView()
    }

    /**
     * Wires the required-field markers, the selector rows, the image grid, the note filters and
     * the confirm validation.
     */
    private fun initView() {
        setToolbarTitle("生成支出单")
        val tvAmount: TextView = findViewById<TextView>(R.id.tv_amount)
        // The amount is shown read-only; the same text is later sent by save() and compared
        // against the multi-account sum.
        tvAmount.setText(NumberUtils.toString(intent.getStringExtra("amount")))
        val typeAmountTitleTv: TextView = findViewById<TextView>(R.id.tv_expend_type_label)
        // Colors the "*" in each required-field label with color_ff0000; the same call repeats for
        // the shop, account and date labels.
        SpanUtil.setTextColorSpan(
            typeAmountTitleTv,
            this.resources.getColor(R.color.color_ff0000),
            "*"
        )
        val shopTitleTv: TextView = findViewById<TextView>(R.id.tv_shop_label)
        SpanUtil.setTextColorSpan(
            shopTitleTv,
            this.resources.getColor(R.color.color_ff0000),
            "*"
        )
        val typeTitleTv: TextView = findViewById<TextView>(R.id.tv_account_label)
        SpanUtil.setTextColorSpan(
            typeTitleTv,
            this.resources.getColor(R.color.color_ff0000),
            "*"
        )
        val dateTitleTv: TextView = findViewById<TextView>(R.id.tv_date_label)
        SpanUtil.setTextColorSpan(
            dateTitleTv,
            this.resources.getColor(R.color.color_ff0000),
            "*"
        )

        findViewById<LinearLayout>(R.id.ll_expend_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val paymentTypeIntent = Intent(
                          this@ExpendOrderActivity,
                    PaymentTypeSelectActivity::class.java
                )
                paymentTypeIntent.putExtra("TYPE", 2)
                paymentTypeIntent.putExtra("isShowAll", false)
                paymentTypeIntent.putExtra("title", "支出类别")
                // Request code 11 is matched in onActivityResult, which accepts it only with
                // result code 1.
                startActivityForResult(paymentTypeIntent, 11)
            }
        })

        findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val shopIntent = Intent(this@ExpendOrderActivity, ShopSelectActivity::class.java)
                shopIntent.putExtra("isFilterShop", true)
                // Request code 4 is handled in onActivityResult, and only with result code 1.
                startActivityForResult(shopIntent, 4)
            }
        })

        findViewById<LinearLayout>(R.id.ll_account).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val accountIntent =
                    Intent(this@ExpendOrderActivity, AccountListSelectActivity::class.java)
                // The current mode and list are sent along with shopId, so the picker opens with
                // the previous choice.
                accountIntent.putExtra("IS_MORE", isMore)
                accountIntent.putExtra("LIST", accountList as Serializable)
                accountIntent.putExtra("shop_id", shopId)
                startActivityForResult(accountIntent, 49)
            }
        })

        val dateTv: TextView = findViewById<TextView>(R.id.tv_date)
        // The date defaults to today's date from TimeUtil, and the picker opens at whatever text
        // the field holds.
        dateTv.setText(TimeUtil.getDate())
        findViewById<LinearLayout>(R.id.ll_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DatePickerUtils.initTime(
                    this@ExpendOrderActivity.activityFragmentManager,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(
                            view: DatePickerDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            // The formatted date replaces the field text; save() sends that text
                            // unchanged as tdate.
                            val dateRequest = DatePickerUtils.dateForm(year, month, day)
                            val dateTv: TextView = findViewById<TextView>(R.id.tv_date)
                            dateTv.setText(dateRequest)
                        }
                    }, findViewById<TextView>(R.id.tv_date).getText().toString()
                )
            }
        })

        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        val rcyImage: RecyclerView = findViewById<RecyclerView>(R.id.rcy_image)
        // A three-column grid, matching the limit of three images enforced in judgePermission.
        rcyImage.setLayoutManager(GridLayoutManager(this, 3))
        findViewById<RecyclerView>(R.id.rcy_image).setAdapter(uploadImageAdapter)
        if (uploadImageAdapter != null) {
            uploadImageAdapter!!.addChildClickViewIds(
                R.id.iv_upload_image_item_add,
                R.id.iv_delete
            )
        }
        if (uploadImageAdapter != null) {
            // The add cell starts the permission flow; delete removes only the uploaded entry at
            // that position and refreshes, leaving selectImage untouched.
            uploadImageAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.iv_upload_image_item_add) {
                    this@ExpendOrderActivity.showPermissionDialog()
                } else if (view.id == R.id.iv_delete) {
                    uploadImageList.removeAt(position)
                    if (uploadImageAdapter != null) {
                        uploadImageAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
        if (uploadImageAdapter != null) {
            uploadImageAdapter!!.setOnItemClickListener { adapter, view, position ->
                if (adapter.getItem(position) != null) {
                    // The preview list is rebuilt from the stored paths, which after upload hold
                    // the server url.
                    val previewImages: ArrayList<LocalMedia?> = ArrayList()
                    for (uploadImageEntity: UploadImageEntity? in uploadImageList) {
                        val media = LocalMedia()
                        media.setPath(uploadImageEntity?.getPath())
                        previewImages.add(media)
                    }
                    // Preview opens only when the tapped position falls inside the uploaded list.
                    if (position < previewImages.size) {
                        PictureSelector.create(
                                this@ExpendOrderActivity
                        )
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, previewImages)
                    }
                }
            }
        }

        val noteEt: EditText = findViewById<EditText>(R.id.et_note)
        // Limits notes to 100 characters and applies the emoji filter; the text is sent as-is in
        // save().
        noteEt.filters =
            (arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter()))

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The checks run in order: category, shop, accounts, date. The first failure shows
                // a toast and returns, so save() runs only when all pass.
                if (expendTypeId == null || expendTypeId!!.length == 0) {
                    ToastUtil.show("支出类型不能为空")
                    return
                }
                if (shopId == null || shopId!!.length == 0) {
                    ToastUtil.show("门店不能为空")
                    return
                }
                if (isMore == "1") {
                    if (accountList.isEmpty()) {
                        ToastUtil.show("结算账户不能为空")
                        return
                    }
                    // The per-account amounts are summed as BigDecimal and compared with
                    // compareTo, which ignores scale. For example, 30 + 70.5 = 100.5 matches an
                    // amount of "100.50", while a sum of 100.4 is rejected.
                    var sumMoney = BigDecimal.ZERO
                    for (account: Account in accountList) {
                        sumMoney = sumMoney.add(BigDecimal.valueOf(NumberUtils.toDouble(account.getAmount())))
                    }
                    if (BigDecimal.valueOf(NumberUtils.toDouble(findViewById<TextView>(R.id.tv_amount)
                            .getText())).compareTo(sumMoney) != 0
                    ) {
                        ToastUtil.show("多账户结算金额必须等于支出金额")
                        return
                    }
                } else {
                    // In single mode only accountId is required; accountList is ignored.
                    if (accountId == null || accountId!!.length == 0) {
                        ToastUtil.show("结算账户不能为空")
                        return
                    }
                }
                val dateTv: TextView = findViewById<TextView>(R.id.tv_date)
                if (TextUtils.isEmpty(dateTv.getText())) {
                    ToastUtil.show("业务日期不能为空")
                    return
                }
                save()
            }
        })
    }

    /**
     * If the stored agreement flag is true, the code goes straight to the runtime permission
     * request; otherwise the explanation dialog is shown, and only a confirm of type 2 continues.
     */
    private fun showPermissionDialog() {
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val dialog =
                PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        this@ExpendOrderActivity.judgePermission()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun judgePermission() {
        if (activity != null) {
            // Slots left out of three, e.g. one uploaded image leaves a maximum of 2 to pick.
            var imageNum = 3
            if (!uploadImageList.isEmpty() && uploadImageList.size > 0) {
                imageNum = 3 - uploadImageList.size
            }

            // RxPermissions emits a single true only when both storage and camera are granted; any
            // denial shows the toast instead.
            RxPermissions(this@ExpendOrderActivity).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe(object : Consumer<Boolean?> {
                override fun accept(granted: Boolean?) {
                    if (granted == true) {
                        PictureSelector.create(
                            this@ExpendOrderActivity
                        )
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setCompressEngine(ImageFileCompressEngine())
                            .setSandboxFileEngine(MeSandboxFileEngine())
                            .isPageSyncAlbumCount(true)
                            .setQueryFilterListener(AcceptAllMediaFilter)
                            .setSelectionMode(SelectModeConfig.MULTIPLE)
                            .isDisplayCamera(true)
                            .isPreviewImage(true)
                            .setMaxSelectNum(imageNum)
                            .forResult(188)
                    } else {
                        ToastUtils.showShort("读取内存卡权限被拒绝")
                    }
                }
            })
        }
    }

    /**
     * Chooses the file to upload: a compressed item uses compressPath, an uncompressed cropped
     * item uses cutPath, and any other item uses the original path.
     */
    private fun getImagePath(position: Int): String {
        if ((selectImage[position].isCut && !selectImage[position].isCompressed)) {
            return selectImage[position].getCutPath()
        } else if (!selectImage[position].isCompressed) {
            return (if (selectImage[position].isCut && selectImage[position].isCompressed) selectImage[position].compressPath
            else selectImage[position].path)
        } else {
            return selectImage[position].compressPath
        }
    }

    /**
     * The original path is stored as localPath, even when a cropped or compressed copy was the one
     * uploaded.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    /**
     * A missing file shows a toast and returns without calling the next index, so the rest of the
     * batch is not uploaded.
     */
    private fun uploadImageData(position: Int) {
        val file: File = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    /**
     * Uploads under the "expendOrder" tag; the subscription is bound to destroy, so a result
     * arriving after the screen is gone is dropped.
     */
    private fun uploadImageData(position: Int, file: File) {
        UploadService.image(file, "expendOrder")
            .compose(ResponseTransformer.transform())
            .compose<Any>(this.bindUntilDestroy<Any>())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(data: Any) {
                    ToastUtils.showShort("上传成功")
                    // The response is read as a map; its "url" fills both path and url, and a
                    // missing "filename" becomes "", which later keeps the image out of save().
                    val map = data as Map<String?, String?>?
                    if (map != null) {
                        val uploadImageEntity = UploadImageEntity()
                        uploadImageEntity.setPath(map.get("url"))
                        uploadImageEntity.setUrl(
                            map.get("url")
                        )
                        uploadImageEntity.setLocalPath(
                            getImagePrimaryPath(
                                position
                            )
                        )
                        uploadImageEntity.setFilename(
                            map.get("filename")
                                ?: ""
                        )
                        // Appends to the adapter's list and then refreshes, so the grid shows the
                        // new image.
                        uploadImageList.add(uploadImageEntity)

                        if (uploadImageAdapter != null) {
                            uploadImageAdapter!!.notifyDataSetChanged()
                        }
                        // Uploads run in sequence, each starting only after the previous one
                        // succeeds. With three selected, 0 leads to 1 and then to 2; after 2, size
                        // 3 > 3 is false and the chain stops.
                        if (selectImage.size > position + 1) {
                            uploadImageData(position + 1)
                        }
                    }
                }

                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onFailed(
                    e: Throwable,
                    errMsg: String
                ) {
                    // A failure drops that item from selectImage and does not start the next
                    // index, so later images in the batch stay un-uploaded.
                    ToastUtils.showShort("上传失败")
                    //上传图片失败，删除选择列表中的图片
                    if (!selectImage.isEmpty() && selectImage.size > 0 && selectImage.size - 1 >= position) {
                        selectImage.removeAt(position)
                    }
                }
            })
    }

    /**
     * Copies the validated screen state into the request body and posts it.
     */
    private fun save() {
        val saveBody = AccountLogSaveBody()
        saveBody.amount =
            findViewById<TextView>(R.id.tv_amount).getText().toString()
        saveBody.setType("2")
        // The category id comes only from the request-11 result; type is always "2" here.
        saveBody.setPayment_type(expendTypeId)
        saveBody.setTdate(
            findViewById<TextView>(R.id.tv_date).getText().toString()
        )
        saveBody.setNote(
            (findViewById<EditText>(R.id.et_note).getText().toString())
        )
        saveBody.setShop_id(shopId)
        // Multi mode sends one Choose per account, built from its id and amount; single mode sends
        // only account_id.
        if (isMore == "1") {
            saveBody.setMore_account_flag("1")
            val chooses = ArrayList<AccountLogSaveBody.Choose>()
            for (account: Account in accountList) {
                val choose = AccountLogSaveBody.Choose()
                choose.setAccount_id(account.getAccount_id())
                choose.setPrice(account.getAmount())
                chooses.add(choose)
            }
            saveBody.setChooseList(chooses)
        } else {
            saveBody.setMore_account_flag("0")
            saveBody.setAccount_id(accountId)
        }
        // Only uploaded entries with a non-empty filename are sent; with no uploads the voucher
        // list is never set.
        if (!uploadImageList.isEmpty()) {
            val tempImgList = ArrayList<UploadImageEntity>()
            tempImgList.clear()

            for (uploadImageEntity: UploadImageEntity? in uploadImageList) {
                if (!TextUtils.isEmpty(uploadImageEntity?.getFilename())) {
                    tempImgList.add(uploadImageEntity!!)
                }
            }
            saveBody.setVoucher_image(tempImgList)
        }
        // The order id comes from the extra set by start.
        saveBody.setCall_car_order_id(getIntent().getStringExtra("orderId"))

        AccountLogService.save(saveBody)
            .compose(ResponseTransformer.transform())
            .compose<Any>(this.bindUntilDestroy<Any>())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any) {
                    ToastUtils.showShort("提交成功")
                    // The caller, which started this screen with request 40, receives RESULT_OK.
                    setResult(RESULT_OK)
                    finish()
                }

                override fun showProgressDialog(): Context {
                    return this@ExpendOrderActivity
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The child selectors report success with result code 1, whereas the picker result at
        // request 188 uses RESULT_OK.
        if (requestCode == 4 && resultCode == 1) {
            if (data != null) {
                shopId = data.getStringExtra("SHOP_ID")
                val tv = findViewById<TextView>(R.id.tv_shop)
                tv.setText(data.getStringExtra("SHOP_NAME"))
            }
        } else if (requestCode == 11 && resultCode == 1) {
            if (data != null) {
                expendTypeId = data.getStringExtra("PAYMENT_TYPE_ID")
                val tv = findViewById<TextView>(R.id.tv_expend_type)
                tv.setText(data.getStringExtra("PAYMENT_TYPE_NAME"))
            }
        } else if (requestCode == 49 && resultCode == 1) {
            if (data != null) {
                // A missing or empty IS_MORE falls back to single mode "0".
                isMore = data.getStringExtra("IS_MORE") ?: ""
                if (TextUtils.isEmpty(isMore)) {
                    isMore = "0"
                }
                if (isMore == "1") {
                    val tv = findViewById<TextView>(R.id.tv_account)
                    tv.setText("多账户")
                    // Multi mode replaces accountList but leaves any earlier accountId in place.
                    accountList =
                        data.getSerializableExtra("LIST") as List<Account>
                } else {
                    // 0单账户
                    val account = data.getSerializableExtra("ACCOUNT") as Account
                    // Single mode casts the ACCOUNT extra; if that extra is absent the cast fails.
                    accountId = account.getAccount_id()
                    val tv = findViewById<TextView>(R.id.tv_account)
                    tv.setText(account.getName())
                    // An account tied to a shop other than "0" overrides the shop chosen earlier.
                    if (!TextUtils.isEmpty(account.getShop_id())
                        && account.getShop_id() != "0"
                    ) {
                        //tv_shop
                        val shopTv = findViewById<TextView>(R.id.tv_shop)
                        shopTv.setText(account.getShop_name())
                        shopId = account.getShop_id()
                    }
                }
            }
        } else if (requestCode == 188 && resultCode == RESULT_OK) {
            val selectList =
                PictureSelector.obtainSelectorList(data)
            // A non-empty pick replaces the previous batch and starts the upload chain at index 0.
            if (!selectList.isEmpty() && selectList.size > 0) {
                selectImage.clear()
                selectImage.addAll(selectList)
                uploadImageData(0)
            }
        }
    }

    companion object {
        /**
         * Opens the screen with request code 40, passing orderId and amount as extras; a null
         * context starts nothing because of the safe call.
         */
        fun start(context: Activity?, orderId: String?, amount: String?) {
            val intent: Intent = Intent(context, ExpendOrderActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("amount", amount)
            context?.startActivityForResult(intent, 40)
        }
    }
}
