/*
 * Lists payment records for one settlement order. The order number from the "settle_order_no"
 * extra is sent to AgentSellController, and the list arrives as a PayRecordLisEvent on EventBus.
 * The adapter is bound to mDatas once, and the handler refills that same list and notifies the
 * adapter. So mDatas must stay the same object.
 */
package com.solsarex.saas.module.log.agent

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PayRecordAdapter
import com.solsarex.saas.bean.PayRecordItem
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.event.PayRecordLisEvent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_record.*

class RecordActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.activity_record
    }

    // The empty default is overwritten in onCreate, and getStringExtra may leave it null.
    private var mSettleOrderNo: String? = ""
    private val mDatas = ArrayList<PayRecordItem>()
    private val mAdapter = PayRecordAdapter(mDatas)
    private val agentSellController by lazy {
        AgentSellController(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mSettleOrderNo = intent.getStringExtra("settle_order_no")
        title = "付款记录"
        // The RecyclerView gets its layout manager and adapter before the request is sent.
        initView()
        loadData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initView() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    private fun loadData() {
        agentSellController.getAgentPayRecordList(mSettleOrderNo)
    }

    fun onEventMainThread(event: PayRecordLisEvent) {
        // A null data or list keeps the rows already shown, while an empty list clears them.
        val list = event.data?.list ?: return
        mDatas.clear()
        mDatas.addAll(list)
        mAdapter.notifyDataSetChanged()
    }
}
