/*
 * Shows a single-choice list of operator-log filter values and returns the picked one to the
 * caller. The caller's "type" extra sets the toolbar title and decides which CommonController list
 * request loadData makes. The rows appear when an OperatorFilterEntity event reaches
 * onEventMainThread, which refills the list the adapter shares. A tap puts type, id and name into
 * the result intent with result code 1 and closes the screen.
 */
package com.solsarex.saas.module.basic.operator_log

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.OperatorSelectAdapter
import com.solsarex.saas.controller.CommonController
import com.solsarex.saas.entity.OperatorFilterEntity

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_operator_item_select.*

class OperatorItemSelectActivity : BaseActivity() {
    private var type = 1 //1=module 2=action 3=app 4=system

    // Set only for type 2; when it is present, event rows are kept only if their module_id matches
    // it.
    private var mModuleId: String? = null

    private var mData = ArrayList<OperatorFilterEntity.Data.OperatorItem>()
    // The adapter holds this same list, so onEventMainThread changes it in place and then notifies
    // the adapter.
    private var mAdapter = OperatorSelectAdapter(mData)

    override fun getLayoutResource(): Int {
        return R.layout.activity_operator_item_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mController = CommonController(this)
        toolbar_save.visibility = View.GONE
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // A missing extra falls back to 1; a value outside 1 to 4 sets no title, and loadData then
        // makes no request.
        type = intent.getIntExtra("type", 1)
        when (type) {
            1 -> toolbar_title.text = "操作模块"
            2 -> {
                mModuleId = intent.getStringExtra("module_id")
                toolbar_title.text = "操作事件"
            }
            3 -> toolbar_title.text = "操作端口"
            4 -> toolbar_title.text = "操作系统"
        }

        mRv.layoutManager = LinearLayoutManager(this)
        mRv.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent();
            intent.putExtra("type", type)
            // Position 0 is the prepended entry with an empty id, so picking it returns an empty
            // string as the id.
            intent.putExtra("id", mData[position].id)
            intent.putExtra("name", mData[position].name)
            setResult(1, intent);
            finish()
        }
        loadData()
    }

    lateinit var mController: CommonController
    private fun loadData() {
        when (type) {
            1 -> mController.getModuleList()
            2 -> mController.getActionList()
            3 -> mController.getAppList()
            4 -> mController.getDeviceTypeList()
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: OperatorFilterEntity) {
        mData.clear()
        event.data?.list?.let {
            if (type == 2 && !TextUtils.isEmpty(mModuleId)) {
                val tempList = ArrayList<OperatorFilterEntity.Data.OperatorItem>()
                it.forEach {
                    if (it.module_id == mModuleId) tempList.add(it)
                }
                mData.addAll(tempList)
            } else {
                mData.addAll(it)
            }
        }

        // Added after filtering, and even when the event carries no list, so the list always
        // starts with this entry.
        val all = OperatorFilterEntity.Data.OperatorItem()
        all.id = ""
        all.name = "全部"
        mData.add(0, all)

        // This list is not paged; load-more is marked as ended.
        mAdapter.loadMoreModule?.loadMoreEnd()
        mAdapter.notifyDataSetChanged()
    }

}
