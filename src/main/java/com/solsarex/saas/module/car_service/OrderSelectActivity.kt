/*
 * Lists orders on a pull-to-refresh page where the user can tick several and send them on as a
 * group. Each page is fetched from CarService together with the current search text, and every
 * edit to the search box calls onLoad(false). Tapping a row, or one of its child views, flips that
 * order's is_check flag. Confirm joins the ticked ids with commas, sums their total_price and
 * opens ExpendOrderActivity with both values; a matching result reloads the list.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.dralelin.common.R as CommonR
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CarServiceOrderSelectAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.CarServiceOrderListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import kotlinx.android.synthetic.main.activity_order_select.*

class OrderSelectActivity : PullToRefreshActivity<CarServiceOrderSelectAdapter, CarServiceOrderListEntity>() {

    companion object {
        fun start(context: Activity?) {
            val starter = Intent(context, OrderSelectActivity::class.java)
            context?.startActivity(starter)
        }
    }

    override fun onCreateAdapter(): CarServiceOrderSelectAdapter {
        // Built on the inherited list; the load callback also checks that list to decide whether
        // to show or hide the bottom bar.
        return CarServiceOrderSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择订单")
        et_search.hint = "搜索车型/地址/联系人"

        et_search.addTextChangedListener(object : TextWatcher {
            // Runs after every change to the text, so typing sends one request per edit, and each
            // request reads the text as it is at that moment.
            override fun afterTextChanged(s: Editable?) {
                onLoad(false)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        adapter.setOnItemChildClickListener(object : CarServiceOrderSelectAdapter.OnItemChildClickListener {
            override fun onClick(parentPosition: Int, childPosition: Int) {
                val item = adapter.getItem(parentPosition)
                // Only parentPosition is used; childPosition has no effect on which order is
                // toggled.
                item.is_check = !item.is_check
                adapter.notifyDataSetChanged()
            }
        })

        tv_confirm.setOnClickListener {
            val idList = arrayListOf<String>()
            // Running sum of total_price over the ticked rows; for example, ticked orders priced
            // 10.5 and 20 add up to 30.5 before NumberUtils.toString formats it.
            var totalPrice = 0.00
            adapter?.data?.forEach {
                if (it.is_check) {
                    idList.add(it.id)
                    totalPrice += NumberUtils.toDouble(it.total_price)
                }
            }
            if (idList.isEmpty()) {
                ToastUtil.show("请选择订单")
                return@setOnClickListener
            }
            val builder = StringBuilder()
            // Joins the ids with no trailing comma; for example, a, b and c become a,b,c.
            idList.forEachIndexed { index, s ->
                builder.append(s)
                if (index != idList.size - 1) {
                    builder.append(",")
                }
            }
            ExpendOrderActivity.start(this@OrderSelectActivity, builder.toString(), NumberUtils.toString(totalPrice))
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Page offset taken from listData; it is written back into the response so onLoadSuccess
        // receives the offset this request used.
        val start = listData.getPageStart(isLoadMore)
        // Asks for 15 items per page and sends the current search text along with the other fixed
        // arguments.
        CarService.getCarServiceOrderList(start, 15, "2", et_search.text.toString(), "0", null, null, "1", null)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<CarServiceOrderListEntity>>() {
                override fun onSucceed(t: ListData<CarServiceOrderListEntity>?) {
                    t?.let {
                        it.start = start
                        onLoadSuccess(it)
                        // The bottom confirm bar is hidden whenever the list is empty after a load
                        // and shown otherwise.
                        if (list.isEmpty()) {
                            rl_bottom.visibility = View.GONE
                        } else {
                            rl_bottom.visibility = View.VISIBLE
                        }
                        // Set again on every successful load, inflating a new view each time.
                        adapter.setEmptyView(getEmptyView())
                    }
                }

                override fun showPageView(): IPageView? {
                    return this@OrderSelectActivity
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        // Same toggle as the child-click listener, so both paths flip is_check and then redraw the
        // whole list.
        val item = adapter.getItem(position) as CarServiceOrderListEntity
        item.is_check = !item.is_check

        adapter.notifyDataSetChanged()
    }

    private fun getEmptyView(): View {
        val emptyView =  View.inflate(this, R.layout.layout_market_payment_empty, null)
        val ivEmpty: ImageView = emptyView.findViewById(R.id.iv_empty)
        val tvEmpty: TextView = emptyView.findViewById(CommonR.id.tv_empty)
        ivEmpty.setImageResource(R.mipmap.ic_order_empty)
        tvEmpty.text = "暂无可转单据"
        return emptyView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 40 with RESULT_OK triggers a reload; any other result leaves the list
        // untouched.
        if (requestCode == 40 && resultCode == Activity.RESULT_OK) {
            onLoad(false)
        }
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_order_select
    }
}
