/*
 * Lets the user pick a store address, either by typing a query that is searched within a city or
 * by tapping a recent pick kept in shared preferences. The launch arguments set the starting city.
 * With no city name, a permission dialog, a runtime permission request and a one-shot Tencent
 * location lookup try to fill it, and each failure sends the user to CitySelectActivity instead.
 * Text changes and the search key both call onLoad, which switches between the history panel and
 * the search result list. Choosing an item records it in history, then either opens
 * StoreAddressMapActivity or, when launched with isFromMap, returns it at once.
 */
package com.solsarex.saas.module.store

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SoftKeyboardUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AddressSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.module.car_service.CitySelectActivity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.LocationUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_store_address_select.*

/**
 * 门店地址选择界面
 **/
class StoreAddressSelectActivity : ListActivity<AddressSelectAdapter,CarServiceDeliverAddressEntity>() {

    // City sent with each search, filled from the launch entity or a city-picker result. A
    // location fix sets only cityName, so cityId can stay null.
    private var cityId: String? = null
    private var cityName: String? = null
    // Second adapter for the history list, separate from the base list adapter that shows search
    // results. It starts with no data and is refilled in onLoad.
    private val addressHistoryAdapter by lazy {AddressSelectAdapter(null)}
    var carServiceDeliverAddressEntity:CarServiceDeliverAddressEntity?=null
    // When true, a pick is returned as this screen's result instead of opening the map screen.
    private var isFromMap = false
    // The location manager, request and listener are created only when no city name came in.
    // Otherwise they stay null and the ?. calls in checkPermissions and onDestroy do nothing.
    var mLocationManager: TencentLocationManager? = null
    var request: TencentLocationRequest? = null
    var locationListener: TencentLocationListener? = null

    override fun onCreateContentResId(): Int {
        return R.layout.activity_store_address_select
    }
    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    // Inflates a custom toolbar and hands it to the base class. The back icon finishes without
    // setting a result.
    fun initToolBarView(){
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3,null)
        (contentView.findViewById(R.id.tv_title) as TextView).text="选择地址"
        contentView.findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back_black)
        contentView.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        this@StoreAddressSelectActivity.setToolbarContainer(contentView,false)
    }

    companion object {
        /**
         * Launches with request code 172, so the caller reads the returned addressBookEntity under
         * that code. A null context means nothing is launched.
         */
        fun start(context: Activity?, carServiceDeliverAddressEntity: CarServiceDeliverAddressEntity?, isFromMap: Boolean) {
            val intent = Intent(context, StoreAddressSelectActivity::class.java)
            intent.putExtra("carServiceDeliverAddressEntity", carServiceDeliverAddressEntity)
            intent.putExtra("isFromMap", isFromMap)
            context?.startActivityForResult(intent, 172)
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initToolBarView()
        // The city taken from the given entity decides below whether the location lookup runs at
        // all.
        if(intent.getSerializableExtra("carServiceDeliverAddressEntity")!=null){
            carServiceDeliverAddressEntity = intent.getSerializableExtra("carServiceDeliverAddressEntity") as CarServiceDeliverAddressEntity
            cityId = carServiceDeliverAddressEntity?.city_id
            cityName = carServiceDeliverAddressEntity?.city_name
        }
        isFromMap = intent.getBooleanExtra("isFromMap", false)
        tv_city.setOnClickListener {
            //点击城市
            CitySelectActivity.start(this@StoreAddressSelectActivity)
        }
        et_search.hint = "请输入地址"
        // The prefilled text is set before the text watcher is attached, so it does not trigger a
        // search here.
        if (intent.hasExtra("address")) {
            et_search.setText(intent.getStringExtra("address"))
        }
        // Each keystroke reruns onLoad, so one request goes out per change. Stale replies are
        // dropped in onSucceed.
        et_search.addTextChangedListener(object :SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence?) {
                onLoad(false)
            }
        })
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // The search key hides the keyboard and reruns the same query. Returning true
                // consumes the action; other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(v)
                    et_search.clearFocus()
                    onLoad(false)
                    return true
                }
                return false
            }

        })
        // The listener and request must exist before showPermissionDialog leads to
        // checkPermissions, which passes them to requestSingleFreshLocation.
        if (cityName.isNullOrEmpty()) {
            mLocationManager = TencentLocationManager.getInstance(this)
            locationListener = object : TencentLocationListener {
                override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
                    // Only the city field is checked, not error or reason. A fix with no city name
                    // falls back to manual city choice.
                    if (location?.city.isNullOrEmpty()) {
                        CitySelectActivity.start(this@StoreAddressSelectActivity)
                    } else {
                        cityName = location?.city
                        tv_city.text = cityName
                    }
                }

                override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
                }
            }
            request = TencentLocationRequest.create()
            request?.setAllowGPS(true)

            showPermissionDialog()
        } else {
            tv_city.text = cityName
        }
        rcy_history.layoutManager = LinearLayoutManager(this)
        rcy_history.adapter = addressHistoryAdapter
        // Tapping a history entry takes the same path as tapping a search result.
        addressHistoryAdapter.setOnItemClickListener { adapter, v, position ->
            setItem(adapter.getItem(position) as CarServiceDeliverAddressEntity)
        }
    }

    override fun onCreateAdapter(): AddressSelectAdapter {
        return AddressSelectAdapter(list)
    }

    // An empty query hides the results, clears them by passing an empty list to onLoadSuccess, and
    // shows the saved history. Any other text is searched with the current city name and id.
    // isLoadMore is not used.
    override fun onLoad(isLoadMore: Boolean) {
        if (et_search.text.isNullOrEmpty()) {
            nsv_view.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
            onLoadSuccess(ArrayList<CarServiceDeliverAddressEntity>())
            val listHistory = getHistory()
            if (listHistory.isNullOrEmpty()) {
                rcy_history.visibility = View.GONE
                tv_history_empty.visibility = View.VISIBLE
            } else {
                rcy_history.visibility = View.VISIBLE
                tv_history_empty.visibility = View.GONE
                // The history adapter's data list is replaced in place, then fully redrawn.
                addressHistoryAdapter.data.clear()
                addressHistoryAdapter.data.addAll(listHistory)
                addressHistoryAdapter.notifyDataSetChanged()
            }
        } else {
            nsv_view.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
            val query = et_search.text.toString()
            CarService.addressSearch(query, cityName, cityId)
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<ListData<CarServiceDeliverAddressEntity>>() {
                        override fun onSucceed(t: ListData<CarServiceDeliverAddressEntity>?) {
                            // Example: typing "ab" then "abc" sends two requests. If the "ab"
                            // reply arrives last, its query no longer matches the field and it is
                            // ignored. A null body or list leaves the shown results unchanged.
                            if (query != et_search.text.toString()) return
                            t?.list?.let { onLoadSuccess(it) }
                        }
                    })
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        setItem(adapter.getItem(position) as CarServiceDeliverAddressEntity)
    }

    // History is saved before leaving, so the entry is kept even if the map screen is cancelled.
    private fun setItem(item: CarServiceDeliverAddressEntity) {
        //添加历史记录
        addHistory(item)
        if (!isFromMap) {
            StoreAddressMapActivity.start(this, item, true)
        } else {
            val intent = Intent()
            intent.putExtra("addressBookEntity", item)
            setResult(RESULT_OK, intent)
            this.finish()
        }
    }

    // Reads the saved JSON list, removes every entry whose name equals the new item's, puts the
    // item first and writes the list back. Matching is by name only, so two addresses with the
    // same name replace each other.
    private fun addHistory(item: CarServiceDeliverAddressEntity) {
        val json = SpUtils.getString("sp_car_service_store_address_history")
        val list: MutableList<CarServiceDeliverAddressEntity> = if (TextUtils.isEmpty(json)) {
            ArrayList<CarServiceDeliverAddressEntity>()
        } else {
            JsonUtils.parseList(json, CarServiceDeliverAddressEntity::class.java)
        }
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val v = iterator.next()
            if (v?.name == item.name) iterator.remove()
        }
        list.add(0, item)
        // 只保留最近的10条记录
        val size = list.size
        // Example: 10 saved entries plus the new one gives 11. Only i = 10 passes the check and is
        // removed, leaving the 10 newest.
        for (i in 0 until size) {
            if (i > 9) {
                list.removeAt(i)
            }
        }
        SpUtils.put("sp_car_service_store_address_history", JsonUtils.toJson(list))
    }

    // An empty or missing preference yields an empty list, which onLoad treats the same as null.
    private fun getHistory(): List<CarServiceDeliverAddressEntity>? {
        val json = SpUtils.getString("sp_car_service_store_address_history")
        return if (TextUtils.isEmpty(json)) {
            ArrayList<CarServiceDeliverAddressEntity>()
        } else {
            JsonUtils.parseList(json, CarServiceDeliverAddressEntity::class.java)
        }
    }

    /**
     * 获取权限弹窗
     */
    private fun showPermissionDialog() {

        // The flag is set only after the system permission was granted once. After that, the
        // explanation dialog is skipped.
        if (SpUtils.getBoolean("sp_is_location_permission_agree")) {
            checkPermissions()
        } else {
            val dialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_location_description))
            dialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only type 2 goes on to the system request. Any other choice opens manual
                    // city selection.
                    if (type == 2) {
                        checkPermissions()
                    } else {
                        CitySelectActivity.start(this@StoreAddressSelectActivity)
                    }
                }

            })
            dialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkPermissions() {
        SoftKeyboardUtils.showSoftInput(et_search)
        RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(Consumer<Boolean> { b ->
                    if (b) {
                        SpUtils.put("sp_is_location_permission_agree", true)
                        // On SDK versions above P, if device location services are off, no lookup
                        // is tried and the user picks a city manually.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !LocationUtil.isLocationEnabled(activity)) {
                            CitySelectActivity.start(this@StoreAddressSelectActivity)
                        } else {
                            // Asks for one fix delivered on the main looper, so the listener can
                            // update tv_city directly.
                            mLocationManager?.requestSingleFreshLocation(request, locationListener, Looper.getMainLooper())
                        }
                    } else {
                        CitySelectActivity.start(this@StoreAddressSelectActivity)
                        ToastUtils.showShort("获取定位权限被禁止，该功能不能使用")
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a city-picker result, stores the id and name, then reruns the current query, or the
        // history view, for the new city.
        if (118 == requestCode && resultCode == RESULT_OK && data != null) {
            cityId = data.getStringExtra("cityId")
            cityName = data.getStringExtra("cityName")
            tv_city.text = cityName
            onLoad(false)
        }else if (173 == requestCode && resultCode== RESULT_OK && data != null) {
            val entity = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            val intent = Intent()
            intent.putExtra("addressBookEntity",entity)
            setResult(RESULT_OK,intent)
            this.finish()
        }
    }

    override fun onDestroy() {
        // Removes the listener so a pending location callback is not delivered after destruction.
        // Both are null when no lookup was set up.
        mLocationManager?.removeUpdates(locationListener)
        super.onDestroy()
    }

}
