/*
 * Shows one sales order, loaded by sellId through SalesDetailBasicPresenter, either as a read-only
 * summary or as an editable form, and sends sell, save, scan-to-pay, modify, revoke, share and
 * print requests back through that presenter. Public methods such as returnSalesDetailData,
 * returnUploadImageData and returnPrintSetting take the loaded data and carry each flow on. Every
 * load rebuilds the shared state from the order: goodsItems, boxList and otherList, the voucher
 * images, and the account and floor fields. count(), checkData and buildSalesOrderParams all read
 * that state. A save first passes checkData, whose dialogs may finish it later through saveOrder
 * or requestModify. Printer connection events reach the activity from onInit or onRestart until
 * onStop.
 */
package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.entity.LocalMedia
import com.rt.printerlibrary.observer.PrinterObserver
import com.solsarex.saas.adapter.BoxDetailShowAdapter
import com.solsarex.saas.adapter.OtherFeeDetailShowAdapter
import com.solsarex.saas.adapter.SalesActionsAdapter
import com.solsarex.saas.adapter.SalesOrderGoodAdapter
import com.solsarex.saas.adapter.SupplierLogUploadImageAdapter
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingEntity
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.Box
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.keyboard.sale.KeyboardHelper_Sale_New
import com.solsarex.saas.util.keyboard.sale_multi_unit.KeyBoardHelperMultiUnit
import java.io.Serializable
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.DateTimePicker
import cn.solsarex.android.saas.sales.util.engine.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.dralelin.cancertool.Util.JsonUtils
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.entity.SalesOrderParams
import com.solsarex.saas.event.log.CustomLogOtherEntity
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.log.custom.CustomerLogPayActivity
import com.solsarex.saas.module.sell.CustomerListActivity
import com.solsarex.saas.module.sell.SellReturnListActivity
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.JsonCacheUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_sales_detail_basic.*
import java.util.ArrayList
import java.util.Calendar
import android.graphics.Typeface
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.image.ImageLoader
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.sell.SellReturnDetailActivity
import com.solsarex.saas.view.ClearEditText
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration
import android.text.TextUtils
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.module.main.MainActivity
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.SalesOrderBasicResultDialog
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.entity.StockChangeProductParams
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.keyboard.KeyboardHelper_OtherFee
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.dialog.SalesOrderNoDataDialog
import java.io.File
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.GoodItemParams
import com.solsarex.saas.util.CloneObjectUtils
import android.graphics.Bitmap
import android.view.LayoutInflater
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.solsarex.saas.entity.ShareExtensionEntity
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.ShareUtil
import com.rt.printerlibrary.connect.PrinterInterface
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.util.print.PrintManyUtils

/**
 * Detail screen for one sales order. It is loaded by id in onLoad and registered as a printer
 * observer in onInit. An order in state "10" can be edited in place, isModifyOrder switches it
 * into the modify flow, and any other order is read-only.
 */
class SalesDetailBasicActivity() : ProgressActivity(), PrinterObserver {

    companion object {

        /**
         * Starts the screen for result with request code 16, passing the order id under "ID" and
         * the two flags. The Boolean? flags are cast to Serializable so that null can be put;
         * getBooleanExtra later reads a null or missing flag as false. With a null context nothing
         * is started.
         */
        fun startActivity(
            context: Activity?,
            sellId: String?,
            isHistoryEntry: Boolean? = false,
            isNewOrder: Boolean? = false
        ) {
            val intent = Intent(context, SalesDetailBasicActivity::class.java).apply {
                putExtra("ID", sellId)
                putExtra("isHistoryEntry", isHistoryEntry as Serializable?)
                putExtra("isNewOrder", isNewOrder as Serializable?)
            }
            context?.startActivityForResult(intent, 16)
        }
    }

    /**
     * Built on first use with this activity; every network request on this screen goes through it.
     */
    private val presenter: SalesDetailBasicPresenter by lazy { SalesDetailBasicPresenter(this) }
    /**
     * Goods rows of the order. The adapter wraps this same list, so each change needs a notify
     * call and usually count(). The list is replaced wholesale on every load and by the results
     * for requests 100 or 103.
     */
    private val goodsItems = ArrayList<GoodsItem>()
    private val goodAdapter: SalesOrderGoodAdapter by lazy { SalesOrderGoodAdapter(goodsItems) }
    /**
     * These three sales settings are read once, when the activity object is built, so a change
     * made elsewhere while the screen lives is not seen. isOpenPlasticBox and isOpenExtraCharge
     * decide whether an empty box or fee section still shows in the edit layouts.
     */
    private val isOpenFloorAmount = SalesSettingsUtils.isOpenFloorAmount()
    private val isOpenPlasticBox = SalesSettingsUtils.isOpenPlasticBox()
    private val isOpenExtraCharge = SalesSettingsUtils.isOpenExtraCharge()
    /**
     * Turnover boxes of the order, backing boxDetailShowAdapter; replaced on load and by the
     * result for request 30, and filtered by count when params are built.
     */
    private val boxList = ArrayList<Box>()
    private val boxDetailShowAdapter: BoxDetailShowAdapter by lazy { BoxDetailShowAdapter(boxList) }
    /**
     * Extra fee lines, backing otherFeeDetailShowAdapter; replaced on load, trimmed by
     * returnOtherFeeList and overwritten by the fee keyboard's confirm.
     */
    private val otherList = ArrayList<OtherFee>()
    private val otherFeeDetailShowAdapter: OtherFeeDetailShowAdapter by lazy { OtherFeeDetailShowAdapter(otherList) }
    /**
     * uploadImageAdapter drives the editable voucher grid and uploadImageShowAdapter the read-only
     * one; both wrap uploadImageList, so they always hold the same entries.
     */
    private var uploadImageAdapter: SupplierLogUploadImageAdapter? = null
    private var uploadImageList: ArrayList<UploadImageEntity> = ArrayList()
    private var uploadImageShowAdapter: SupplierLogUploadImageAdapter? = null
    /**
     * Media from the latest picker result (request 188). uploadImageData and returnUploadImageData
     * index into it, so it must not change while an upload chain runs.
     */
    private var selectImage = ArrayList<LocalMedia>()
    private var salesOrder: SalesOrder? = null
    private var sellId: String? = null
    private var accountList = ArrayList<Account>()
    private var accountId: String? = null
    private var accountName: String? = null
    private var customerId: String? = null
    /**
     * Toggle for taps on the customer name field: true means the next tap selects the whole name,
     * false means it puts the cursor at the end. Clearing the name also sets it false.
     */
    private var isCheck = true
    /**
     * True only when the loaded order's state is "10". Together with isModifyOrder it decides
     * whether the editable layout, the goods edit dialog and the live total are used.
     */
    private var isCanChange = false
    private var printSet: SaleOrderPrintSettingAllEntity.PrintSetBean? = null
    var printTemplateId: String? = null
    private var onCustomActionEnable = true
    /**
     * Set false around programmatic setText calls so the text watcher does not start a customer
     * search. It starts false, so text written before any selection or load does not search.
     */
    private var onCustomSearchEnable = false
    private var keyBoardHelperMultiUnit: KeyBoardHelperMultiUnit? = null
    /**
     * Chooses which account data is used: accountList when true, accountId and accountName when
     * false, both for the params and for the account label.
     */
    private var isMultipleAccount = false
    /**
     * Floor amount as a string, taken from the order on load and replaced by the cashier result
     * for request 99. It is sent in params and logged when changed, but not counted in the total
     * shown by countTotalAmount.
     */
    private var mFloorAmount: String? = null
    private var employeeSellId: String? = null
    /**
     * Set by action "5" and cleared by returnModifyOrderResult. Each change is followed by onLoad,
     * so the whole layout is rebuilt for the new mode.
     */
    private var isModifyOrder = false
    private var keyboardSaleNew: KeyboardHelper_Sale_New? = null
    /**
     * Received amount sent when saving. It is filled from the order only in the editable branch of
     * returnSalesDetailData, and otherwise only by the cashier result for request 99.
     */
    private var receiveAmount: String? = null
    private val actionsAdapter: SalesActionsAdapter by lazy { SalesActionsAdapter(null) }
    private var warehouseId: String? = null
    /**
     * Print settings from the last returnPrintSetting. The first entry's details give the batch,
     * owner, grade and trace field states, which may be copied onto the later entries before
     * printing.
     */
    private var printSettingEntities: ArrayList<SaleOrderPrintSettingEntity> = ArrayList()

    override  fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        var height = StatusBarUtils.getStatusBarHeight(this)
        val layoutParams1 = view_status.layoutParams as RelativeLayout.LayoutParams
        // A reported status bar height of 0 falls back to 28 pixels, so the spacer view still
        // leaves room under the translucent status bar.
        layoutParams1.height = if (height == 0) 28 else height
        view_status.layoutParams = layoutParams1
        // Registered here and again in onRestart, and removed in onStop, so printer callbacks
        // reach this screen only while it is started.
        PrinterObserverManager.getInstance().add(this)
        toolbar_back.setOnClickListener { finish() }
        toolbar_save.text = "复制"
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_copy_flag2, 0, 0)
        toolbar_more.text = "打印"
        toolbar_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_print_flag2, 0, 0)
        // Copy opens goods selection with this order as a template and closes this screen. Before
        // the order has loaded, salesOrder is null and the tap does nothing.
        toolbar_save.setOnClickListener {
            salesOrder?.let {
                SalesGoodSelectActivity.startActivityForCopy(this, it)
                finish()
            }
        }
        toolbar_more.setOnClickListener {
            print()
        }

        // Read once; onLoad uses this id for every reload, share, print and revoke request.
        sellId = intent.getStringExtra("ID")

        SpanUtil.setTextColorSpan(tv_custom_label, ContextCompat.getColor(this, R.color.color_ff0000), "*")

        et_custom_name.filters = arrayOf(EmojiInputFilter())
        et_note.filters = arrayOf(InputFilter.LengthFilter(100), EmojiInputFilter())
        // Opens collection for this order's debt: a single entry pairing the order's financial log
        // id with its owed amount. An is_shop_init_amount of "1" passes isInit as true.
        tv_go_to_collect.setOnClickListener {
            val otherList = arrayListOf<CustomLogOtherEntity>()
            otherList.add(CustomLogOtherEntity(salesOrder?.financial_log_id, salesOrder?.amount_owed))
            val isInit = salesOrder?.is_shop_init_amount == "1"
            CustomerLogPayActivity.start(this, customerId, salesOrder?.custom_name, isInit, salesOrder?.shop_id, salesOrder?.shop_name, salesOrder?.amount_owed, otherList)
        }
        // The picked customer's id is set before the name text, and the text is written with
        // search off, so the watcher neither clears the id nor starts another search.
        pop_custom.setOnItemClickListener { custom ->
            pop_custom.visibility = View.GONE
            isCheck = true
            customerId = custom.custom_id

            //文字设置操作时,不重新走搜索
            onCustomSearchEnable = false
            et_custom_name.setText(custom?.name)
            et_custom_name.requestFocus()
            et_custom_name.setSelection(et_custom_name.length())
            onCustomSearchEnable = true
        }
        pop_custom.setOnAddClickListener {
            pop_custom.visibility = View.GONE
            CustomerAddActivity.start(this.activity, et_custom_name.text.toString())
        }
        et_custom_name.addTextChangedListener(object : SimpleTextWatcher() {
            // An empty name clears customerId and hides the suggestion popup. Otherwise, with
            // search on, the literal text 顾客 sets customerId to "0" without searching, and any
            // other text clears the id and asks the presenter for matches, which come back in
            // showCustomerList. With search off only isCheck changes.
            override fun onTextChange(s: CharSequence?) {
                if (!onCustomActionEnable) {
                    return
                }
                if (s == null || s.isEmpty()) {
                    customerId = null
                    isCheck = false
                    pop_custom.visibility = View.GONE
                    return
                }
                isCheck = true

                if (onCustomSearchEnable) {
                    if (et_custom_name.text.toString() != "顾客") {
                        customerId = null
                        presenter.getCustomList(s.toString())
                    } else {
                        customerId = "0"
                    }
                }
            }
        })
        // Taps alternate because isCheck flips each time. With isCheck true and some text, the tap
        // writes the same text back with search off and selects all of it; the next tap only moves
        // the cursor to the end.
        et_custom_name.setOnClickListener {
            if (isCheck && !et_custom_name.text.isNullOrEmpty()) {
                onCustomSearchEnable = false
                et_custom_name.requestFocus()
                et_custom_name.setSelectAllOnFocus(true)
                et_custom_name.setText(et_custom_name.text)
                et_custom_name.selectAll()
                onCustomSearchEnable = true
                isCheck = !isCheck
                return@setOnClickListener
            }

            if (!et_custom_name.text.isNullOrEmpty()) {
                et_custom_name.setSelection(et_custom_name.length())
            }
            isCheck = !isCheck
        }
        tv_custom_select.setOnClickListener {
            CustomerListActivity.start(this)
        }
        tv_product_add.setOnClickListener {
            // Goods reach the selection screen through the cache file productList.json rather than
            // the Intent. The result branch for requests 100 or 103 reads that same file back,
            // replaces goodsItems and deletes the file.
            JsonCacheUtils.saveJsonToCache(this, "productList.json", JsonUtils.toJson(goodsItems))
            SalesGoodSelectActivity.startActivity(this, warehouseId, salesOrder?.shop_id, salesOrder?.rounding_type, salesOrder?.rounding_method, salesOrder?.precision, customerId)
        }

        rcy_goods.layoutManager = LinearLayoutManager(this)
        rcy_goods.adapter = goodAdapter
        // Rows can be edited only in an order of state "10" or in modify mode; in a read-only
        // order a tap on a row is ignored.
        goodAdapter.setOnItemClickListener { adapter, _, position ->
            if (!isCanChange and !isModifyOrder) {
                return@setOnItemClickListener
            }
            val goodsItem = adapter.getItem(position) as GoodsItem
            showGoodEditDialog(position, goodsItem)
        }
        goodAdapter.addChildClickViewIds(R.id.iv_remove)
        // The remove icon opens a confirm dialog by row position; the handler itself checks no
        // mode.
        goodAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_remove -> {
                    showDeleteGoodDialog(position)
                }
            }
        }
        // Folding applies to read-only orders only. In the edit layouts the box detail panel's
        // visibility follows whether boxList is empty, and a tap here does nothing.
        ll_box_fold.setOnClickListener {
            if (isModifyOrder or isCanChange) {
                return@setOnClickListener
            }
            if (rl_box_detail.visibility == View.VISIBLE) {
                iv_box_fold_flag.setImageResource(R.mipmap.ic_arrow_down6)
                rl_box_detail.visibility = View.GONE
            } else {
                iv_box_fold_flag.setImageResource(R.mipmap.ic_arrow_up6)
                rl_box_detail.visibility = View.VISIBLE
            }
        }
        tv_box_edit.setOnClickListener {
            // Passes the current boxes; the branch for request 30 reads selectBoxList from the
            // result and replaces boxList with it.
            SalesBoxSelectActivity.start(this, boxList)
        }
        rcy_box_detail.layoutManager = LinearLayoutManager(this)
        rcy_box_detail.adapter = boxDetailShowAdapter

        ll_other_fee_fold.setOnClickListener {
            if (isModifyOrder or isCanChange) {
                return@setOnClickListener
            }
            if (rl_other_fee_detail.visibility == View.VISIBLE) {
                iv_other_fee_fold_flag.setImageResource(R.mipmap.ic_arrow_down6)
                rl_other_fee_detail.visibility = View.GONE
            } else {
                iv_other_fee_fold_flag.setImageResource(R.mipmap.ic_arrow_up6)
                rl_other_fee_detail.visibility = View.VISIBLE
            }
        }
        tv_other_fee_edit.setOnClickListener {
            // Fetches payment types with the dialog flag true; returnOtherFeeList then trims
            // otherList to those types and opens the fee keyboard.
            presenter.getPaymentTypeList(true)
        }
        rcy_other_fee_detail.layoutManager = LinearLayoutManager(this)
        rcy_other_fee_detail.adapter = otherFeeDetailShowAdapter

        rl_sell_user.setOnClickListener {
            // Request code 5; the branch for 5 with result code 1 reads EMPLOYEE_ID and
            // EMPLOYEE_NAME back.
            val intent = Intent(this, EmployeeSelectActivity::class.java)
            intent.putExtra("selectId", employeeSellId)
            startActivityForResult(intent, 5)
        }

        ll_date.setOnClickListener {
            // The picker range runs from one month before today up to today, and starts on the
            // earliest day. Calendar is lenient, so in January month -1 rolls back to December of
            // the year before. Calendar months are zero-based, hence the +1 for each month passed
            // to the picker.
            val calendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            calendar[Calendar.MONTH] = calendar[Calendar.MONTH] - 1
            DisplayUtil.hideSoftKeyboard(this.activity)
            val picker = DatePicker(this.activity, DateTimePicker.YEAR_MONTH_DAY)
            picker.setRangeStart(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
            picker.setRangeEnd(endCalendar[Calendar.YEAR], endCalendar[Calendar.MONTH] + 1, endCalendar[Calendar.DAY_OF_MONTH])
            picker.setSelectedItem(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
            picker.setSubmitTextColor(ContextCompat.getColor(this.activity, R.color.color_4f6cff))
            picker.setCancelTextColor(ContextCompat.getColor(this.activity, R.color.color_4a4a4a))
            picker.setCycleDisable(false)
            picker.setUseWeight(false)
            picker.setDividerVisible(false)
            picker.setOffset(2)
            picker.setGravity(Gravity.BOTTOM)
            picker.setDividerColor(Color.RED)
            picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
                override fun onDatePicked(year: String, month: String, day: String) {
                    // The picked parts are joined with "-" and written to tv_date only.
                    tv_date.text = "$year-$month-$day"
                }
            })
            picker.show()
        }

        // Read-only voucher grid in three columns; isEdit false keeps it from showing edit
        // controls.
        uploadImageShowAdapter = SupplierLogUploadImageAdapter(uploadImageList)
        if (uploadImageShowAdapter != null)
            uploadImageShowAdapter!!.isEdit = false
        rcy_voucher_image.layoutManager = GridLayoutManager(this, 3)
        rcy_voucher_image.adapter = uploadImageShowAdapter
        // Both previews build the LocalMedia list from every entry's path in order, so an adapter
        // position maps straight to the preview index. A null item is ignored.
        uploadImageShowAdapter?.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItem(position) == null) return@setOnItemClickListener
            val mediaList = ArrayList<LocalMedia?>()
            for (entity in uploadImageList) {
                val media = LocalMedia()
                media.path = entity.path
                mediaList.add(media)
            }
            PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, mediaList)
        }
        // Editable voucher grid, also three columns, with child clicks for adding and deleting
        // images.
        uploadImageAdapter = SupplierLogUploadImageAdapter(uploadImageList)
        rcy_voucher_image2.layoutManager = GridLayoutManager(this, 3)
        rcy_voucher_image2.adapter = uploadImageAdapter
        uploadImageAdapter?.addChildClickViewIds(R.id.iv_add_image, R.id.iv_delete)
        // Adding goes through the album permission prompt. Deleting removes the entry from the
        // shared uploadImageList, which also drops it from the read-only grid's data.
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_add_image -> {
                    showPermissionDialog()
                }
                R.id.iv_delete -> {
                    uploadImageList.removeAt(position)
                    uploadImageAdapter?.notifyDataSetChanged()
                }
            }
        }

        uploadImageAdapter?.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItem(position) == null) return@setOnItemClickListener
            val mediaList = ArrayList<LocalMedia?>()
            for (entity in uploadImageList) {
                val media = LocalMedia()
                media.path = entity.path
                mediaList.add(media)
            }
            PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, mediaList)
        }

        // Opens the cashier with the current goods total, grand total, floor and received amounts.
        // With one account, its id goes along with moreAccountFlag "0"; with several, flag "1" and
        // accountList are passed. The request 99 branch reads the cashier's answer.
        iv_edit_account.setOnClickListener {
            val params = SalesOrderParams()
            params.custom_id = customerId
            params.originalGoodsTotal = NumberUtils.toString(GoodUtil.getGoodsTotalPrice(goodsItems))
            params.originalTotal = NumberUtils.toString(GoodUtil.getTotalAmount(goodsItems, boxList, otherList))
            params.floor_amount = mFloorAmount
             params.received_amount = NumberUtils.toStringDecimal(receiveAmount)
            if (!isMultipleAccount) {//单个账户
                params.moreAccountFlag = "0"
                params.account_id = accountId
            } else {
                params.moreAccountFlag = "1"
            }

            SalesCashierActivity.startActivity(this, false, params, null, accountList, accountName)
        }

        tv_share.setOnClickListener {
            // Lets the user pick a share type; each choice asks the presenter for share data with
            // a different type argument.
            showShareTypeDialog()
        }
        tv_return_history.setOnClickListener {
            // Lists the return orders made from this sale.
            SellReturnListActivity.start(this, sellId)
        }

    }

    override fun onLoad() {
        // Every reload goes through here: the first load, each save, each switch into or out of
        // modify mode, and the results for requests 38, 45 and 88.
        presenter.getSalesDetail(sellId)
    }

    /**
     * 用订单详情填充页面：标题、状态、金额、账户、商品、周转筐、其他费用、备注、凭证图片、签名和操作按钮。
     */
    fun returnSalesDetailData(data: SalesOrder) {
        // Runs for each loaded order and rebuilds all state from data, so local edits made before
        // a reload are replaced. Copy and print in the toolbar are hidden while modifying.
        findViewById<TextView>(R.id.toolbar_title).setText(if (isModifyOrder) "销售改单" else "订单详情")
        findViewById<TextView>(R.id.toolbar_save).visibility = if (isModifyOrder) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).visibility = if (isModifyOrder) View.GONE else View.VISIBLE
        salesOrder = data
        warehouseId = data.getWarehouse_id()
        customerId = data.getCustom_id()
        employeeSellId = data.getSell_user_id()
        // A state of "10" is the only one that makes the order editable without entering modify
        // mode.
        isCanChange = data.state == "10"
        mFloorAmount = data.getFloor_amount()

        // 0 赊欠  1 部分赊欠  2 全款
        val amountOwed = NumberUtils.toDouble(data.getAmount_owed())
        // Worked cases: owed 0 gives 2 whatever was received; owed 30 with 0 received gives 0;
        // owed 30 with 20 received gives 1. The flag drives the header for states other than "10"
        // and "7", and the owed, paid and account rows below.
        val receivedAmount = NumberUtils.toDouble(data.getReceived_amount())
        var showAmountOwedFlag: Int
        if (amountOwed == 0.0) {
            showAmountOwedFlag = 2
        } else {
            showAmountOwedFlag = if (receivedAmount == 0.0) 0 else 1
        }

        // The header is chosen by state first: "10" and "7" have fixed looks, and only other
        // states use the owed flag. For state "10" the collect button keeps whatever visibility it
        // had.
        when (data.state) {
            "10" -> {
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_ffb043_to_ff9d38_gradient_bg)
                findViewById<TextView>(R.id.tv_state).text = "预售"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state1, 0, 0, 0)
            }

            "7" -> {
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundColor(ContextCompat.getColor(this, R.color.color_9CA3AF))
                findViewById<TextView>(R.id.tv_state).text = "已撤销"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state3, 0, 0, 0)
                findViewById<RoundTextView>(R.id.tv_go_to_collect).visibility = View.GONE
            }

            else -> if (showAmountOwedFlag == 0) { // 赊欠
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_ff653d_to_ff3c2a_gradient_bg)
                findViewById<TextView>(R.id.tv_state).text = "赊欠"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state1, 0, 0, 0)
                findViewById<RoundTextView>(R.id.tv_go_to_collect).visibility = View.VISIBLE
            } else if (showAmountOwedFlag == 1) { // 部分赊欠
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_ff653d_to_ff3c2a_gradient_bg)
                findViewById<TextView>(R.id.tv_state).text = "部分赊欠"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state1, 0, 0, 0)
                findViewById<RoundTextView>(R.id.tv_go_to_collect).visibility = View.VISIBLE
            } else if (showAmountOwedFlag == 2) {
                findViewById<LinearLayout>(R.id.ll_top).setBackgroundResource(R.drawable.shape_53d074_to_0cc276_gradient_bg)
                findViewById<TextView>(R.id.tv_state).text = "已结清"
                findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_debt_state2, 0, 0, 0)
                findViewById<RoundTextView>(R.id.tv_go_to_collect).visibility = View.GONE
            }
        }
        // The 流水号： label is prefixed only in the editable layout, where the trace number stands
        // alone without its header.
        findViewById<TextView>(R.id.tv_trace_no).setText(if (isCanChange) ("流水号：" + data.getTrace_no()) else data.getTrace_no())
        findViewById<TextView>(R.id.tv_custom_name).text = data.getCustom_name()
        // In modify mode the customer name goes into the editable field with search off, so
        // loading it does not start a customer search.
        if (isModifyOrder) {
            findViewById<ClearEditText>(R.id.et_custom_name).apply {
                onCustomSearchEnable = false
                setText(data.getCustom_name())
                requestFocus()
                setSelection(length())
                onCustomSearchEnable = true
            }
        } else {
            findViewById<TextView>(R.id.tv_custom_name2).setText(data.getCustom_name())
        }
        findViewById<TextView>(R.id.tv_tdate).text = "业务日期：" + data.getTdate()
        findViewById<TextView>(R.id.tv_date2).text = data.getTdate()

        if (showAmountOwedFlag == 0) { // 赊欠
            findViewById<LinearLayout>(R.id.ll_owe_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_paid_amount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_account_name).visibility = View.VISIBLE
        } else if (showAmountOwedFlag == 1) { // 部分赊欠
            findViewById<LinearLayout>(R.id.ll_owe_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_paid_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_account_name).visibility = View.VISIBLE
        } else if (showAmountOwedFlag == 2) { // 全款
            findViewById<LinearLayout>(R.id.ll_owe_amount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_paid_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_account_name).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tv_owe_amount).text =
            NumberUtils.toStringDecimal(data.getAmount_owed()).formatMoneyText(isBold = false)
        findViewById<TextView>(R.id.tv_receivable_amount).text = "¥" + NumberUtils.toStringDecimal(data.getTotal_amount())
        if (0.0 != NumberUtils.toDouble(data.getFloor_amount())) {
            findViewById<TextView>(R.id.tv_floor_amount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_floor_amount).text =
                "(抹零¥" + NumberUtils.toStringDecimal(data.getFloor_amount()) + ")"
        } else {
            findViewById<TextView>(R.id.tv_floor_amount).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_paid_amount).text = "¥" + NumberUtils.toStringDecimal(data.getReceived_amount())

        // The 结算账户： prefix is added only for the editable layouts, whose label is
        // tv_account_name2; the read-only tv_account_name shows the text bare. Several accounts
        // are written as name(amount) joined by "/", with accountList rebuilt from the choose
        // list; one account shows 赊账 when nothing was received, else name(received amount).
        val sb = StringBuilder()
        if (isCanChange || isModifyOrder) {
            sb.append("结算账户：")
        }

        if ("1" == data.getMoreAccountFlag()) {
            isMultipleAccount = true
            accountList.clear()
            val arrayList = data.getChooseList()
            if (arrayList != null) {
                var index = 0
                for (item in arrayList) {
                    val account = Account()
                    account.account_id = item!!.getAccountId()
                    account.amount = item.getPrice()
                    account.name = item.getAccount_name()
                    sb.append(item.getAccount_name())
                    sb.append("(" + NumberUtils.toStringDecimal(item.getPrice()) + ")")
                    if (index != arrayList.size - 1) {
                        sb.append("/")
                    }
                    accountList.add(account)
                    index++
                }
            }
        } else {
            isMultipleAccount = false
            accountId = data.getAccount_id()
            accountName = data.getAccount_name()
            if (NumberUtils.toDouble(data.getReceived_amount()) == 0.0) {
                sb.append("赊账")
            } else {
                sb.append(data.getAccount_name())
                sb.append("(" + NumberUtils.toStringDecimal(data.getReceived_amount()) + ")")
            }
        }
        findViewById<TextView>(R.id.tv_account_name).text = sb.toString()
        findViewById<RoundTextView>(R.id.tv_online_pay_flag).visibility = if (("1" == data.is_online_order()) && "1" == data.getPay_status()) View.VISIBLE else View.GONE
        // Read-only layout: summary header, fixed text blocks and the share button, with the
        // return history link only when data.isReturn is set. The else branch shows the editing
        // blocks; inside it, modify mode also hides the header and share button and swaps the name
        // label for the edit field.
        if (!isCanChange && !isModifyOrder) {
            findViewById<View>(R.id.view_line_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_custom_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tdate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_no2).visibility = View.GONE

            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_one).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_four).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_custom).visibility = View.GONE

            findViewById<TextView>(R.id.tv_product_info_label).visibility = View.GONE
            findViewById<View>(R.id.view_line_two).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_product_label).text = "商品信息"
            findViewById<TextView>(R.id.tv_product_label).textSize = 18f
            findViewById<TextView>(R.id.tv_product_label).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<RoundTextView>(R.id.tv_product_add).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit_two).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit_three).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_edit).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_total_amount).visibility = View.GONE
            findViewById<RoundTextView>(R.id.tv_share).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_return_history).visibility = if (data.isReturn) View.VISIBLE else View.GONE
        } else {
            findViewById<View>(R.id.view_line_top).visibility = View.GONE
            findViewById<TextView>(R.id.tv_custom_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tdate).visibility = View.GONE
            findViewById<TextView>(R.id.tv_order_no2).visibility = View.VISIBLE

            if (isModifyOrder) {
                findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
                findViewById<View>(R.id.view_line_one).visibility = View.GONE
                findViewById<View>(R.id.view_line_four).visibility = View.VISIBLE
                findViewById<RoundTextView>(R.id.tv_share).visibility = View.GONE
                findViewById<TextView>(R.id.tv_custom_name2).visibility = View.GONE
                findViewById<ClearEditText>(R.id.et_custom_name).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line_one).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line_four).visibility = View.GONE
                findViewById<RoundTextView>(R.id.tv_share).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_custom_name2).visibility = View.VISIBLE
                findViewById<ClearEditText>(R.id.et_custom_name).visibility = View.GONE
            }

            findViewById<RoundLinearLayout>(R.id.ll_no_edit).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_custom).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_product_info_label).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_two).visibility = View.GONE
            findViewById<TextView>(R.id.tv_product_label).text = "商品明细*"
            findViewById<TextView>(R.id.tv_product_label).textSize = 16f
            findViewById<TextView>(R.id.tv_product_label).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            SpanUtil.setTextColorSpan(findViewById<TextView>(R.id.tv_product_label), ContextCompat.getColor(this, R.color.color_ff0000), "*")
            findViewById<RoundTextView>(R.id.tv_product_add).visibility = View.VISIBLE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit_two).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_no_edit_three).visibility = View.GONE
            findViewById<RoundLinearLayout>(R.id.ll_edit).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_total_amount).visibility = View.VISIBLE
            if (0.0 != NumberUtils.toDouble(data.getFloor_amount())) {
                findViewById<TextView>(R.id.tv_floor_amount2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_floor_amount2).text =
                    "(抹零¥" + NumberUtils.toStringDecimal(data.getFloor_amount()) + ")"
            } else {
                findViewById<TextView>(R.id.tv_floor_amount2).visibility = View.GONE
            }
            // receiveAmount is taken from the order only here, so for a read-only order it stays
            // null until the cashier returns.
            receiveAmount = data.getReceived_amount()
            findViewById<TextView>(R.id.tv_account_name2).text = sb.toString()
            findViewById<TextView>(R.id.tv_return_history).visibility = View.GONE
        }

        // In modify mode each product's price is reset to its before_price before display.
        // goodsItems then holds the order's own product objects.
        goodAdapter.isEdit = isCanChange || isModifyOrder
        goodsItems.clear()
        if (isModifyOrder) {
            for (item in data.getProducts()) {
                item.price = item.before_price
            }
        }
        goodsItems.addAll(data.getProducts())
        goodAdapter.notifyDataSetChanged()

        // The box section hides only when the order has no boxes and the section could not be
        // filled here. For example, a read-only order without boxes hides it, while an editable
        // order with boxes switched on shows it empty, so boxes can be added.
        if (data.getMetarials().isEmpty() && (!isOpenPlasticBox || !(isModifyOrder or isCanChange))) {
            findViewById<RoundLinearLayout>(R.id.rl_box).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.rl_box).visibility = View.VISIBLE
            boxList.clear()
            boxList.addAll(data.getMetarials())
            boxDetailShowAdapter.setNewData(boxList)
            // In the edit layouts the fold arrow is replaced by the edit link, and the detail
            // panel shows whenever boxes exist; read-only orders start folded.
            if (isModifyOrder or isCanChange) {
                findViewById<ImageView>(R.id.iv_box_fold_flag).visibility = View.GONE
                findViewById<TextView>(R.id.tv_box_edit).visibility = View.VISIBLE

                findViewById<RoundRelativeLayout>(R.id.rl_box_detail).visibility =
                    if (boxList.isEmpty()) View.GONE else View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_box_fold_flag).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_box_fold_flag).setImageResource(R.mipmap.ic_arrow_down6)
                findViewById<TextView>(R.id.tv_box_edit).visibility = View.GONE

                findViewById<RoundRelativeLayout>(R.id.rl_box_detail).visibility = View.GONE
            }
        }

        // The same rule as for boxes: hidden when there are no fees and either the extra charge
        // setting is off or the order is read-only.
        if (data.getOtherAmount().isEmpty() && (!isOpenExtraCharge || !(isModifyOrder or isCanChange))) {
            findViewById<RoundLinearLayout>(R.id.rl_other_fee).visibility = View.GONE
        } else {
            findViewById<RoundLinearLayout>(R.id.rl_other_fee).visibility = View.VISIBLE
            otherList.clear()
            otherList.addAll(data.getOtherAmount())
            otherFeeDetailShowAdapter.setNewData(otherList)
            if (isModifyOrder or isCanChange) {
                findViewById<ImageView>(R.id.iv_other_fee_fold_flag).visibility = View.GONE
                findViewById<TextView>(R.id.tv_other_fee_edit).visibility = View.VISIBLE

                findViewById<RoundRelativeLayout>(R.id.rl_other_fee_detail).visibility =
                    if (otherList.isEmpty()) View.GONE else View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_other_fee_fold_flag).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_other_fee_fold_flag).setImageResource(R.mipmap.ic_arrow_down6)
                findViewById<TextView>(R.id.tv_other_fee_edit).visibility = View.GONE

                findViewById<RoundRelativeLayout>(R.id.rl_other_fee_detail).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tv_note).text = toTransform(data.getNote())
        findViewById<EditText>(R.id.et_note).setText(data.getNote())

        // Cleared first, so a reload does not add the server images twice. Each server image gets
        // its url as path and an empty localPath.
        uploadImageList.clear()
        if (data.getVoucher_img_url() == null || data.getVoucher_img_url().isEmpty()) {
            findViewById<RecyclerView>(R.id.rcy_voucher_image).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rcy_voucher_image).visibility = View.VISIBLE

            for (entity in data.getVoucher_img_url()) {
                entity.setPath(entity.getUrl())
                entity.setLocalPath("")
                uploadImageList.add(entity)
            }
        }
        uploadImageShowAdapter?.notifyDataSetChanged()
        uploadImageAdapter?.notifyDataSetChanged()

        // The salesperson row shows when the order names one or when the salesperson setting is
        // on.
        if (!(data.getSell_user_name() == null || data.getSell_user_name().isEmpty()) or SalesSettingsUtils.isOpenSellUser())  {
            findViewById<LinearLayout>(R.id.ll_sell_user).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sell_user_name).text = toTransform(data.getSell_user_name())
            findViewById<RelativeLayout>(R.id.rl_sell_user).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sell_user_name2).text = data.getSell_user_name()
        } else {
            findViewById<LinearLayout>(R.id.ll_sell_user).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_sell_user).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_order_no).text = data.getOrder_no()
        findViewById<TextView>(R.id.tv_order_no2).text = "单号：" + data.getOrder_no()
        findViewById<TextView>(R.id.tv_create_time).text = data.getCreate_time()

        // The signature shows only outside modify mode and only when the order has a signature
        // image url.
        if (!(data.getSign_image_url() == null || data.getSign_image_url().isEmpty()) && !isModifyOrder) {
            findViewById<RoundLinearLayout>(R.id.ll_sign).visibility = View.VISIBLE
            ImageLoader.getInstance().load(data.getSign_image_url()).into(findViewById<ImageView>(R.id.iv_sign))
        } else {
            findViewById<RoundLinearLayout>(R.id.ll_sign).visibility = View.GONE
        }

        // 根据支持的动作设置列表数据
        val arrayList = ArrayList<CommonFilterSelectEntity>()
        // Each action is an id and a label. In modify mode only save ("6") is offered. Otherwise
        // revoke, return, modify and sell follow the server's actions list, while scan-to-pay and
        // save need state ORDER_STATE_PREPARE. Scan-to-pay also needs a total above 0, computed
        // with the floor amount passed in.
        if (isModifyOrder) {
            arrayList.add(
                CommonFilterSelectEntity(
                    "6",
                    "保存"
                )
            )
        } else {
            if (data.getActions().contains("REVOKE")) {
                arrayList.add(
                    CommonFilterSelectEntity(
                        "4", "撤销",
                    )
                )
            }
            if (data.getActions().contains("RETURN")) {
                arrayList.add(CommonFilterSelectEntity("3", "退货"))
            }
            if (data.getActions().contains("MODIFY")) {
                arrayList.add(
                    CommonFilterSelectEntity(
                        "5",
                        "改单"
                    )
                )
            }
            if (data.state == Constant.ORDER_STATE_PREPARE && getOrderTotalAmount(true) > 0) {
                // 预售单金额大于0时可扫码收款
                arrayList.add(
                    CommonFilterSelectEntity(
                        "2",
                        "扫码收款"
                    )
                )
            }
            if (data.state == Constant.ORDER_STATE_PREPARE) {
                arrayList.add(
                    CommonFilterSelectEntity(
                        "1",
                        "保存",
                    )
                )
            }
            if (data.getActions().contains("PUBLISH")) {
                arrayList.add(
                    CommonFilterSelectEntity(
                        "0",
                        "销售"
                    )
                )
            }
        }
        if (arrayList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rcy_actions).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rcy_actions).visibility = View.VISIBLE
            // One grid column per action, so all actions share a single row. This method runs on
            // every reload, so any earlier decoration is removed before the new one is added;
            // otherwise the spacing would pile up.
            findViewById<RecyclerView>(R.id.rcy_actions).setLayoutManager(GridLayoutManager(this, arrayList.size))
            val spacesItemDecoration =
                SpacesItemDecoration(arrayList.size, SizeUtils.dp2px(12f), false)
            if ((findViewById<RecyclerView>(R.id.rcy_actions).getItemDecorationCount()) != 0) {
                val itemDecoration =
                    findViewById<RecyclerView>(R.id.rcy_actions).getItemDecorationAt(0)
                findViewById<RecyclerView>(R.id.rcy_actions).removeItemDecoration(itemDecoration)
            }
            if ((findViewById<RecyclerView>(R.id.rcy_actions).getItemDecorationCount()) == 0) {
                findViewById<RecyclerView>(R.id.rcy_actions).addItemDecoration(spacesItemDecoration)
            }
            actionsAdapter.setNewData(arrayList)
            findViewById<RecyclerView>(R.id.rcy_actions).setAdapter(actionsAdapter)
            actionsAdapter.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as CommonFilterSelectEntity
                // Sell checks and saves with state "0"; save and scan-to-pay use "10". Modify only
                // switches mode, scrolls to the customer block and reloads. Save-modification
                // ("6") checks with "0" and then calls requestModify.
                when (item.id) {
                    "0" ->                         // 销售
                        if (checkData("0", false)) {
                            saveOrder("0", false)
                        }

                    "1" ->                         // 保存
                        if (checkData("10", false)) {
                            saveOrder("10", false)
                        }

                    "2" ->                         // 扫码收款
                        if (checkData("10", true)) {
                            saveOrder("10", true)
                        }

                    "3" ->                         // 退货
                        run {
                            val intent = Intent(
                                this,
                                SellReturnDetailActivity::class.java
                            )
                            intent.putExtra("RETURN_BEAN", GoodUtil.saleOrder2SellDetail(salesOrder))
                            startActivityForResult(intent, 38)
                        }

                    "4" ->                         // 撤销
                        showRevokeDialog()

                    "5" -> {
                        // 改单
                        isModifyOrder = true
                        findViewById<NestedScrollView>(R.id.scroll_view).scrollTo(
                            0,
                            findViewById<RoundLinearLayout>(R.id.ll_custom).top
                        )
                        onLoad()
                    }

                    "6" -> if (checkData("0", false)) { // 保存改单
                        requestModify()
                    }
                }
            }
        }

        // 是否隐藏底部布局
        if ((findViewById<RelativeLayout>(R.id.rl_total_amount).getVisibility() == View.GONE) && (findViewById<RecyclerView>(
                R.id.rcy_actions
            ).getVisibility() == View.GONE)
        ) {
            // The bottom bar hides only when both the total row and the actions list are gone, as
            // in a read-only order that allows no action.
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        }

        // Runs after goods, boxes and fees are all in place, since every total reads those lists.
        count()

        // 新订单进来显示成功弹窗(只显示一次)
        if (getIntent().getBooleanExtra("isNewOrder", false)) {
            showSuccessDialog()
            // The extra is removed after the first showing, so later reloads of this same screen
            // do not show the dialog again.
            getIntent().removeExtra("isNewOrder")
        }
    }

    private fun showSuccessDialog() {
        // The dialog shows the trace number, the number of product lines and the order total.
        val dialog = SalesOrderBasicResultDialog.newInstance(
            salesOrder?.trace_no,
            NumberUtils.toStringDecimal(salesOrder?.products?.size),
            NumberUtils.toStringDecimal(salesOrder?.total_amount)
        )
        dialog.setOnClickListener(object : SalesOrderBasicResultDialog.OnClickListener {
            // 1：分享 2：打印 3：返回 5：首页
            override fun onClick(type: Int) {
                when (type) {
                    2 -> {
                        print()
                    }
                    1 -> {
                        showShareTypeDialog()
                    }
                    3 -> {
                        // Back finishes this screen and, when it was opened from history, first
                        // opens MainActivity with USER_STATE 1. Home opens MainActivity but leaves
                        // this screen open.
                        if (intent.getBooleanExtra("isHistoryEntry", false)) {
                            val intent = Intent(this@SalesDetailBasicActivity, MainActivity::class.java)
                            intent.putExtra("USER_STATE", 1)
                            startActivity(intent)
                        }
                        finish()

                    }
                    5 -> {
                        val intent = Intent(this@SalesDetailBasicActivity, MainActivity::class.java)
                        intent.putExtra("USER_STATE", 1)
                        startActivity(intent)
                    }
                }
            }
        })
        dialog.show(supportFragmentManager, "successDialog")
        //判断是否自动打印小票
        if (SalesSettingsUtils.isDirectPrint()&&"1"!=salesOrder?.is_online_order()){
            print()
        }
    }

    private fun showGoodEditDialog(position: Int, goodsItem: GoodsItem) {
        // In modify mode the edit permission comes from the order's if_can_edit_amount, elsewhere
        // from the subtotal setting. type is 1 in modify mode, 2 for a prepare-state order and 0
        // otherwise, and is forced to 0 for a line with no id, the same test buildSalesOrderParams
        // uses to find new goods.
        val isCanEdit = if (isModifyOrder) "1" == salesOrder?.if_can_edit_amount else SalesSettingsUtils.isSubtotalsModified()
        var type = 0
        if (isModifyOrder) {
            type = 1
        } else if (salesOrder?.state == Constant.ORDER_STATE_PREPARE) {
            type = 2
        }
        if (TextUtils.isEmpty(goodsItem.id)) {
            type = 0
        }
        // Fixed multi-unit goods use the multi-unit keyboard; all other goods use the general
        // sales keyboard.
        if (TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)) {
            this.keyBoardHelperMultiUnit = KeyBoardHelperMultiUnit().apply {
                createDialog(
                    this@SalesDetailBasicActivity,
                    goodsItem,
                    isCanEdit,
                    type,
                    this@SalesDetailBasicActivity.warehouseId,
                    this@SalesDetailBasicActivity.salesOrder?.rounding_type,
                    this@SalesDetailBasicActivity.salesOrder?.rounding_method,
                    this@SalesDetailBasicActivity.salesOrder?.precision,
                    this@SalesDetailBasicActivity.customerId
                )?.show()
            }
            keyBoardHelperMultiUnit?.setOnClickListener(object : KeyBoardHelperMultiUnit.OnClickListener {
                override fun onConfirm(entity: GoodsItem) {
                    // The edited entity takes the place of the line at the position captured when
                    // the dialog opened, so order is kept, and the totals are counted again.
                    goodsItems.removeAt(position)
                    goodsItems.add(position, entity)
                    goodAdapter.notifyDataSetChanged()
                    count()
                }
            })
        } else {
            keyboardSaleNew = KeyboardHelper_Sale_New()
            keyboardSaleNew?.createDialog(
                this,
                goodsItem,
                isCanEdit,
                type,
                warehouseId,
                salesOrder?.rounding_type,
                salesOrder?.rounding_method,
                salesOrder?.precision,
                customerId
            )?.show()
            keyboardSaleNew?.setOnClickListener(object : KeyboardHelper_Sale_New.OnClickListener {
                override fun remove(goodsItem: GoodsItem) {
                }

                override fun onConfirm(entity: GoodsItem) {
                    goodsItems.removeAt(position)
                    goodsItems.add(position, entity)
                    goodAdapter.notifyDataSetChanged()
                    count()
                }

            })
        }
    }

    private fun showDeleteGoodDialog(position: Int) {
        val dialog = CommonConfirmDialog.newInstance("提示", "确定删除该商品？")
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // Removes by the position captured at the tap. initGoodView then hides the goods
                // list, its divider and its total row once the last line is gone.
                goodsItems.removeAt(position)

                goodAdapter.notifyDataSetChanged()
                initGoodView()
                count()

                dialog.dismiss()
            }
        })
    }

    private fun initGoodView() {
        // Hides the goods list, divider and total row together when the list is empty, and shows
        // all three otherwise.
        if (goodsItems.isEmpty()) {
            rcy_goods.visibility = View.GONE
            view_line_three.visibility = View.GONE
            ll_goods_total.visibility = View.GONE
        } else {
            rcy_goods.visibility = View.VISIBLE
            view_line_three.visibility = View.VISIBLE
            ll_goods_total.visibility = View.VISIBLE
        }
    }

    private fun countBox() {
        // Box count and box amount both come from GoodUtil over the current boxList.
        tv_box_number.text = "(" + GoodUtil.getBoxTotalCount(boxList) + "个)"
        tv_box_total_amount.text = "¥" + NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(boxList))
    }

    private fun countAgentExtra() {
        tv_other_fee_amount.text = "¥" + NumberUtils.toStringDecimal(GoodUtil.getTotalAdvancesAmount(otherList))
    }

    private fun count() {
        // Builds the goods summary, adding each part only when its setting is on and its total is
        // not zero. For example, 5 pieces with zero weight gives 合计：5件; with quantity display off
        // it is just 合计：.
        val sb = StringBuilder()
        sb.append("合计：")
        if (SalesSettingsUtils.isQuantityDisplay() && NumberUtils.toDouble(GoodUtil.getTotalCount(goodsItems)) != 0.0) {
            sb.append(GoodUtil.getTotalCount(goodsItems))
            sb.append("件")
        }
        if (SalesSettingsUtils.isWeightDisplay() && NumberUtils.toDouble(GoodUtil.getTotalNetWeight2(goodsItems)) != 0.0) {
            sb.append(GoodUtil.getTotalNetWeight2(goodsItems))
            sb.append(UnitUtils2.getWeightUnit())
        }
        tv_product_total_number.text = sb.toString()
        tv_product_total_amount.text = formatMoneyText(NumberUtils.toStringDecimal(GoodUtil.getGoodsTotalPrice(goodsItems)), false)

        countBox()
        countAgentExtra()
        // The grand total row exists only in the editable layouts, so only there is it recomputed.
        if (isCanChange || isModifyOrder) countTotalAmount()

    }

    private fun countTotalAmount() {
        tv_total_amount.text = formatMoneyText(NumberUtils.toStringDecimal(getOrderTotalAmount(false)), true, 0.64f, false)
    }

    private fun getOrderTotalAmount(isFloor: Boolean): Double {
        // The total comes from GoodUtil with the order's rounding type, method and precision over
        // goods, boxes and fees. The floor amount is passed only when isFloor is true, so the
        // total shown by countTotalAmount leaves it out while the scan-to-pay check includes it.
        // The last two arguments are always 0.0.
        return GoodUtil.getTotalAmount(
            salesOrder?.rounding_type,
            salesOrder?.rounding_method,
            salesOrder?.precision,
            goodsItems,
            boxList,
            otherList,
            if (isFloor) NumberUtils.toDouble(mFloorAmount) else 0.0,
            0.0,
            0.0
        )
    }

    fun showCustomerList(list: List<Custom>) {
        // A single match whose name equals the typed text is taken silently, with no popup.
        // Otherwise the view scrolls to the customer block and the popup lists the matches.
        if (list.size == 1 && list[0].name == et_custom_name.text.toString()) {
            onCustomSearchEnable = false
            et_custom_name.setText(et_custom_name.text)
            et_custom_name.setSelection(et_custom_name.length())
            onCustomSearchEnable = true
            customerId = list[0].custom_id
            pop_custom.visibility = View.GONE
            return
        }
        scroll_view.scrollTo(0, view_line_four.top)
        pop_custom.visibility = View.VISIBLE
        pop_custom.setData(list)
    }

    /**
     * 修改列表数据
     */
    fun returnOtherFeeList(list: List<PaymentType>, isShowDialog: Boolean) {
        // Keeps only the fees whose payment_type is still among the returned types, in the order
        // of the types list. For example, types [T1, T2] and fees [T2 fee, T3 fee] leave [T2 fee];
        // a type with several fees keeps only its first.
        val list1 = arrayListOf<OtherFee>()
        for (t in list) {
            for (fee in otherList) {
                if (t.payment_type_id == fee.payment_type) {
                    list1.add(fee)
                    break
                }
            }
        }
        otherList.clear()
        otherList.addAll(list1)
        countAgentExtra()
        countTotalAmount()
        // With the dialog flag the fee keyboard opens; without it, as for request 40, the list and
        // panel are only refreshed.
        if (isShowDialog) {
            showOtherFeeDialog(list)
        } else {
            otherFeeDetailShowAdapter.notifyDataSetChanged()
            rl_other_fee_detail.visibility = if (otherList.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun showOtherFeeDialog(list: List<PaymentType>) {
        val dialog = KeyboardHelper_OtherFee()
        // The keyboard starts from the current otherList. On confirm its new list replaces
        // otherList, and the panel shows only if something is left.
        dialog.createDialog(this, list, otherList).show()
        dialog.setOnClickListener(object : KeyboardHelper_OtherFee.OnClickListener {
            override fun onConfirm(newData: List<OtherFee>, count: Double?) {
                otherList.clear()
                otherList.addAll(newData)
                otherFeeDetailShowAdapter.notifyDataSetChanged()
                findViewById<RoundRelativeLayout>(R.id.rl_other_fee_detail).visibility = if (otherList.isEmpty()) View.GONE else View.VISIBLE
                countAgentExtra()
                countTotalAmount()
            }
        })
    }

    private fun getImagePath(position: Int): String{
        // Picks the file to upload: a cut but uncompressed image gives cutPath, a compressed one
        // gives compressPath, and one that is neither gives the original path.
        if(selectImage[position].isCut && !selectImage[position].isCompressed){
            // 裁剪过
            return selectImage[position].cutPath
        }
        if(!selectImage[position].isCompressed) {
            //原图
            return if(selectImage[position].isCut) {
                // 有裁剪图的话
                if(selectImage[position].isCompressed) {
                    // 有压缩图的话则使用
                    selectImage[position].compressPath
                } else {
                    selectImage[position].path
                }
            } else {
                selectImage[position].path
            }
        }else{
            // 有压缩图
            return selectImage[position].compressPath
        }
    }

    private fun getImagePrimaryPath(position: Int) : String {
        // The original picker path, kept as localPath of the uploaded entry.
        return selectImage[position].path
    }

    private fun uploadImageData(position: Int){
        // A missing file stops the chain with a toast, and the later selections are not uploaded.
        val file = File(getImagePath(position))
        if (!file.exists()) {
            ToastUtil.show("文件不存在，请修改文件路径")
            return
        }
        presenter.uploadImageData(position,file)
    }

    /**
     * Uploads run one at a time. Each success appends an entry made from url and filename, then
     * starts the next index; with three picks, 0, 1 and 2 upload in turn. A failure removes that
     * pick from selectImage and starts nothing further, and a success with a null map ends the
     * chain too.
     */
    fun returnUploadImageData(isSuccess:Boolean,position: Int,t:Map<String,String>?){
        if(!isSuccess){
            if(selectImage.isNotEmpty() && selectImage.size > 0 && selectImage.size-1 >= position){
                selectImage.removeAt(position)
            }
        }else{
            if(t != null){
                val entity = UploadImageEntity().apply {
                    path = t["url"]
                    url = t["url"]
                    localPath = getImagePrimaryPath(position)
                    filename = t["filename"] ?: ""
                }
                uploadImageList.add(entity)
                uploadImageAdapter?.notifyDataSetChanged()
                if(selectImage.size > position+1){
                    uploadImageData(position+1)
                }
            }
        }
    }

    private fun showPermissionDialog(){
        // Once the album notice has been agreed to, the permission check runs at once; otherwise
        // the dialog must be confirmed with type 2 first.
        if(SpUtils.getBoolean("sp_is_album_permission_agree")) {
            presenter.judgePermission(uploadImageList)
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        presenter.judgePermission(uploadImageList)
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkData(state: String, isOnlineOrder : Boolean) :Boolean{
        // 没有客户
        if (customerId.isNullOrEmpty() && findViewById<ClearEditText>(R.id.et_custom_name).text.isNullOrEmpty()&&this.isModifyOrder) {
            ToastUtil.show("请选择客户")
            return false
        }
        if (isMultipleAccount&&accountList.isNullOrEmpty()&&!isOnlineOrder){
            ToastUtils.showShort("请填写结算账户")
            return false
        }
        if (goodsItems.isNotEmpty()) { //有商品
            val noDataNameList = ArrayList<String?>() //没有数量或重量的商品
            val deleteGoodsPostion = ArrayList<Int>()
            noDataNameList.clear()

            // A line counts as empty when a fixed or fixed multi-unit good has no positive
            // packageValue, a bulk good has no positive weight, or a calibration good has weight,
            // packageValue and tare all zero. Positions are kept so those lines can be deleted.
            for ((position, item) in goodsItems.withIndex()) {
                if (item.isFixed() || TransformUtil.isFixedMultiUnit(item.ifFixed)) {
                    if (NumberUtils.toDouble(item.packageValue) <= 0) {
                        //定重跨单位商品
                        noDataNameList.add(item.name)
                        deleteGoodsPostion.add(position)
                    }
                } else {
                    if (TransformUtil.isBulk(item.ifFixed)) { //散装
                        if (NumberUtils.toDouble(item.weight) <= 0) {
                            noDataNameList.add(item.name)
                            deleteGoodsPostion.add(position)
                        }
                    } else if (TransformUtil.isCalibration(item.ifFixed) &&
                            NumberUtils.toDouble(item.weight) == 0.toDouble() &&
                            NumberUtils.toDouble(item.packageValue) == 0.toDouble() &&
                            NumberUtils.toDouble(item.tare) == 0.toDouble()) {
                        noDataNameList.add(item.name)
                        deleteGoodsPostion.add(position)
                    }
                }
            }
            if (noDataNameList.isEmpty()) {
                // Goods needing a cost price adjustment take priority over the price warnings. The
                // cost-warning case asks the user to change the price, while the plain warning
                // lets the user go on.
                if (checkProductCostPrice().isNotEmpty()) {
                    showCostPriceAdjustDialog(checkProductCostPrice())
                    return false
                }
                val warnEntity = GoodUtil.getWarningList2(goodsItems);
                if(!TextUtils.isEmpty(warnEntity.lowerWarningLimitOutName)){
                    //低于成本预警价
                    showGoodWarnDialog(state, isOnlineOrder,true,warnEntity.lowerWarningLimitOutName)
                    return false
                }else if(!TextUtils.isEmpty(warnEntity.lowerWarningNoLimitOutName)){
                    //低于预警价
                    showGoodWarnDialog(state, isOnlineOrder,false,warnEntity.lowerWarningNoLimitOutName)
                    return false
                }
                // Outside modify mode this is always true. In modify mode it fails when a name was
                // typed but no customer was chosen, and checkCustomer then offers to create one.
                return checkCustomer() || !isModifyOrder
            } else {
                // Offers to drop the empty lines. If the user confirms, they are removed and the
                // whole check runs again before saving or modifying; if nothing is left, the user
                // is told to pick goods.
                val dialog = SalesOrderNoDataDialog.newInstance(noDataNameList, false)
                dialog.setRightListener(object : SalesOrderNoDataDialog.PositiveListener {
                    override fun OnClick() {
                        // Removes from the last stored position backwards, so earlier positions
                        // stay valid. For [1, 3], index 3 goes first, then 1; the range check
                        // skips a position that is no longer in the list.
                        for (index in deleteGoodsPostion.size - 1 downTo 0) {
                            val position = deleteGoodsPostion[index]
                            if (position >= 0 && position < goodsItems.size) {
                                goodsItems.removeAt(position)
                            }
                        }
                        goodAdapter.notifyDataSetChanged()
                        count()
                        if (goodsItems.isNotEmpty()) {
                            if (checkData(state, isOnlineOrder)) {
                                if (isModifyOrder) {
                                    requestModify()
                                } else {
                                    saveOrder(state, isOnlineOrder)
                                }
                            }
                        } else {
                            ToastUtil.show("请先选择商品")
                        }
                    }
                })
                dialog.show(supportFragmentManager, "dialog")
                return false
            }
        } else { //没有商品
            ToastUtils.showShort("请先选择商品")
        }
        return false
    }

    private fun checkProductCostPrice(): ArrayList<GoodsItem>{
        // Collects goods whose cost_price GoodUtil marks for adjustment. The LinkedHashSet drops
        // duplicates, by GoodsItem equality, and keeps the first order.
        val adjustProductList = ArrayList<GoodsItem>()
        for (item in goodsItems) {
            if(GoodUtil.isAdjustCostPrice(item.cost_price)) {
                adjustProductList.add(item)
            }
        }
        val set = LinkedHashSet(adjustProductList)
        return  ArrayList(set)
    }

    private fun showCostPriceAdjustDialog(adjustProductList: ArrayList<GoodsItem>) {
        val dialog = CostPriceAdjustDialog.newInstance(adjustProductList)
        dialog.setRightListener(object : CostPriceAdjustDialog.RightListener {
            override fun onClick(data: List<GoodsItem>) {
                // Sends one stock change with quantity "0" per adjusted good, so only its cost
                // price changes. The price is converted back by unit, in the fixed form for fixed
                // and fixed multi-unit goods, and dated with tv_date2.
                val saveParams = StockChangeSaveParams()
                val products = ArrayList<StockChangeProductParams>()
                for (item in data) {
                    val params = StockChangeProductParams()
                    params.product_id = item.product_id
                    params.warehouse_id = warehouseId
                    params.quantity = "0"
                    params.cost_price = NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse(TransformUtil.isFixedMultiUnit(item.ifFixed) || TransformUtil.isFixed(item.ifFixed), item.cost_price_adjust))
                    products.add(params)
                }
                saveParams.tdate = findViewById<TextView>(R.id.tv_date2).text.toString()
                saveParams.state = "0"
                saveParams.products = products
                presenter.saveStockChange(saveParams)
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }

    fun returnStockChangeResult(adjustProducts: List<StockChangeProductParams>?) {
        // Copies each returned cost price onto every goods line with the same product_id, so the
        // next checkData no longer flags them.
        if(adjustProducts != null){
            for (item in adjustProducts) {
                for (goodsItem in goodsItems) {
                    if(item.product_id == goodsItem.product_id) {
                        goodsItem.cost_price = item.cost_price
                    }
                }
            }
        }
    }

    /**
     * 显示低于预警价商品dialog
     */
    private fun showGoodWarnDialog(state: String, isOnlineOrder: Boolean, isLimit: Boolean, nameList: String?) {
        // The cost-warning form has only an OK button, so the user must change the price. The
        // plain warning form has a positive action that saves or modifies without running the
        // checks again.
        val dialog = MaterialDialog.Builder(this)
                .title("提示")
        if(isLimit){

            val content = String.format("%s的销售单价低于成本预警价，请修改销售单价",  nameList)
            dialog.content(content)
                .positiveText("确定")
        }else {
            val content = String.format("%s的销售单价低于预警价，是否继续开单？",  nameList)
            dialog.content(content)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        if (isModifyOrder) {
                            requestModify()
                        } else {
                            saveOrder(state,isOnlineOrder)
                        }
                    }
                })
        }
        dialog.show()


    }

    /**
     * 检查是否有客户信息
     */
    private fun checkCustomer(): Boolean {
        // A typed name with no chosen customerId counts as a new customer. Confirming asks the
        // presenter to create it, and returnSaveAddCustomer then continues the modification.
        if (customerId.isNullOrEmpty() && !findViewById<ClearEditText>(R.id.et_custom_name).text.isNullOrEmpty()) {
            val dialog = CommonConfirmDialog.newInstance("提示", "此客户不存在，请确认是否新建此客户？")
            dialog.show(supportFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    presenter.saveAddCustomer(findViewById<ClearEditText>(R.id.et_custom_name).text.toString())
                    dialog.dismiss()
                }
            })
            return false
        }
        return true
    }

    fun returnSaveAddCustomer(customer: Custom) {
        // Takes the new customer's id and sends the modification right away.
        customerId = customer.custom_id
        requestModify()
    }

    /**
     * 构建保存销售单参数
     */
    private fun buildSalesOrderParams(state: String?, isOnlineOrder: Boolean): SalesOrderParams {
        // Gathers the form into save params. State, online flag, customer, warehouse, date from
        // tv_date2 and note come first. Each goods line is converted with GoodItemParams.init.
        val params = SalesOrderParams()
        params.sell_id = sellId
        params.state = state
        params.set_online_order(if (isOnlineOrder) "1" else null)
        params.custom_id = customerId
        params.warehouse_id = warehouseId
        params.tdate = findViewById<TextView>(R.id.tv_date2).text.toString()
        params.note = findViewById<EditText>(R.id.et_note).text.toString()
        if (goodsItems.isNotEmpty()) {
            for (goodsItem in goodsItems) {
                val goodItemParams = GoodItemParams()
                goodItemParams.init(goodsItem)
                params.products.add(goodItemParams)
            }
        }
        //折扣设置
        params.discount_type = "0"
        params.discount_value = ""
        // Entries with an empty or zero count are removed from the list returned by
        // cloneObject(boxList), not from boxList itself. metarials is set only when some box is
        // left.
        val list = CloneObjectUtils.cloneObject(boxList)
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val box = iterator.next()
            if (TextUtils.isEmpty(box.count) || NumberUtils.toInt(box.count) == 0) {
                iterator.remove()
            }

        }
        if (list.isNotEmpty()) {
            params.metarials = list
        }
        if (otherList.isNotEmpty()) {
            // Every fee line in otherList, the shared list itself, gets the current date text
            // before it is sent.
            for (o in otherList) {
                o.tdate = findViewById<TextView>(R.id.tv_date2).text.toString()
            }
            params.otherAmount = otherList
        }
        //单价小数是否有四舍五入
        params.rounding_type = salesOrder?.rounding_type
        params.rounding_method = salesOrder?.rounding_method
        params.precision = salesOrder?.precision
        //商品总价
        params.originalGoodsTotal = NumberUtils.toString(GoodUtil.getGoodsTotalPrice(goodsItems))
        //销售员ID
        params.sell_user_id = employeeSellId

        //总价
        params.originalTotal = NumberUtils.toString(GoodUtil.getTotalAmount(goodsItems, boxList, otherList))
        //抹零
        params.floor_amount = NumberUtils.toStringDecimal(mFloorAmount)
        //入账金额
        params.received_amount = NumberUtils.toStringDecimal(receiveAmount)
        //多账户
        if (isMultipleAccount) {
            params.moreAccountFlag = "1"
            //多账户id、金额
            val list1 = ArrayList<SalesOrder.Choose>()
            for (account in accountList) {
                val choose = SalesOrder.Choose()
                choose.setAccountId(account.account_id)
                choose.price = account.amount
                list1.add(choose)
            }
            if (list1.isNotEmpty()) {
                params.chooseList = list1
            }
        } else {
            params.moreAccountFlag = "0"
            //账户id
            params.account_id = accountId
        }
        //单据图片
        if (uploadImageList.isNotEmpty()) {
            val imageList = ArrayList<UploadImageEntity>()
            for (image in uploadImageList) {
                if (!TextUtils.isEmpty(image.filename)) {
                    imageList.add(image)
                }
            }
            params.voucher_img_url = imageList
        }

        //商品小计可修改
        if (isModifyOrder) {
            // In modify mode the order keeps its own edit flag; otherwise the current subtotal
            // setting is sent as "1" or "0".
            params.if_can_edit_amount = salesOrder?.if_can_edit_amount
        } else {
            params.if_can_edit_amount = if (SalesSettingsUtils.isSubtotalsModified()) "1" else "0"
        }
        // Both FIFO flags are always "0" and pay_type is always "9".
        params.set_fifo("0")
        params.set_batch_fifo("0")
        params.pay_type = "9"

        //修改售出单
        if (isModifyOrder || salesOrder?.state == "10") {
            val stringBuilder = StringBuilder()
            //删除的商品名称
            val deleteList = ArrayList<String>()
            // An original product counts as deleted when no current line with a non-empty id has
            // its id. A null name is logged as an empty name.
            salesOrder?.products?.let {
                for (product in it) {
                    var isExit = false
                    for (goodsItem in goodsItems) {
                        if (!TextUtils.isEmpty(goodsItem.id) && goodsItem.id == product.id) {
                            isExit = true
                            break
                        }
                    }
                    if (!isExit) {
                        deleteList.add(product.name ?: "")
                    }
                }
            }

            if (deleteList.isNotEmpty()) {
                stringBuilder.append("删除商品")
                for (i in deleteList.indices) {
                    stringBuilder.append(String.format("【%s】", deleteList[i]))
                    if (i != deleteList.size - 1) {
                        stringBuilder.append("，")
                    } else {
                        stringBuilder.append(";")
                    }
                }
            }
            //新增的goodsItems
            val addTitleList = ArrayList<String>()
            //修改的goodsItems
            val modifyTitleList = ArrayList<GoodsItem>()
            // Lines without an id are new; lines with an id are compared with the original product
            // of the same id.
            for (goodsItem in goodsItems) {
                if (TextUtils.isEmpty(goodsItem.id)) {
                    addTitleList.add(goodsItem.name ?: "")
                } else {
                    modifyTitleList.add(goodsItem)
                }
            }
            //新增
            if (addTitleList.isNotEmpty()) {
                stringBuilder.append("新增商品")
                for (i in addTitleList.indices) {
                    stringBuilder.append(String.format("【%s】", addTitleList[i]))
                    if (i != addTitleList.size - 1) {
                        stringBuilder.append("，")
                    } else {
                        stringBuilder.append(";")
                    }
                }
            }
            //修改
            if (modifyTitleList.isNotEmpty()) {
                val modifyList = ArrayList<String>()
                for (goodsItem in modifyTitleList) {
                    salesOrder?.products?.let {
                        for (item in it) {
                            val sb = StringBuilder()
                            if (goodsItem.id == item.id) {
                                var unit = "件"
                                var price = ""
                                //单价所用的单位
                                var weightUnit = ""
                                // Chooses the price and unit shown for a change. A fixed
                                // multi-unit good with units uses its raw before_price and
                                // unit_name; other fixed goods use the piece price form with 件;
                                // everything else uses the weight price form with the system
                                // weight unit.
                                if (goodsItem.isFixed() || TransformUtil.isFixedMultiUnit(goodsItem.ifFixed)) {
                                    if (TransformUtil.isFixedMultiUnit(goodsItem.ifFixed) && goodsItem.unit_list.size > 0) {
                                        price = item.before_price ?: ""
                                        if (!android.text.TextUtils.isEmpty(goodsItem.unit_name)) {
                                            unit = goodsItem.unit_name ?: ""
                                        }
                                    } else {
                                        price = UnitUtils2.getPriceWithUnit(true, item.before_price)
                                    }
                                    weightUnit = unit

                                } else {
                                    price = UnitUtils2.getPriceWithUnit(false, item.before_price)
                                    weightUnit = SystemSetting.getWeightUnit()
                                }
                                // A field is logged only when its change flag is "1" and the value
                                // differs, and the old value is written. For example, a price
                                // change from 10 to 12 logs 单价：10元/unit with the old price.
                                if ("1" == goodsItem.isPackageChange && NumberUtils.toDouble(goodsItem.packageValue) != NumberUtils.toDouble(item.packageValue)) {
                                    sb.append("数量：")
                                    sb.append(String.format("%s%s", NumberUtils.toStringDecimal(item.packageValue), unit))
                                }
                                if ("1" == goodsItem.isWeightChange && NumberUtils.toDouble(goodsItem.weight) != NumberUtils.toDouble(item.weight)) {
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(",")
                                    }
                                    sb.append("重量：")
                                    sb.append(String.format("%s%s", NumberUtils.toStringDecimal(item.weightWithUnit), SystemSetting.getWeightUnit()))
                                }
                                if ("1" == goodsItem.isTareChange && NumberUtils.toDouble(goodsItem.tare) != NumberUtils.toDouble(item.tare)) {
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(",")
                                    }
                                    sb.append("去皮：")
                                    sb.append(String.format("%s%s", NumberUtils.toStringDecimal(item.tareWithUnit), SystemSetting.getWeightUnit()))
                                }
                                if ("1" == goodsItem.isPriceChange && NumberUtils.toDouble(goodsItem.before_price) != NumberUtils.toDouble(item.before_price)) {
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(",")
                                    }
                                    sb.append("单价：")
                                    sb.append(String.format("%s元/%s", NumberUtils.toStringDecimal(price), weightUnit))
                                }
                                if ("1" == goodsItem.isAmountChange && NumberUtils.toDouble(goodsItem.amount) != NumberUtils.toDouble(item.amount)) {
                                    if (!TextUtils.isEmpty(sb)) {
                                        sb.append(",")
                                    }
                                    sb.append("小计：")
                                    sb.append(String.format("%s元", NumberUtils.toStringDecimal(item.amount)))
                                }
                                if (!TextUtils.isEmpty(sb)) {
                                    // Goods with no logged field add nothing; the inner loop stops
                                    // at the first original with the same id.
                                    modifyList.add(String.format("修改商品【%s】，原数据：%s;", item.name, sb))
                                }
                                break
                            }
                        }

                    }
                }
                if (modifyList.isNotEmpty()) {
                    for (i in modifyList.indices) {
                        stringBuilder.append(modifyList[i])
                    }
                }

            }
            //抹零
            if (NumberUtils.toDouble(mFloorAmount) != NumberUtils.toDouble(salesOrder?.floor_amount)) {
                stringBuilder.append(String.format("修改【抹零】，原数据：抹零：%s;", NumberUtils.toStringDecimal(salesOrder?.floor_amount)))
            }
            //结算账户
            var isEditAccount = false

            // When both old and new use several accounts, each original choose must match some
            // account by id and amount. The first unmatched one stops the scan, and a different
            // count also counts as a change. For example, old [A 50, B 30] and new [A 50, B 20]
            // marks it edited.
            if ("1" == salesOrder?.moreAccountFlag && isMultipleAccount) {
                if (salesOrder?.chooseList != null) {
                    var isSame = false
                    for (choose in salesOrder?.chooseList!!) {
                        for (account in accountList) {
                            if (choose.account_id == account.account_id && NumberUtils.toDouble(choose.price) == NumberUtils.toDouble(account.amount)) {
                                isSame = true
                                break
                            }
                            isSame = false
                        }
                        if (!isSame) {
                            break
                        }

                    }
                    if (!isSame || accountList.size != salesOrder!!.chooseList.size) {
                        isEditAccount = true
                    }
                }

            } else {
                // When both use one account only the id is compared. Switching between one and
                // several accounts always counts as a change.
                if (!("1" == salesOrder?.moreAccountFlag) && !isMultipleAccount) {
                    if (accountId != salesOrder?.account_id) {
                        isEditAccount = true
                    }
                } else {
                    isEditAccount = true
                }
            }

            if (isEditAccount) {
                stringBuilder.append("修改【结算账户】，原数据：")
                // For a single-account original order, that account is logged, and account_id "0" is
                // written as 赊账. Otherwise each original entry is written as name then amount with
                // no separator, joined by "，" and ended by ";".
                if ("1" != salesOrder?.moreAccountFlag) {
                    stringBuilder.append(if ("0" == salesOrder?.account_id) "赊账" else salesOrder?.account_name)
                } else {
                    if (salesOrder?.chooseList != null) {
                        var i = 0
                        for (choose in salesOrder?.chooseList!!) {
                            stringBuilder.append(choose.account_name)
                            stringBuilder.append(NumberUtils.toStringDecimal(choose.price))
                            if (i != salesOrder?.chooseList!!.size - 1) {
                                stringBuilder.append("，")
                            } else {
                                stringBuilder.append(";")
                            }
                            i++
                        }
                    }

                }
            }
            // The content is sent only when something was logged.
            if (!TextUtils.isEmpty(stringBuilder)) {
                params.modify_order_content = stringBuilder.toString()
            }

        }
        return params
    }

    private fun saveOrder(state: String, isOnlineOrder: Boolean) {
        // Scan-to-pay saves with ORDER_STATE_PREPARE, whatever state was asked for, but only when
        // online pay is open. Otherwise it opens the apply page with the request headers and saves
        // nothing.
        if (isOnlineOrder) {
            if (SpUtils.getString("sp_open_online_pay") == "1") {
                presenter!!.saveOrder(buildSalesOrderParams(Constant.ORDER_STATE_PREPARE, isOnlineOrder))
            } else {
                val intent = Intent()
                intent.setClass(this, ScanPayApplyActivity::class.java)
                intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
                intent.putExtra("title", "扫码收银")
                intent.putExtra("headers", HttpUtil.getHeaders() as java.io.Serializable)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        } else {
            presenter!!.saveOrder(buildSalesOrderParams(state, isOnlineOrder))
        }
    }

    fun showSaleOrderDialog(sellId: String?, state: String?, totalAmount: String?, isOnlineOrder: Boolean) {
        // Reloads the order after a save. A scan-to-pay save of a prepare-state order then opens
        // the pay scan screen with the returned id and total.
        ToastUtil.show("保存成功")
        onLoad()
        if (isOnlineOrder && state == Constant.ORDER_STATE_PREPARE) {
            PayScanActivity.start(this, sellId, totalAmount, 1, null, true)
        }
    }

    private fun requestModify() {
        // A modification is always sent as state "0" without online pay.
        presenter!!.requestModify(buildSalesOrderParams("0", false))
    }

    /// 修改已保存订单
    fun returnModifyOrderResult() {
        // Leaves modify mode before reloading, so the reload shows the normal layout.
        isModifyOrder = false
        onLoad()
    }

    /// 点击撤销
    private fun showRevokeDialog() {
        // The message depends on state and on online pay. The flag passed to requestRevoke is true
        // for any state other than ORDER_STATE_DEFAULT.
        val msg: String = if (salesOrder?.getState() == Constant.ORDER_STATE_DEFAULT) {
            if ("1" == salesOrder?.is_online_order()) {
                "在线支付的订单撤销后支付款将原路退回，是否撤销该销售单？"
            } else {
                "是否撤销该销售单？"
            }
        } else {
            "是否撤销该预售单？"
        }
        val dialog = CommonConfirmDialog.newInstance("提示", msg)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                presenter!!.requestRevoke(salesOrder?.getState() != Constant.ORDER_STATE_DEFAULT, sellId)
                dialog.dismiss()
            }
        })
    }

    private fun showShareTypeDialog() {
        val holder: ViewHolder = ViewHolder(LayoutInflater.from(this).inflate(R.layout.dialog_share_type_select, null))
        val dialog: DialogPlus = DialogPlus.newDialog(this@SalesDetailBasicActivity)
            .setContentHolder(holder)
            .setGravity(Gravity.BOTTOM)
            .setContentBackgroundResource(R.color.transparent)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(dialog: DialogPlus, view: View) {
                    when (view.id) {
                        R.id.tv_share_type_one -> {
                            // The first option asks for share data with a null type, the second
                            // with "2"; the reply arrives in showShareDialog with the same type.
                            presenter!!.shareOrder(sellId, null)
                            dialog.dismiss()
                        }
                        R.id.tv_share_type_two -> {
                            presenter!!.shareOrder(sellId, "2")
                            dialog.dismiss()
                        }
                        R.id.tv_cancel -> dialog.dismiss()
                    }
                }
            })
            .create()
        dialog.show()
    }

    // Type "2" shares the order image to WeChat; otherwise the order goes to the buyer's mini program or a share picker
    fun showShareDialog(share: ShareOwedOrder, shareType: String?) {
        if ("2" == shareType) {
            if (!TextUtils.isEmpty(share.getImage_base64())) {
                val b: Bitmap? = FileUtils.baseToBitmap(share.getImage_base64())
                if (b != null) {
                    ShareUtil.shareImage(Wechat.NAME,b)
                }
            }
        } else {
            if ("1" == share.getSell_to_customer_open()) {
                // The title is split on "-" with trailing empty parts dropped, and only the first
                // part is used. For example, ShopA-Sale gives ShopA, which goes with the customer
                // name and the total into the share text.
                val text = share.title?.split("-".toRegex())?.dropLastWhile { it.isEmpty() }
                val shareTextFormat = "%s-%s的销售单(金额:%s)，请查阅!"
                val shareText = String.format(shareTextFormat, text!!.toTypedArray()[0], findViewById<TextView>(R.id.tv_custom_name).text.toString(), NumberUtils.toStringDecimal(salesOrder?.getTotal_amount()))
                ShareUtil.shareBuyersProgram(this, shareText, share.getImage_base64(), sellId, share.share_id)
            } else {
                val holder: ViewHolder = ViewHolder(LayoutInflater.from(this).inflate(R.layout.dialog_share_select, null))
                val dialog: DialogPlus = DialogPlus.newDialog(this@SalesDetailBasicActivity)
                    .setContentHolder(holder)
                    .setGravity(Gravity.BOTTOM)
                    .setContentBackgroundResource(R.color.transparent)
                    .setOnClickListener(object : OnClickListener {
                        override fun onClick(plus: DialogPlus, view: View) {
                            when (view.id) {
                                R.id.tv_wx_qq -> {
                                    // Each platform button sets the platform name on the same
                                    // share object before handing it to ShareUtil.shareExtension.
                                    share.setPlatformName(QQ.NAME)
                                    ShareUtil.shareExtension(this@SalesDetailBasicActivity, share, share.share_id)
                                    plus.dismiss()
                                }
                                R.id.tv_wx_friend -> {
                                    share.setPlatformName(Wechat.NAME)
                                    ShareUtil.shareExtension(this@SalesDetailBasicActivity, share, share.share_id)
                                    plus.dismiss()
                                }
                                R.id.tv_wx_circle -> {
                                    share.setPlatformName(WechatMoments.NAME)
                                    ShareUtil.shareExtension(this@SalesDetailBasicActivity, share, share.share_id)
                                    plus.dismiss()
                                }
                                R.id.tv_cancel -> plus.dismiss()
                            }
                        }
                    }).create()
                dialog.show()
            }
        }
    }

    fun showExtensionDialog(share: ShareExtensionEntity) {
        val holder: ViewHolder = ViewHolder(LayoutInflater.from(this).inflate(R.layout.dialog_share_select, null))
        val dialog: DialogPlus = DialogPlus.newDialog(this@SalesDetailBasicActivity)
            .setContentHolder(holder)
            .setGravity(Gravity.BOTTOM)
            .setContentBackgroundResource(R.color.transparent)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(plus: DialogPlus?, view: View?) {
                    // A fresh ShareOwedOrder is built from the extension's summary, title, url and
                    // image on every tap, then sent to the chosen platform.
                    val any = ShareOwedOrder()
                    any.setContent(share.summary)
                    any.setTitle(share.title)
                    any.setUrl(share.url)
                    any.setImg_url(share.img_url)
                    when (view!!.id) {
                        R.id.tv_wx_qq -> {
                            any.setPlatformName(QQ.NAME)
                            ShareUtil.shareExtension(this@SalesDetailBasicActivity, any, share.share_id)
                            plus!!.dismiss()
                        }
                        R.id.tv_wx_friend -> {
                            any.setPlatformName(Wechat.NAME)
                            ShareUtil.shareExtension(this@SalesDetailBasicActivity, any, share.share_id)
                            plus!!.dismiss()
                        }
                        R.id.tv_wx_circle -> {
                            any.setPlatformName(WechatMoments.NAME)
                            ShareUtil.shareExtension(this@SalesDetailBasicActivity, any, share.share_id)
                            plus!!.dismiss()
                        }
                        R.id.tv_cancel -> plus!!.dismiss()
                    }
                }
            }).create()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 78 takes the chosen Custom: its id is stored, and the name goes to the edit
        // field with search off in modify mode, or to the name label otherwise.
        if (requestCode == 78 && resultCode == Activity.RESULT_OK && data != null) {
            val contactValue1 = data.getSerializableExtra("intent_customer") as Custom?
            customerId = contactValue1?.getCustom_id()
            if (isModifyOrder) {
                val tv = findViewById<ClearEditText>(R.id.et_custom_name)
                onCustomSearchEnable = false
                tv.setText(contactValue1?.getName())
                tv.setSelection(tv!!.length())
                onCustomSearchEnable = true

            } else {
                findViewById<TextView>(R.id.tv_custom_name2).text = if (contactValue1?.getName() != null) contactValue1.getName() else ""
            }
        } else if ((requestCode == 100 || requestCode == 103) && resultCode == Activity.RESULT_OK) {
            //更新数据
            val data2: MutableList<GoodsItem>? = JsonUtils.parseList(JsonCacheUtils.loadJsonFromCache(this, "productList.json"), GoodsItem::class.java)
            // Replaces all goods with the list cached before selection and deletes the cache file.
            // A file that cannot be parsed leaves goodsItems empty.
            goodsItems.clear()
            if (null != data2) {
                goodsItems.addAll(data2!!)
            }
            JsonCacheUtils.deleteJsonFromCache(this, "productList.json")
            goodAdapter.notifyDataSetChanged()
            initGoodView()
            count()
        } else if (requestCode == 5 && resultCode == 1 && data != null) {
            employeeSellId = data.getStringExtra("EMPLOYEE_ID")
            findViewById<TextView>(R.id.tv_sell_user_name2).text = if (data.getStringExtra("EMPLOYEE_NAME") != null) data.getStringExtra("EMPLOYEE_NAME") else ""
        } else if (requestCode == 30 && resultCode == Activity.RESULT_OK && data != null) {
            // Replaces the boxes and recounts the box figures and the grand total.
            val data2 = data.getSerializableExtra("selectBoxList") as List<Box>
            boxList.clear()
            boxList.addAll(data2)
            boxDetailShowAdapter.notifyDataSetChanged()
            val rl = findViewById<RoundRelativeLayout>(R.id.rl_box_detail)
            rl.visibility = if (boxList.isEmpty()) View.GONE else View.VISIBLE
            countBox()
            countTotalAmount()
        } else if (requestCode == 40 && (resultCode == 1 || resultCode == Activity.RESULT_OK)) {
            // Refreshes fee types without opening the dialog, and only when extra charges are on.
            if (isOpenExtraCharge) {
                presenter!!.getPaymentTypeList(false)
            }
        } else if (requestCode == 188) {
            // The picked media replace the previous selection and the upload chain starts at index
            // 0.
            val list = PictureSelector.obtainSelectorList(data as Intent?) as java.util.ArrayList<LocalMedia>
            if (!list.isEmpty() && list.size > 0) {
                selectImage.clear()
                selectImage.addAll(list)
                uploadImageData(0)
            }
        } else if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
            // Takes the cashier's floor, account mode, accounts and received amount, then rebuilds
            // the account label with the 结算账户： prefix.
            mFloorAmount = data.getStringExtra("floorAmount")
            if (NumberUtils.toDouble(mFloorAmount)!=0.0) {
                findViewById<TextView>(R.id.tv_floor_amount2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_floor_amount2).setText("(抹零¥${NumberUtils.toStringDecimal(mFloorAmount)})")
            } else {
                findViewById<TextView>(R.id.tv_floor_amount2).visibility = View.GONE
            }
            isMultipleAccount = data.getBooleanExtra("isMultipleAccount", false)
            accountList.clear()
            val selectAccountList = data.getSerializableExtra("selectAccountList") as java.util.ArrayList<Account>?
            if (selectAccountList != null) {
                accountList.addAll(selectAccountList)
            }
            accountId = data.getStringExtra("accountId")
            accountName = data.getStringExtra("accountName")
            receiveAmount = data.getStringExtra("receiveAmount")
            val builder = StringBuilder()
            builder.append("结算账户：")
            if (isMultipleAccount) {
                var i = 0
                for (account in accountList) {
                    builder.append(account.getName())
                    builder.append("(")
                    builder.append(NumberUtils.toStringDecimal(account.getAmount()))
                    builder.append(")")
                    if (i != accountList.size - 1) {
                        builder.append("/")
                    }
                    i++
                }
            } else {
                // For one account, an empty accountId, rather than a zero received amount as on
                // load, is what shows 赊账.
                if (accountId.isNullOrEmpty()) {
                    builder.append("赊账")
                } else {
                    builder.append(accountName)
                    builder.append("(")
                    builder.append(NumberUtils.toStringDecimal(receiveAmount))
                    builder.append(")")
                }
            }
            findViewById<TextView>(com.solsarex.saas.R.id.tv_account_name2).text = builder.toString()
        } else if (requestCode == 38 && resultCode == 1) {
            // The results for requests 38 and 45 with code 1, and for 88 with paySuccess, reload
            // the order.
            onLoad()
        } else if (requestCode == 88 && resultCode == Activity.RESULT_OK && data != null) {
            if(data.getBooleanExtra("paySuccess", false)) {
                onLoad()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 76) {
            // After the printer settings report that they are connecting, printing is tried again.
            if (data != null && data!!.getBooleanExtra("intent_printer_connecting", false)) {
                print()
            }
        } else if(requestCode == 45 && resultCode == 1) {
            onLoad()
        }
    }

    /** 打印 **/
    private fun print() {
        // Cloud printer types "D" and "E" need a saved cloud printer id, else printer settings
        // open; with one they print on the server by sellId. Every other type first loads the
        // print settings.
        if ("D" == SpUtils.getString("sp_printer_type")) {
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                PrintfSettingActivity.startActivity(this)
                return
            }
            presenter.sellDsPrint(sellId)
        } else if ("E" == SpUtils.getString("sp_printer_type")) {
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                PrintfSettingActivity.startActivity(this)
                return
            }
            presenter.sellXpPrint(sellId)
        } else {
            presenter.getSellPrintSet(sellId)
        }
    }

    /** 返回单据打印设置 **/
    fun returnPrintSetting(allEntity: SaleOrderPrintSettingAllEntity) {
        // Stores the settings, print set and template id used by the next steps. Print type "2"
        // only shows a toast.
        printSettingEntities.clear()
        printSettingEntities.addAll(allEntity.list)
        printSet = allEntity.print_set
        printTemplateId = allEntity.sell_print_template_id
        if ("2" == SpUtils.getString("sp_print_type")) {
            ToastUtil.show("暂不支持云打印")
        } else {
            judgementConnection()
        }
    }

    /** 判断打印机是否打开 **/
    private fun judgementConnection() {
        // Does nothing unless PrintManyUtils reports Bluetooth usable. Type "A" always asks for
        // detail type 1; "B" and "F" ask for 1 with template "1" and 2 otherwise; any other type
        // asks for 2.
        val type = SpUtils.getString("sp_printer_type")
        if (PrintManyUtils.checkBluetoothEnable(this)) {
            if ("A" == type || "B" == type || "F" == type) {
                if ("1" == printTemplateId || ("B" != type && "F" != type)) {
                    getSalesPrintDetail(1)
                } else {
                    getSalesPrintDetail(2)
                }
            } else {
                getSalesPrintDetail(2)
            }
        }
    }

    /** 获取单据打印详情 **/
    private fun getSalesPrintDetail(type: Int) {
        // Needs settings with details and a print set, else nothing is sent. Each field flag
        // defaults to "1" when the first entry has no matching field.
        if (printSettingEntities.isNotEmpty() && printSettingEntities[0].detail != null && null != printSet) {
            var printBatchSet = "1"
            var printOwnerSet = "1"
            var printLevelSet = "1"
            var printSourceSet = "1"
            for (printSettingDetail in printSettingEntities[0].detail) {
                if ("批次号" == printSettingDetail.set_field_name) {
                    printBatchSet = printSettingDetail.show_state
                }
                if ("货主" == printSettingDetail.set_field_name) {
                    printOwnerSet = printSettingDetail.show_state
                }
                if ("等级" == printSettingDetail.set_field_name) {
                    printLevelSet = printSettingDetail.show_state
                }
                if ("溯源码" == printSettingDetail.set_field_name) {
                    printSourceSet = printSettingDetail.show_state
                }
            }
            presenter.getSalesPrintDetail(sellId,type,printSet?.is_merge_goods,printBatchSet,printOwnerSet,printLevelSet,printSourceSet)
        }
    }

    /** 返回单据打印详情 **/
    fun returnSalesPrintDetail(salesOrder: SalesOrder?, type: Int, isMergeGoods: String?, printBatchSet: String?, printOwnerSet: String?, printLevelSet: String?, printSourceSet: String?) {
        // Type 0 only shows a toast. For type 2, when goods are merged and the template is not
        // "7", the first entry's field states are copied to every later entry.
        if (type == 0) {
            ToastUtil.show("不支持的打印类型")
        } else if (type == 2) {
            if ("1" == isMergeGoods && "7" != printTemplateId) {
                val count = printSettingEntities.size
                for (i in 0 until count) {
                    if (i >= 1) {
                        for (printSettingDetail in printSettingEntities[i].detail) {
                            if ("批次号" == printSettingDetail.set_field_name) {
                                printSettingDetail.show_state = printBatchSet
                            }
                            if ("货主" == printSettingDetail.set_field_name) {
                                printSettingDetail.show_state = printOwnerSet
                            }
                            if ("等级" == printSettingDetail.set_field_name) {
                                printSettingDetail.show_state = printLevelSet
                            }
                            if ("溯源码" == printSettingDetail.set_field_name) {
                                printSettingDetail.show_state = printSourceSet
                            }
                        }
                    }
                }
            }
            val type = SpUtils.getString("sp_printer_type")
            // Only printer types "B" and "F" print here, and only with a detail and a print set;
            // "C", "D" and "E" show a toast.
            if ("B" == type || "F" == type) {
                if (salesOrder != null && printSet != null) {
                    PrintManyUtils.printManyRD(this, type, salesOrder, printSet!!, printTemplateId, printSettingEntities)
                }
            } else if ("C" == type || "D" == type || "E" == type) {
                ToastUtil.show("暂不支持的打印类型")
            }
        }
    }

    override fun printerObserverCallback(printer: PrinterInterface<*>?, state: Int) {
        // Only printer type "B" reacts. On state 1 it prints again on the UI thread; any other
        // state shows a connection failure.
        if ("B" != SpUtils.getString("sp_printer_type")) return
        runOnUiThread {
            if (state == 1) {
                print()
            } else {
                ToastUtil.show("连接失败")
            }
        }
    }

    override fun printerReadMsgCallback(printer: PrinterInterface<*>?, bytes: ByteArray?) {}

    override fun onRestart() {
        super.onRestart()
        // Re-registers on return to the screen, pairing with the removal in onStop.
        PrinterObserverManager.getInstance().add(this)
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }

    override fun onCreateContentResId(): Int = R.layout.activity_sales_detail_basic
}
