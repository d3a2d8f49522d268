/*
 * Shows the paged history of departure orders and narrows it by status tab, search keyword or a
 * filter screen, all held in one DepartureListRequestBean. onLoad resets the offset and the list,
 * and getMore sends the current criteria through DepartureController. Replies arrive as
 * DepartureOrderListBeanEvent in onEventMainThread, which appends rows and advances the offset.
 * The flags isRunning, isFinish and refreshPending keep at most one request outstanding and stop
 * paging after a short page. A String event equal to refresh reloads from the start.
 */
package com.solsarex.saas.module.departure_order

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.bean.DepartureListRequestBean
import com.solsarex.saas.bean.DepartureOrderBean
import com.solsarex.saas.bean.DepartureOrderListBeanEvent
import com.solsarex.saas.controller.DepartureController
import com.solsarex.saas.util.SliderManager
import com.solsarex.saas.util.UnitUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.widget.RadioGroupWithLayout

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_departure_order_list.*

import java.io.Serializable

/**
 * Describe:发车单历史
 */
class DepartureOrderListActivity : BaseActivity() {
    /**
     * Set when a reply brings fewer than 15 rows; getMore does nothing until onLoad clears it.
     */
    private var isFinish = false
    /**
     * True from the moment getMore sends a request until its reply is handled, so scrolling cannot
     * stack requests.
     */
    private var isRunning = false
    /**
     * Set when the criteria change while a page request is pending; that reply is dropped and the
     * first page of the new criteria is requested.
     */
    private var refreshPending = false
    private val departureOrderListAdapter: DepartureOrderListAdapter by lazy { DepartureOrderListAdapter(arrayListOf()) }

    /**
     * A var because onActivityResult swaps in the bean returned by the filter screen; start is the
     * row offset sent with each request.
     */
    private var departureListRequestBean = DepartureListRequestBean()
    /**
     * One underline view per tab, looked up lazily so the views are read only on first use inside
     * the tab listener.
     */
    private val sliders by lazy {
        mutableListOf<View>().apply {
            add(view_all)
            add(view_wait_check)
            add(view_finish)
            add(view_note)
        }
    }

    private val sliderManager: SliderManager by lazy {
        SliderManager(sliders)
    }

    override fun getLayoutResource(): Int = R.layout.activity_departure_order_list
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guards against a second registration, which greenrobot EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initView ends with onLoad, so the first page is requested during creation.
        initView()

    }

    private val departureController: DepartureController by lazy { DepartureController(this) }

    fun initView() {
        toolbar_title.text = "发车单历史"
        lv_stock_allot_home.apply {
            layoutManager = LinearLayoutManager(this@DepartureOrderListActivity)
            adapter = departureOrderListAdapter
        }
        // Opens the detail screen with the tapped row's bean as a Serializable extra keyed by the
        // bean class's simple name.
        departureOrderListAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this@DepartureOrderListActivity, DepartureOrderActivity::class.java).apply {
                putExtra(DepartureOrderBean::class.java.simpleName, departureOrderListAdapter.getItem(position) as Serializable)
            })
        }
        // When scrolling stops at the end, getMore is asked for the next page; for example, with
        // 15 rows, last visible position 14 >= 15 - 1 triggers it, and getMore's guard drops the
        // call while busy or finished.
        lv_stock_allot_home.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val lastVisibleItemPosition = linearLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                if (lastVisibleItemPosition >= (linearLayoutManager?.itemCount ?: 0) - 1) {
                    getMore()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // Each tab moves the underline and sets the state filter (null for all, otherwise "1", "2"
        // or "3") before restarting from offset 0.
        rg_home.setOnCheckedChangeListener(object : RadioGroupWithLayout.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroupWithLayout?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_all -> {
                        sliderManager.showSlider(R.id.view_all)
                        departureListRequestBean.state = null
                        onLoad()
                    }
                    R.id.rb_wait_check -> {
                        sliderManager.showSlider(R.id.view_wait_check)
                        departureListRequestBean.state = "1"
                        onLoad()
                    }
                    R.id.rb_finish -> {
                        sliderManager.showSlider(R.id.view_finish)
                        departureListRequestBean.state = "2"
                        onLoad()
                    }
                    R.id.rb_note -> {
                        sliderManager.showSlider(R.id.view_note)
                        departureListRequestBean.state = "3"
                        onLoad()
                    }
                    else -> {
                    }
                }
            }
        })
        // Fires on the IME search action or Enter; event is null for IME actions and ACTION_DOWN
        // for a hardware key, so key-up does not search twice. Returning false leaves default
        // handling in place.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && (event == null || event.action == KeyEvent.ACTION_DOWN)) {
                departureListRequestBean.keyword = v.text.toString()
                onLoad()
            }
            false
        }
        // Hands the current criteria to the filter screen; request code 1000 is matched in
        // onActivityResult.
        cb_filter.setOnClickListener {
            startActivityForResult(Intent(this@DepartureOrderListActivity, DepartureOrderListSearchActivity::class.java).apply {
                putExtra(DepartureListRequestBean::class.java.simpleName, departureListRequestBean)
            }, 1000)
        }
        onLoad()
    }

    /**
     * Resets the offset and the finish flag, then clears the list. While an earlier page request
     * is still pending, the new query goes out once that reply arrives and is dropped.
     */
    private fun onLoad() {
        departureListRequestBean.start = 0
        isFinish = false
        // Clearing the rows here means the next reply is appended to an empty list, not after rows
        // of the old criteria.
        departureOrderListAdapter.setNewData(mutableListOf())
        if (isRunning) {
            refreshPending = true
            return
        }
        getMore()

    }

    /**
     * Sends the current bean, including its start offset, only when neither finished nor waiting;
     * isRunning is set first so repeat calls return at once.
     */
    private fun getMore() {
        if (!isFinish && !isRunning) {
            isRunning = true
            departureController.getDepartureList(departureListRequestBean)
        }
    }

    /**
     * Only the refresh constant reloads the list; any other String posted on the bus is ignored
     * here.
     */
    fun onEventMainThread(tag: String?) {
        if (tag == refresh) {
            onLoad()
        }
    }

    fun onEventMainThread(event: DepartureOrderListBeanEvent) {
        // A reply to the criteria before the last onLoad is dropped and the current first page sent.
        if (refreshPending) {
            refreshPending = false
            isRunning = false
            getMore()
            return
        }
        // A page shorter than 15 rows is taken as the last one; for example, 15 rows keep paging
        // open and 7 rows close it.
        if (event.data?.list?.size ?: 0 < 15) {
            isFinish = true
        }
        // Advances the offset by the rows received, so the next request continues after them: 0
        // becomes 15 after a full page, then 22 after 7 more.
        departureListRequestBean.start += event.data?.list?.size ?: 0
        event.data?.list?.let { departureOrderListAdapter.addData(it) }
        // Cleared only here, so if a result never arrives, no further page or new query goes out.
        isRunning = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in onCreate so the destroyed screen stops receiving events.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Criteria are replaced and reloaded only when the filter screen returns intent data holding a
     * bean; with no data the current list stays as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            if (data != null) {
                val requestBean = data.getParcelableExtra<DepartureListRequestBean>(DepartureListRequestBean::class.java.simpleName)
                requestBean?.let {
                    departureListRequestBean = it
                    onLoad()
                }
            }
        }
    }

    /**
     * Binds one DepartureOrderBean to an item_departure_history row.
     */
    inner class DepartureOrderListAdapter(list: MutableList<DepartureOrderBean>, layoutId: Int = R.layout.item_departure_history) : BaseQuickAdapter<DepartureOrderBean, BaseViewHolder>(layoutId, list) {
        override fun convert(helper: BaseViewHolder, item: DepartureOrderBean) {
            helper.setText(R.id.tv_order_number, "单号: ${item.order_no}")
            // State "1" shows green and reads sold out when is_finish is "1", otherwise
            // dispatched; "2" is an orange draft and "3" a grey revoked. Any other state gets an
            // empty label, and no colour is set.
            helper.getView<TextView>(R.id.tv_order_state).run {
                if (item.state == "1") {
                    setTextColor(ContextCompat.getColor(context, R.color.color_0CC276))
                } else if (item.state == "2") {
                    setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A))
                } else if (item.state == "3") {
                    setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF))
                }
                text = when (item.state) {
                    "1" -> if (item.is_finish == "1") "已售罄" else "已发车"
                    "2" -> "草稿"
                    "3" -> "已撤销"
                    else -> ""
                }
            }
            helper.setText(R.id.tv_batch_number, "批次号: ${item.batch_number}")
            helper.setText(R.id.tv_product_name, "商品: ${item.product_name}")
            // A null package_ shows as 0, followed by the weight from UnitUtils and the unit from
            // UnitUtils2, for example "数量: 3件" then the weight text.
            helper.setText(R.id.tv_product_number, "数量: ${item.package_
                    ?: 0}件${UnitUtils.getWeightWithUnit(item.weight)}${UnitUtils2.getWeightUnit()}")
            // Joins driver, "(car_number)" and "/phone", skipping each null or empty part; for
            // example, only car_number "A1" gives "(A1)", and all empty gives "-".
            helper.setText(R.id.tv_car_msg, "司机: ${StringBuilder().apply {
                if (!item.driver.isNullOrEmpty()) {
                    append(item.driver)
                }
                if (!item.car_number.isNullOrEmpty()) {
                    append("(${item.car_number})")
                }
                if (!item.phone.isNullOrEmpty()) {
                    append("/${item.phone}")
                }
            }.run {
                if (isEmpty()) "-" else toString()
            }}")
            helper.setText(R.id.tv_business_date, "业务日期: ${item.tdate}")
            helper.setText(R.id.tv_out_warehouse, "${item.out_warehouse_name}")
            helper.setText(R.id.tv_in_warehouse, "${item.in_warehouse_name}")
        }
    }

    companion object {
        /**
         * Post this String on the EventBus to make an open list reload from its first page.
         */
        const val refresh = "DepartureOrderListActivity_Refresh"
    }
}
