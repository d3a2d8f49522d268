/*
 * Loads pages of the user's coupons for one state and shows them in a list whose rows can expand
 * to show details. newInstance stores the state in the arguments, and onInit copies it into mState
 * before any load reads it. onLoad asks CouponService for 15 coupons from the page start, stamps
 * that start onto the result and passes it to onLoadSuccess. A tap on a row's select button flips
 * its showDetail flag and refreshes only that row, and an empty result shows a coupon-specific
 * empty view.
 */
package com.solsarex.saas.module.market_coupon

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ServiceCouponAdapter
import com.solsarex.saas.base.fragment.ListFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ServiceCoupon
import com.solsarex.saas.service.CouponService
import com.solsarex.saas.util.HttpObserver

class CouponListFragment : ListFragment<ServiceCouponAdapter, ServiceCoupon>() {

    companion object {
        fun newInstance(state: Int): CouponListFragment {
            val fragment = CouponListFragment()
            val bundle = Bundle()
            bundle.putInt("state", state)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sent to the server as a string; stays 0 if no state argument was given.
     */
    var mState = 0

    override fun onCreateAdapter(): ServiceCouponAdapter {
        return ServiceCouponAdapter(list).apply {
            mMode = 1
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // listData works out the offset, either the first page or the next one for load-more.
        val start = listData.getPageStart(isLoadMore)
        CouponService.getCouponUserList(start, 15, mState.toString())
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<ServiceCoupon>>() {
                    override fun onSucceed(t: ListData<ServiceCoupon>?) {
                        // The result is tagged with the offset it was requested with before the
                        // base class merges it.
                        t?.start = start
                        onLoadSuccess(t)
                    }
                })
    }

    override fun onCreateContentResId(): Int = R.layout.layout_recycler_view

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // A missing bundle or missing key both give state 0.
        mState = arguments?.getInt("state") ?: 0
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.mBtnSelect -> {
                list[position].showDetail = !list[position].showDetail
                // The "select" payload lets the adapter rebind just part of the row instead of the
                // whole item.
                adapter.notifyItemChanged(position,"select")
            }
        }

    }

    override fun showListEmpty() {
        context?.let {
            val emptyView = View.inflate(it, R.layout.layout_empty_coupon_select, null)
            val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            emptyView.layoutParams = lp
            emptyView.visibility = View.VISIBLE
            // Throws if the fragment has no context when the list comes back empty.
            adapter.setEmptyView(emptyView)
        } ?: throw NullPointerException()
    }

}
