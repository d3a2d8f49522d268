/*
 * Shows the customers linked to one customer and returns the tapped one to the caller. start opens
 * the screen for a result with request code 0x91 and passes two ids. onLoad uses customerId to
 * fetch the list through CustomerService. onInit hands relatedCustomerId to the adapter.
 * onItemClick sends the chosen customer's id and name back with RESULT_OK and closes the screen.
 */
package com.solsarex.saas.module.log.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RelatedCustomersLogSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.HttpObserver

/**
 * 选择关联的客户
 */
class RelatedCustomersSelectActivity : ListActivity<RelatedCustomersLogSelectAdapter, Custom>() {

    override fun getContentResId(): Int = R.layout.activity_related_customers_select

    override fun onCreateAdapter(): RelatedCustomersLogSelectAdapter {
        return RelatedCustomersLogSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择关联的客户")
        // The currently related id comes straight from the launching intent, so it is null when
        // start was given null.
        adapter.setCustomerId(intent.getStringExtra("relatedCustomerId"))
    }

    override fun onLoad(isLoadMore: Boolean) {
        // isLoadMore is not read, so every load and reload asks for the full list of the same
        // customerId.
        CustomerService.getCustomLinkCustomList(intent.getStringExtra("customerId"))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Custom>>() {
                    override fun onSucceed(t: ListData<Custom>?) {
                        // A null response body skips onLoadSuccess, so the list keeps whatever it
                        // already held.
                        t?.let { onLoadSuccess(it.list) }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // The cast assumes every adapter item is a Custom, which holds because onCreateAdapter
        // builds the adapter over this activity's Custom list.
        val data = adapter.getItem(position) as Custom
        val intent = Intent()
        // The result reuses the input key relatedCustomerId, and adds relatedCustomerName.
        intent.putExtra("relatedCustomerId", data.custom_id)
        intent.putExtra("relatedCustomerName", data.name)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * context must really be an Activity: the cast throws ClassCastException for any other
         * Context, such as an application context.
         */
        fun start(context: Context, customerId: String?, relatedCustomerId: String?) {
            val intent = Intent(context, RelatedCustomersSelectActivity::class.java)
            intent.putExtra("customerId", customerId)
            intent.putExtra("relatedCustomerId", relatedCustomerId)
            (context as Activity).startActivityForResult(intent, 0x91)
        }
    }
}
