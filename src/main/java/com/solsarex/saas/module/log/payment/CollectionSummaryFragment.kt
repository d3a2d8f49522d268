/*
 * Shows payment totals grouped by pay type for a date range and an optional shop filter. The date
 * label opens a range picker, and confirming it stores the new dates and reloads the list. onLoad
 * fetches the summary from PaymentTypeService, refills the shared list in place and refreshes the
 * adapter. A filter returned with request code 66 replaces searchEntity and triggers a reload, and
 * tapping a row asks the host activity to show that pay type's details.
 */
package com.solsarex.saas.module.log.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Util.TimeUtil
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PaymentSummaryAdapter
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.bean.CollectionMoneySummaryFilterEntity
import com.solsarex.saas.bean.PaymentSummary
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.PaymentTypeService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.dateSelect.DateSelectUtils

class CollectionSummaryFragment : ProgressFragment() {
    var dateSelectDialog: DateSelectUtils? = null
    var searchEntity = CollectionMoneySummaryFilterEntity()
    /**
     * Both dates start as the same value from TimeUtil.getDate, so the first load covers a
     * single-day range.
     */
    var startDate = TimeUtil.getDate()
    var endDate = TimeUtil.getDate()
    private var mDatas = arrayListOf<PaymentSummary>()
    /**
     * The adapter holds this same list object, so onLoad must clear and refill mDatas rather than
     * assign a new list, or the adapter would keep showing stale rows.
     */
    private var mAdapter = PaymentSummaryAdapter(mDatas)

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_date_select).text = "$startDate 至 $endDate"
        requireView().findViewById<TextView>(R.id.tv_date_select).setOnClickListener {
            // The first tap builds the dialog and opens it with showDateDialog; later taps reuse
            // it through showDialog, passing the current dates each time so the picker opens on
            // the active range.
            if (dateSelectDialog == null) {
                dateSelectDialog = DateSelectUtils(requireContext())
                dateSelectDialog?.showDateDialog(startDate, endDate, object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        startDate = start
                        endDate = end
                        requireView().findViewById<TextView>(R.id.tv_date_select).text = "$startDate 至 $endDate"
                        onLoad()
                    }
                }, 0, false, 1, true, 0)
            } else {
                dateSelectDialog?.showDialog(startDate, endDate, object : DateSelectUtils.Listener {
                    override fun onConfirm(start: String, end: String) {
                        startDate = start
                        endDate = end
                        requireView().findViewById<TextView>(R.id.tv_date_select).text = "$startDate 至 $endDate"
                        onLoad()
            }
                })
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // The host activity must be CollectionMoneySumaryActivity or the cast throws; the tapped
        // row's pay_type is sent together with the current range.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            (activity as CollectionMoneySumaryActivity).showDetail(startDate, endDate, mDatas[i].pay_type)
        }
    }

    override fun onLoad() {
        // Of the filter, only shop_id is sent, so a chosen deal user does not change this query.
        PaymentTypeService.getPaymentSummaryList(startDate, endDate, searchEntity.shop_id)
                .compose(ResponseTransformer.transform<ListData<PaymentSummary>>())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<PaymentSummary>>() {
                    override fun onSucceed(t: ListData<PaymentSummary>?) {
                        mDatas.clear()
                        // A null response or null list leaves the list empty, so a failed or blank
                        // reply clears the old rows instead of keeping them.
                        mDatas.addAll(t?.list?:arrayListOf())
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_collection_summary
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The filter is replaced and reloaded only for request 66 with RESULT_OK and data; a
        // cancelled filter screen leaves the current filter and list unchanged.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK && data != null) {
            searchEntity = data.getSerializableExtra("searchEntity") as CollectionMoneySummaryFilterEntity
            onLoad()
        }
    }
}
