/*
 * Shows the user's saved routes in a pull-to-refresh list that can be filtered by a search box,
 * and each row has delete, edit and order actions. onLoad asks CarService for 15 rows at the
 * offset that listData gives, using the current search text. It tags the result with that offset
 * and passes it to onLoadSuccess. A delete first asks for confirmation, then calls the service and
 * reloads from the first page. An order turns the route into a vehicle entity and price params,
 * then opens the order confirmation screen.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonRouteAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.entity.CarCountPriceParams
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.entity.CommonRouteEntity
import com.solsarex.saas.entity.LatLonEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.module.car_service.carNew.CarServiceConfirmOrderNewActivity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundTextView

class CommonRouteActivity : PullToRefreshActivity<CommonRouteAdapter, CommonRouteEntity>() {

	override fun onCreateAdapter(): CommonRouteAdapter = CommonRouteAdapter(list)

	override fun onInit(savedInstanceState: Bundle?) {
		toolbarTitle = "常用路线"
		findViewById<EditText>(R.id.et_search).hint = "搜索路线名称/收货人名称"
		// Each text change calls onLoad(false), which restarts the list from the first page. The
		// search text is read from the field inside onLoad, so the query always matches what is
		// typed now.
		findViewById<EditText>(R.id.et_search).addTextChangedListener(object : SimpleTextWatcher() {
			override fun onTextChange(s: CharSequence) {
				onLoad(false)
			}
		})
		findViewById<RoundTextView>(R.id.tv_add).setOnClickListener { v -> CommonRouteAddActivity.start(this) }
		// onItemChildClick is only called for views whose ids are registered here.
		adapter.addChildClickViewIds(R.id.tv_delete, R.id.tv_edit, R.id.tv_order)
	}

	override fun onLoad(isLoadMore: Boolean) {
		val start = listData.getPageStart(isLoadMore)
		CarService.getCommonWayList(start, 15, findViewById<EditText>(R.id.et_search).text.toString())
				.compose(ResponseTransformer.transform())
				.compose(bindUntilDestroy())
				.subscribe(object : HttpObserver<ListData<CommonRouteEntity>>() {

					override fun onSucceed(t: ListData<CommonRouteEntity>?) {
						if (null != t) {
							// The result is tagged with the offset it was requested for before
							// onLoadSuccess receives it.
							t.start = start
							onLoadSuccess(t)
						}
						// The empty view is set after every successful response, even one with a
						// null body. A failed request does not reach this line.
						adapter.setEmptyView(getEmptyView())
					}

					override fun showPageView(): IPageView = this@CommonRouteActivity
				})
	}

	override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		super.onItemChildClick(adapter, view, position)
		val entity = adapter.getItem(position) as CommonRouteEntity
		if (view.id == R.id.tv_delete) {
			showDeleteDialog(entity.id)
		} else if (view.id == R.id.tv_edit) {
			CommonRouteAddActivity.start(this, entity.id)
		} else if (view.id == R.id.tv_order) {
			// The vehicle chosen for the route is copied field by field into a new
			// CityCarNewEntity. This is the form the order screen takes.
			val cityCarNewEntity = CityCarNewEntity()
			cityCarNewEntity.img = entity.order_vehicle_img
			cityCarNewEntity.id = entity.order_vehicle_id
			cityCarNewEntity.name = entity.order_vehicle_name
			cityCarNewEntity.load = entity.load
			cityCarNewEntity.is_hll_vehicle = entity.is_hll_vehicle
			cityCarNewEntity.is_ymm_vehicle = entity.is_ymm_vehicle
			cityCarNewEntity.is_goods_required = entity.is_goods_required
			cityCarNewEntity.followers = entity.followers
			CarServiceConfirmOrderNewActivity.start(activity, buildParams(entity),
					cityCarNewEntity, null, null, null, null)
		}
	}

	private fun showDeleteDialog(id: String) {
		MaterialDialog.Builder(this)
				.title("温馨提示")
				.content("确定删除此常用路线？")
				.positiveText("确定")
				.negativeText("取消")
				.onPositive { dialog, which -> deleteCommonRoute(id) }
				.show()
	}

	/**
	 * This only runs from the dialog's positive button, so cancelling sends no request.
	 */
	private fun deleteCommonRoute(id: String) {
		CarService.deleteCommonRoute(id)
				.compose(ResponseTransformer.transform())
				.compose(bindUntilDestroy())
				.subscribe(object : HttpObserver<Any>() {

					// Passes this activity to HttpObserver as the context for a progress dialog
					// while the delete is running.
					override fun showProgressDialog(): Context = this@CommonRouteActivity

					override fun onSucceed(t: Any?) {
						ToastUtil.show("删除成功")
						// Reloads from the first page so the deleted row is no longer in the list.
						onLoad(false)
					}
				})
	}

	private fun buildParams(item: CommonRouteEntity): CarCountPriceParams {
		val params = CarCountPriceParams()
		// The city comes from the first address of the route. If the address list is null, city_id
		// and city_name stay null.
		params.city_id = item.address?.get(0)?.city_id
		params.city_name = item.address?.get(0)?.city_name
		// When vehicle_std is null or empty, the params keep their own default value.
		if (!item.vehicle_std.isNullOrEmpty()) {
			params.vehicle_std = item.vehicle_std
		}
		// Each address of the route gets a LatLonEntity built from its own lat and lon. The same
		// list is then set as addr_info, so the route's addresses are changed in place.
		item.address?.forEach {
			val lat_lonEntity = LatLonEntity()
			lat_lonEntity.lat = it.lat
			lat_lonEntity.lon = it.lon
			it.lat_lon = lat_lonEntity
		}
		params.addr_info = item.address
		params.coupon_id = "0"
		params.is_use_coupon = "1"
		params.order_time = "0"
		return params
	}

	private fun getEmptyView(): View {
		val emptyView = View.inflate(this, R.layout.layout_market_payment_empty, null)
		val text = emptyView.findViewById<View>(com.dralelin.common.R.id.tv_empty) as TextView
		text.text = "未添加常用路线"
		return emptyView
	}

	override fun onCreateContentResId(): Int = R.layout.activity_common_route

	companion object {

		fun start(context: Activity?) {
			// A null activity returns at once and nothing is started.
			if (context == null) return
			val i = Intent(context, CommonRouteActivity::class.java)
			context?.startActivity(i)
		}
	}
}
