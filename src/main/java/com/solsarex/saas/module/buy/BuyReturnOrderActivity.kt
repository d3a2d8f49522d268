/*
 * Drives a purchase-return order screen in two modes. When the intent carries no return id, it
 * builds a new return from a purchase order detail; otherwise it loads an existing return through
 * BuyService and shows it, with edit rights taken from the server's action list. Return rows live
 * in two lists, plate (board) groups and plain goods. getReturnGoodsList merges them, and the
 * totals, the account dialog and the request body all read from that merged list. The operate
 * popup routes the chosen state to save, modify, delete or revoke requests, and mSubmitFlag keeps
 * save, modify and revoke to one request at a time. Picked images upload one after another into
 * uploadImageList, and printing either posts a cloud print request or prints over Bluetooth,
 * retrying when a printer connection event arrives while the activity is started.
 */
package com.solsarex.saas.module.buy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.entity.PurchaseReturnPlateEntity
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.afollestad.materialdialogs.MaterialDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Util.DatePickerUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodsBuyReturnAdapter
import com.solsarex.saas.adapter.PurchaseReturnOrderPlateAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.bean.BuyReturnBean
import com.solsarex.saas.bean.GoodsBuyReturnItem
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.BuyOrderDetail
import com.solsarex.saas.entity.BuyReturnBody
import com.solsarex.saas.entity.BuyReturnDetailReq
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.entity.UploadImageParams
import com.solsarex.saas.event.BuyReturnDetail
import com.solsarex.saas.event.ReturnReason
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity
import com.solsarex.saas.service.AccountService
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.service.UploadService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UploadImageUtils
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.keyboard.KeyBoardMultipleAccountForSingle
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.keyboard.purchase.PurchaseReturnEditDialog
import com.solsarex.saas.view.pop.PurchaseOperatePop
import java.io.File

/**
 * Implements PrinterObserver so Bluetooth printer connection events reach printerObserverCallback,
 * which can retry printing; registration happens in onStart and ends in onStop.
 */
class BuyReturnOrderActivity : ProgressActivity(), PrinterObserver {

    /**
     * True for a new return and for a loaded return in state "3"; both item click listeners check
     * it before opening the edit dialog, so rows in any other state cannot be edited.
     */
    private var editEnable = false
    /**
     * Purchase order the new return is built from; onLoad reads it only when buyReturnId is null
     * or empty, and a null value leaves both item lists empty.
     */
    private var detail: BuyOrderDetail? = null
    /**
     * Set either from the reason screen's result in onActivityResult or from the loaded detail in
     * updateView; its reason_id and reason_detail are copied into the save body.
     */
    private var returnReason: ReturnReason? = null
    /**
     * Last detail loaded from the server; Bluetooth printing requires it to be non-null, so a
     * return that has not been loaded by id cannot be printed that way.
     */
    private var mBuyReturnDetail: BuyReturnDetail? = null
    /**
     * Null or empty means a new return; otherwise it selects the detail load, the toolbar title
     * and the target of delete, revoke, modify and cloud print requests.
     */
    private var buyReturnId: String? = null
    /**
     * Shared guard for requestSave, requestRevoke and requestModify: set before the request is
     * sent and cleared in the success and failure callbacks, so repeated taps while one request is
     * running are ignored.
     */
    private var mSubmitFlag = false
    /**
     * Popup action constants handed to PurchaseOperatePop; a new return always gets draft and
     * default, a loaded one gets the constants mapped from the server action names in updateView.
     */
    val actions = ArrayList<String>()
    /**
     * Purchase order id, taken from detail for a new return or from the loaded return; it feeds
     * the body's buy_id and the purchase order detail link, which does nothing while it is null.
     */
    private var buyId: String? = null
    /**
     * Set while a cloud print request is pending and cleared in its onFinish, so repeated print
     * taps send only one request.
     */
    private var cloudPrintFlag = false
    private var goodsBuyReturnAdapter: GoodsBuyReturnAdapter? = null
    private var purchaseReturnOrderPlateAdapter: PurchaseReturnOrderPlateAdapter? = null
    /**
     * Plate groups, each holding BuyReturnBean products; filled only for a new return whose order
     * has is_open_board "1" and a non-empty board_list.
     */
    private var boardList: ArrayList<PurchaseReturnPlateEntity> = ArrayList()
    /**
     * Plain rows backing goodsBuyReturnAdapter; for a loaded return every product from the server
     * is placed here, not in boardList.
     */
    private var goodsBuyReturnItemList: ArrayList<BuyReturnBean> = ArrayList()
    private var totalAmountReceivable = 0.0
    /**
     * Choices for the account dialog; after a successful load, index 0 is always a credit entry
     * with an empty id and type "credit", followed by the server accounts that pass the type
     * filter.
     */
    private var accountList = ArrayList<Account>()
    /**
     * Selected settlement account; an empty id or "0" is treated as credit everywhere, which
     * forces the received amount sent to the server to "0".
     */
    var account = Account()

    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    /**
     * Images shown in the grid and sent with save or modify; only entries with a non-empty
     * filename go into a request.
     */
    private var uploadImageList = ArrayList<UploadImageEntity>()
    /**
     * Media from the latest pick, read by index as the chained upload moves from one file to the
     * next.
     */
    private var selectImage = ArrayList<LocalMedia>()

    private fun getTotalAmountReceivable(): Double {
        var amount = 0.0
        val returnGoodsList = getReturnGoodsList()
        for (buyReturnBean in returnGoodsList) {
            amount += NumberUtils.toDouble(buyReturnBean.amount)
        }
        return amount
    }

    companion object {
        /**
         * Puts the order detail under "buyOrderDetail" and the return id under "ID", the keys
         * onInit reads back; isDetail only picks request code 16 or 39, and a null activity starts
         * nothing because of the safe call.
         */
        fun start(activity: Activity?, detail: BuyOrderDetail? = null, buyReturnId: String? = null, isDetail: Boolean) {
            val intent = Intent(activity, BuyReturnOrderActivity::class.java)
            intent.putExtra("buyOrderDetail", detail)
            intent.putExtra("ID", buyReturnId)
            if (isDetail) {
                activity?.startActivityForResult(intent, 16)
            } else {
                activity?.startActivityForResult(intent, 39)
            }
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // Extras are read only when present, so a missing id leaves buyReturnId null and onLoad
        // takes the new-return branch.
        if (intent.hasExtra("buyOrderDetail")) {
            detail = intent.getSerializableExtra("buyOrderDetail") as BuyOrderDetail?
        }

        if (intent.hasExtra("ID")) {
            buyReturnId = intent.getStringExtra("ID")
        }

        findViewById<View>(R.id.toolbar_back).setOnClickListener {
            finish()
        }

        // The toolbar's save view is made visible with a printer icon and used as the print
        // button.
        findViewById<TextView>(R.id.toolbar_save).apply {
            visibility = View.VISIBLE
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this@BuyReturnOrderActivity, R.mipmap.ic_printer_black), null, null, null)
        }.setOnClickListener {
            print()
        }

        if (buyReturnId.isNullOrEmpty()) {
            findViewById<TextView>(R.id.toolbar_title).text = "采购退货单"
        } else {
            findViewById<TextView>(R.id.toolbar_title).text = "采购退货单详情"
        }

        //采购单详情
        findViewById<TextView>(R.id.tv_detail).apply {
            setOnClickListener {
                // Does nothing until onLoad or updateView has set buyId.
                buyId?.let { id -> PurchaseOrderDetailNewActivity.start(this@BuyReturnOrderActivity, id) }
            }
        }

        findViewById<LinearLayout>(R.id.vg_date).setOnClickListener {
            // The picker opens at the date currently shown in tv_date, and the chosen date is
            // formatted back into that view, which buildBuyReturnBody later reads as tdate.
            DatePickerUtils.initTime(this.activityFragmentManager, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                run {
                    findViewById<TextView>(R.id.tv_date).text = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)
                }
            }, findViewById<TextView>(R.id.tv_date).text.toString())
        }

        //rv_goods
        findViewById<RecyclerView>(R.id.rv_goods).apply {
            layoutManager = LinearLayoutManager(this@BuyReturnOrderActivity)
            goodsBuyReturnAdapter = GoodsBuyReturnAdapter(goodsBuyReturnItemList)
            this.adapter = goodsBuyReturnAdapter
            isNestedScrollingEnabled = false
        }
        // true marks a plain row, so the dialog's confirm refreshes goodsBuyReturnAdapter instead
        // of the plate adapter.
        goodsBuyReturnAdapter?.setOnItemClickListener { adapter, _, position ->
            if (editEnable) {
                val buyReturnBean = adapter.getItem(position) as BuyReturnBean
                showPurchaseReturnEditDialog(buyReturnBean, true)
            }
        }

        //rv_board_goods
        findViewById<RecyclerView>(R.id.rv_board_goods).apply {
            layoutManager = LinearLayoutManager(this@BuyReturnOrderActivity)
            purchaseReturnOrderPlateAdapter = PurchaseReturnOrderPlateAdapter(boardList)
            this.adapter = purchaseReturnOrderPlateAdapter
            isNestedScrollingEnabled = false
        }

        // A plate row is addressed by plate index and product index into boardList; false tells
        // the dialog to refresh the plate adapter.
        purchaseReturnOrderPlateAdapter?.setOnItemChildClickListener(object : PurchaseReturnOrderPlateAdapter.OnItemChildClickListener {
            override fun onClick(parentPos: Int, childPos: Int) {
                if (editEnable) {
                    val buyReturnBean = boardList[parentPos].product[childPos] as BuyReturnBean
                    showPurchaseReturnEditDialog(buyReturnBean, false)
                }
            }
        })

        findViewById<LinearLayout>(R.id.ll_return_reason).setOnClickListener {
            ReturnReasonActivity.start(this@BuyReturnOrderActivity, returnReason)
        }

        val mETNote = findViewById<EditText>(R.id.et_note)
        // The note is capped at 100 characters and passed through EmojiInputFilter before
        // buildBuyReturnBody copies it into the request.
        mETNote.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())

        findViewById<LinearLayout>(R.id.ll_account).setOnClickListener {
            showMultipleAccountSingleDialog()
        }

        findViewById<Button>(R.id.btn_operate).setOnClickListener {
            // A new popup is built on each tap, so it always shows the current actions list.
            val purchaseOperatePop = PurchaseOperatePop(this@BuyReturnOrderActivity)
            purchaseOperatePop.setPurchaseReturnView()
            purchaseOperatePop.setActions(actions)
            purchaseOperatePop.show(findViewById(R.id.ll_bottom))
            purchaseOperatePop.setOnClickListener(object : PurchaseOperatePop.OnClickListener {
                override fun OnClick(state: String) {
                    when (state) {
                        // Draft and default both go through requestSave with the chosen constant
                        // as the body's state; when no row has a positive package, weight or
                        // amount, a toast is shown and nothing is sent.
                        Constant.ORDER_STATE_DRAFT, Constant.ORDER_STATE_DEFAULT -> {
                            if (getReturnGoodsList().isEmpty()) {
                                ToastUtil.show("至少选择一个商品")
                                return
                            }
                            requestSave(state)
                        }
                        // On a loaded return, save sends only account, received amount and images
                        // through requestModify; a credit account has its price reset to "0"
                        // first.
                        Constant.ORDER_STATE_SAVE -> {
                            val accountId = account.account_id
                            if (accountId.isNullOrEmpty() || "0" == accountId) {
                                account.price = "0"
                            }
                            requestModify()
                        }
                        Constant.ORDER_STATE_DELETE -> {
                            showDeleteDialog()
                        }
                        Constant.ORDER_STATE_REVOKE -> {
                            showRevokeDialog()
                        }
                    }
                }
            })
        }

        //rv_pic
        findViewById<RecyclerView>(R.id.rv_pic).apply {
            // Shows picked and loaded images in a three-column grid.
            layoutManager = GridLayoutManager(this@BuyReturnOrderActivity, 3)
            uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
            this.adapter = uploadImageAdapter
        }

        // Child clicks fire only for the view ids registered here: the delete icon and the add
        // tile.
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_delete, R.id.iv_upload_image_item_add)
        uploadImageAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_upload_image_item_add -> {
                    // Opening the picker is handed to UploadImageUtils; onActivityResult handles
                    // request code 188 with PictureSelector results and starts the uploads.
                    UploadImageUtils.showPermissionDialog(this as RxAppCompatActivity, uploadImageList)
                }
                R.id.iv_delete -> {
                    uploadImageList.removeAt(position)
                    uploadImageAdapter?.notifyDataSetChanged()
                }
            }
        }

        // The preview list holds only entries with a non-empty path, and the size check stops a
        // tap whose position falls outside that list from opening the preview.
        uploadImageAdapter?.setOnItemClickListener { _, _, position ->
            val selectedList = ArrayList<LocalMedia>()
            for (item in uploadImageList) {
                if (!item.path.isNullOrEmpty()) {
                    val localMedia = LocalMedia()
                    localMedia.path = item.path
                    selectedList.add(localMedia)
                }
            }
            if (position < selectedList.size) {
                PictureSelector.create(this@BuyReturnOrderActivity)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectedList)
            }
        }
    }

    /**
     * Also called again after a successful modify, which refetches the detail because buyReturnId
     * is then set.
     */
    override fun onLoad() {
        if (buyReturnId.isNullOrEmpty()) { //新建
            // Account choices are fetched for the dialog, and a new return always offers exactly
            // the draft and default actions.
            getAccountList()
            actions.clear()
            actions.add(Constant.ORDER_STATE_DRAFT)
            actions.add(Constant.ORDER_STATE_DEFAULT)

            // The status header (state, number) is hidden because a new return has none yet.
            findViewById<RelativeLayout>(R.id.ll_top).visibility = View.GONE

            detail?.apply {
                buyId = this.buy_id
                setEnableAttr(true)
                findViewById<TextView>(R.id.tv_supplier).text = this.supplier_name
                findViewById<TextView>(R.id.tv_warehouse).text = this.warehouse_name
                findViewById<LinearLayout>(R.id.ll_batch_number).visibility = if (this.batch_number.isNullOrEmpty()) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.tv_batch_number).text = this.batch_number
                findViewById<TextView>(R.id.tv_date).text = TimeUtil.getDate()

                // Records whether the plate section was filled; when it was not, the section is
                // hidden below.
                var isFlag = false
                // 设置了开启展板
                if ("1" == this.is_open_board) {
                    // 展板商品不为null并且不为空
                    if (!this.board_list.isNullOrEmpty()) {

                        findViewById<LinearLayout>(R.id.ll_board_goods).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.VISIBLE

                        boardList.clear()
                        // Each board becomes a PurchaseReturnPlateEntity keeping the board id and
                        // number, with each of its products wrapped by BuyReturnBean.init.
                        this.board_list?.forEach {
                            val boardPlate = PurchaseReturnPlateEntity()
                            val purchaseProductList = ArrayList<BuyReturnBean>()
                            it.product.forEach { product ->
                                val purchaseReturnProductItem = BuyReturnBean.init(product)
                                purchaseProductList.add(purchaseReturnProductItem)
                            }
                            boardPlate.board_id = it.board_id
                            boardPlate.board_number = it.board_number
                            boardPlate.product.clear()
                            boardPlate.product.addAll(purchaseProductList)
                            boardList.add(boardPlate)
                        }
                        purchaseReturnOrderPlateAdapter?.notifyDataSetChanged()
                        isFlag = true
                    }
                }

                if (!isFlag) {
                    findViewById<LinearLayout>(R.id.ll_board_goods).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_board_goods).visibility = View.GONE
                }

                // Cleared before refilling so a repeated onLoad does not duplicate rows.
                goodsBuyReturnItemList.clear()

                if (!this.products.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_goods).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE

                    this.products?.forEach {
                        val goodsBuyReturnItem = BuyReturnBean.init(it)
                        goodsBuyReturnItemList.add(goodsBuyReturnItem)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_goods).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_goods).visibility = View.GONE
                }
                goodsBuyReturnAdapter?.notifyDataSetChanged()

            }

            // A new return starts on credit, with id "0", which buildBuyReturnBody turns into a
            // received amount of "0".
            findViewById<TextView>(R.id.tv_account_value).text = "赊账"
            account.name = "赊账"
            account.account_id = "0"
            // Totals are refreshed once both lists are built.
            initGoodsView()

        } else {
            // Loads the stored return; a null response leaves the screen unchanged, and
            // showPageView hands the observer this activity's pageView.
            BuyService.getReturnDetail(buyReturnId)
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<BuyReturnDetail>() {
                        override fun onSucceed(t: BuyReturnDetail?) {
                            if (t != null) {
                                updateView(t)
                            }
                        }

                        override fun showPageView(): IPageView {
                            return pageView
                        }
                    })
        }

    }

    /**
     * Toggles the date, reason and note fields together: enabled shows hints and right arrows,
     * disabled clears the hints and icons; the account row and image grid are set separately in
     * updateView.
     */
    private fun setEnableAttr(isEnable: Boolean) {
        editEnable = isEnable
        if (isEnable) {
            findViewById<LinearLayout>(R.id.vg_date).isEnabled = true
            findViewById<TextView>(R.id.tv_date).apply {
                hint = "请选择业务日期"
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right, 0)
            }

            //return_reason
            findViewById<LinearLayout>(R.id.ll_return_reason).isEnabled = true
            findViewById<TextView>(R.id.tv_return_reason).apply {
                hint = "请选择退货原因"
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right, 0)
            }
            findViewById<EditText>(R.id.et_note).apply {
                isEnabled = true
                hint = "请输入备注"
            }

        } else {

            findViewById<LinearLayout>(R.id.vg_date).isEnabled = false
            findViewById<TextView>(R.id.tv_date).apply {
                hint = null
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            //return_reason
            findViewById<LinearLayout>(R.id.ll_return_reason).isEnabled = false
            findViewById<TextView>(R.id.tv_return_reason).apply {
                hint = null
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            findViewById<EditText>(R.id.et_note).apply {
                isEnabled = false
                hint = null
            }
        }
    }

    /**
     * The dialog's values are written into the same bean held by boardList or
     * goodsBuyReturnItemList, so the list changes in place; isNoPlate picks which adapter to
     * refresh, and the totals are recomputed afterwards.
     */
    private fun showPurchaseReturnEditDialog(buyReturnBean: BuyReturnBean?, isNoPlate: Boolean) {
        PurchaseReturnEditDialog().showDialogForPurchaseReturn(this, buyReturnBean)
                .setOnClickListener { packageValue, weight, amount, unitId, unitLevel, unitName ->
                    buyReturnBean?.package_ = packageValue
                    buyReturnBean?.weight = weight
                    buyReturnBean?.amount = amount
                    buyReturnBean?.unit_id = unitId
                    buyReturnBean?.unit_level = unitLevel
                    buyReturnBean?.unit_name = unitName
                    if (isNoPlate) {
                        goodsBuyReturnAdapter?.notifyDataSetChanged()
                    } else {
                        purchaseReturnOrderPlateAdapter?.notifyDataSetChanged()
                    }
                    initGoodsView()
                }.show()
    }

    /**
     * Rebuilds accountList on each success; with a null response the list holds only the credit
     * entry.
     */
    private fun getAccountList() {
        AccountService.getAccountList(UserInfoCRUD.getShopId(), null, null)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ArrayList<Account>>() {
                override fun onSucceed(t: ArrayList<Account>?) {
                    accountList.clear()
                    val accountBottom = Account("", "赊账")
                    accountBottom.account_type_id = "credit"
                    accountList.add(0, accountBottom)
                    if (t != null) {
                        val iterator = t.iterator()
                        while (iterator.hasNext()) {
                            // Accounts with a null type id are skipped by continue and therefore
                            // kept.
                            val typeId = iterator.next().account_type_id ?: continue
                            // 排除类型为7和8的账户
                            if ("7" == typeId || "8" == typeId) {
                                iterator.remove()
                            }
                        }

                        accountList.addAll(t)
                    }
                }
            })
    }

    /**
     * The dialog receives the current merged total as a formatted string, the selected account and
     * the choices; on confirm, the fields are copied into the existing account object so later
     * reads see them.
     */
    private fun showMultipleAccountSingleDialog() {

        val singleAccount =  KeyBoardMultipleAccountForSingle()
        singleAccount.createDialog(this@BuyReturnOrderActivity, NumberUtils.toStringDecimal(getTotalAmountReceivable()), account, accountList)
            .setOnClickListener_2(object : KeyBoardMultipleAccountForSingle.OnClickListener{
                override fun onConfirm(temp: Account) {
                    account.account_id = temp.account_id
                    account.price = temp.price
                    account.name = temp.name
                    account.account_type_id = temp.account_type_id
                    findViewById<TextView>(R.id.tv_account_value).text = temp.name
                }
            }).show()
    }


    private fun initGoodsView() {
        // Both labels are computed from the merged row list, so an empty list shows the total as
        // zero formatted by NumberUtils.
        findViewById<TextView>(R.id.tv_product_total_amount).text = String.format("¥ %s", NumberUtils.toStringDecimal(getTotalAmountReceivable()))
        findViewById<TextView>(R.id.tv_bottom_total_amount_receivable).text = String.format("¥%s", NumberUtils.toStringDecimal(getTotalAmountReceivable()))
    }

    @SuppressLint("SetTextI18n")
    private fun updateView(it: BuyReturnDetail) {
        mBuyReturnDetail = it
        actions.clear()
        if (it.actions.contains("REVOKE")) {
            actions.add(Constant.ORDER_STATE_REVOKE)
        }
        if (it.actions.contains("DRAFT")) {
            actions.add(Constant.ORDER_STATE_DRAFT)
        }
        if (it.actions.contains("PUBLISH")) {
            actions.add(Constant.ORDER_STATE_DEFAULT)
        }
        if (it.actions.contains("CANCEL")) {
            actions.add(Constant.ORDER_STATE_DELETE)
        }

        // The account row is editable when the server allows MODIFY, and otherwise only in state
        // "3".
        if (it.actions.contains("MODIFY")) {
            actions.add(Constant.ORDER_STATE_SAVE)
            findViewById<LinearLayout>(R.id.ll_account).isEnabled = true
            findViewById<TextView>(R.id.tv_account_value).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_black_right, 0)
        } else {
            findViewById<LinearLayout>(R.id.ll_account).isEnabled = it.state == "3"
            findViewById<TextView>(R.id.tv_account_value).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (it.state == "3") R.mipmap.ic_arrow_black_right else 0, 0)
        }


        findViewById<RelativeLayout>(R.id.ll_top).visibility = View.VISIBLE
        // State "0" and state "3" each get their own status image, and every other state gets the
        // revoke image; the label below follows the same three branches.
        val order_status_image_id: Drawable? = if ("0" == it.state) {
            ContextCompat.getDrawable(this, R.mipmap.ic_sales_status)
        } else if ("3" == it.state) {
            ContextCompat.getDrawable(this, R.mipmap.ic_draft_status)
        } else {
            ContextCompat.getDrawable(this, R.mipmap.ic_revoke_status)
        }


        findViewById<TextView>(R.id.tv_order_state).run {
            text = when (it.state) {
                "3" -> {
                    "草稿"
                }
                "0" -> {
                    "已退货"
                }
                else -> {
                    "已撤销"
                }
            }
            setCompoundDrawablesWithIntrinsicBounds(order_status_image_id, null, null, null)
        }
        findViewById<TextView>(R.id.tv_order_no).text = "单号：${it.order_no}"
        // The operate button is shown only when at least one action was mapped and the state is
        // not "7".
        findViewById<Button>(R.id.btn_operate).visibility = if (actions.isNotEmpty() && "7" != it.state) View.VISIBLE else View.GONE

        // Only state "3" enables the date, reason, note and the row edit dialogs.
        val isEnable = it.state == "3"
        setEnableAttr(isEnable)

        buyId = it.buy_id
        findViewById<TextView>(R.id.tv_supplier).text = it.supplier_name
        findViewById<TextView>(R.id.tv_warehouse).text = it.warehouse_name
        findViewById<LinearLayout>(R.id.ll_batch_number).visibility = if (it.batch_number.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_batch_number).text = it.batch_number
        findViewById<TextView>(R.id.tv_date).text = it.tdate

        goodsBuyReturnItemList.clear()
        // All loaded products go into the plain list; boardList is not touched here, so a return
        // opened by id shows no plate rows.
        goodsBuyReturnItemList.addAll(it.products)
        goodsBuyReturnAdapter?.notifyDataSetChanged()

        // The goods section is shown even when the products list is empty.
        findViewById<LinearLayout>(R.id.ll_goods).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_goods).visibility = View.VISIBLE

        initGoodsView()

        findViewById<LinearLayout>(R.id.ll_create_user).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_create_user_name).text = it.create_user_name

        findViewById<LinearLayout>(R.id.ll_create_time).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_create_time).text = it.create_time

        // Rebuilt from the detail so that a later save without picking a reason still sends the
        // stored reason id and custom text; the shown text comes from it.reason.
        returnReason = ReturnReason().apply {
            reason_id = it.reason_id
            reason_detail = it.define_reason
        }
        findViewById<TextView>(R.id.tv_return_reason).text = it.reason
        findViewById<EditText>(R.id.et_note).setText(it.note)

        // Account choices are loaded for every state except "7".
        if ("7" != it.state) {
            getAccountList()
        }
        account.account_id = it.account_id
        account.price = it.received_amount
        // An empty or "0" account id is shown as credit with type "credit"; note that account_name
        // is set here, while the dialog's confirm sets name.
        if (it.account_id.isNullOrEmpty() || "0" == it.account_id) {
            account.account_name = "赊账"
            account.account_type_id = "credit"
        } else {
            account.account_name = it.account_name
        }
        findViewById<TextView>(R.id.tv_account_value).text = account.account_name

        // States "3" and "0" allow image edits and show the tip; in other states a return with no
        // images hides the whole grid.
        val isReset = (it.state == "3" || it.state == "0")
        uploadImageAdapter?.isEdit = isReset
        uploadImageList.clear()
        findViewById<TextView>(R.id.tv_pic_tips).visibility = if (isReset) View.VISIBLE else View.GONE
        if ((it.images.isNullOrEmpty()) && !isReset) {
            findViewById<RecyclerView>(R.id.rv_pic).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pic_tips).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rv_pic).visibility = View.VISIBLE
            // Server images reuse their url as path so the grid and the preview can show them, and
            // localPath is cleared because they were not picked on this device.
            for (item in it.images.orEmpty()) {
                item.apply {
                    path = this.url
                    this.localPath = ""
                    uploadImageList.add(this)
                }
            }
            uploadImageAdapter?.notifyDataSetChanged()
        }
    }

    //获取有效采购退货商品
    fun getReturnGoodsList(): ArrayList<BuyReturnBean> {
        val returnGoods =  ArrayList<BuyReturnBean>()
        boardList.forEach { boardPlate ->
            boardPlate.product.forEach { product ->
                if (NumberUtils.toDouble(product.package_) > 0 || NumberUtils.toDouble(product.weight) > 0 || NumberUtils.toDouble(product.amount) > 0) {
                    returnGoods.add(product)
                }
            }
        }

        goodsBuyReturnItemList.forEach { product ->
            if (NumberUtils.toDouble(product.package_) > 0 || NumberUtils.toDouble(product.weight) > 0 || NumberUtils.toDouble(product.amount) > 0) {
                returnGoods.add(product)
            }
        }
        return returnGoods
    }

    /**
     * return_id is null for a new return; the received amount is "0" for credit, otherwise
     * account.price formatted by NumberUtils, and tdate is taken from the date view text.
     */
    private fun buildBuyReturnBody(orderState: String): BuyReturnBody {
        val buyReturnBody = BuyReturnBody()
        buyReturnBody.buy_id = buyId
        buyReturnBody.return_id = buyReturnId
        buyReturnBody.account_id = account.account_id
        if (account.account_id.isNullOrEmpty() || "0" == account.account_id) {
            buyReturnBody.received_amount = "0"
        } else {
            buyReturnBody.received_amount = NumberUtils.toStringDecimal(account.price)
        }
        buyReturnBody.note = findViewById<EditText>(R.id.et_note).text.toString()
        buyReturnBody.state = orderState
        buyReturnBody.reason_id = returnReason?.reason_id
        buyReturnBody.define_reason = returnReason?.reason_detail
        buyReturnBody.tdate = findViewById<TextView>(R.id.tv_date).text.toString()
        val products = ArrayList<GoodsBuyReturnItem>()
        val returnGoodsList = getReturnGoodsList()
        returnGoodsList.forEach { returnGoods ->
            val goodsEntity = GoodsBuyReturnItem()
            goodsEntity.weight = returnGoods.weight
            goodsEntity.product_id = returnGoods.product_id
            goodsEntity.buy_product_id = returnGoods.buy_product_id
            goodsEntity.packageValue = returnGoods.package_
            goodsEntity.amount = returnGoods.amount
            goodsEntity.board_id = returnGoods.board_id
            // Unit id and level are sent only for products that TransformUtil.isFixedMultiUnit
            // accepts for is_fixed.
            if (TransformUtil.isFixedMultiUnit(returnGoods.is_fixed)) {
                goodsEntity.unit_id = returnGoods.unit_id
                goodsEntity.unit_level = returnGoods.unit_level
            }
            products.add(goodsEntity)
        }
        buyReturnBody.products = products
        // 图片
        if (uploadImageList.isNotEmpty()) {
            val images = ArrayList<UploadImageParams>()
            uploadImageList.forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    val imagesEntity = UploadImageParams()
                    imagesEntity.filename = it.filename
                    imagesEntity.url = it.url
                    images.add(imagesEntity)
                }
            }
            buyReturnBody.images = images
        }
        return buyReturnBody
    }

    /**
     * On success the caller gets result 1, and the screen is reopened in detail mode on the
     * returned return_id before this instance finishes.
     */
    fun requestSave(orderState: String) {
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true
        BuyService.returnSave(buildBuyReturnBody(orderState))
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<BuyReturnDetail>() {
                override fun onSucceed(t: BuyReturnDetail?) {
                    if (t != null) {
                        mSubmitFlag = false
                        setResult(1)
                        start(this@BuyReturnOrderActivity, null, t.return_id, true)
                        finish()
                    }
                }

                override fun showProgressDialog(): Context {
                    return activity
                }

                // Clears the guard after the base failure handling so the user can retry.
                override fun onFailed(e: Throwable?, errMsg: String?) {
                    super.onFailed(e, errMsg)
                    mSubmitFlag = false
                }
            })
    }

    /**
     * The fast double click check stops a repeated confirm from sending the delete twice.
     */
    fun showDeleteDialog() {
        MaterialDialog.Builder(this)
                .title("提示").content("是否删除采购退货单").positiveText("确定").negativeText("取消")
                .onPositive { dialog, which ->
                    run {
                        //防止多次点击导致重复请求跳转
                        if (ClickUtils.isFastDoubleClick()) return@run
                        requestDelete()
                    }
                }.show()
    }

    /**
     * Deletes the return identified by buyReturnId, then reports result 1 and closes the screen.
     */
    private fun requestDelete() {
        BuyService.returnDelete(buyReturnId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        setResult(1)
                        finish()
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }
                })
    }

    /**
     * Confirms before revoking; the same fast double click check as delete applies.
     */
    fun showRevokeDialog() {
        MaterialDialog.Builder(this)
                .title("提醒").content("是否撤销采购退货单？").positiveText("确定").negativeText("取消")
                .onPositive { dialog, which ->
                    run {
                        //防止多次点击导致重复请求跳转
                        if (ClickUtils.isFastDoubleClick()) return@run
                        requestRevoke()
                    }
                }.show()
    }

    /**
     * Revokes the stored return under the shared submit guard, then reports result 1 and closes
     * the screen.
     */
    private fun requestRevoke() {
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true
        BuyService.returnRevoke(buyReturnId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        mSubmitFlag = false
                        setResult(1)
                        finish()
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        mSubmitFlag = false
                    }
                })
    }

    /**
     * Sends only the return id, account id, received amount and images, with an image list that is
     * always present even when empty; on success it reports result 1, shows a toast and reruns
     * onLoad to reload the detail.
     */
    fun requestModify() {
        if (mSubmitFlag) {
            return
        }
        mSubmitFlag = true
        val buyReturnDetail = BuyReturnDetailReq()
        buyReturnDetail.return_id = buyReturnId
        buyReturnDetail.account_id = account.accountId
        buyReturnDetail.received_amount = account.price
        // 图片
        val images = ArrayList<UploadImageParams>()
        if (uploadImageList.isNotEmpty()) {
            uploadImageList.forEach {
                if (!TextUtils.isEmpty(it.filename)) {
                    val imagesEntity = UploadImageParams()
                    imagesEntity.filename = it.filename
                    imagesEntity.url = it.url
                    images.add(imagesEntity)
                }
            }
        }
        buyReturnDetail.images = images

        BuyService.returnModify(buyReturnDetail)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        setResult(1)
                        mSubmitFlag = false
                        ToastUtil.show("保存成功")
                        onLoad()
                    }

                    override fun showProgressDialog(): Context {
                        return activity
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        mSubmitFlag = false
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result 1 on request 42 carries the chosen reason: a reason_id that is "0" or empty shows
        // only the custom detail, and any other id shows content followed by the detail.
        if (resultCode == 1 && requestCode == 42) {
            returnReason = data?.getSerializableExtra("returnReason") as ReturnReason

            returnReason?.let {
                if (it.reason_id == "0" || it.reason_id.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_return_reason).text = it.reason_detail
                } else {
                    findViewById<TextView>(R.id.tv_return_reason).text = "${it.content} ${it.reason_detail}"
                }
            }
        } else if (Activity.RESULT_OK == resultCode && 76 == requestCode) {
            // Printing is retried only when the returned intent says a printer is connecting.
            if (data?.getBooleanExtra("intent_printer_connecting", false) == true) {
                print()
            }

        } else if (requestCode == 188) {
            // A new pick replaces selectImage, and the chained upload starts at index 0.
            val selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
            if (selectList.isNotEmpty()) {
                selectImage.clear()
                selectImage.addAll(selectList)
                uploadImageData(0, UploadImageUtils.getImagePath(selectImage, 0))
            }
        }

    }

    /**
     * The stored printer type decides the path: "E" posts a cloud print request by return id; any
     * other type needs Bluetooth enabled and a loaded detail, then "B" prints locally and every
     * other type shows a toast.
     */
    private fun print() {
        val printType = SpUtils.getString("sp_printer_type")

        if ("E" == printType) {
            buyReturnXpPrint()
        } else {
            if (PrintManyUtils.checkBluetoothEnable(this) && mBuyReturnDetail != null) {
                if ("B" == printType) {
                    PrintManyUtils.printPurchaseReturnDetailRD(this, mBuyReturnDetail!!)
                } else {
                    ToastUtil.show("暂不支持的打印类型")
                }
            }
        }
    }

    /**
     * The flag is cleared in onFinish rather than in onSucceed, so a request that does not succeed
     * also frees it.
     */
    private fun buyReturnXpPrint() {

        if (cloudPrintFlag) return
        cloudPrintFlag = true

        PrintService.buyReturnXpPrint(buyReturnId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {

                }

                override fun onFinish() {
                    cloudPrintFlag = false
                }
            })
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<out Any?>?, bytes: ByteArray?) {
    }

    /**
     * Acts only when the printer type is "B"; on the UI thread, event code 1 retries print and any
     * other code shows the connection-failed toast.
     */
    override fun printerObserverCallback(printerInterface: PrinterInterface<out Any?>?, i: Int) {
        val printType = SpUtils.getString("sp_printer_type")
        if ("B" != printType) return
        runOnUiThread {
            when (i) {
                1 -> {
                    print()
                }
                else -> {
                    ToastUtil.show("连接失败")
                }
            }
        }
    }

    /**
     * Uploads one picked file, appends an entry built from the returned url and filename, then
     * calls itself for the next index; for example, with three picks it uploads 0, then 1, then 2,
     * and a missing file, a failure or a null map stops the chain there.
     */
    fun uploadImageData(position: Int, imagePath: String) {
        val file = File(imagePath)
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        UploadService.image(file, "product")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    val map = t as Map<String, String>?
                    if (map != null) {
                        val uploadImageEntity = UploadImageEntity()
                        uploadImageEntity.path = map["url"]
                        uploadImageEntity.url = map["url"]
                        uploadImageEntity.localPath = UploadImageUtils.getImagePrimaryPath(selectImage, position)
                        // A missing filename becomes an empty string, and such entries are left
                        // out of every request body.
                        uploadImageEntity.filename = map["filename"] ?: ""
                        uploadImageList.add(uploadImageEntity)
                        uploadImageAdapter?.notifyDataSetChanged()
                        if (selectImage.size > position + 1) {
                            uploadImageData(position + 1, UploadImageUtils.getImagePath(selectImage, position + 1))
                        }
                    }
                }

                override fun onFailed(e: Throwable?, errMsg: String?) {
                    ToastUtils.show("上传失败")
                }
            })
    }

    /**
     * Returns false to the ProgressActivity hook; this screen reloads through its own onLoad
     * calls, such as the one after a successful modify.
     */
    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    /**
     * The printer observer is added on start and removed on stop, so it is registered while the
     * activity is visible.
     */
    override fun onStart() {
        super.onStart()
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    /**
     * Supplies the layout that holds every view id this activity looks up.
     */
    override fun onCreateContentResId(): Int {
        return R.layout.activity_buy_return_order
    }
}
