/*
 * Lets the user pick a client-sale batch number and hands it back to the calling screen. On
 * creation it registers with EventBus and requests the batch list through AgentSellController. The
 * list refreshes whenever a matching ClientSellBatchEvent is delivered, and every edit of the
 * search box repeats the request with the new text. Tapping a row ends the activity with that
 * row's batch number as its result.
 */
package com.solsarex.saas.module.log.agent.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ClientSellBatchListAdapter
import com.solsarex.saas.controller.AgentSellController
import com.solsarex.saas.entity.ClientSellBatchEntity
import com.solsarex.saas.entity.ClientSellBatchEvent

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_client_sell_batch_list.*

class ClientSellBatchListActivity : BaseActivity() {

    // Built with no data; rows only appear once an event supplies a list.
    private val clientSellBatchListAdapter by lazy { ClientSellBatchListAdapter(null) }
    private val agentSellController: AgentSellController by lazy { AgentSellController(this) }
    private var keyword: String? = null

    companion object {

        fun start(context: Activity) {
            val intent = Intent(context, ClientSellBatchListActivity::class.java)
            // Request code 83 lets the caller tell this screen's reply apart in onActivityResult.
            context.startActivityForResult(intent, 83)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check skips a second register call for an instance that is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        getClientSellBatchList()
    }

    private fun initView() {
        setTitle("关联批次号")
        et_search.hint = "搜索批次号"
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keyword starts null, so the first request sends no filter; every edit re-queries
                // with the whole current text, with no delay between keystrokes.
                keyword = s.toString()
                getClientSellBatchList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = clientSellBatchListAdapter
        clientSellBatchListAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ClientSellBatchEntity
            val intent = Intent()
            intent.putExtra("BatchNumber", item.batch_number)
            // The caller must read result code 1 and the "BatchNumber" extra; backing out leaves
            // neither set.
            setResult(1, intent)
            finish()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_client_sell_batch_list
    }

    private fun getClientSellBatchList() {
        // Offset 0 with size Int.MAX_VALUE asks for one page covering everything, so nothing here
        // loads more pages.
        agentSellController.getClientSellBatchList(0, Int.MAX_VALUE, keyword, "0", null)
    }

    override fun showProgress(): Boolean {
        return false
    }

    fun onEventMainThread(event: ClientSellBatchEvent) {
        when (event.type) {
            // Other screens listen for the same event class, so only this type may touch this
            // adapter.
            R.string.client_sell_batch_list -> {
                event.data?.list?.let {
                    clientSellBatchListAdapter.setNewData(it)
                }
                // This runs even when the event carries no list, which just redraws the old rows.
                clientSellBatchListAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops later events from reaching this finished activity.
        EventBus.getDefault().unregister(this)
    }
}
