/*
 * Shows the settled records of one agent-sale entry whose id arrives as the AGENT_SELL_ID extra.
 * onCreate registers with EventBus, attaches the adapter to rv_data, then asks AgentSellController
 * for the data. Results come back as a SettledRecordEntityEvent and replace the adapter's whole
 * list.
 */
package com.solsarex.saas.module.log.agent

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.SettledRecordEntityEvent

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_settled_record_list.*

class SettledRecordListActivity : BaseActivity(){

    private val adapter:SettledRecordAdapter by lazy { SettledRecordAdapter() }
    private val agentLogController:AgentSellController by lazy { AgentSellController(this) }
    private var agent_sell_id:String? = null

    override fun getLayoutResource() = R.layout.activity_settled_record_list
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before the fetch lets an event posted after registration reach this
        // activity, and the guard avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        agent_sell_id = intent.getStringExtra("AGENT_SELL_ID")
        setTitle("结算记录")
        rv_data.layoutManager = LinearLayoutManager(this)
        rv_data.adapter = adapter

        agentLogController.getSettledData(agent_sell_id)

    }

    // EventBus delivers this handler on the main thread because of its onEventMainThread name.
    fun onEventMainThread(event: SettledRecordEntityEvent){
        adapter.setNewData(event.data)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
