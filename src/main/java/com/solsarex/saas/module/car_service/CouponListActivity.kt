/*
 * Shows all of the user's coupons in a pull-to-refresh list, with a toggle on each row that flips
 * its is_open state. Each load asks for 15 coupons by page number and tags the result with its
 * offset before it goes to onLoadSuccess. The empty view is set after a non-null success and after
 * any failure.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CouponSelectAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.CouponSelectEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver

class CouponListActivity : PullToRefreshActivity<CouponSelectAdapter, CouponSelectEntity>() {

	override fun onCreateContentResId(): Int = R.layout.activity_coupon_list

	override fun onCreateAdapter(): CouponSelectAdapter = CouponSelectAdapter(list)

	override fun onInit(savedInstanceState: Bundle?) {
		toolbarTitle = "优惠券"
		// Sets the adapter's isLook flag before any data loads.
		adapter.isLook = true
		// Registering tv_open is what sends taps on it to onItemChildClick.
		adapter.addChildClickViewIds(R.id.tv_open)
	}

	override fun onLoad(isLoadMore: Boolean) {
		val start = listData.getPageStart(isLoadMore)
		// The coupon endpoint pages by page number, not offset, so the offset is turned into a
		// 1-based page, rounded up: start 0 gives page 1, start 30 page 3 and start 1 (after a short
		// first page) page 2.
		CarService.getAllCouponsList(15, (start + 14) / 15 + 1)
				.compose(ResponseTransformer.transform())
				.compose(bindUntilDestroy())
				.subscribe(object : HttpObserver<ListData<CouponSelectEntity>>() {

					override fun onSucceed(t: ListData<CouponSelectEntity>?) {
						if (null != t) {
							t.start = start
							onLoadSuccess(t)
							// This runs only when the body is non-null. A success with a null body
							// leaves the empty view unchanged.
							adapter.setEmptyView(getEmptyView())
						}
					}

					override fun showPageView(): IPageView = this@CouponListActivity

					override fun onFailed(e: Throwable?, errMsg: String?) {
						// The base failure handling runs first, and then the empty view is set so
						// a failed load does not show a bare list.
						super.onFailed(e, errMsg)
						adapter.setEmptyView(getEmptyView())
					}
				})
	}

	override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		super.onItemChildClick(adapter, view, position)
		val entity = adapter.getItem(position) as CouponSelectEntity
		if (view.id == R.id.tv_open) {
			// The toggle is handled on the client only. It flips the entity in place and redraws
			// just that row, with no request sent.
			entity.is_open = !(entity.is_open)
			adapter.notifyItemChanged(position)
		}
	}

	private fun getEmptyView(): View = View.inflate(this, R.layout.layout_coupon_select_empty, null)

	companion object {

		fun start(context: Activity?) {
			val i = Intent(context, CouponListActivity::class.java)
			context?.startActivity(i)
		}
	}
}
