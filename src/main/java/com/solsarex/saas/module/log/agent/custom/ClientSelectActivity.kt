/*
 * Lists clients loaded through AgentSellController and returns the tapped one to the caller.
 * Loading is asynchronous. getClientAgentList sends the request, and the reply arrives as a
 * ClientAgentEvent on the EventBus. onEventMainThread handles it and turns each list item into a
 * ClientSellBatchEntity so the batch-list adapter can show it. Typing in the search box reloads
 * the list with the new keyword. The activity registers with the bus in onCreate before the first
 * load and unregisters in onDestroy.
 */
package com.solsarex.saas.module.log.agent.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ClientSellBatchListAdapter
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.ClientAgentEvent
import com.solsarex.saas.entity.ClientSellBatchEntity

import de.greenrobot.event.EventBus

import java.util.ArrayList

class ClientSelectActivity : BaseActivity() {

    /**
     * Reuses the batch list adapter. The client name is carried in batch_number, which
     * onEventMainThread sets and the click handler reads back.
     */
    private val clientSellBatchListAdapter by lazy { ClientSellBatchListAdapter(null) }
    private val agentSellController by lazy { AgentSellController(this) }
    override fun getLayoutResource(): Int = R.layout.activity_client_select

    override fun showProgress(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check stops the activity from registering twice with the bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        getClientAgentList()
    }

    private fun initView() {
        setTitle("选择代卖商")

        findViewById<EditText>(R.id.et_search).hint = "搜索代卖商"
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Each text change sends a new full request with the current text. An emptied box
                // sends an empty string rather than null.
                keyword = s.toString()
                getClientAgentList()
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recycler_view).adapter = clientSellBatchListAdapter
        clientSellBatchListAdapter.setOnItemClickListener { adapter, _, position ->
            val clientSellBatchEntity = adapter.getItem(position) as ClientSellBatchEntity
            val intent = Intent()
            intent.putExtra("ClientId", clientSellBatchEntity.client_id)
            intent.putExtra("ClientName", clientSellBatchEntity.batch_number)
            // AgentSettledOrderFilterActivity accepts result code 1 with the extras ClientId and
            // ClientName when the request code is 29.
            setResult(1, intent)
            finish()
        }
    }


    /**
     * Stays null until the user types, so the first load is sent without a keyword.
     */
    private var keyword: String? = null
    private fun getClientAgentList() {
        // Requests from offset 0 with Int.MAX_VALUE as the size, so the whole list comes back in
        // one reply.
        agentSellController.getClientAgentList(0, Int.MAX_VALUE, "2", keyword)
    }


    /**
     * Events with a null type or another type are ignored. Each handled reply replaces the
     * adapter's data, and a null data or list gives an empty list, which clears the screen.
     */
    fun onEventMainThread(clientAgentEvent: ClientAgentEvent) {
        val type = clientAgentEvent.type
        if (type != null) {
            when (type) {
                R.string.client_agent_list -> {

                    val list = ArrayList<ClientSellBatchEntity>()
                    clientAgentEvent.data?.let {
                        it.list?.forEach {
                            val clientSellBatchEntity = ClientSellBatchEntity()
                            clientSellBatchEntity.client_id = it.client_id
                            clientSellBatchEntity.batch_number = it.name
                            list.add(clientSellBatchEntity)
                        }
                    }

                    clientSellBatchListAdapter.setNewData(list)
                    clientSellBatchListAdapter.notifyDataSetChanged()
                }
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun start(context: Activity) {
            val intent = Intent(context, ClientSelectActivity::class.java)
            // Starting the screen from an Activity sends the result to that Activity's
            // onActivityResult.
            context.startActivityForResult(intent, 29)
        }
    }
}
