/*
 * Lets the user find an address in one city. An empty search box shows recent picks read from
 * shared preferences. Typed text runs a server search for the city, and responses for text that
 * has since changed are dropped. A pick is saved to history and given coordinates and a city if it
 * lacks them. It is then returned at once when isFromMap is set, or sent on to AddressMapActivity,
 * whose completed address is passed back to the caller. The city comes from the caller, from a
 * single location fix, or from CitySelectActivity.
 */
package com.solsarex.saas.module.car_service

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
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
import com.solsarex.saas.entity.LatLonEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher

/**
 * 选择地址 of 物流叫车: searches addresses in a city (the last picks are kept as history). A pick
 * goes on to AddressMapActivity for house number and contact, whose result is handed back here;
 * when opened from the map screen itself the pick goes straight back. Results carry the address
 * under "addressBookEntity" for request code 122.
 */
class AddressSelectActivity : ListActivity<AddressSelectAdapter, CarServiceDeliverAddressEntity>() {

    companion object {
        /**
         * type and isLoad only set the search hint and are forwarded to AddressMapActivity.
         * Results come back to the caller under request code 122.
         */
        fun start(context: Activity?, cityId: String?, cityName: String?, isFromMap: Boolean, type: Int, isLoad: Boolean) {
            val intent = Intent(context, AddressSelectActivity::class.java)
            intent.putExtra("cityId", cityId)
            intent.putExtra("cityName", cityName)
            intent.putExtra("isFromMap", isFromMap)
            intent.putExtra("type", type)
            intent.putExtra("isLoad", isLoad)
            context?.startActivityForResult(intent, 122)
        }
    }

    private var cityId: String? = null
    private var cityName: String? = null
    private var isFromMap = false
    private var type = 0
    /**
     * True for a loading point, false for unloading. It picks the search hint and is passed on to
     * the map screen.
     */
    private var isLoad = false
    /**
     * A second adapter for the history list, separate from the base list adapter that holds search
     * results. It is lazy, so it is built on first use in onInit.
     */
    private val addressHistoryAdapter by lazy { AddressSelectAdapter(null) }
    /**
     * Kept so onDestroy can remove the listener from the manager it was registered with.
     */
    private var mLocationManager: TencentLocationManager? = null
    private var locationListener: TencentLocationListener? = null

    override fun onCreateContentResId(): Int = R.layout.activity_address_select

    override fun onCreateAdapter(): AddressSelectAdapter = AddressSelectAdapter(list)

    override fun isOpenResumeLoad(): Boolean = false

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择地址")
        cityId = intent.getStringExtra("cityId")
        cityName = intent.getStringExtra("cityName")
        isFromMap = intent.getBooleanExtra("isFromMap", false)
        type = intent.getIntExtra("type", 0)
        isLoad = intent.getBooleanExtra("isLoad", false)

        findViewById<TextView>(R.id.tv_city).setOnClickListener { CitySelectActivity.start(this) }
        findViewById<EditText>(R.id.et_search).run {
            hint = if (isLoad) "请输入装货地址" else "请输入卸货地址"
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChange(s: CharSequence?) {
                    // Every text change reloads, so each keystroke starts a new search or switches
                    // back to history.
                    onLoad(false)
                }
            })
        }
        findViewById<RecyclerView>(R.id.rcy_history).run {
            layoutManager = LinearLayoutManager(this@AddressSelectActivity)
            adapter = addressHistoryAdapter
        }
        addressHistoryAdapter.setOnItemClickListener { adapter, _, position ->
            setItem(adapter.getItem(position) as CarServiceDeliverAddressEntity)
        }
        // When the caller gives no city name, the name comes from location; cityId stays as
        // passed.
        if (cityName.isNullOrEmpty()) {
            locate()
        } else {
            findViewById<TextView>(R.id.tv_city).text = cityName
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        val word = findViewById<EditText>(R.id.et_search).text.toString()
        // With no query the history shows instead of search results.
        if (word.isEmpty()) {
            findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            // Clears the search results so old matches do not remain hidden behind the history.
            onLoadSuccess(ArrayList<CarServiceDeliverAddressEntity>())
            val history = getHistory()
            findViewById<RecyclerView>(R.id.rcy_history).visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_history_empty).visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
            addressHistoryAdapter.setNewInstance(history.toMutableList())
        } else {
            findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            // The search is scoped to the current city name and id.
            CarService.addressSearch(word, cityName, cityId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<CarServiceDeliverAddressEntity>>() {
                    override fun onSucceed(t: ListData<CarServiceDeliverAddressEntity>?) {
                        // Example: typing a, then ab, starts two searches. If the response for a
                        // arrives after the text became ab, it is dropped here, so stale results
                        // never replace newer ones.
                        if (word != findViewById<EditText>(R.id.et_search).text.toString()) return
                        t?.list?.let { onLoadSuccess(it) }
                    }
                })
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Search results and history items go through the same setItem path.
        setItem(adapter.getItem(position) as CarServiceDeliverAddressEntity)
    }

    private fun setItem(item: CarServiceDeliverAddressEntity) {
        // The item is saved before coordinates or city are filled, so history stores it as picked.
        // A later pick from history fills them again.
        addHistory(item)
        // Callers read coordinates from lat_lon, so the flat lat/lon are copied into it when it is
        // missing.
        if (item.lat_lon == null) {
            item.lat_lon = LatLonEntity().also {
                it.lat = item.lat
                it.lon = item.lon
            }
        }
        // An item with no city takes the currently selected one, so callers that scope later
        // searches by a stop's city_id get this city.
        if (item.city_id.isNullOrEmpty()) {
            item.city_id = cityId
            item.city_name = cityName
        }
        if (isFromMap) {
            returnItem(item)
        } else {
            // The completed address from the map screen returns through onActivityResult.
            AddressMapActivity.start(this, item, type, isLoad)
        }
    }

    private fun returnItem(item: CarServiceDeliverAddressEntity) {
        val intent = Intent()
        // The entity goes as a Serializable extra, and the callers here read it back under this
        // key.
        intent.putExtra("addressBookEntity", item)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun addHistory(item: CarServiceDeliverAddressEntity) {
        val list = getHistory().toMutableList()
        // Matched by name, so a repeated pick moves to the front; the latest 10 are kept.
        list.removeAll { it.name == item.name }
        // Example: history [A, B, C] plus a pick named B becomes [B, A, C]. An eleventh distinct
        // entry pushes the oldest one off through take(10).
        list.add(0, item)
        SpUtils.put("sp_car_service_address_history", JsonUtils.toJson(list.take(10)))
    }

    private fun getHistory(): List<CarServiceDeliverAddressEntity> {
        val json = SpUtils.getString("sp_car_service_address_history")
        // A missing or empty stored value gives an empty list, which onLoad shows as the
        // empty-history label.
        return if (TextUtils.isEmpty(json)) emptyList() else JsonUtils.parseList(json, CarServiceDeliverAddressEntity::class.java)
    }

    /**
     * Takes the city from a location fix; without the permission or a fix the user picks one.
     */
    private fun locate() {
        // RxPermissions emits true only when both permissions are granted.
        RxPermissions(this)
            .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe { granted ->
                if (granted) {
                    locationListener = object : TencentLocationListener {
                        override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
                            // A fix without a city, including a failed one, sends the user to pick
                            // a city by hand.
                            if (location?.city.isNullOrEmpty()) {
                                CitySelectActivity.start(this@AddressSelectActivity)
                            } else {
                                cityName = location?.city
                                findViewById<TextView>(R.id.tv_city).text = cityName
                            }
                        }

                        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
                        }
                    }
                    mLocationManager = TencentLocationManager.getInstance(this)
                    // Asks for one fresh fix delivered on the main looper, so the listener can
                    // update the view directly.
                    mLocationManager?.requestSingleFreshLocation(TencentLocationRequest.create(), locationListener, Looper.getMainLooper())
                } else {
                    CitySelectActivity.start(this)
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked city replaces both name and id, and the current query reruns for that city.
        if (requestCode == 118 && resultCode == RESULT_OK && data != null) {
            cityId = data.getStringExtra("cityId")
            cityName = data.getStringExtra("cityName")
            findViewById<TextView>(R.id.tv_city).text = cityName
            onLoad(false)
        } else if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            // The address completed on the map screen goes back to the caller.
            returnItem(data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity)
        }
    }

    override fun onDestroy() {
        // The listener is removed before the activity goes, so a late fix does not reach a
        // destroyed screen.
        locationListener?.let { mLocationManager?.removeUpdates(it) }
        super.onDestroy()
    }
}
