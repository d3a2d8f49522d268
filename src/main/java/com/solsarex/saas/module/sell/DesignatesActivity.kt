/*
 * Shows the stored ParallelOrder records from SpEntityUtil and lets the user search, delete or
 * open them, or start a new order. onLoad reads the stored list in reversed order and flags orders
 * whose goods lack a package count or weight. It keeps the full list in `list` and shows only the
 * rows that match the current search text. Deleting removes entries from `list`, writes it back to
 * storage and redraws the adapter. onInit registers with EventBus and onDestroy unregisters, and a
 * successful DesignatesSuccessEvent reloads everything.
 */
package com.solsarex.saas.module.sell

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dralelin.cancertool.Util.JsonUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.DesignatesAdapter
import com.solsarex.saas.base.activity.toolbar.ProgressActivity
import com.solsarex.saas.entity.DesignatesSuccessEvent
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.SalesOrder
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew
import com.solsarex.saas.util.BigDecimalUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.TransformUtil
import com.solsarex.saas.view.dialog.DesignatesDeleteDialog

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_designates.*

class DesignatesActivity : ProgressActivity() {

    private lateinit var designatesAdapter: DesignatesAdapter
    // Full, unfiltered copy of the stored orders, null until onLoad runs; the adapter may hold
    // only a filtered subset, so deletes and searches work from this list.
    private var list: MutableList<ParallelOrder>? = null

    override fun onInit(savedInstanceState: Bundle?) {
        // Registering here lets onEventMainThread receive DesignatesSuccessEvent for the
        // activity's lifetime; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        toolbarTitle = "挂单列表"
        et_search.hint = "搜索客户名称,商品名称"
        recycler_view.layoutManager = LinearLayoutManager(this)
        designatesAdapter = DesignatesAdapter()
        recycler_view.adapter = designatesAdapter
        // Only these two child views reach the child click listener below.
        designatesAdapter.addChildClickViewIds(R.id.iv_delete, R.id.tv_entry_detail)
        designatesAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            val parallelOrder = adapter.getItem(position) as ParallelOrder?
            if (view.id == R.id.iv_delete) {
                // A null item still formats, since String.format prints a null argument as "null".
                val message = String.format("是否确定删除挂单?\n客户：%s  %s",
                        parallelOrder?.customName,
                        parallelOrder?.let { TimeUtil.longToDate(it.createTime) })
                val designatesDeleteDialog = DesignatesDeleteDialog.newInstance(message)
                designatesDeleteDialog.setRightListener(object : DesignatesDeleteDialog.PositiveListener {
                    override fun OnClick() {
                        if (designatesAdapter.data.size > position) {
                            // Remove every stored order with the same creation time as the deleted row
                            val iterator = list?.iterator()
                            while (iterator != null && iterator.hasNext()) {
                                val createTime = iterator.next().createTime
                                // createTime acts as the identity key, so every stored order
                                // sharing that time is removed, not just the tapped one.
                                if (createTime == designatesAdapter.data[position]?.createTime) {
                                    iterator.remove()
                                }
                            }
                        }
                        // The adapter's data is copied so the row is removed from a new list,
                        // which setNewData then installs.
                        val listData = ArrayList(designatesAdapter.data)
                        listData.removeAt(position)
                        designatesAdapter.setNewData(listData)
                        // Writes the reduced full list back to storage so the deletion survives
                        // the next onLoad.
                        list?.let { SpEntityUtil.setParallelOrderList(it) }
                    }
                })
                designatesDeleteDialog.show(getSupportFragmentManager(), "dialog")
            } else if (view.id == R.id.tv_entry_detail) {
                // Opens the order by createTime, the same key the delete path matches on.
                SalesOrderActivity.startActivity(this@DesignatesActivity, parallelOrder?.createTime)
            }
        })
        rl_new_order.setOnClickListener {
            GoodsListActivityNew.startActivity(this@DesignatesActivity)
        }
        et_search.setOnEditorActionListener { v, actionId, event ->
            // 获取搜索框的文字
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Runs once per action: a bare IME action with a null event, or the key-down.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    // Empty text shows a copy of every stored order.
                    if (v.text == null || v.text.isEmpty() == true) {//当输入框没有文字并点击搜索要显示全部列表,
                        val list = ArrayList<ParallelOrder>()
                        this@DesignatesActivity.list?.run {
                            for (i in this) {
                                list.add(i)
                            }
                        }
                        designatesAdapter.setNewData(list.toMutableList())
                    } else {
                        // Each order's salesOrderJson is parsed again on every search. A row
                        // matches when its customer name or any product name contains the text;
                        // for example "rice" matches a product named "brown rice". The match is
                        // case-sensitive.
                        val collect = list?.filter {
                            val salesOrder = JsonUtils.parse<SalesOrder>(it.salesOrderJson, SalesOrder::class.java)
                            var boolean = false
                            salesOrder.products?.forEach {
                                if (it.name?.contains(v.text.toString()) == true) {
                                    boolean = true
                                }
                            }
                            val customNameSearch = it.customName?.contains(v.text.toString()) ?: false
                            customNameSearch || boolean
                        }
                        designatesAdapter.setNewData(collect?.toMutableList())
                    }
                }
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return@setOnEditorActionListener false
        }
    }

    override fun onLoad() {
        // reversed() returns a new list, so the stored list keeps its order.
        val parallelOrderList = SpEntityUtil.getParallelOrderList().reversed()//反转list
        // Mark orders that still contain goods without a package count or weight
        parallelOrderList.forEach { order ->
            var complete = true
            JsonUtils.parse<SalesOrder>(order.salesOrderJson, SalesOrder::class.java).products.forEach {
                // && binds tighter than ||, so each goods type is checked against its own field.
                // Fixed and multi-unit goods need packageValue above 0, while calibration and bulk
                // goods need weight above 0. One failing product, such as a bulk item with weight
                // 0, marks the whole order incomplete.
                if (TransformUtil.isFixed(it.ifFixed) && BigDecimalUtils.lessOrEqualsOther(it.packageValue, 0)
                        || TransformUtil.isFixedMultiUnit(it.ifFixed) && BigDecimalUtils.lessOrEqualsOther(it.packageValue, 0)
                        || TransformUtil.isCalibration(it.ifFixed) && BigDecimalUtils.lessOrEqualsOther(it.weight, 0)
                        || TransformUtil.isBulk(it.ifFixed) && BigDecimalUtils.lessOrEqualsOther(it.weight, 0)) {
                    complete = false
                }
            }
            order.incomplete = !complete
        }
        list = parallelOrderList.toMutableList()
        // The current search text is applied again so a reload keeps the filter. With empty text,
        // any order with a non-null customer name or product name matches, because contains("") is
        // true.
        val collect = list?.filter {
            val salesOrder = JsonUtils.parse<SalesOrder>(it.salesOrderJson, SalesOrder::class.java)
            var boolean = false
            salesOrder.products?.forEach {
                if (it.name?.contains(et_search.text.toString()) == true) {
                    boolean = true
                }
            }
            val customNameSearch = it.customName?.contains(et_search.text.toString()) ?: false
            customNameSearch || boolean
        }
        designatesAdapter.setNewData(collect?.toMutableList())
    }

    fun onEventMainThread(event: DesignatesSuccessEvent) {
        if (event.success) {
            // A failed event is ignored, and a successful one rereads storage and reapplies the
            // filter.
            onLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_designates
    }
}
