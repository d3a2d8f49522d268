/*
 * Collects the stops and the vehicle for a new order and hands them, together with the goods, to
 * the confirm screen. addressList always holds at least two stops, with waypoints inserted before
 * the last, and mEditPosition records which stop a picker was opened for so setAddressInfo can
 * fill it later. The vehicle list is loaded from CarService, and the selection lives in the
 * adapter's selectId; setRecommendData may add and select another vehicle. next() checks that
 * every stop is filled and a vehicle is chosen before it builds the price request.
 */
package com.solsarex.saas.module.car_service.carNew

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AllCarSpecificationAdapter
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.CarCountPriceParams
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.entity.LatLonEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.module.car_service.AddressBookActivity
import com.solsarex.saas.module.car_service.AddressSelectActivity
import com.solsarex.saas.module.car_service.CarServiceDeliverAddressAdapterProvider
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

/**
 * 物流叫车 - 叫车: the deliver tab of CarServiceHomeNewActivity. The user fills the stops (first the
 * loading point, last the unloading point, waypoints between), picks a vehicle and optionally the
 * goods, then goes on to CarServiceConfirmOrderNewActivity. Picked addresses and the goods result
 * come back through the host activity (setAddressInfo, setRecommendData).
 */
class CarServiceDeliverNewFragment : ProgressFragment() {

    /**
     * Two empty stops to begin with, the loading and the unloading point; the list only grows from
     * here.
     */
    private val addressList = arrayListOf(CarServiceDeliverAddressEntity(), CarServiceDeliverAddressEntity())
    private val addressAdapter = CarServiceDeliverAddressAdapterProvider()
    private val vehicleList = ArrayList<CityCarNewEntity>()
    /**
     * The adapter holds this same list, so the code changes vehicleList in place and then
     * notifies.
     */
    private val vehicleAdapter = AllCarSpecificationAdapter(vehicleList)

    /**
     * The stop that the next picked address fills.
     */
    private var mEditPosition = 0
    private var weight: String? = null
    private var cargoName: String? = null
    private var packingTypeName: String? = null

    override fun onCreateContentResId(): Int = R.layout.fragment_car_service_deliver_new

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        addressAdapter.setNewInstance(addressList)
        view.findViewById<RecyclerView>(R.id.rcy_address).run {
            layoutManager = LinearLayoutManager(context)
            adapter = addressAdapter
        }
        // Tapping a stop opens the search for it, passing its position and whether it is the first
        // stop.
        addressAdapter.setOnItemClickListener { _, _, position ->
            mEditPosition = position
            // The search starts in the city of the loading point once it is known.
            AddressSelectActivity.start(activity, cityId(), cityName(), false, position, position == 0)
        }
        addressAdapter.addChildClickViewIds(R.id.tv_select_address)
        // The address-book view inside a stop opens the address book for that stop instead.
        addressAdapter.setOnItemChildClickListener { _, _, position ->
            mEditPosition = position
            AddressBookActivity.start(activity, true)
        }
        view.findViewById<TextView>(R.id.tv_add_address).setOnClickListener {
            // A waypoint goes in front of the unloading point.
            addressList.add(addressList.size - 1, CarServiceDeliverAddressEntity())
            // Example: [load, unload] becomes [load, empty, unload], and the new stop must be
            // filled before next() lets the user go on.
            addressAdapter.notifyDataSetChanged()
        }

        view.findViewById<RecyclerView>(R.id.rcy_vehicle).run {
            layoutManager = LinearLayoutManager(context)
            adapter = vehicleAdapter
        }
        vehicleAdapter.setOnItemClickListener { _, _, position ->
            vehicleAdapter.selectId = vehicleList[position].id
            vehicleAdapter.notifyDataSetChanged()
        }

        view.findViewById<TextView>(R.id.tv_freight_info).setOnClickListener {
            FreightInfoActivity.start(activity, false, weight, cargoName, packingTypeName)
        }
        view.findViewById<TextView>(R.id.tv_next).setOnClickListener { next() }
        getVehicleList()
    }

    private fun getVehicleList() {
        CarService.getVehicleList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<CityCarNewEntity>>() {
                override fun onSucceed(t: ListData<CityCarNewEntity>?) {
                    // The reply replaces the whole list; a null list leaves it empty.
                    vehicleList.clear()
                    t?.list?.let { vehicleList.addAll(it) }
                    // The first vehicle is preselected unless one was chosen already.
                    if (vehicleAdapter.selectId.isNullOrEmpty() && vehicleList.isNotEmpty()) {
                        vehicleAdapter.selectId = vehicleList[0].id
                    }
                    vehicleAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Both city helpers use the same test, so id and name come from the same stop: the first one
     * with a city id, or null when no stop has one.
     */
    private fun cityId(): String? = addressList.firstOrNull { !it.city_id.isNullOrEmpty() }?.city_id

    private fun cityName(): String? = addressList.firstOrNull { !it.city_id.isNullOrEmpty() }?.city_name

    /**
     * Null when selectId matches no vehicle in the list, for example while the list is still
     * empty.
     */
    private fun selectedVehicle(): CityCarNewEntity? = vehicleList.firstOrNull { it.id == vehicleAdapter.selectId }

    private fun next() {
        // Every stop, waypoints included, needs a name, so one blank stop blocks the whole order.
        if (addressList.any { it.name.isNullOrEmpty() }) {
            ToastUtil.show("请选择装卸货地址")
            return
        }
        val vehicle = selectedVehicle()
        if (vehicle == null) {
            ToastUtil.show("请选择车型")
            return
        }
        val params = CarCountPriceParams()
        params.city_id = cityId()
        params.city_name = cityName()
        // A copy of the list is sent, so stops added here later do not change the request already
        // handed on.
        params.addr_info = ArrayList(addressList)
        // A new order starts with no coupon picked, coupons allowed, and "now" as its time.
        params.coupon_id = "0"
        params.set_use_coupon("1")
        params.order_time = "0"
        params.order_vehicle_img = vehicle.img
        CarServiceConfirmOrderNewActivity.start(activity, params, vehicle, goodsInfo(), weight, cargoName, packingTypeName)
    }

    private fun goodsInfo(): String? {
        // Builds the same summary as the confirm screen, e.g. "家具/纸箱/2吨"; returns null when every
        // part is empty or null.
        val parts = listOfNotNull(cargoName, packingTypeName, weight?.takeIf { it.isNotEmpty() }?.let { "${it}吨" }).filter { it.isNotEmpty() }
        return if (parts.isEmpty()) null else parts.joinToString("/")
    }

    /**
     * Result of FreightInfoActivity: the goods, and a recommended vehicle when one came back.
     */
    fun setRecommendData(vehicle: CityCarNewEntity?, packingTypeName: String?, freightModelName: String?, weightRecommend: String?) {
        this.packingTypeName = packingTypeName
        this.cargoName = freightModelName
        this.weight = weightRecommend
        // The fields are stored even when the view is gone; the label is updated only while the
        // view exists.
        view?.findViewById<TextView>(R.id.tv_freight_info)?.text = goodsInfo() ?: "填写货物信息"
        if (vehicle != null && !vehicle.id.isNullOrEmpty()) {
            // A recommended vehicle missing from the list is put first so the adapter can show it
            // selected; one already present keeps its place.
            if (vehicleList.none { it.id == vehicle.id }) {
                vehicleList.add(0, vehicle)
            }
            vehicleAdapter.selectId = vehicle.id
            vehicleAdapter.notifyDataSetChanged()
        }
    }

    /**
     * An address picked from the address book, the search or the map fills the stop last tapped.
     */
    fun setAddressInfo(addressEntity: CarServiceDeliverAddressEntity) {
        // An entry without lat_lon gets one built from its own lat and lon, so every stop carries
        // the nested form.
        if (addressEntity.lat_lon == null) {
            addressEntity.lat_lon = LatLonEntity().also {
                it.lat = addressEntity.lat
                it.lon = addressEntity.lon
            }
        }
        // An index outside the list falls back to the last stop, the unloading point.
        if (mEditPosition !in addressList.indices) {
            mEditPosition = addressList.size - 1
        }
        // The picked entry replaces the stop instead of being inserted.
        addressList[mEditPosition] = addressEntity
        addressAdapter.notifyDataSetChanged()
    }
}
