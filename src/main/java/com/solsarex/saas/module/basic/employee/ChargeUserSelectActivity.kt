/*
 * Shows a paged, searchable employee list for choosing a person in charge and returns the chosen
 * one to the caller. onInit wires the toolbar, the search box and the preselected id. onLoad
 * fetches pages of 15 through FinanceService. Tapping a row returns user_id and name with
 * RESULT_FIRST_USER. The toolbar save button opens EmployeeEditActivity, and a matching result
 * makes the screen call onLoad(false).
 */
package com.solsarex.saas.module.basic.employee

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ChargeUserSelectAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Employee
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher

import io.reactivex.rxjava3.core.Flowable

/**
 * describe:选择负责人
 */
class ChargeUserSelectActivity : ListActivity<ChargeUserSelectAdapter, Employee>() {
    override fun onCreateAdapter(): ChargeUserSelectAdapter {
        return ChargeUserSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.toolbar_title).text = "选择负责人"
        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        //右侧点击文字编辑
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the employee editor with two null arguments; the later refresh depends
                // only on the request-code check in onActivityResult.
                EmployeeEditActivity.start(this@ChargeUserSelectActivity, null, null)
            }
        })
        findViewById<EditText>(R.id.et_search).hint = "搜索员工/手机号"
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                onLoad(false)
            }
        })
        // selectId is copied from the launching intent and is null when the caller did not pass
        // that extra.
        adapter.selectId=intent.getStringExtra("selectId")
    }

    override fun onLoad(isLoadMore: Boolean) {
        // start is taken from listData for this kind of load before the request, so the same value
        // can be stamped on the response below.
        val start = listData.getPageStart(isLoadMore)
        FinanceService.getEmployeeList(start, 15, "0", null, findViewById<EditText>(R.id.et_search).text.toString()).compose(ResponseTransformer.transform())?.flatMap {
            // The response's start is overwritten with the requested offset before onLoadSuccess
            // sees it, which ties the returned page to the request that produced it.
            it.start = start
            Flowable.just(it)
        }?.compose(bindUntilDestroy())?.subscribe(object : HttpObserver<ListData<Employee>>() {
            override fun onSucceed(t: ListData<Employee>?) {
                t?.let { onLoadSuccess(t) }
            }

            // Loading state goes through this activity as an IPageView rather than through a
            // progress dialog context.
            override fun showPageView(): IPageView {
                return this@ChargeUserSelectActivity
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val employee = adapter.getItem(position) as Employee
        val i = Intent()
        // Callers read EMPLOYEE_ID and EMPLOYEE_NAME and must check for RESULT_FIRST_USER.
        i.putExtra("EMPLOYEE_ID", employee.user_id)
        i.putExtra("EMPLOYEE_NAME", employee.name)
        setResult(Activity.RESULT_FIRST_USER, i)
        finish()
    }

    override fun isOpenResumeLoad(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 16 returning RESULT_FIRST_USER triggers a reload; any other result is
        // ignored.
        if (requestCode==16&&resultCode== Activity.RESULT_FIRST_USER)
            onLoad(false)
    }

    override fun onCreateContentResId(): Int = R.layout.activity_charge_user_select
}
