/*
 * Loads the receipts of one customer and shop from FinanceService in pages of 30, filtered by the
 * dates that reload stores, and hands each page to ListFragment through onLoadSuccess. The first
 * page also writes the received total into the activity's header and, while this page is visible,
 * the prepaid balance. customData keeps the last reply, so setPrepareAmountView can redraw the
 * balance without a new request.
 */
package com.solsarex.saas.module.log.custom

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerReceiptsByOrderAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.entity.CustomerDocData
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils

/**
 * 收款单（按商品）: the third page of CustomerAmountsDetailActivity when showType is 1. One card per
 * receipt with fixed fields (CustomerReceiptsByOrderAdapter). Tapping a card opens the receipt
 * (request 16, after which the activity reloads this page).
 */
class CustomerReceiptsByOrderFragment : ListFragment<CustomerReceiptsByOrderAdapter, CustomerDoc>() {
    private var customId: String? = null
    private var shopId: String? = null
    private var startDate: String? = null
    private var endDate: String? = null

    /**
     * Holds the last page reply and stays null until the first one arrives. setPrepareAmountView
     * reads the balance from it.
     */
    var customData: CustomerDocData? = null

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        customId = arguments?.getString("customId")
        shopId = arguments?.getString("shopId")
    }

    override fun onCreateAdapter(): CustomerReceiptsByOrderAdapter = CustomerReceiptsByOrderAdapter(list)

    override fun onCreateContentResId(): Int = R.layout.fragment_customer_receipts_by_order

    override fun onLoad(isMore: Boolean) {
        // The offset comes from listData, and only an offset of 0 updates the header below.
        val start = listData.getPageStart(isMore)
        FinanceService.getCustomReceiptList(customId, start, 30, startDate, endDate, shopId = shopId, real_custom_id = null)
            .compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomerDocData>() {
                override fun onSucceed(t: CustomerDocData?) {
                    // A null reply is dropped without calling onLoadSuccess, so the list stays as
                    // it was.
                    if (t == null) return
                    customData = t
                    // The received total in the activity header belongs to this page.
                    if (start == 0) {
                        activity?.findViewById<TextView>(R.id.tv_total_received_amount)?.text =
                            NumberUtils.toStringDecimal(t.statistics?.amount_received).formatMoneyText()
                        // The prepaid balance is drawn only while this page is visible, because
                        // the header view belongs to the activity and not to this page.
                        if (isVisible) setPrepareAmountView()
                    }
                    // The reply carries its own offset into onLoadSuccess.
                    t.start = start
                    onLoadSuccess(t)
                }

                override fun showPageView(): IPageView = this@CustomerReceiptsByOrderFragment
            })
    }

    /**
     * The cards have fixed fields, so there are no column settings to read again; the activity
     * calls this on both receipt pages after CustomShowSettingActivity saved.
     */
    fun getSet() {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val doc = adapter.getItem(position) as CustomerDoc
        // The card's receipt_id is what the detail screen opens.
        CustomerReceiptsDetailNewActivity.start(activity, doc.receipt_id)
    }

    /**
     * Only stores the dates; the caller starts the load.
     */
    fun reload(startDate: String?, endDate: String?) {
        // Nothing is fetched here, and the next onLoad uses these dates.
        this.startDate = startDate
        this.endDate = endDate
    }

    fun setPrepareAmountView() {
        activity?.findViewById<TextView>(R.id.tv_total_prepare_amount)?.visibility = View.VISIBLE
        // The text reads "预收款余额：", then the formatted balance, then "元". A missing reply or
        // statistics passes null to toStringDecimal.
        activity?.findViewById<TextView>(R.id.tv_total_prepare_amount)?.text = "预收款余额：" + NumberUtils.toStringDecimal(
            customData?.statistics?.amount_prepare
        ).formatMoneyText(false, 1.0f, false) + "元"
    }

    fun scrollToTop() {
        // recyclerView may be null when the fragment has no view, and then the call is skipped.
        recyclerView?.scrollToPosition(0)
    }

    companion object {
        /**
         * customId and shopId travel as arguments and are read back in onInit.
         */
        fun newInstance(customId: String?, shopId: String?): CustomerReceiptsByOrderFragment {
            val fragment = CustomerReceiptsByOrderFragment()
            val bundle = Bundle()
            bundle.putString("customId", customId)
            bundle.putString("shopId", shopId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
