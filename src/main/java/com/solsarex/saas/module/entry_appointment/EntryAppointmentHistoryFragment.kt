/*
 * Shows one tab of a paged list of entry appointments, with the state filter taken from the tab
 * title it was created with. onLoad sends the page start, date range, keyword, state, car type and
 * the host activity's marketId to getEntryList. On the first page it also rewrites all five tab
 * titles in the host with per-state counts. API code 104 swaps the list for a permission prompt.
 * Row buttons open add or payment screens, or cancel the order after a confirm dialog and then
 * reload. The host pushes a new keyword and filter through reLoad.
 */
package com.solsarex.saas.module.entry_appointment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EntryAppointmentHistoryAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.EntryAppointmentHistoryEntity
import com.solsarex.saas.entity.EntryAppointmentHistoryListEntity
import com.solsarex.saas.entity.EntryAppointmentHistorySearchEntity
import com.solsarex.saas.module.market_payment.ConfirmPaymentActivity
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog

class EntryAppointmentHistoryFragment : ListFragment<EntryAppointmentHistoryAdapter, EntryAppointmentHistoryEntity>() {

    private var isResume: Boolean = false
    private var isOnResult: Boolean = false
    /**
     * Stays null until reLoad supplies one, and is sent to the request as is.
     */
    private var keyWord: String? = null
    private var searchEntity = EntryAppointmentHistorySearchEntity()

    companion object {
        // The title must be one of the five literal labels matched in getState, or the list is
        // requested with a null state.
        fun newInstance(title: String?, search: EntryAppointmentHistorySearchEntity): EntryAppointmentHistoryFragment {
            val fragment = EntryAppointmentHistoryFragment()
            val bundle = Bundle()
            bundle.putSerializable("title", title)
            bundle.putSerializable("search", search)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        searchEntity = arguments?.getSerializable("search") as EntryAppointmentHistorySearchEntity
        // Registering these ids sends taps on the three row buttons to onItemChildClick instead of
        // onItemClick.
        adapter.addChildClickViewIds(R.id.tv_cancle, R.id.tv_add, R.id.tv_pay)
    }

    override fun onCreateAdapter(): EntryAppointmentHistoryAdapter {
        return EntryAppointmentHistoryAdapter(list)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // If the fragment is detached, this is null, so marketId is sent as null and the tab
        // titles are left alone.
        val activity = activity as EntryAppointmentHistoryActivity?
        val start = listData.getPageStart(isLoadMore)
        VehicleAppointService.getEntryList(start, 15, searchEntity.start_date, searchEntity.end_date,
                keyWord, getState(), searchEntity.car_type_id, activity?.marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<EntryAppointmentHistoryListEntity>() {
                    override fun onSucceed(t: EntryAppointmentHistoryListEntity?) {
                        if (t != null) {
                            t.start = start
                            // Counts are refreshed only when start is 0. A refresh on any tab
                            // rewrites all five titles, for example index 1 becomes
                            // "label(djc_count)", while loading a later page leaves them as they
                            // are.
                            if (start == 0) {
                                if (activity != null) {
                                    // Only indexes 0 to 4 are mapped to counts, so any further
                                    // titles keep their text.
                                    activity.mTitles.forEachIndexed { index, s ->
                                        when (index) {
                                            0 -> {
                                                activity.findViewById<SlidingTabLayout>(R.id.tab_layout).getTitleView(0).text = "$s(${t.qb_count})"
                                            }
                                            1 -> {
                                                activity.findViewById<SlidingTabLayout>(R.id.tab_layout).getTitleView(1).text = "$s(${t.djc_count})"
                                            }
                                            2 -> {
                                                activity.findViewById<SlidingTabLayout>(R.id.tab_layout).getTitleView(2).text = "$s(${t.djs_count})"
                                            }
                                            3 -> {
                                                activity.findViewById<SlidingTabLayout>(R.id.tab_layout).getTitleView(3).text = "$s(${t.yjs_count})"
                                            }
                                            4 -> {
                                                activity.findViewById<SlidingTabLayout>(R.id.tab_layout).getTitleView(4).text = "$s(${t.yqx_count})"
                                            }
                                        }
                                    }
                                }
                            }
                            onLoadSuccess(t)
                        }
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: EntryAppointmentHistoryListEntity?) {
                        super.onApiException(context, code, errMsg, t)
                        // 104: no permission, show the permission prompt instead of the list
                        if (code == 104) {
                            if (requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility == View.GONE) {
                                requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                            }
                        } else {
                            requireView().findViewById<View>(R.id.ll_permission_prompt_view).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as EntryAppointmentHistoryEntity
        EntryAppointmentDetailActivity.start(activity, item.id, item.tenantId)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = adapter.getItem(position) as EntryAppointmentHistoryEntity
        when (view.id) {
            R.id.tv_cancle -> {
                // Passes the row's tenantId into the parameter named marketId.
                showCancelDialog(item.orderNo, item.tenantId)
            }
            R.id.tv_add -> {
                EntryAppointmentAddActivity.start(activity, item.id, item.tenantId, true)
            }
            R.id.tv_pay -> {
                ConfirmPaymentActivity.startFromEntryList(activity, item.tenantId, item.id, item.actual)

            }
        }
    }

    /**
     * Maps the title argument to a state code, for example "待结算" gives "2". A missing or unknown
     * title gives null.
     */
    fun getState(): String? {
        return when (arguments?.getString("title")) {
            "全部" -> "0"
            "待进场" -> "1"
            "待结算" -> "2"
            "已结算" -> "3"
            "已取消" -> "4"
            else -> null
        }
    }

    private fun showCancelDialog(orderNo: String?, marketId: String?) {
        // The listener is attached after show(). Confirming runs the cancel request and closes the
        // dialog.
        val dialog = CommonConfirmDialog.newInstance("", "是否确定取消预约？", true)
        dialog.show(childFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                entryCancel(orderNo, marketId)
                dialog.dismiss()
            }
        })
    }

    private fun entryCancel(orderNo: String?, marketId: String?) {
        VehicleAppointService.entryCancel(orderNo, marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("取消成功")
                        // Reloads from the first page, so the cancelled row and the tab counts are
                        // both refreshed.
                        onLoad(false)
                    }

                    // Supplies the fragment's context to HttpObserver for this request; the list
                    // request in onLoad does not override it.
                    override fun showProgressDialog(): Context? {
                        return context
                    }

                })
    }

    /**
     * Replaces both keyword and filter before reloading, and isLoadMore false restarts paging from
     * the first page.
     */
    fun reLoad(keyWord: String?, searchEntity: EntryAppointmentHistorySearchEntity) {
        isOnResult = true
        this.keyWord = keyWord
        this.searchEntity = searchEntity
        onLoad(false)
    }

    override fun isOpenResumeLoad(): Boolean {
        // Sets isResume each time the base asks, and the false return declines the resume-load
        // option.
        isResume = true
        return false
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_entry_appointment_history
    }
}
