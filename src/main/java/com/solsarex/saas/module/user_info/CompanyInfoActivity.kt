/*
 * Lets the user view and edit a company's profile, then save it through UserService.editCompany.
 * The form is filled either from intent extras or from a CompanyEvent that arrives after
 * UserController.getCompanyInfo runs. The market and area are picked in other activities, whose
 * results come back through onActivityResult. The area and address can also be prefilled from a
 * one-shot location fix, after a consent dialog and a runtime permission request. EventBus
 * registration in onCreate is paired with unregistering in onDestroy, which also removes the
 * location listener.
 */
package com.solsarex.saas.module.user_info

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.InputFilter

import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.solsarex.saas.R
import com.solsarex.saas.controller.UserController
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.CompanyEvent
import com.solsarex.saas.module.basic.area.AreaSelectNewActivity
import com.solsarex.saas.module.company.MarketSelectActivity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.PermissionConfirmDialog

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_company_info.*

class CompanyInfoActivity : BaseActivity() {
    // Set from the "companyId" extra or from a CompanyEvent and passed to editCompany; it stays
    // null if neither supplied it.
    private var companyId: String? = null
    private var mAreaId: String? = null
    // Set by a CompanyEvent or by the market picker result (request code 126), and sent along when
    // saving.
    private var marketId: String? = null

    private lateinit var userController: UserController

    // Created only after the location permission is granted, so onDestroy must check it for null.
    var mLocationManager: TencentLocationManager? = null
    var locationListener: TencentLocationListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws when a subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        userController = UserController(this)
        initToolbar()
        view_market.setOnClickListener {
            MarketSelectActivity.start(this)
        }
        view_area.setOnClickListener {
            AreaSelectNewActivity.startActivity(this)
        }
        tv_location.setOnClickListener {
            showPermissionDialog()
        }
        // The address is limited to 100 characters and passed through EmojiInputFilter.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), EmojiInputFilter())
        etv_address.filters = filters
        // With a companyId extra, the name and phone come from extras and location prefill starts
        // at once; otherwise the full record is fetched and arrives later as a CompanyEvent.
        if (intent.hasExtra("companyId")) {
            showPermissionDialog()

            etv_company_name.setText(intent.getStringExtra("companyName"))
            etv_mobile.setText(intent.getStringExtra("phone"))
            companyId = intent.getStringExtra("companyId")
        } else {
            getCompanyInfo()
        }


    }

    private fun initToolbar() {
        view_back.setOnClickListener { finish() }
        // The name is checked first, then the phone; the first empty field shows a toast and stops
        // the save.
        tv_save.setOnClickListener {
            val companyName = etv_company_name.text.toString()
            val mobile = etv_mobile.text.toString()
            if (companyName.isEmpty()) {
                ToastUtil.show("请填写公司名称")
                return@setOnClickListener
            }
            if (mobile.isEmpty()) {
                ToastUtil.show("请填写公司电话")
                return@setOnClickListener
            }
            editCompany()
        }
    }

    private fun getCompanyInfo() {
        userController.getCompanyInfo()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_company_info
    }

    // The onEventMainThread name makes EventBus deliver this on the main thread, which the view
    // updates need. A null data leaves the form unchanged.
    fun onEventMainThread(event: CompanyEvent) {
        val data = event.data
        if (data != null) {
            companyId = data.company_id
            etv_company_name.setText(data.name)
            etv_mobile.setText(data.tel)
            tv_market.text = data.market_name
            tv_area.text = data.area_name
            etv_address.setText(data.address)

            mAreaId = data.area_id
            marketId = data.market_id
        }
    }

    private fun editCompany() {
        // The area is sent as the text shown in tv_area, so a picker result or a location fix
        // changes what is saved.
        UserService.editCompany(companyId, etv_company_name.text.toString(), marketId,
            etv_address.text.toString(), tv_area.text.toString(),etv_mobile.text.toString())
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                // On success it shows a toast and closes the screen; failures are left to
                // HttpObserver.
                override fun onSucceed(t: Any?) {
                    ToastUtil.show("保存成功")
                    finish()
                }

                // Gives HttpObserver this activity as the context for its progress dialog.
                override fun showProgressDialog(): Context {
                    return this@CompanyInfoActivity
                }
            })
    }

    fun onEventMainThread(event: CommonResultEvent) {
        // Only events tagged with the compangy_update string id are handled. On code 0 the info is
        // fetched again, which repopulates the form through a CompanyEvent.
        if (event.type == R.string.compangy_update) {
            if (event.code == 0) {
                ToastUtil.show("修改成功")
                getCompanyInfo()
            } else {
                ToastUtil.show(event.msg)
            }
        }
    }

    private fun showPermissionDialog() {
        // A stored consent flag skips the explanatory dialog. The flag is written only after the
        // permission is actually granted in checkPermissions.
        val locationAgree = SpUtils.getBoolean("sp_is_location_permission_agree")
        if (locationAgree) {
            checkPermissions()
        } else {
            //展示权限弹窗
            val locationDialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_location_description))
            locationDialog.setOnClickListener(object :
                PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    // Only confirm type 2 continues to the permission request; any other type does
                    // nothing.
                    when (type) {
                        2 -> {
                            checkPermissions()
                        }
                        else -> {
                        }
                    }
                }
            })
            locationDialog.show(supportFragmentManager, "permission")
        }
    }

    private fun checkPermissions() {
        val rxPermissions = RxPermissions(this)
        // Only coarse location is requested; if it is denied, a toast is shown and no location
        // call is made.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe {
            granted ->
            if (granted) {
                SpUtils.put("sp_is_location_permission_agree", true)

                mLocationManager = TencentLocationManager.getInstance(this)
                locationListener = object : TencentLocationListener {
                    // The error code is not checked; any non-null location is used.
                    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
                        if (location != null) {
                            var province = location.province
                            var city = location.city
                            var district = location.district
                            var town = location.town
                            var street = location.street

                            // Non-empty parts are joined with no separator. For example, province
                            // "P", city "C" and a null district give "PC". If every part is empty,
                            // the current text is kept.
                            var sbArea = java.lang.StringBuilder()
                            if (province.isNullOrEmpty().not()) {
                                sbArea.append(province)
                            }
                            if (city.isNullOrEmpty().not()) {
                                sbArea.append(city)
                            }
                            if (district.isNullOrEmpty().not()) {
                                sbArea.append(district)
                            }
                            if (sbArea.isNotEmpty()) {
                                tv_area.text = sbArea
                            }

                            // Town and street are joined the same way into the address field,
                            // replacing what the user typed only when the result is non-empty.
                            var sbAddress = java.lang.StringBuilder()
                            if (town.isNullOrEmpty().not()) {
                                sbAddress.append(town)
                            }
                            if (street.isNullOrEmpty().not()) {
                                sbAddress.append(street)
                            }
                            if (sbAddress.isNotEmpty()) {
                                etv_address.setText(sbAddress)
                            }

                        }
                    }

                    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
                    }
                }
                val request = TencentLocationRequest.create()
                request?.setAllowGPS(true)
                // A single fix is delivered on the main looper, so the listener can touch views
                // directly.
                mLocationManager?.requestSingleFreshLocation(request, locationListener, Looper.getMainLooper())
            } else {
                ToastUtil.show("获取定位权限被禁止，该功能不能使用")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result for request code 10 only changes the displayed area text from its "address"
        // extra.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            val address = data?.getStringExtra("address")
            tv_area.text = address
        } else if (requestCode == 126 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                tv_market.text = data.getStringExtra("marketName")
                marketId = data.getStringExtra("marketId")
            }
        }
    }

    override fun onDestroy() {
        // The listener is removed only when the manager exists, which means the permission was
        // granted.
        if (mLocationManager != null) {
            mLocationManager!!.removeUpdates(locationListener)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
