/*
 * Edits the list of sale expense rows handed in through the intent and sends it back as the
 * activity result. Picking an expense category or a settlement account opens another screen for a
 * result. Voucher images are chosen in a gallery and uploaded one after another. Each child click
 * stores the row index in mCurrentPos, and onActivityResult later writes the picked values into
 * that row. Uploads walk selectImage by index through uploadImageData and returnUploadImageData,
 * appending each URL to the row captured in mUploadItem. Saving checks every row and returns the
 * list under the same "saleExpenses" key that start() uses as input.
 */
package com.solsarex.saas.module.sell

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SaleExpensesAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.account.AccountSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView
import java.io.File

/**
 * Rows live in the list inherited from ListActivity and are shown by SaleExpensesAdapter; the same
 * list object is validated, compared and returned.
 */
class SaleExpensesActivity : ListActivity<SaleExpensesAdapter, AgentChargeFee>() {

    /**
     * Index of the row last touched in the adapter. The category and account results (request
     * codes 11 and 49) are written into this row, and the gallery result uses it to choose
     * mUploadItem, so it must be set before each picker is started.
     */
    private var mCurrentPos = 0
    /**
     *仓库
     */
    private var warehouseId: String? = null


    /**
     * Cloned copy of the incoming rows, used only by isChange(); it stays empty when onInit
     * creates a blank starting row instead.
     */
    private val chargeListOriginal = ArrayList<AgentChargeFee>()
    /**
     * Read from the intent, defaulting to true. When false, the bottom bar is hidden, child clicks
     * are ignored and back closes the screen at once.
     */
    private var isCanEdit = true
    /**
     * Images from the most recent gallery pick; the upload chain indexes into this list, not into
     * the fee list.
     */
    private var selectImage: ArrayList<LocalMedia> = ArrayList()
    /**
     * Row captured when the gallery result arrives; uploaded images are appended here even if
     * mCurrentPos changes while uploads are running.
     */
    private var mUploadItem: AgentChargeFee? = null

    override fun onCreateAdapter(): SaleExpensesAdapter {
        return SaleExpensesAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_sale_expenses
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbar_title).text = "销售支出费用"
        isCanEdit = intent.getBooleanExtra("isCanEdit", true)
        warehouseId = intent.getStringExtra("warehouseId")
        adapter.isCanEdit = isCanEdit
        // Null when the extra is missing.
        val mList = intent.getSerializableExtra("saleExpenses") as ArrayList<AgentChargeFee>?
        if (mList.isNullOrEmpty() && isCanEdit) {
            list.add(AgentChargeFee().apply { is_pay = 1 })
        } else {
            val list = Gson().fromJson<ArrayList<AgentChargeFee>>(Gson().toJson(mList), object : TypeToken<ArrayList<AgentChargeFee>>() {}.type)
            onLoadSuccess(list)
            chargeListOriginal.addAll(CloneObjectUtils.cloneObject(list))
        }
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = if (isCanEdit) View.VISIBLE else View.GONE
        // Appends a blank row with is_pay = 1 and redraws the whole list.
        findViewById<RoundTextView>(R.id.tv_add).setOnClickListener {
            list.add(AgentChargeFee().apply { is_pay = 1 })
            adapter.notifyDataSetChanged()
        }
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            // Checks rows in order and stops at the first missing field; num is 1-based, so a
            // missing amount in the second row gives the message for 费用2.
            list.forEachIndexed { index, agentChargeFee ->
                val num = index + 1
                if (agentChargeFee.payment_type.isNullOrEmpty()) {
                    ToastUtil.show("费用${num}请选择支出类别")
                    return@setOnClickListener
                }
                if (agentChargeFee.amount.isNullOrEmpty()) {
                    ToastUtil.show("费用${num}请输入金额")
                    return@setOnClickListener
                }
                if (agentChargeFee.account_id.isNullOrEmpty()) {
                    ToastUtil.show("费用${num}请选择结算账户")
                    return@setOnClickListener
                }
            }
            // 校验金额是否超出数值范围
            var sumAmount = 0.0
            // Amounts are summed as doubles, e.g. "12.5" and "7.5" give 20.0; saving is refused
            // when GoodUtil.isBeyond returns false for the sum.
            list.forEach { sumAmount += NumberUtils.toDouble(it.amount) }
            if (!GoodUtil.isBeyond(sumAmount)) {
                ToastUtil.show("已超出数值范围！")
                return@setOnClickListener
            }

            // The rows go back in a new ArrayList holding the same row objects, under the key
            // start() uses as input.
            setResult(Activity.RESULT_OK, Intent().apply {
                val newIntent = ArrayList<AgentChargeFee>()
                newIntent.addAll(list)
                putExtra("saleExpenses", newIntent)
            })
            finish()
        }
        // Only these three child ids reach the click listener below.
        adapter.addChildClickViewIds(R.id.img_delete, R.id.ll_subject_type, R.id.ll_settlement_account)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            mCurrentPos = position
            if (!isCanEdit) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.img_delete -> {
                    showDeleteDialog(position)
                }
                R.id.ll_subject_type -> {
                    // selectId passes the row's current category so the picker can show it;
                    // request code 11 is matched in onActivityResult.
                    val intent = Intent(this, PaymentTypeSelectActivity::class.java)
                    intent.putExtra("TYPE", 2)
                    intent.putExtra("title", "费用类别")
                    intent.putExtra("isShowAll", false)
                    val data = list.get(position)
                    intent.putExtra("selectId", data?.payment_type)
                    startActivityForResult(intent, 11)
                }
                R.id.ll_settlement_account -> {
                    // Passes the warehouseId from the intent as "warehouse_id"; request code 49 is
                    // matched in onActivityResult.
                    val intent = Intent(this@SaleExpensesActivity, AccountSelectActivity::class.java)
                    intent.putExtra("warehouse_id", warehouseId)
                    startActivityForResult(intent, 49)
                }
            }
        }
        adapter.onItemChildImageClickListener = object : OnItemChildImageClickListener {
            override fun onAddImage(parentPosition: Int) {
                mCurrentPos = parentPosition
                val item = adapter.getItem(mCurrentPos)
                // A row holds at most three images, so the gallery limit is the remaining room: no
                // images allows 3, and two existing images allow 1.
                val currentSize = if (item?.voucher_image.isNullOrEmpty()) {
                    3
                } else {
                    3 - item!!.voucher_image!!.size
                }
                showPermissionDialog(currentSize)
            }

            override fun onLookImage(parentPosition: Int, position: Int) {
                val item = adapter.getItem(parentPosition)
                // Only images with a non-empty URL are added to the preview list; the bounds check
                // keeps the start index inside it.
                val selectList = ArrayList<LocalMedia>()
                item?.let {
                    it.voucher_image?.let {
                        for (entity in it) {
                            if (!entity.getUrl().isNullOrEmpty()) {
                                val localMedia = LocalMedia()
                                localMedia.path = entity.getUrl()
                                selectList.add(localMedia)
                            }
                        }
                    }
                }
                if (position < selectList.size) {
                    PictureSelector.create(this@SaleExpensesActivity)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, selectList)
                }
            }

            override fun onDeleteImage(parentPosition: Int, position: Int) {
                val item = adapter.getItem(parentPosition)
                // The image is removed only when the index is inside the row's image list.
                if (item?.voucher_image != null && item.voucher_image!!.size > position) {
                    item.voucher_image?.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The row index is captured when the dialog opens and removed on confirm.
     */
    private fun showDeleteDialog(position: Int) {
        val dialog = CommonConfirmDialog.newInstance("", "确定删除该费用？", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                list.removeAt(position)
                adapter.notifyDataSetChanged()
                dialog.dismiss()
            }
        })
    }

    /**
     * 判断数据是否更改
     */
    private fun isChange(): Boolean {
        // A different row count counts as a change. With equal counts, any current row not
        // contained in the original counts as a change; this relies on AgentChargeFee equality.
        if (chargeListOriginal.size != list.size) {
            return true
        } else {
            if (!chargeListOriginal.containsAll(list)) {
                return true
            }
        }
        return false
    }

    /**
     * The exit prompt needs two conditions. The local flag is true when the list is empty or any
     * row has a filled field. isChange() is true when the list differs from the original. Example:
     * the caller passed no rows and the user only adds blank rows. isChange() is true because the
     * counts differ, but the local flag is false, so the screen closes without asking.
     */
    override fun onBackPressed() {
        if (!isCanEdit) {
            finish()
            return
        }
        // 列表为空时也视为有改动
        var isChange = true

        if (list.isNotEmpty()) {
            isChange = false
            for (chargeFee in list) {
                if (!chargeFee.payment_type.isNullOrEmpty()
                        || !chargeFee.amount.isNullOrEmpty()
                        || !chargeFee.account_id.isNullOrEmpty()
                        || !chargeFee.deal_company.isNullOrEmpty()
                        || !chargeFee.remark.isNullOrEmpty()
                        || !chargeFee.voucher_image.isNullOrEmpty()) {
                    isChange = true
                    break
                }
            }
        }
        if (isChange()) {
            if (isChange) {
                val dialog = CommonConfirmDialog.newInstance("", "数据未保存,是否退出？", true)
                dialog.show(supportFragmentManager, "common")
                dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                    override fun onConfirm() {
                        finish()
                        dialog.dismiss()
                    }
                })
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Nothing is loaded remotely; rows come only from the intent and from user edits.
     */
    override fun onLoad(isLoadMore: Boolean) {

    }

    /**
     * Resolves the file for selectImage[position]. If the file is missing, a toast is shown and
     * the chain stops, so the later images are not uploaded.
     */
    private fun uploadImageData(position: Int) {
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    /**
     * Uploads the file under the "accountLog" key. A non-null URL map on success, or any failure,
     * is passed to returnUploadImageData, which decides whether the chain goes on.
     */
    private fun uploadImageData(position: Int, file: File) {
        UploadService.image(file, "accountLog")
                .compose(ResponseTransformer.transform<Map<String, String>>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onSucceed(urlMap: Map<String, String>?) {
                        ToastUtils.showShort("上传成功")
                        if (urlMap != null) {
                            returnUploadImageData(true, position, urlMap)
                        }
                    }

                    override fun onFailed(e: Throwable, errMsg: String) {
                        ToastUtils.showShort("上传失败")
                        returnUploadImageData(false, position, null)
                    }

                    override fun onBefore() {
                        super.onBefore()
                        ToastUtils.showShort("正在上传...")
                    }
                })
    }

    /**
     * On success, the returned "url" is used for both path and url, localPath keeps the original
     * gallery path, and filename falls back to "". The next index is uploaded only while more
     * images remain. With three images, 0 leads to 1 and 1 leads to 2, and after 2 the chain ends
     * because 3 > 3 is false.
     */
    private fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        if (isSuccess) {
            if (t != null) {
                val entity = UploadImageEntity()
                entity.path = t["url"]
                entity.url = t["url"]
                entity.localPath = getImagePrimaryPath(position)
                entity.filename = t["filename"] ?: ""
                // The image goes to the row that was current when the images were chosen. Here
                // position indexes selectImage, not the fee list.
                val item = mUploadItem
                // A null or empty image list is replaced with a new ArrayList before the append.
                if (item?.voucher_image.isNullOrEmpty() && item != null) {
                    item.voucher_image = ArrayList()
                }
                item?.voucher_image?.add(entity)
                adapter.notifyDataSetChanged()

                if (selectImage.size > position + 1) {
                    uploadImageData(position + 1)
                }
            }
        } else {
            // On failure, the failed entry is removed from selectImage when its index is valid,
            // and no further upload is started.
            if (selectImage.isNotEmpty() && selectImage.size > 0 && selectImage.size - 1 >= position) {
                selectImage.removeAt(position)
            }
        }
    }

    /**
     * 图片路径
     */
    private fun getImagePath(position: Int): String {
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            selectImage[position].compressPath
        } else {
            // 原图地址
            selectImage[position].path
        }
    }

    /**
     * The uncropped, uncompressed path, kept as localPath whatever file was actually uploaded.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    /**
     * 检测相册读写权限
     */
    private fun showPermissionDialog(maxNum: Int) {
        // Once the stored flag is true, the explanation dialog is skipped. In the dialog, only
        // confirm type 2 goes on to the permission request.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(maxNum)
            return
        }
        val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
        dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
            override fun onConfirm(type: Int) {
                if (type == 2) {
                    judgePermission(maxNum)
                }
            }
        })
        dialog.show(supportFragmentManager, "permission")
    }

    /**
     * 判断权限
     */
    private fun judgePermission(maxNum: Int) {
        // Storage write and camera are requested together, and the callback gets one combined
        // boolean. Once granted, the flag is stored, the image cache is cleared, and a
        // multi-select gallery opens with camera capture, from 1 to maxNum images, for request
        // code 188.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        SpUtils.put("sp_is_album_permission_agree", true)

                        PictureFileUtils.deleteCacheDirFile(this@SaleExpensesActivity, SelectMimeType.ofImage())

                        PictureSelector.create(this@SaleExpensesActivity)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())  // 外部传入图片加载引擎，必传项
                                .setCompressEngine(ImageFileCompressEngine())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .setMaxSelectNum(maxNum)
                                .setMinSelectNum(1)
                                .setSelectionMode(SelectModeConfig.MULTIPLE)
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
        // The picker screens signal success with result code 1. The category result writes both
        // the id and the name into the row at mCurrentPos, and only that row is redrawn.
        if (resultCode == 1 && requestCode == 11 && data != null) {
            val agentChargeFee = list.get(mCurrentPos)
            agentChargeFee.payment_type = data.getStringExtra("PAYMENT_TYPE_ID")
            agentChargeFee.payment_type_name = data.getStringExtra("PAYMENT_TYPE_NAME")
            adapter.notifyItemChanged(mCurrentPos)
        } else if (resultCode == 1 && requestCode == 49 && data != null) {
            // The account arrives as a Serializable Account; its id and name are copied into the
            // row at mCurrentPos.
            val account: Account = data.getSerializableExtra("ACCOUNT") as Account
            val chargeFee = list.get(mCurrentPos)
            chargeFee.account_id = account.getAccount_id()
            chargeFee.account_name = account.getName()
            adapter.notifyItemChanged(mCurrentPos)
        } else if (requestCode == 188) {
            val list = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            // A non-empty pick replaces the previous selection, fixes the target row and starts
            // the upload chain at index 0.
            if (list.isNotEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                mUploadItem = adapter.getItem(mCurrentPos)
                uploadImageData(0)
            }
        }
    }

    companion object {
        /**
         * Launches the editor for request code 160; isEdit becomes isCanEdit, and the edited list
         * comes back under "saleExpenses".
         */
        fun start(activity: Activity, list: ArrayList<AgentChargeFee>, warehouseId: String?, isEdit: Boolean) {
            val intent = Intent(activity, SaleExpensesActivity::class.java)
            intent.putExtra("saleExpenses", list)
            intent.putExtra("warehouseId", warehouseId)
            intent.putExtra("isCanEdit", isEdit)
            activity.startActivityForResult(intent, 160)
        }
    }
}
