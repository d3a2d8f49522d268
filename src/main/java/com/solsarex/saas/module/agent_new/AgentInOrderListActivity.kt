/*
 * Shows agent inbound orders page by page: pending orders when type is 4, receipt history when
 * type is 0. The list can be narrowed by a date range chosen on the filter screen and by debounced
 * search-box text. onLoad asks AgentService for one page using the current type, dates and text,
 * tags the page with its start offset and passes it to the base class's onLoadSuccess. The filter
 * screen returns a replacement filter entity under request code 77, which triggers a reload from
 * the first page. Tapping a row opens its detail; tapping its purchase button copies the row into
 * a new order form.
 */
package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AgentInOrderListAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.AgentInOrderListEntity
import com.solsarex.saas.entity.AgentInOrderListFilterEntity
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.ClearEditText

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

//入库单
class AgentInOrderListActivity : PullToRefreshActivity<AgentInOrderListAdapter, AgentInOrderListEntity>() {

    /**
     * Sent to the service as a string and copied to the adapter in onInit; the default of 4
     * matches the fallback used when reading the extra.
     */
    private var type: Int = 4 // 4待入库订单 0收货记录

    /**
     * Kept so onDestroy can end the search-text subscription.
     */
    private var searchDisposable: Disposable? = null


    companion object {
        /**
         * Callers omit type for pending orders; the toolbar history button passes 0.
         */
        fun start(context: Context, type: Int = 4) {
            val intent = Intent(context, AgentInOrderListActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreateAdapter(): AgentInOrderListAdapter {
        return AgentInOrderListAdapter(list)
    }

    override fun onCreateContentResId() = R.layout.activity_agent_in_order_list

    override fun isOpenResumeLoad() = false

    override fun onInit(savedInstanceState:Bundle?) {
        // Must be read before initToolBarView, because the title and the history button's
        // visibility depend on it.
        type = intent.getIntExtra("type", 4)
        initToolBarView()
        findViewById<TextView>(R.id.tv_filter).visibility = View.VISIBLE
        findViewById<ClearEditText>(R.id.et_search).hint = "搜索货主/商品名称"
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            // Hands over the current filter; the edited copy returns through onActivityResult with
            // request code 77.
            AgentInOrderListFilterActivity.start(this,search)
        }

        // skipInitialValue stops the subscription from firing a load for the box's starting text.
        var observable = findViewById<ClearEditText>(R.id.et_search)!!.textChangeEvents().skipInitialValue()
        // Each burst of typing triggers one reload from the first page, once input has been quiet
        // for Constant.TEXT_CHANGE_TIME_SPANS milliseconds, and the reload is delivered on the
        // main thread.
        searchDisposable = observable
            .debounce(Constant.TEXT_CHANGE_TIME_SPANS, TimeUnit .MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onLoad(false)
            }
        adapter.type = type
        // Without this registration, taps on tv_purchase would not reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.tv_purchase)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Offset for the next page when loading more, otherwise for the first page.
        val start = listData.getPageStart(isLoadMore)
        // The page size is 15, and the keyword is whatever the search box holds at the moment of
        // the call.
        AgentService.getAgentDeliverList(start,15,type.toString(),search.start_date,search.end_eate,findViewById<ClearEditText>(R.id.et_search)!!.getText().toString())
            .compose(ResponseTransformer.transform())
            .flatMap {
                // Records the requested offset on the returned page so it stays tied to the
                // request that produced it.
                it.start = start
                Flowable.just(it)
            }
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<AgentInOrderListEntity>>() {
                override fun showPageView() = this@AgentInOrderListActivity
                override fun onSucceed(data: ListData<AgentInOrderListEntity>?) {
                    onLoadSuccess(data)
                    // The empty view is rebuilt after every successful load.
                    adapter.setEmptyView(getEmptyView())
                }
            })
    }

    /**
     * Created in init so a filter exists before onInit can pass it to the filter screen;
     * onActivityResult replaces it as a whole.
     */
    private lateinit var search: AgentInOrderListFilterEntity
    init {
        search = AgentInOrderListFilterEntity()
    }

    private fun initToolBarView() {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common2, null)
        val title = view.findViewById<TextView>(R.id.toolbar_title)
        val tvToolBarMore = view.findViewById<TextView>(R.id.toolbar_more)
        // Only type 0 gives the history title and hides the history button; every other value
        // gives the pending-orders layout.
        if(type == 0){
            title.text = "收货历史"
            tvToolBarMore.visibility = View.GONE
        }else {
            title.text = "待入库订单"
            tvToolBarMore.visibility = View.VISIBLE
        }
        tvToolBarMore.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_settled_history,0,0)
        tvToolBarMore.text = "收货历史"
        tvToolBarMore.setOnClickListener {
            // Opens a new history instance on top of this one, so back returns here.
            start(this,0)
        }
        view.findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        view.findViewById<View>(R.id.toolbar_back).visibility = View.VISIBLE
        setToolbarContainer(view, false)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as AgentInOrderListEntity
        AgentInOrderDetailActivity.start(this,item!!.agent_deliver_id)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        when(view.id){
            R.id.tv_purchase->{
                val item = adapter.getItem(position) as AgentInOrderListEntity

                // The copy is dated today via TimeUtil.getDate(), not with the row's original
                // date.
                val it = AgentOrderDetail()
                it.agent_deliver_id = item.agent_deliver_id
                it.tdate = TimeUtil.getDate()
                it.owner_id = item.owner_id
                it.owner_name = item.owner_name
                it.container_no = item.container_no
                it.owner_commission_compute_type = item.owner_commission_compute_type
                it.container_owner_commission = item.container_owner_commission

                val listProducts = ArrayList<ProductBean>()
                // If products is null, the copied order gets an empty product list.
                item.products?.forEach {
                    val bean =  ProductBean()
                    bean.product_id = it.product_id
                    bean.name = it.define_name
                    bean.is_fixed = it.is_fixed
                    bean.package_ = it.packageValue
                    // Weight is turned into a string and passed through UnitUtils2's inverse unit
                    // conversion.
                    bean.weight = UnitUtils2.getWeightWithUnitInverse(NumberUtils.toString(it.weight))
                    // The unit flag is true when is_fixed counts as fixed or fixed multi-unit;
                    // cost_price below uses the same flag.
                    bean.price = UnitUtils2.getPriceWithUnitInverse(TransformUtil.isFixed(it.is_fixed)||TransformUtil.isFixedMultiUnit(it.is_fixed),NumberUtils.toString(it.price))
                    bean.cost_price = UnitUtils2.getPriceWithUnitInverse(TransformUtil.isFixed(it.is_fixed)||TransformUtil.isFixedMultiUnit(it.is_fixed),NumberUtils.toString(it.cost_price))
                    bean.custom_commission_unit = it.custom_commission_unit
                    bean.custom_commission = it.custom_commission
                    bean.owner_commission_unit = it.owner_commission_unit
                    bean.owner_commission = it.owner_commission
                    bean.agent_rebate_commission_unit = it.agent_rebate_commission_unit
                    bean.fixed_weight = it.fixed_weight
                    bean.package_unit_name = it.package_unit_name

                    listProducts.add(bean)
                }
                it.products = listProducts

                AgentOrderNewActivity.startForCopy(this, it, true)
            }
        }
    }

    private fun getEmptyView(): View {
        var inflate = View.inflate(this, R.layout.layout_market_payment_empty, null)
        // MATCH_PARENT lets the empty view fill the list area.
        var params =RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inflate!!.layoutParams = params

        (inflate!!.findViewById<TextView>(R.id.tv_empty) as TextView).text = "暂无数据"
        return inflate
    }

    override fun onDestroy() {
        // Disposing here keeps a pending debounced event from calling onLoad after destruction.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requires 77, RESULT_OK and non-null data; the returned entity then replaces the filter,
        // and the reload starts from the first page.
        if(requestCode ==77 && resultCode == Activity.RESULT_OK && data!=null){
            this.search = data!!.getSerializableExtra("intent_search_entity") as AgentInOrderListFilterEntity
            onLoad(false)
        }else if(requestCode ==166 && resultCode == Activity.RESULT_OK){
            onLoad(false)
        }
    }
}
