/*
 * Lets the user edit a list of fee rows (fee type, settlement account, amount, business date,
 * remark and voucher images), then either saves them to the server under batchId or hands them
 * back to the caller. Row edits come from adapter child clicks: the type and account pickers
 * return through onActivityResult to the row at mCurrentPos, while dates are written in place.
 * Voucher images go through a permission check and a gallery pick, then upload one by one, and
 * each uploaded image is appended to the row held in uploadFee. Save checks every row before
 * choosing the server or the local path, and back asks before dropping edits.
 */
package com.solsarex.saas.module.sell

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentChargeFisherAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.InsertData
import com.solsarex.saas.entity.OtherAmountSaveParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.account.AccountSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.File

class AgentExtraChargeFisherActivity : ListActivity<AgentChargeFisherAdapter, AgentChargeFee>() {
    var ownIds: String? = null
    var agentSellIds: String? = null
    var type = 1
    var warehouseId: String? = null
    var batchId: String? = null //批次单id
    /**
     * Index of the row last touched by a child click or an add-image tap. onActivityResult uses it
     * to decide which row receives the picked fee type, account or images.
     */
    var mCurrentPos = 0 //当前操作的位置
    /**
     * The images picked in the current upload run. The upload index passed around the upload
     * methods indexes into this list.
     */
    private var selectImage = ArrayList<LocalMedia>() //上传要用
    /**
     * The row captured when a gallery pick returns, so every image in one run lands on that row
     * even if mCurrentPos changes while uploads are in flight.
     */
    private var uploadFee: AgentChargeFee? = null


    //原始费用列表
    private val chargeListOriginal = ArrayList<AgentChargeFee>()

    /**
     * When true, saving posts the rows to AgentService and deleting a row that has an id calls the
     * server. When false, every change stays local and is returned through setResult.
     */
    var isModifyOrder = true //修改批次单时，费用直接提交到服务端

    /**
     * When false, row child clicks are ignored and back closes the page without asking.
     */
    var isCanEdit = true //是否可以编辑


    override fun onInit(savedInstanceState: Bundle?) {

        findViewById<RoundLinearLayout>(R.id.ll_top).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE

        val gson = Gson()
        val datas = intent.getSerializableExtra("datas") as ArrayList<*>?
        batchId = intent.getStringExtra("batchId")

        //默认有一条空的费用
        val agentChargeFee = AgentChargeFee()
        // Each new row starts with today's date, so the date check on save passes unless the user
        // clears it.
        agentChargeFee.tdate = TimeUtil.getDate()
        list.add(agentChargeFee)


        //点击事件
        adapter.addChildClickViewIds(R.id.img_delete,
            R.id.tv_charge_type,
            R.id.chose_balance,
            R.id.select_date
        )
        // mCurrentPos is set before the edit check, so it is updated even when the page is
        // read-only.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            mCurrentPos = position
            if (!isCanEdit) {
                return@setOnItemChildClickListener  //不可编辑时不响应点击
            }

            when (view.id) {
                R.id.img_delete -> {
                    showDeleteDialog(position)
                }
                R.id.tv_charge_type -> {
                    // Request code 11 is matched in onActivityResult. selectId preselects the
                    // row's current type in the picker.
                    val intent = Intent(this, PaymentTypeSelectActivity::class.java)
                    intent.putExtra("TYPE", 2)
                    intent.putExtra("title", "费用类别")
                    intent.putExtra("isShowAll", false)
                    val chargeFee = list[position]
                    intent.putExtra("selectId", chargeFee.payment_type)
                    startActivityForResult(intent, 11)
                }
                R.id.chose_balance -> {
                    val accountSelect = Intent(this, AccountSelectActivity::class.java)
                    accountSelect.putExtra("AddBtn", false)
                    // Request code 49 is matched in onActivityResult, which copies the chosen
                    // account's id and name into the row at mCurrentPos.
                    startActivityForResult(accountSelect, 49)
                }
                R.id.select_date -> {
                    // Only the first three fields (year, month, day) are enabled, with the format
                    // yyyy-MM-dd. The confirmed date is written straight into the row at the
                    // captured position, with no activity result involved.
                    val dateSelectUtils = DateSelectUtils2(this, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd")
                    dateSelectUtils.showDateDialog(list[position].tdate, object :
                        DateSelectUtils2.Listener {
                        override fun onConfirm(date: String?) {
                            list[position].tdate = date
                            adapter.notifyItemChanged(position)
                        }
                    })
                }
            }

        }

        //点击事件
        adapter.setOnItemChildImageClickListener(object : OnItemChildImageClickListener {
            override fun onAddImage(parentPosition: Int) {
                mCurrentPos = parentPosition
                val agentChargeFee = adapter.getItem(mCurrentPos)
                val voucherImage = agentChargeFee.voucher_image
                // The pick limit is the room left out of three images. For example, a row that
                // already has one image may pick up to two more.
                val maxNum = if (voucherImage.isNullOrEmpty()) {
                    3
                } else {
                    3 - voucherImage.size
                }
                showPermissionDialog(maxNum)
            }

            override fun onDeleteImage(parentPosition: Int, position: Int) {
                val agentChargeFee = adapter.getItem(parentPosition)
                // Checks the index against the row's image count, with a null image list counted
                // as zero, before removing the image.
                if (agentChargeFee.voucher_image?.size ?: 0 > position) {
                    agentChargeFee.voucher_image?.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onLookImage(parentPosition: Int, position: Int) {
                val agentChargeFee = adapter.getItem(parentPosition)
                // The preview list holds only images with a non-empty url. The tapped index is
                // then checked against this filtered list's size.
                val lookImage = ArrayList<LocalMedia>()
                agentChargeFee.voucher_image?.forEach {
                    it.url?.let { url ->
                        if (url.isNotEmpty()) {
                            val localMedia = LocalMedia()
                            localMedia.path = it.url
                            lookImage.add(localMedia)
                        }
                    }
                }
                if (position < lookImage.size) {
                    PictureSelector.create(this@AgentExtraChargeFisherActivity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, lookImage)
                }
            }
        })

        findViewById<RoundTextView>(R.id.tv_add).setOnClickListener {
            val item = AgentChargeFee()
            item.tdate = TimeUtil.getDate()
            list.add(item)
            adapter.notifyDataSetChanged()
        }

        // Rows are checked in order, and the first missing field stops the save with a 1-based row
        // number in the toast. For example, a second row with no account shows the account message
        // for fee 2.
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            //判断 数据是否正确
            //费用类别 结算账户 日期 不能为空
            for ((index, item) in list.withIndex()) {
                val feeIndex = index + 1
                if (item.payment_type.isNullOrEmpty()) {
                    ToastUtil.show("费用${feeIndex}请选择费用类别")
                    return@setOnClickListener
                }
                if (item.account_id.isNullOrEmpty()) {
                    ToastUtil.show("费用${feeIndex}请选择结算账户")
                    return@setOnClickListener
                }
                if (item.amount.isNullOrEmpty()) {
                    ToastUtil.show("费用${feeIndex}请输入金额")
                    return@setOnClickListener
                }
                if (item.tdate.isNullOrEmpty()) {
                    ToastUtil.show("费用${feeIndex}请选择业务日期")
                    return@setOnClickListener
                }
            }

            var allFees = 0.0
            for (item in list) {
                allFees += NumberUtils.toDouble(item.amount)
            }
            if (!GoodUtil.isBeyond(allFees)) {
                ToastUtil.show("已超出数值范围！")
                return@setOnClickListener
            }

            if (isModifyOrder) {
                saveAgentOwnerAmount()
            } else {
                setResult()
            }
        }
    }

    /**
     * The adapter is built over the base class's list, so changes to list followed by a notify
     * call show up in the rows.
     */
    override fun onCreateAdapter(): AgentChargeFisherAdapter {
        return AgentChargeFisherAdapter(list)
    }

    /**
     * Does nothing, so no rows are fetched here. Rows come from the blank row added in onInit, the
     * add button and the save response.
     */
    override fun onLoad(isLoadMore: Boolean) {

    }

    /**
     * Returns true when the row counts differ. With equal counts, it returns true when
     * chargeListOriginal lacks any current row. For example, two lists that are both empty count
     * as unchanged.
     */
    private fun isChange(): Boolean {
        return if (chargeListOriginal.size == list.size) {
            !(chargeListOriginal.containsAll(list))
        } else {
            true
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_agent_extra_charge2
    }

    override fun onBackPressed() {
        if (!isCanEdit) {
            finish()
            return
        }
        // isEmpty is true only for a non-empty list where every row has all six fields blank. An
        // empty list gives false.
        val isEmpty = !list.isNullOrEmpty() && list.all {
            it.payment_type.isNullOrEmpty() &&
                    it.amount.isNullOrEmpty() &&
                    it.account_id.isNullOrEmpty() &&
                    it.tdate.isNullOrEmpty() &&
                    it.remark.isNullOrEmpty() &&
                    it.voucher_image.isNullOrEmpty()
        }
        // The untouched default of one row with only a date is not counted as blank, because tdate
        // is set. That exit therefore asks whenever isChange reports a difference.
        if (isChange() and !isEmpty) {
            val dialog: CommonConfirmDialog = CommonConfirmDialog.newInstance(
                    "", "数据未保存,是否退出？", true)
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    //修改状态下移除未保存（无id）的费用
                    if (isModifyOrder) {
                        // In modify mode, rows without an id exist only locally, so they are
                        // removed from the list before the page closes.
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().id.isNullOrEmpty()) {
                                iterator.remove()
                            }
                        }
                        finish()
                    } else {
                        finish()
                    }
                    dialog.dismiss()
                }
            })

        } else {
            finish()
        }
    }

    //返回 数据
    private fun setResult() {
        // Copies the rows into a new ArrayList and returns it as the Serializable extra
        // chargeFeeList with RESULT_OK. The elements are the same objects as in list.
        val result = Intent()
        val beanList = ArrayList<AgentChargeFee>()
        beanList.addAll(list)
        result.putExtra("chargeFeeList", beanList)
        setResult(RESULT_OK, result)
        finish()
    }

    fun showDeleteDialog(position: Int) {
        //1.新的 普通的  2.修改的 有id
        val dialog: CommonConfirmDialog = CommonConfirmDialog.newInstance(
                "", "确定删除该费用？", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // A row without an id was never saved, so it is removed locally. A row with an id
                // is removed from the list only after the server delete succeeds, using the
                // position captured when the dialog opened.
                if (isModifyOrder) { //是修改状态
                    val id = list[position].id
                    if (id.isNullOrEmpty()) {
                        list.removeAt(position)
                        adapter.notifyDataSetChanged()
                    } else {
                        AgentService.delOtherAmount(list[position].id)
                                .compose(ResponseTransformer.transform())
                                .compose(bindUntilDestroy())
                                .subscribe(object : HttpObserver<Any>() {
                                    override fun onSucceed(any: Any?) {
                                        list.removeAt(position)
                                        adapter.notifyDataSetChanged()
                                    }

                                    override fun showPageView(): IPageView {
                                        return pageView
                                    }
                                })
                    }
                } else {
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
                dialog.dismiss()
            }
        })
    }

    private fun showPermissionDialog(maxNum: Int) {
        // The stored flag skips the explanation dialog once permission has been granted before.
        // Only a dialog confirm of type 2 goes on to the permission request.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(maxNum)
        } else {
            val confirmDialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            confirmDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) judgePermission(maxNum)
                }
            })
            confirmDialog.show(supportFragmentManager, "permission")
        }
    }

    private fun judgePermission(maxNum: Int) {
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits true only when both storage and camera permission are granted. A
        // true result saves the flag and opens the gallery.
        val operations = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        operations.subscribe {
            if (it) {
                SpUtils.put("sp_is_album_permission_agree", true)
                openPhotoSelect(maxNum)
            } else ToastUtil.show("读取内存卡权限被拒绝")
        }
    }

    private fun openPhotoSelect(maxNum: Int) {
        // Clears the library's cached image files before each pick, then opens a multi-select
        // gallery with camera entry and preview. The gallery requires at least one image and at
        // most maxNum, and returns under CHOOSE_REQUEST.
        PictureFileUtils.deleteCacheDirFile(this, SelectMimeType.ofImage())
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
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both pickers report success with result code 1. Any other code leaves the row unchanged.
        if (1 == resultCode && requestCode == 11) {
            if (data != null) {
                val agentChargeFee = list[mCurrentPos]
                agentChargeFee.payment_type = data.getStringExtra("PAYMENT_TYPE_ID")
                agentChargeFee.payment_type_name = data.getStringExtra("PAYMENT_TYPE_NAME")
                adapter.notifyItemChanged(mCurrentPos)
            }
        } else if (1 == resultCode && requestCode == 49) {
            if (data != null) {
                val account = data.getSerializableExtra("ACCOUNT") as Account
                val agentChargeFee = list[mCurrentPos]
                agentChargeFee.account_id = account.account_id
                agentChargeFee.account_name = account.name
                adapter.notifyItemChanged(mCurrentPos)
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainSelectorList(data)
            if (selectList.isNotEmpty()) {
                if (selectList.isNotEmpty() && selectList.size > 0) {
                    selectImage.clear()
                    selectImage.addAll(selectList)
                    // The target row is fixed here, and the upload chain always starts from the
                    // first picked image.
                    uploadFee = adapter.getItem(mCurrentPos)
                    uploadImageData(0)
                }
            }
        }
    }

    /**
     * Resolves the best local file for this pick index. A missing file shows a toast and starts no
     * upload, which ends the chain at that index.
     */
    private fun uploadImageData(position: Int) {
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
        } else uploadImageData(position, file)
    }

    private fun uploadImageData(position: Int, file: File) {
        // Sends one file to UploadService. On success the response map goes to
        // returnUploadImageData. A null map shows the success toast but appends nothing and starts
        // no next upload.
        UploadService.image(file, "accountLog")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>?>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    if (stringStringMap != null)
                        returnUploadImageData(true, position, stringStringMap)
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                    returnUploadImageData(false, position, null)
                }
            })
    }

    private fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        if (isSuccess) { //成功
            if (t != null) {
                val uploadImageEntity = UploadImageEntity()
                // The server's url is stored as both path and url. localPath keeps the originally
                // picked path, and filename defaults to an empty string. saveAgentOwnerAmount
                // later sends only the filenames.
                uploadImageEntity.path = t["url"]
                uploadImageEntity.url = t["url"]
                uploadImageEntity.localPath = getImagePrimaryPath(position)
                uploadImageEntity.filename = t["filename"] ?: ""
                // Falls back to the row at mCurrentPos only when no row was captured when the pick
                // returned.
                val agentChargeFee = uploadFee ?: adapter.getItem(mCurrentPos)
                val voucherImage = agentChargeFee.voucher_image
                if (voucherImage.isNullOrEmpty()) {
                    agentChargeFee.voucher_image = ArrayList()
                }
                agentChargeFee.voucher_image?.add(uploadImageEntity)
                adapter.notifyDataSetChanged()
                // Images upload one at a time. The next index starts only after the previous
                // upload succeeds, and every image is appended to the row that picked them. With
                // three picked images, 0 runs first, then 1, then 2.
                if (selectImage.size > position + 1) uploadImageData(position + 1)
            }
        } else { //失败
            // A failed upload drops that pick from selectImage after a bounds check. No next index
            // is started, so the chain stops there.
            if (selectImage.isNotEmpty() && selectImage.size > 0 && selectImage.size - 1 >= position) {
                selectImage.removeAt(position)
            }
        }
    }

    private fun getImagePath(position: Int): String {
        // Picks the file to upload. A crop without compression uses cutPath, an untouched image
        // uses path, and any compressed image, cropped or not, uses compressPath.
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过
            selectImage[position].cutPath
        } else if (!(selectImage[position].isCompressed) && !(selectImage[position].isCut)) {
            // 原图
            selectImage[position].path
        } else {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            if (!(selectImage[position].isCompressed)) { //不用压缩
                selectImage[position].path
            } else {
                selectImage[position].compressPath
            }
        }
    }

    /**
     * The picked image's own path, kept as the entity's localPath.
     */
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    /**
     * Builds one InsertData per row in list order under the current batch_id. A remark of exactly
     * "-" is sent as an empty note, and voucher images are reduced to their filenames, skipping
     * null ones.
     */
    private fun saveAgentOwnerAmount() {
        val otherAmountSaveParams = OtherAmountSaveParams()
        otherAmountSaveParams.batch_id = batchId
        val insertData = ArrayList<InsertData>()
        list.forEach {
            val insertDataItem = InsertData()
            insertDataItem.payment_type = it.payment_type
            insertDataItem.note = if ("-" == it.remark) "" else it.remark
            insertDataItem.tdate = it.tdate
            insertDataItem.account_id = it.account_id
            insertDataItem.amount = it.amount
            val voucherImage = ArrayList<String>()
            it.voucher_image?.forEach { entity ->
                entity.filename?.let { filename -> voucherImage.add(filename) }
            }
            insertDataItem.voucher_image = voucherImage

            insertData.add(insertDataItem)
        }


        otherAmountSaveParams.insertData = insertData

        AgentService.addOtherAmount(otherAmountSaveParams)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ArrayList<AgentChargeFee>>() {
                    // A non-null server list replaces the local rows before they are returned, so
                    // the caller receives the server's rows. A null body returns the local rows
                    // instead.
                    override fun onSucceed(chargeFeeList: java.util.ArrayList<AgentChargeFee>?) {
                        if (chargeFeeList != null) {
                            list = chargeFeeList
                        }
                        setResult()
                    }

                    // Returns this activity as the Context that HttpObserver uses for its progress
                    // dialog while the save runs.
                    override fun showProgressDialog(): Context {
                        return this@AgentExtraChargeFisherActivity
                    }

                })
    }

    companion object {
        /**
         * Opens the page with request code 93 and passes the rows, warehouse, type and batch as
         * extras. The caller gets the rows back under chargeFeeList with RESULT_OK.
         */
        fun start(activity: Activity, list: java.util.ArrayList<AgentChargeFee>, warehouseId: String?, type: Int, batchId: String?) {
            val intent = Intent(activity, AgentExtraChargeFisherActivity::class.java)
            intent.putExtra("datas", list)
            intent.putExtra("warehouseId", warehouseId)
            intent.putExtra("type", type)
            intent.putExtra("batchId", batchId)
            activity.startActivityForResult(intent, 93)
        }

    }


}
