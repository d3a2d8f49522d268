/*
 * Lets the user edit a list of advance-paid expense rows for a consignment sale and returns the
 * edited list to the calling screen as an activity result. The list is in one of two modes: mType
 * 0 for owner-paid fees and 1 for consignment-paid fees. onInit loads the incoming rows into the
 * adapter's list and into a separate deep-copied snapshot, which isChange later compares against
 * to detect unsaved edits. Row fields are filled by picker screens whose results come back through
 * onActivityResult and are written to list[mCurrentPos], so that index must still point at the
 * tapped row. Voucher images are picked into selectImage and uploaded one at a time, each success
 * starting the next upload. Saving either returns the rows directly or, when isModifyOrder is set,
 * posts them to the server first and returns the server's rows.
 */
package com.solsarex.saas.module.agent_new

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
import com.solsarex.saas.adapter.AgentExtraAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentOwnerAmountSaveParams
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.basic.account.AccountSelectActivity
import com.solsarex.saas.module.basic.payment_type.PaymentTypeSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.CloneObjectUtils
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.OnItemChildImageClickListener
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_agent_extra_charge2.*
import java.io.File

/**
 * Description 代卖垫付费用
 */
class AgentExtraChargeActivity :
    ListActivity<AgentExtraAdapter, AgentChargeFeeEntity>(){

    companion object {
        /**
         * Packs the rows and flags into extras and starts the screen for a result. The ArrayList
         * travels as a Serializable extra and is read back with getSerializableExtra in onInit;
         * agentSellId is only needed when isModifyOrder is true, for the save call.
         */
        fun start(
            activity: Activity,
            mType: Int,
            list: ArrayList<AgentChargeFeeEntity>,
            isOpenShareFee: Boolean,
            isEdit: Boolean,
            isModifyOrder: Boolean = false,
            agentSellId: String? = null
        ) {
            val intent = Intent(activity, AgentExtraChargeActivity::class.java)
            intent.putExtra("mType", mType)
            intent.putExtra("chargeFeeList", list)
            intent.putExtra("isOpenShareFee", isOpenShareFee)
            intent.putExtra("isCanEdit", isEdit)
            intent.putExtra("isModifyOrder", isModifyOrder)
            intent.putExtra("agentSellId", agentSellId)
            // The caller must match request code 93 to read mType, chargeFeeList, isOpenShareFee
            // and isRefresh from the result.
            activity.startActivityForResult(intent, 93)
        }
    }

    /**
     * Set to true only after a server-side delete succeeds, and passed back through setResult so
     * the caller knows server data changed even when the user leaves without saving.
     */
    private var isRefresh = false

    /**
     * Index of the row whose child view was tapped last. Picker results write into
     * list[mCurrentPos], and the image flow reads it to choose the target row.
     */
    var mCurrentPos = 0
    /**
     * The code branches on 0 and 1. 0 gives the owner title and owner endpoints. 1 requires shop
     * and settlement account, defaults is_pay to "1" and uses the other-amount endpoints.
     */
    private var mType = 0

    //原始数据集合
    private val chargeListOriginal = arrayListOf<AgentChargeFeeEntity>()

    /**
     * State of the shared-fee switch; refreshed from sv_share_fee only when the user saves.
     */
    private var isOpenShareFee = false

    /**
     * When false, row taps do nothing, the bottom bar is hidden and back press exits without a
     * prompt.
     */
    var isCanEdit = true
    /**
     * Modify mode talks to the server for saves and deletes, and keeps the share switch and bottom
     * bar usable even when isCanEdit is false.
     */
    private var isModifyOrder = false
    private var agentSellId: String? = null

    /**
     * The adapter wraps the list instance from ListActivity, so every add, remove and field change
     * below must be followed by a notify call to show on screen.
     */
    override fun onCreateAdapter(): AgentExtraAdapter {
        return AgentExtraAdapter(list)
    }

    /**
     * Left empty because all rows arrive through the intent; nothing is paged.
     */
    override fun onLoad(isLoadMore: Boolean) {

    }

    /**
     * The flags are read before the adapter is configured, because the adapter's mType, isCanEdit
     * and isModifyOrder control how each row renders.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        mType = intent.getIntExtra("mType", 0)
        //-----------标题------------------
        setToolbarTitle(if(mType == 0) "货主垫付费用" else "代卖垫付费用")
        isOpenShareFee = getIntent().getBooleanExtra("isOpenShareFee",false)
        isCanEdit = getIntent().getBooleanExtra("isCanEdit", true)
        isModifyOrder = getIntent().getBooleanExtra("isModifyOrder", false)
        agentSellId = getIntent().getStringExtra("agentSellId")
        //-------共担费用选择框------------------
        sv_share_fee.isEnabled = isModifyOrder || isCanEdit
        sv_share_fee.isChecked = isOpenShareFee
        //-------初始化列表------------------
        adapter.mType = mType
        adapter.isCanEdit = isCanEdit
        adapter.isModifyOrder = isModifyOrder
        val ll_bottom:LinearLayout = findViewById(R.id.ll_bottom)
        // Hides the add and save buttons when neither editing nor modifying is allowed.
        ll_bottom.visibility = if (isCanEdit || isModifyOrder) View.VISIBLE else View.GONE
        val gson = Gson()
        // Null when the extra is absent.
        val chargeList = getIntent().getSerializableExtra("chargeFeeList") as ArrayList<AgentChargeFeeEntity>?
        if (chargeList.isNullOrEmpty() && (isModifyOrder || isCanEdit)) {
            val chargeBean = AgentChargeFeeEntity()
            chargeBean.tdate = TimeUtil.getDate()
            if (mType == 1) {
                chargeBean.is_pay = "1"
            }
            list.add(chargeBean)
        }else{
            // The Gson round-trip rebuilds the rows as new objects of the TypeToken's type, so the
            // screen edits its own instances.
            val chargeFeeList = gson.fromJson<ArrayList<AgentChargeFeeEntity>>(
                gson.toJson(chargeList),
                object : TypeToken<ArrayList<AgentChargeFeeEntity>>() {}.type
            )
            // Passes the copies to ListActivity's load handler. After this, the code reads and
            // edits rows only through list.
            onLoadSuccess(chargeFeeList)
            //避免跟列表数据一样,
            chargeListOriginal.addAll(CloneObjectUtils.cloneObject(chargeFeeList))
        }
        //-------添加------------------
        tv_add.setOnClickListener {
            // New rows get the same defaults as the seeded row: today's date, and is_pay "1" in
            // mode 1.
            val chargeBean = AgentChargeFeeEntity()
            chargeBean.tdate = TimeUtil.getDate()
            if (mType == 1) {
                chargeBean.is_pay = "1"
            }
            list.add(chargeBean)
            adapter.notifyDataSetChanged()
        }
        //-------保存------------------
        tv_save.setOnClickListener {
            // Validation stops at the first failing field and names the row by its 1-based index.
            // For example, if row 2 has no amount, the toast reads 费用2请输入金额 and nothing is saved.
            // Fields are checked in this order: type, then shop and account (mode 1), then amount,
            // then date.
            list.forEachIndexed { index, chargeBean ->
                if (chargeBean.payment_type.isNullOrEmpty()) {
                    ToastUtil.show("费用${index + 1}请选择费用类别")
                    return@setOnClickListener
                }
                if (mType == 1) {
                    if (chargeBean.shop_id.isNullOrEmpty()) {
                        ToastUtil.show("费用${index + 1}请选择门店")
                        return@setOnClickListener
                    }
                    if (chargeBean.account_id.isNullOrEmpty()) {
                        ToastUtil.show("费用${index + 1}请选择结算账户")
                        return@setOnClickListener
                    }
                }
                if (chargeBean.amount.isNullOrEmpty()) {
                    ToastUtil.show("费用${index + 1}请输入金额")
                    return@setOnClickListener
                }
                if (chargeBean.tdate.isNullOrEmpty()) {
                    ToastUtil.show("费用${index + 1}请选择业务日期")
                    return@setOnClickListener
                }
            }
            //统计超出数值
            var mTotalAmount = 0.0
            // Amounts are summed as doubles. A false result from GoodUtil.isBeyond is treated as
            // the total being out of range.
            list.forEach {
                mTotalAmount += NumberUtils.toDouble(it.amount)
            }
            val beyond = GoodUtil.isBeyond(mTotalAmount)
            if (!beyond) {
                ToastUtil.show("已超出数值范围！")
                return@setOnClickListener
            }
            // Modify mode saves to the server and returns the server's rows. Otherwise the switch
            // state is captured and the local rows are returned unsaved.
            if (isModifyOrder) {
                saveAgentOwnerAmount()
            } else {
                isOpenShareFee = sv_share_fee.isChecked
                setResult()
            }
        }
        //------------列表监听-----------
        adapter.addChildClickViewIds(
            R.id.img_delete,
            R.id.ll_payment_type,
            R.id.ll_store,
            R.id.ll_settle_account,
            R.id.ll_tdate
        )
        // mCurrentPos is updated before the read-only check, so it always tracks the last tapped
        // row.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            mCurrentPos = i
            if (!isCanEdit) return@setOnItemChildClickListener
            when (view.id) {
                //删除Item
                R.id.img_delete -> {
                    showDeleteDialog(i)
                }
                //选择费用类别
                R.id.ll_payment_type -> {
                    val intent =
                        Intent(
                            this@AgentExtraChargeActivity,
                            PaymentTypeSelectActivity::class.java
                        )
                    // Opens the payment type picker, preselecting the row's current payment_type.
                    intent.putExtra("TYPE", 2)
                    intent.putExtra("title", "费用类别")
                    intent.putExtra("isShowAll", false)
                    intent.putExtra("selectId", list[i].payment_type)
                    // Request code 11 is matched in onActivityResult together with resultCode 1.
                    startActivityForResult(
                        intent,
                        11
                    )
                }
                //选择门店
                R.id.ll_store -> {
                    val intent =
                        Intent(this@AgentExtraChargeActivity, ShopSelectActivity::class.java)
                    intent.putExtra("isFilterShop", true)
                    // Request code 4 is handled in onActivityResult, which clears the row's
                    // account when the shop changes.
                    this@AgentExtraChargeActivity.startActivityForResult(
                        intent,
                        4
                    )
                }
                //选择结算账户
                R.id.ll_settle_account -> {
                    val shopId = list[i].shop_id
                    // The account picker is filtered by shop_id, so a shop must be chosen first.
                    if (shopId.isNullOrEmpty()) {
                        ToastUtil.show("请先选择门店")
                        return@setOnItemChildClickListener
                    }
                    val intent =
                        Intent(this@AgentExtraChargeActivity, AccountSelectActivity::class.java)
                    intent.putExtra("shop_id", list[i].shop_id)
                    // Request code 49 carries back an Account that is written to
                    // list[mCurrentPos].
                    startActivityForResult(intent, 49)
                }
                //选择日期
                R.id.ll_tdate -> {
                    //开始时间
                    val dateSelectUtils = DateSelectUtils2(this@AgentExtraChargeActivity,booleanArrayOf(true, true, true, false, false, false),"yyyy-MM-dd")
                    // The date callback uses the captured index i, not mCurrentPos, so a later tap
                    // on another row does not move where the date lands.
                    dateSelectUtils.showDateDialog(
                        list[i].tdate,
                        object : DateSelectUtils2.Listener {
                            override fun onConfirm(date: String?) {
                                list[i].tdate = date
                                adapter.notifyItemChanged(i)
                            }
                        })
                }
            }

        }
        // Image callbacks from inside a row. parentPosition is the row index and position is the
        // image index within that row's voucher_image.
        adapter.onItemChildImageClickListener = object : OnItemChildImageClickListener{
            override fun onAddImage(parentPosition: Int) {
                mCurrentPos = parentPosition
                val item = adapter.getItem(mCurrentPos)
                // Each row holds at most 3 vouchers. For example, a row with 1 image lets the
                // gallery pick up to 2 more.
                val maxCount = if (item?.voucher_image.isNullOrEmpty()) 3 else 3 - item?.voucher_image!!.size
                showPermissionDialog(maxCount)
            }

            // Positions beyond the current image count are ignored.
            override fun onDeleteImage(parentPosition: Int, position: Int) {
                val item = adapter.getItem(parentPosition)
                val size = item?.voucher_image?.size?:0
                if (size > position) {
                    item?.voucher_image?.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }

            // Only images with a non-empty url are shown in the preview, and the preview opens
            // only when the tapped index falls inside that filtered list.
            override fun onLookImage(parentPosition: Int, position: Int) {
                val item = adapter.getItem(parentPosition)
                val selectedImages = arrayListOf<LocalMedia>()
                item?.voucher_image?.forEach {
                    if (it.url.isNullOrEmpty()) return@forEach
                    val localMedia = LocalMedia()
                    localMedia.path = it.url
                    selectedImages.add(localMedia)
                }
                if (position < selectedImages.size) {
                    PictureSelector.create(this@AgentExtraChargeActivity)
                        .openPreview() // 预览图片
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectedImages)
                }
            }
        }
    }

    /**
     * Builds new rows holding only the fields each endpoint needs. Mode 0 sends type, remark,
     * date, amount and deal_company, with no id. Mode 1 also sends id, shop, is_pay, account and
     * vouchers. In both modes a remark of "-" is sent as empty.
     */
    private fun saveAgentOwnerAmount() {
        val ownerAmountSaveParams = AgentOwnerAmountSaveParams()
        ownerAmountSaveParams.agent_sell_id = agentSellId
        val saveList = arrayListOf<AgentChargeFeeEntity>()
        val observable = if (mType == 0) {
            ownerAmountSaveParams.is_share_owner_amount = if (sv_share_fee.isChecked) "1" else "0"
            list.forEach {
                AgentChargeFeeEntity().apply {
                    payment_type = it.payment_type
                    remark = if ("-" == it.remark) "" else it.remark
                    tdate = it.tdate
                    amount = it.amount
                    deal_company = it.deal_company
                    saveList.add(this)
                }
            }
            ownerAmountSaveParams.owner_amount = saveList
            AgentService.saveAgentOwnerAmount(ownerAmountSaveParams)
        } else {
            ownerAmountSaveParams.is_share_agent_amount = if (sv_share_fee.isChecked) "1" else "0"
            list.forEach {
                AgentChargeFeeEntity().apply {
                    id = it.id
                    payment_type = it.payment_type
                    shop_id = it.shop_id
                    remark = if ("-" == it.remark) "" else it.remark
                    tdate = it.tdate
                    is_pay = it.is_pay
                    account_id = it.account_id
                    amount = it.amount
                    deal_company = it.deal_company
                    voucher_image = it.voucher_image
                    saveList.add(this)
                }
            }
            ownerAmountSaveParams.other_amount = saveList
            AgentService.saveAgentOtherAmount(ownerAmountSaveParams)
        }
        // The request is bound to the activity's lifetime, so a response arriving after destroy is
        // not delivered to the observer.
        observable.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<List<AgentChargeFeeEntity>>() {
                override fun onSucceed(chargeFeeList: List<AgentChargeFeeEntity>?) {
                    // The returned flag reflects the switch value that was sent, not a value read
                    // back from the server.
                    isOpenShareFee = if (mType == 0) {
                        ownerAmountSaveParams.is_share_owner_amount == "1"
                    } else {
                        ownerAmountSaveParams.is_share_agent_amount == "1"
                    }
                    val intent = Intent()
                    val temp = arrayListOf<AgentChargeFeeEntity>()
                    chargeFeeList?.let { temp.addAll(it) }
                    intent.putExtra("mType", mType)
                    intent.putExtra("chargeFeeList", temp)
                    intent.putExtra("isOpenShareFee", isOpenShareFee)
                    // isRefresh is always true here because the server data has just been written.
                    intent.putExtra("isRefresh", true)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                // Supplies the context the observer uses for its progress dialog.
                override fun showProgressDialog(): Context {
                    return this@AgentExtraChargeActivity
                }
            })

    }

    //--------------------删除Item----------------------

    /**
     * 显示删除弹窗
     */
    fun showDeleteDialog(position: Int) {
        // On confirm, in modify mode, a row that has a server id is deleted remotely and removed
        // from the list only after the server succeeds. Any other row is removed locally at once.
        val dialog = CommonConfirmDialog.newInstance(
            "",
            "确定删除该费用？",
            true
        )
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                if (isModifyOrder) {
                    val id = list[position].id
                    if (!id.isNullOrEmpty()) {
                        deleteAgentOwnerAmount(position)
                        dialog.dismiss()
                        return
                    }
                }
                list.removeAt(position)
                adapter.notifyDataSetChanged()
                dialog.dismiss()
            }
        })
    }

    /**
     * Mode 0 deletes by the row id. Mode 1 needs both financial_log_id and the row id.
     */
    private fun deleteAgentOwnerAmount(position: Int) {
        val observable = if (mType == 0) {
            val financeLogId = list[position].id
            AgentService.delAgentOwnerAmount(financeLogId)
        } else {
            val financeLogId = list[position].financial_log_id
            val chargeFeeId = list[position].id
            AgentService.delAgentOtherAmount(financeLogId, chargeFeeId)
        }
        observable.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(any: Any?) {
                    // Marks that server data changed, so a later setResult reports it.
                    isRefresh = true
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()
                }

                override fun showProgressDialog(): Context {
                    return this@AgentExtraChargeActivity
                }
            })
    }

    /**
     * 是否改变
     */
    private fun isChange(): Boolean {
        // A different row count always means changed. With equal counts, every current row must be
        // found in the snapshot by the entity's equals, and order is not checked: the same rows
        // swapped count as unchanged.
        if (chargeListOriginal.size != list.size) {
            return true
        }
        return !chargeListOriginal.containsAll(list)
    }

    override fun onBackPressed() {
        //不可编辑不用退出提示
        if (!isCanEdit) {
            finish()
            return
        }
        //判断是否显示退出提示
        val clear = if (mType == 0) {
            list.all {
                (it.payment_type.isNullOrEmpty() && it.amount.isNullOrEmpty()
                        && it.tdate.isNullOrEmpty() && it.deal_company.isNullOrEmpty() && it.remark.isNullOrEmpty())
            }
        } else {
            list.all {
                (it.payment_type.isNullOrEmpty() && it.amount.isNullOrEmpty()
                        && it.account_id.isNullOrEmpty() && it.tdate.isNullOrEmpty()
                        && it.deal_company.isNullOrEmpty() && it.remark.isNullOrEmpty()
                        && it.voucher_image.isNullOrEmpty())
            }
        }
        // A prompt is needed when the list is empty or some row has content, and only if it also
        // differs from the snapshot.
        val isQuit = list.isEmpty() || !clear
        if (isChange() && isQuit) {
            val dialog = CommonConfirmDialog.newInstance(
                "", "数据未保存,是否退出？",
                true
            )
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    // In modify mode, rows without an id were never saved on the server, so they
                    // are dropped. The rest are returned with isRefresh, so earlier server deletes
                    // still reach the caller.
                    if (isModifyOrder) {
                        val iterator = list.iterator()
                        while (iterator.hasNext()) {
                            val chargeFeeEntity = iterator.next()
                            if (chargeFeeEntity.id.isNullOrEmpty()) {
                                iterator.remove()
                            }
                        }
                        setResult()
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

    /**
     * Copies list into a new ArrayList for the extra, returns RESULT_OK with the current
     * isOpenShareFee and isRefresh, and closes the screen.
     */
    private fun setResult() {
        val intent = Intent()
        val temp = arrayListOf<AgentChargeFeeEntity>()
        temp.addAll(list)
        intent.putExtra("mType", mType)
        intent.putExtra("chargeFeeList", temp)
        intent.putExtra("isOpenShareFee", isOpenShareFee)
        intent.putExtra("isRefresh",isRefresh)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Resolves the file for selectImage[position]. A missing file shows a toast and ends the
     * upload chain, so later images in the batch are not uploaded.
     */
    private fun uploadImageData(position: Int) {
        val imagePath = getImagePath(position)
        val file = File(imagePath)
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        uploadImageData(position, file)
    }

    private fun uploadImageData(position: Int, file: File) {
        // Uploads a single file; the response map supplies url and filename.
        UploadService.image(file, "accountLog")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onSucceed(t: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    // A null response map shows success but does not attach the image or continue
                    // the chain.
                    t?.let {
                        returnUploadImageData(true, position, t)
                    }
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                    // A failure removes that image from selectImage and the chain stops.
                    returnUploadImageData(false, position, null)
                }
            })
    }

    /**
     * On success, appends the uploaded image to mUploadItem and starts the next index. For
     * example, with 3 images selected, index 0 triggers 1, 1 triggers 2, and after 2 the check 3 >
     * 3 is false and the chain ends.
     */
    private fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        //上传失败
        if (!isSuccess) {
            // The removal happens only when position is a valid index into selectImage.
            if (selectImage.isNotEmpty() && selectImage.size > 0 && (selectImage.size - 1) >= position) {
                selectImage.removeAt(position)
            }
            return
        }
        //上传成功
        t?.let {
            val uploadImageEntity = UploadImageEntity()
            uploadImageEntity.path = t["url"]
            uploadImageEntity.url = t["url"]
            // Keeps the original local path alongside the server url.
            uploadImageEntity.localPath = getImagePrimaryPath(position)
            uploadImageEntity.filename = t["filename"] ?: ""
            // Images attach to the row that was current when the images were chosen.
            val item = mUploadItem
            // Creates the voucher list on the first upload for a row.
            if (item?.voucher_image.isNullOrEmpty()) {
                item?.voucher_image = arrayListOf()
            }
            item?.voucher_image?.add(uploadImageEntity)
            adapter.notifyDataSetChanged()
            if (selectImage.size > position + 1) {
                uploadImageData(position + 1)
            }
        }
    }

    /**
     * A cropped but uncompressed image uses cutPath; a compressed image uses compressPath;
     * otherwise the original path is used.
     */
    private fun getImagePath(position: Int): String {
        val chooseMedia = selectImage[position]
        if (chooseMedia.isCut && !chooseMedia.isCompressed) {
            return chooseMedia.cutPath
        }
        return if (chooseMedia.isCompressed) chooseMedia.compressPath else chooseMedia.path
    }

    /**
     * The current batch from the gallery; it is replaced on each result and indexed by the upload
     * chain.
     */
    private var selectImage = ArrayList<LocalMedia>()
    /**
     * The row captured when the gallery result arrives, so uploads still land there if the user
     * taps another row meanwhile.
     */
    private var mUploadItem: AgentChargeFeeEntity? = null

    private fun getImagePrimaryPath(position: Int): String {
        return selectImage[position].path
    }

    /**
     * The explanation dialog is skipped once the stored agreement flag is set. Otherwise it
     * proceeds only when the dialog reports type 2.
     */
    private fun showPermissionDialog(maxCount: Int) {
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission(maxCount)
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) judgePermission(maxCount)
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * Requests storage and camera together. RxPermissions emits true only when all are granted,
     * and that stores the agreement flag, clears the image cache and opens the gallery.
     */
    private fun judgePermission(maxCount: Int) {
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe(Consumer { aBoolean: Boolean? ->
                if (aBoolean!!) {
                    SpUtils.put("sp_is_album_permission_agree", true)
                    PictureFileUtils.deleteCacheDirFile(
                        this@AgentExtraChargeActivity,
                        SelectMimeType.ofImage()
                    )
                    PictureFileUtils.deleteCacheDirFile(
                        this@AgentExtraChargeActivity,
                        SelectMimeType.ofImage()
                    )
                    PictureSelector.create(this@AgentExtraChargeActivity)
                        .openGallery(SelectMimeType.TYPE_IMAGE)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setCompressEngine(ImageFileCompressEngine()) // 设置压缩引擎
                        .setSandboxFileEngine(MeSandboxFileEngine()) // 设置相册Uri转化为file路径引擎
                        .setMaxSelectNum(maxCount)
                        .setMinSelectNum(1)
                        .setSelectionMode(SelectModeConfig.MULTIPLE) // 多选
                        .isPreviewImage(true)
                        .isDisplayCamera(true)
                        .forResult(188)
                } else {
                    ToastUtil.show("读取内存卡权限被拒绝")
                }
            }
            )
    }

    //------------------接受返回值------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //费用选择
        if (resultCode == 1 && requestCode == 11) {
            data?.let {
                val chargeBean = list[mCurrentPos]
                chargeBean.payment_type = data.getStringExtra("PAYMENT_TYPE_ID")
                chargeBean.payment_type_name = data.getStringExtra("PAYMENT_TYPE_NAME")
                adapter.notifyItemChanged(mCurrentPos)
            }
            //门店选择
        } else if (requestCode == 4 && resultCode == 1) {
            data?.let {
                val chargeBean = list[mCurrentPos]
                // The account is cleared only when the shop actually changes, because accounts are
                // chosen per shop. Re-picking the same shop keeps the account.
                if (data.getStringExtra("SHOP_ID") != chargeBean.shop_id) {
                    chargeBean.shop_id = data.getStringExtra("SHOP_ID")
                    chargeBean.shop_name = data.getStringExtra("SHOP_NAME")
                    chargeBean.account_id = null
                    chargeBean.account_name = null
                    adapter.notifyItemChanged(mCurrentPos)
                }
            }
            //结算账户选择
        } else if (resultCode == 1 && requestCode == 49) {
            data?.let {
                // The account picker must put a Serializable Account under ACCOUNT.
                val account = data.getSerializableExtra("ACCOUNT") as Account
                val chargeBean = list[mCurrentPos]
                chargeBean.account_id = account.account_id
                chargeBean.account_name = account.name
                adapter.notifyItemChanged(mCurrentPos)
            }
        } else if (requestCode == 188) {
            val obtainResult = PictureSelector.obtainSelectorList(data)
            // An empty selection leaves the previous batch and the target row untouched.
            if (obtainResult.isNotEmpty() && obtainResult.size > 0) {
                selectImage.clear()
                selectImage.addAll(obtainResult)
                // Fixes the target row before uploading starts at index 0.
                mUploadItem = adapter.getItem(mCurrentPos)
                uploadImageData(0)
            }
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_agent_extra_charge2
    }

}
