/*
 * Shows a paged list of car service orders and routes each row's actions to the detail, cancel,
 * bill payment, offline payment and reorder flows. newInstance puts a title and a search entity
 * into the arguments. onInit reads the search back, and the state getter turns the title into a
 * status filter. onLoad sends the status, the search fields and the keyword to CarService and asks
 * for pages of 15. reload, a successful cancel and a confirmed offline payment all fetch the first
 * page again. Every request goes through ResponseTransformer and bindUntilDestroy and reports back
 * through an HttpObserver.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CarServiceOrderListAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.CarCountPriceParams
import com.solsarex.saas.entity.CarServiceOrderListEntity
import com.solsarex.saas.entity.CarServiceOrderListSearchEntity
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.entity.DriverBillPayEntity
import com.solsarex.saas.entity.LatLonEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.module.car_service.carNew.CarServiceConfirmOrderNewActivity
import com.solsarex.saas.module.car_service.carNew.CarServiceOrderDetailNewActivity
import com.solsarex.saas.module.car_service.carNew.ReasonYmmSelectActivity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog

/**
 * 用车服务订单列表
 */
class CarServiceOrderListFragment : PullToRefreshFragment<CarServiceOrderListAdapter, CarServiceOrderListEntity>() {

    /**
     * Stays null until onInit or reload sets it; onLoad reads its fields through safe calls, so a
     * null search sends nulls for all of them.
     */
    private var search: CarServiceOrderListSearchEntity? = null
    /**
     * Only takes effect on the next onLoad, which reload triggers right after setting it.
     */
    var word: String? = null

    companion object {
        /**
         * The "title" and "search" keys must match the reads in the state getter and in onInit.
         */
        fun newInstance(title: String, search: CarServiceOrderListSearchEntity): CarServiceOrderListFragment {
            val fragment = CarServiceOrderListFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putSerializable("search", search)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateAdapter(): CarServiceOrderListAdapter {
        return CarServiceOrderListAdapter(list)
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        val trim = arguments?.getSerializable("search")
        // The fragment must be created with a "search" argument, as newInstance does; the non-null
        // cast fails when the argument is absent.
        search = trim as CarServiceOrderListSearchEntity
        // Registering these ids is what routes taps on them to onItemChildClick below.
        adapter.addChildClickViewIds(R.id.tv_offline_pay, R.id.tv_bill_pay, R.id.iv_copy, R.id.tv_cancel)
        adapter.setOnItemChildClickListener(object : CarServiceOrderListAdapter.OnItemChildClickListener {
            override fun onClick(parentPosition: Int, position: Int) {
                // Uses the parent position and ignores the inner position, so any tap reported by
                // this listener opens that row's order detail.
                val item: CarServiceOrderListEntity = adapter.getItem(parentPosition)
                CarServiceOrderDetailNewActivity.start(activity as Activity?, item.getId())
            }
        })
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_car_service_order_list
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The start offset comes from listData and depends on isLoadMore; it is written back into
        // the result through setStart before onLoadSuccess consumes the page.
        val start = listData.getPageStart(isLoadMore)
        CarService.getCarServiceOrderList(start, 15, state, word, search?.time_type, search?.start_date, search?.end_date, null, search?.getPlatform_type())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<CarServiceOrderListEntity>?>(){
                    override fun showPageView(): IPageView? = this@CarServiceOrderListFragment

                    override fun onSucceed(t: ListData<CarServiceOrderListEntity>?) {
                        // A null response leaves the list as it was, but the empty view is still
                        // installed.
                        t?.apply {
                            setStart(start)
                            onLoadSuccess(this)
                        }
                        // Each read of emptyView inflates a new view.
                        adapter.setEmptyView(emptyView)
                    }
                })
    }

    /**
     * Always reloads from the first page, so earlier pages are dropped under the new filter.
     */
    public fun reload(search: CarServiceOrderListSearchEntity, word: String?) {
        this.search = search
        this.word = word
        onLoad(false)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = adapter.getItem(position) as CarServiceOrderListEntity
        when (view.getId()) {
            R.id.tv_cancel -> { //取消订单
                // Orders of type "2" always go to the Ymm reason screen. Other orders go to the
                // reason screen when need_to_cancel_reason is "1", and otherwise show a plain
                // confirm dialog.
                if (item.type == "2") {
                    ReasonYmmSelectActivity.start(activity as Activity?, item.id)
                } else {
                    if (item.need_to_cancel_reason == "1") {
                        ReasonSelectActivity.start(activity as Activity?, item.id)
                    } else {
                        showCancelDialog(item.id)
                    }
                }
            }
            R.id.tv_bill_pay -> { //账单支付
                billPay(item)
            }
            R.id.iv_copy -> { //拷贝订单
                copyOrder(item)
            }
            R.id.tv_offline_pay -> {
                // Offline payment is only sent after the user confirms in the dialog.
                showOfflinePayConfirmDialog(item.id)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as CarServiceOrderListEntity
        CarServiceOrderDetailNewActivity.start(activity as Activity?, item.id)
    }

    /**
     * 获取根据标题归类的状态列表接口参数
     *
     * @return status参数
     */
    val state: String?
        get() {
            // Titles "进行中", "已完成" and "已取消" map to "1", "2" and "3". Any other title, or a missing
            // one, gives null, so the list request carries no status.
            val title = arguments?.getString("title")
            return when (title) {
                "进行中" -> {
                    "1"
                }
                "已完成" -> {
                    "2"
                }
                "已取消" -> {
                    "3"
                }
                else -> null
            }
        }

    private fun showCancelDialog(id: String) {
        val dialog = CommonConfirmDialog.newInstance(
                "",
                "确定取消订单？",
                confirmText = "取消订单",
                cancelText = "再想想")
        // Needs the fragment to be attached to an activity because of the non-null assertion. Both
        // dialogs use the tag "posDialog".
        dialog.show(activity?.supportFragmentManager!!, "posDialog")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                cancelOrder(id)
            }
        })
    }

    private fun cancelOrder(id: String) {
        CarService.cancelOrder(id, null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>(){
                    override fun showProgressDialog(): Context? = context

                    override fun onSucceed(t: Any?) {
                        // Refetches the first page so the cancelled order shows its new status.
                        onLoad(false)
                    }
                })
    }

    //复制订单
    private fun copyOrder(item: CarServiceOrderListEntity) {
        // Builds new order parameters from the existing order and opens the confirm-order screen
        // with them instead of sending a request.
        val params = CarCountPriceParams()
        params.city_id = item.city_id
        params.city_name = item.city_name
        // Copied only when non-empty; otherwise params keeps its own default vehicle_std.
        if (item.vehicle_std?.isNotEmpty() == true) {
            params.vehicle_std = item.vehicle_std!!
        }

        if (item.addr_info != null){
            // Replaces each address's lat_lon with a new LatLonEntity holding the same lat and
            // lon, which changes the item's own address entries. A null lat_lon becomes an entity
            // with null lat and lon. The same list is then passed on as params.addr_info.
            for (entity in item.addr_info!!) {
                val latLonEntity = LatLonEntity()
                latLonEntity.lat = entity.lat_lon?.lat
                latLonEntity.lon = entity.lat_lon?.lon
                entity.lat_lon = latLonEntity
            }
        }
        params.addr_info = item.addr_info

        // These fixed values are set on every copied order, whatever the source order held.
        params.coupon_id = "0"
        params.set_use_coupon("1")
        params.invoice_type = item.invoice_type
        params.order_time = "0"
        params.tran_type = item.tran_type
        // Carries the vehicle fields the confirm screen needs, taken from the source order.
        val entity = CityCarNewEntity()
        entity.img = item.vehicle_image_url
        entity.id = item.order_vehicle_id
        entity.name = item.vehicle_type_name
        entity.load = item.load
        entity.set_hll_vehicle(item.is_hll_vehicle)
        entity.set_ymm_vehicle(item.is_ymm_vehicle)
        entity.set_goods_required(item.is_goods_required)
        entity.followers = item.followers
        CarServiceConfirmOrderNewActivity.start(
            activity as Activity?,
            params,
            entity,
            item.goods_info,
            item.max_truck_weight,
            item.cargo_name,
            item.packing_type
        )
    }

    //账单支付
    private fun billPay(item: CarServiceOrderListEntity) {
        // The unpaid price is sent as a string from NumberUtils. The third argument is "2" only
        // for type "2" orders and null for all others.
        CarService.billPay(item.id, NumberUtils.toString(item.unpaid_price), if(item.type == "2") "2" else null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<DriverBillPayEntity?>(){
                    override fun showProgressDialog(): Context? = context

                    override fun onSucceed(t: DriverBillPayEntity?) {
                        // Opens the payment web page only when the response has a cashier_url;
                        // otherwise the tap ends silently after the request.
                        t?.cashier_url?.apply {
                            val intent = Intent()
                            // Needs the fragment to still be attached because of the non-null
                            // assertion on context.
                            intent.setClass(context!!, PayWebViewActivity::class.java)
                            intent.putExtra("URL", this)
                            intent.putExtra("TITLE", "账单支付")
                            startActivity(intent)
                        }
                    }
                })
    }

    private fun showOfflinePayConfirmDialog(orderId: String) {
        val dialog = CommonConfirmDialog.newInstance(
                "确定已线下付款？",
                "请在完成付款后，保留好付款凭证，以便在需要时提供验证。",
                confirmText = "已付款")
        dialog.show(activity?.supportFragmentManager!!, "posDialog")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // Dismisses the dialog before the request starts, so it is closed whether the
                // request succeeds or fails.
                dialog.dismiss()
                offlinePay(orderId)
            }
        })
    }

    /**
     * 线下付款
     */
    private fun offlinePay(orderId: String) {
        CarService.offlinePay(orderId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any?>(){
                    override fun onSucceed(t: Any?) {
                        // Refetches the first page so the list shows the order after the offline
                        // payment is recorded.
                        onLoad(false)
                    }

                    override fun showProgressDialog(): Context? = context

                })
    }

    private val emptyView: View
        get(){
            // Inflated with no parent each time the getter is read, so every assignment gets a
            // fresh view.
            val view = View.inflate(context, R.layout.layout_market_payment_empty, null)
            // The id comes from the common library's R, not this module's.
            val tvEmpty = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
            tvEmpty.text = "暂无数据"
            return view
        }
}
