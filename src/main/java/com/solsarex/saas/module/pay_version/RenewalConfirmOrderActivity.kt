/*
 * Shows a renewal order's total and shop list, picks coupons for it, and passes a discounted order
 * on to payment. The order arrives as a serialized extra and is held in `entity`. `entity` is read
 * by the coupon request, updated by `refreshCouponUi` with the discount and coupon ids, and copied
 * by `buildParams` when the user pays. Coupon choices come either from the automatic best pick
 * after loading or from the result of the coupon picker, and both paths end in `refreshCouponUi`.
 */
package com.solsarex.saas.module.pay_version

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RenewalConfirmOrderAdapter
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
import com.solsarex.saas.util.NumberUtils
import kotlinx.android.synthetic.main.activity_renewal_confirm_order.*

class RenewalConfirmOrderActivity : ToolbarActivity() {
    private val SDK_PAY_FLAG = 1
    private var entity: ServiceOrderConfirmParams? = null
    private var renewalConfirmOrderAdapter = RenewalConfirmOrderAdapter(null)
    // Coupons currently applied, which `refreshCouponUi` turns into the discount and comma-joined
    // ids.
    private var mSelectCouponList = ArrayList<ServiceCoupon>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renewal_confirm_order)
        initView()
        // Runs after `initView` because the request reads `entity`, which `initView` fills from
        // the intent.
        getCouponList()
    }

    private fun initView() {
        setToolbarTitle("确认订单")
        // If the extra is missing, `entity` stays null, the totals are left unset and later reads
        // yield null amounts.
        entity = intent.getSerializableExtra("entity") as ServiceOrderConfirmParams?
        entity?.let {
            tv_total_amount.text = "${NumberUtil.toString(it.order_amount, 2)}元"
            renewalConfirmOrderAdapter.setNewData(it.company_shop_list)
            //支付金额
            tv_pay_amount.text = it.order_amount.formatMoneyText()
        }
        rcy_order_detail.layoutManager = LinearLayoutManager(this)
        rcy_order_detail.adapter = renewalConfirmOrderAdapter

        ll_coupon_select.setOnClickListener {
            // Sends the order amount and current selection to the picker; the chosen coupons come
            // back through `onActivityResult`.
            CouponSelectActivity.start(this, entity?.order_amount, null, "3", mSelectCouponList)
        }
        //支付
        tv_pay.setOnClickListener {
            val entity = buildParams()
            ServicePayConfirmActivity.start(this, entity)
        }
    }

    // Copies the order for the payment screen, so it relies on `refreshCouponUi` having already
    // written `discount_amount` and `coupon_id` into `entity`.
    private fun buildParams(): ServiceOrderConfirmParams {
        val params = ServiceOrderConfirmParams()
        params.order_type = entity?.order_type
        params.company_shop_list = entity?.company_shop_list
        params.shop_number = entity?.shop_number
        params.user_number = entity?.user_number
        params.service_id = entity?.service_id
        params.rules_id = entity?.rules_id
        // Sends the net amount, for example an order of 100 with a discount of 20 gives 80, while
        // the discount itself is also sent separately.
        params.order_amount = NumberUtils.sub(entity?.order_amount, entity?.discount_amount).toString()
        params.set_qualify(intent.getStringExtra("isQualify"))
        params.discount_amount = entity?.discount_amount
        params.coupon_id = entity?.coupon_id
        return params
    }


    private fun getCouponList() {
        CouponService.orderCouponList(entity?.order_amount, null, "3")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<SelectCouponData>() {
                override fun onSucceed(t: SelectCouponData?) {
                    val couponList = arrayListOf<ServiceCoupon>()
                    // A null response or null usable list leaves the list empty, so the earlier
                    // selection is kept and the UI is refreshed as is.
                    t?.usable_list?.run { couponList.addAll(this) }

                    //判断是否有可以使用的卡券
                    if (couponList.isNotEmpty()) {
                        // Preselects the coupon set that `CouponUtils` picks for this order
                        // amount, replacing any earlier selection.
                        val bestList = CouponUtils.getBestCoupons(NumberUtil.toDouble(entity?.order_amount), couponList)
                        mSelectCouponList.clear()
                        mSelectCouponList.addAll(bestList)
                    }
                    refreshCouponUi()
                }

            })
    }

    private fun refreshCouponUi() {
        // With no coupons, the discount and coupon ids are cleared so that `buildParams` does not
        // carry over an old discount.
        if (mSelectCouponList.isEmpty()) {
            tv_coupon_amount.text = "暂无可用券"
            tv_coupon_amount.setTextColor(resources.getColor(R.color.color_9CA3AF))
            entity?.discount_amount = ""
            entity?.coupon_id = null
            tv_pay_amount.text = entity?.order_amount.formatMoneyText()
            tv_discount_amount2.visibility = View.GONE
        } else {
            val totalCouponAmount = CouponUtils.getDiscountAmount(NumberUtil.toDouble(entity?.order_amount), mSelectCouponList)
            entity?.discount_amount = totalCouponAmount.toString()
            var couponIds = ""
            // Joins ids with commas and no trailing comma, for example ids 5 and 7 give "5,7".
            mSelectCouponList.forEachIndexed { index, serviceCoupon ->
                couponIds += serviceCoupon.id
                if (index != mSelectCouponList.size - 1) {
                    couponIds = "$couponIds,"
                }
            }
            entity?.coupon_id = couponIds
            tv_coupon_amount.text = "-${NumberUtil.toString(totalCouponAmount, 2)}元"
            tv_coupon_amount.setTextColor(resources.getColor(R.color.color_F40C0C))
            tv_discount_amount2.visibility = View.VISIBLE
            tv_discount_amount2.text = "已减¥${NumberUtil.toStringDecimal(totalCouponAmount)}"
            // Payable amount shown is the order minus the coupon total, for example 100 − 15 = 85.
            tv_pay_amount.text = NumberUtil.sub(entity?.order_amount, totalCouponAmount).formatMoneyText()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with code 150 replaces the selection with the "select" list, and the `!!`
        // assumes that OK results always carry data.
        if (requestCode == 150 && resultCode == Activity.RESULT_OK) {
            //更新优惠券信息
            mSelectCouponList = data!!.getSerializableExtra("select") as ArrayList<ServiceCoupon>
            refreshCouponUi()
        } else if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        fun start(context: Activity?, isQualify: String?, entity: ServiceOrderConfirmParams?) {
            val intent = Intent(context, RenewalConfirmOrderActivity::class.java).apply {
                putExtra("isQualify", isQualify)
                putExtra("entity", entity)
            }
            // Started for a result with code 116, and nothing happens if the context is null.
            context?.startActivityForResult(intent, 116)
        }
    }
}
