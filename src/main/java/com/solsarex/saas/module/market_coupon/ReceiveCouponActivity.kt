/*
 * Shows a paged list of claimable coupons and lets the user claim one coupon or all of them at
 * once. The list base class supplies list, listData and adapter. onLoad fetches a page and hands
 * it to onLoadSuccess. Both claim paths go through receiveCoupon, which reloads from the first
 * page on success and shows a confirm dialog on an API error. Requests are bound to the activity's
 * destroy, so their callbacks stop once it is gone.
 */
package com.solsarex.saas.module.market_coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ServiceCouponAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ServiceCoupon
import com.solsarex.saas.service.CouponService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog

class ReceiveCouponActivity : ListActivity<ServiceCouponAdapter, ServiceCoupon>() {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, ReceiveCouponActivity::class.java)
            activity.startActivity(intent)
        }

    }

    override fun onCreateContentResId(): Int = R.layout.activity_receive_coupon

    override fun onCreateAdapter(): ServiceCouponAdapter = ServiceCouponAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        val layoutParams = findViewById<RelativeLayout>(R.id.ll_toolbar).layoutParams as RelativeLayout.LayoutParams
        // The status bar is made translucent, so the toolbar is pushed down by its height to avoid
        // drawing under it.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.ll_toolbar).layoutParams = layoutParams
        findViewById<RelativeLayout>(R.id.ll_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_receive).setOnClickListener {
            // Passes no coupon id and pick type "1", unlike the per-item claim, which passes the
            // coupon's id and "0".
            receiveCoupon(null, "1")
        }
    }


    override fun onLoad(isLoadMore: Boolean) {
        // The start offset comes from listData and depends on whether this is a load-more, with a
        // fixed page size of 15.
        val start = listData.getPageStart(isLoadMore)
        CouponService.getReceiveCouponList(start, 15)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<ServiceCoupon>>() {
                    override fun onSucceed(t: ListData<ServiceCoupon>?) {
                        // Stamps the requested start onto the result so onLoadSuccess can place
                        // the page. A null result skips this and is passed on as null.
                        t?.start = start
                        onLoadSuccess(t)
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.cb_select -> {
                list[position].showDetail = !list[position].showDetail
                // The "select" payload lets the adapter rebind only part of the item rather than
                // the whole row.
                adapter.notifyItemChanged(position, "select")
            }
            R.id.mTvHint -> {
                // Only items in state "2" can be claimed; taps on other states do nothing.
                if (list[position].state == "2") {
                    receiveCoupon(list[position].id, "0")
                }
            }
        }
    }

    private fun receiveCoupon(couponId: String?, pickType: String) {
        CouponService.pickCoupon(couponId, pickType)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("领取成功")
                        // Reloads from the first page so the claimed coupon's new state is shown.
                        onLoad(false)
                    }

                    // Turns off the default error toast, since onApiException shows a dialog
                    // instead.
                    override fun showToast(): Boolean = false

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: Any?) {
                        super.onApiException(context, code, errMsg, t)
                        // The dialog body is the server's errMsg, with a single confirm button
                        // that only dismisses it.
                        val dialog = CommonConfirmDialog.newInstance("领券失败", errMsg, false, Gravity.CENTER, "我知道了", true)
                        dialog.show(supportFragmentManager, "common")
                        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                            override fun onConfirm() {
                                dialog.dismiss()
                            }
                        })
                    }

                })
    }

    override fun showListEmpty() {
        val empty = View.inflate(this, R.layout.layout_empty_coupon_select, null)
        // The empty view fills the list's width and wraps its height.
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        empty.layoutParams = layoutParams
        empty.visibility = View.VISIBLE
        adapter.setEmptyView(empty)
    }
}
