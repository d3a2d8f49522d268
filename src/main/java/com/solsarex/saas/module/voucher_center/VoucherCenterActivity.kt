/*
 * Shows the company's account details and recharge packages, and runs the flow for buying a
 * package. onCreate wires the buttons and the two-column package grid, then asks SignController
 * for center data. Every result comes back as an EventBus event handled on the main thread, so
 * registration in onCreate must stay paired with unregistration in onDestroy. An experience
 * package is ordered here and chained through SaveOrderEvent, QueryPayResult and QueryPayEvent,
 * while any other package is handed to PayTypeSelectActivity.
 */
package com.solsarex.saas.module.voucher_center

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.squareup.picasso.Picasso
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import com.solsarex.saas.toNumber
import com.solsarex.saas.R
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.controller.SignController
import com.solsarex.saas.entity.recharges.CenterDataEntity
import com.solsarex.saas.entity.recharges.PayInfoBean
import com.solsarex.saas.entity.recharges.RechargePackageBean
import com.solsarex.saas.entity.recharges.UserPackageBean
import com.solsarex.saas.event.voucher_center.CenterDataEvent
import com.solsarex.saas.event.voucher_center.QueryPayEvent
import com.solsarex.saas.event.voucher_center.QueryPayResult
import com.solsarex.saas.event.voucher_center.SaveOrderEvent
import com.solsarex.saas.module.basic.system.H5Activity
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.CircleImageView
import de.greenrobot.event.EventBus
import java.io.Serializable
import java.util.ArrayList

class VoucherCenterActivity: BaseActivity() {
    private var mData: CenterDataEntity? = null
    /**
     * This same list instance is passed to the adapter, so refreshUi must change it in place
     * rather than replace it, or the grid would keep showing the old list.
     */
    private val mServiceData: ArrayList<RechargePackageBean> = arrayListOf()
    private val adapter: RechargePackageAdapter = RechargePackageAdapter(mServiceData)
    lateinit var signController: SignController
    //支付信息bean
    private var payInfo : PayInfoBean? = null
    private var userPackageBean : UserPackageBean? = null
    /**
     * Set to 3 only while an experience-package order started here is in progress, and null after
     * a paid package is chosen; the three payment handlers act only when it equals 3.
     */
    private var payTypeViewId : Int? = null
    override fun getLayoutResource(): Int = R.layout.activity_voucher_center

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        signController = SignController(this)
        EventBus.getDefault().register(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_more).setOnClickListener { H5Activity.start(this, R.style.AppTheme, Constant.SIGN_INTRODUCE, HttpUtil.getHeaders(), "电子签名服务") }
        findViewById<TextView>(R.id.tv_state).setOnClickListener {
            val intent = Intent(this@VoucherCenterActivity,SelectAuthenticationActivity::class.java)
            intent.putExtra("intent_object_data","zhimadiapp://activity:8800/voucherCenter")
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_recharge_record).setOnClickListener { startActivity(Intent(this, RechargeRecordActivity::class.java)) }
        findViewById<TextView>(R.id.tv_used_record).setOnClickListener { startActivity(Intent(this, PackageUseRecordActivity::class.java)) }
        findViewById<RoundTextView>(R.id.tv_recharge).setOnClickListener {
            // The package to buy is the first checked item; with none checked, a long
            // custom-layout toast is shown at the screen center instead.
            val bean = adapter.data.firstOrNull { it.checked }
            if (bean == null) {
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, -1, -1)
                ToastUtils.getDefaultMaker().setDurationIsLong(true).show(layoutInflater.inflate(R.layout.layout_recharge_package_toast, null))
            } else {
                // Experience packages skip payment-type selection and go straight to saveOrder
                // with pay type "3", whose reply arrives as SaveOrderEvent.
                if(bean.experience){
                    payTypeViewId = 3
                    signController.saveOrder(bean.service_id, "3")
                }else{
                    payTypeViewId = null
                    PayTypeSelectActivity.start(this, bean.price, bean.service_id)
                }
            }
        }
        // Jumps to the bottom of the scroll view.
        findViewById<TextView>(R.id.tv_recharge_explain).setOnClickListener { findViewById<NestedScrollView>(R.id.nsv_content).fullScroll(View.FOCUS_DOWN) }

        findViewById<RecyclerView>(R.id.rv_recharge_data).layoutManager = GridLayoutManager(this, 2)
        // The two transparent 10dp dividers act only as spacing between grid cells, vertical and
        // horizontal.
        findViewById<RecyclerView>(R.id.rv_recharge_data).addItemDecoration(VerticalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.transparent))
                .size(SizeUtils.dp2px(10f))
                .showLastDivider()
                .build())
        findViewById<RecyclerView>(R.id.rv_recharge_data).addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.transparent))
                .size(SizeUtils.dp2px(10f))
                .showLastDivider()
                .build())
        findViewById<RecyclerView>(R.id.rv_recharge_data).adapter = adapter
        // Keeps a single selection: every item is unchecked, then the tapped one is checked, and
        // the whole grid is redrawn. The lambda's adapter parameter shadows the field, hence
        // this.adapter below.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as RechargePackageBean
            this.adapter.data.forEach { if (it is RechargePackageBean) it.checked = false }
            bean.checked = true
            this.adapter.notifyDataSetChanged()
        }
        // Its result is delivered later as CenterDataEvent.
        signController.getPayCenterData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Caches the response and stores the certification flag, which is true only when cert_status
     * is exactly "1".
     */
    fun onEventMainThread(event: CenterDataEvent) {
        mData = event.data
        SpUtils.put("sp_is_certification", mData?.company_data?.cert_status == "1")
        refreshUi()
    }

    /**
     * Does nothing until center data has arrived. The company block fills the header;
     * service_data, when present, replaces the package list.
     */
    private fun refreshUi() {
        mData?.let { data ->
            data.company_data?.let {
                if (it.cert_status == "1") {
                    // Disabling the status view stops a certified company from opening the
                    // authentication screen again; the uncertified branch only changes the text.
                    findViewById<TextView>(R.id.tv_state).setEnabled(false)
                    findViewById<TextView>(R.id.tv_state).text = "已认证"
                    findViewById<TextView>(R.id.tv_state).setTextColor(ContextCompat.getColor(this, R.color.color_e8c57c))
                    findViewById<TextView>(R.id.tv_state).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_certification), null, null, null)
                }else{
                    findViewById<TextView>(R.id.tv_state).text = "未认证"
                }
                findViewById<TextView>(R.id.tv_state).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name).text = it.company_name
                findViewById<TextView>(R.id.tv_phone).text = it.phone
                it.face?.let { Picasso.with(this).load(it).into(findViewById<CircleImageView>(R.id.iv_avatar)) }
                // Builds a line with the remaining e-signature count and customer real-name
                // verification count.
                findViewById<RoundTextView>(R.id.tv_number_remaining).text = "剩余数量: 电子签名x${it.remaining_sign_num.toNumber()}、客户实名认证x${it.remaining_certification_num.toNumber()}"
            }
            data.service_data?.let {
                mServiceData.clear()
                mServiceData.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 充值
     */
    fun onEventMainThread(event: SaveOrderEvent) {
        // code 0 means the order was saved; its pay info is kept for the result query, otherwise
        // the server message is shown.
        if(payTypeViewId == 3){
            if(event.code == 0){
                payInfo = event.data
                // Goes out over the bus and reaches the QueryPayResult handler below in this
                // activity, and any other subscriber to that type.
                EventBus.getDefault().post(QueryPayResult())
            }else{
                ToastUtil.show(event.msg)
            }
        }

    }

    /**
     * 查询支付结果
     */
    fun onEventMainThread(event: QueryPayResult) {
        if(payTypeViewId == 3){
            // If payInfo is still null, both ids are passed as null.
            signController.queryPay(payInfo?.pay_id, payInfo?.order_id)
        }
    }

    /**
     * A non-empty pay_amount opens RechargeResultActivity with the data. A non-null result with an
     * empty amount does nothing, and a null result shows a toast sending the user to the recharge
     * record.
     */
    fun onEventMainThread(event: QueryPayEvent) {
        if(payTypeViewId == 3){
            if(event.data!=null){
                if(!event.data!!.pay_amount.isNullOrEmpty()){
                    val intent = Intent(this, RechargeResultActivity::class.java)
                    intent.putExtra("intent_object_name",  event.data as Serializable)
                    startActivity(intent)
                }
            }else{
                ToastUtil.show("充值结果查询汇中,请到充值记录页面查询结果")
            }
        }
    }
}
