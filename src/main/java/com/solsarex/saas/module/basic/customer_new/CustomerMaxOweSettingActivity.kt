/*
 * Shows one maximum-owe setting per shop in a list screen and returns the edited list to the
 * caller. start sends any existing settings as the "data" extra, and onInit reads them into
 * oweSettingList, falling back to an empty list. onLoad either shows that list or, when it is
 * empty, builds one entry per shop from the server's shop list. The toolbar "完成" button returns
 * oweSettingList with RESULT_OK under the same extra name, to a caller that used request code 92.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerMaxOweSettingAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.entity.CustomerMaxOweSettingEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Shop
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import java.io.Serializable

class CustomerMaxOweSettingActivity : ListActivity<CustomerMaxOweSettingAdapter, CustomerMaxOweSettingEntity>() {

    lateinit var baseController: BaseController

    /**
     * This list is shared by onInit, where it is filled from the intent, by onLoad, where it is
     * shown or built, and by the done button, which returns it.
     */
    private var oweSettingList = ArrayList<CustomerMaxOweSettingEntity>()

    override fun onCreateAdapter(): CustomerMaxOweSettingAdapter {
        return CustomerMaxOweSettingAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        baseController = BaseController(this)

        findViewById<TextView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        (findViewById<TextView>(R.id.toolbar_title)).text = "设置门店最大欠款"
        (findViewById<TextView>(R.id.toolbar_more)).text = "完成"
        (findViewById<TextView>(R.id.toolbar_more)).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.toolbar_more)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        (findViewById<TextView>(R.id.toolbar_more)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                // The list is returned exactly as it stands; an ArrayList is Serializable, so no
                // cast is needed here.
                intent.putExtra("data", oweSettingList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        // A missing extra becomes an empty list, which makes onLoad fetch the shops from the
        // server.
        oweSettingList = (intent.getSerializableExtra("data") as ArrayList<CustomerMaxOweSettingEntity>?) ?: ArrayList()
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Without passed-in settings, build them from the server's shop list
        if (oweSettingList == null || oweSettingList.isEmpty()) {
            FinanceService.getShopList(0, Integer.MAX_VALUE, null, "0")
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<ListData<Shop>>() {
                        override fun onSucceed(t: ListData<Shop>?) {
                            // The list is cleared before it is filled, so a repeated success does
                            // not add duplicate shop rows.
                            oweSettingList.clear()
                            t?.list?.let {
                                for (shop in it) {
                                    // Only shop_id and name are copied from each shop; every other
                                    // setting field keeps the entity's default value.
                                    val setting = CustomerMaxOweSettingEntity()
                                    setting.shop_id = shop.shop_id
                                    setting.name = shop.name
                                    oweSettingList.add(setting)
                                }
                            }
                            // A null response or an empty shop list still reaches onLoadSuccess,
                            // with an empty list.
                            onLoadSuccess(oweSettingList)
                        }

                        override fun showProgressDialog(): Context {
                            return this@CustomerMaxOweSettingActivity
                        }
                    })
        } else {
            onLoadSuccess(oweSettingList)
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_customer_max_owe_setting
    }

    companion object {

        fun start(activity: Activity, list: ArrayList<CustomerMaxOweSettingEntity>?) {
            val intent = Intent(activity, CustomerMaxOweSettingActivity::class.java)
            intent.putExtra("data", list as Serializable?)
            activity.startActivityForResult(intent, 92)
        }
    }
}
