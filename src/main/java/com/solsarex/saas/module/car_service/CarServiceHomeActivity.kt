/*
 * Hosts the car-service home screen, where a radio group switches between a deliver fragment and
 * an order fragment that share one container. The chosen fragment is shown and the other hidden,
 * so neither is replaced. On start it calls CarService.getAuthorizeUrl, and API error code 301
 * clears isAuth and opens CarAuthorizationActivity. Results from other screens come back through
 * onActivityResult, and the request code decides what happens: authorization updates, the deliver
 * fragment gets a new city or address, or the order fragment refreshes. A "more" popup opens the
 * coupon, route, address-book and order-select screens, but only after a city id is stored under
 * sp_car_city_id.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.pop.CarServiceMorePop
import kotlinx.android.synthetic.main.activity_car_service_home.*

class CarServiceHomeActivity : Base2Activity() {

    // Index of the visible tab: 0 is deliver and 1 is order. When the activity is recreated,
    // initFragment reads it back from the saved-state key "index".
    private var mCurrentIndex = 0

    // initFragment swaps this for the instance the FragmentManager restores under tag "deliver".
    // Later calls from onActivityResult then reach the fragment that is actually on screen.
    private var carServiceDeliverFragment = CarServiceDeliverFragment()

    private var carServiceOrderFragment = CarServiceOrderFragment()

    // Starts true and is set to false only when getAuthorizeUrl receives code 301.
    // onActivityResult later sets it from the isSuccess extra of the authorization result.
    var isAuth: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(this, resources.getColor(R.color.color_26))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_service_home)
        // This check happens before initView attaches the rg_home listener, so it does not fire
        // setFragmentSelected. initFragment shows the first fragment instead.
        rb_deliver.isChecked = true
        mCurrentIndex = 0
        initFragment(savedInstanceState)
        initView()
    }

    private fun initView() {
        rg_home.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_deliver -> {
                        mCurrentIndex = 0
                        setFragmentSelected(mCurrentIndex)
                    }
                    R.id.rb_order -> {
                        mCurrentIndex = 1
                        setFragmentSelected(mCurrentIndex)
                    }
                }
            }

        })

        tv_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showMorePop()
            }
        })

        getAuthorizeUrl()
    }

    /**
     * fragment初始化
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        val fm = supportFragmentManager

        val transaction = fm.beginTransaction()
        // On recreation the FragmentManager has already re-attached the old fragments. The fields
        // are pointed at those instances by tag; without this step, the fresh instances would be
        // added beside them and fl_container would hold duplicates.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt("index")
            (fm.findFragmentByTag("deliver") as? CarServiceDeliverFragment)?.let { carServiceDeliverFragment = it }
            (fm.findFragmentByTag("order") as? CarServiceOrderFragment)?.let { carServiceOrderFragment = it }
        }

        // Hiding everything first leaves only the fragment for mCurrentIndex visible. Any index
        // other than 0 or 1 leaves the container with nothing shown.
        hideAllFragment(transaction)
        when (mCurrentIndex) {
            // isAdded decides between show and add. Each fragment is added with its tag only once
            // and afterwards just shown, so its view and state survive tab switches.
            0 -> if (carServiceDeliverFragment.isAdded) {
                transaction.show(carServiceDeliverFragment)
            } else {
                transaction.add(R.id.fl_container, carServiceDeliverFragment, "deliver")
            }
            1 -> if (carServiceOrderFragment.isAdded) {
                transaction.show(carServiceOrderFragment)
            } else {
                transaction.add(R.id.fl_container, carServiceOrderFragment, "order")
            }
            else -> {
            }
        }
        transaction.commit()
    }

    /**
     * tab切换
     */
    private fun setFragmentSelected(index: Int) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        hideAllFragment(transaction)

        // Same show-or-add rule as in initFragment. For example, the first tap on rb_order adds
        // the order fragment under tag "order", and later taps only show it again.
        when (index) {
            0 -> if (carServiceDeliverFragment.isAdded()) {
                transaction.show(carServiceDeliverFragment)
            } else {
                transaction.add(R.id.fl_container, carServiceDeliverFragment, "deliver")
            }
            1 -> if (carServiceOrderFragment.isAdded()) {
                transaction.show(carServiceOrderFragment)
            } else {
                transaction.add(R.id.fl_container, carServiceOrderFragment, "order")
            }
            else -> {
            }
        }
        transaction.commit()
    }

    /**
     * 隐藏所有fragment
     */
    private fun hideAllFragment(transaction: FragmentTransaction?) {
        // Only fragments already added are hidden. When the transaction is null, nothing is
        // hidden.
        if (carServiceDeliverFragment.isAdded) {
            transaction?.hide(carServiceDeliverFragment)
        }
        if (carServiceOrderFragment.isAdded) {
            transaction?.hide(carServiceOrderFragment)
        }
    }

    // Requests authorization from the server. ResponseTransformer unwraps the response, and
    // bindUntilDestroy ties the subscription to this activity's lifetime. Toasts are switched off
    // for this call, and the activity is returned as the context from showProgressDialog.
    private fun getAuthorizeUrl() {
        CarService.getAuthorizeUrl()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context {
                        return this@CarServiceHomeActivity
                    }

                    override fun showToast(): Boolean {
                        return false
                    }

                    override fun onSucceed(t: Any?) {
                        isAuth = true
                    }

                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, t: Any?) {
                        super.onApiException(context, code, errMsg, t)

                        // Code 301 means the user is not authorized, so isAuth is cleared and the
                        // authorization screen opens. Any other error code gets only the base
                        // handling.
                        if (code == 301) {
                            isAuth = false
                            intentAuth()
                        }
                    }
                })
    }

    // Called both for code 301 and from the right button of the auth-fail dialog.
    private fun intentAuth() {
        CarAuthorizationActivity.start(this)
    }

    // Dispatches on request code, and every branch requires RESULT_OK. Codes 82, 118, 119, 122 and
    // 123 also need a non-null data intent, while 42 and 16 do not.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 82: an isSuccess that is false or missing closes this screen. An isSuccess of true
        // reloads coupon info and the default address in the deliver fragment.
        if (requestCode == 82 && resultCode == Activity.RESULT_OK && data != null) {
            isAuth = data.getBooleanExtra("isSuccess", false)
            if (isAuth) {
                ToastUtil.show("授权成功")
                carServiceDeliverFragment?.getCouponMsg()
                carServiceDeliverFragment?.getDefaultAddressData()
            } else {
                finish()
            }
        } else if (requestCode == 118 && resultCode == Activity.RESULT_OK && data != null) {
            // Code 118 passes the chosen city id and name straight to the deliver fragment. Either
            // may be null if its extra is absent.
            val cityId = data.getStringExtra("cityId")
            val cityName = data.getStringExtra("cityName")
            carServiceDeliverFragment?.setCityInfo(cityId, cityName)
        } else if (requestCode == 119 && resultCode == Activity.RESULT_OK && data != null) {
            // Codes 119, 122 and 123 are handled identically. The Serializable extra
            // addressBookEntity is cast to CarServiceDeliverAddressEntity and handed to the
            // deliver fragment.
            val entity: CarServiceDeliverAddressEntity = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            carServiceDeliverFragment?.setAddressInfo(entity)
        } else if(requestCode == 122 && resultCode == Activity.RESULT_OK && data != null) {
            val entity: CarServiceDeliverAddressEntity = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            carServiceDeliverFragment?.setAddressInfo(entity)
        }else if(requestCode == 123 && resultCode == Activity.RESULT_OK && data != null) {
            val entity: CarServiceDeliverAddressEntity = data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            carServiceDeliverFragment?.setAddressInfo(entity)
        } else if(requestCode == 42 && resultCode == Activity.RESULT_OK) {
            // Codes 42 and 16 read no extras; they only tell the order fragment to refresh.
            carServiceOrderFragment.setRefresh()
        } else if(requestCode == 16 && resultCode == Activity.RESULT_OK) {
            carServiceOrderFragment.setRefresh()
        }
    }

    // Public, so code outside this class can prompt for a city. The dialog is built with type 13,
    // and its right button opens CitySelectActivity.
    fun showSelectCityDialog() {
        val dialog = ConfirmCommonDialog.newInstance(13, null)
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                CitySelectActivity.start(activity)
            }
        })
        dialog.show(supportFragmentManager, "select_city")
    }

    // The dialog is built with type 14. Its left button closes the screen, and its right button
    // retries authorization through intentAuth.
    private fun showAuthFailDialog() {
        val dialog = ConfirmCommonDialog.newInstance(14, null)
        dialog.setLeftListener(object : ConfirmCommonDialog.LeftListener {
            override fun onClick() {
                finish()
            }
        })
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                intentAuth()
            }
        })
        dialog.show(supportFragmentManager, "auth_fail")
    }

    // Gives tv_more the selected icon and color while the popup is open. The dismiss listener
    // restores the unselected look, so every way of closing the popup resets the button.
    private fun showMorePop() {
        tv_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_car_service_more_select, 0, 0)
        tv_more.setTextColor(ContextCompat.getColor(this, R.color.color_26))

        val pop = CarServiceMorePop(this)

        pop.setOnClickListener(object : CarServiceMorePop.OnClickListener {
            override fun onClick(type: Int) {
                // Every option needs a stored city id. When the id is null or empty, only a toast
                // appears, and the popup is dismissed in both cases.
                val cityId = SpUtils.getString("sp_car_city_id")
                if (cityId.isNullOrEmpty()) {
                    ToastUtils.showShort("请选择城市")
                } else {
                    when (type) {
                        //优惠券
                        0 -> {
                            CouponListActivity.start(this@CarServiceHomeActivity)
                        }
                        //常用路线
                        1 -> {
                            CommonRouteActivity.start(this@CarServiceHomeActivity)
                        }
                        //地址簿
                        2 -> {
                            AddressBookActivity.start(this@CarServiceHomeActivity)
                        }
                        // Type 3 opens OrderSelectActivity. A type outside 0 to 3 does nothing but
                        // dismiss.
                        3 -> {
                            OrderSelectActivity.start(this@CarServiceHomeActivity)
                        }
                    }
                }
                pop.dismiss()
            }
        })

        pop.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                tv_more.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_car_service_more_un_select, 0, 0)
                tv_more.setTextColor(ContextCompat.getColor(this@CarServiceHomeActivity, R.color.color_c5c7cb))
            }
        })

        // The popup is anchored to rg_home.
        pop.show(rg_home)
    }

    companion object {
        fun start(context: Context?) {
            val starter = Intent(context, CarServiceHomeActivity::class.java)
            context?.startActivity(starter)
        }
    }
}
