/*
 * Shows one purchase order. The id given to start travels as the "ID" extra, getOrderDetail
 * fetches the record with it, and onSucceed fills the amount, buyer and time fields and builds the
 * item list. The same RecyclerView gets one of two adapters depending on order_type, so the detail
 * items are copied either into renewal-shop rows or into service-order rows before display.
 * Nothing on screen changes on a null response.
 */
package com.solsarex.saas.module.pay_version

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RenewalShopInfoAdapter
import com.solsarex.saas.adapter.ServiceOrderDetailNewAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.BuyRecordDetailEntity
import com.solsarex.saas.entity.RenewalShopInfoEntity
import com.solsarex.saas.entity.ServiceOrderDetailEntity
import com.solsarex.saas.service.RenewalService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils

class BuyRecordDetailActivity : ToolbarActivity() {

    companion object {
        fun start(context: Context?, id: String?) {
            val intent = Intent(context, BuyRecordDetailActivity::class.java)
            // getOrderDetail reads this same "ID" key back, so the two names must stay in step.
            intent.putExtra("ID", id)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_record_detail)
        initView()

        getOrderDetail()
    }

    private fun initView(){
        setToolbarTitle("订单详情")
    }

    private fun getOrderDetail() {
        // The subscription is composed with bindUntilDestroy, and onSucceed is the only callback
        // overridden here.
        RenewalService.getOrderDetail(intent.getStringExtra("ID"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<BuyRecordDetailEntity>() {
                    override fun onSucceed(t: BuyRecordDetailEntity?) {
                        t?.let {
                            findViewById<TextView>(R.id.tv_service_type).text = it.service_type
                            // total_amount is shown as it arrives, while the discount and paid
                            // amounts go through NumberUtils.toStringDecimal before 元 is appended.
                            findViewById<TextView>(R.id.tv_order_amount).text = "${it.total_amount}元"
                            findViewById<TextView>(R.id.tv_discount_amount).text = "${NumberUtils.toStringDecimal(it.discount_amount)}元"
                            findViewById<TextView>(R.id.tv_pay_amount).text = "${NumberUtils.toStringDecimal(it.paid_amount)}元"
                            // Only order_type "1" uses the renewal-shop layout; any other value,
                            // null included, falls to the service-order branch.
                            if (it.order_type == "1") {
                                findViewById<RecyclerView>(R.id.rcy_renewal_info).layoutManager = LinearLayoutManager(this@BuyRecordDetailActivity)
                                var renewalInfos = ArrayList<RenewalShopInfoEntity>()
                                // Inside forEach, it is the detail item, not the order. A null
                                // orderDetail leaves the list empty, so the adapter shows no rows.
                                it.orderDetail?.forEach {
                                    var info = RenewalShopInfoEntity()
                                    info.shop_name = it.title
                                    info.renew_count = it.renew_count
                                    info.date_text = it.date_text
                                    info.valid_end_time = it.valid_end_time
                                    info.renew_amount = it.amount
                                    renewalInfos.add(info)
                                }
                                val mRenewalShopInfoAdapter = RenewalShopInfoAdapter(renewalInfos)
                                findViewById<RecyclerView>(R.id.rcy_renewal_info).adapter = mRenewalShopInfoAdapter
                            } else {
                                // Both branches give the same RecyclerView a fresh
                                // LinearLayoutManager before its adapter is set.
                                findViewById<RecyclerView>(R.id.rcy_renewal_info).layoutManager = LinearLayoutManager(this@BuyRecordDetailActivity)
                                var renewalInfos = ArrayList<ServiceOrderDetailEntity>()
                                it.orderDetail?.forEach {
                                    var info = ServiceOrderDetailEntity()
                                    info.name = it.title
                                    info.amount = it.amount
                                    // The title decides how price and count are built. For
                                    // example, a "子账号" row with user_number "3" gets num "3" and
                                    // price "<account_price>元/个", while "套餐费" always gets num "1".
                                    // Any other title leaves price and num at the entity's initial
                                    // values.
                                    if(it.title == "套餐费"){
                                        info.price = "${NumberUtils.toStringDecimal(it.service_amount)}元/${it.date_text}"
                                        info.num = "1"
                                    }else if(it.title == "续期费"){
                                        info.price = "${NumberUtils.toStringDecimal(it.renew_amount)}元/${it.date_text}"
                                        info.num = it.renew_count
                                    }else if(it.title == "子账号"){
                                        info.price = "${NumberUtils.toStringDecimal(it.account_price)}元/个"
                                        info.num = it.user_number
                                    }
                                    // shop_count is copied for every row, whatever its title.
                                    info.shopNum = it.shop_count
                                    renewalInfos.add(info)
                                }
                                val mRenewalShopInfoAdapter = ServiceOrderDetailNewAdapter(renewalInfos)
                                findViewById<RecyclerView>(R.id.rcy_renewal_info).adapter = mRenewalShopInfoAdapter
                            }
                            // These run after the list is built and still inside let, so a null
                            // response leaves these fields untouched too.
                            findViewById<TextView>(R.id.tv_buy_user_name).text = it.buyer
                            findViewById<TextView>(R.id.tv_create_time).text = it.create_time
                            findViewById<TextView>(R.id.tv_pay_type).text = it.pay_type
                            findViewById<TextView>(R.id.tv_pay_time).text = it.pay_time
                        }
                    }
                })
    }
}
