/*
 * Lets the user pick an owner from a left list and then one of that owner's batches from the right
 * list, and returns the choice to the caller. onInit wires the listeners and calls onLeftLoad.
 * When the owner list arrives, it picks an owner, sets isLoadLeftComplete and only then calls
 * onLoad to fetch that owner's containers. ownerId, ownerName, agentSellId and containerNo hold
 * the current selection and are mirrored into both adapters' highlight fields. Caller extras
 * preselect an owner and a batch once and are then removed. The toolbar button returns all four
 * values with RESULT_OK.
 */
package com.solsarex.saas.module.log.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentBatchSelectAdapter
import com.solsarex.saas.adapter.OwnerAgentBatchListSelectLeftAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.AdapterUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_owner_agent_batch_list_select.*

class OwnerAgentBatchListSelectActivity :
    ListActivity<AgentBatchSelectAdapter, Container>() {
    // The right-hand list of containers, backed by ListActivity's list.
    override fun onCreateAdapter() = AgentBatchSelectAdapter(list)

    companion object {
        // Starts for result with request code 129; the result carries the same keys as the first
        // four selection extras.
        fun start(
            context: Activity,
            shopId: String?,
            ownerId: String?,
            ownerName: String?,
            agentSellId: String?,
            containerNo: String?
        ) {
            context.startActivityForResult(
                Intent(context, OwnerAgentBatchListSelectActivity::class.java)
                    .putExtra("shopId", shopId)
                    .putExtra("ownerId", ownerId)
                    .putExtra("ownerName", ownerName)
                    .putExtra("agentSellId", agentSellId)
                    .putExtra("containerNo", containerNo),
                129
            )
        }
    }

    private var leftAdapter = OwnerAgentBatchListSelectLeftAdapter(null)
    private var ownerId: String? = null

    // Gate for onLoad: it is set only after an owner list with at least one entry has loaded, and
    // it is never reset to false.
    private var isLoadLeftComplete: Boolean = false

    private var ownerName: String? = null

    // Filter sent by onLoad for batches, while keyword below filters owners in onLeftLoad.
    private var batchNumberKeyword: String? = null

    private var keyword: String? = null

    // Selected batch; while it is null or empty, the confirm button refuses to return.
    private var agentSellId: String? = null
    private var containerNo: String? = null

    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "关联货主"
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        toolbar_save.text = "确定"
        // An owner alone is not enough to confirm: a batch must be chosen, and then the owner and
        // batch are returned together.
        toolbar_save.setOnClickListener {
            if (agentSellId.isNullOrEmpty()) {
                ToastUtil.show("请选择批次号")
            } else {
                val intent = Intent()
                intent.putExtra("ownerId", ownerId)
                intent.putExtra("ownerName", ownerName)
                intent.putExtra("agentSellId", agentSellId)
                intent.putExtra("containerNo", containerNo)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        // Any change to the owner search drops the whole selection, including the right list's
        // highlight, before reloading owners.
        et_search_top.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                ownerId = null
                ownerName = null
                agentSellId = null
                containerNo = null
                adapter.agentSellId = null
                adapter.notifyDataSetChanged()
                keyword = s.toString()
                onLeftLoad()
            }
        })
        AdapterUtils.bindEmpty(this, leftAdapter)
        leftAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as OwnerInfo
            // Tapping the owner already selected does nothing, so the chosen batch is kept and no
            // reload happens.
            if (ownerId == item.owner_id) return@setOnItemClickListener
            leftAdapter.ownerId = item.owner_id
            ownerId = item.owner_id
            ownerName = item.name
            agentSellId = null
            containerNo = null
            // Qualified with this@ because the lambda's own adapter parameter is the left adapter.
            this@OwnerAgentBatchListSelectActivity.adapter.agentSellId = null
            leftAdapter.notifyDataSetChanged()
            adapter.notifyDataSetChanged()
            onLoad(false)
        }
        rv_left.layoutManager = LinearLayoutManager(this)
        rv_left.adapter = leftAdapter
        // Batch search reloads the current owner's containers but keeps agentSellId, so a selected
        // batch survives filtering.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                batchNumberKeyword = s.toString()
                onLoad(false)
            }
        })
        vg_search.setBackgroundResource(R.color.color_white)
        et_search.hint = "搜索批次号"
        onLeftLoad()
    }

    // Returns early until onLeftLoad has chosen an owner. A null ownerId is sent as an empty
    // string.
    override fun onLoad(isLoadMore: Boolean) {
        if (!isLoadLeftComplete) return
        StockService.get_container_list(
            intent.getStringExtra("shopId"),
            ownerId ?: "",
            "1",
            "1",
            batchNumberKeyword
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Container>>() {
                override fun onSucceed(t: ListData<Container>?) {
                    // The batch passed in by the caller is preselected once, then the extras are consumed
                    if (!intent.getStringExtra("agentSellId").isNullOrEmpty()) {
                        agentSellId = intent.getStringExtra("agentSellId")
                        containerNo = intent.getStringExtra("containerNo")
                        intent.removeExtra("agentSellId")
                        intent.removeExtra("containerNo")
                        adapter.agentSellId = agentSellId
                    }
                    // Set on every successful load, before the rows are handed to the list.
                    adapter.isLog = true
                    onLoadSuccess(t?.list)
                }

                override fun showPageView() = this@OwnerAgentBatchListSelectActivity
            })
    }

    // Loads the shop's owners filtered by keyword; each success re-selects an owner and triggers
    // onLoad.
    private fun onLeftLoad() {
        StockService.get_owner_list(intent.getStringExtra("shopId"), 0, 1, keyword)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<OwnerInfo>>() {
                override fun onSucceed(t: ListData<OwnerInfo>?) {
                    showContentView()
                    t?.let {
                        when {
                            // No owners: hide the batch search and show an empty right list
                            // without touching isLoadLeftComplete.
                            it.list.isNullOrEmpty() -> {
                                vg_search.visibility = View.GONE
                                onLoadSuccess(arrayListOf<Container>())
                            }
                            else -> {
                                vg_search.visibility = View.VISIBLE
                                // Caller extras win only on the first load because they are
                                // removed here. A later search returning owners A and B therefore
                                // selects A.
                                if (!intent.getStringExtra("ownerId").isNullOrEmpty()) {
                                    ownerId = intent.getStringExtra("ownerId")
                                    ownerName = intent.getStringExtra("ownerName")
                                    intent.removeExtra("ownerId")
                                    intent.removeExtra("ownerName")
                                } else {
                                    ownerId = it.list[0].owner_id
                                    ownerName = it.list[0].name
                                }
                                leftAdapter.ownerId = ownerId
                                // Must be set before onLoad(false), or that call would return
                                // immediately.
                                isLoadLeftComplete = true
                                onLoad(false)
                            }
                        }
                    }
                    // Runs after the owner is chosen, so the redraw already highlights the new
                    // ownerId; a null response clears the list.
                    leftAdapter.setNewData(t?.list)
                    leftAdapter.notifyDataSetChanged()
                }

                // Shows the page error view; nothing is retried here.
                override fun onFailed(e: Throwable?, errMsg: String?) {
                    showErrorView(errMsg)
                }
            })
    }

    // Selecting the already chosen batch is a no-op. Otherwise the batch id and container number
    // are stored and the list is redrawn to move the highlight.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as Container
        if (agentSellId == item.agent_sell_id) {
            return
        }
        (adapter as AgentBatchSelectAdapter).agentSellId = item.agent_sell_id
        agentSellId = item.agent_sell_id
        containerNo = item.container_no
        adapter.notifyDataSetChanged()
    }

    override fun getContentResId(): Int = R.layout.activity_owner_agent_batch_list_select
    // No reload on resume, so returning to this screen does not replace the list or the selection.
    override fun isOpenResumeLoad(): Boolean = false
}
