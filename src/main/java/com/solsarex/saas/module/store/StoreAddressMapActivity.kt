/*
 * Shows one address entity from its intent as a name, a detail line and a marker at its
 * coordinates, and lets the user change or confirm it. Changing goes back to the address list when
 * the screen came from that list. Otherwise it opens the list and redraws when the list answers
 * under 172. Confirm returns the current entity only if it has a name.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dralelin.cancertool.Base.Base2Activity
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import kotlinx.android.synthetic.main.activity_store_address_map.*

/**
 * Shows a store or pickup address on the map and confirms it. The confirmed address goes back
 * under "addressBookEntity" for request code 173.
 */
class StoreAddressMapActivity : Base2Activity() {
    private var addressBookEntity: CarServiceDeliverAddressEntity? = null

    /**
     * True when opened from StoreAddressSelectActivity: changing the address then returns to that
     * list. Otherwise the list is opened from here and answers under request code 172.
     */
    private var isFromSelect = false

    companion object {
        fun start(context: Activity?, addressBookEntity: CarServiceDeliverAddressEntity?, isFromSelect: Boolean) {
            val intent = Intent(context, StoreAddressMapActivity::class.java)
            intent.putExtra("addressBookEntity", addressBookEntity)
            intent.putExtra("isFromSelect", isFromSelect)
            // Nothing starts when context is null, because of the safe call.
            context?.startActivityForResult(intent, 173)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_address_map)
        // The nullable cast lets a missing extra leave the entity null.
        addressBookEntity = intent.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity?
        isFromSelect = intent.getBooleanExtra("isFromSelect", false)
        iv_back.setOnClickListener { finish() }
        tv_modify_address.setOnClickListener {
            if (isFromSelect) {
                finish()
            } else {
                // The list's answer arrives in onActivityResult under 172 and replaces the shown
                // address.
                StoreAddressSelectActivity.start(this, addressBookEntity, true)
            }
        }
        tv_confirm.setOnClickListener {
            // isNullOrEmpty also covers a null entity, so confirming without any address shows the
            // toast.
            if (addressBookEntity?.name.isNullOrEmpty()) {
                ToastUtil.show("请选择地址")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("addressBookEntity", addressBookEntity)
            setResult(RESULT_OK, intent)
            finish()
        }
        updateView()
    }

    private fun updateView() {
        tv_name.text = addressBookEntity?.name
        tv_address_detail.text = addressBookEntity?.addr
        // Coordinates come from lat_lon, the same fields the pickup point screen saves.
        val latLng = LatLng(NumberUtils.toDouble(addressBookEntity?.lat_lon?.lat), NumberUtils.toDouble(addressBookEntity?.lat_lon?.lon))
        val map = mMapView.getMap()
        // Clearing first removes the previous marker, so each redraw leaves one marker on the map.
        map.clear()
        // Centres on the address at zoom 18, with zero tilt and bearing.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 0f, 0f)))
        val marker = map.addMarker(MarkerOptions(latLng).title(addressBookEntity?.name))
        marker.showInfoWindow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 172 && resultCode == RESULT_OK && data != null) {
            // Replaces the address with the one picked in the list and redraws the map.
            addressBookEntity = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            updateView()
        }
    }

    // The map view must receive each lifecycle callback of this activity.
    override fun onStart() {
        super.onStart()
        mMapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mMapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }
}
