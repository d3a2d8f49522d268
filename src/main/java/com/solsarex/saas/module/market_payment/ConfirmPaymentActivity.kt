/*
 * Confirms payment for a market's bills: it loads bill totals, shows the totals and discount,
 * picks recommended coupons automatically, and opens the payment screen with the amount due.
 * onCreate calls initView, then loads bills in one of three ways: all bills of the market, the
 * bill numbers of one entry, or the bill numbers of checked entries. Each way ends in refreshUi,
 * which stores the bill data and fills the list, then calls getCouponList, which calls
 * refreshCouponUi. The fields mOrderAmount, mDiscountAmount and mCouponDiscountAmount are shared
 * by refreshCouponUi and the pay button to work out the amount due.
 */
package com.solsarex.saas.module.market_payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MarketConfirmPaymentAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.BillConfirmData
import com.solsarex.saas.entity.EntryAppointmentDetailEntity
import com.solsarex.saas.entity.MarketPaymentEntity
import com.solsarex.saas.entity.SelectCouponData
import com.solsarex.saas.entity.ServiceCoupon
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.market_coupon.CouponSelectActivity
import com.solsarex.saas.service.CouponService
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.CouponUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtil
import kotlinx.android.synthetic.main.activity_confirm_payment.*

class ConfirmPaymentActivity : ToolbarActivity() {
    // Read from the extras in initView and passed to every service call and started screen.
    private var marketId: String? = null
    private var orderList = ArrayList<MarketPaymentEntity>()
    private var isDetailEntry =true
    // The adapter wraps the same orderList instance, so refreshUi refills that list in place
    // before notifying instead of assigning a new one.
    private var mAdapter= MarketConfirmPaymentAdapter(orderList)
    // Comma-joined distinct costTypePid values of the loaded bills, built in refreshUi and sent
    // with coupon queries.
    private var mUserType:String? = null
    // Set to an empty string when no coupon is selected, otherwise to the computed coupon
    // reduction.
    private var mCouponDiscountAmount:String? =null
    private var mOrderAmount:String?=null
    private var mDiscountAmount:String?=null
    // Comma-joined zsy_coupon_user_id values of the selected coupons, or null when there are none.
    private var mCouponId:String? = null
    private var mBillData: BillConfirmData? =null
    // Filled with the recommended coupons after bills load, and replaced by the coupon screen's
    // result for request code 150.
    private var mSelectCouponList = ArrayList<ServiceCoupon>()

    companion object {
        // All three starters use request code 116, so the caller gets whatever result this screen
        // sets.
        fun start(context: Activity?, isDetailEntry:Boolean, marketId: String?, totalAmount:String?, checkList: ArrayList<MarketPaymentEntity>?){
            val intent = Intent(context, ConfirmPaymentActivity::class.java)
            intent.putExtra("isDetailEntry", isDetailEntry)
            intent.putExtra("marketId", marketId)
            intent.putExtra("totalAmount", totalAmount)
            intent.putExtra("checkList", checkList)
            context?.startActivityForResult(intent, 116)
        }
        // The id extra is used in onCreate to fetch entry info, and that entry's bill numbers are
        // then confirmed.
        fun startFromEntryList(context : Activity?, marketId: String?, s: String?,totalAmount: String?){
            val intent = Intent(context, ConfirmPaymentActivity::class.java)
            intent.putExtra("isFromEntryList", true)
            intent.putExtra("isDetailEntry", false)
            intent.putExtra("marketId", marketId)
            intent.putExtra("id",s)
            intent.putExtra("totalAmount", totalAmount)
            context?.startActivityForResult(intent, 116)
        }

        // Sets both allPay and isFromEntryList; onCreate checks allPay first, so this path fetches
        // every bill of the market.
        fun startFromAll(context : Activity?, marketId: String?){
            val intent = Intent(context, ConfirmPaymentActivity::class.java)
            intent.putExtra("isFromEntryList", true)
            intent.putExtra("isDetailEntry", false)
            intent.putExtra("allPay", true)
            intent.putExtra("marketId", marketId)
            context?.startActivityForResult(intent, 116)
        }
    }

    // initView must run before the loading branches because it sets marketId, which they use.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_payment)
        initView()
        if (intent.getBooleanExtra("allPay", false)) {
            getAllList()
            return
        }
        if (intent.getBooleanExtra("isFromEntryList", false)) {
            var id = intent.getStringExtra("id")
            // bindUntilDestroy ties the request to this screen's lifecycle, so no callback touches
            // views after destruction.
            VehicleAppointService.getEntryInfo(id, marketId).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<EntryAppointmentDetailEntity>() {
                override fun onSucceed(t: EntryAppointmentDetailEntity?) {
                    var billNo = ArrayList<String>()
                    t?.calculateCostVo?.totalCast?.forEach {
                        // A missing billNo is sent as an empty string rather than being dropped.
                        billNo.add(it.billNo ?: "")
                    }
                    getData(billNo)
                }
            })
        } else {
            var list = ArrayList<String>()
            var checkList = intent.getSerializableExtra("checkList") as ArrayList<MarketPaymentEntity>?
            checkList?.forEach {
                // The !! throws if any checked entry has no billNo.
                list.add(it.billNo!!)
            }
            getData(list)
        }
    }


    private fun getAllList() {
        VehicleAppointService.confirmPayBillAll(marketId).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy()).subscribe(object : HttpObserver<BillConfirmData>() {
            override fun onSucceed(t: BillConfirmData?) {
                refreshUi(t)
            }
        })
    }

    private fun getData(billNo: List<String>){
        VehicleAppointService.confirmPayBill(marketId, billNo).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy()).subscribe(object : HttpObserver<BillConfirmData>() {
            override fun onSucceed(t: BillConfirmData?) {
                    refreshUi(t)
            }
        })
    }

    // The amount fields are set even when t is null, but views and the list only change for
    // non-null data.
    private fun refreshUi(t: BillConfirmData?) {
        mBillData = t
        mOrderAmount = t?.amountTotal
        mDiscountAmount = t?.discountAmountTotal
        var typePidList = ArrayList<String?>()
        mBillData?.billList?.forEach {
            if (!typePidList.contains(it.costTypePid)){
                typePidList.add(it.costTypePid)
            }
        }
        // Reset before joining so repeated loads do not append to the previous value; for example,
        // pids A, B, A give "A,B".
        mUserType = ""
        typePidList.forEachIndexed { index, s ->
            mUserType+=s
            if (index!=typePidList.size-1){
                mUserType+=","
            }
        }
        t?.let { bill ->
            tv_total_amount.text = "${NumberUtil.toString(bill.amountTotal,2)}元"
            // A zero total discount shows a grey placeholder; any other value shows in red with a
            // minus sign.
            if (NumberUtil.toDouble(bill.discountAmountTotal) == 0.0) {
                tv_discount_amount.text = "暂无折扣"
                tv_discount_amount.setTextColor(resources.getColor(R.color.color_9CA3AF))
            } else {
                tv_discount_amount.text = "-${NumberUtil.toString(bill.discountAmountTotal,2)}元"
                tv_discount_amount.setTextColor(resources.getColor(R.color.color_F40C0C))
            }
            orderList.clear()
            bill.billList?.let {
                orderList.addAll(it)
            }
            mAdapter.notifyDataSetChanged()
        }
        // Coupons are queried only after bill data is stored, because the query needs
        // actualAmountTotal and mUserType.
        getCouponList()
    }

    private fun initView() {
        setToolbarTitle("确认订单")
        isDetailEntry = intent.getBooleanExtra("isDetailEntry", true)
        marketId = intent.getStringExtra("marketId")
       //获取列表
        rcy_select_payment.layoutManager= LinearLayoutManager(this)
        rcy_select_payment.adapter = mAdapter

        //选择卡券列表
        ll_coupon_select.setOnClickListener {
            // The current selection is passed along so the coupon screen can show it as
            // preselected.
            CouponSelectActivity.start(this,mBillData?.actualAmountTotal,marketId,mUserType,mSelectCouponList)
        }
        //支付
        tv_pay.setOnClickListener {
            // The amount due is the order amount minus the bill discount minus the coupon
            // reduction; for example, 100, 10 and 5 give 85.
            ConfirmPayActivity.start(this,marketId,NumberUtil.sub(mOrderAmount,mDiscountAmount,mCouponDiscountAmount).toString(),orderList,isDetailEntry,mCouponId)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the payment flow ends with RESULT_OK, that result is passed to this screen's caller
        // and this screen closes.
        if (requestCode == 149 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        else if(requestCode == 150 && resultCode == Activity.RESULT_OK){
            // The !! requires the coupon screen to return data with a "select" extra.
            mSelectCouponList = data!!.getSerializableExtra("select") as ArrayList<ServiceCoupon>
            refreshCouponUi()
        }
    }

    private fun getCouponList() {
        CouponService.orderCouponList(mBillData?.actualAmountTotal, marketId,mUserType).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<SelectCouponData>() {
            override fun onSucceed(t: SelectCouponData?) {
                var couponList = ArrayList<ServiceCoupon>()
                t?.usable_list?.let {
                    couponList.addAll(it)
                }
                // Recommendations are computed from the usable coupons against actualAmountTotal,
                // not against the order total.
                var recommendList = CouponUtils.getBestCoupons(NumberUtil.toDouble(mBillData?.actualAmountTotal),couponList)
                // The list is cleared and refilled in place, so any earlier automatic or manual
                // selection is replaced.
                mSelectCouponList.clear()
                mSelectCouponList.addAll(recommendList)
                refreshCouponUi()
            }
        })
    }

    //刷新卡券UI
    private fun refreshCouponUi(){
        if(mSelectCouponList.isEmpty()){
            tv_coupon_amount.text = "暂无可用券"
            tv_coupon_amount.setTextColor(resources.getColor(R.color.color_9CA3AF))
            mCouponDiscountAmount = ""
            mCouponId = null
        }else{
            //显示卡券减免金额
            var couponDiscountAmt = CouponUtils.getDiscountAmount(NumberUtil.toDouble(mBillData?.actualAmountTotal), mSelectCouponList)
            mCouponDiscountAmount = couponDiscountAmt.toString()
            var couponId = ""
            // Builds the id list without a trailing comma; for example, ids 7 and 9 give "7,9".
            mSelectCouponList.forEachIndexed { index, serviceCoupon ->
                couponId+=serviceCoupon.zsy_coupon_user_id
                if(index!=mSelectCouponList.size-1){
                    couponId+=","
                }
            }
            mCouponId = couponId
            tv_coupon_amount.text = "-${NumberUtil.toString(couponDiscountAmt,2)}元"
            tv_coupon_amount.setTextColor(resources.getColor(R.color.color_F40C0C))
        }

        //刷新底部UI
        var payAmount = NumberUtil.sub(mOrderAmount,mDiscountAmount,mCouponDiscountAmount)
        tv_pay_amount.text = payAmount.formatMoneyText()
        //已优惠xx
        if(NumberUtil.toDouble(mOrderAmount)==payAmount){
            tv_all_discount_amount.visibility = View.GONE
        }else {
            tv_all_discount_amount.visibility = View.VISIBLE
            // Shows the sum of the bill discount and the coupon reduction; for example, 10 and 5
            // show as 15.
            tv_all_discount_amount.text = "已减¥${NumberUtil.toStringDecimal(NumberUtil.add(mDiscountAmount,mCouponDiscountAmount))}"
        }
    }

}
