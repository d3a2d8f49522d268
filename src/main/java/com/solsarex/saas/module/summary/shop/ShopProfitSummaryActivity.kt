/*
 * Shows a shop's profit summary for a date range and lists the breakdown of one selected column.
 * The range comes from the tabs or from a search screen. initView wires the tabs, the search
 * button and the two column selectors. Each of these updates the shared search object or the type
 * field, then calls getShopProfitSummaryData, which hands search to SummaryController. Replies
 * come back through EventBus as a ShopProfitSummaryEvent to onEventMainThread, which fills up to
 * three column views and rebuilds the two-level list. The activity registers on the bus in
 * onCreate, before the first request, and unregisters in onDestroy.
 */
package com.solsarex.saas.module.summary.shop

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.node.BaseNode
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.TimeUtil
import com.solsarex.saas.R
import com.solsarex.saas.adapter.shop.ShopProfitSummaryNoteAdapter
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.controller.SummaryController
import com.solsarex.saas.event.shop.ShopProfitSummaryEvent
import com.solsarex.saas.event.shop.ShopProfitSummaryHeadNoteEvent
import com.solsarex.saas.event.shop.ShopProfitSummaryNoteEvent
import com.solsarex.saas.event.shop.ShopProfitSummarySearch

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_shop_profit_summary.*

class ShopProfitSummaryActivity : BaseActivity() {
    private var summaryController: SummaryController? = null
    // Index into the event's data list of the column whose child entries fill the list; it is 0 by
    // default and set to 1 by the second selector.
    private var type: Int = 0
    private val mTitles = listOf("今日","本周","本月","本年")
    private val mTabEntities = java.util.ArrayList<CustomTabEntity>()
    private lateinit var shopProfitSummaryAdapter: ShopProfitSummaryNoteAdapter
    private val multiItemEntityList = java.util.ArrayList<MultiItemEntity>()
    // Shared request parameters: tab changes overwrite only its dates, while a result from the
    // search screen replaces the whole object.
    private var search = ShopProfitSummarySearch()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before the first getShopProfitSummaryData call lets onEventMainThread
        // receive the reply, and the check avoids registering the same activity twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        initView()
        getShopProfitSummaryData()
    }

    override fun getLayoutResource(): Int = R.layout.activity_shop_profit_summary

    private fun initView() {
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black, 0, 0, 0)
        toolbar_save.setOnClickListener {
            val intent = Intent(this, ShopProfitSummarySearchActivity::class.java)
            intent.putExtra("intent_search", search)
            // Request code 15 is the one onActivityResult matches, and the current search is
            // passed so the search screen starts from it.
            startActivityForResult(intent, 15)
        }
        summaryController = SummaryController(this)
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }
        tb_layout.setTabData(mTabEntities)
        tb_layout.currentTab = 0
        // The initial range matches tab 0, with start and end both set to today.
        search.start_date = TimeUtil.getDate()
        search.end_date = TimeUtil.getDate()

        tb_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Each tab runs from the start of its period to today, for example tab 2 from the
                // first day of the month to today; any other position keeps the previous dates but
                // still reloads.
                when (position) {
                    0 -> {
                        search.start_date = TimeUtil.getDate()
                        search.end_date = TimeUtil.getDate()
                    }
                    1 -> {
                        search.start_date = TimeUtil.getFirstDayOfWeek()
                        search.end_date = TimeUtil.getDate()
                    }
                    2 -> {
                        search.start_date = TimeUtil.firstDayMonth()
                        search.end_date = TimeUtil.getDate()
                    }
                    3 -> {
                        search.start_date = TimeUtil.getFirstDayOfYear()
                        search.end_date = TimeUtil.getDate()
                    }
                }
                getShopProfitSummaryData()
            }

            // Reselecting the current tab neither changes the dates nor reloads.
            override fun onTabReselect(position: Int) {
            }
        })
        rcy_shop_profit.layoutManager = LinearLayoutManager(this)
        shopProfitSummaryAdapter = ShopProfitSummaryNoteAdapter()
        rcy_shop_profit.adapter = shopProfitSummaryAdapter
        // The two selectors move the index marker and switch type, then request the whole summary
        // again instead of reusing the last event.
        rl_profit_one.setOnClickListener {
            iv_profit_index_one.visibility = View.VISIBLE
            iv_profit_index_two.visibility = View.INVISIBLE
            type = 0
            getShopProfitSummaryData()
        }
        rl_profit_two.setOnClickListener {
            iv_profit_index_one.visibility = View.INVISIBLE
            iv_profit_index_two.visibility = View.VISIBLE
            type = 1
            getShopProfitSummaryData()
        }
    }

    private fun getShopProfitSummaryData() {
        summaryController?.getShopProfitSummaryData(search)
    }

    // A null event leaves every view as it was, since only the list field is cleared.
    fun onEventMainThread(event: ShopProfitSummaryEvent?) {
        multiItemEntityList.clear()
        event?.let {
            // Show the "+" and "=" signs only between the summary columns that are present
            when (it.data.size) {
                in 0 .. 0-> {
                    tv_add.visibility = View.GONE
                    tv_equal.visibility = View.GONE
                }
                in 1 .. 1-> {
                    tv_add.visibility = View.GONE
                    tv_equal.visibility = View.GONE
                }
                in 2 .. 2 -> {
                    tv_add.visibility = View.VISIBLE
                    tv_equal.visibility = View.GONE
                }
                else -> {
                    tv_add.visibility = View.VISIBLE
                    tv_equal.visibility = View.VISIBLE
                }
            }

            // All three columns are blanked first, so a reply with fewer entries doesn't leave
            // older values behind; entries past index 2 are never shown.
            tv_profit_value_one.text = ""
            tv_profit_name_one.text = ""
            tv_profit_value_two.text = ""
            tv_profit_name_two.text = ""
            tv_profit_value_three.text = ""
            tv_profit_name_three.text = ""
            // The list is emptied up front so it stays empty when the selected column has no
            // children.
            shopProfitSummaryAdapter.setNewData(java.util.ArrayList<BaseNode>())
            // Example: with two entries and type 1, columns one and two are filled, column three
            // stays blank, and the list is built from the second entry's children.
            for (i in 0 until it.data.size) {
                when (i) {
                    0 -> {
                        tv_profit_value_one.text = it.data[0].amount
                        tv_profit_name_one.text = it.data[0].name
                    }
                    1 -> {
                        tv_profit_value_two.text = it.data[1].amount
                        tv_profit_name_two.text = it.data[1].name
                    }
                    2 -> {
                        tv_profit_value_three.text = it.data[2].amount
                        tv_profit_name_three.text = it.data[2].name
                    }
                }
                // Only the column picked by type (0 or 1) fills the list below. If data has no
                // entry at that index, or its child is null, the list stays empty.
                if (i == type) {
                    // Each child becomes a head node, and its own children become note nodes under
                    // childNodes; a head whose child is null gets an empty node list.
                    it.data[i]?.child?.let {
                        val data = java.util.ArrayList<BaseNode>()
                        for (it1 in 0 until it.size) {
                            val shopProfitSummaryHeadNoteEvent = ShopProfitSummaryHeadNoteEvent()
                            shopProfitSummaryHeadNoteEvent.name = it[it1].name
                            shopProfitSummaryHeadNoteEvent.amount = it[it1].amount
                            val node = java.util.ArrayList<BaseNode>()
                            it[it1]?.child?.let {
                                for (it2 in 0 until it.size) {
                                    val shopProfitSummaryNoteEvent = ShopProfitSummaryNoteEvent()
                                    shopProfitSummaryNoteEvent.name = it[it2].name
                                    shopProfitSummaryNoteEvent.amount = it[it2].amount
                                    node.add(shopProfitSummaryNoteEvent)
                                }
                            }
                            shopProfitSummaryHeadNoteEvent.childNodes = node
                            data.add(shopProfitSummaryHeadNoteEvent)
                        }
                        // This replaces the whole list with the tree just built for the selected
                        // column.
                        shopProfitSummaryAdapter.setNewData(data)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            15 -> {
                // Only result code 1 with non-null data replaces search and reloads; other results
                // keep the current search, and the selected tab is not changed to match the new
                // dates.
                if (resultCode == 1) {
                    if(data!=null) {
                        search = data.getParcelableExtra<android.os.Parcelable>("intent_search") as ShopProfitSummarySearch
                        getShopProfitSummaryData()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
