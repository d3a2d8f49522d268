/*
 * Shows one delivery address on a map, lets the user fill in the house number and contact details,
 * and returns the edited address to the caller. The address arrives as an intent extra and
 * updateView draws it. onActivityResult can replace it with the result from AddressSelectActivity.
 * Typing a contact name looks up customers by name and offers a pick list that fills in both name
 * and phone. Confirming either returns at once or, when the checkbox is ticked, checks for an
 * existing default address, may ask to make this one the default, saves it, and only then returns.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.PhoneUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.solsarex.saas.R
import com.solsarex.saas.entity.AddressAddParams
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.DefaultAddressEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.service.CarService
import com.solsarex.saas.service.CustomerService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.dialog.BottomSelectDialog
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import kotlinx.android.synthetic.main.activity_address_map.*

class AddressMapActivity : Base2Activity() {
    // The address being edited. It is nullable, so every read and write uses safe calls and is
    // skipped when no extra was passed.
    private var carServiceDeliverAddressEntity: CarServiceDeliverAddressEntity? = null
    // Chooses between the loading and unloading wording, marker icon and default-address slot.
    // initView sets it once from the intent.
    private var isLoad: Boolean = false
    // Only passed on to AddressSelectActivity; this class never branches on it.
    private var type = 0
    // Makes taps on the contact-name field alternate between select-all and cursor-to-end. Typing
    // non-empty text resets it to true; clearing the field sets it to false.
    private var isCheck = true
    // Cleared around each programmatic setText on the name field, so the text watcher does not
    // start a customer search for text the code wrote itself.
    private var onSearchEnable = true
    // The marker currently on the map, kept so updateView can remove it before adding a new one.
    private var mMarker: Marker? = null

    companion object {
        /**
         * Opens the screen for a result with request code 123. The caller reads the edited address
         * back from the "addressBookEntity" extra that setIntent puts.
         */
        fun start(context: Activity?, carServiceDeliverAddressEntity: CarServiceDeliverAddressEntity?, type: Int, isLoad: Boolean) {
            val intent = Intent(context, AddressMapActivity::class.java)
            intent.putExtra("carServiceDeliverAddressEntity", carServiceDeliverAddressEntity)
            intent.putExtra("type", type)
            intent.putExtra("isLoad", isLoad)
            context?.startActivityForResult(intent, 123)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_map)
        initView()
    }

    private fun initView() {
        iv_back.setOnClickListener {
            finish()
        }

        // The entity is read before the listeners below use it and before updateView draws it.
        carServiceDeliverAddressEntity = intent.getSerializableExtra("carServiceDeliverAddressEntity") as CarServiceDeliverAddressEntity?
        type = intent.getIntExtra("type", 0)
        isLoad = intent.getBooleanExtra("isLoad", false)
        // The button reads as confirming the shipping address when isLoad is true, otherwise the
        // receiving address.
        tv_confirm.text = if (isLoad) "确认发货地址" else "确认收货地址"
        // Caps the house number and name at 50 characters and the phone at 11, each also passing
        // through EmojiInputFilter. The phone field's key listener also accepts only the digits 0
        // to 9.
        et_house_number.filters = arrayOf(InputFilter.LengthFilter(50), EmojiInputFilter())
        et_contacts_name.filters = arrayOf(InputFilter.LengthFilter(50), EmojiInputFilter())
        et_contacts_phone_no.filters = arrayOf(InputFilter.LengthFilter(11), EmojiInputFilter())
        et_contacts_phone_no.keyListener = DigitsKeyListener.getInstance("0123456789")

        tv_modify_address.setOnClickListener {
            // Passes the current city to the picker; its result comes back through
            // onActivityResult.
            AddressSelectActivity.start(this, carServiceDeliverAddressEntity?.city_id, carServiceDeliverAddressEntity?.city_name, true, type, isLoad)
        }
        // Every non-empty change, typed or programmatic, sets isCheck to true. A search runs only
        // while onSearchEnable is true.
        et_contacts_name.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                if (s.isNullOrEmpty()) {
                    isCheck = false
                    return
                }
                isCheck = true
                if (onSearchEnable) {
                    getCustomListByName()
                }
            }
        })
        // Example with text "Li" and isCheck true: the first tap turns searching off and rewrites
        // the same text, so the watcher sets isCheck true without searching. It then selects all
        // and flips isCheck to false. The second tap only moves the cursor to the end and flips
        // isCheck back to true.
        et_contacts_name.setOnClickListener {
            if (isCheck && !et_contacts_name.text.isNullOrEmpty()) {
                onSearchEnable = false
                et_contacts_name.requestFocus()
                et_contacts_name.setSelectAllOnFocus(true)
                et_contacts_name.setText(et_contacts_name.text)
                et_contacts_name.selectAll()
                onSearchEnable = true
                isCheck = !isCheck
                return@setOnClickListener
            }
            // With an empty field the tap only toggles isCheck.
            if (!et_contacts_name.text.isNullOrEmpty()) {
                et_contacts_name.setSelection(et_contacts_name.length())
            }
            isCheck = !isCheck
        }
        // A null entity or a null is_shop_set leaves the box unchecked.
        cb_add_address.isChecked = carServiceDeliverAddressEntity?.is_shop_set == true
        // An address name is required. The phone number is optional but, if entered, must pass
        // PhoneUtils.isMobileNum.
        tv_confirm.setOnClickListener {
            if (carServiceDeliverAddressEntity?.name.isNullOrEmpty()) {
                ToastUtil.show("请选择地址")
                return@setOnClickListener
            }
            if (!et_contacts_phone_no.text.isNullOrEmpty()) {
                if (!PhoneUtils.isMobileNum(et_contacts_phone_no.text.toString())) {
                    ToastUtil.show("请输入正确的手机号码")
                    return@setOnClickListener
                }
            }
            // Unchecked returns straight away with no network call. Checked goes through
            // getDefaultAddressData, which ends in saveAddress and then setIntent.
            if (cb_add_address.isChecked) {
                getDefaultAddressData()
            } else {
                setIntent()
            }
        }
        updateView()
    }

    // Called once from initView and again after each accepted AddressSelectActivity result, so a
    // marker may already be on the map.
    private fun updateView() {
        tv_name.text = carServiceDeliverAddressEntity?.name
        tv_address_detail.text = carServiceDeliverAddressEntity?.addr
        et_house_number.setText(carServiceDeliverAddressEntity?.house_number)
        // The name is written with searching switched off, then selected so that typing replaces
        // it.
        onSearchEnable = false
        et_contacts_name.setText(carServiceDeliverAddressEntity?.contacts_name)
        et_contacts_name.selectAll()
        onSearchEnable = true
        et_contacts_phone_no.setText(carServiceDeliverAddressEntity?.contacts_phone_no)
        val map: TencentMap = mMapView.getMap()
        val lat: Double = NumberUtils.toDouble(carServiceDeliverAddressEntity?.lat_lon?.lat)
        val lon: Double = NumberUtils.toDouble(carServiceDeliverAddressEntity?.lat_lon?.lon)
        val latLng = LatLng(lat, lon)
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 0f, 0f)))
        val icon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(if (isLoad) R.mipmap.ic_location_load_flag
        else R.mipmap.ic_location_unload_flag)
        val markerOptions: MarkerOptions = MarkerOptions(latLng)
            .icon(icon)
            .draggable(true)
            .flat(true)
            .alpha(0.5f)
            .infoWindowEnable(false)
        markerOptions.title(carServiceDeliverAddressEntity?.name)
        // Removing the old marker first keeps a single marker on the map after repeated calls.
        mMarker?.remove()
        val marker: Marker = map.addMarker(markerOptions)
        mMarker = marker
        // The options build the marker with its info window off. Enabling and showing it
        // afterwards displays the address name set as the title.
        marker.setInfoWindowEnable(true)
        marker.showInfoWindow()
    }

    // Asks whether to make this address the default loading or unloading address. Either button
    // saves the address; only the isSet argument differs.
    private fun showSetDefaultAddressDialog() {
        val content = "是否将该地址设为默认" + (if (isLoad) "装" else "卸") + "货地址？"
        val dialog: ConfirmCommonDialog = ConfirmCommonDialog.newInstance(16, content)
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                saveAddress(true)
            }
        })
        dialog.setLeftListener(object : ConfirmCommonDialog.LeftListener {
            override fun onClick() {
                saveAddress(false)
            }
        })
        dialog.show(supportFragmentManager, "defaultAddress")
    }

    // Sends the field's current text. A null or empty list shows nothing, so the pick list appears
    // only when at least one customer matches.
    private fun getCustomListByName() {
        CustomerService.getCustomListByName(et_contacts_name.text.toString())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Custom>>() {
                override fun onSucceed(listData: ListData<Custom>?) {
                    val customList = listData?.list
                    if (customList.isNullOrEmpty()) {
                        return
                    }
                    showCustomSelectDialog(customList)
                }
            })
    }

    // Each customer becomes an entry holding the customer name as name and the phone as value. A
    // null customer still adds an entry with null fields, so positions match customList.
    private fun showCustomSelectDialog(customList: List<Custom?>?) {
        val mlist: ArrayList<CommonFilterSelectEntity> = java.util.ArrayList<CommonFilterSelectEntity>()
        if (customList != null) {
            for (custom in customList) {
                // 加载数据
                val select = CommonFilterSelectEntity()
                select.name = custom?.name
                select.value = custom?.phone
                mlist.add(select)
            }
        }
        val dialog = BottomSelectDialog(this, "选择客户", mlist, "无选择（客户）", true)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(which: Int) {
                // which indexes mlist, which was built in the same order as customList.
                val select: CommonFilterSelectEntity? = mlist.get(which)
                isCheck = true
                // Search is off while the chosen name is written, so picking a customer does not
                // trigger another query and dialog.
                onSearchEnable = false
                et_contacts_name.setText(select?.name)
                et_contacts_name.setSelection(et_contacts_name.length())
                onSearchEnable = true
                et_contacts_phone_no.setText(select?.value)
                dialog.dismiss()
            }
        })
        dialog.setOnDismissListener({ dialogInterface -> })
        dialog.show()
    }

    // Checks only the default slot that matches isLoad. An empty city_id there, or a null
    // response, means no default exists yet, so the user is asked. Otherwise the address is saved
    // without changing the default.
    private fun getDefaultAddressData() {
        CarService.getDefaultAddressData()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<DefaultAddressEntity?>() {
                override fun onSucceed(t: DefaultAddressEntity?) {
                    if (isLoad) {
                        if (t?.default_shipping_address?.city_id.isNullOrEmpty()) {
                            showSetDefaultAddressDialog()
                            return
                        }
                    }
                    if (!isLoad) {
                        if (t?.default_delivery_address?.city_id.isNullOrEmpty()) {
                            showSetDefaultAddressDialog()
                            return
                        }
                    }
                    saveAddress(false)
                }
            })
    }

    // Builds the request from the entity's location fields and the current text of the three edit
    // fields, so edits on screen are included. The result is returned only after the server call
    // succeeds.
    private fun saveAddress(isSet: Boolean) {
        val addressAddParams = AddressAddParams()
        addressAddParams.name = carServiceDeliverAddressEntity?.name
        addressAddParams.addr = carServiceDeliverAddressEntity?.addr
        addressAddParams.city_id = carServiceDeliverAddressEntity?.city_id
        addressAddParams.contacts_name = et_contacts_name.text.toString()
        addressAddParams.contacts_phone_no = et_contacts_phone_no.text.toString()
        addressAddParams.lon = carServiceDeliverAddressEntity?.lat_lon?.lon
        addressAddParams.lat = carServiceDeliverAddressEntity?.lat_lon?.lat
        addressAddParams.city_name = carServiceDeliverAddressEntity?.city_name
        addressAddParams.house_number = et_house_number.text.toString()
        // type is "1" for a loading default, "2" for an unloading default and "0" when no default
        // is set.
        if (isSet) {
            addressAddParams.type = if (isLoad) "1" else "2"
        } else {
            addressAddParams.type = "0"
        }

        CarService.saveAddress(addressAddParams)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                // Only this observer overrides showProgressDialog, returning the activity as the
                // Context.
                protected override fun showProgressDialog(): Context? {
                    return this@AddressMapActivity
                }

                override fun onSucceed(t: Any?) {
                    setIntent()
                }
            })
    }

    // Writes the three edited fields back into the entity before returning it, so the caller gets
    // the same edits whether or not saveAddress ran. With a null entity the extra is null.
    private fun setIntent() {
        val intent = Intent()
        carServiceDeliverAddressEntity?.house_number = et_house_number.text.toString()
        carServiceDeliverAddressEntity?.contacts_name = et_contacts_name.text.toString()
        carServiceDeliverAddressEntity?.contacts_phone_no = et_contacts_phone_no.text.toString()
        intent.putExtra("addressBookEntity", carServiceDeliverAddressEntity)
        setResult(RESULT_OK, intent)
        finish()
    }

    // Acts only on request code 122 with RESULT_OK and non-null data. The listed location and
    // contact fields are copied into the existing entity, while fields not listed, such as
    // is_shop_set, keep their values. The screen is then redrawn.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 122 && resultCode == RESULT_OK && data != null) {
            val addressBook = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            carServiceDeliverAddressEntity?.contacts_name = addressBook.contacts_name
            carServiceDeliverAddressEntity?.contacts_phone_no = addressBook.contacts_phone_no
            carServiceDeliverAddressEntity?.name = addressBook.name
            carServiceDeliverAddressEntity?.addr = addressBook.addr
            carServiceDeliverAddressEntity?.city_id = addressBook.city_id
            carServiceDeliverAddressEntity?.lat_lon = addressBook.lat_lon
            carServiceDeliverAddressEntity?.district_name = addressBook.district_name
            carServiceDeliverAddressEntity?.city_name = addressBook.city_name
            carServiceDeliverAddressEntity?.house_number = addressBook.house_number
            updateView()
        }
    }

    // Each lifecycle callback is forwarded to mMapView after the matching super call.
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
