/*
 * Shows the detail of one customer receipt, fetched by the id passed in the launch intent, and
 * offers print, share, revoke and continue-payment actions. On create it first loads the column
 * settings, which build the header row of the order list and are handed to the list adapter, and
 * only then loads the receipt itself, so the adapter knows which columns to show when the rows
 * arrive. The loaded receipt is kept in detail and read later by printing, revoking, the continue
 * button and the other-receivable link. While the activity is started it listens for printer
 * connection events. When an online payment deadline still lies ahead, it runs a countdown that
 * closes the screen at zero.
 */
package com.solsarex.saas.module.log.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.util.engine.GlideEngine

import com.blankj.utilcode.util.SizeUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerReceiptsDetailAdapter
import com.solsarex.saas.adapter.UploadImageCommonAdapter
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.bean.CustomSetResult
import com.solsarex.saas.entity.CustomerReceiptsDetail
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.kotlin_ext.toTransform
import com.solsarex.saas.module.basic_version.account_log.AccountDebtDetailActivity
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.module.wallet.online_pay.PayScanActivity
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.OrderJumpUtils
import com.solsarex.saas.util.PeterTimeCountTimer
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.print.PrintManyUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class CustomerReceiptsDetailNewActivity : Base2Activity(), PrinterObserver {
    /**
     * Last receipt returned by the server; it stays null until getCustomerReceiptsDetail succeeds,
     * so the actions that read it before then pass null values or, for Bluetooth printing, do
     * nothing.
     */
    private var detail: CustomerReceiptsDetail? = null
    private var receiptId: String? = null
    /**
     * Read once when the activity object is built; the value "1" hides the print button and the
     * advance-receipt row in initView.
     */
    private val loginUserType = SpUtils.getString("sp_login_user_type", "0")
    /**
     * Column settings from the server, cleared and refilled on each getSet success and assigned to
     * the list adapter as the same list instance.
     */
    private val customSetList = arrayListOf<CustomSet>()
    /**
     * Backing list of the image grid; the adapter was built on this same list, so clearing and
     * refilling it and then calling notify updates the grid.
     */
    private val uploadImageList = arrayListOf<UploadImageEntity>()
    private var customerReceiptsDetailAdapter: CustomerReceiptsDetailAdapter? = null
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    /**
     * Created only when an online payment is still pending, and cancelled in onDestroy.
     */
    private var peterTimeCountTimer: PeterTimeCountTimer? = null

    companion object {
        /**
         * Puts the receipt id under the "ID" extra. From an Activity it uses
         * startActivityForResult with request code 16, so that caller receives the RESULT_OK set
         * after a revoke; from any other context it starts normally, and a null context starts
         * nothing because of the safe call.
         */
        fun start(context: Context?, detailId: String?) {
            val intent = Intent(context, CustomerReceiptsDetailNewActivity::class.java)
            intent.putExtra("ID", detailId)
            if (context is Activity) {
                context.startActivityForResult(intent, 16)
            } else {
                context?.startActivity(intent)
            }
        }
    }

    /**
     * Order matters: initView reads the receipt id from the intent and installs both adapters
     * before getSet(true) starts the request chain that fills them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_receipts_detail_new)
        initView()
        getSet(true)
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.toolbar_title).text = "收款详情"
        findViewById<TextView>(R.id.toolbar_save).apply {
            // Hidden for the same loginUserType value that hides the advance-receipt row below.
            visibility = if ("1" == loginUserType) View.GONE else View.VISIBLE
            setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_print_flag2, 0, 0)
            text = "打印"
        }
        // Printing goes through judgementConnection, which chooses cloud or Bluetooth printing
        // from the stored printer type.
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener {
            judgementConnection()
        }
        findViewById<LinearLayout>(R.id.ll_advance_receipt).visibility =
            if ("1" == loginUserType) View.GONE else View.VISIBLE
        // Every request below (detail, revoke, share, cloud print) uses this id; a missing extra
        // leaves it null.
        receiptId = intent.getStringExtra("ID")
        findViewById<TextView>(R.id.tv_other_info_label).setOnClickListener {
            // Informational dialog without a cancel option; its confirm handler only dismisses it.
            val dia = CommonConfirmDialog.newInstance(
                "其他应收单",
                "实收金额超出欠款金额，超出部分将自动转为其他应收单。",
                false,
                confirmText = "我知道了"
            )
            dia.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dia.dismiss()
                }
            })
            dia.show(supportFragmentManager, "common")
        }
        findViewById<TextView>(R.id.tv_other_detail).setOnClickListener {
            // Uses other_receivable_id of the loaded receipt, so a tap before loading finishes
            // passes null.
            AccountDebtDetailActivity.start(this, detail?.other_receivable_id)
        }
        findViewById<TextView>(R.id.tv_setting).setOnClickListener {
            CustomShowSettingActivity.start(activity, 2)
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(this)
        // Starts with no data; getCustomerReceiptsDetail later adds the orders to its data list.
        customerReceiptsDetailAdapter = CustomerReceiptsDetailAdapter(null)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = customerReceiptsDetailAdapter
        // Rows whose deal_type_id is empty don't navigate; the others open their source order
        // through OrderJumpUtils with deal_type_id and old_order_id.
        customerReceiptsDetailAdapter?.setOnItemClickListener { adapter, _, position ->
            val order = adapter.getItem(position) as CustomerReceiptsDetail.Order
            if (!TextUtils.isEmpty(order.deal_type_id)) {
                OrderJumpUtils.jump(this, order.deal_type_id, order.old_order_id)
            }
        }
        findViewById<RecyclerView>(R.id.rcy_image).layoutManager =
            GridLayoutManager(this, 3)
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        // Display-only grid, since the images come from the saved receipt.
        uploadImageAdapter?.isEdit = false
        findViewById<RecyclerView>(R.id.rcy_image).adapter = uploadImageAdapter
        // The preview list keeps only entries with a non-empty path, so the tapped position has to
        // be mapped onto that shorter list.
        uploadImageAdapter?.setOnItemClickListener { _, _, position ->
            val images = ArrayList<LocalMedia>()
            uploadImageList.forEach {
                if (!it.path.isNullOrEmpty()) {
                    val path = LocalMedia()
                    path.path = it.path
                    images.add(path)
                }
            }
            // Maps the tapped position to its place in the preview list, which may be shorter
            // after skipped entries.
            val previewIndex = uploadImageList.take(position).count { !it.path.isNullOrEmpty() }
            // Example: paths [a, "", c] and a tap at position 2 give previewIndex 1 (one non-empty
            // path before it) and images [a, c], so the preview opens at c. A tap on an entry
            // without a path, or on a position outside the list, opens nothing.
            if (!uploadImageList.getOrNull(position)?.path.isNullOrEmpty() && previewIndex < images.size) {
                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(previewIndex, false, images)
            }
        }

        findViewById<RoundRelativeLayout>(R.id.rl_revoke).setOnClickListener {
            showRevokeDialog()
        }
        findViewById<RoundRelativeLayout>(R.id.rl_share).setOnClickListener {
            shareReceiptOrder()
        }

        findViewById<RoundLinearLayout>(R.id.ll_continue).setOnClickListener {
            // Passes the receipt id, the received amount (null if not yet loaded) and the constant
            // 5 to PayScanActivity, then closes this screen; the countdown is then cancelled in
            // onDestroy.
            PayScanActivity.start(
                this,
                receiptId,
                detail?.amount_received,
                5
            )
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getSet(isGetDetail: Boolean) {
        FinanceService
            .getCustomSetDetail("app/financialLog/customReceiptDetail")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomSetResult>() {
                override fun onSucceed(result: CustomSetResult?) {
                    // Cleared even when cols_value is null, so a null result leaves no columns and
                    // an empty header.
                    customSetList.clear()
                    result?.cols_value?.let {
                        customSetList.addAll(it)
                    }
                    customerReceiptsDetailAdapter?.customSetList = customSetList

                    initListTitle()

                    if (isGetDetail) {
                        getCustomerReceiptsDetail()
                    } else {
                        customerReceiptsDetailAdapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun initListTitle() {
        val dataWidth = DensityUtil.dip2px(this, 102f)
        val orderTypeWidth = DensityUtil.dip2px(this, 86f)
        val amountWidth = DensityUtil.dip2px(this, 92f)
        val orderNameWidth = DensityUtil.dip2px(this, 120f)
        val amountLeft = DensityUtil.dip2px(this, 8f)
        val amountRight = DensityUtil.dip2px(this, 8f)
        // Removing the old cells first keeps repeated getSet calls from stacking duplicate
        // headers.
        findViewById<LinearLayout>(R.id.ll_list_title).removeAllViews()
        customSetList.forEach {
            //是否展示:1展示，0不展示
            if (it.`is_show`=="1") {
                if (it.field == "tdate") {
                    //日期
                    val tvTDate = TextView(this@CustomerReceiptsDetailNewActivity)
                    tvTDate.text = "业务日期"
                    //设置字体颜色
                    tvTDate.setTextColor(
                        ContextCompat.getColor(
                            this@CustomerReceiptsDetailNewActivity,
                            R.color.color_6b7280
                        )
                    )
                    //设置字体大小
                    tvTDate.setTextSize(12f)
                    //垂直居中 水平居中
                    tvTDate.gravity = Gravity.CENTER
                    val layoutParams =
                        LinearLayout.LayoutParams(dataWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    tvTDate.layoutParams = layoutParams
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(tvTDate)
                } else if (it.field == "deal_type_name") {
                    //单据类型
                    val tvOrderType = TextView(this@CustomerReceiptsDetailNewActivity)
                    tvOrderType.text = "单据类型"
                    tvOrderType.setTextColor(
                        ContextCompat.getColor(
                            this@CustomerReceiptsDetailNewActivity,
                            R.color.color_6b7280
                        )
                    )
                    tvOrderType.setTextSize(12f)
                    tvOrderType.gravity = Gravity.CENTER_VERTICAL
                    tvOrderType.setPadding(amountLeft, 0, 0, 0)
                    val layoutParams = LinearLayout.LayoutParams(
                        orderTypeWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    tvOrderType.layoutParams = layoutParams
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(tvOrderType)
                } else if (it.field == "product_name") {
                    //商品
                    val tvOrderName = TextView(this@CustomerReceiptsDetailNewActivity)
                    tvOrderName.text = "商品"
                    tvOrderName.setTextColor(
                        ContextCompat.getColor(
                            this@CustomerReceiptsDetailNewActivity,
                            R.color.color_6b7280
                        )
                    )
                    tvOrderName.setTextSize(12f)
                    tvOrderName.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    tvOrderName.setPadding(amountLeft, 0, amountRight, 0)
                    val layoutParams =
                        LinearLayout.LayoutParams(orderNameWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    tvOrderName.layoutParams = layoutParams
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(tvOrderName)
                } else if (it.field == "owed_amount") {
                    //欠款金额
                    val tvAmount = TextView(this@CustomerReceiptsDetailNewActivity)
                    tvAmount.text = "欠款金额"
                    tvAmount.setTextColor(
                        ContextCompat.getColor(
                            this@CustomerReceiptsDetailNewActivity,
                            R.color.color_6b7280
                        )
                    )
                    tvAmount.setTextSize(12f)
                    tvAmount.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    tvAmount.setPadding(amountLeft, 0, amountRight, 0)
                    val layoutParams =
                        LinearLayout.LayoutParams(amountWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                    tvAmount.layoutParams = layoutParams
                    findViewById<LinearLayout>(R.id.ll_list_title).addView(tvAmount)
                }
            }
        }

        // payed_amount gets no cell in the header row; when it is shown it instead reveals the
        // separate order-amount column label and its divider line, and when it is absent or hidden
        // both are removed with GONE.
        val isOrderAmount = customSetList.any { it.`is_show`=="1" && it.field == "payed_amount" }
        if (isOrderAmount) {
            findViewById<View>(R.id.view_line_order_amount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_order_amount_label).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.view_line_order_amount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_order_amount_label).visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getCustomerReceiptsDetail() {
        FinanceService.getCustomerReceiptsDetail(receiptId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomerReceiptsDetail>() {
                override fun onSucceed(t: CustomerReceiptsDetail?) {
                    detail = t
                    t?.apply {
                        // Online payment is still pending while the expire time (seconds) lies ahead
                        val isOnline =
                            NumberUtils.toLong(expire_time) * 1000 - System.currentTimeMillis() > 0
                        // The pending block and the continue button both follow isOnline, while
                        // the online icon follows is_online_order. Example: expire_time 100 means
                        // 100000 ms since the epoch, which lies in the past, so both are hidden.
                        findViewById<LinearLayout>(R.id.ll_online_pay).visibility =
                            if (isOnline) View.VISIBLE else View.GONE
                        findViewById<RoundLinearLayout>(R.id.ll_continue).visibility =
                            if (isOnline) View.VISIBLE else View.GONE
                        findViewById<ImageView>(R.id.iv_online_pay).visibility =
                            if ("1" == this.is_online_order) View.VISIBLE else View.GONE
                        // Shown for every loaded receipt, whatever its payment state.
                        findViewById<RoundRelativeLayout>(R.id.rl_share).visibility = View.VISIBLE

                        if (isOnline) {
                            SpanUtil.setTextSizeSpanContainTag(
                                activity,
                                findViewById<TextView>(R.id.tv_continue_amount),
                                "${NumberUtils.toStringDecimal(this.amount_received)
                                    .formatMoneyText(false, showBlankZero = false)}元",
                                "元",
                                14f
                            )

                            // Runs for the remaining milliseconds until expire_time, recomputed at
                            // this point, with a 1000 ms tick interval.
                            peterTimeCountTimer = PeterTimeCountTimer(
                                (NumberUtils.toLong(expire_time) * 1000) - System.currentTimeMillis(),
                                1000
                            )
                            // Splits the remaining milliseconds into hours, minutes and seconds
                            // and pads each part below 10 with a leading zero. Example: 3725000 ms
                            // gives hour 1, minute 125000 / 60000 = 2, second 5000 / 1000 = 5,
                            // shown as "01:02:05". Hours aren't capped, so 100 hours shows "100".
                            peterTimeCountTimer?.setOnTimerProgressListener {
                                val timeInMillis = it
                                val hiddenHour = 60 * 60 * 1000L
                                val hiddenMinute = 60 * 1000L
                                val hour = timeInMillis / hiddenHour
                                val minute = timeInMillis % hiddenHour / hiddenMinute
                                val second =
                                    timeInMillis % hiddenHour % hiddenMinute / 1000
                                val formatHour: Any =
                                    if (hour >= 10) hour else "0$hour"
                                val formatMinute: Any =
                                    if (minute >= 10) minute else "0$minute"
                                val formatSecond: Any =
                                    if (second >= 10) second else "0$second"
                                val timeString =
                                    formatHour.toString() + ":" + formatMinute + ":" + formatSecond
                                findViewById<TextView>(R.id.tv_timer).text = timeString
                            }
                            // At zero the timer shows all zeros and closes the screen without
                            // setting a result.
                            peterTimeCountTimer?.setOnTimerFinishListener {
                                findViewById<TextView>(R.id.tv_timer).text = "00:00:00"
                                finish()
                            }
                            peterTimeCountTimer?.start()
                        }
                        findViewById<TextView>(R.id.tv_custom_name).text = this.custom_name
                        findViewById<TextView>(R.id.tv_tdate).text = this.tdate
                        findViewById<TextView>(R.id.tv_amount_receivable).text =
                            NumberUtils.toStringDecimal(this.amount_receivable) + "元"
                        findViewById<TextView>(R.id.tv_advance_receipt).text =
                            NumberUtils.toStringDecimal(this.prepare_receipt_amount) + "元"
                        findViewById<TextView>(R.id.tv_amount_discount).text =
                            NumberUtils.toStringDecimal(this.discount_amount) + "元"
                        // The unit character is passed as the tag that SpanUtil sizes to 14 within
                        // the amount text.
                        SpanUtil.setTextSizeSpanContainTag(
                            this@CustomerReceiptsDetailNewActivity,
                            findViewById<TextView>(R.id.tv_amount_received),
                            "${NumberUtils.toStringDecimal(this.amount_received)
                                .formatMoneyText(false, 1f, false)}元",
                            "元",
                            14f
                        )
                        // Joins the payment accounts as name(amount元), separated by "/". Example:
                        // two entries A and B give "A(x元)/B(y元)"; the last one gets no slash
                        // because its index equals size minus 1. A null or empty list leaves the
                        // builder empty, and the TextView then keeps its previous text.
                        val stringBuilder = StringBuilder()
                        this.receipt_detail?.forEachIndexed { index, it ->
                            stringBuilder.append(it.account_name)
                            stringBuilder.append("(")
                                .append(NumberUtils.toStringDecimal(it.amount))
                                .append("元")
                                .append(")")
                            if (index != this.receipt_detail?.size?.minus(1)) {
                                stringBuilder.append("/")
                            }
                        }
                        if (stringBuilder.isNotEmpty()) {
                            findViewById<TextView>(R.id.tv_account_name).text = stringBuilder
                        }

                        // Shop settings are read from local storage, not from this receipt; the
                        // sales fee row is shown only when is_show_sell_fee is "1".
                        val shopSet = SpUtils.get(
                            "sp_shop_settings",
                            ShopSetEntity::class.java
                        )
                        //店铺配置：1：展示，0：不展示
                        if ("1" == shopSet.`is_show_sell_fee`) {
                            findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_sale_fee_amount).text =
                                NumberUtils.toStringDecimal(this.total_service_amount) + "元"
                        } else {
                            findViewById<LinearLayout>(R.id.ll_sales_fee).visibility = View.GONE
                        }

                        //关联其他应收单:1是0否
                        if (this.is_other_receipt == "1") {
                            // The amount and order number of the linked other receivable are
                            // filled only when is_other_receipt is "1"; otherwise the whole block
                            // is hidden.
                            findViewById<RoundLinearLayout>(R.id.ll_other_info).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tv_other_amount).text =
                                "${NumberUtils.toStringDecimal(this.other_receivable_amount)
                                    .formatMoneyText(false, 1f, false)}元"
                            findViewById<TextView>(R.id.tv_other_order_no).text =
                                this.other_receivable_order_no
                        } else {
                            findViewById<RoundLinearLayout>(R.id.ll_other_info).visibility =
                                View.GONE
                        }

                        //明细、结算金额
                        customerReceiptsDetailAdapter?.data?.clear()
                        // Both the adapter rows and the separate amount column are cleared before
                        // refilling, so a reload doesn't append duplicates. The amount column is
                        // built in step with the rows: one 92 by 48 dp TextView per order, in the
                        // same order as the adapter data, and each one opens the same order as its
                        // row.
                        findViewById<LinearLayout>(R.id.ll_order_detail_amount).removeAllViews()
                        this.order_list?.forEach { order ->
                            customerReceiptsDetailAdapter?.data?.add(order)

                            //结算金额
                            val llp = LinearLayout.LayoutParams(
                                SizeUtils.dp2px(92f),
                                SizeUtils.dp2px(48f)
                            )
                            val amount = TextView(this@CustomerReceiptsDetailNewActivity)
                            amount.text = NumberUtils.toStringDecimal(order.amount)
                            amount.setTextColor(
                                ContextCompat.getColor(
                                    this@CustomerReceiptsDetailNewActivity,
                                    R.color.color_line_title
                                )
                            )
                            amount.setTextSize(14f)
                            val tp = amount.paint
                            tp.isFakeBoldText = true
                            amount.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                            amount.setPadding(SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f), 0)
                            amount.layoutParams = llp
                            findViewById<LinearLayout>(R.id.ll_order_detail_amount).addView(amount)
                            amount.setOnClickListener {
                                if (!TextUtils.isEmpty(order.deal_type_id)) {
                                    OrderJumpUtils.jump(
                                        this@CustomerReceiptsDetailNewActivity,
                                        order.deal_type_id,
                                        order.old_order_id
                                    )
                                }
                            }
                        }
                        // One notify after all orders are added, rather than one per order.
                        customerReceiptsDetailAdapter?.notifyDataSetChanged()

                        findViewById<TextView>(R.id.tv_note).text = this.note.toTransform()

                        // With no images the grid is hidden and uploadImageList keeps its previous
                        // contents.
                        if (this.images.isNullOrEmpty()) {
                            findViewById<RecyclerView>(R.id.rcy_image).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.rcy_image).visibility = View.VISIBLE
                            uploadImageList.clear()
                            this.images?.forEach {
                                // path is set to the server url and localPath is cleared, so the
                                // grid and the preview handler, which reads path, both use the
                                // remote image.
                                it.path = it.url
                                it.localPath = ""
                                uploadImageList.add(it)
                            }
                            uploadImageAdapter?.notifyDataSetChanged()
                        }
                        findViewById<TextView>(R.id.tv_shop_name).text = this.shop_name
                        findViewById<TextView>(R.id.tv_receipt_user_name).text = this.receipt_user_name
                        findViewById<TextView>(R.id.tv_receipt_type).text = this.receipt_type_name
                        findViewById<TextView>(R.id.tv_order_no).text = this.order_no
                        findViewById<TextView>(R.id.tv_create_time).text = this.create_time
                    }
                }

                override fun showProgressDialog(): Context {
                    return this@CustomerReceiptsDetailNewActivity
                }
            })
    }

    /**
     * Builds the confirmation dialog for revoking. The message depends on is_online_order and
     * pay_status first, then on is_other_receipt, while the title and both button labels depend
     * only on is_other_receipt. Example: a paid online order with a linked receivable shows the
     * refund message together with the other-receivable title and buttons. Confirming calls
     * requestInvalid and then dismisses; the listener handles only confirm.
     */
    private fun showRevokeDialog() {
        val message = if (detail?.is_online_order == "1") {
            if (detail?.pay_status == "1") {
                "在线支付的订单撤销后支付款将原路退回，是否撤销该订单？"
            } else {
                if (detail?.is_other_receipt == "1") {
                    "该单已关联其他应收单，是否同步撤销？"
                } else {
                    "是否作废该收款单？"
                }
            }
        } else {
            //关联其他应收单:1是0否
            if (detail?.is_other_receipt == "1") {
                "该单已关联其他应收单，是否同步撤销？"
            } else {
                "是否作废该收款单？"
            }
        }
        //关联其他应收单:1是0否
        val title = if (detail?.is_other_receipt == "1") {
            "是否撤销其他应收单"
        } else {
            ""
        }
        //关联其他应收单:1是0否
        val okText = if (detail?.is_other_receipt == "1") {
            "确定撤销"
        } else {
            "确定"
        }
        //关联其他应收单:1是0否
        val cancelText = if (detail?.is_other_receipt == "1") {
            "不撤销"
        } else {
            "取消"
        }
        val dia = CommonConfirmDialog.newInstance(title, message, confirmText = okText, cancelText = cancelText)
        dia.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                requestInvalid()
                dia.dismiss()
            }
        })
        dia.show(supportFragmentManager, "common")
    }

    /**
     * Same confirm flow as showRevokeDialog, but with fixed texts for a receipt linked to an
     * advance receipt.
     */
    private fun showRevokePrepareOrderDialog() {
        val dia = CommonConfirmDialog.newInstance(
            "是否撤销预收款单？",
            "该单已关联预收款单，是否同步撤销？",
            confirmText = "确定撤销",
            cancelText = "不撤销"
        )
        dia.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                requestInvalid()
                dia.dismiss()
            }
        })
        dia.show(supportFragmentManager, "common")
    }

    /**
     * Revokes the receipt by receiptId; on success it sets RESULT_OK and closes, so a caller that
     * used start() from an Activity gets that result for request code 16.
     */
    private fun requestInvalid() {
        CustomerService.revokeReceipts(receiptId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun showProgressDialog(): Context {
                    return activity
                }
            })
    }

    /**
     * The server supplies the share title and a base64 image, which are passed with receiptId to
     * ShareUtil.
     */
    private fun shareReceiptOrder() {
        FinanceService.shareReceiptOrder(receiptId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ShareOwedOrder>() {
                override fun onSucceed(shareOwedOrder: ShareOwedOrder?) {
                    //分享
                    ShareUtil.shareReceiptOrderProgram(shareOwedOrder?.title, shareOwedOrder?.image_base64, receiptId)
                }

                override fun showProgressDialog(): Context {
                    return this@CustomerReceiptsDetailNewActivity
                }
            })
    }

    /**
     * Handles connection events only when the stored printer type is "B"; an empty or other type
     * is ignored. The toasts and the follow-up print are posted with runOnUiThread. State 1 counts
     * as connected and prints at once through judgementConnection; any other state shows the
     * failure toast.
     */
    override fun printerObserverCallback(printerInterfaces: PrinterInterface<*>?, state: Int) {
        if (TextUtils.isEmpty(SpUtils.getString("sp_printer_type"))) {
            return
        }
        if (SpUtils.getString("sp_printer_type") != "B") {
            return
        }
        runOnUiThread {
            if (state != 1) {
                ToastUtils.show("连接失败")
            } else {
                ToastUtils.show("连接成功！")
                judgementConnection()
            }
        }
    }

    /**
     * Request code 154 with RESULT_OK re-fetches only the column settings through getSet(false),
     * keeping the loaded rows. Request code 76 with RESULT_OK prints if the extra reports a
     * connecting printer; null data gives null, which counts as not connected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 154) {
            getSet(false)
        } else if (requestCode == 76 && resultCode == Activity.RESULT_OK) {
            val isConnected = data?.getBooleanExtra("intent_printer_connecting", false)
            if (isConnected == true) {
                judgementConnection()
            }
        }
    }

    /**
     * Incoming printer bytes are ignored.
     */
    override fun printerReadMsgCallback(
        printerInterface: PrinterInterface<*>?,
        msgBytes: ByteArray?
    ) {
    }

    /**
     * Registration lasts from onStart to onStop, so connection callbacks arrive only while the
     * screen is started.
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
     * Stops the countdown, if one was started.
     */
    override fun onDestroy() {
        super.onDestroy()

        peterTimeCountTimer?.cancel()
    }

    /**
     * Printer type "E" means cloud printing: with a saved cloud printer id it prints through the
     * server, otherwise it opens the printer settings. Any other type first requires Bluetooth
     * through checkBluetoothEnable; then only "B" prints, using detail, and does nothing if the
     * receipt isn't loaded. Any remaining type, including an empty one, shows the unsupported-type
     * toast.
     */
    private fun judgementConnection() {
        val printerType = SpUtils.getString("sp_printer_type")
        if ("E" == printerType) {
            if (TextUtils.isEmpty(SpUtils.getString("sp_cloud_printer_id"))) {
                PrintfSettingActivity.startActivity(this@CustomerReceiptsDetailNewActivity)
            } else {
                receiptXpPrint()
            }
        } else {
            if (!PrintManyUtils.checkBluetoothEnable(this)) {
                return
            }
            if ("B" == printerType) {
                detail?.let {
                    PrintManyUtils.printReceiptsDetail(this, it)
                }
            } else {
                ToastUtil.show("不支持的打印机类型")
            }
        }
    }

    /**
     * Set before the cloud print request and reset in onFinish, so extra taps while a request is
     * in flight send nothing.
     */
    private var cloudPrintFlag: Boolean = false
    private fun receiptXpPrint() {
        if (cloudPrintFlag) {
            return
        }
        cloudPrintFlag = true
        PrintService.receiptXpPrint(receiptId).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy()).subscribe(object :
                HttpObserver<Any>() {
                // Nothing more happens on success; the flag is reset in onFinish.
                override fun onSucceed(got: Any?) {
                }

                override fun onFinish() {
                    cloudPrintFlag = false
                }
            })
    }
}
