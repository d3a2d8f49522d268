/*
 * Shows an order for confirmation, picks the best usable coupons and passes a discounted order on
 * to the pay screen. The order comes in as a serializable extra under "entity". onCreate first
 * reads it in initView, then getCouponList loads usable coupons and keeps the best ones.
 * refreshCouponUi writes discount_amount and coupon_id back into entity, and buildParams later
 * reads both. Coupon choices return under request code 150. Request code 26 with RESULT_OK closes
 * this screen with RESULT_OK.
 */
package com.solsarex.saas.module.pay_version

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Util.AesEncryptionUtil
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ServiceOrderDetailNewAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.SelectCouponData
import com.solsarex.saas.entity.ServiceCoupon
import com.solsarex.saas.entity.ServiceOrderConfirmParams
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.market_coupon.CouponSelectActivity
import com.solsarex.saas.service.CouponService
import com.solsarex.saas.util.CouponUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil

import kotlinx.android.synthetic.main.activity_service_order_confirm.*

class ServiceOrderConfirmActivity : ToolbarActivity() {

    // Shared mutable order state: refreshCouponUi rewrites its discount_amount and coupon_id, and
    // buildParams copies them, so the coupon UI must be refreshed before paying for the discount
    // to be sent.
    private var entity: ServiceOrderConfirmParams? = null
    private val SDK_PAY_FLAG = 1
    private var serviceOrderDetailAdapter = ServiceOrderDetailNewAdapter(null)
    // Current coupon selection: refilled with the best coupons after loading, or replaced
    // wholesale by the selection screen's result.
    private var mSelectCouponList = arrayListOf<ServiceCoupon>()

    companion object {
        fun start(context: Activity?, entity: ServiceOrderConfirmParams?) {
            val intent = Intent(context, ServiceOrderConfirmActivity::class.java)
            intent.putExtra("entity", entity)
            // The caller receives RESULT_OK for request code 116 only through the setResult call
            // in onActivityResult.
            context?.startActivityForResult(intent, 116)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_order_confirm)
        initView()

        // Must run after initView, because it reads entity's order_type and order_amount.
        getCouponList()
    }

    private fun initView() {
        setToolbarTitle("确认订单")

        entity = intent.getSerializableExtra("entity") as ServiceOrderConfirmParams?
        entity?.let {
            tv_total_amount.text = "${NumberUtil.toStringDecimal(it.order_amount)}元"
            serviceOrderDetailAdapter.setNewData(it.order_detail_list)

            // Starts as the undiscounted amount; refreshCouponUi overwrites it once coupons are
            // known.
            tv_pay_amount.text = it.order_amount.formatMoneyText()
        }

        rcy_order_detail.layoutManager = LinearLayoutManager(this)
        rcy_order_detail.adapter = serviceOrderDetailAdapter

        // Example: version type 4 or 5 with order_type "2" gives "1", "0" gives "2", and anything
        // else, null included, gives "0". Every other version type gives "4". getCouponList
        // repeats this mapping, so keep the two in sync.
        ll_coupon_select.setOnClickListener {
            // coupon scene depends on the version type and the order type
            val showType =
                when (SpUtils.getInt("sp_version_type", 1)){
                    4,
                    5 -> {
                        if (entity?.order_type == "2")
                            "1"
                        else {
                            if (entity?.order_type == "0")
                                "2"
                            else
                                "0"
                        }
                    }
                    else -> {
                        "4"
                    }
                }

            // Passes the current selection so it can be shown as preselected.
            CouponSelectActivity.start(this, entity?.order_amount, null, showType, mSelectCouponList)
        }

        tv_pay.setOnClickListener {
            // Passing null means no password is encrypted at this step.
            ServicePayConfirmActivity.start(this, buildParams(null))
        }
    }

    // Builds a fresh object rather than handing on entity, and order_amount becomes the amount
    // after NumberUtil.sub with discount_amount.
    private fun buildParams(password: String?): ServiceOrderConfirmParams {
        return ServiceOrderConfirmParams().apply {
            order_type = entity?.order_type
            service_nums = entity?.service_nums
            company_shop_list = entity?.company_shop_list
            shop_number = entity?.shop_number
            user_number = entity?.user_number
            service_id = entity?.service_id
            rules_id = entity?.rules_id
            order_amount = NumberUtil.sub(entity?.order_amount, entity?.discount_amount).toString()
            discount_amount = entity?.discount_amount
            coupon_id = entity?.coupon_id
            // A null or empty password leaves the password field unset.
            if (!password.isNullOrEmpty()) {
                this.password = AesEncryptionUtil.encrypt(password)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            // Passes success up to this screen's own caller before closing.
            setResult(Activity.RESULT_OK)
            finish()
        }else if (requestCode == 150 && resultCode == Activity.RESULT_OK) {
            // Throws if the result carries no intent. The returned list replaces the old selection
            // rather than merging with it.
            mSelectCouponList = data!!.getSerializableExtra("select") as ArrayList<ServiceCoupon>
            refreshCouponUi()
        }
    }

    private fun getCouponList() {
        val showType =
            when (SpUtils.getInt("sp_version_type", 1)){
                4,
                5 -> {
                    if (entity?.order_type == "2")
                        "1"
                    else {
                        if (entity?.order_type == "0")
                            "2"
                        else
                            "0"
                    }
                }
                else -> {
                    "4"
                }
            }
        // Queries with the full, undiscounted order amount.
        CouponService.orderCouponList(entity?.order_amount, null, showType)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<SelectCouponData>() {
                override fun onSucceed(t: SelectCouponData?) {
                    val list = arrayListOf<ServiceCoupon>()
                    // A null response or a null usable_list both leave list empty.
                    t?.usable_list?.let { list.addAll(it) }

                    // With no usable coupons the previous selection is kept (empty on the first
                    // load), and the UI is still refreshed.
                    if (list.isNotEmpty()) {
                        val bestCoupons = CouponUtils.getBestCoupons(
                            NumberUtil.toDouble(entity?.order_amount), list)
                        mSelectCouponList.clear()
                        mSelectCouponList.addAll(bestCoupons)
                    }
                    refreshCouponUi()
                }
            })
    }

    private fun refreshCouponUi() {
        if (mSelectCouponList.isEmpty()) {
            tv_coupon_amount.text = "暂无可用券"
            tv_coupon_amount.setTextColor(resources.getColor(R.color.color_9CA3AF))
            // Clearing these stops buildParams from sending a stale discount or coupon.
            entity?.discount_amount = ""
            entity?.coupon_id = null

            tv_pay_amount.text = entity?.order_amount.formatMoneyText()

            //优惠额度
            tv_discount_amount2.visibility = View.GONE
        } else {
            // Computed from the original order_amount, which is never overwritten, so repeated
            // refreshes don't compound the discount.
            val discountAmount = CouponUtils.getDiscountAmount(NumberUtil.toDouble(entity?.order_amount), mSelectCouponList)
            entity?.discount_amount = "$discountAmount"

            var couponIds = ""
            // Joins the ids with commas and no trailing comma. Example: ids 3 and 7 give "3,7".
            mSelectCouponList.forEachIndexed { index, serviceCoupon ->
                couponIds += serviceCoupon.id
                if (index != mSelectCouponList.size - 1) {
                    couponIds += ","
                }
            }
            entity?.coupon_id = couponIds

            tv_coupon_amount.text = "-${NumberUtil.toString(discountAmount, 2)}元"
            tv_coupon_amount.setTextColor(resources.getColor(R.color.color_F40C0C))

            tv_discount_amount2.visibility = View.VISIBLE
            tv_discount_amount2.text = "已减¥${NumberUtil.toStringDecimal(discountAmount)}"

            // Same subtraction that buildParams applies, so the shown total matches what is sent.
            tv_pay_amount.text = NumberUtil.sub(entity?.order_amount, discountAmount).formatMoneyText()
        }
    }


}
