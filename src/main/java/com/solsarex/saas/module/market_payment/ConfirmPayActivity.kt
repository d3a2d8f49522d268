/*
 * Confirms a payment and hands it off to a WeChat mini program, in one of two modes set by the
 * "type" extra: 1 pays a list of bills passed in, 2 pays a recharge. onCreate reads the extras
 * into fields. The pay button fetches market info, whose originId and path, plus a query string
 * built from those fields, launch the mini program. On the resume after that launch, onResume
 * either re-queries the first bill's state or finishes directly. Results reach the caller, which
 * started this screen with request code 149, through setResult before finish.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PayConfirmAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.MarketBillDetailEntity
import com.solsarex.saas.entity.MarketInfoEntity
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.WXUtils
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * 类描述：确认支付
 */
class ConfirmPayActivity : ToolbarActivity() {
    private var mType = 1 // 类型 1 正常入口 2 充值入口
    private var marketId: String? = null
    private var mPayAmount: String? = null
    private var mRechargeNo: String? = null
    private var mOriginAmount: String? = null
    private var mCouponIds: String? = null

    /**
     * Bills being paid, filled only in type 1, so it stays empty for recharge; showDetailDialog,
     * the billNo query and getBillDetail all read from it.
     */
    private var orderList = arrayListOf<MarketPaymentEntity>()
    /**
     * Read from the extra only in type 1 and defaults to true; onActivityResult uses it to decide
     * whether a single bill's detail screen opens before finishing.
     */
    private var isDetailEntry = true
    /**
     * isFirst lets onResume skip the resume that follows onCreate; isPayLaunched is set just
     * before the mini program launch and never cleared, so every later resume is treated as a
     * return.
     */
    private var isFirst = true
    private var isPayLaunched = false

    companion object {
        /**
         * Type 1 entry: no "type" extra is put, so onCreate falls back to 1. The list goes in as a
         * Serializable ArrayList and is read back with getSerializableExtra. A null context starts
         * nothing.
         */
        fun start(context: Activity?,
                  marketId: String?,
                  payAmount: String?,
                  checkList: ArrayList<MarketPaymentEntity>,
                  isDetailEntry: Boolean,
                  couponIds: String?) {
            val intent = Intent(context, ConfirmPayActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("payAmount", payAmount)
            intent.putExtra("checkList", checkList)
            intent.putExtra("isDetailEntry", isDetailEntry)
            intent.putExtra("couponIds", couponIds)
            context?.startActivityForResult(intent, 149)
        }
        /**
         * Type 2 entry: puts no checkList, so orderList stays empty and the toolbar shows no
         * order-detail button; "no" and originAmount feed the amount query parameter.
         */
        fun startFromRecharge(context: Activity?, marketId: String?, payAmount: String?, originAmount: String?, no: String?,
                              couponIds: String?) {
            val intent = Intent(context, ConfirmPayActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("originAmount", originAmount)
            intent.putExtra("payAmount", payAmount)
            intent.putExtra("type", 2)
            intent.putExtra("no", no)
            intent.putExtra("couponIds", couponIds)
            context?.startActivityForResult(intent, 149)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_pay)

        // mType has to be set before initToolBarView, which branches on it to show or hide the
        // detail button.
        mType = intent.getIntExtra("type", 1)
        mCouponIds = intent.getStringExtra("couponIds")
        initToolBarView()
        marketId = intent.getStringExtra("marketId")
        if (mType == 1) {
            // Unchecked cast; a missing extra yields null and leaves orderList empty.
            val list = intent.getSerializableExtra("checkList") as ArrayList<MarketPaymentEntity>?
            orderList.clear()
            list?.let {
                orderList.addAll(it)
            }
            isDetailEntry = intent.getBooleanExtra("isDetailEntry", true)
        } else {
            mRechargeNo = intent.getStringExtra("no")
            mOriginAmount = intent.getStringExtra("originAmount")
        }
        mPayAmount = intent.getStringExtra("payAmount")
        findViewById<TextView>(R.id.tv_amount).text = mPayAmount.formatMoneyText()
        // Each tap issues a new getMarketInfo request.
        findViewById<RoundTextView>(R.id.tv_pay).setOnClickListener {
            // 跳往微信
            getMarketInfo()
        }
    }

    private fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.toolbar_layout_text, null)
        val tvTitle: TextView = view.findViewById(R.id.toolbar_title)
        val tvSave: TextView = view.findViewById(com.dralelin.common.R.id.toolbar_save)
        val ivBack: View = view.findViewById(R.id.toolbar_back)
        tvTitle.text = "确认支付"
        ivBack.setOnClickListener { finish() }
        ivBack.visibility = View.VISIBLE
        if (mType == 1) {
            tvSave.visibility = View.VISIBLE
            tvSave.text = "订单明细"
            // Clears any compound drawables from the toolbar text view so only the text shows.
            tvSave.setCompoundDrawables(null, null, null, null)
            tvSave.setOnClickListener { showDetailDialog() }
        } else {
            tvSave.visibility = View.GONE
        }
        setToolbarContainer(view, false)
    }

    private fun showDetailDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_pay_order_detail, null)
        val dialog = AlertDialog.Builder(this).create()
        val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)
        tvConfirm.setOnClickListener { dialog.dismiss() }
        val mRecyclerView: RecyclerView = view.findViewById(R.id.rv)
        val params = mRecyclerView.layoutParams as LinearLayout.LayoutParams
        // Up to two rows wrap their content; three or more get a fixed 250dp height, so the list
        // scrolls inside the dialog.
        if (orderList.size <= 2) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        } else {
            params.height = DensityUtil.dip2px(this, 250f)
        }
        mRecyclerView.layoutParams = params
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = PayConfirmAdapter(orderList)
        mRecyclerView.adapter = adapter
        // Runs after layout, so the layout manager reports a measured width; the adapter receives
        // it and all rows rebind.
        mRecyclerView.post {
            val manager: LinearLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            val width = manager.width
            adapter.mWidth = width
            adapter.notifyDataSetChanged()
        }
        dialog.setView(view)
        dialog.setCanceledOnTouchOutside(false)
        // Neither back nor an outside tap closes the dialog; only tv_confirm dismisses it.
        dialog.setCancelable(false)
        // Full-width window with a transparent ColorDrawable background, inset by 32dp of padding
        // on each side.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.window?.decorView?.setPadding(DensityUtil.dip2px(this, 32f), 0, DensityUtil.dip2px(this, 32f), 0)
        dialog.show()
    }

    private fun getMarketInfo() {
        MarketService.getMarketInfo(marketId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MarketInfoEntity>() {
                override fun onSucceed(t: MarketInfoEntity?) {
                    t?.let {
                        // Both originId and path are required; otherwise only a toast is shown and
                        // nothing launches.
                        if (!it.originId.isNullOrEmpty() && !it.path.isNullOrEmpty()) {
                            val sb = StringBuilder()
                            if (mType == 1) {
                                sb.append("?")
                                sb.append("billNo=")
                                // Bill numbers are joined by commas with no trailing comma: bills
                                // A1 and B2 give ?billNo=A1,B2&type=1.
                                orderList.forEachIndexed { index, item ->
                                    sb.append(item.billNo)
                                    if (index != orderList.size - 1) {
                                        sb.append(",")
                                    }
                                }
                                sb.append("&")
                                sb.append("type=1")
                            } else {
                                // Recharge joins the recharge number and the original amount with
                                // a dash: no R9 and originAmount 100 give ?amount=R9-100&type=2.
                                sb.append("?")
                                sb.append("amount=")
                                sb.append(mRechargeNo)
                                sb.append("-")
                                sb.append(mOriginAmount)
                                sb.append("&")
                                sb.append("type=2")
                            }
                            // couponIdStr is added only when coupon ids are present; userName and
                            // userPhone are always appended last.
                            if (!mCouponIds.isNullOrEmpty()) {
                                sb.append("&couponIdStr=$mCouponIds")
                            }
                            sb.append("&userName=${UserInfoCRUD.getmUserName()}")
                            sb.append("&userPhone=${UserInfoCRUD.getmPhone()}")
                            LogUtils.d("str:$sb")
                            // Flagged before the launch call so the next onResume acts on the
                            // return.
                            isPayLaunched = true
                            // The query is appended directly to path; the final argument is 2 in
                            // debug builds and 0 otherwise, as reported by AppUtils.isAppDebug().
                            WXUtils.wxLaunchMiniProgram(this@ConfirmPayActivity, it.originId!!, "${it.path}$sb",
                                if (AppUtils.isAppDebug()) 2 else 0)
                        } else {
                            ToastUtil.show("缺少微信参数")
                        }
                    }
                }
            })
    }

    /**
     * The first onResume follows onCreate and is skipped. A later resume, once the WeChat mini
     * program has been launched, is taken as a return from it. Type 1 then re-checks the bill state. Type 2 finishes with
     * RESULT_OK without any check.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirst && isPayLaunched) {
            if (mType == 1) {
                getBillDetail()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Cleared after the check, so only the first resume is skipped.
        isFirst = false
    }

    private fun getBillDetail() {
        // 获取账单详情中的支付状态
        var billNo: String? = null
        var costType: String? = null
        // Only the first order's billNo and costType are kept; with an empty list both stay null
        // and are sent as null.
        orderList.forEachIndexed { index, item ->
            if (index == 0) {
                billNo = item.billNo
                costType = item.costType
            }
        }
        MarketService.getBillDetail(marketId, billNo, costType)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MarketBillDetailEntity>() {
                override fun onSucceed(t: MarketBillDetailEntity?) {
                    t?.let {
                        // Only state "2" opens PaymentStatusActivity, with 0 and the pay amount;
                        // any other state leaves the user on this screen.
                        if (it.state == "2") {
                            // 跳去支付状态页面
                            PaymentStatusActivity.start(this@ConfirmPayActivity, 0, mPayAmount!!)
                        }
                    }
                }

                // Returns this activity as the context HttpObserver asks for while the request
                // runs.
                override fun showProgressDialog(): Context? {
                    return this@ConfirmPayActivity
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK for request code 90; every such case ends in setResult(RESULT_OK)
        // and finish, which reports back to the caller's request 149.
        if (requestCode == 90 && resultCode == Activity.RESULT_OK) {
            if (isDetailEntry) {
                setResult(Activity.RESULT_OK)
            } else {
                // 只有一个订单 跳转至账单详情
                if (orderList.size == 1) {
                    MarketBillDetailActivity.start(this, marketId, orderList[0].billNo, orderList[0].costType)
                }
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }
}
