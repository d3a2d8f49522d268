/*
 * Lets the user pick a cancellation reason for an order and cancels the order with it. onLoad
 * fetches grouped reasons and flattens them into one list of header items followed by sub reason
 * items. Taps on non-header items store a single checked position in the adapter. The submit
 * button requires that position, asks for confirmation, and only then sends the order id from the
 * launch intent with the chosen reason's name. On success it finishes with RESULT_OK and no data.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ReasonSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ReasonSelectListEntity
import com.solsarex.saas.entity.ReasonSelectMultiEntity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundTextView

class ReasonSelectActivity : ListActivity<ReasonSelectAdapter, ReasonSelectMultiEntity>() {

    override fun onCreateAdapter(): ReasonSelectAdapter {
        return ReasonSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择取消原因")
        findViewById<RoundTextView>(R.id.tv_submit).setOnClickListener {
            // getCheckPosition returns -1 while no reason is chosen; the toast then blocks
            // submission and no dialog opens.
            if ((adapter as ReasonSelectAdapter).getCheckPosition() == -1) {
                ToastUtil.show("请选择取消原因")
                return@setOnClickListener
            }
            showCancelDialog()
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        CarService.getCancelReasonList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<ReasonSelectListEntity>>() {
                override fun onSucceed(t: ListData<ReasonSelectListEntity>?) {
                    // Flatten the reasons into header items followed by their sub reasons
                    val list = ArrayList<ReasonSelectMultiEntity>()
                    val dataList = t?.list
                    if (dataList != null) {
                        // Groups are handled in response order; when the list is still empty, the
                        // group goes in as a header item followed by one item per sub reason.
                        for (i in 0 until dataList.size) {
                            if (!list.isEmpty()) {
                                // The range 0 until list.size is fixed when this loop starts, so
                                // items appended inside it are not visited by it.
                                loop@for (j in 0 until list.size) {
                                    if (list[j].isHeader) {
                                        // Compares the last item in the list, not list[j], with
                                        // the group name; on a match only the sub reasons are
                                        // appended, with no new header.
                                        if (list[list.size - 1].header == dataList[i].name) {
                                            if (dataList[i].sub_reason != null) {
                                                for (k in dataList[i].sub_reason!!) {
                                                    list.add(ReasonSelectMultiEntity(k))
                                                }
                                            }
                                            break@loop
                                        } else {
                                            list.add(ReasonSelectMultiEntity(dataList[i].name))
                                            if (dataList[i].sub_reason != null) {
                                                for (k in dataList[i].sub_reason!!) {
                                                     list.add(ReasonSelectMultiEntity(k))
                                                 }
                                            }
                                            break@loop
                                        }
                                    } else if (!list[j].isHeader && list[j].header == dataList[i].name) {
                                        if (dataList[i].sub_reason != null) {
                                            for (k in dataList[i].sub_reason!!) {
                                             list.add(ReasonSelectMultiEntity(k))
                                            }
                                        }
                                    } else {
                                        // Reached for a non-header item whose header differs from
                                        // the group name; it adds a header plus sub reasons and
                                        // stops.
                                        list.add(ReasonSelectMultiEntity(dataList[i].name))
                                        if (dataList[i].sub_reason != null) {
                                            for (k in dataList[i].sub_reason!!) {
                                                list.add(ReasonSelectMultiEntity(k))
                                            }
                                        }
                                        break@loop
                                    }
                                }
                            } else {
                                list.add(ReasonSelectMultiEntity(dataList[i].name))
                                if (dataList[i].sub_reason != null) {
                                    for (k in dataList[i].sub_reason!!) {
                                        list.add(ReasonSelectMultiEntity(k))
                                    }
                                }
                            }
                        }
                    }
                    // Also called when the response has no list, which shows an empty list.
                    onLoadSuccess(list)
                }

                override fun showProgressDialog(): Context {
                    return this@ReasonSelectActivity
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // super.onItemClick is not called here; header taps do nothing, so only sub reasons can
        // become the checked position.
        val reasonSelectEntity = adapter.getItem(position) as ReasonSelectMultiEntity
        if (!reasonSelectEntity.isHeader) {
            (adapter as ReasonSelectAdapter).setCheckPosition(position)
            // Redraws every row rather than only the tapped one, since the checked position moved.
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun showCancelDialog() {
        // cancelOrder runs only from the positive button; the negative button starts no request.
        MaterialDialog.Builder(this)
            .title("温馨提示")
            .content("确定取消订单？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ -> cancelOrder() }
            .show()
    }

    private fun cancelOrder() {
        val id = getIntent().getStringExtra("id")
        // The submit button already rejected -1, so this reads the item at the stored checked
        // position; the reason name sent to the server comes from its reasonSelectEntity.
        val item = adapter!!.getItem(adapter!!.getCheckPosition())
        val name = item?.reasonSelectEntity?.name
        CarService.cancelOrder(id, name)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context {
                    return this@ReasonSelectActivity
                }

                override fun onSucceed(t: Any?) {
                    // No data goes with the result; RESULT_OK alone tells the caller that the
                    // cancel went through.
                    setResult(RESULT_OK)
                    finish()
                }
            })

    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_reason_select
    }

    companion object {

        fun start(context: Activity?, id: String?) {
            val intent = Intent(context, ReasonSelectActivity::class.java)
            intent.putExtra("id", id)
            // The caller receives request code 42 in onActivityResult once the order is cancelled.
            context?.startActivityForResult(intent, 42)
        }
    }


}
