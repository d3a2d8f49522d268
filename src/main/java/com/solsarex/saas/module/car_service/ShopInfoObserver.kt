/*
 * Handles the shop detail result for CarServiceDeliverFragment. When the shop has an address, it
 * offers that address as the default in a dialog. The dialog's right button either asks the host
 * activity for a city, when no car city id is stored, or opens address selection prefilled with
 * the shop's address, contact name and phone. After this, the fragment's city dialog is requested
 * in every case.
 */
package com.solsarex.saas.module.car_service

import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.event.ShopDetail
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.ShopSetDefaultAddressDialog

class ShopInfoObserver(private val fragment: CarServiceDeliverFragment) : HttpObserver<ShopDetail>() {

    override fun onSucceed(t: ShopDetail?) {
        //判断是否设置过默认地址
        if (!t?.address.isNullOrEmpty()) {
            val dialog = ShopSetDefaultAddressDialog.newInstance(t)
            dialog.setRightListener(object : ShopSetDefaultAddressDialog.RightListener {
                override fun onClick() {
                    val wash_city_id = SpUtils.getString("sp_car_city_id")
                    // In this case the dialog stays open behind the city dialog; the cast throws
                    // if the host activity is not CarServiceHomeActivity.
                    if (wash_city_id.isNullOrEmpty()) {
                        (fragment.activity as CarServiceHomeActivity).showSelectCityDialog()
                    } else {
                        // Resets the selected address slot to the first one before address
                        // selection opens.
                        fragment.selectAddressPosition = 0
                        AddressSelectActivity.start(fragment.activity, fragment.cityId, fragment.cityName, false, 0, true, t?.address, t?.charge_user_name, t?.tel)
                        dialog.dismiss()
                    }
                }
            })
            dialog.show(fragment.childFragmentManager, "shopSetAddress")
        }
        fragment.showSelectCityDialog()
    }
}
