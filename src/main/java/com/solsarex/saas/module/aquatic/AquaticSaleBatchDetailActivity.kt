/*
 * Shows one aquatic sale batch and lets the user edit its car number, owner, note and up to three
 * photos, then save those edits or print the batch. Each resume fetches the detail again by the id
 * passed in the intent and refills the views. Car number and photos come from the server only on
 * the first load, so unsaved edits survive a trip to another screen. Picked photos are uploaded
 * one at a time, and each success is appended to the list the image grid adapter shows. Saving
 * posts the typed fields plus the url and filename of every listed image. Printing goes through a
 * type dialog, a printer setting check and a guarded cloud print request.
 */
package com.solsarex.saas.module.aquatic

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

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.entity.AquaticBatchSaveParams
import com.solsarex.saas.entity.AquaticSaleBatchDetailEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.ImageUpdateEvent
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.module.log.agent.AgentSellLogDetailFisherActivity
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.module.summary.sell_new.SellSummaryActivity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StringUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.CommonSelectDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

import java.io.File
import kotlinx.android.synthetic.main.activity_aquatic_sale_batch_detail.*

class AquaticSaleBatchDetailActivity : BaseActivity() {

    // Last detail received from the server. It stays null until the first successful fetch, which
    // is how getAquaticBatchDetail tells a first load from a reload. The click handlers read its
    // is_finish, is_settle and create_time.
    private var detail: AquaticSaleBatchDetailEntity? = null
    private var allDetail: AquaticSaleBatchDetailEntity? = null
    // Read from the "detailId" extra that start puts in. It is used both to fetch the detail and
    // as batch_id when saving.
    private var detailId: String? = null
    // Taken from each response. It is passed to sell summary, setOwner, the settlement screens and
    // printing, and is null until the first load finishes.
    private var batchId: String? = null
    private var batchNo: String? = null
    private var settleAmount: String? = null
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    // Backing list of the image grid adapter. It holds server images and successful uploads alike.
    // Its size limits how many more images can be picked, out of three.
    private var uploadImageList: MutableList<UploadImageEntity> = mutableListOf()
    // The latest picker selection. The upload chain reads file paths from it by index, in order.
    private var selectImage: MutableList<LocalMedia> = mutableListOf()
    private var cloudPrintFlag = false // 防止重复调用，控制变量

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aquatic_sale_batch_detail)
        initView()
    }

    // The fetch runs on every resume, not in onCreate, so the first load also happens here. Coming
    // back from the picker, the preview, the owner screen or the settlement screens refreshes the
    // figures.
    override fun onResume() {
        super.onResume()
        getAquaticBatchDetail()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_aquatic_sale_batch_detail
    }

    private fun initView() {
        toolbar.setBackgroundResource(R.color.color_white)
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "批次详情"
        // The toolbar's save slot is reused as a print button: its text is cleared, a print icon
        // is set and a tap opens the print type dialog. getAquaticBatchDetail hides it again for
        // batches with is_finish "0".
        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_save).text = ""
        findViewById<TextView>(R.id.toolbar_save).setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_print_black_flag, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener {
            showPrintTypeDialog()
        }
        // This must be read before onResume's fetch, which sends it as the id.
        detailId = intent.getStringExtra("detailId")
        // Caps the length of the three editable fields at 30, 50 and 100 characters and filters
        // out emoji.
        findViewById<EditText>(R.id.et_car_num).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30), EmojiInputFilter())
        findViewById<TextView>(R.id.et_owner).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50), EmojiInputFilter())
        findViewById<EditText>(R.id.et_note).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        findViewById<RoundRelativeLayout>(R.id.rl_sell).setOnClickListener {
            val intent = Intent(this@AquaticSaleBatchDetailActivity, SellSummaryActivity::class.java)
            intent.putExtra("isWeek", true)
            intent.putExtra("batchNo", batchNo)
            intent.putExtra("batchId", batchId)
            startActivity(intent)
        }
        findViewById<RoundRelativeLayout>(R.id.rl_settled).setOnClickListener {
        }
        // The owner can be changed only when is_finish is not "0" and the batch is not settled.
        // Before the first load detail is null, so both checks pass and the owner screen still
        // opens.
        findViewById<TextView>(R.id.et_owner).setOnClickListener {
            if (detail?.is_finish != "0") {
                if ("1" != detail?.is_settle) {
                    AquaticOwnerManagerActivity.start(this@AquaticSaleBatchDetailActivity, "1")
                }
            }
        }
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        // A tap on the add tile goes through the permission flow. A tap on the delete icon removes
        // that entry from the grid only; the server sees the shorter list only when
        // saveAquaticBatch sends it.
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_upload_image_item_add) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }

        // Builds a LocalMedia list from every entry's path (the url, for server images) and opens
        // the preview at the tapped position, so the preview index matches the grid index.
        uploadImageAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val uploadImageEntity = adapter.getItem(position)
            if (uploadImageEntity != null) {
                val selectImageList = ArrayList<LocalMedia>()
                uploadImageList.forEach {
                    val localMedia = LocalMedia()
                    localMedia.path = it.path
                    selectImageList.add(localMedia)
                }
                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(
                        position,
                        false,
                        selectImageList
                    )
            }
        }

        findViewById<RoundTextView>(R.id.tv_settled).setOnClickListener {
            // An unsettled batch passes its create_time. A settled batch passes an empty string
            // instead.
            AgentSellLogDetailFisherActivity.start(this, batchId, if ("1" == detail?.is_settle) "" else detail?.create_time)
        }
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            saveAquaticBatch()
        }
        findViewById<TextView>(R.id.tv_settled_label).setOnClickListener {
            // Shows a dialog with the formula behind the pending settlement amount. Confirming
            // only dismisses it.
            val dialog = CommonConfirmDialog.newInstance("待结算金额=", "商品结算金额-代卖佣金-代卖垫付费用", false, 17, "我知道了", true)
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }
        findViewById<TextView>(R.id.tv_view_reconciliation).setOnClickListener {
            AgentSellLogDetailFisherActivity.start(this, batchId, detail?.create_time)
        }
    }

    // Sends the chosen owner id for the current batchId. onActivityResult already sets the label
    // before this reply, and a success changes nothing on screen.
    private fun setOwner(ownerId: String) {
        SalesOrderService.setOwner(batchId, ownerId).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                }

                override fun showProgressDialog(): Context {
                    return this@AquaticSaleBatchDetailActivity
                }
            })
    }

    // Fetches the detail by detailId and pushes every field into the views. It runs on each resume
    // and again after an OK result for request 87. The progress dialog is tied to this activity.
    private fun getAquaticBatchDetail() {
        SalesOrderService.getAquaticBatchDetail(detailId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<AquaticSaleBatchDetailEntity?>() {
                override fun onSucceed(t: AquaticSaleBatchDetailEntity?) {
                    t?.let {
                        // Car number and images are filled on the first load only. A reload on
                        // resume keeps what was typed, uploaded or deleted and not yet saved.
                        val firstLoad = detail == null
                        detail = it
                        batchId = it.batch_id
                        batchNo = it.batch_no
                        settleAmount = it.settle_info?.paid_amount
                        findViewById<TextView>(R.id.tv_batch_num).text = batchNo
                        findViewById<TextView>(R.id.tv_sale_batch_count).text = it.count
                        findViewById<TextView>(R.id.tv_sale_batch_weight).text =
                            NumberUtils.toStringDecimal(it.total_weight)
                        findViewById<TextView>(R.id.tv_sale_batch_weight_unit).text =
                            "销售重量(${it.weight_unit_str})"
                        findViewById<TextView>(R.id.tv_sale_batch_amount).text =
                            NumberUtils.toStringDecimal(it.total_amount)
                        findViewById<TextView>(R.id.tv_commission).text =
                            NumberUtils.toStringDecimal(it.settle_info?.owner_commission)
                        findViewById<TextView>(R.id.tv_advanced_fee).text =
                            NumberUtils.toStringDecimal(it.settle_info?.total_other_amount)
                        findViewById<TextView>(R.id.tv_settlement_amount).text =
                            NumberUtils.toStringDecimal(it.settle_info?.paid_reduce)
                        findViewById<TextView>(R.id.tv_settle_amount).text =
                            NumberUtils.toStringDecimal(it.settle_info?.paid_amount)
                        // The amount label reads as final once is_settle is "1" and as pending
                        // otherwise.
                        findViewById<TextView>(R.id.tv_settled_amount_label).text =
                            if ("1" == it.is_settle) "结算金额：" else "待结算金额："
                        // For a settled batch the arrow drawable is removed from the owner field
                        // and the reconciliation button reads as viewing the settlement statement.
                        if ("1" == it.is_settle) {
                            findViewById<TextView>(R.id.et_owner).setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                0,
                                0
                            )
                            findViewById<TextView>(R.id.tv_view_reconciliation).text = "查看结算单"
                        }
                        findViewById<TextView>(R.id.tv_buyer_card_name).text = it.card_name
                        findViewById<TextView>(R.id.tv_buyer_card_no).text = it.card_no
                        findViewById<TextView>(R.id.tv_sell_date).text = it.create_time_text
                        // When is_finish is "0" the layout is read only. The settlement blocks,
                        // the sell-out date and the print button are hidden. Car number and owner
                        // are disabled, get "-" hints and are always overwritten from the server.
                        if (it.is_finish == "0") {
                            findViewById<RoundRelativeLayout>(R.id.rl_settled).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.tv_settled).visibility = View.GONE
                            findViewById<View>(R.id.view_line_sell_out_date).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_sell_out_date).visibility = View.GONE
                            findViewById<EditText>(R.id.et_car_num).isEnabled = false
                            findViewById<EditText>(R.id.et_car_num).hint = "-"
                            findViewById<EditText>(R.id.et_car_num).setText(it.car_number)
                            findViewById<TextView>(R.id.et_owner).text = it.owner_name
                            findViewById<TextView>(R.id.et_owner).isEnabled = false
                            findViewById<TextView>(R.id.et_owner).hint = "-"
                            findViewById<TextView>(R.id.et_owner).setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                0,
                                0
                            )
                            findViewById<TextView>(R.id.toolbar_save).visibility = View.GONE
                        } else {
                            // Otherwise the batch can be edited. The settlement block and the
                            // sell-out date are shown, rl_settled is enabled only when settled,
                            // and the print button is shown again.
                            findViewById<RoundRelativeLayout>(R.id.rl_settled).visibility =
                                View.VISIBLE
                            findViewById<RoundRelativeLayout>(R.id.rl_settled).isEnabled =
                                "1" == it.is_settle
                            findViewById<RoundTextView>(R.id.tv_settled).visibility = View.VISIBLE
                            findViewById<RoundTextView>(R.id.tv_settled).text =
                                if ("1" != it.is_settle) "去结算" else "查看结算单"
                            findViewById<View>(R.id.view_line_sell_out_date).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_sell_out_date).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_sell_out_date).text =
                                it.finish_time_text
                            findViewById<EditText>(R.id.et_car_num).isEnabled = true
                            // The car number is filled only on the first load, so a reload keeps
                            // unsaved typing. The owner name below is always overwritten, because
                            // owner changes reach the server right away through setOwner.
                            if (firstLoad) findViewById<EditText>(R.id.et_car_num).setText(if (StringUtils.isNotEmpty(it.car_number)) it.car_number else "")
                            findViewById<TextView>(R.id.et_owner).text =
                                if (StringUtils.isNotEmpty(it.owner_name)) it.owner_name else ""
                            findViewById<EditText>(R.id.et_car_num).hint = "请输入车牌号"
                            findViewById<TextView>(R.id.et_owner).isEnabled = true
                            findViewById<TextView>(R.id.et_owner).hint = "请选择货主"
                            findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
                        }
                        // If StringUtils reports the note field as not empty and its text differs
                        // from the server remark, the typed text is written back unchanged.
                        // Otherwise the remark fills the field. Example: typed "abc" with remark
                        // "x" stays "abc"; an empty field becomes "x".
                        if (StringUtils.isNotEmpty(findViewById<EditText>(R.id.et_note))) {
                            if (findViewById<EditText>(R.id.et_note).text.toString() != it.remark) {
                                findViewById<EditText>(R.id.et_note).setText(findViewById<EditText>(R.id.et_note).text)
                            } else {
                                findViewById<EditText>(R.id.et_note).setText(it.remark)
                            }
                        } else {
                            findViewById<EditText>(R.id.et_note).setText(it.remark)
                        }
                        // The image list is built from the server response on the first load only.
                        // Server images reuse their url as the display path and have no local path.
                        if (!firstLoad) return@let
                        // Clearing first makes the grid mirror the server list exactly, with no
                        // duplicates from an earlier fill.
                        uploadImageList.clear()
                        it.imgs?.forEach {
                            it.path = it.url
                            it.localPath = ""
                            uploadImageList.add(it)
                        }
                        uploadImageAdapter?.notifyDataSetChanged()
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@AquaticSaleBatchDetailActivity
                }
            })
    }

    // Sends detailId as batch_id, the current owner label text, the car number and the note. It
    // also sends the url and filename of every grid entry; an empty grid sends an empty list.
    // Success only shows a toast and refreshes nothing.
    private fun saveAquaticBatch() {
        val params = AquaticBatchSaveParams()
        params.batch_id = detailId
        params.owner = findViewById<TextView>(R.id.et_owner).text.toString()
        params.car_number = findViewById<EditText>(R.id.et_car_num).text.toString()
        params.remark = findViewById<EditText>(R.id.et_note).text.toString()
        val images = mutableListOf<ImageUpdateEvent.Data>()
        if (!uploadImageList.isNullOrEmpty()) {
            uploadImageList.forEach {
                val image = ImageUpdateEvent().Data()
                image.url = it.url
                image.filename = it.filename
                images.add(image)
            }
        }
        params.imgs = images
        SalesOrderService.saveAquaticBatch(params).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("保存成功")
                }

                override fun showProgressDialog(): Context {
                    return this@AquaticSaleBatchDetailActivity
                }
            })
    }

    // Resolves the file for one selection index. If that file is missing, a toast is shown and the
    // chain ends, so later selections are not uploaded.
    private fun uploadImageData(position: Int) {
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    // Uploads one file under "accountLog". On success it appends an entity whose path and url are
    // the returned url, whose localPath is the original picker path and whose filename is the
    // returned name, or empty if none.
    private fun uploadImageData(position: Int, file: File) {
        UploadService.image(file, "accountLog")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>?>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtil.show("正在上传...")
                }

                override fun onSucceed(stringStringMap: Map<String, String>?) {
                    ToastUtil.show("上传成功")
                    if (stringStringMap != null) {
                        val uploadImageEntity = UploadImageEntity()
                        uploadImageEntity.path = stringStringMap["url"]
                        uploadImageEntity.url = stringStringMap["url"]
                        uploadImageEntity.localPath = getImagePrimaryPath(position)
                        uploadImageEntity.filename = stringStringMap["filename"] ?: ""
                        uploadImageList.add(uploadImageEntity)
                        uploadImageAdapter?.notifyDataSetChanged()
                        // upload the next selected image, one at a time
                        if (selectImage.size > position + 1) {
                            // Example: with three images selected the chain uploads index 0, then
                            // 1, then 2. At index 2 the check 3 > 3 fails and the chain ends.
                            uploadImageData(position + 1)
                        }
                    }
                }

                // Drops the failed entry from selectImage when the index is in range. It does not
                // move on to the next index, so the chain stops here.
                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtil.show("上传失败")
                    if (!selectImage.isEmpty() && selectImage.size > 0 && selectImage.size - 1 >= position) {
                        selectImage.removeAt(position)
                    }
                }
            })
    }

    // Chooses the file to upload. A cropped image that is not compressed uses cutPath, any
    // compressed image uses compressPath, and everything else uses the original path. Example:
    // cropped and compressed gives compressPath.
    private fun getImagePath(position: Int): String =
        if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed) {
            selectImage[position].compressPath
        } else if (selectImage[position].isCut && selectImage[position].isCompressed) {
            selectImage[position].compressPath
        } else {
            selectImage[position].path
        }

    // The original picker path, stored as localPath whether the image was cropped or compressed or
    // not.
    private fun getImagePrimaryPath(position: Int): String = selectImage[position].path

    // Once the stored agreement flag is true, the explanation dialog is skipped. Otherwise only a
    // confirm with type 2 continues to the permission request.
    private fun showPermissionDialog() {
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission()
        } else {
            val permissionConfirmDialog =
                PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            permissionConfirmDialog.setOnClickListener(object :
                PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            permissionConfirmDialog.show(supportFragmentManager, "permission")
        }
    }

    private fun judgePermission() {
        // Free slots out of three. Example: one image already listed allows two more, and an empty
        // list allows three.
        val maxSelectNum = if (!uploadImageList.isNullOrEmpty() && uploadImageList.size > 0) {
            3 - uploadImageList.size
        } else {
            3
        }
        // Storage and camera permissions are requested together. The agreement flag is stored and
        // the picker cache is cleared only when both are granted. The picker result comes back
        // with request code 188.
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    SpUtils.put("sp_is_album_permission_agree", true)
                    PictureFileUtils.deleteCacheDirFile(
                        this,
                        SelectMimeType.ofImage()
                    )
                    PictureSelector.create(this)
                        .openGallery(1)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine())
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .setMaxSelectNum(maxSelectNum)
                        .setMinSelectNum(1)
                        .setSelectionMode(2)
                        .isPreviewImage(true)
                        .isDisplayCamera(true)
                        .forResult(188)
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            }
    }

    // Code 188 is the picker result: it replaces selectImage and starts uploading at index 0,
    // while an empty or cancelled selection changes nothing. Code 87 with an OK result fetches the
    // detail again. Code 165 with an OK result reads the Owner, sends its id and shows its name.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 188) {
            val list = PictureSelector.obtainSelectorList(data)
            if (!list.isNullOrEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0)
            }
        } else if (requestCode == 87 && resultCode == Activity.RESULT_OK) {
            getAquaticBatchDetail()
        } else if (requestCode == 165 && resultCode == Activity.RESULT_OK && data != null) {
            val jsonData = data.getSerializableExtra("data")
            if (jsonData != null) {
                val owner = jsonData as Owner
                setOwner(owner.owner_id)
                findViewById<TextView>(R.id.et_owner).text = owner.name
            }
        }
    }

    // The item position decides the print. Position 0, the first item, uses the by-customer
    // summary print, and any other position uses aquaticBatchPrint. A -1 selection means no item
    // is preselected.
    fun showPrintTypeDialog() {
        val typeList = arrayListOf("按客户销售明细打印", "按商品销售明细打印")
        CommonSelectDialog.Builder(this)
            .title("")
            .items(typeList)
            .itemsCallbackSingleChoice((-1)) { _, _, pos, _ ->
                LogUtils.i("type---$pos")
                print(batchId, pos)
            }
            .show()
    }

    // 打印
    private fun print(batchId: String?, type: Int) {
        // With no stored printer type, or type "E" but no cloud printer id, the printer settings
        // screen opens instead of printing. Any other type only shows a toast.
        val printerType = SpUtils.getString("sp_printer_type")
        if (printerType.isNullOrEmpty()) {
            PrintfSettingActivity.startActivity(this)
            return
        }
        if ("E" == printerType) { // 云打印
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                PrintfSettingActivity.startActivity(this)
                return
            }
            aquaticBatchPrint(batchId, type)
        } else {
            ToastUtil.show("暂不支持的打印类型")
        }
    }

    private fun aquaticBatchPrint(batchId: String?, type: Int) {
        // Blocks a second cloud print while one is in flight. The flag is cleared in onFinish, not
        // in onSucceed, so the next tap works again once the request ends.
        if (cloudPrintFlag) return
        cloudPrintFlag = true
        val printService = if (type == 0) {
            PrintService.aquaticBatchSummaryPrintByCustom(batchId)
        } else {
            PrintService.aquaticBatchPrint(batchId)
        }
        printService.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onFinish() {
                    cloudPrintFlag = false
                }

                override fun onSucceed(t: Any?) {
                }
            })
    }

    companion object {
        /**
         * Puts the "detailId" extra that initView reads.
         */
        fun start(context: Context?, detailId: String?) {
            val intent = Intent(context, AquaticSaleBatchDetailActivity::class.java)
            intent.putExtra("detailId", detailId)
            context?.startActivity(intent)
        }
    }
}
