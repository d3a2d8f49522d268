/*
 * Shows the supplier list from the server so the user can pick one, and returns its name and phone
 * to the caller as an activity result. onInit wires the toolbar, whose save button opens
 * SupplierDetailActivity instead of returning a choice. onLoad fills the list in one request, and
 * onItemClick ends the screen with the chosen row.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.module.basic.supplier.SupplierDetailActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.util.HttpObserver

class SupplierAndOwnerSelectActivity : ListActivity<CommonFilterSelectAdapter, CommonFilterSelectEntity>() {

    override fun onCreateAdapter(): CommonFilterSelectAdapter {
        return CommonFilterSelectAdapter(list)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_supplier_and_owner_select
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.toolbar_title).setText("供应商选择")
        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        // The save button opens SupplierDetailActivity for result with request code 16.
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@SupplierAndOwnerSelectActivity, SupplierDetailActivity::class.java)
                startActivityForResult(intent, 16)
            }
        })
    }

    override fun onLoad(isLoadMore: Boolean) {
        // isLoadMore is ignored: every call fetches the whole supplier list and passes it to
        // onLoadSuccess.
        MarketService.getSupplierList().compose(ResponseTransformer.transform()).compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<CommonFilterSelectEntity>>() {
                override fun onSucceed(data: ListData<CommonFilterSelectEntity>?) {
                    data?.apply {
                        val list = data.list
                        // When the response or its list is null, onLoadSuccess is not called.
                        // Every item's id is overwritten with "1" before the list is handed over.
                        list?.let {
                            for (item in it) {
                                item.id = "1"
                            }
                            onLoadSuccess(list)
                        }
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Returns the tapped supplier's name and phone as extras with RESULT_OK. Unlike the market
        // picker, this does not call super.onItemClick first.
        val entity = adapter.getItem(position) as CommonFilterSelectEntity
        val data = Intent()
        data.putExtra("supplierName", entity.name)
        data.putExtra("supplierPhone", entity.phone)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * 启动选择供应商页面
     *
     * @param activity 调用该界面的Activity
     * @param selectId 单据上已选供应商Id
     */
    companion object{
        /**
         * Starts the picker for result with request code 2 and passes selectId as the "selectId"
         * extra. Nothing starts when activity is null.
         */
        fun start(activity: Activity?, selectId: String?){
            val intent = Intent(activity,SupplierAndOwnerSelectActivity::class.java)
            intent.putExtra("selectId",selectId)
            activity?.startActivityForResult(intent, 2)
        }
    }
}
