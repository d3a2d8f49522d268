/*
 * Lets the user pick several stock batches and hands the picked entities back to the caller as the
 * activity result. star launches it with an earlier selection and a warehouse id. onInit restores
 * that selection and wires up search, tabs and the owner list. onLoad pages batches from
 * StockService, filtered by keyword, tab type, warehouse and, on the third tab, owner. The
 * selection lives in two parallel lists, entities and their batch numbers, which onItemClick keeps
 * in step and onLoad uses to re-mark rows on each fresh page. The row with a null batch number
 * stands for choosing no batch and is kept checked while the selection is empty. Owners must load
 * before any batch page is requested, because onLoad redirects to loadOwnerList until ownerList is
 * filled.
 */
package com.solsarex.saas.module.sell

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SelectBatchListAdapter
import com.solsarex.saas.adapter.SelectBatchOwnerAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.StockProductBatchEntity
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.CommonTabLayout2
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundEditView
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_select_batch.*

class SelectBatchActivity : PullToRefreshActivity<SelectBatchListAdapter, StockProductBatchEntity>() {

    // Current search text, updated on every text change; onLoad copies it before sending each
    // request.
    var keyword = ""
    // Tab filter sent to the server: empty for the first tab, "0" for the second, "1" for the
    // third; only "1" makes onLoad send owner_id.
    var type = ""
    // Owner chosen in rv_owner; the empty string matches the all-owners entry that loadOwnerList
    // prepends, so that entry starts as the current choice.
    var owner_id: String? = ""
    var ownerList = java.util.ArrayList<OwnerInfo>()
    // The adapter holds the same list instance, so filling ownerList and calling
    // notifyDataSetChanged is enough to show owners.
    var ownerAdapter = SelectBatchOwnerAdapter(ownerList)
    // Batch numbers of selectedBatchEntityList, used for lookups in onLoad; every add or remove
    // must touch both lists.
    var selectedBatchIdList = java.util.ArrayList<String>() //已选择的批次号集合
    var selectedBatchEntityList = java.util.ArrayList<StockProductBatchEntity>() //已选择的批次集合
    var warehouse_id: String? = ""

    companion object {
        /**
         * The caller gets the picked list back under RESULT_selectedBatchEntityList; the default
         * empty list means the selection extra is non-null unless null is passed explicitly.
         */
        fun star(activity: Activity, selectedBatchEntityList: java.util.ArrayList<StockProductBatchEntity>? = java.util.ArrayList(), warehouse_id: String?) {
            val intent = Intent(activity, SelectBatchActivity::class.java)
            intent.putExtra("selectedBatchEntityList", selectedBatchEntityList)
            intent.putExtra("warehouse_id", warehouse_id)
            activity.startActivityForResult(intent, 169)
        }

        /**
         * Same key as the extra read in onInit, so a caller can pass the returned list straight
         * back into star.
         */
        val RESULT_selectedBatchEntityList = "selectedBatchEntityList"
    }

    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener { finish() }
        toolbar_back.text = ""
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back_black, 0, 0, 0)
        toolbar_title.text = "选择批次号"

        // Replaces the empty default only when a non-null list was passed; the cast expects an
        // ArrayList of batch entities.
        if (intent.hasExtra("selectedBatchEntityList") && intent.getSerializableExtra("selectedBatchEntityList") != null) {
            selectedBatchEntityList = intent.getSerializableExtra("selectedBatchEntityList") as ArrayList<StockProductBatchEntity>
        }
        // Rebuilds the number list from the restored entities; each restored entity needs a
        // non-null batch number or the !! throws.
        if (!selectedBatchEntityList.isNullOrEmpty()) {
            for (selectedOwner in selectedBatchEntityList) {
                selectedBatchIdList.add(selectedOwner.batch_number!!)
            }
        }
        tv_confirm.text = "确定 (${selectedBatchEntityList.size})"

        if (intent.hasExtra("warehouse_id")) {
            warehouse_id = intent.getStringExtra("warehouse_id")
        }

        // The search key only hides the keyboard and reloads; keyword is already kept current by
        // the text watcher below.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘和清除焦点
                KeyboardUtils.hideSoftInput(v)
                et_search.clearFocus()
                //执行搜索逻辑
                refresh()
                true // 执行了搜索
            } else false //没有执行任何操作
        }
        // Every keystroke reloads from the first page with the new keyword.
        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                keyword = s.toString()
                refresh()
            }
        })

        rv_owner.adapter = ownerAdapter
        rv_owner.layoutManager = LinearLayoutManager(this)
        // A tap on the owner that is already current does nothing. Otherwise the check mark moves
        // to the tapped row and the batch list reloads for that owner. Owner names in batch rows
        // are turned off for a specific owner and on for the all-owners entry with its empty id.
        ownerAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (owner_id != ownerList[position].owner_id) {
                for (owner: OwnerInfo in ownerList) {
                    owner.isChecked = false
                }
                ownerList[position].isChecked = true
                owner_id = ownerList[position].owner_id
                if (owner_id != "") {
                    adapter.openOwnerName = false
                } else {
                    adapter.openOwnerName = true
                }
                ownerAdapter.notifyDataSetChanged()
                refresh()
            }
        })

        // Spacing is set for two columns, matching the span of the grid from
        // onCreateLayoutManager.
        recycler_view.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(8f), false))

        initTabLayout()

        tv_confirm.setOnClickListener {
            val intent = Intent()
            intent.putExtra(RESULT_selectedBatchEntityList, selectedBatchEntityList)
            setResult(1, intent)
            finish()
        }
    }

    private fun initTabLayout() {
        val mTabEntities = java.util.ArrayList<CustomTabEntity>()
        mTabEntities.add(TabEntity("全部"))
        mTabEntities.add(TabEntity("自营"))
        mTabEntities.add(TabEntity("代卖"))

        tab_layout.setTabData(mTabEntities)

        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Position sets the type sent to the server and whether the owner strip shows;
                // only the third tab shows it.
                if (position == 0) {
                    type = ""
                    rv_owner.visibility = View.GONE
                } else if (position == 1) {
                    type = "0"
                    rv_owner.visibility = View.GONE
                } else if (position == 2) {
                    type = "1"
                    rv_owner.visibility = View.VISIBLE
                }
                // Owner names are hidden only when a specific owner is chosen and the third tab is
                // active. The owner choice survives tab switches, but onLoad sends it only while
                // type is "1".
                if (owner_id != "" && position == 2) {
                    adapter.openOwnerName = false
                } else {
                    adapter.openOwnerName = true
                }
                refresh()
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    // Tapping the null-number row clears the whole selection and leaves only that row checked on
    // the current page.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        if (list[position].batch_number == null) { //选择无批次
            selectedBatchEntityList.clear()
            selectedBatchIdList.clear()
            for (entity: StockProductBatchEntity in list) {
                if (entity.batch_number != null) {
                    entity.isChecked = false
                } else {
                    entity.isChecked = true
                }
            }
        } else {
            // Deselect finds the tapped batch in the selection by number and removes it from both
            // lists. If that empties the selection, the null-number row on the current page, if
            // present, is checked again.
            if (list[position].isChecked) { //选中时点击不选中
                var index = 0
                for (entity: StockProductBatchEntity in selectedBatchEntityList) {
                    if (entity.batch_number == list[position].batch_number) {
                        selectedBatchEntityList.removeAt(index)
                        selectedBatchIdList.remove(entity.batch_number)
                        break
                    }
                    index++
                }
                if (selectedBatchEntityList.isNullOrEmpty()) {
                    for (entity: StockProductBatchEntity in list) {
                        if (entity.batch_number == null) {
                            entity.isChecked = true
                            break
                        }
                    }
                }
            } else { //未选中时点击选中
                // Select appends to both lists and unchecks the null-number row, since a real
                // batch is now chosen.
                selectedBatchEntityList.add(list[position])
                selectedBatchIdList.add(list[position].batch_number!!)
                for (entity: StockProductBatchEntity in list) {
                    if (entity.batch_number == null) {
                        entity.isChecked = false
                        break
                    }
                }
            }
            // The row's own flag is flipped last, so the branch above still reads its state from
            // before the tap.
            list[position].isChecked = !list[position].isChecked
        }
        adapter.notifyDataSetChanged()
        // Keeps the confirm label's count equal to the selection size after every tap.
        tv_confirm.text = "确定 (${selectedBatchEntityList.size})"
    }

    override fun onLoad(isLoadMore: Boolean) {
        // While no owners are loaded, every load fetches them instead. Their success callback
        // calls refresh, which comes back here with ownerList filled.
        if (ownerList.isNullOrEmpty()) {
            loadOwnerList()
            return
        }
        val start = listData.getPageStart(isLoadMore)
        // The local copies fix the keyword and type this request was sent with, so the callback
        // judges the response by them even if the user types or switches tabs meanwhile.
        val keyword = this.keyword
        val type = this.type
        // Page size is 15. The owner argument is sent only for type "1", and the remaining filters
        // are null.
        StockService.getProductBatchList(
            start,
            15,
            type,
            warehouse_id,
            keyword,
            null,
            null,
            if (type == "1") owner_id else null,
            null,
            null,
            null
        ).compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<ListData<StockProductBatchEntity>>() {
            override fun onSucceed(t: ListData<StockProductBatchEntity>?) {
                if (t != null) {
                    // This reads the copies of keyword and type sent with the
                    // request. Only the first page with no keyword gets an entry with an empty
                    // batch number, except on the 代卖 tab. On the 全部 tab a null-number entry is
                    // inserted at 0 after it, so the order is null, then empty, then server rows.
                    if (keyword.isEmpty() && start == 0 && type != "1") {
                        t.list.add(0, StockProductBatchEntity().apply { batch_number = "" })
                        if (type.isEmpty()) {
                            t.list.add(0, StockProductBatchEntity().apply { batch_number = null })
                        }
                    }

                    // Fresh rows are new objects, so their check state is rebuilt from the
                    // selection by batch number. For example, with selection [A], a first page on
                    // the first tab gives the null row unchecked, the empty-number row unchecked
                    // unless "" was selected, then A checked.
                    for (entity: StockProductBatchEntity in t.list) {
                        if (entity.batch_number == null) {
                            if (selectedBatchEntityList.isNullOrEmpty()) {
                                entity.isChecked = true
                            } else {
                                entity.isChecked = false
                            }
                        } else {
                            if (selectedBatchIdList.contains(entity.batch_number!!)) {
                                entity.isChecked = true
                            } else {
                                entity.isChecked = false
                            }
                        }
                    }

                    t.start = start
                    onLoadSuccess(t)
                }
                // The empty view is reset after every successful response, including one with a
                // null body.
                adapter.setEmptyView(getEmptyView())
            }
        })
    }

    fun loadOwnerList() {
        // All owners are fetched in one page, using Int.MAX_VALUE as the size.
        AgentService.getOwnerListCommon(0, Int.MAX_VALUE, "").compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy()).subscribe(object : HttpObserver<ListData<OwnerInfo>>() {
                override fun onSucceed(t: ListData<OwnerInfo>?) {
                    // The isEmpty check keeps a second response from adding the all-owners entry
                    // and the owners twice.
                    if (t != null && ownerList.isEmpty()) {
                        // The prepended entry has an empty owner_id, equal to owner_id's starting
                        // value, so it begins checked and the batch query starts unfiltered by
                        // owner.
                        t.list.add(0, OwnerInfo().apply {
                            owner_id = ""
                            name = "全部货主"
                            isChecked = true
                        })
                        ownerList.addAll(t.list)
                        ownerAdapter.notifyDataSetChanged()
                        refresh()
                    }
                }
            })
    }

    override fun onCreateAdapter(): SelectBatchListAdapter {
        // The adapter shares list with the base class, so the selection flags set in onItemClick
        // and onLoad show after notifyDataSetChanged.
        return SelectBatchListAdapter(list)
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    private fun getEmptyView(): View {
        val view = View.inflate(this, R.layout.layout_market_payment_empty, null)
        (view.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView).text = "暂无批次号"
        return view
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_select_batch
    }
}
