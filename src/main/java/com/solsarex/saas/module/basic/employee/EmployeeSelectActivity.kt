/*
 * Shows a searchable, paged list of employees and returns the tapped one to the caller. The first
 * page, each change to the search text and a qualifying activity result all go through onLoad.
 * onLoad fetches 15 rows from FinanceService, records the request's page start on the response,
 * and passes the page to ListActivity's onLoadSuccess. The selection goes back with result code 1
 * and the EMPLOYEE_ID and EMPLOYEE_NAME extras.
 */
package com.solsarex.saas.module.basic.employee

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EmployeeSelectAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Employee
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher

import io.reactivex.rxjava3.core.Flowable
import kotlinx.android.synthetic.main.activity_employee_select.*

class EmployeeSelectActivity : ListActivity<EmployeeSelectAdapter, Employee>() {

    // The "selectId" extra goes to the adapter as is and is null when the caller does not send it.
    override fun onCreateAdapter() = EmployeeSelectAdapter(list, intent.getStringExtra("selectId"))

    override fun onCreateContentResId() = R.layout.activity_employee_select

    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "选择员工"
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setOnClickListener {
            EmployeeEditActivity.start(this, null, null)
        }
        et_search.hint = "搜索员工"
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence) {
                // Every edit restarts from the first page with the current text as the filter, so
                // results for the old text are not kept.
                onLoad(false)
            }
        })
    }

    override fun isOpenResumeLoad() = false

    override fun onLoad(isLoadMore: Boolean) {
        val start = listData.getPageStart(isLoadMore)
        FinanceService.getEmployeeList(start, 15, "0", et_search.text.toString())
                .compose(ResponseTransformer.transform())
                .flatMap {
                    // Puts the requested start on the response before it reaches onSucceed.
                    it.start = start
                    Flowable.just(it)
                }.compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Employee>>() {

                    override fun showPageView() = this@EmployeeSelectActivity

                    override fun onSucceed(t: ListData<Employee>?) {
                        if (t != null) {
                            // The placeholder is added only when the page start is 0, so loading
                            // more pages does not repeat it.
                            if (t.pageStart == 0) {
                                val isAll = intent.getBooleanExtra("IS_ALL", false)
                                if (isAll) {
                                    // The "全部" entry has an empty id, so choosing it returns an
                                    // empty EMPLOYEE_ID.
                                    t.list.add(0, Employee("", "全部"))
                                }
                            }
                            onLoadSuccess(t)
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as Employee
        val intent = Intent()
        intent.putExtra("EMPLOYEE_ID", item.user_id)
        intent.putExtra("EMPLOYEE_NAME", item.name)
        // Result code 1 carries the selection, and the finish() call below closes the picker.
        setResult(1, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A result with request code 16 and result code 1 reloads the list from its first
            // page.
            16 -> {
                if(resultCode == 1) {
                    onLoad(false)
                }
            }
        }
    }
}
