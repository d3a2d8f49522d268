/*
 * Builds one income or expense ledger entry. The user picks the direction, an amount limited to
 * two decimals, one settlement account and one fee category from server-loaded three-column grids,
 * a date, a note and up to three voucher images, and save then posts a single AccountLogAddParams.
 * Selection state lives in mType and in the two adapters (selectId and mSelectId), and
 * checkCanSave recolours the save buttons whenever any of these or the amount changes. Picked
 * images are uploaded one after another, and each success appends a server url to uploadImageList;
 * only those urls go into the save request. The screen opens through start with an empty form, or
 * through copy with the form prefilled from an existing entry.
 */
package com.solsarex.saas.module.basic_version.account_log

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine

import com.blankj.utilcode.util.SizeUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AccountSelectGridAdapter
import com.solsarex.saas.adapter.ProductBrevityFixedSelectAdapter
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.entity.AccountLogAddEntity
import com.solsarex.saas.entity.AccountLogAddParams
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.account.AccountlLogShowDetail
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.module.basic.account.AccountListSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.service.AccountService
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.widget.SpacesItemDecoration

import io.reactivex.rxjava3.functions.Consumer

import java.io.File

import com.solsarex.saas.util.DateSelectUtils2

import kotlinx.android.synthetic.main.activity_basic_account_log_add.*

class BasicAccountLogAddActivity : Base2Activity() {

    // 记一笔类型：1：收；2：支
    private var mType = 2

    // Records whether the account, the fee category and the amount are all filled. checkCanSave
    // recomputes it, and it only drives the button colours, because save repeats the same checks
    // itself.
    private var mCanSave = false

    // Holds the last fee category id returned by the category picker under request code 11. It is
    // also copied into feeTypeSelectAdapter.mSelectId, which is the value save reads.
    private var feeTypeId: String? = null

    // Grid of settlement accounts. Its selectId is the single chosen account, and save sends it as
    // account_id.
    private val accountSelectAdapter: AccountSelectGridAdapter by lazy {
        AccountSelectGridAdapter(null)
    }

    // Grid of fee categories for the current mType. Its mSelectId is the chosen category, and save
    // sends it as payment_type.
    private val feeTypeSelectAdapter by lazy {
        ProductBrevityFixedSelectAdapter(null)
    }

    // Created in initView over uploadImageList, so every change to that list must be followed by
    // notifyDataSetChanged on this adapter or the grid shows stale items.
    private var uploadImageAdapter: SupplierLogUploadImageAdapter? = null

    // Holds images that are already uploaded, each with its server url and filename. It backs the
    // image grid and supplies voucher_image on save.
    private var uploadImageList = arrayListOf<UploadImageEntity>()

    // Holds the current batch from the picker, indexed by upload position. getImagePath and
    // getImagePrimaryPath read it while the sequential upload runs.
    private val selectImage = arrayListOf<LocalMedia>()

    companion object {
        // Opens an empty form with request code 16. When context is null, nothing is started.
        fun start(context: Activity?) {
            val intent = Intent(context, BasicAccountLogAddActivity::class.java)
            context?.startActivityForResult(intent, 16)
        }

        // Opens the form prefilled from detail, also with request code 16, so the caller receives
        // the same result code 1 after a save.
        fun copy(context: Activity, detail: AccountlLogShowDetail) {
            val intent = Intent(context, BasicAccountLogAddActivity::class.java)
            intent.putExtra("detail", detail)
            context.startActivityForResult(intent, 16)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_account_log_add)
        // initView runs first so that the adapters and the amount watcher exist before the prefill
        // below writes into them.
        initView()

        // Present only when the screen was opened through copy.
        val item = intent.getSerializableExtra("detail") as AccountlLogShowDetail?
        if (item != null) {
            // Only type "1" switches the form to income; any other value keeps the default mType
            // of 2.
            if (item.type == "1") {
                mType = 1
                tv_in.setRvBackgroundColor(resources.getColor(R.color.color_F40C0C))
                tv_out.setRvBackgroundColor(resources.getColor(R.color.transparent))
                tv_in.setTextColor(resources.getColor(R.color.white))
                tv_out.setTextColor(resources.getColor(R.color.color_6b7280))
            }
            tv_date.text = item.tdate
            et_note.setText(item.remark)
            // Existing voucher images are treated as already uploaded, so they are sent again by
            // url without a new upload.
            uploadImageList.clear()
            item.voucher_image?.let {
                uploadImageList.addAll(it)
            }
            uploadImageAdapter?.notifyDataSetChanged()
            // Only the first child is used. For example, an entry with two children prefills
            // amount, account and category from child 0 alone.
            item.child?.let {
                if (it.isNotEmpty()) {
                    // Setting the text also fires the amount watcher, which calls checkCanSave
                    // while the ids below are still unset.
                    et_amount.setText(it[0].amount)
                    et_amount.setSelection(et_amount.text.toString().length)
                    // The ids are set before the lists are loaded, so the grids show this
                    // selection once getAccountList and getFeeTypeList deliver their data.
                    accountSelectAdapter.selectId = it[0].account_id
                    feeTypeSelectAdapter.mSelectId = it[0].payment_type
                }
            }
            // Runs again here because the watcher's earlier check ran before the account and
            // category were assigned.
            checkCanSave()
        }

        // Both lists load on every launch, prefilled or not. The fee list depends on mType, so the
        // prefill has to set mType before this call.
        getAccountList()
        getFeeTypeList()
    }

    private fun initView() {
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "记一笔"
        toolbar_more.visibility = View.VISIBLE
        toolbar_more.text = "流水"
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_history_black_20, 0, 0)
        toolbar_more.setOnClickListener {
            BasicLogHomeActivity.start(this)
        }

        SpanUtil.setTextColorSpan(tv_account_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_fee_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")

        tv_out.setOnClickListener {
            // Tapping the type that is already active does nothing, so the current category
            // selection is kept.
            if (mType == 2) return@setOnClickListener
            mType = 2
            tv_out.setRvBackgroundColor(resources.getColor(R.color.color_F40C0C))
            tv_in.setRvBackgroundColor(resources.getColor(R.color.transparent))
            tv_out.setTextColor(resources.getColor(R.color.white))
            tv_in.setTextColor(resources.getColor(R.color.color_6b7280))
            // Categories differ per type, so the old choice is dropped and the list is reloaded
            // for the new mType.
            feeTypeSelectAdapter.mSelectId = null
            checkCanSave()
            getFeeTypeList()
        }

        tv_in.setOnClickListener {
            // Mirrors the expense button with mType 1, including the category reset and the
            // reload.
            if (mType == 1) return@setOnClickListener
            mType = 1
            tv_in.setRvBackgroundColor(resources.getColor(R.color.color_F40C0C))
            tv_out.setRvBackgroundColor(resources.getColor(R.color.transparent))
            tv_in.setTextColor(resources.getColor(R.color.white))
            tv_out.setTextColor(resources.getColor(R.color.color_6b7280))
            feeTypeSelectAdapter.mSelectId = null
            checkCanSave()
            getFeeTypeList()
        }

        // Amount input passes through FloorValueFilter configured with 2 digits.
        et_amount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))

        // Opens the full account picker; its result comes back in onActivityResult under request
        // code 49.
        rl_account_more.setOnClickListener {
            val intent = Intent(this, AccountListSelectActivity::class.java)
            intent.putExtra("shop_id", UserInfoCRUD.getShopId())
            intent.putExtra("isNotShowMore", true)
            intent.putExtra("mType", 1)
            startActivityForResult(intent, 49)
        }

        rcy_account.layoutManager = GridLayoutManager(this, 3)
        rcy_account.addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(8f), false))
        rcy_account.adapter = accountSelectAdapter
        // Tapping the selected account again returns early, so an account cannot be deselected;
        // the selection only moves to a different id.
        accountSelectAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.getItem(i) as Account
            if (accountSelectAdapter.selectId == item.account_id) {
                return@setOnItemClickListener
            }
            accountSelectAdapter.selectId = item.account_id
            accountSelectAdapter.notifyDataSetChanged()
            checkCanSave()
        }

        // Passes the current mType as TYPE so the picker offers categories of the same direction.
        // The result returns under request code 11.
        rl_fee_type_more.setOnClickListener {
            val intent = Intent(this, PaymentTypeSelectActivity::class.java)
            intent.putExtra("TYPE", mType)
            intent.putExtra("isShowAll", false)
            intent.putExtra("mType", 1)
            startActivityForResult(intent, 11)
        }

        rcy_fee_type.layoutManager = GridLayoutManager(this, 3)
        rcy_fee_type.addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(8f), false))
        rcy_fee_type.adapter = feeTypeSelectAdapter
        feeTypeSelectAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.getItem(i) as CommonFilterSelectEntity
            if (feeTypeSelectAdapter.mSelectId == item.id) {
                return@setOnItemClickListener
            }
            feeTypeSelectAdapter.mSelectId = item.id
            feeTypeSelectAdapter.notifyDataSetChanged()
            checkCanSave()
        }

        uploadImageAdapter = SupplierLogUploadImageAdapter(uploadImageList)
        uploadImageAdapter?.isEdit = true
        rcy_image.layoutManager = GridLayoutManager(this, 3)
        rcy_image.adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_add_image, R.id.iv_delete)
        // Child clicks: the add tile starts the permission flow, and the delete icon removes that
        // position from uploadImageList.
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_add_image) {
                showPermissionDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // Builds preview media from entries that have a non-empty path. The preview opens at the
        // tapped index only when that index falls inside the built list; for example, a tap at
        // index 3 with three images does nothing.
        uploadImageAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val list = arrayListOf<LocalMedia>()
            for (entity in uploadImageList) {
                if (entity.path.isNullOrEmpty()) {
                    continue
                }
                val localMedia = LocalMedia()
                localMedia.path = entity.path
                list.add(localMedia)
            }
            if (i < list.size) {
                PictureSelector.create(this@BasicAccountLogAddActivity)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(i, false, list)
            }
        }

        // Defaults to today's date. The picker shows only year, month and day and writes the
        // result back as yyyy-MM-dd.
        tv_date.text = TimeUtil.getDate()
        ll_date.setOnClickListener {
            DateSelectUtils2(this@BasicAccountLogAddActivity, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd").showDateDialog(tv_date.text.toString(), object : DateSelectUtils2.Listener {
                override fun onConfirm(createDate: String?) {
                    tv_date.text = createDate
                }
            })
        }

        // Every edit to the amount rechecks whether saving is allowed.
        et_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkCanSave()
            }
        })

        // Save-and-again keeps the screen open for another entry, while plain save goes on to the
        // detail screen.
        tv_save_again.setOnClickListener { save(true) }
        tv_save.setOnClickListener { save() }

    }

    // Checks amount, account and category in that order, stopping at the first missing one with a
    // toast. It then sends one payment_data row plus any voucher urls.
    private fun save(isAgain: Boolean = false) {
        if (et_amount.text.toString().isEmpty()) {
            ToastUtil.show("请输入费用金额")
            return
        }
        if (accountSelectAdapter.selectId.isNullOrEmpty()) {
            ToastUtil.show("请选择结算账户")
            return
        }
        if (feeTypeSelectAdapter.mSelectId.isNullOrEmpty()) {
            ToastUtil.show("请选择费用类别")
            return
        }
        val params = AccountLogAddParams()
        params.note = et_note.text.toString()
        params.type = mType.toString()
        params.shop_id = UserInfoCRUD.getShopId()
        params.tdate = tv_date.text.toString()
        params.state = "0"
        // The request holds exactly one entry, built from the single selected account, category
        // and amount.
        val list = arrayListOf<AccountLogAddEntity>()
        val entity = AccountLogAddEntity()
        entity.account_id = accountSelectAdapter.selectId
        entity.payment_type = feeTypeSelectAdapter.mSelectId
        entity.amount = NumberUtils.toStringDecimal(et_amount.text.toString())
        list.add(entity)
        params.payment_data = list
        // Only filename and url are copied, so local paths are not sent. With no images,
        // voucher_image is left unset.
        if (uploadImageList.isNotEmpty()) {
            val list = arrayListOf<UploadImageEntity>()
            for (imageEntity in uploadImageList) {
                val uploadEntity = UploadImageEntity()
                uploadEntity.filename = imageEntity.filename
                uploadEntity.url = imageEntity.url
                list.add(uploadEntity)
            }
            params.voucher_image = list
        }
        AccountLogService.save(params).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    // Both branches report result 1 to the opener and reset the form. The plain
                    // save also treats the response as the new entry's id and opens its detail.
                    // setClear leaves mType alone, so the detail receives the type that was just
                    // saved.
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("保存成功")
                        if (isAgain) {
                            setResult(1)
                            setClear()
                        } else {
                            setResult(1)
                            setClear()
                            val id = t as String
                            BasicAccountLogDetailActivity.start(this@BasicAccountLogAddActivity, id, "$mType")
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@BasicAccountLogAddActivity
                    }
                })
    }

    // Resets everything except mType to a fresh form dated today, then recomputes the button
    // state.
    private fun setClear() {
        tv_date.text = TimeUtil.getDate()
        et_note.setText(null)
        et_amount.setText(null)
        accountSelectAdapter.selectId = null
        accountSelectAdapter.notifyDataSetChanged()
        feeTypeSelectAdapter.mSelectId = null
        feeTypeSelectAdapter.notifyDataSetChanged()
        uploadImageList.clear()
        uploadImageAdapter?.notifyDataSetChanged()

        checkCanSave()
    }

    // Sets mCanSave when an account and a category are selected and the amount is non-empty. It
    // paints both save buttons strong red when true and pale red when false.
    private fun checkCanSave() {
        mCanSave =
            !accountSelectAdapter.selectId.isNullOrEmpty() && !feeTypeSelectAdapter.mSelectId.isNullOrEmpty()
                    && et_amount.text.toString().isNotEmpty()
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

    // Loads the shop's accounts. With more than nine accounts (over three full rows of three), the
    // grid is fixed at 114dp so it scrolls; otherwise it wraps its content. For example, 10
    // accounts give the fixed height and 9 do not.
    private fun getAccountList() {
        AccountService.getAccountList(UserInfoCRUD.getShopId(), null, null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ArrayList<Account>>() {
                    override fun onSucceed(t: ArrayList<Account>?) {
                        val list = arrayListOf<Account>()
                        t?.let {
                            list.addAll(it)
                        }
                        val params = rcy_account.layoutParams as LinearLayout.LayoutParams
                        if (list.size > 9) {
                            params.height = DensityUtil.dip2px(this@BasicAccountLogAddActivity, 114f)
                        } else {
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT
                        }
                        // The raw response, possibly null, goes to the adapter; the local list
                        // serves only the size check.
                        accountSelectAdapter.setNewData(t)
                    }

                    override fun showProgressDialog(): Context {
                        return this@BasicAccountLogAddActivity
                    }
                })
    }

    // Loads every category for the current mType in one page of size Int.MAX_VALUE. Each category
    // is mapped to an id and name entity, and the grid uses the same nine-item height rule as the
    // account grid.
    private fun getFeeTypeList() {
        PaymentTypeService.list(0, Int.MAX_VALUE, 0, mType)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<PaymentType>>() {
                    override fun onSucceed(t: ListData<PaymentType>?) {
                        val list = arrayListOf<CommonFilterSelectEntity>()
                        t?.let {
                            it.list?.let {
                                for (bean in it) {
                                    val entity = CommonFilterSelectEntity()
                                    entity.id = bean.payment_type_id
                                    entity.name = bean.name
                                    list.add(entity)
                                }
                            }
                        }

                        val params = rcy_fee_type.layoutParams as LinearLayout.LayoutParams
                        if (list.size > 9) {
                            params.height = DensityUtil.dip2px(this@BasicAccountLogAddActivity, 114f)
                        } else {
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT
                        }
                        feeTypeSelectAdapter.setNewData(list)
                    }
                })
    }

    // Uploads the picked image at position after checking that its chosen file exists. A missing
    // file shows a toast, and no upload is started for this or any later position.
    private fun uploadImageData(position: Int) {
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        this.uploadImageData(position, file)
    }

    // Posts the file under "accountLog". Both outcomes pass through returnUploadImageData with the
    // same position.
    private fun uploadImageData(position: Int, file: File) {
        UploadService.image(file, "accountLog").compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Map<String, String>>() {
                    override fun onBefore() {
                        super.onBefore()
                        ToastUtils.showShort("正在上传...")
                    }

                    override fun onSucceed(t: Map<String, String>?) {
                        ToastUtils.showShort("上传成功")
                        t?.let { returnUploadImageData(true, position, it) }
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        ToastUtils.showShort("上传失败")
                        returnUploadImageData(false, position, null)
                    }
                })
    }

    // On success, appends an entity that uses the returned url as both path and url, stores the
    // original picker path as localPath, and starts the next index, so picking three images
    // uploads 0, then 1, then 2. On failure, the entry is removed from selectImage and no further
    // upload is started.
    private fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        if (isSuccess) {
            t?.let {
                val entity = UploadImageEntity()
                entity.path = it["url"]
                entity.url = it["url"]
                entity.localPath = getImagePrimaryPath(position)
                entity.filename = it["filename"] ?: ""
                uploadImageList.add(entity)
                uploadImageAdapter?.notifyDataSetChanged()
                // 依次上传下一张已选图片
                if (selectImage.size > (position + 1)) {
                    uploadImageData(position + 1)
                }
            }
        } else {
            // The removal happens only when position is a valid index into selectImage.
            if (selectImage.isNotEmpty() && selectImage.size > 0 && (selectImage.size - 1) >= position) {
                selectImage.removeAt(position)
            }
        }
    }

    // Chooses which file to upload: the compressed copy when one exists, otherwise the cropped
    // file for cut images, otherwise the original path.
    private fun getImagePath(position: Int): String {
        return when {
            !selectImage.get(position).isCut -> {
                if (!selectImage.get(position).isCompressed) {
                    selectImage.get(position).path
                } else {
                    selectImage.get(position).compressPath
                }
            }
            selectImage.get(position).isCut -> {
                if (!selectImage.get(position).isCompressed) {
                    selectImage.get(position).cutPath
                } else {
                    selectImage.get(position).compressPath
                }
            }
            else -> {
                selectImage.get(position).path
            }
        }
    }

    // Returns the path before any crop or compression; it is stored as localPath.
    private fun getImagePrimaryPath(position: Int): String {
        return selectImage.get(position).path
    }

    // The explanation dialog appears only until permissions have been granted once, because
    // judgePermission stores the flag at that point. Confirming with type 2 continues to the
    // permission request.
    private fun showPermissionDialog() {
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

    // Caps the picker at three images in total; for example, with one uploaded image the user may
    // pick two more.
    private fun judgePermission() {
        var maxSelectNum = 3
        if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) {
            maxSelectNum = 3 - uploadImageList.size
        }
        // Requests both storage write and camera; RxPermissions emits true only when every
        // requested permission is granted.
        val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        RxPermissions(this)
                .request(*permission)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean) {
                        if (t) {
                            SpUtils.put("sp_is_album_permission_agree", true)
                            // Clears the picker's image cache before opening it, then opens a
                            // multi-select gallery with camera, compression and sandbox engines.
                            // The result arrives under CHOOSE_REQUEST.
                            PictureFileUtils.deleteCacheDirFile(this@BasicAccountLogAddActivity, SelectMimeType.ofImage())
                            PictureSelector.create(this@BasicAccountLogAddActivity)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setCompressEngine(ImageFileCompressEngine())
                                    .setSandboxFileEngine(MeSandboxFileEngine())
                                    .setMaxSelectNum(maxSelectNum)
                                    .setMinSelectNum(1).setSelectionMode(SelectModeConfig.MULTIPLE)
                                    .isPreviewImage(true)
                                    .isDisplayCamera(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                        } else {
                            ToastUtil.show("读取内存卡权限被拒绝")
                        }
                    }
                })
    }

    // Handles results from the three pickers; the category and account branches act only on result
    // code 1 with non-null data.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11 && resultCode == 1 && data != null) {
            // When isBackRefresh is set, the category list is reloaded because it may have changed
            // in the picker; otherwise only the grid is redrawn to show the new selection.
            val isBackRefresh = data.getBooleanExtra("isBackRefresh", false)
            val feeTypeId = data.getStringExtra("PAYMENT_TYPE_ID")
            if (!feeTypeId.isNullOrEmpty()) {
                this.feeTypeId = feeTypeId
                feeTypeSelectAdapter.mSelectId = this.feeTypeId
            }
            if (isBackRefresh) {
                getFeeTypeList()
            } else {
                feeTypeSelectAdapter.notifyDataSetChanged()
            }
            checkCanSave()
        } else if (requestCode == 49 && resultCode == 1 && data != null) {
            val isBackRefresh = data.getBooleanExtra("isBackRefresh", false)
            // A missing or empty account id leaves the current selection unchanged.
            val account = data.getSerializableExtra("ACCOUNT") as Account?
            if (!account?.account_id.isNullOrEmpty()) {
                accountSelectAdapter.selectId = account?.account_id
            }
            if (isBackRefresh) {
                getAccountList()
            } else {
                accountSelectAdapter.notifyDataSetChanged()
            }
            checkCanSave()
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // A non-empty result replaces selectImage, and uploads start at index 0. An empty
            // result leaves everything unchanged.
            val arrayList = PictureSelector.obtainSelectorList(data)
            if (arrayList.isNotEmpty() && arrayList.size > 0) {
                selectImage.clear()
                selectImage.addAll(arrayList)
                uploadImageData(0)
            }
        }
    }

}
