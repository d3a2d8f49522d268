/*
 * Lets the user pick up to 20 customers to link to the current customer, from a searchable list
 * with checkmarks and a grid of chips showing the picks. selectList is the shared state: the chip
 * adapter wraps it, every load marks list rows whose custom_id it contains as checked, and count()
 * shows its size. Tapping a list row adds or removes that customer, and tapping a chip removes it
 * and flips the matching row. Confirm sends the ids for a server check and, on success, returns
 * selectList as the result.
 */
package com.solsarex.saas.module.basic.customer_new

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.R
import com.solsarex.saas.adapter.RelatedCustomersAdapter
import com.solsarex.saas.adapter.RelatedCustomersSelectAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.HttpObserver

import io.reactivex.rxjava3.core.BackpressureStrategy

import kotlinx.android.synthetic.main.activity_related_customers.*

import java.io.Serializable

class RelatedCustomersActivity : ListActivity<RelatedCustomersAdapter, Custom>() {


    private var keyword: String? = null
    private val selectList = ArrayList<Custom>()  //选中的用户集合

    /**
     * Built over the same selectList instance, so changing selectList and calling
     * notifyDataSetChanged is how the chip grid updates.
     */
    private val selectAdapter: RelatedCustomersSelectAdapter by lazy {
        RelatedCustomersSelectAdapter(selectList)
    }

    override fun onCreateAdapter(): RelatedCustomersAdapter {
        return RelatedCustomersAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "选择关联的客户"

        val serHistory = intent.getSerializableExtra("selectList") as ArrayList<Custom>?
        // 选中的客户
        serHistory?.let {
            // Fills the existing list in place rather than replacing it, because selectAdapter
            // keeps a reference to this instance.
            selectList.clear()
            selectList.addAll(it)
            selectAdapter.notifyDataSetChanged()
        }
        et_search.hint = "搜索客户名称"
        // skipInitialValue prevents a reload merely from subscribing, and LATEST keeps only the
        // newest text event when events arrive faster than they are handled; each event stores the
        // keyword and reloads from the first page.
        et_search.textChangeEvents()
                .skipInitialValue()
                .toFlowable(BackpressureStrategy.LATEST)
                .compose(RxHelper.ioMainThread())
                .compose(this.bindUntilDestroy())
                .subscribe {
                    keyword = it.text.toString()
                    onLoad(false)
                }

        rcy_select.adapter = selectAdapter
        // A 9-span grid where chip width follows name length: a 2-character name takes 3 spans
        // (three per row), an 8-character name takes 4, and 14 or more characters take the whole
        // row; a null item or name counts as length 3.
        val gridLayoutManager = GridLayoutManager(this, 9)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                val item = selectAdapter.data[i]
                val k = item?.name?.length ?: 3
                return when {
                    k >= 14 -> 9
                    k <= 3 -> 3
                    else -> 4
                }
            }
        }
        rcy_select.layoutManager = gridLayoutManager
        selectAdapter.setOnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i) as Custom
            val listAdapter = this@RelatedCustomersActivity.adapter

            // Flips the first loaded row with the same custom_id; if the search filter has hidden
            // that customer, no row changes and only the chip is removed.
            for (index in listAdapter.data.indices){
                val listItem = listAdapter.data[index] as Custom
                if (item.custom_id == listItem.custom_id) {
                    listItem.isChecked = !listItem.isChecked
                    break
                }
            }

            // The chip position equals the selectList index because the chip adapter displays
            // selectList itself.
            selectList.removeAt(i)
            selectAdapter.notifyDataSetChanged()
            listAdapter.notifyDataSetChanged()
            count()
        }
        tv_confirm.setOnClickListener {
            if (selectList.isNullOrEmpty()) {
                ToastUtils.showShort("关联客户数量不能为0")
                return@setOnClickListener
            }
            checkCustomLink()
        }
        count()
    }

    override fun onLoad(isLoadMore: Boolean) {
        val page = listData.getPageStart(isLoadMore)
        // A page size of Int.MAX_VALUE asks for all matching customers in one response.
        CustomerService.list(page, Int.MAX_VALUE, keyword = keyword)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Custom>>() {

                    override fun onSucceed(t: ListData<Custom>?) {
                        // Rows are marked checked before onLoadSuccess, so previously selected
                        // customers appear checked as soon as they are shown.
                        t?.let { listData->
                            listData.list.forEach { item ->
                                selectList.forEach {hasItem->
                                    if (item.custom_id == hasItem.custom_id) {
                                        item.isChecked = true
                                    }
                                }
                            }
                            onLoadSuccess(listData.list)
                        }
                    }

                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as Custom
        // Rejects linking the customer to itself; the id comes from the start() extra.
        if (item.custom_id == intent.getStringExtra("customerId")) {
            ToastUtils.showShort("不能关联自己")
            return
        }
        var isExist = false
        // An existing pick is removed (deselect); otherwise the customer is added. The 20 limit is
        // checked only on adding, so deselecting still works at the limit.
        for (index in selectList.indices) {
            if (item.custom_id == selectList[index].custom_id) {
                selectList.removeAt(index)
                isExist = true
                break
            }
        }
        if (!isExist) {
            if (selectList.size>=20) {
                ToastUtils.showShort("最多关联20个客户")
                return
            }
            selectList.add(item)
        }
        selectAdapter.notifyDataSetChanged()
        // Not reached when the limit blocks an add, so that row stays unchecked.
        item.isChecked = !item.isChecked
        adapter.notifyItemChanged(position)
        count()
    }

    private fun checkCustomLink() {
        // Joins the ids with commas and no trailing comma, e.g. ids 7, 9 and 12 give "7,9,12".
        val num = StringBuilder("")
        for (i in selectList.indices) {
            if (i != selectList.size - 1) {
                num.append(selectList[i].custom_id).append(",")
            } else {
                num.append(selectList[i].custom_id)
            }
        }
        CustomerService.checkCustomLink(custom_id = intent.getStringExtra("customerId"), link_custom_ids = num.toString())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showToast(): Boolean {
                        return true
                    }

                    // The result is set only after the server accepts the link set, under the same
                    // "selectList" key that start() uses for input.
                    override fun onSucceed(t: Any?) {
                        val intent = Intent()
                        intent.putExtra("selectList", selectList as Serializable)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                })
    }

    override fun getContentResId(): Int {
        return R.layout.activity_related_customers
    }

    private fun count() {
        // Called after every change to selectList so the label stays in step with the chips.
        tv_select.text = "已选 ${selectList.size} 个客户"
    }

    /**
     * 以 requestCode 145 启动，customerId 为当前客户 id，可为 null
     */
    companion object {
        /**
         * The context must be an Activity, or the cast throws ClassCastException; the list passed
         * here is what onInit reads back as the initial selection.
         */
        fun start(context: Context, customerId: String?, selectList: ArrayList<Custom>) {
            val intent = Intent(context, RelatedCustomersActivity::class.java).apply {
                putExtra("customerId", customerId)
                putExtra("selectList", selectList as Serializable)
            }
            (context as Activity).startActivityForResult(intent, 145)
        }
    }
}
