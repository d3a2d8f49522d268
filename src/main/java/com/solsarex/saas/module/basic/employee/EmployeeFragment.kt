/*
 * Shows a paged employee list loaded from FinanceService 15 rows at a time, and opens an
 * employee's edit screen when a row is tapped. While registered with EventBus, it reloads from the
 * first page whenever an EmployeePhoneChangeEvent is posted. Registration happens in onStart and
 * removal in onDestroy, so events still arrive while the fragment is stopped.
 */
package com.solsarex.saas.module.basic.employee

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EmployeeAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.account.EmployeePhoneChangeEvent
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import de.greenrobot.event.EventBus
import io.reactivex.rxjava3.core.Flowable

class EmployeeFragment : ListFragment<EmployeeAdapter, Employee>() {

    override fun onInit(view: View?, savedInstanceState: Bundle?) {}

    override fun onStart() {
        super.onStart()

        // onStart runs each time the fragment becomes visible, so the check prevents a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The EventBus onEventMainThread naming delivers this on the main thread. onLoad(false)
     * fetches the first page again, not the next one.
     */
    fun onEventMainThread(event: EmployeePhoneChangeEvent) {
        onLoad(false)
    }

    override fun onCreateContentResId(): Int = R.layout.fragment_employee

    override fun onCreateAdapter(): EmployeeAdapter {
        return EmployeeAdapter(list)
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onLoad(isLoadMore: Boolean) {

        // getPageStart turns the load-more flag into the offset for the request.
        var start = listData.getPageStart(isLoadMore)

        FinanceService.getEmployeeList(start, 15, null, null)
            .compose(ResponseTransformer.transform())
            .flatMap {
                // Writes the requested offset onto the returned ListData before it reaches
                // onLoadSuccess.
                it.start = start
                Flowable.just(it)
            }
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Employee>>() {

                override fun showPageView(): IPageView = this@EmployeeFragment

                // A null body is ignored, and the list keeps what it had.
                override fun onSucceed(t: ListData<Employee>?) {
                    if (t != null)
                        onLoadSuccess(t)
                }

            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        var item = adapter.getItem(position) as Employee

        // The master flag arrives as a string, and only "1" counts as true.
        EmployeeEditActivity.start(activity, item.user_id, item.is_master == "1")
    }

}
