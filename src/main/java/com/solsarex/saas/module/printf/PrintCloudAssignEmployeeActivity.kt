/*
 * Shows every employee for a shop and a cloud printer in a two-column grid, lets the user tick
 * employees, and sends the ticked user ids back to the server. The search box reloads the whole
 * list on every text change. selectList holds the ids ticked across all searches, while each
 * loaded row's checked flag ("1" or "0") only mirrors that list for display. After the first load,
 * which takes its ticks from the server, every later response is re-marked from selectList.
 * Confirming posts the ids, returns RESULT_OK and closes the screen; start launches it for a
 * result with request code 162.
 */
package com.solsarex.saas.module.printf

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PrintCloudAssignEmployeeAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.PrintCloudAssignEmployeeEntity
import com.solsarex.saas.service.PrintService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_print_cloud_assign_employee.*

class PrintCloudAssignEmployeeActivity : ToolbarActivity() {

    // Read from the intent in initView and passed unchanged to both server requests.
    private var shopId: String? = null
    private var id: String? = null

    private val assignEmployeeAdapter by lazy { PrintCloudAssignEmployeeAdapter(null) }
    // User ids picked so far, kept across searches, so it can hold ids that are not in the current
    // results.
    private var selectList = arrayListOf<String>()

    // Set to false after the first successful load, so the server's checked flags seed selectList
    // only once.
    private var isFirstEnter = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_cloud_assign_employee)

        initView()
        // Runs after initView because it reads et_search, shopId and id, which initView sets up.
        getPrintCloudAssignEmployeeList()
    }

    private fun initView() {
        setToolbarTitle("分配员工")
        shopId = intent.getStringExtra("shopId")
        id = intent.getStringExtra("id")
        et_search.hint = "搜索员工名称/手机号"
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                getPrintCloudAssignEmployeeList()
            }
        })
        rcy_employee.layoutManager = GridLayoutManager(this, 2)
        rcy_employee.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))
        rcy_employee.adapter = assignEmployeeAdapter
        assignEmployeeAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as PrintCloudAssignEmployeeEntity
            var isFind = false
            // On an empty selectList, 0..lastIndex is 0..-1, so the loop does not run and the id
            // is added.
            for (index in 0..selectList.lastIndex) {
                if (selectList[index] == entity.user_id) {
                    isFind = true
                    selectList.removeAt(index)
                    break
                }
            }
            if (!isFind) {
                selectList.add(entity.user_id)
            }
            // The row flag flips alongside the selectList change above, so the row and the list
            // stay in step.
            entity.checked = if (entity.checked == "1") "0" else "1"
            adapter.notifyItemChanged(position)
            count()
        }
        rl_select_all.setOnClickListener {
            // If every loaded row is ticked, the button clears them all; otherwise it ticks them
            // all.
            val select = isAllCheck()
            for (i in 0 until assignEmployeeAdapter.data.size) {
                for (entity in assignEmployeeAdapter.data) {
                    entity.checked = if (select) "0" else "1"
                }
            }
            assignEmployeeAdapter.notifyDataSetChanged()
            // Only the loaded rows are updated in the selection. Ids selected under an earlier
            // search that are not in the current results are kept.
            for (entity in assignEmployeeAdapter.data) {
                // Removing before the conditional add keeps each id in the list at most once.
                selectList.remove(entity.user_id)
                if (entity.checked == "1") {
                    selectList.add(entity.user_id)
                }
            }
            count()
        }
        tv_confirm.setOnClickListener {
            addPrinterCloudUser()
        }
    }

    private fun getPrintCloudAssignEmployeeList() {
        val keyword = et_search.text.toString()
        // Page 0 with a size of Int.MAX_VALUE asks for all matches in one response.
        PrintService.getPrintCloudAssignEmployeeList(0, Int.MAX_VALUE, keyword, shopId, id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object: HttpObserver<ListData<PrintCloudAssignEmployeeEntity>>() {
                    override fun onSucceed(t: ListData<PrintCloudAssignEmployeeEntity>?) {
                        // First load takes the selection from the server; later searches re-apply the local selection
                        if (isFirstEnter) {
                            t?.list?.forEach { entity ->
                                if (entity.checked == "1") {
                                    selectList.add(entity.user_id)
                                }
                            }
                            isFirstEnter = false
                        } else {
                            // Each row is reset to "0", then set to "1" if it is in selectList.
                            t?.list?.forEach { entity ->
                                entity.checked = "0"
                                selectList.forEach { selectId ->
                                    if (entity.user_id == selectId) {
                                        entity.checked = "1"
                                    }
                                }
                            }
                        }
                        // Drops a response whose keyword no longer matches the search box, so a
                        // slow reply for older text cannot replace newer results.
                        if (keyword != et_search.text.toString()) return
                        assignEmployeeAdapter.data.clear()
                        t?.list?.let {
                            assignEmployeeAdapter.data.addAll(it)
                        }
                        assignEmployeeAdapter.notifyDataSetChanged()
                        count()
                    }

                })
    }

    private fun count() {
        // The count is selectList's size and can include ids that are not shown under the current
        // search.
        tv_confirm.text = "确认(${selectList.size} )"
        iv_select_all.setImageResource(if (isAllCheck()) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
    }

    private fun isAllCheck(): Boolean {
        // An empty list never counts as fully ticked, so the select-all icon shows unticked.
        if (assignEmployeeAdapter.data.isEmpty()) return false
        for (i in 0 until assignEmployeeAdapter.data.size) {
            for (entity in assignEmployeeAdapter.data) {
                if (entity.checked == "0") return false
            }
        }
        return true
    }

    private fun addPrinterCloudUser() {
        val stringBuilder = StringBuilder()
        // Joins the ids with commas, e.g. ["a", "b", "c"] becomes "a,b,c".
        selectList.forEachIndexed { index, s ->
            stringBuilder.append(s)
            if (index != selectList.lastIndex) {
                stringBuilder.append(",")
            }
        }
        PrintService.addPrinterCloudUser(stringBuilder.toString(), id)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        // The result is set before finish so the caller's onActivityResult for
                        // request 162 receives RESULT_OK.
                        setResult(Activity.RESULT_OK)
                        ToastUtil.show("分配成功")
                        finish()
                    }
                })
    }

    companion object {
        fun start(context: Activity?, shopId: String?, id: String?) {
            val intent = Intent(context, PrintCloudAssignEmployeeActivity::class.java)
            intent.putExtra("shopId", shopId)
            intent.putExtra("id", id)
            // With a null context the safe call skips the launch and nothing opens.
            context?.startActivityForResult(intent, 162)
        }
    }
}
