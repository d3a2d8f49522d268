package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ProgressActivity
import com.solsarex.saas.entity.CustomerCreditEntity
import com.solsarex.saas.entity.DesignatesSuccessEvent
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.SellPayQueryEntity
import com.solsarex.saas.entity.SellPayQueryParams
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.QRCodeUtil
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import de.greenrobot.event.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SalesOrderActivity : ProgressActivity(), View.OnClickListener {
    var customerId: String? = null
    var customerName: String? = null
    private val productList = ArrayList<GoodsItem>()

    /**
     * Snapshot total price that onBackPressed compares against to detect edits.
     */
    private var orderOriginalTotalTempAmount: Double = 0.0

    private val goodsTempList = ArrayList<GoodsItem>()

    //总件数
    private var totalPackage: Double = 0.0
    private var payDialog: DialogPlus? = null
    private var queryParams: SellPayQueryParams? = null
    private var realTime = 0
    private var action: String? = null
    /**
     * Identifies this order's entry in the stored parallel order list.
     */
    private var createTime: Long = 0
    private var timer: Disposable? = null

    private fun showPayDialog(codeUrl: String, payId: String, sellId: String, totalAmount: String, accountTypeId: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.layout_pay_wx_dialog, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvPayAmount = dialogView.findViewById<TextView>(R.id.tv_pay_amount)
        val imgWx = dialogView.findViewById<ImageView>(R.id.img_wx)
        val tvPayWay = dialogView.findViewById<TextView>(R.id.tv_pay_way)
        val title = String.format("向商家%s支付", UserInfoCRUD.getmCompanyName())
        SpanUtil.setOneTextColorAndSize(this, tvTitle, title, "家", "支", R.style.tvStyleFive, R.style.tvStyleSix)
        SpanUtil.setTextSizeSpan(this, tvPayAmount, "¥" + NumberUtils.toStringDecimal(totalAmount), "¥", 20f)
        // 500x500 QR code with error correction level H and a margin of "1", opaque black on
        // opaque white in ARGB.
        val bitmap = QRCodeUtil.createQRCodeBitmap(
            codeUrl,
            500,
            500,
            "UTF-8",
            ErrorCorrectionLevel.H,
            "1",
            -0x1000000,
            -0x1
        )
        // If no bitmap is produced, the dialog still shows, without a code.
        if (bitmap != null) {
            imgWx.setImageBitmap(bitmap)
        }
        // Account type "7" gets the WeChat wording; every other id gets the Alipay wording.
        tvPayWay.text = "请使用" + (if ("7" == accountTypeId) "微信" else "支付宝") + "扫一扫支付"
        // Not cancelable, so back or an outside tap cannot close it; the only way out is the
        // cancel button, which goes through the revoke confirmation.
        payDialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(dialogView))
            .setGravity(Gravity.CENTER)
            .setBackgroundColorResId(resources.getColor(R.color.color_transparent))
            .setCancelable(false)
            .setOnClickListener { dialog, view ->
                if (view.id == R.id.tv_cancel) {
                    // Does not close the dialog itself; it closes only once the revoke result
                    // comes back.
                    showCancelOrderDialog(sellId)

                }
            }
            .create()
        payDialog?.show()
        queryParams = SellPayQueryParams()
        queryParams?.pay_id = payId
        queryParams?.sell_id = sellId
        // Polls once a second starting immediately, for at most 200 ticks; each tick sends a query
        // and the reply arrives in returnPayOrderResult.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(200L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                sellPayQuery()
            }
    }

    private fun sellPayQuery() {
        // Sends how many unpaid replies have been seen so far with each query.
        queryParams?.times = realTime
        presenter.sellPayQuery(queryParams)
    }

    fun returnPayOrderResult(entity: SellPayQueryEntity?, sellId: String?) {
        if (entity != null) {
            // A pay_status of "1" stops polling at once and hands off to the detail screen.
            if ("1" == entity.pay_status) {

                timer?.dispose()
                payDialog?.dismiss()
                SalesDetailActivity.startActionForSuccess(this, sellId)
                finish()
            } else {
                // Counts only unpaid replies. After 101 of them polling stops and the detail
                // screen opens, the same as on payment, so the 200-tick limit is normally not the
                // one that ends polling.
                realTime++
                if (realTime > 100) {
                    timer?.dispose()
                    payDialog?.dismiss()
                    SalesDetailActivity.startActionForSuccess(this, sellId)
                    finish()
                }
            }
        }
    }


    private fun showCancelOrderDialog(sellId: String) {
        MaterialDialog.Builder(this)
            .title("温馨提示")
            .content("确定取消订单？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { dialog: MaterialDialog, which: DialogAction ->
                presenter.requestRevoke(sellId)
            }
            .show()
    }


    fun returnRevokeOrderResult(sellId: String?) {
        // Ends the pay flow after a revoke; the detail screen is opened with false here, unlike
        // the success path.
        payDialog?.dismiss()
        SalesDetailActivity.startActivity(this, sellId, false)
        finish()
    }

    /**
     * An empty order exits without asking. For customer "0" it asks only if the count, total
     * price, package total or product order differs from the snapshot; any other customer always
     * asks.
     */
    override fun onBackPressed() {
        if (productList.isEmpty()) {
            setReturnResultOk()
            super.onBackPressed()
            return
        }
        if (customerId == "0") {
            if (goodsTempList.size != productList.size) {
                showSaveDialog()
                return
            }
            if (orderOriginalTotalTempAmount != GoodUtil.getGoodsTotalPrice(productList)) {
                showSaveDialog()
                return
            }
            if (totalPackage != NumberUtils.toDouble(GoodUtil.getTotalCount(productList))) {
                showSaveDialog()
                return
            }
            var i = 0
            if (goodsTempList.size == productList.size) {
                while (i < goodsTempList.size) {
                    // Compares by position, so the same products in a new order count as a change.
                    if (goodsTempList[i].product_id != productList[i].product_id) {
                        showSaveDialog()
                        return
                    }
                    i++
                }
            } else {
                super.onBackPressed()
            }
            super.onBackPressed()
        } else {
            showSaveDialog()
        }
    }

    private fun showSaveDialog() {
        MaterialDialog.Builder(this)
            .content("尚未保存，是否保存订单？")
            .positiveText("保存")
            .negativeText("不保存")
            .onPositive { dialog, which ->
                if (!checkCustomer("5")) {
                    return@onPositive
                }
                saveParallelOrder()
                setReturnResultOk()
                // Calls the base class directly so this override's checks and prompt do not run
                // again.
                super@SalesOrderActivity.onBackPressed()
            }
            .onNegative { dialog, which ->
                setReturnResultOk()
                super@SalesOrderActivity.onBackPressed()
            }
            .show()
    }

    private fun setReturnResultOk() {
        val intent = Intent()
        // Set on both the save and discard paths.
        intent.putExtra("isSave", true)
        setResult(Activity.RESULT_OK, intent)
    }

    //保存到并行单
    private fun saveParallelOrder() {
        ToastUtil.show("保存成功")
        // With no customer chosen the order is stored under "0" and "顾客".
        val customer_id = customerId ?: "0"
        val customer_name = customerName ?: "顾客"
        val currentTimeMillis = System.currentTimeMillis()

        val goods_name = GoodUtil.getGoodNames(productList)
        val total_amount = NumberUtils.toString(getOrderTotalAmount())
        val product_count = productList.size
        val total_number = GoodUtil.getTotalCount(productList)
        val total_weight = GoodUtil.getTotalNetWeight2(productList)
        // The whole order is kept as JSON alongside the summary fields.
        val orderData = Gson().toJson(buildDesignateSalesOrder())
        saveDesignateData(
            ParallelOrder(
                customer_id, customer_name, currentTimeMillis, goods_name, total_amount, product_count,
                total_number, total_weight, orderData
            )
        )
    }

    /**
     * Drops the first stored entry whose createTime matches this screen's createTime, then appends
     * the new one, so an edited order moves to the end. A null argument only removes.
     */
    private fun saveDesignateData(parallelOrder: ParallelOrder?) {
        val list = ArrayList<ParallelOrder>()
        list.clear()
        list.addAll(SpEntityUtil.getParallelOrderList())
        for (i in list.indices) {
            if (list[i].createTime == createTime) {
                list.removeAt(i)
                break
            }
        }
        if (parallelOrder != null) {
            list.add(parallelOrder)
        }
        SpEntityUtil.setParallelOrderList(list)
        //通知刷新并行单
        EventBus.getDefault().post(DesignatesSuccessEvent(true))

    }

    private fun getMenuSelectedResult() {
        // Saves without the customer check that the save dialog runs first.
        saveParallelOrder()
        setReturnResultOk()
        finish()
    }

    fun getCustomCreditData() {
        // The credit panel is fetched only for a real customer id; "0", null or empty hide it.
        if (customerId != "0" && !customerId.isNullOrEmpty()) {
            CustomerService.getCustomCreditData(customerId!!)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CustomerCreditEntity?>() {
                    override fun onSucceed(entity: CustomerCreditEntity?) {
                        val tvCredit = findViewById<TextView>(R.id.tv_credit)
                        val tvBalance = findViewById<TextView>(R.id.tv_balance)
                        val tvPaymentDays = findViewById<TextView>(R.id.tv_payment_days)
                        val clCredit = findViewById<LinearLayout>(R.id.cl_credit)
                        // The panel is shown if at least one of the three fields has a value.
                        var bool = false
                        if (!TextUtils.isEmpty(entity?.risk_amount)) {
                            tvCredit.text = "信用额度：¥${entity?.risk_amount}"
                            tvCredit.visibility = View.VISIBLE
                            bool = true
                        } else {
                            tvCredit.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(entity?.owed_amount)) {
                            tvBalance.text = "欠款余额：¥${entity?.owed_amount}"
                            tvBalance.visibility = View.VISIBLE
                            bool = true
                        } else {
                            tvBalance.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(entity?.payment_days)) {
                            tvPaymentDays.text = "账期：¥${entity?.payment_days}"
                            tvPaymentDays.visibility = View.VISIBLE
                            bool = true
                        } else {
                            tvPaymentDays.visibility = View.GONE
                        }



                        if (bool) {
                            clCredit.visibility = View.VISIBLE
                        } else {
                            clCredit.visibility = View.GONE
                        }
                    }
                })
        } else {
            findViewById<LinearLayout>(R.id.cl_credit).visibility = View.GONE
        }
    }
}
