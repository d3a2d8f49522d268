/*
 * Lists the payment records of one bill. start puts the market id and bill number into the intent,
 * onLoad reads them back on every load and sends them to getPaymentRecord, and the returned list
 * goes to onLoadSuccess.
 */
package com.solsarex.saas.module.market_payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PaymentRecordAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PaymentRecordEntity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver

class PaymentRecordActivity : ListActivity<PaymentRecordAdapter, PaymentRecordEntity>() {
    override fun onCreateAdapter(): PaymentRecordAdapter {
        return PaymentRecordAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("缴费记录")
    }

    /**
     * isLoadMore is ignored and no page start is sent, so every load asks for the same records; a
     * null response or list leaves the screen unchanged.
     */
    override fun onLoad(isLoadMore: Boolean) {
        MarketService.getPaymentRecord(intent.getStringExtra("marketId"), intent.getStringExtra("billNo"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<PaymentRecordEntity>>() {
                    override fun onSucceed(t: ListData<PaymentRecordEntity>?) {
                        t?.list?.apply {
                            onLoadSuccess(this)
                        }
                    }

                })
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_payment_record
    }

    companion object {
        fun start(context: Context?, marketId: String?, billNo: String?) {
            // With a null context, start returns before building the intent, so nothing is
            // launched.
            val intent = Intent(context ?: return, PaymentRecordActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("billNo", billNo)
            context?.startActivity(intent)
        }
    }
}
