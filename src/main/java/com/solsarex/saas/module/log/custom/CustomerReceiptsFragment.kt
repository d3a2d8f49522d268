/*
 * Loads the same receipt list as CustomerReceiptsByOrderFragment, in pages of 30 with the dates
 * set by reload, and the first page writes the received total and prepaid balance into the
 * activity header. On init it wires the settings button and fetches the column settings. getSet
 * fills customSetList, hands it to the adapter, rebuilds the title row and redraws the rows, so
 * titles and cells follow the same list. Only shown columns whose field has a known width get a
 * title.
 */
package com.solsarex.saas.module.log.custom

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerReceiptsAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.bean.CustomSet
import com.solsarex.saas.bean.CustomSetResult
import com.solsarex.saas.entity.CustomerDoc
import com.solsarex.saas.entity.CustomerDocData
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils

/**
 * 收款单（按单据）: the third page of CustomerAmountsDetailActivity when showType is 0. One row per
 * receipt, with the columns the user chose in CustomShowSettingActivity (type 1,
 * "app/financialLog/customReceiptList"). Tapping a row opens the receipt (request 16, after which
 * the activity reloads this page).
 */
class CustomerReceiptsFragment : ListFragment<CustomerReceiptsAdapter, CustomerDoc>() {
    private var customId: String? = null
    private var shopId: String? = null
    private var startDate: String? = null
    private var endDate: String? = null

    var customData: CustomerDocData? = null
    /**
     * The adapter gets this same list object. getSet clears and refills it in place and assigns it
     * to the adapter again.
     */
    private val customSetList = ArrayList<CustomSet>()

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        customId = arguments?.getString("customId")
        shopId = arguments?.getString("shopId")
        view.findViewById<View>(R.id.tv_setting).setOnClickListener {
            // Type 1 selects the receipt-list column settings.
            CustomShowSettingActivity.start(activity, 1)
        }
        // Rows drawn before the settings arrive are redrawn by the notifyDataSetChanged in getSet.
        getSet()
    }

    override fun onCreateAdapter(): CustomerReceiptsAdapter = CustomerReceiptsAdapter(list)

    override fun onCreateContentResId(): Int = R.layout.fragment_customer_receipts

    override fun onLoad(isMore: Boolean) {
        // The offset from listData decides whether this is the first page, and only offset 0
        // touches the header.
        val start = listData.getPageStart(isMore)
        FinanceService.getCustomReceiptList(customId, start, 30, startDate, endDate, shopId = shopId, real_custom_id = null)
            .compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomerDocData>() {
                override fun onSucceed(t: CustomerDocData?) {
                    // A null reply is dropped, and the list and header keep their previous state.
                    if (t == null) return
                    customData = t
                    // The received total in the activity header belongs to this page.
                    if (start == 0) {
                        activity?.findViewById<TextView>(R.id.tv_total_received_amount)?.text =
                            NumberUtils.toStringDecimal(t.statistics?.amount_received).formatMoneyText()
                        // The prepaid balance is written only while this page is visible, since
                        // the header view belongs to the activity.
                        if (isVisible) setPrepareAmountView()
                    }
                    t.start = start
                    // The reply is stamped with its own offset before it goes to onLoadSuccess.
                    onLoadSuccess(t)
                }

                override fun showPageView(): IPageView = this@CustomerReceiptsFragment
            })
    }

    /**
     * Reads the receipt-list columns again (after CustomShowSettingActivity saved them) and
     * redraws the title row and the rows with them.
     */
    fun getSet() {
        FinanceService.getCustomSetDetail("app/financialLog/customReceiptList")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomSetResult>() {
                override fun onSucceed(t: CustomSetResult?) {
                    // Clearing first means a reply without cols_value leaves no columns, and the
                    // title row ends up empty.
                    customSetList.clear()
                    t?.cols_value?.let { customSetList.addAll(it) }
                    adapter.customSetList = customSetList
                    // Titles are rebuilt before the rows are notified, so the header and the cells
                    // change together.
                    initListTitle()
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * One title per shown column, with the widths CustomerReceiptsAdapter gives the same field.
     */
    private fun initListTitle() {
        // Returns without drawing when the fragment has no view at the moment the settings reply
        // arrives.
        val container = view?.findViewById<LinearLayout>(R.id.ll_list_title) ?: return
        // Removing the old titles first keeps a second getSet from doubling them.
        container.removeAllViews()
        val ctx = requireContext()
        // Only entries whose is_show is "1" get a title, in list order. For example, tdate and
        // receipt_user_name shown in that order give a 92dp title and then a 72dp title.
        customSetList.filter { it.is_show == "1" }.forEach {
            val width = when (it.field) {
                "tdate", "amount_received", "prepare_receipt_amount" -> DensityUtil.dip2px(ctx, 92f)
                "receipt_user_name" -> DensityUtil.dip2px(ctx, 72f)
                "discount_amount", "amount_receivable" -> DensityUtil.dip2px(ctx, 83f)
                else -> return@forEach
            }
            val title = TextView(ctx)
            title.text = it.name
            title.textSize = 13f
            title.gravity = Gravity.CENTER_VERTICAL
            // Each title has its fixed width and fills the row's height.
            container.addView(title, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val doc = adapter.getItem(position) as CustomerDoc
        // The row's receipt_id is what the detail screen opens.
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
        // The text is "预收款余额：", then the balance from customData, then "元". The balance is null
        // until a reply has arrived.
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
        fun newInstance(customId: String?, shopId: String?): CustomerReceiptsFragment {
            val fragment = CustomerReceiptsFragment()
            val bundle = Bundle()
            bundle.putString("customId", customId)
            bundle.putString("shopId", shopId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
