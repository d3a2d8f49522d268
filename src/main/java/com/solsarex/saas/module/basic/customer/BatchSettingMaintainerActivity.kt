/*
 * Lets the user pick one or more maintainers from a searchable employee list, then either returns
 * them to the caller or assigns them to a batch of customers on the server. Requests go out
 * through BaseController, and replies come back as EventBus events handled in the
 * onEventMainThread methods. selectList is the shared state: both adapters show it, clicks in
 * either list add or remove entries by user_id while keeping each employee's isIs_check flag in
 * step, and count updates the label after each change. Confirm either hands the selection back at
 * once or saves it and finishes when the save event arrives.
 */
package com.solsarex.saas.module.basic.customer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.BatchSettingMaintainerAdapter
import com.solsarex.saas.adapter.BatchSettingMaintainerSelectAdapter
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.entity.EmployeeListEntity
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.event.custom.Custom
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_batch_setting_maintainer.*

class BatchSettingMaintainerActivity : BaseActivity() {

    companion object {
        /**
         * Both lists travel as Serializable extras; the context is cast to Activity so the result
         * returns to it with request code 5, and a non-Activity context fails that cast.
         */
        fun start(context: Context, customerList: ArrayList<Custom>?, selectList: ArrayList<Employee>?) {
            val intent = Intent(context, BatchSettingMaintainerActivity::class.java)
            intent.putExtra("customerList", customerList)
            intent.putExtra("selectList", selectList)
            (context as Activity).startActivityForResult(intent, 5)
        }
    }

    private val baseController: BaseController by lazy { BaseController(this) }
    private var selectList: ArrayList<Employee> = ArrayList()
    private val selectAdapter: BatchSettingMaintainerSelectAdapter by lazy { BatchSettingMaintainerSelectAdapter(selectList) }
    private var employeeList: ArrayList<Employee> = ArrayList()
    private val employeeAdapter: BatchSettingMaintainerAdapter by lazy { BatchSettingMaintainerAdapter(employeeList) }
    private var keyword: String? = null
    private var isRunning = false//请求没有结束后  翻页时不触发
    // With the page size at Int.MAX_VALUE every response is shorter than limit, so the first
    // response after a refresh sets isFinish and each search loads in a single request.
    private val limit = Int.MAX_VALUE
    private var start = 0
    private var isFinish = false
    // Set when the keyword changes while a request is in flight; the event handler then drops that
    // response and sends a new request.
    private var refreshPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to come before initView calls getEmployees, since the employee list
        // only arrives as an event.
        if(!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this)
        initView()
    }

    private fun initView() {
        toolbar_title.text = "选择客户维护人"
        toolbar_back.setOnClickListener { finish() }

        // Preselected maintainers from the caller only fill selectList here; the check marks on
        // loaded employees are derived from selectList when each response arrives.
        val tmpSelectList = intent.getSerializableExtra("selectList") as? ArrayList<Employee>
        tmpSelectList?.let {
            selectList.clear()
            selectList.addAll(it)
            selectAdapter.notifyDataSetChanged()
        }

        et_search.hint = "搜索维护人名称"
        et_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including clearing the box, starts a new search with the current
                // text.
                keyword = s.toString()
                refresh()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        val gridLayoutManager = GridLayoutManager(this, 9)//已选维护人RecycleView
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {//分为9列
                // Example: a 2-character name takes 3 of the 9 spans so three fit per row, a
                // 6-character name takes 4 so two fit, and a name of 14 or more characters fills
                // the row; a null name falls back to 3.
                val chooseMember = selectAdapter.data[position]
                var length = chooseMember?.name?.length ?: return 3
                return if (length >= 14) {
                    9
                } else if (length <= 3) {
                    3
                } else {
                    4
                }
            }
        }
        rcy_select.layoutManager = gridLayoutManager
        rcy_select.adapter=selectAdapter
        selectAdapter.setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position) as Employee
            // Tapping a chip deselects it: the matching employee in the loaded results, if
            // present, has its flag flipped before the chip is removed by position.
            for (it in employeeAdapter.data) {
                if (item.user_id == it.user_id) {
                    it.isIs_check = !(it.isIs_check)
                    break
                }
            }
            selectList.removeAt(position)
            selectAdapter.notifyDataSetChanged()
            employeeAdapter.notifyDataSetChanged()
            count()
        }

        rcy_employee.layoutManager=LinearLayoutManager(this)//维护人列表RecycleView
        rcy_employee.adapter=employeeAdapter
        employeeAdapter.setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position) as Employee
            var isRemove=false
            // Membership is decided by user_id, because items from a new response may be different
            // objects from the preselected ones.
            for (i in selectList.indices) {
                if (item.user_id == selectList[i].user_id) {
                    isRemove=true
                    selectList.removeAt(i)
                    break
                }
            }
            if (!isRemove) {
                selectList.add(item)
            }
            selectAdapter.notifyDataSetChanged()
            // The flag is flipped rather than set, so it follows the add or remove above.
            item.isIs_check=!item.isIs_check
            adapter.notifyItemChanged(position)
            count()
        }


        tv_confirm.setOnClickListener {
            if (selectList.isEmpty()) {
                ToastUtils.showShort("维护人数量不能为空")
                return@setOnClickListener
            }
            var customerList = intent.getSerializableExtra(
                "customerList") as? ArrayList<Custom>
            // With no customers the screen acts as a picker and returns selectList in the result
            // intent; otherwise it saves on the server and finishes only when the
            // custom_set_maintainer event arrives.
            if (customerList.isNullOrEmpty()) {
                val resultIntent = Intent()
                resultIntent.putExtra("selectList", selectList)
                setResult(Activity.RESULT_FIRST_USER, resultIntent)
                finish()
            } else {
                setCustomSave(customerList!!)
            }
        }
        getEmployees()
        count()
    }

    // While an earlier request is still pending, the new keyword's request is sent once that
    // response arrives, and that response is discarded.
    private fun refresh() {
        // The shown results are cleared at once, even when the new request has to wait for the
        // pending one.
        start = 0
        isFinish = false
        employeeList.clear()
        employeeAdapter.notifyDataSetChanged()
        if (isRunning) {
            refreshPending = true
            return
        }
        getEmployees()
    }

    private fun getEmployees() {
        // These checks block paging past the end and overlapping requests; only the response
        // handler clears isRunning.
        if (isFinish) return
        if (isRunning) return
        isRunning = true
        baseController.getEmployeeListMaintainer(start, limit, keyword)
    }

    fun onEventMainThread(event: BaseEntity<EmployeeListEntity>) {
        when (event.type) {
            R.string.employee_index_maintainer -> {
                // A response to a request sent before the latest refresh belongs to an older keyword.
                if (refreshPending) {
                    refreshPending = false
                    isRunning = false
                    getEmployees()
                    return
                }
                if (start == 0) employeeList.clear()//开始标记为0  刷新时清空原来的数据
                if (event.data.list.size < limit) {
                    isFinish = true
                }
                start += event.data.list.size//标记从多少开始
                // Each incoming employee already in selectList, matched by user_id, is marked
                // checked, so the selection stays visible after every search.
                event.data.list?.forEach { item->
                    selectList.forEach { it: Employee ->
                        if (item.user_id == it.user_id) {
                            item.isIs_check=true
                        }
                    }
                }
                employeeList.addAll(event.data.list!!)
                employeeAdapter.notifyDataSetChanged()
                isRunning = false
            }
        }
    }

    private fun setCustomSave(customerList: ArrayList<Custom>) {
        // Ids are joined with commas and no trailing separator, so customers 7 and 9 give "7,9";
        // maintainer ids are joined the same way.
        val customIds = StringBuilder()
        for (i in customerList.indices) {
            if (i != customerList.size - 1) {
                customIds.append(customerList[i].custom_id).append(",")
            } else {
                customIds.append(customerList[i].custom_id)
            }
        }
        val maintainerIds = StringBuilder()
        for (i in selectList.indices) {
            if (i != selectList.size - 1) {
                maintainerIds.append(selectList[i].user_id).append(",")
            } else {
                maintainerIds.append(selectList[i].user_id)
            }
        }
        baseController.setCustomSave(customIds.toString(), maintainerIds.toString())
    }

    fun onEventMainThread(event: CommonResultEvent) {
        when (event.type) {
            R.string.custom_set_maintainer -> {
                ToastUtils.showShort("设置成功")
                // Same result code as the picker path, but this result carries no intent data.
                setResult(Activity.RESULT_FIRST_USER)
                finish()
            }
        }
    }

    override fun showProgress(): Boolean {
        return false
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_batch_setting_maintainer
    }

    // Called once at startup and after every change to selectList, so the label matches its size.
    private fun count() {
        tv_select.text = "已选 ${selectList.size} 个维护人"
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
