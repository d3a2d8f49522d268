/*
 * Loads the customer statement print items once in onCreate and shows them in one list. The
 * adapter's switches write show_state into the item objects the adapter holds, and each changed
 * item is sent on its own through saveItem. There is no save button and nothing is reloaded after
 * a save, so the list shows the local state of each item.
 */
package com.solsarex.saas.module.printf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CustomCheckPrintSettingEntity
import com.solsarex.saas.entity.CustomCheckPrintSettingItemReq
import com.solsarex.saas.entity.Detail
import com.solsarex.saas.entity.Item
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.util.HttpObserver

/**
 * 客户对账单打印设置：each field of the customer statement printout with a switch for whether it is
 * printed (show_state "1"); a switch saves its item at once.
 */
class CustomerAmountPrintSettingActivity : ToolbarActivity() {

    private val itemAdapter = object : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_customer_amount_print_setting, ArrayList()) {
        override fun convert(holder: BaseViewHolder, item: Item) {
            // A custom name wins; a null or empty diy_field_name falls back to set_field_name.
            holder.setText(R.id.tv_name, item.diy_field_name.takeUnless { it.isNullOrEmpty() } ?: item.set_field_name)
            val sw = holder.getView<Switch>(R.id.sv_show)
            // The listener is cleared before isChecked is set because a recycled holder still
            // carries the listener of its previous item, and setting isChecked would fire it and
            // flip and save that other item.
            sw.setOnCheckedChangeListener(null)
            // Only the exact string "1" is on; "0", null or any other value shows as off.
            sw.isChecked = item.show_state == "1"
            sw.setOnCheckedChangeListener { _, isChecked ->
                item.show_state = if (isChecked) "1" else "0"
                saveItem(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_amount_print_setting)
        setToolbarTitle("客户对账单打印设置")
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = itemAdapter
        SystemConfigService.getCustomCheckPrintSet()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CustomCheckPrintSettingEntity>() {
                override fun onSucceed(t: CustomCheckPrintSettingEntity?) {
                    itemAdapter.setList(t?.list)
                }

                // The load observer hands HttpObserver this activity as its Context; saveItem's
                // observer does not override this.
                override fun showProgressDialog(): Context = this@CustomerAmountPrintSettingActivity
            })
    }

    private fun saveItem(item: Item) {
        // The id goes both as the request key and inside Detail, together with the current name,
        // font and show state; the reply is ignored.
        SystemConfigService.saveCustomCheckPrintSetItem(
            CustomCheckPrintSettingItemReq(item.id, Detail(item.id, item.diy_field_name, item.print_font, item.show_state))
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {}
            })
    }

    companion object {
        fun start(activity: Activity?) {
            activity?.startActivity(Intent(activity, CustomerAmountPrintSettingActivity::class.java))
        }
    }
}
