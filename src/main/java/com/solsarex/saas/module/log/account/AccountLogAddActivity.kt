/*
 * Collects one account-log record, lets the user review it, and submits it to AccountLogService.
 * The string `state` ("1" to "5") is set from the launching intent or from the radio group. It
 * decides which rows are shown, which checks `checkData` runs, and which save endpoint and payload
 * shape `save` uses. The picker screens opened here return through `onActivityResult` and fill the
 * shared selection fields, the payment list in `accountLogAddAdapter`, or the image lists.
 * `setClear` resets all of these whenever the type changes or after a "save again". Voucher images
 * are uploaded one at a time, and each successful upload starts the next one.
 */
package com.solsarex.saas.module.log.account

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.solsarex.saas.adapter.AccountLogAddAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.AccountLogAddEntity
import com.solsarex.saas.entity.AccountLogAddParams
import com.solsarex.saas.entity.ClientSetting
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Batch
import com.solsarex.saas.event.account.AccountlLogShowDetail
import com.solsarex.saas.module.basic.batch.BatchBuySelectActivity
import com.solsarex.saas.module.basic.customer.CustomSelectActivity
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.module.basic.supplier.SupplierSelectActivity
import com.solsarex.saas.module.log.agent.custom.ClientSelectActivity
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_account_log_add.*
import java.io.File

class AccountLogAddActivity : Base2Activity() {

    /**
     * Current record type, one of "1" to "5", each matching one radio button in `rg_account_log`.
     * `initView` overwrites this default with the "state" intent extra before anything reads it.
     */
    private var state: String? = "2"
    /**
     * Selection results from the picker screens; `setClear` nulls most of them and
     * `copyUpdateView` refills them from an existing record. `shopId`, `dealObjectId` and
     * `dealUserId` feed the "1"/"2" payload, `batchNumber` the "3" payload, and `agentSellId` the
     * "4"/"5" payload.
     */
    private var shopId: String? = null
    private var dealObjectId: String? = null
    /**
     * Row pre-selected when the deal-object dialog opens. Its meaning depends on `isClientSet`,
     * because that flag inserts an extra row at index 4.
     */
    private var dealObjDialogSelectIndex = 0
    private var dealUserId: String? = null
    private var batchNumber: String? = null
    private var ownerId: String? = null
    private var ownerName: String? = null
    private var containerNo: String? = null
    private var agentSellId: String? = null
    var uploadImageAdapter: UploadImageCommonAdapter? = null
    private val accountLogAddAdapter by lazy { AccountLogAddAdapter(null) }
    /**
     * True only when the client-setting response has client_set == "1". It adds the extra dialog
     * row and changes the index-to-id mapping in `showDealObjDialog`.
     */
    private var isClientSet = false

    /**
     * Images already uploaded, which is the data list behind `uploadImageAdapter`. Entries come
     * either from upload responses or from an existing record's voucher_image in `copyUpdateView`.
     */
    var uploadImageList = ArrayList<UploadImageEntity>()
    /**
     * The latest batch returned by the picture selector. `returnUploadImageData` walks it by index
     * to upload the images one after another.
     */
    var selectImage = ArrayList<LocalMedia>()


    companion object {
        // Every start overload launches with request code 16 and passes the type as the "state"
        // extra; this overload sends nothing else.
        fun start(context: Activity?, state: String?) {
            val intent = Intent(context, AccountLogAddActivity::class.java)
            intent.putExtra("state", state)
            context?.startActivityForResult(intent, 16)
        }

        // Passes an existing record as "logShowDetail"; `onCreate` then pre-fills the form from it
        // through `copyUpdateView`.
        fun start(context: Activity, state: String?, logShowDetail: AccountlLogShowDetail?) {
            val intent = Intent(context, AccountLogAddActivity::class.java)
            intent.putExtra("state", state)
            intent.putExtra("logShowDetail", logShowDetail)
            context.startActivityForResult(intent, 16)
        }

        // Pre-selects the owner batch. `initView` reads these extras only when `state` is "4" and
        // the "agent_sell_id" extra is present.
        fun start(
            context: Activity, state: String?, container_no: String?,
            agent_sell_id: String?, owner_name: String?, owner_id: String?
        ) {
            val intent = Intent(context, AccountLogAddActivity::class.java)
            intent.putExtra("state", state)
            intent.putExtra("container_no", container_no)
            intent.putExtra("agent_sell_id", agent_sell_id)
            intent.putExtra("owner_name", owner_name)
            intent.putExtra("owner_id", owner_id)
            context.startActivityForResult(intent, 16)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_log_add)
        initView()
        getClientSet()
        // `copyUpdateView` runs after `initView`, because `initView` ends in `setClear`, which
        // would wipe the copied values if the order were reversed. The extra is removed afterwards
        // so later reads of this intent don't find it again.
        if (intent.hasExtra("logShowDetail")) {
            copyUpdateView()
            intent.removeExtra("logShowDetail")
        }
    }

    private fun initView() {
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "记一笔"
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.text = "挂账"
        val params = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT or Gravity.CENTER_VERTICAL
        )
        toolbar_save.layoutParams = params
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_settle_accounts, 0, 0
        )
        toolbar_save.textSize = 12f
        toolbar_save.setPadding(
            SizeUtils.dp2px(8f),
            0,
            SizeUtils.dp2px(8f),
            0
        )
        toolbar_save.compoundDrawablePadding = 0
        // Opens PaymentListActivity with intent_type "2" under request code 16, which
        // `onActivityResult` here does not handle.
        toolbar_save.setOnClickListener {
            val intent = Intent(this@AccountLogAddActivity, PaymentListActivity::class.java)
            intent.putExtra("intent_type", "2") //挂账
            startActivityForResult(intent, 16)
        }
        SpanUtil.setTextColorSpan(tv_shop_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_batch_number_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tv_owner_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")
        // Caps the note at 100 characters and applies EmojiInputFilter to typed text.
        et_note.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        state = intent.getStringExtra("state")
        // Runs before the owner extras below are read, because it ends in `setClear`, which nulls
        // `ownerId`, `ownerName`, `containerNo` and `agentSellId`. An unmatched or null `state`
        // still checks the pay button, but `state` itself keeps its value.
        setRadioButtonSwitchAttr()
        when (state) {
            "1" -> rg_account_log.check(R.id.rb_account_log_get)
            "2" -> rg_account_log.check(R.id.rb_account_log_pay)
            "3" -> rg_account_log.check(R.id.rb_account_log_pay_buy)
            "4" -> {
                rg_account_log.check(R.id.rb_agent_fee)
                if (intent.hasExtra("agent_sell_id")) {
                    ownerId = intent.getStringExtra("owner_id")
                    ownerName = intent.getStringExtra("owner_name")
                    containerNo = intent.getStringExtra("container_no")
                    agentSellId = intent.getStringExtra("agent_sell_id")
                    tv_owner.text = "$ownerName  $containerNo"
                    // Posted so the scroll happens after layout. During `onCreate`,
                    // `rb_account_log_other.right` has not been measured yet.
                    scrollview.post {
                        val i: Int = rb_account_log_other.right
                        scrollview.scrollTo(i, 0)
                    }
                    intent.removeExtra("agent_sell_id")
                }
            }
            "5" -> rg_account_log.check(R.id.rb_account_log_other)
            else -> rg_account_log.check(R.id.rb_account_log_pay)
        }

        val windowManager =
            this.getWindowManager()
        val defaultDisplay = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        defaultDisplay.getMetrics(dm)
        // Half the display width in pixels, for example 540 on a 1080-pixel-wide screen. The
        // check-change listener uses it to move the selected button near the middle.
        val screenHalf: Int = defaultDisplay.width / 2
        rb_agent_fee.visibility =
            if (SystemSetting.isOpenAgentFee()) View.VISIBLE else View.GONE

        // Registered only after the initial `check` above. That initial check therefore does not
        // run this listener, which would call `setClear` again and drop the owner extras just
        // read.
        rg_account_log.setOnCheckedChangeListener { group, checkedId ->
            val currentX: Int = scrollview.scrollX
            val currentIndex: Int = currentX //当前x轴偏移量
            // The checked button's x position relative to the visible area. Example: the button's
            // left is 700, scrollX is 100 and screenHalf is 540, so left is 600 and the view
            // scrolls by 60, which puts the button's left edge at mid-screen. For rb_agent_fee it
            // always scrolls by a fixed half screen instead.
            val left: Int = group.findViewById<View>(checkedId).left - currentIndex
            if (checkedId == R.id.rb_agent_fee) {
                scrollview.smoothScrollBy(screenHalf, 0)
            } else {
                scrollview.smoothScrollBy(left - screenHalf, 0)
            }
            when (checkedId) {
                R.id.rb_account_log_pay -> state = "2"
                R.id.rb_account_log_get -> state = "1"
                R.id.rb_account_log_pay_buy -> state = "3"
                R.id.rb_agent_fee -> state = "4"
                R.id.rb_account_log_other -> state = "5"
                else -> {}
            }
            // Each type switch resets the form through `setClear`, so selections from one type
            // never carry into another.
            setRadioButtonSwitchAttr()

        }

        // The shop picker answers on request code 4; the "isFilterShop" flag is passed to
        // ShopSelectActivity.
        ll_shop.setOnClickListener {
            val intent = Intent(this@AccountLogAddActivity, ShopSelectActivity::class.java)
            intent.putExtra("isFilterShop", true)
            startActivityForResult(intent, 4)
        }

        tv_date.text = TimeUtil.getDate()
        ll_date.setOnClickListener {
            DatePickerDialogUtils.show(
                activityFragmentManager,
                object : OnDateSetListener() {
                    override fun onDateSet(date: String) {
                        tv_date.text = date
                    }
                }, tv_date.text.toString()
            )
        }
        ll_deal_object.setOnClickListener { showDealObjDialog() }

        // The picker depends on `dealObjectId`. Null, empty or "0" only shows a toast. "1" uses
        // request code 2, "2" uses request code 1, "3" uses request code 33, and "6" opens
        // ClientSelectActivity. Any other value does nothing.
        ll_deal_user.setOnClickListener {
            when {
                TextUtils.isEmpty(dealObjectId) -> {
                    ToastUtil.show("请先选择交易对象！")
                }
                else -> when (dealObjectId) {
                    "0" -> {
                        ToastUtil.show("请先选择交易对象！")
                    }
                    "1" -> {
                        ////供应商
                        val intent =
                            Intent(this@AccountLogAddActivity, SupplierSelectActivity::class.java)
                        startActivityForResult(intent, 2)
                    }
                    "2" -> {
                        ////客户
                        val intent =
                            Intent(this@AccountLogAddActivity, CustomSelectActivity::class.java)
                        intent.putExtra("isNoCustomer", true)
                        startActivityForResult(intent, 1)
                    }
                    "3" -> {
                        val intent = Intent(this@AccountLogAddActivity, OwnerSelectActivity::class.java)
                        startActivityForResult(intent, 33)
                    }
                    "6" -> {
                        ClientSelectActivity.start(this@AccountLogAddActivity)
                    }
                }
            }
        }

        // The batch picker answers on request code 44, and `onActivityResult` reads a Batch from
        // its "BATCH" extra.
        ll_batch_number.setOnClickListener {
            val intent =
                Intent(this@AccountLogAddActivity, BatchBuySelectActivity::class.java)
            intent.putExtra("intent_boolean_value", true)
            startActivityForResult(intent, 44)
        }

        // Passes the current owner and batch selection so the picker can open on it. The result is
        // read in `onActivityResult` under request code 129.
        ll_owner.setOnClickListener {
            OwnerAgentBatchListSelectActivity.start(
                this@AccountLogAddActivity,
                null,
                ownerId,
                ownerName,
                agentSellId,
                containerNo
            )
        }

        // `tv_add_one` and `tv_add_two` launch the same payment editor with the current type, shop
        // and adapter list. A result with request code 69 carrying "paymentList" replaces the
        // whole adapter list.
        tv_add_one.setOnClickListener {
            AccountLogPaymentAddActivity.start(
                this@AccountLogAddActivity,
                state,
                shopId,
                accountLogAddAdapter.data as ArrayList<AccountLogAddEntity>
            )
        }

        tv_add_two.setOnClickListener {
            AccountLogPaymentAddActivity.start(
                this@AccountLogAddActivity,
                state,
                shopId,
                accountLogAddAdapter.data as ArrayList<AccountLogAddEntity>
            )
        }

        rcy_account_log.layoutManager = LinearLayoutManager(this)
        // Also set again in `setRadioButtonSwitchAttr`, so the adapter always renders with the
        // current type.
        accountLogAddAdapter.type = state
        rcy_account_log.adapter = accountLogAddAdapter
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        rcy_image.layoutManager = GridLayoutManager(this, 3)
        rcy_image.adapter = uploadImageAdapter
        //子条目监听事件
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_upload_image_item_add, R.id.iv_delete)
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_upload_image_item_add -> {
                    showPermissionDialog()
                }
                R.id.iv_delete -> {
                    // Removes only the uploaded entry. `selectImage` is left as it is, because it
                    // matters only while an upload chain is running.
                    uploadImageList.removeAt(position)
                    uploadImageAdapter?.notifyDataSetChanged()
                }
            }
        }

        uploadImageAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Builds a preview list only from entries that have a path. Entries set from
                // upload responses or from `copyUpdateView` use the remote url as their path.
                val imageList = ArrayList<LocalMedia>()
                for (mEntity in uploadImageList) {
                    if (!mEntity.path.isNullOrEmpty()) {
                        val media = LocalMedia()
                        media.path = mEntity.path
                        imageList.add(media)
                    }
                }
                // Skips clicks whose position has no previewable entry, so the preview is never
                // opened with an out-of-range index.
                if (position < imageList.size) {
                    PictureSelector.create(this@AccountLogAddActivity).openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, imageList)
                }
            }
        })

        // All three buttons validate with `checkData` first. The draft button saves with the draft
        // flag, `tv_save_again` saves and then resets the form, and `tv_save` saves and closes.
        btn_draft.setOnClickListener {
            if (checkData()) {
                save(true, false)
            }
        }

        tv_save_again.setOnClickListener {
            if (checkData()) {
                save(false, true)
            }
        }

        tv_save.setOnClickListener {
            if (checkData()) {
                save(false, false)
            }
        }
    }

    /**
     * Fetches the client setting once when the screen is created and stores the flag in
     * `isClientSet`.
     */
    private fun getClientSet() {
        AgentService.getClientSet().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ClientSetting>() {
                override fun onSucceed(data: ClientSetting?) {
                    isClientSet = data?.client_set == "1"
                    // Rebuilds the dialog index for "6" and "0", because with the extra row those
                    // ids sit at 4 and 5. This matters when `copyUpdateView` already set
                    // `dealObjectId` while `isClientSet` was still false.
                    if (isClientSet) {
                        when (dealObjectId) {
                            "6" -> dealObjDialogSelectIndex = 4
                            "0" -> dealObjDialogSelectIndex = 5
                        }
                    }
                }
            })
    }

    /**
     * Applies the UI rules for the current `state`. "1" and "2" show the shop, date, deal-object,
     * deal-user, image and draft rows. "3" shows only the batch row, and "4" and "5" show the
     * owner row. `tv_expand_status` is shown for "3" to "5". Every call ends by clearing the form.
     */
    private fun setRadioButtonSwitchAttr() {
        tv_type_label.text = "支出类别"
        // The label reads "收入类别" only for "1"; every other type keeps "支出类别".
        if (state == "1") {
            tv_type_label.text = "收入类别"
        }

        val isPay = state == "2"
        ll_shop.visibility = if (isPay || state == "1") View.VISIBLE else View.GONE
        ll_date.visibility = if (isPay || state == "1") View.VISIBLE else View.GONE
        ll_deal_object.visibility = if (isPay || state == "1") View.VISIBLE else View.GONE
        ll_deal_user.visibility = if (isPay || state == "1") View.VISIBLE else View.GONE
        ll_batch_number.visibility =
            if (state == "3") View.VISIBLE else View.GONE
        ll_owner.visibility =
            if (state == "4" || state == "5") View.VISIBLE else View.GONE
        tv_expand_status.visibility =
            if (state == "3" || state == "4" || state == "5") View.VISIBLE else View.GONE
        ll_img.visibility = if (isPay || state == "1") View.VISIBLE else View.GONE
        btn_draft.visibility = if (isPay || state == "1") View.VISIBLE else View.GONE
        view_one.visibility =
            if (isPay || state == "1") View.VISIBLE else View.GONE
        accountLogAddAdapter.type = state
        setClear()
    }

    /**
     * Resets every selection, the note, the payment list and the uploaded images. The date goes
     * back to `TimeUtil.getDate()`, and for "1"/"2" the shop defaults to the user's own shop from
     * UserInfoCRUD.
     */
    private fun setClear() {
        if (state == "2" || state == "1") {
            shopId = UserInfoCRUD.getShopId()
            tv_shop_name.text = UserInfoCRUD.getShopName()
        }

        // Uses ?. on the adapter because the first call comes from `initView` before
        // `uploadImageAdapter` is created.
        tv_date.text = TimeUtil.getDate()
        dealObjectId = null
        tv_deal_object.text = null
        dealObjDialogSelectIndex = 0
        dealUserId = null
        tv_deal_user.text = null
        batchNumber = null
        tv_batch_number.text = null
        ownerId = null
        ownerName = null
        containerNo = null
        agentSellId = null
        tv_owner.text = null
        et_note.text = null
        // Clears the payment list; `setAdapterAttr` then switches the screen to its empty view.
        accountLogAddAdapter.setNewData(null)
        setAdapterAttr()
        uploadImageList.clear()
        uploadImageAdapter?.notifyDataSetChanged()
    }

    private fun setAdapterAttr() {
        if (accountLogAddAdapter.data == null || accountLogAddAdapter.data.isEmpty()) {
            tv_add_one.visibility = View.GONE
            tv_account_log_label.visibility = View.GONE
            rl_data_empty.visibility = View.VISIBLE
            ll_total.visibility = View.GONE
        } else {
            tv_add_one.visibility = View.VISIBLE
            tv_account_log_label.visibility = View.VISIBLE
            rl_data_empty.visibility = View.GONE
            ll_total.visibility = View.VISIBLE
            var total = 0.0
            for (entity in accountLogAddAdapter.data) {
                total += NumberUtils.toDouble(entity.amount)
            }
            tv_total_amount.text = NumberUtils.toStringDecimal(total)
        }
    }

    /**
     * Builds the deal-object choices. The extra row appears only when `isClientSet` is true, which
     * shifts the final row from index 4 to index 5.
     */
    private fun showDealObjDialog() {
        val items: MutableList<String> = ArrayList()
        items.add("全部")
        items.add("供应商")
        items.add("客户")
        items.add("货主")
        if (isClientSet) {
            items.add("代卖商")
        }
        items.add("无交易对象")
        MaterialDialog.Builder(this).items(items)
            .itemsCallbackSingleChoice(
                dealObjDialogSelectIndex
            ) { _, _, which, text ->
                dealObjDialogSelectIndex = which
                tv_deal_object.text = text
                // Maps the row index to the id sent as deal_user_type. Example: with `isClientSet`
                // true, row 4 gives "6" and row 5 gives "0". With it false, row 4 is the last row
                // and gives "0". Row 0 gives null, which `ll_deal_user` treats as nothing
                // selected.
                dealObjectId = when (which) {
                    0 -> null
                    1 -> "1"
                    2 -> "2"
                    3 -> "3"
                    4 -> if (isClientSet) "6" else "0"
                    5 -> "0"
                    else -> null
                }
                // A new object type makes any previously picked person invalid, so the deal user
                // is cleared. Returning true accepts the choice and dismisses the dialog.
                dealUserId = null
                tv_deal_user.text = null
                true
            }.show()
    }

    /**
     * Uploads `selectImage[position]` from its resolved path. A missing file shows a toast and
     * returns without calling `returnUploadImageData`, which stops the chain at that image.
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

    /**
     * Uploads one file under "accountLog". Success and failure both go to `returnUploadImageData`
     * with the same position, so the chain can continue or stop there.
     */
    private fun uploadImageData(position: Int, file: File) {
        UploadService.image(file, "accountLog")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Map<String, String>>() {
                override fun onBefore() {
                    super.onBefore()
                    ToastUtils.showShort("正在上传...")
                }

                override fun onSucceed(data: Map<String, String>?) {
                    ToastUtils.showShort("上传成功")
                    returnUploadImageData(true, position, data)
                }

                override fun onFailed(e: Throwable, errMsg: String) {
                    ToastUtils.showShort("上传失败")
                    returnUploadImageData(false, position, null)
                }
            })
    }

    /**
     * On success with data, stores the response "url" as both path and url and keeps the picker's
     * original path as localPath. It then uploads the next index while one remains. Example: with
     * 3 selected images, positions 0 and 1 each trigger the next upload, and position 2 ends the
     * chain because 3 > 3 is false.
     */
    private fun returnUploadImageData(
        isSuccess: Boolean, position: Int,
        data: Map<String, String>?
    ) {
        if (isSuccess) {
            if (data != null) {
                val mEntity = UploadImageEntity()
                mEntity.path = data["url"]
                mEntity.url = data["url"]
                mEntity.localPath = getImagePrimaryPath(position)
                mEntity.filename = data["filename"] ?: ""
                uploadImageList.add(mEntity)
                uploadImageAdapter?.notifyDataSetChanged()
                if (selectImage.size > position + 1) {
                    uploadImageData(position + 1)
                }
            }
        } else {
            if (selectImage.isNotEmpty() && selectImage.size > 0) {
                if (selectImage.size - 1 >= position) {
                    selectImage.removeAt(position)
                }
            }
        }
    }

    /**
     * Picks the file to upload. A cropped but uncompressed image uses cutPath, and any compressed
     * image, cropped or not, uses compressPath. Everything else uses the original path.
     */
    private fun getImagePath(position: Int): String {
        return if (selectImage[position].isCut && !selectImage[position].isCompressed) {
            //裁剪过
            selectImage[position].cutPath
        } else if (selectImage[position].isCompressed
            || (selectImage[position].isCut && selectImage[position].isCompressed)
        ) {
            selectImage[position].compressPath
        } else {
            selectImage[position].path
        }
    }

    /**
     * The original picker path, kept as localPath on the uploaded entry.
     */
    private fun getImagePrimaryPath(position: Int): String = selectImage.get(position).path

    /**
     * 如果没有权限，动态申请读取存储卡权限
     */
    private fun showPermissionDialog() {
        // The stored flag skips the explanation dialog once permission was granted before.
        // Otherwise `judgePermission` runs only when the dialog confirms with type 2.
        val isAgree = SpUtils.getBoolean("sp_is_album_permission_agree")
        if (isAgree) {
            judgePermission()
        } else {
            val instance: PermissionConfirmDialog =
                PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            instance.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            instance.show(supportFragmentManager, "permission")
        }
    }

    private fun judgePermission() {
        // Limits the picker so the total stays at 3 images. Example: with 1 image already
        // uploaded, maxNum is 3 - 1 = 2.
        var maxNum = 3
        if (uploadImageList.isNotEmpty() && uploadImageList.size > 0) {
            maxNum = 3 - uploadImageList.size
        }
        val rxPermissions: RxPermissions = RxPermissions(this@AccountLogAddActivity)
        // RxPermissions emits true only when both storage and camera are granted. That result
        // stores the agreement flag, clears the image cache directory and opens the gallery, whose
        // result comes back as `PictureConfig.CHOOSE_REQUEST`.
        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(aBoolean: Boolean?) {
                when (aBoolean) {
                    true -> {
                        SpUtils.put("sp_is_album_permission_agree", true)
                        PictureFileUtils.deleteCacheDirFile(
                            this@AccountLogAddActivity,
                            SelectMimeType.ofImage()
                        )
                        PictureSelector.create(this@AccountLogAddActivity)
                            .openGallery(SelectMimeType.TYPE_IMAGE)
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
                    else -> {
                        ToastUtils.showShort("读取内存卡权限被拒绝")
                    }
                }
            }
        })
    }

    /**
     * Builds a fresh request for the current type and picks the endpoint. Types "1"/"2" use `save`
     * with shop, deal fields, date, payments and voucher images. Type "3" uses `buyAddSave` with
     * the batch number. Types "4" and "5" use `agentAddSave` or `agentAddOtherSave` with the agent
     * batch. Any other state sends nothing.
     */
    private fun save(isDraft: Boolean = false, isAgain: Boolean = false) {
        val params = AccountLogAddParams()
        params.note = et_note.text.toString()
        var flowable: Flowable<com.solsarex.saas.entity.ResponseData<Any>>?
        when {
            state == "2" || state == "1" -> {
                params.type = state
                params.shop_id = shopId
                params.deal_user_type = dealObjectId
                params.deal_user_id = dealUserId
                params.tdate = tv_date.text.toString()
                // Only this branch carries the draft flag, matching `btn_draft` being visible only
                // for "1"/"2".
                params.state = if (!isDraft) "0" else "3" // 0:正常，3:草稿
                var mList = ArrayList<AccountLogAddEntity>()
                // Copies only payment_type, account_id and the formatted amount from each adapter
                // entry, so display-only fields such as names are not sent.
                for (entity in accountLogAddAdapter.data) {
                    val mEntity = AccountLogAddEntity()
                    mEntity.payment_type = entity.payment_type
                    mEntity.account_id = entity.account_id
                    mEntity.amount = NumberUtils.toStringDecimal(entity.amount)
                    mList.add(mEntity)
                }
                params.payment_data = mList
                // Sends only filename and url for each image, leaving out the path and localPath
                // used for display.
                if (uploadImageList.isNotEmpty()) {
                    val mUploadImageList = ArrayList<UploadImageEntity>()
                    for (entity in uploadImageList) {
                        val mEntity = UploadImageEntity()
                        mEntity.filename = entity.filename
                        mEntity.url = entity.url
                        mUploadImageList.add(mEntity)
                    }
                    params.voucher_image = mUploadImageList
                }
                flowable = AccountLogService.save(params)
            }
            state == "3" -> {
                params.batch_number = batchNumber
                // Type "3" is sent with type "2" both on the request and on each payment entry.
                params.type = "2"
                var mList = ArrayList<AccountLogAddEntity>()
                for (entity in accountLogAddAdapter.data) {
                    val mEntity = AccountLogAddEntity()
                    mEntity.type = "2"
                    mEntity.payment_type = entity.payment_type
                    mEntity.account_id = entity.account_id
                    mEntity.amount = NumberUtils.toStringDecimal(entity.amount)
                    mEntity.tdate = entity.tdate
                    mEntity.is_pay = entity.is_pay
                    mEntity.deal_company = entity.deal_company
                    if (!entity.voucher_image.isNullOrEmpty()) {
                        mEntity.voucher_image = entity.voucher_image
                    }
                    mList.add(mEntity)
                }
                //设置记账信息
                params.payment_list = mList
                flowable = AccountLogService.buyAddSave(params)
            }
            state == "4" || state == "5" -> {
                params.agent_sell_id = agentSellId
                var mList = ArrayList<AccountLogAddEntity>()
                for (entity in accountLogAddAdapter.data) {
                    val mEntity = AccountLogAddEntity()
                    mEntity.payment_type = entity.payment_type
                    mEntity.account_id = entity.account_id
                    mEntity.amount = NumberUtils.toStringDecimal(entity.amount)
                    mEntity.tdate = entity.tdate
                    mEntity.is_pay = entity.is_pay
                    mEntity.deal_company = entity.deal_company
                    // Per-entry voucher images are sent only for type "4"; type "5" entries never
                    // include them.
                    if (state == "4") {
                        if (!entity.voucher_image.isNullOrEmpty()) {
                            mEntity.voucher_image = entity.voucher_image
                        }
                    }
                    mList.add(mEntity)
                }
                params.other = mList
                flowable = if (state == "4") {
                    AccountLogService.agentAddSave(params)
                } else {
                    AccountLogService.agentAddOtherSave(params)
                }
            }
            else -> flowable = null
        }

        if (flowable != null) {
            flowable.compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>() {
                    override fun onSucceed(data: Any?) {
                        ToastUtil.show("保存成功")
                        // After a draft save, opens the payment list with the current type and
                        // closes. "Save again" sets result 1 and clears the form for another
                        // entry, and a normal save sets result 1 and closes.
                        if (isDraft) {
                            val intent = Intent(this@AccountLogAddActivity, PaymentListActivity::class.java)
                            intent.putExtra("intent_type", state)
                            startActivity(intent)
                            finish()
                        } else {
                            if (isAgain) {
                                setResult(1)
                                setClear()
                            } else {
                                setResult(1)
                                finish()
                            }
                        }
                    }

                    override fun showProgressDialog(): Context {
                        return this@AccountLogAddActivity
                    }
                })
        }


    }

    /**
     * Validation runs in order and stops at the first failure with a toast. It checks the shop for
     * "1"/"2", the batch for "3" and the agent batch for "4"/"5", and every type needs at least
     * one payment entry.
     */
    private fun checkData(): Boolean {
        if (state == "2" || state == "1") {
            if (shopId.isNullOrEmpty()) {
                ToastUtils.showShort("请选择门店")
                return false
            }
        }
        if (state == "3") {
            if (batchNumber.isNullOrEmpty()) {
                ToastUtils.showShort("请选择关联批次号")
                return false
            }
        }
        if (state == "4" || state == "5") {
            if (agentSellId.isNullOrEmpty()) {
                ToastUtils.showShort("请选择代卖批次")
                return false
            }
        }
        if (accountLogAddAdapter.data.isNullOrEmpty()) {
            ToastUtils.showShort("请添加项目")
            return false
        }
        return true
    }

    /**
     * Fills the form from an existing record passed as "logShowDetail". It also maps
     * deal_user_type back to a dialog row, using the same `isClientSet` layout as
     * `showDealObjDialog`, so the dialog re-opens on the matching choice.
     */
    private fun copyUpdateView() {
        val entity: AccountlLogShowDetail? =
            intent.getSerializableExtra("logShowDetail") as AccountlLogShowDetail?
        entity?.let {
            shopId = it.shop_id
            tv_shop_name.text = it.shop_name
            tv_date.text = it.tdate
            dealObjectId = it.deal_user_type
            when (dealObjectId) {
                "0" -> dealObjDialogSelectIndex = if (isClientSet) 5 else 4
                "1" -> dealObjDialogSelectIndex = 1
                "2" -> dealObjDialogSelectIndex = 2
                "3" -> dealObjDialogSelectIndex = 3
                "6" -> dealObjDialogSelectIndex = if (isClientSet) 4 else 0
                else -> dealObjDialogSelectIndex = 0
            }
            tv_deal_object.text = it.deal_user_type_name
            dealUserId = it.deal_user_id
            tv_deal_user.text = it.deal_user_name
            val mList = ArrayList<AccountLogAddEntity>()
            // Rebuilds the payment entries with their display names so the adapter can show them,
            // and formats each amount with `NumberUtils.toStringDecimal`.
            it.child?.let {
                for (entity in it) {
                    val mEntity = AccountLogAddEntity()
                    mEntity.payment_type = entity.payment_type
                    mEntity.payment_type_name = entity.payment_type_name
                    mEntity.account_id = entity.account_id
                    mEntity.account_name = entity.account_name
                    mEntity.amount = NumberUtils.toStringDecimal(entity.amount)
                    mList.add(mEntity)
                }
            }
            accountLogAddAdapter.setNewData(mList)
            setAdapterAttr()
            et_note.setText(it.remark)

            uploadImageList.clear()
            it.voucher_image?.let {
                for (entity in it) {
                    // Remote images have no local file, so the url doubles as the display path and
                    // localPath is left empty.
                    entity.path = entity.url
                    entity.localPath = ""
                    uploadImageList.add(entity)
                }
            }
            uploadImageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 设置回调监听
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4 && resultCode == 1) {
            //选择门店
            if (data?.getStringExtra("SHOP_ID") != shopId) {
                shopId = data?.getStringExtra("SHOP_ID")
                tv_shop_name.text = data?.getStringExtra("SHOP_NAME")
                if (state == "2" || state == "1") {
                    accountLogAddAdapter.setNewData(null)
                }
                setAdapterAttr()
            }
        } else if (requestCode == 2 && resultCode == 1) {
            //选择供应商
            dealUserId = data?.getStringExtra("SUPPLIER_ID")
            tv_deal_user.text = data?.getStringExtra("SUPPLIER_NAME")
        } else if (requestCode == 1 && resultCode == 1) {
            //选择客户
            dealUserId = data?.getStringExtra("customId")
            tv_deal_user.text = data?.getStringExtra("customName")
        } else if (requestCode == 33 && resultCode == 1) {
            //选择货主
            dealUserId = data?.getStringExtra("Id")
            tv_deal_user.text = data?.getStringExtra("Name")
        } else if (requestCode == 29 && resultCode == 1) {
            //选择代卖商
            dealUserId = data?.getStringExtra("ClientId")
            tv_deal_user.text = data?.getStringExtra("ClientName")
        } else if (requestCode == 44
            && resultCode == 1
        ) {
            //选择采购批次
            val entity: Batch = data?.getSerializableExtra("BATCH") as Batch
            batchNumber = entity.batch_number
            tv_batch_number.text = batchNumber
        } else if (requestCode == 129 && data != null) {
            //代卖批次选择
            ownerId = data.getStringExtra("ownerId")
            ownerName = data.getStringExtra("ownerName")
            agentSellId = data.getStringExtra("agentSellId")
            containerNo = data.getStringExtra("containerNo")
            tv_owner.setText("$ownerName  $containerNo")
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Each new pick replaces `selectImage` and restarts the upload chain from index 0.
            // Images already uploaded stay in `uploadImageList`.
            val selectList: List<LocalMedia> = PictureSelector.obtainSelectorList(data)
            if (selectList.isNotEmpty() && selectList.size > 0) {
                selectImage.clear()
                selectImage.addAll(selectList)
                uploadImageData(0)
            }
        } else if (requestCode == 69 && resultCode == RESULT_OK && data != null) {
            // Replaces the adapter list with the list returned under "paymentList" and recomputes
            // the total.
            val mList: ArrayList<AccountLogAddEntity> =
                data.getSerializableExtra("paymentList") as ArrayList<AccountLogAddEntity>
            accountLogAddAdapter.setNewData(mList)
            setAdapterAttr()
        }
    }
}
