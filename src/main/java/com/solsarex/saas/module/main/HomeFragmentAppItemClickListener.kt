/*
 * Handles taps on the home fragment's app grid by taking the tapped entry from
 * fragment.appHomeEvent and dispatching on its app_id. Entries with no AppList.App match are
 * ignored, and entries whose auth is not 1 only show a toast. Authorized entries go, in order, to
 * a MainActivity market function, to a store-state request for store apps, to the renew dialog on
 * an expired version, to judgeShop for id 6, or to the activity mapped to the app.
 */
package com.solsarex.saas.module.main

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Util.CommonUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.constant.AppList
import com.solsarex.saas.entity.StoreOpenResult
import com.solsarex.saas.event.AppsEvent
import com.solsarex.saas.module.store.StoreGuideActivity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

internal class HomeFragmentAppItemClickListener(private val fragment: HomeFragmentNew) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes appHomeEvent directly, so the adapter's items must stay in the same
        // order as that list.
        val app: AppsEvent.Model.App = fragment.appHomeEvent[position]
        val appEnum = AppList.App.getApp(Integer.valueOf(app.app_id))
        if (appEnum != null) {
            if (1 == app.auth) {
                // Ids 153 to 157 map to market functions 1 to 5 and are checked before the store
                // and expiry branches, so they still open on an expired version.
                if ("153" == app.app_id) {
                    (fragment.activity as MainActivity).marketFunctionClick(1)
                } else if ("154" == app.app_id) {
                    (fragment.activity as MainActivity).marketFunctionClick(2)
                } else if ("155" == app.app_id) {
                    (fragment.activity as MainActivity).marketFunctionClick(3)
                } else if ("156" == app.app_id) {
                    (fragment.activity as MainActivity).marketFunctionClick(4)
                } else if ("157" == app.app_id) {
                    (fragment.activity as MainActivity).marketFunctionClick(5)
                } else if (CommonUtils.isStoreApp(app.app_id)) {
                    StoreService.getStoreState().compose(ResponseTransformer.transform<StoreOpenResult>())
                            .subscribe(object : HttpObserver<StoreOpenResult>() {
                                override fun onSucceed(t: StoreOpenResult?) {
                                    // The response can arrive after the fragment has detached, so
                                    // a null context or activity drops it.
                                    if (fragment.context == null || fragment.activity == null) return
                                    // A store state of "0" opens the store guide; any other value,
                                    // including a null result, opens the app's activity.
                                    if (t?.is_open == "0") {
                                        StoreGuideActivity.star(fragment.context!!)
                                    } else {
                                        val intent = Intent(fragment.context, appEnum.activity)
                                        (fragment.activity as MainActivity).startActivity(intent)
                                    }
                                }
                            })
                } else if ((fragment.activity as MainActivity).isVersionExpire &&
                        // with an expired version only market-bound accounts may still open these apps
                        !((fragment.activity as MainActivity).isBindMarket && ("28" == app.app_id || "8" == app.app_id || "3" == app.app_id || "9" == app.app_id || "29" == app.app_id || "12" == app.app_id))) {
                    (fragment.activity as MainActivity).showRenewDialog()
                } else if ("6" == app.app_id) {
                    fragment.judgeShop()
                } else {
                    val intent = Intent(fragment.activity, appEnum.activity)
                    fragment.activity?.startActivity(intent)
                }
            } else {
                ToastUtil.show("请先申请该应用权限")
            }
        }
    }

}
