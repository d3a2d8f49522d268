/*
 * Collects an online payment for an order, either by reading a customer's payment code (from the
 * camera or from a UartResult event) or by requesting a payable code that another screen shows. On
 * creation it reads the order from the intent, asks the presenter for the enabled pay types and
 * asks for camera permission; the presenter then answers through returnOnlinePayTypeListResult,
 * returnSellOnlinePayResult and returnCheckOnlinePayResult. The checked radio button chooses the
 * pay_type code sent and the service fee added to the shown amount. A read payment code starts a
 * poll every 3 seconds until status "1" finishes with a result or "2" reopens the camera;
 * typeList, saleFeeAmount and timer are shared across these steps.
 */
package com.solsarex.saas.module.wallet.online_pay

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.LogUtils
import com.dralelin.cancertool.Util.SpUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.entity.OnlinePayTypeEntity
import com.solsarex.saas.entity.ScanPayCheckEntity
import com.solsarex.saas.entity.ScanPayCheckParams
import com.solsarex.saas.entity.ScanPayParams
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.event.UartResult
import com.solsarex.saas.module.FullScreenActivity
import com.solsarex.saas.module.log.custom.CustomerReceiptsDetailNewActivity
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import de.greenrobot.event.EventBus

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_pay_scan.*

class PayScanActivity : FullScreenActivity(), QRCodeView.Delegate {

    // Order id; buildSellOnlinePayParams sends it as deal_id, receipt_id or sell_id depending on
    // orderType, and it is passed on to the code and status screens.
    private var sellId: String? = null
    // Base amount as received in the intent; sent unchanged as total_amount, while the shown
    // amount may add saleFeeAmount to it.
    private var totalAmount: String? = null
    // Fee for the checked pay type, set only by countSaleFee; stays 0.0 when isOpenSaleFee is
    // false and is sent as total_service_amount.
    private var saleFeeAmount = 0.0
    // Replaced by each pay-type list result; button handlers look up the fee of a pay_type code
    // here, and a code not in the list gives a null fee.
    private var typeList:MutableList<OnlinePayTypeEntity> = mutableListOf()
    // Status-poll subscription; disposed before a new poll or code screen starts, on status "1" or
    // "2", and in onDestroy.
    private var timer: Disposable? = null
    // Chooses the id field and presenter call; 5 also opens the receipt detail screen when
    // leaving.
    private var orderType: Int = 0

    // Created on first use, after the activity exists.
    private val presenter: ScanPayPresenter by lazy { ScanPayPresenter(this) }
    // Read once when the activity is built; true only when stored shop settings exist and
    // is_show_sell_fee is "1", so a missing entity gives false.
    private val isOpenSaleFee: Boolean = run {
        val entity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        entity?.is_show_sell_fee == "1"
    }

    companion object {

        /**
         * Packs the arguments as extras and starts for result with request code 88; every argument
         * but context has a default, and orderType 0 later leads to sellOnlineReceipt.
         */
        fun start(
            context: Activity,
            sellId:String?=null,
            totalAmount: String? = null,
            orderType: Int = 0,
            mSelectSellIds: ArrayList<String>? = null,
            showBackTip: Boolean = false
        ) {
            val intent = Intent(context, PayScanActivity::class.java)
            intent.putExtra("sellId", sellId)
            intent.putExtra("totalAmount", totalAmount)
            intent.putExtra("orderType", orderType)
            intent.putExtra("showBackTip", showBackTip)
            intent.putStringArrayListExtra("sell_ids", mSelectSellIds)
            context.startActivityForResult(intent, 88)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_scan)
        // Paired with the unregister in onDestroy; needed before any UartResult can reach
        // onEventMainThread.
        EventBus.getDefault().register(this)
        initView()
    }

    private fun initView() {
        sellId = intent.getStringExtra("sellId")
        totalAmount = intent.getStringExtra("totalAmount")
        orderType = intent.getIntExtra("orderType", 0)

        iv_back.setOnClickListener { onBackPressed() }

        // Every change of checked button restarts the camera, recomputes the fee for that button's
        // pay_type code, then refreshes the labels.
        rg_type.setOnCheckedChangeListener { group, checkedId ->
            //切换支付方式时重新启动相机和扫描框
            z_bar.startCamera()
            z_bar.startSpotAndShowRect()

            when (checkedId) {
                R.id.rb_la_ka_la_pay -> {
                    rl_payable_code.visibility = View.VISIBLE
                    val fee = typeList.firstOrNull { it.pay_type == "17" }?.fee
                    countSaleFee(fee)
                }
                R.id.rb_wx_pay -> {
                    rl_payable_code.visibility = View.VISIBLE
                    val fee = typeList.firstOrNull { it.pay_type == "2" }?.fee
                    countSaleFee(fee)
                }
                R.id.rb_ali_pay -> {
                    rl_payable_code.visibility = View.VISIBLE
                    val fee = typeList.firstOrNull { it.pay_type == "1" }?.fee
                    countSaleFee(fee)
                }
                R.id.rb_zft -> {
                    rl_payable_code.visibility = View.VISIBLE
                    val fee = typeList.firstOrNull { it.pay_type == "12" }?.fee
                    countSaleFee(fee)
                }
                // Enterprise pay has no payable-code entry; instead it asks for a payable code as
                // soon as it is checked.
                R.id.rb_enterprise_pay -> {
                    rl_payable_code.visibility = View.GONE
                    val fee = typeList.firstOrNull { it.pay_type == "14" }?.fee
                    countSaleFee(fee)

                    buildSellOnlinePayParams("2", null)
                }
                R.id.rb_ping_an -> {
                    rl_payable_code.visibility = View.VISIBLE
                    val fee = typeList.firstOrNull { it.pay_type == "15" }?.fee
                    countSaleFee(fee)
                }
                R.id.rb_jian_hang -> {
                    rl_payable_code.visibility = View.VISIBLE
                    val fee = typeList.firstOrNull { it.pay_type == "18" }?.fee
                    countSaleFee(fee)
                }
            }
            setTvShow()
        }

        // Sends payMethod "2" with no auth code; the answer comes back in
        // returnSellOnlinePayResult.
        rl_payable_code.setOnClickListener {
            buildSellOnlinePayParams("2", null)
        }

        // Asynchronous; buttons stay as laid out until returnOnlinePayTypeListResult runs.
        presenter.getOnlinePayTypeList()

        showPermissionDialog()
    }

    /**
     * 权限弹框
     */
    private fun showPermissionDialog() {
        // A stored agreement skips the explanation dialog and goes straight to the system request.
        if (SpUtils.getBoolean("sp_is_camera_permission_agree")) {
            checkPermissions()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_camera_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 continues; any other type leaves the camera with no
                    // delegate.
                    if (type == 2) {
                        checkPermissions()
                    }
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * 获取相机权限
     */
    @SuppressLint("CheckResult")
    private fun checkPermissions() {
        // On grant the agreement is stored and the delegate set, and only then does the activity
        // receive scan callbacks; on denial it only shows a toast.
        RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        SpUtils.put("sp_is_camera_permission_agree", true)
                        z_bar.setDelegate(this)
                    } else {
                        ToastUtil.show("获取相机权限被禁止，该功能不能使用")
                    }
                }
    }

    /**
     * 扫描回调
     */
    override fun onScanQRCodeSuccess(result: String?) {
        // Stops the camera before sending so no second code is read during the request; reloadUi
        // starts it again after a failed status.
        z_bar.stopCamera()
        z_bar.stopSpotAndHiddenRect()
        // No checked button means no pay type is open; the method returns with the camera left
        // stopped.
        if (!rb_la_ka_la_pay.isChecked && !rb_ali_pay.isChecked && !rb_wx_pay.isChecked && !rb_zft.isChecked && !rb_enterprise_pay.isChecked
            && !rb_ping_an.isChecked && !rb_jian_hang.isChecked){
            ToastUtil.show("请先开通账户")
            return
        }

        buildSellOnlinePayParams("1", result)
        // Blocks the payment code button once a scanned payment is sent. It is enabled again on
        // a camera open error or when the scanned payment fails.
        rl_payable_code.isEnabled = false
    }

    override fun onScanQRCodeOpenCameraError() {
        rl_payable_code.isEnabled = true
    }

    /**
     * 设置字样显示
     */
    private fun setTvShow(){
        // Only the checked button shows its label and a drawable padding of 6; every other button
        // shows just its drawable.
        rb_la_ka_la_pay.text = if(rb_la_ka_la_pay.isChecked) "拉卡拉" else null
        rb_la_ka_la_pay.compoundDrawablePadding = if (rb_la_ka_la_pay.isChecked) 6 else 0
        rb_wx_pay.text = if(rb_wx_pay.isChecked) "微信" else null
        rb_wx_pay.compoundDrawablePadding = if (rb_wx_pay.isChecked) 6 else 0
        rb_ali_pay.text = if(rb_ali_pay.isChecked) "支付宝" else null
        rb_ali_pay.compoundDrawablePadding = if (rb_ali_pay.isChecked) 6 else 0
        rb_zft.text = if(rb_zft.isChecked) "芝富通" else null
        rb_zft.compoundDrawablePadding = if (rb_zft.isChecked) 6 else 0
        rb_enterprise_pay.text = if(rb_enterprise_pay.isChecked) "微企付" else null
        rb_enterprise_pay.compoundDrawablePadding = if (rb_enterprise_pay.isChecked) 6 else 0
        rb_ping_an.text = if(rb_ping_an.isChecked) "平安支付" else null
        rb_ping_an.compoundDrawablePadding = if (rb_ping_an.isChecked) 6 else 0
        rb_jian_hang.text = if(rb_jian_hang.isChecked) "建行" else null
        rb_jian_hang.compoundDrawablePadding = if (rb_jian_hang.isChecked) 6 else 0
    }

    private fun controlBack() {
        // With showBackTip the dialog decides; otherwise orderType 5 opens the receipt detail
        // screen before finishing, and no result is set either way.
        if (intent.getBooleanExtra("showBackTip", false)) {
            showTipDialog()
        } else {
            if (orderType == 5) {
                CustomerReceiptsDetailNewActivity.start(this, sellId)
            }
            finish()
        }
    }

    /**
     * 提示弹框
     */
    private fun showTipDialog() {
        // Positive keeps the screen open; negative finishes without setting a result.
        MaterialDialog.Builder(this)
            .title("温馨提示")
            .content("单据已转为预售单，对应库存已锁定，您可稍后继续收款或撤销订单。\n是否确定退出？")
            .positiveText("继续支付")
            .negativeText("确定退出")
            .onPositive { dialog, _ -> dialog.dismiss() }
            .onNegative { _, _ -> finish() }
            .show()
    }

    /**
     * 请求参数
     */
    private fun buildSellOnlinePayParams(payMethod: String, codeResult: String?) {
        // Built fresh from the current radio state on each call; pay_type is "" if no button is
        // checked.
        val params = ScanPayParams()
        when (orderType) {
            3 -> params.deal_id = sellId
            5 -> params.receipt_id = sellId
            else -> params.sell_id = sellId
        }
        params.pay_type = when {
            rb_la_ka_la_pay.isChecked -> "17"
            rb_ali_pay.isChecked -> "1"
            rb_wx_pay.isChecked -> "2"
            rb_zft.isChecked -> "12"
            rb_enterprise_pay.isChecked -> "14"
            rb_ping_an.isChecked -> "15"
            rb_jian_hang.isChecked -> "18"
            else -> ""
        }
        params.total_amount = totalAmount
        params.pay_method = payMethod
        params.auth_code = codeResult
        // Formats saleFeeAmount, which is 0.0 whenever the fee display is off.
        params.total_service_amount = NumberUtils.toStringDecimal(saleFeeAmount)

        // Types 1, 2 and 4 share sellOnlinePay; an orderType outside 0 to 5 sends nothing.
        when (orderType) {
            0 -> presenter.sellOnlineReceipt(params)
            1 -> presenter.sellOnlinePay(params)
            2 -> presenter.sellOnlinePay(params)
            3 -> presenter.sellMergeOnlinePay(params)
            4 -> presenter.sellOnlinePay(params)
            5 -> presenter.receiptOnlinePay(params)
        }
    }

    fun returnOnlinePayTypeListResult(typeList: MutableList<OnlinePayTypeEntity>) {
        this.typeList = typeList

        // With no pay types the selector is hidden and countSaleFee("0") still writes the amount
        // text.
        if (typeList.isEmpty()) {
            rg_type.visibility = View.GONE
            countSaleFee("0")
            return
        }

        rg_type.visibility = View.VISIBLE
        // Shows the button for each known code; unknown codes are ignored.
        typeList.forEach {
            if (it.pay_type == "1") rb_ali_pay.visibility = View.VISIBLE
            if (it.pay_type == "2") rb_wx_pay.visibility = View.VISIBLE
            if (it.pay_type == "12") rb_zft.visibility = View.VISIBLE
            if (it.pay_type == "14") rb_enterprise_pay.visibility = View.VISIBLE
            if (it.pay_type == "15") rb_ping_an.visibility = View.VISIBLE
            if (it.pay_type == "17") rb_la_ka_la_pay.visibility = View.VISIBLE
            if (it.pay_type == "18") rb_jian_hang.visibility = View.VISIBLE
        }
        when {
            // Checks the first visible button in this fixed order; setting isChecked also fires
            // the group listener, so checking enterprise pay here already sends a payable-code
            // request.
            rb_la_ka_la_pay.visibility == View.VISIBLE -> {
                rb_la_ka_la_pay.isChecked = true
                rl_payable_code.visibility = View.VISIBLE
            }
            rb_wx_pay.visibility == View.VISIBLE -> {
                rb_wx_pay.isChecked = true
                rl_payable_code.visibility = View.VISIBLE
            }
            rb_ali_pay.visibility == View.VISIBLE -> {
                rb_ali_pay.isChecked = true
                rl_payable_code.visibility = View.VISIBLE
            }
            rb_zft.visibility == View.VISIBLE -> {
                rb_zft.isChecked = true
                rl_payable_code.visibility = View.VISIBLE
            }
            rb_enterprise_pay.visibility == View.VISIBLE -> {
                rb_enterprise_pay.isChecked = true
                rl_payable_code.visibility = View.GONE
            }
            rb_ping_an.visibility == View.VISIBLE -> {
                rb_ping_an.isChecked = true
                rl_payable_code.visibility = View.VISIBLE
            }
            rb_jian_hang.visibility == View.VISIBLE -> {
                rb_jian_hang.isChecked = true
                rl_payable_code.visibility = View.VISIBLE
            }
        }

        // Recomputes the fee for the checked button; if no button was checked, the amount text is
        // not set here.
        when(rg_type.checkedRadioButtonId) {
            R.id.rb_la_ka_la_pay -> countSaleFee(typeList.firstOrNull { it.pay_type == "17" }?.fee)
            R.id.rb_wx_pay -> countSaleFee(typeList.firstOrNull { it.pay_type == "2" }?.fee)
            R.id.rb_ali_pay -> countSaleFee(typeList.firstOrNull { it.pay_type == "1" }?.fee)
            R.id.rb_zft -> countSaleFee(typeList.firstOrNull { it.pay_type == "12" }?.fee)
            R.id.rb_enterprise_pay -> countSaleFee(typeList.firstOrNull { it.pay_type == "14" }?.fee)
            R.id.rb_ping_an -> countSaleFee(typeList.firstOrNull { it.pay_type == "15" }?.fee)
            R.id.rb_jian_hang -> countSaleFee(typeList.firstOrNull { it.pay_type == "18" }?.fee)
        }

        setTvShow()
    }

    /**
     * 重新启动相机和扫描框
     */
    fun reloadUi(){
        // Called after a failed status so the cashier can scan again.
        z_bar.startCamera()
        z_bar.startSpotAndShowRect()
    }

    /**
     * 收款码方式就跳转到收款码页面，否则开启轮询
     */
    fun returnSellOnlinePayResult(payMethod: String?, payId: String?, codeUrl: String?) {
        // Payment-code path: a null codeUrl returns without opening anything or stopping a poll.
        if (payMethod == "2") {
            if (codeUrl == null) return

            // Stops any poll for an earlier pay_id before handing over to the code screen.
            timer?.dispose()
            // Amount shown on the code screen: with the fee display on, totalAmount "100" and
            // saleFeeAmount 0.6 give 100.6; otherwise just 100.
            val totalAmount = if (isOpenSaleFee) NumberUtils.add(this.totalAmount, saleFeeAmount) else NumberUtils.toDouble(this.totalAmount)
            PayCodeActivity.start(
                this,
                codeUrl,
                payId,
                sellId,
                NumberUtils.toStringDecimal(totalAmount),
                orderType,
                intent.getStringArrayListExtra("sell_ids"),
                rb_enterprise_pay.isChecked,
                intent.getBooleanExtra("showBackTip", false)
            )
        } else {
            //开始轮询
            val params = ScanPayCheckParams()
            // The poll sends only pay_id, taken from this payment response.
            params.pay_id = payId

            timer?.dispose()
            // Polls the payment status right away and then every 3 seconds, with no practical
            // limit on the count. Only a status of "1" or "2", a new payment request or onDestroy
            // disposes it.
            timer = Observable.interval(0, 3, TimeUnit.SECONDS)
                .take(Int.MAX_VALUE.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter.checkOnlinePayResult(params) }
        }
    }

    // Any status other than "1" or "2" leaves the timer running, so polling continues.
    fun returnCheckOnlinePayResult(result: ScanPayCheckEntity) {
        when (result.pay_status) {
            "1" -> {
                timer?.dispose()

                // Fee-inclusive amount for the status screen; the result intent still carries the
                // original totalAmount extra.
                val totalAmount = if (isOpenSaleFee) NumberUtils.add(this.totalAmount, saleFeeAmount) else NumberUtils.toDouble(this.totalAmount)

                val intent = Intent()
                intent.putExtra("paySuccess", true)
                intent.putExtra("totalAmount", this.intent.getStringExtra("totalAmount"))
                intent.putExtra("accountName", result.account_name)
                // Set before finish so the caller of start (request 88) gets paySuccess, the
                // amount and the account name.
                setResult(Activity.RESULT_OK, intent)

                PayStatusActivity.start(
                    this,
                    sellId,
                    NumberUtils.toStringDecimal(totalAmount),
                    orderType,
                    this.intent.getStringArrayListExtra("sell_ids")
                )
                finish()
            }
            "2" -> {
                // Failure: stop polling, allow the payment-code entry again and restart the camera
                // for another scan.
                timer?.dispose()
                rl_payable_code.isEnabled = true
                reloadUi()
            }
        }
    }

    /**
     * 处理支付页面返回的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results with request code 89 and data are handled; a success is passed up
        // unchanged and the screen closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 89 && data != null) {
            if (data.getBooleanExtra("paySuccess", false)) {
                val intent = Intent()
                intent.putExtra("paySuccess", true)
                intent.putExtra("totalAmount", data.getStringExtra("totalAmount"))
                intent.putExtra("accountName", data.getStringExtra("accountName"))
                setResult(Activity.RESULT_OK, intent)

                finish()
            } else {
                // Without success only enterprise pay closes the screen, opening the receipt
                // detail first for orderType 5; other types stay for another try.
                if (rb_enterprise_pay.isChecked) {
                    if (orderType == 5) {
                        CustomerReceiptsDetailNewActivity.start(this, sellId)
                    }

                    finish()
                }
            }
        }
    }

    // Single place that sets saleFeeAmount and the shown amount, whose text is "¥" followed by the
    // formatted total.
    private fun countSaleFee(fee: String?) {
        val totalAmount:Double
        if (isOpenSaleFee) {
            saleFeeAmount = GoodUtil.getSaleAccountFee(fee, this.totalAmount)
            totalAmount = NumberUtils.add(this.totalAmount, saleFeeAmount)
        } else {
            saleFeeAmount = 0.0
            totalAmount = NumberUtils.toDouble(this.totalAmount)
        }
        SpanUtil.setTextSizeSpan(this, tv_amount, "¥" + NumberUtils.toStringDecimal(totalAmount), "¥", 30f)
    }

    // Both the system back key and iv_back go through controlBack.
    override fun onBackPressed() = controlBack()

    override fun onResume() {
        super.onResume()
        // Scanning runs only while the screen is in the foreground; onPause stops it.
        z_bar.startCamera()
        z_bar.startSpotAndShowRect()
    }

    override fun onPause() {
        super.onPause()
        z_bar.stopCamera()
        z_bar.stopSpotAndHiddenRect()
    }

    override fun onDestroy() {
        // Disposing the poll here stops further checkOnlinePayResult calls after the screen is
        // gone.
        timer?.dispose()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // Brightness changes are ignored.
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {

    }


    // greenrobot EventBus calls this on the main thread for each posted UartResult; a non-null
    // content is treated like a read payment code.
    fun onEventMainThread(result: UartResult) {
        val content = result.content
        if (null != content) {
            pay(content!!)
        }
    }

    // Same request as a camera scan, but it neither stops the camera nor checks that a pay type is
    // checked.
    private fun pay(code: String) {
        LogUtils.d("code:$code")
        buildSellOnlinePayParams("1",code)
        rl_payable_code.isEnabled = false
    }

}
