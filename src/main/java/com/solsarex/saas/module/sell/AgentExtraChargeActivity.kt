/*
 * Shows an editable list of extra charge rows for agent sales, lets the user fill in each row's
 * category, account, batch, paid state and up to three voucher images, and returns the list to the
 * caller. Rows arrive in the start intent, are rebuilt through Gson and shown by the adapter.
 * Child clicks record the row in mCurrentPos, then open a picker screen or dialog whose result is
 * written back into that row. Picked images are uploaded one at a time, each success starting the
 * next, and are attached to the row captured when the picker returned.
 */
package com.solsarex.saas.module.sell

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
import com.solsarex.saas.adapter.AgentChargeAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.account.AccountSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.module.basic_version.account_log.BasicLogHomeActivity
import com.solsarex.saas.module.log.account.PaymentListActivity
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

class AgentExtraChargeActivity : ListActivity<AgentChargeAdapter, AgentChargeFee>() {

    companion object {
        /**
         * Opens the screen with request code 93. Once every row passes the checks in the toolbar's
         * confirm button, the caller gets RESULT_OK with the edited rows under "datas"; the back
         * button finishes with no result set.
         */
        fun start(activity: Activity, list: ArrayList<AgentChargeFee>, ownIds: String?, agentSellIds: String?, warehouseId: String?, type: Int, orderState: String? = null) {
            val intent = Intent(activity, AgentExtraChargeActivity::class.java)
            intent.putExtra("datas", list)
            intent.putExtra("ownIds", ownIds)
            intent.putExtra("agentSellIds", agentSellIds)
            intent.putExtra("warehouseId", warehouseId)
            intent.putExtra("type", type)
            intent.putExtra("orderState", orderState)
            activity.startActivityForResult(intent, 93)
        }
    }

    /**
     * Passed on to SellAgentListActivity when a row's batch is picked.
     */
    var ownIds: String? = null
    var agentSellIds: String? = null
    /**
     * Mode that decides what can be edited: 3 hides both add controls, while 1 and 4 make every
     * row editable and 2 makes only rows flagged canEdit editable. It is overwritten in onInit,
     * which falls back to 0 when the extra is missing.
     */
    var type: Int = 1
    var warehouseId: String? = null

    /**
     * Index of the row the latest child click or add-image request came from. The dialog and every
     * picker result write into this row, so only one picker flow should be open at a time.
     */
    private var mCurrentPos: Int = 0
    /**
     * Media from the most recent gallery pick. The upload chain's position indexes this list.
     */
    private val selectImage = ArrayList<LocalMedia>()
    /**
     * Row that uploaded images are appended to. It is fixed when the pick returns, so later clicks
     * that move mCurrentPos don't redirect images still uploading.
     */
    private var mUploadItem: AgentChargeFee? = null

    override fun onCreateContentResId(): Int {
        return R.layout.activity_agent_extra_charge
    }

    override fun onInit(savedInstanceState: Bundle?) {
        ownIds = intent.getStringExtra("ownIds")
        agentSellIds = intent.getStringExtra("agentSellIds")
        warehouseId = intent.getStringExtra("warehouseId")

        // The type must be set before initToolbar, which reads it to choose the title and to show
        // or hide the confirm button.
        type = intent.getIntExtra("type", 0)
        adapter.setType(type)
        adapter.setOrderState(intent.getStringExtra("orderState"))
        initToolbar()

        val gson: Gson = Gson()
        val datas: ArrayList<AgentChargeFee>? = intent.getSerializableExtra("datas") as ArrayList<AgentChargeFee>?
        datas?.let {
            // Each row is turned into JSON and parsed back into a new AgentChargeFee list of the
            // same type, which is then loaded into the adapter.
            onLoadSuccess(gson.fromJson<ArrayList<AgentChargeFee>>(gson.toJson(datas), object : TypeToken<ArrayList<AgentChargeFee>>() {}.type))
        }
        findViewById<RelativeLayout>(R.id.view_add).visibility = if (type == 3) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.view_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // New rows are always editable, so in type 2 a row added here can be changed while
                // rows loaded with canEdit false cannot.
                val orderChargeFee = AgentChargeFee()
                orderChargeFee.canEdit = true
                list.add(orderChargeFee)
                adapter.notifyDataSetChanged()
            }

        })
        adapter.addChildClickViewIds(R.id.img_delete, R.id.view_batch, R.id.view_account_type, R.id.view_account, R.id.view_expend_status, R.id.tv_log)
        adapter.setOnItemChildClickListener { _adapter, view, position ->
            var canEdit = (type == 1 || type == 4 || type == 2 && list[position].canEdit)
            mCurrentPos = position
            if (canEdit) {
                when (view.id) {
                    R.id.img_delete -> {
                        list.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                    R.id.view_batch -> {
                        // No request code is passed here; the batch result is handled by the
                        // branch for request code 94 in onActivityResult.
                        SellAgentListActivity.start(this, ownIds, agentSellIds)
                    }
                    R.id.view_account_type -> {
                        val intent = Intent(this@AgentExtraChargeActivity, PaymentTypeSelectActivity::class.java)
                        intent.putExtra("TYPE", 2)
                        intent.putExtra("isShowAll", false)
                        // Request code 11 is matched in onActivityResult, which accepts any result
                        // code as long as data is present.
                        startActivityForResult(intent, 11)
                    }
                    R.id.view_account -> {
                        val intent = Intent(this@AgentExtraChargeActivity,AccountSelectActivity::class.java)
                        intent.putExtra("warehouse_id",warehouseId)
                        // Request code 49 is applied only when the picker returns result code 1.
                        startActivityForResult(intent,49)
                    }
                    R.id.view_expend_status -> {
                        showExpendStatusDialog()
                    }
                    else -> {

                    }
                }
            }else{

                if (view.id == R.id.tv_log){
                    val fee = list[position]
                    // A row with is_pay() 0, which the status dialog shows as not paid, opens the
                    // payment list filtered by category, batch and date. Any other value opens the
                    // account log home screen.
                    if(list[position].is_pay()==0){
                        val intent=Intent(this@AgentExtraChargeActivity,PaymentListActivity::class.java)
                        intent.putExtra("intent_type","4")
                        intent.putExtra("payment_type_id",fee.payment_type)
                        intent.putExtra("payment_type_name",fee.payment_type_name)
                        intent.putExtra("batch_number",fee.container_no)
                        intent.putExtra("tdate",fee.tdate)
                        startActivity(intent)
                    }else{
                        val intent=Intent(this@AgentExtraChargeActivity,BasicLogHomeActivity::class.java)
                        intent.putExtra("is_from_agent_extra",true)
                        intent.putExtra("payment_type",fee.payment_type)
                        intent.putExtra("payment_type_name",fee.payment_type_name)
                        intent.putExtra("tdate",fee.tdate)
                        startActivity(intent)
                    }
                }

            }
        }


        adapter.setOnItemChildImageClickListener(object : OnItemChildImageClickListener {
            override fun onAddImage(parentPosition: Int) {
                mCurrentPos = parentPosition
                var item = adapter.getItem(mCurrentPos)
                // Each row holds at most three vouchers. A row that already has one image lets two
                // more be picked, and an empty or null list allows three.
                val maxSize: Int = if (!item?.voucher_image.isNullOrEmpty()) {
                    3 - item?.voucher_image!!.size
                } else {
                    3
                }
                showPermissionDialog(maxSize)
            }

            override fun onDeleteImage(parentPosition: Int, position: Int) {
                var item = adapter.getItem(parentPosition)
                // The size check ignores stale positions, for example a delete on an index that a
                // previous delete has already removed.
                if ((item?.voucher_image?.size ?: 0) > position) {
                    item?.voucher_image?.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onLookImage(parentPosition: Int, position: Int) {
                var item = adapter.getItem(parentPosition)
                val images = ArrayList<LocalMedia>()
                // Only images with a non-empty url go into the preview, so position must be below
                // that filtered count or the preview does not open.
                item?.voucher_image?.forEach {
                    if (!it.url.isNullOrEmpty()) {
                        val media = LocalMedia()
                        media.path = it.url
                        images.add(media)
                    }
                }
                if (position < images.size) {
                    PictureSelector.create(this@AgentExtraChargeActivity)
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, images)
                }
            }

        })

    }

    /**
     * Empty because every row comes from the start intent; nothing is fetched.
     */
    override fun onLoad(isLoadMore: Boolean) { }

    override fun onCreateAdapter(): AgentChargeAdapter {
        return AgentChargeAdapter(list)
    }

    private fun initToolbar() {
        val view = layoutInflater.inflate(R.layout.toolbar_agent_extra, null)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_back = view.findViewById<View>(R.id.tv_back)
        val tv_add = view.findViewById<View>(R.id.tv_add)

        if (type == 3) {
            tv_title.text = "代卖垫付费用"
            tv_add.visibility = View.GONE
        } else {
            tv_title.text = "添加费用"
            tv_add.visibility = View.VISIBLE
        }
        tv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        tv_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks rows in order and, within a row, category, then account, then amount,
                // showing only the first gap found with a 1-based row number. For example, a
                // second row with no account shows "支出2请选择结算账户", and the screen stays open.
                for ((index, value) in list.withIndex()) {
                    val serial = index + 1
                    if (value.payment_type.isNullOrEmpty()) {
                        ToastUtil.show("支出${serial}请选择支出类别")
                        return
                    }
                    if (value.account_id.isNullOrEmpty()) {
                        ToastUtil.show("支出${serial}请选择结算账户")
                        return
                    }
                    if (value.amount.isNullOrEmpty()) {
                        ToastUtil.show("支出${serial}请输入金额")
                        return
                    }
                }
                val intent = Intent()
                val ret = ArrayList<AgentChargeFee>()
                // The rows are copied into a new ArrayList and put in the result under "datas".
                ret.addAll(list)
                intent.putExtra("datas", ret)
                setResult(RESULT_OK, intent)
                finish()
            }

        })
        setToolbarContainer(view)
    }

    private fun showExpendStatusDialog() {
        // Option index 0 is "未支出" and 1 is "已支出". The row's is_pay() preselects an option, and the
        // chosen index is stored with set_pay.
        MaterialDialog.Builder(this)
                .items("未支出", "已支出")
                .itemsCallbackSingleChoice(list[mCurrentPos].is_pay(),
                        (MaterialDialog.ListCallbackSingleChoice { dialog, view, which, text ->
                            list[mCurrentPos].set_pay(which)
                            adapter.notifyItemChanged(mCurrentPos)
                            true
                        }))
                .show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch writes into list[mCurrentPos], the row whose control opened the picker.
        if (requestCode == 11 && data != null) {
            val item = list[mCurrentPos]
            item.payment_type = data.getStringExtra("PAYMENT_TYPE_ID")
            item.payment_type_name = data.getStringExtra("PAYMENT_TYPE_NAME")
            adapter.notifyItemChanged(mCurrentPos)
        }else if(resultCode==1 &&requestCode==49 &&data!=null){
            // The cast expects a non-null Account under "ACCOUNT"; its id and name are both copied
            // into the row.
            val account=data.getSerializableExtra("ACCOUNT") as Account
            list[mCurrentPos].account_id=account.account_id
            list[mCurrentPos].account_name=account.name
            adapter.notifyItemChanged(mCurrentPos)
        } else if (resultCode == RESULT_OK && requestCode == 94) {
            // data is read with safe calls, so a missing intent stores null for both batch fields.
            list[mCurrentPos].agent_sell_id = data?.getStringExtra("agent_sell_id")
            list[mCurrentPos].container_no = data?.getStringExtra("container_no")
            adapter.notifyItemChanged(mCurrentPos)
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainSelectorList(data)
            if (!selectList.isEmpty() && selectList.size > 0) {
                selectImage.clear()
                // The new pick replaces the previous selection, and uploading starts from index 0.
                selectImage.addAll(selectList)
                mUploadItem = adapter.getItem(mCurrentPos)
                uploadImageData(0)
            }
        }
    }

    private fun uploadImageData(position: Int) {
        // The path comes from getImagePath, so a cropped or compressed copy is uploaded when there
        // is one.
        val mFile = File(getImagePath(position))
        // A missing file shows a toast and stops here, so later images in the same pick are not
        // uploaded.
        if (!mFile.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, mFile)
    }

    private fun uploadImageData(position: Int, file: File) {
        // Each file is uploaded with the tag "accountLog". On success the result map carries the
        // "url" and "filename" read in returnUploadImageData.
        UploadService.image(file, "accountLog")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy<Map<String, String>>())
                .subscribe(object : HttpObserver<Map<String, String>?>() {
                    override fun onBefore() {
                        super.onBefore()
                        ToastUtils.showShort("正在上传...")
                    }

                    override fun onSucceed(result: Map<String, String>?) {
                        ToastUtils.showShort("上传成功")
                        // A null result map attaches nothing and does not start the next upload.
                        if (result != null) {
                            returnUploadImageData(true, position, result)
                        }
                    }

                    override fun onFailed(e: Throwable, errMsg: String) {
                        ToastUtils.showShort("上传失败")
                        returnUploadImageData(false, position, null)
                    }
                })
    }

    /**
     * Every uploaded image is attached to the row that was current when the images were chosen. A row
     * with no images gets a new list first.
     */
    private fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        // Successful uploads form a chain. With three images picked, indexes 0, 1 and 2 are
        // uploaded in turn, and after index 2 the check 3 > 3 fails, so the chain ends.
        if (isSuccess) {
            if (t != null) {
                val photo = UploadImageEntity()
                photo.path = t["url"]
                photo.url = t["url"]
                // The stored local path is always the original pick path, even when a cropped or
                // compressed file was uploaded.
                photo.localPath = getImagePrimaryPath(position)
                photo.filename = t["filename"] ?: ""
                var item = mUploadItem
                // A null or empty voucher list is replaced with a new list before the image is
                // added.
                if (item?.voucher_image.isNullOrEmpty()) {
                    item?.voucher_image = ArrayList<UploadImageEntity>()
                }
                item?.voucher_image?.add(photo)
                adapter.notifyDataSetChanged()
                if (selectImage.size > position + 1) {
                    uploadImageData(position + 1)
                }
            }
        } else {
            // On failure the failed media is removed from selectImage and no further upload is
            // started.
            if (!selectImage.isNullOrEmpty() && selectImage.size > 0 && selectImage.size - 1 >= position) {
                selectImage.removeAt(position)
            }
        }
    }

    private fun getImagePath(position: Int): String {
        // Precedence: a compressed file always wins, so a cropped and compressed image uses
        // compressPath. A crop alone uses cutPath, and otherwise the original path is used.
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            // 裁剪过
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            selectImage[position].compressPath
        } else {
            // 原图
            selectImage[position].path
        }
    }

    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    private fun showPermissionDialog(maxSize: Int) {
        // Once the stored flag is set, the explanation dialog is skipped and the permission
        // request runs at once.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(maxSize)
        } else {
            val permissionConfirmDialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description));
            permissionConfirmDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 continues to the permission request. Any other type
                    // closes without opening the gallery.
                    if (type == 2) {
                        // 权限说明已知悉
                        judgePermission(maxSize)
                    }
                }
            })
            permissionConfirmDialog.show(supportFragmentManager, "permission")
        }
    }

    private fun judgePermission(maxSize: Int) {
        // The callback gets true only when both storage and camera are granted. On success it sets
        // the flag that skips the explanation next time, clears the picker's image cache and opens
        // a multi-select gallery limited to maxSize, with the result going to
        // PictureConfig.CHOOSE_REQUEST.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(
                object : Consumer<Boolean?> {
                    override fun accept(aBoolean: Boolean?) {
                        if (aBoolean!!) {
                            SpUtils.put("sp_is_album_permission_agree", true)
                            // 清空图片缓存，包括裁剪、压缩后的图片
                            PictureFileUtils.deleteCacheDirFile(this@AgentExtraChargeActivity, SelectMimeType.ofImage())
                            // 进入相册
                            PictureSelector.create(this@AgentExtraChargeActivity)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setCompressEngine(ImageFileCompressEngine())
                                    .setSandboxFileEngine(MeSandboxFileEngine())
                                    .setMaxSelectNum(maxSize)
                                    .setMinSelectNum(1)
                                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                                    .isPreviewImage(true)
                                    .isDisplayCamera(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                        } else {
                            // On denial the flag is not set, so the next add-image tap shows the
                            // explanation dialog again.
                            ToastUtil.show("读取内存卡权限被拒绝")
                        }
                    }
                })

    }


}
