/*
 * Shows a paged list of agent log entries for the owner whose ID and NAME arrive as intent extras.
 * The settlement and payment tabs, the keyword box and the values returned from
 * AgentLogListSearchActivity all write into fields of this activity. onLoad reads those fields for
 * each page request, and refresh() starts a new load after each tab change or search. Results from
 * the filter screen are only stored, so they take effect on the next load. The filter screen and
 * the detail screen share request code 26.
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentLogHomeAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.bean.DepartureListRequestBean
import com.solsarex.saas.entity.AgentLogListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SliderManager
import kotlinx.android.synthetic.main.activity_agent_log_home_duomai.*

class AgentLogHomeDuomaiActivity : ListActivity<AgentLogHomeAdapter, AgentLogListEntity>() {

    // Sent as the owners filter, both to the search screen and in every page request.
    private var owner_id : String? = null
    private var name : String? = null
    private var keyWord : String? = null
    // The date window starts with TimeUtils.getPastDate(90) and TimeUtils.getDate(). A result from
    // the filter screen can replace both values, including with null.
    private var begin_date : String? = TimeUtils.getPastDate(90)
    private var end_date : String? = TimeUtils.getDate()
    private var batch : String? = null
    // At most one of is_setttled and pay_state is set at a time, because every tab branch clears
    // the other one.
    private var is_setttled : String? = null
    private var pay_state : String? = null
    // This is lazy because the synthetic views exist only after the content view is set. The list
    // is first read by sliderManager on the first tab change.
    private val sliders : List<View> by lazy {
        ArrayList<View>().apply {
            add(view_all)
            add(view_no_settled)
            add(view_settled)
            add(view_pay_part)
            add(view_payed)
        }
    }
    private val sliderManager : SliderManager by lazy {
        SliderManager(sliders)
    }

    override fun onCreateAdapter(): AgentLogHomeAdapter = AgentLogHomeAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        // Missing extras leave these null. The title is then empty and no owner filter is sent.
        owner_id = intent.getStringExtra("ID")
        name = intent.getStringExtra("NAME")

        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = name

        // Seeds the search screen with the current batch, dates and owner, so it opens showing the
        // active filter.
        tv_filter.setOnClickListener {
            val intent = Intent(this, AgentLogListSearchActivity::class.java)
            val bean = DepartureListRequestBean()
            bean.batchs = batch
            bean.end_date = end_date
            bean.start_date = begin_date
            bean.owners = owner_id
            intent.putExtra(DepartureListRequestBean::class.java.simpleName, bean)
            startActivityForResult(intent, 26)
        }
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A soft-keyboard action (null event) or a key-down starts one search; returning
                // false leaves the action unconsumed either way.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    // A null text gives a null keyword, which drops the keyword filter on refresh.
                    keyWord = v.text?.toString()
                    refresh()
                }
            }
            false
        }
        // Tabs filter the list by settlement state or payment state
        rg_home.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // The all tab clears both status filters. The keyword, batch and dates stay as
                // they are.
                R.id.rb_all -> {
                    sliderManager.showSlider(R.id.view_all)
                    is_setttled = null
                    pay_state = null
                    refresh()
                }
                R.id.rb_no_settled -> {
                    // Here "0" means unsettled and "1" (next branch) settled. The payment tabs
                    // below send "2" for partly paid and "1" for paid.
                    is_setttled = "0"
                    pay_state = null
                    sliderManager.showSlider(R.id.view_no_settled)
                    refresh()
                }
                R.id.rb_setttled -> {
                    is_setttled = "1"
                    pay_state = null
                    sliderManager.showSlider(R.id.view_settled)
                    refresh()
                }
                R.id.rb_pay_part -> {
                    sliderManager.showSlider(R.id.view_pay_part)
                    is_setttled = null
                    pay_state = "2"
                    refresh()
                }
                R.id.rb_payed -> {
                    sliderManager.showSlider(R.id.view_payed)
                    is_setttled = null
                    pay_state = "1"
                    refresh()
                }
            }
        }
        // The toolbar save action is hidden on this screen.
        toolbar_save.visibility = View.GONE
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The start offset is captured before the async call, so the response can be tagged with
        // the offset it was requested for.
        val start = listData.getPageStart(isLoadMore)
        // Page number is the row offset rounded up to a page of 15, e.g. start 0
        // gives page 1, start 30 page 3 and start 1 page 2. The 15 passed as the size must match this
        // divisor.
        AgentService.getAgentDetailList((start + 14) / 15 + 1, 15, begin_date, end_date, batch, owner_id, is_setttled, pay_state, keyWord)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<AgentLogListEntity>>() {
                    override fun onSucceed(t: ListData<AgentLogListEntity>?) {
                        // A null body does nothing, so the list keeps its current rows.
                        t?.let {
                            it.start = start
                            onLoadSuccess(it)
                        }
                    }

                    // Returns this activity so that HttpObserver can show its progress dialog
                    // during the request.
                    override fun showProgressDialog(): Context? = this@AgentLogHomeDuomaiActivity
                })
    }

    override fun onCreateContentResId(): Int = R.layout.activity_agent_log_home_duomai

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // A null item still opens the detail screen, but every extra taken from it is null.
        val item = adapter.getItem(position) as AgentLogListEntity?
        val intent = Intent(this, AgentSellLogDetailDuomaiActivity::class.java)
        intent.putExtra("AGENT_SELL_ID", item?.agent_sell_id)
        intent.putExtra("SETTLE_ID", item?.settle_id)
        intent.putExtra("NAME", name)
        intent.putExtra("TDATE", item?.tdate)
        // Reuses request code 26. If the detail screen returns RESULT_OK, its data goes through
        // the same branch as the filter screen's.
        startActivityForResult(intent, 26)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results leave the filters unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            26 -> {
                // Fields are overwritten only when the DepartureListRequestBean extra is present.
                // Nothing here calls refresh(), so the current list stays until the next load.
                data?.let {
                    val parcelableExtra = it.getParcelableExtra<DepartureListRequestBean>(DepartureListRequestBean::class.java.simpleName)
                    if (parcelableExtra != null) {
                        batch = parcelableExtra.batchs
                        end_date = parcelableExtra.end_date
                        begin_date = parcelableExtra.start_date
                    }
                }
            }
        }
    }
}
