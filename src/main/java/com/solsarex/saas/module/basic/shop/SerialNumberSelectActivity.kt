/*
 * Lets the user pick one shop serial number from the full list and returns its id and display text
 * to the caller. start passes the currently chosen id. onLoad hands that id to the adapter before
 * each successful load so the matching entry can be shown as selected. Tapping an item finishes
 * with RESULT_OK.
 */
package com.solsarex.saas.module.basic.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SerialNumberSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.SerialNumberEntity
import com.solsarex.saas.service.ShopService
import com.solsarex.saas.util.HttpObserver

class SerialNumberSelectActivity :
    ListActivity<SerialNumberSelectAdapter, SerialNumberEntity>() {

    companion object {
        /**
         * If context is null, nothing is started. Results come back to the caller under request
         * code 114.
         */
        fun start(context: Activity?, serialId: String?) {
            val intent = Intent(context, SerialNumberSelectActivity::class.java)
            intent.putExtra("serialId", serialId)
            context?.startActivityForResult(intent, 114)
        }
    }


    override fun onCreateAdapter(): SerialNumberSelectAdapter {
        return SerialNumberSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择编号")
    }

    /**
     * isLoadMore is ignored, so every call fetches the complete list in one request. A null list
     * in the response leaves the screen as it was.
     */
    public override fun onLoad(isLoadMore: Boolean) {
        ShopService.getSerialNumberList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<SerialNumberEntity>>() {
                override fun onSucceed(t: ListData<SerialNumberEntity>?) {
                    val list = t?.list
                    if (list != null) {
                        // selectId is set before onLoadSuccess, so the adapter already knows the
                        // chosen id when it draws the new items.
                        this@SerialNumberSelectActivity.adapter.selectId =
                            this@SerialNumberSelectActivity.intent.getStringExtra("serialId")
                        this@SerialNumberSelectActivity.onLoadSuccess(list)
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as SerialNumberEntity

        val intent = Intent()
        // The result carries serialId, taken from the entity's id, and serialName, taken from
        // shop_number_text.
        intent.putExtra("serialId", item.id)
        intent.putExtra("serialName", item.shop_number_text)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_serial_number_select
    }

}
