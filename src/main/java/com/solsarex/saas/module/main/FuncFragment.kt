/*
 * Shows a four-column grid of app shortcuts and routes each tap to a screen, a web page, a renewal
 * dialog or a permission toast. The routing depends on the app's app_id, show_tab and auth fields
 * and on state read from MainActivity. Opening the sales app ("6") can take up to two network
 * round trips first: one to resolve the user's shop, and one to load warehouses when no global
 * warehouse is stored. Both round trips then return to navigateToSale. setList and the adapter
 * share one list instance, so the owner fills that list and the click handler reads entries from
 * it by position.
 */
package com.solsarex.saas.module.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.constant.AppList
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.StoreOpenResult
import com.solsarex.saas.event.AppsEvent.Model.App
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.basic.employee.EmployeeEditActivity
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.module.sell.DesignatesActivity
import com.solsarex.saas.module.sell.brevity.SalesBrevityGoodListActivity
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew
import com.solsarex.saas.module.store.StoreGuideActivity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.service.UserService
import com.solsarex.saas.service.WarehouseService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.dralelin.cancertool.Util.CommonUtils
import java.io.Serializable

class FuncFragment : Fragment() {

    lateinit var mRv: RecyclerView
    lateinit var mAdapter: FuncAdapter

    /**
     * Handed to FuncAdapter by reference, so the adapter's data and the positions received by the
     * click listener both index into this same list.
     */
    var mList: ArrayList<App> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_usally_app, container, false)
        mRv = view.findViewById(R.id.rv_app_usually)
        mRv.layoutManager = GridLayoutManager(context, 4)
        mAdapter = FuncAdapter(mList)
        mAdapter.setOnItemClickListener { _, _, i ->
            val app = mList[i]
            // app_id must parse as an integer, or Integer.valueOf throws; ids unknown to AppList
            // give null, and the tap is then ignored.
            val result = AppList.App.getApp(Integer.valueOf(app.app_id))
            if (result != null) {
                // A show_tab of "1" wins over every other check, including auth, and always opens
                // the same introduction page in WebActivity.
                if ("1" == app.show_tab) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
                    intent.putExtra("TITLE", "云禾专业版")
                    // Intent extras need a Serializable value, so the headers object is cast
                    // before it is passed.
                    intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                    startActivity(intent)
                } else if (app.auth == 1) {
                    // Ids "153" to "157" map in order to marketFunctionClick arguments 1 to 5 and
                    // skip the expiry check below.
                    when {
                        "153" == app.app_id -> {
                            (activity as MainActivity).marketFunctionClick(1)
                        }
                        "154" == app.app_id -> {
                            (activity as MainActivity).marketFunctionClick(2)
                        }
                        "155" == app.app_id -> {
                            (activity as MainActivity).marketFunctionClick(3)
                        }
                        "156" == app.app_id -> {
                            (activity as MainActivity).marketFunctionClick(4)
                        }
                        "157" == app.app_id -> {
                            (activity as MainActivity).marketFunctionClick(5)
                        }
                        // Store apps ask the server for the store state on every tap; "0" in
                        // is_open sends the user to the store guide, and any other value or a null
                        // result opens the app's mapped activity.
                        CommonUtils.isStoreApp(app.app_id) -> {
                            val service = StoreService.getStoreState()
                            service.compose(ResponseTransformer.transform()).subscribe(object : HttpObserver<StoreOpenResult>(){
                                override fun onSucceed(t: StoreOpenResult?) {
                                    // The reply can arrive after the fragment is detached, so
                                    // nothing starts unless the fragment is still added.
                                    if (!this@FuncFragment.isAdded) return
                                    if ("0" == t?.is_open) {
                                        // The fragment is still attached here, so context is
                                        // non-null.
                                        StoreGuideActivity.star(context!!)
                                    }else {
                                        val intent = Intent(context, result.activity)
                                        (activity as MainActivity).startActivity(intent)
                                    }
                                }

                            })
                        }
                        else -> {
                            // 1 means show the renewal dialog and 0 means open the app. Example:
                            // expired and bound to a market, app "8" gives 0 and opens, while app
                            // "40" gives 1. Expired and not bound gives 1 for every app. Not
                            // expired gives 0.
                            var state = if((activity as MainActivity).isVersionExpire) { //版本过期
                                if((activity as MainActivity).isBindMarket) {
                                    when {
                                        app.app_id == "28" -> 0
                                        app.app_id == "8" -> 0
                                        app.app_id == "3" -> 0
                                        app.app_id == "9" -> 0
                                        app.app_id == "29" -> 0
                                        app.app_id == "12" -> 0
                                        else -> 1
                                    }
                                }else{
                                    1
                                }
                            } else
                                0

                            if (state == 1) {
                                (activity as MainActivity).showRenewDialog()
                            } else {
                                if ("6" == app.app_id) {
                                    // A stored shop id of "0" means no shop is known locally, so
                                    // the server is asked before any sales screen opens.
                                    if ("0" == UserInfoCRUD.getShopId()) {
                                        getCompanyUserInfo()
                                    } else {
                                        navigateToSale()
                                    }
                                } else {
                                    val intent = Intent(context, result.activity)
                                    (activity as MainActivity).startActivity(intent)
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.show("请先申请该应用权限")
                }
            }
        }
        mRv.adapter = mAdapter
        return view
    }

    fun setList(list: List<App>) {
        mList.clear()
        mList.addAll(list)
    }

    fun getCompanyUserInfo() {
        UserService.getCompanyUserInfo()
                .compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<Employee?>() {
                    override fun onSucceed(employee: Employee?) {
                        // If employee is null the comparison is false, so setShopId receives null
                        // and navigation still goes ahead.
                        if ("0" == employee?.shop_id) {
                            showBindShopDialog(employee)
                        } else {
                            UserInfoCRUD.setShopId(employee?.shop_id)
                            navigateToSale()
                        }
                    }
                })
    }

    /**
     * 账户未绑门店 弹窗提示
     */
    private fun showBindShopDialog(employee: Employee?) {
        // context!! needs the fragment to be attached when the dialog is built.
        MaterialDialog.Builder(context!!)
                .title("提示")
                .content("检测到您的账户未绑定所属门店，请先绑定门店")
                .positiveText("确定")
                .onPositive { _, _ -> EmployeeEditActivity.start(activity, employee?.user_id, "1" == employee?.is_master) }
                .show()
    }

    /**
     * 跳转到销售
     */
    private fun navigateToSale(isJump: Boolean = false) {
        // Branches are checked in order: missing warehouse, version type 5, sell mode "0", empty
        // parallel-order list, first order without goodNames, and otherwise DesignatesActivity.
        val warehouse = SpEntityUtil.getGlobalWarehouse()
        if (null == warehouse || TextUtils.isEmpty(warehouse.warehouse_id)) {
            // isJump stops a loop. getWarehouseList calls back with true, so if the fetch still
            // leaves no warehouse, the user goes to the warehouse picker instead of triggering
            // another fetch.
            if (5 == SpUtils.getInt("sp_version_type", 1)
                    && !isJump) {
                getWarehouseList()
            } else {
                WarehouseListActivity.startFilterWarehouse(activity!!, false)
            }
        } else if (5 == SpUtils.getInt("sp_version_type", 1)) {
            SalesGoodSelectActivity.startActivity(activity)
        } else if ("0" == SalesSettingsUtils.getSellMode()) {
            //0 简洁模式
            SalesBrevityGoodListActivity.startActivity(activity)
        } else if (SpEntityUtil.getParallelOrderList().isEmpty()) {
            GoodsListActivityNew.startActivity(activity)
        } else if (TextUtils.isEmpty((SpEntityUtil.getParallelOrderList()[0] as ParallelOrder).goodNames)) {
            val parallelOrderList = ArrayList<ParallelOrder>().apply {
                clear()
            }
            SpEntityUtil.setParallelOrderList(parallelOrderList)
            GoodsListActivityNew.startActivity(activity)
        } else {
            startActivity(Intent(activity, DesignatesActivity::class.java))
        }
    }
    /**
     * 获取仓库列表
     */
    private fun getWarehouseList() {
        // The result is saved locally, and the first warehouse becomes the global default used by
        // navigateToSale.
        val service = WarehouseService.list(0, Int.MAX_VALUE, 0, "1")
        service.compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<ListData<Warehouse>>() {
                    override fun onSucceed(t: ListData<Warehouse>?) {
                        if (null != t) {
                            val list = t.list
                            if (null != list) {
                                SpEntityUtil.setWarehouseList(list)
                                if (list.isNotEmpty()) {
                                    // Example: if the server returns warehouses A and B, both are
                                    // cached and A becomes the global warehouse, so the retry
                                    // takes a non-warehouse branch.
                                    SpEntityUtil.setGlobalWarehouse(list[0].warehouse_id, list[0].name, list[0].shop_id)
                                }
                            }
                        }
                        // Runs even when the response or its list is null, so navigation always
                        // continues, with isJump true.
                        navigateToSale(true)
                    }
                })
    }

    /**
     * Each cell shows the title from item.name and the icon drawable that AppList maps to the
     * app_id.
     */
    class FuncAdapter(data: MutableList<App>?) : BaseQuickAdapter<App, BaseViewHolder>(R.layout.item_gv_app_home2, data) {

        override fun convert(helper: BaseViewHolder, item: App) {
            val ivIcon = helper.getView<ImageView>(R.id.iv_app_home_icon)
            val result = AppList.App.getApp(Integer.valueOf(item.app_id))
            // If AppList has no entry for the id, the icon view is not given a new image here.
            if (result != null) {
                ivIcon.setImageResource(result.drawableResource)
            }

            val tvTitle = helper.getView<TextView>(R.id.tv_home_app_title)
            tvTitle.text = item.name
        }
    }
}
