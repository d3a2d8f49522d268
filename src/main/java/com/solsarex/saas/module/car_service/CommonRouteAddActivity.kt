/*
 * Creates or edits a common route made of a name, an ordered list of stops and one vehicle type.
 * addressList holds the stops and is shared with addressAdapter. Tapping a stop opens
 * AddressSelectActivity, and the result replaces the stop at mEditPosition. The vehicle list is
 * fetched on open, and a tap stores the vehicle's id as selected on the adapter. With an id, the
 * route detail overwrites the name, stops and selected vehicle. Saving checks the name, that every
 * stop has a name, and the vehicle, then creates or updates depending on whether id is set.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AllCarSpecificationAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.entity.CommonRouteAddParams
import com.solsarex.saas.entity.CommonRouteEntity
import com.solsarex.saas.entity.LatLonEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

/**
 * 新增/编辑常用路线 of 物流叫车: a named route of stops (loading point first, unloading point last)
 * with a vehicle. With an id the route is loaded and updated, otherwise a new one is saved.
 */
class CommonRouteAddActivity : ToolbarActivity() {

    companion object {
        /**
         * Launches for result with request code 125; no id means a new route.
         */
        fun start(context: Activity?, id: String? = null) {
            val intent = Intent(context, CommonRouteAddActivity::class.java)
            intent.putExtra("id", id)
            context?.startActivityForResult(intent, 125)
        }
    }

    private var id: String? = null
    /**
     * Starts with two blank stops, the loading and unloading points. save rejects any stop still
     * without a name.
     */
    private val addressList = arrayListOf(CarServiceDeliverAddressEntity(), CarServiceDeliverAddressEntity())
    private val addressAdapter = CarServiceDeliverAddressAdapterProvider()
    private val vehicleList = ArrayList<CityCarNewEntity>()
    private val vehicleAdapter = AllCarSpecificationAdapter(vehicleList)
    /**
     * Index of the stop being picked; it is set on tap and read when the pick returns.
     */
    private var mEditPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_route_add)
        id = intent.getStringExtra("id")
        setToolbarTitle(if (id.isNullOrEmpty()) "新增常用路线" else "编辑常用路线")
        findViewById<EditText>(R.id.et_way_name).filters = arrayOf(InputFilter.LengthFilter(20), EmojiInputFilter())

        // The adapter is handed this very list, so changes to addressList show once the adapter is
        // notified.
        addressAdapter.setNewInstance(addressList)
        findViewById<RecyclerView>(R.id.rcy_address).run {
            layoutManager = LinearLayoutManager(this@CommonRouteAddActivity)
            adapter = addressAdapter
        }
        addressAdapter.setOnItemClickListener { _, _, position ->
            mEditPosition = position
            // Searches use the city of the first stop that has one. When none has a city, null is
            // passed and AddressSelectActivity falls back to location.
            val city = addressList.firstOrNull { !it.city_id.isNullOrEmpty() }
            // isFromMap is false, so the pick goes through the map screen first. The position is
            // passed as type, and only position 0 counts as loading.
            AddressSelectActivity.start(this, city?.city_id, city?.city_name, false, position, position == 0)
        }
        findViewById<TextView>(R.id.tv_add_address).setOnClickListener {
            // Inserts before the last entry so the unloading point stays last. Example: [load,
            // unload] becomes [load, new, unload].
            addressList.add(addressList.size - 1, CarServiceDeliverAddressEntity())
            addressAdapter.notifyDataSetChanged()
        }

        findViewById<RecyclerView>(R.id.rcy_vehicle).run {
            layoutManager = LinearLayoutManager(this@CommonRouteAddActivity)
            adapter = vehicleAdapter
        }
        vehicleAdapter.setOnItemClickListener { _, _, position ->
            vehicleAdapter.selectId = vehicleList[position].id
            vehicleAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }

        getVehicleList()
        if (!id.isNullOrEmpty()) {
            getDetail()
        }
    }

    private fun getVehicleList() {
        CarService.getVehicleList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<CityCarNewEntity>>() {
                override fun onSucceed(t: ListData<CityCarNewEntity>?) {
                    // The list is cleared first so a repeat call does not duplicate entries; a
                    // null list leaves it empty.
                    vehicleList.clear()
                    t?.list?.let { vehicleList.addAll(it) }
                    vehicleAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun getDetail() {
        CarService.getCommonRouteDetail(id)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<CommonRouteEntity>() {
                override fun onSucceed(t: CommonRouteEntity?) {
                    t ?: return
                    findViewById<EditText>(R.id.et_way_name).setText(t.way_name)
                    // An empty stop list from the server keeps the two blank stops.
                    if (!t.address.isNullOrEmpty()) {
                        addressList.clear()
                        // clear and addAll change the list the adapter holds rather than replacing
                        // it.
                        addressList.addAll(t.address!!)
                        addressAdapter.notifyDataSetChanged()
                    }
                    // The selected id is set whether or not the vehicle list has arrived yet.
                    vehicleAdapter.selectId = t.order_vehicle_id
                    vehicleAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun save() {
        val wayName = findViewById<EditText>(R.id.et_way_name).text.toString()
        if (wayName.isEmpty()) {
            ToastUtil.show("请输入路线名称")
            return
        }
        // Checks run in order (name, then stops, then vehicle) and stop at the first one missing.
        if (addressList.any { it.name.isNullOrEmpty() }) {
            ToastUtil.show("请选择装卸货地址")
            return
        }
        if (vehicleAdapter.selectId.isNullOrEmpty()) {
            ToastUtil.show("请选择车型")
            return
        }
        val params = CommonRouteAddParams()
        params.id = id
        params.way_name = wayName
        // The live stop list is sent, in screen order.
        params.address = addressList
        params.order_vehicle_id = vehicleAdapter.selectId
        val request = if (id.isNullOrEmpty()) CarService.saveCommonRoute(params) else CarService.updateCommonRoute(params)
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun showProgressDialog(): Context = this@CommonRouteAddActivity

                override fun onSucceed(t: Any?) {
                    ToastUtil.show("保存成功")
                    setResult(RESULT_OK)
                    finish()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 122 && resultCode == RESULT_OK && data != null) {
            val picked = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            // Same fill as AddressSelectActivity.setItem, applied to a result that has no lat_lon.
            if (picked.lat_lon == null) {
                picked.lat_lon = LatLonEntity().also {
                    it.lat = picked.lat
                    it.lon = picked.lon
                }
            }
            // Skips a position that is no longer in the list.
            if (mEditPosition in addressList.indices) {
                addressList[mEditPosition] = picked
                addressAdapter.notifyDataSetChanged()
            }
        }
    }
}
