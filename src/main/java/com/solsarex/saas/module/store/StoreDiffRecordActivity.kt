/*
 * Shows the price-difference records for one order. A launcher passes the order id as an intent
 * extra, and onCreate reads it and builds the toolbar, header and empty list. onResume then
 * fetches the records and fills in the totals and rows. Tapping a row opens the detail screen for
 * that record's diff_id.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solsarex.android.saas.sales.ui.widget.StoreDiffRecordAdapter

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.StoreDiffByOrderResult
import com.solsarex.saas.entity.StoreDiffByOrderResultItem
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils

class StoreDiffRecordActivity : ToolbarActivity() {

    companion object {
        /**
         * Stores the id under the "order_id" key that onCreate reads back; a null id becomes an
         * empty string there.
         */
        fun star(context: Activity, order_id: String?) {
            val intent = Intent(context, StoreDiffRecordActivity::class.java)
            intent.putExtra("order_id", order_id)
            context.startActivity(intent)
        }
    }

    /**
     * Stays empty until onCreate runs; load sends it unchanged, so a launch without the extra
     * requests an empty id.
     */
    var order_id: String = ""
    var adapter: StoreDiffRecordAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_diff_record)
        order_id = intent?.getStringExtra("order_id") ?: ""

        initView()
    }

    fun initToolBarView() {
        // Inflated with no parent, so the root's layout params are not applied here;
        // setToolbarContainer places the view.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        view.setBackgroundColor(Color.parseColor("#F3F4F6"))

        val toolbar_left = view.findViewById<View>(R.id.toolbar_left)
        toolbar_left.setOnClickListener { onBackPressed() }

        val toolbar_title = view.findViewById<TextView>(R.id.toolbar_title)
        toolbar_title.text = "补差价"

        setToolbarContainer(view)
    }

    fun initView() {
        initToolBarView()

        // The label shows the configured weight unit, read once when the view is built.
        findViewById<TextView>(R.id.tv_total_weight_title)
            .text = "差价重量(${SystemSetting.getWeightUnit()})"

        findViewById<RecyclerView>(R.id.rv_record).layoutManager = LinearLayoutManager(this)
        adapter = StoreDiffRecordAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.rv_record).adapter = adapter

        // The clicked item is cast to StoreDiffByOrderResultItem; the adapter starts empty and
        // only load fills it.
        adapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            StoreDiffDetailActivity.star(this, (adapter.getItem(position) as StoreDiffByOrderResultItem).diff_id)
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first, so returning from the detail screen shows
        // current data.
        load()
    }

    fun load() {
        StoreService.getDiffListByOrderId(order_id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreDiffByOrderResult>() {
                override fun onSucceed(result: StoreDiffByOrderResult?) {
                    // A null result leaves the earlier totals and rows on screen.
                    if (result != null) {
                        findViewById<TextView>(R.id.tv_total_weight)
                            .text = NumberUtils.toStringDecimal(result.total.total_diff_weight)

                        findViewById<TextView>(R.id.tv_total_amount)
                            .setText(NumberUtils.toStringDecimal(result.total.total_diff_amount).formatMoneyText(false, isBold = false))

                        // Replaces the whole list with the response; a null list is passed through
                        // as null.
                        adapter?.setNewData(result.list?.toMutableList())
                        adapter?.notifyDataSetChanged()
                    }
                }

            })


    }

}
