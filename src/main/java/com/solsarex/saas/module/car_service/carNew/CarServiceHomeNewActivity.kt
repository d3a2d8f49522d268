/*
 * Hosts the deliver and order screens as two fragments sharing the fl_layout container, switched
 * by the rg_home radio group. A switch hides every fragment already added, then shows or adds the
 * chosen one, so each fragment keeps its state once created. mCurrentIndex records the choice and
 * is saved under "index" so that initFragment can restore it after recreation. The tv_more button
 * opens a menu popup that launches other car-service screens, and onActivityResult forwards
 * results to one of the two fragments by request code.
 */
package com.solsarex.saas.module.car_service.carNew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.entity.CarServiceOrderListSearchEntity
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.module.car_service.AddressBookActivity
import com.solsarex.saas.module.car_service.CarServiceGuideActivity
import com.solsarex.saas.module.car_service.CommonRouteActivity
import com.solsarex.saas.module.car_service.CouponListActivity
import com.solsarex.saas.module.car_service.OrderSelectActivity
import com.solsarex.saas.view.pop.CarServiceMorePop

class CarServiceHomeNewActivity : ToolbarActivity() {

    /**
     * Created together with the activity, so a recreated activity holds new instances;
     * initFragment discards the copies restored by the framework and works only with these.
     */
    private val carServiceDeliverFragment = CarServiceDeliverNewFragment()
    private val carServiceOrderFragment = CarServiceOrderNewFragment()

    /**
     * 0 selects the deliver fragment and 1 the order fragment; any other value shows neither.
     */
    private var mCurrentIndex = 0

    companion object {
        /**
         * The first-run flag defaults to true, so the first call ever stores false and opens the
         * guide instead of this screen; every later call opens this screen directly.
         */
        fun start(context: Context?) {
            if (SpUtils.getBoolean("sp_car_service_is_first", true)) {
                SpUtils.put("sp_car_service_is_first", false)
                val intent = Intent(context, CarServiceGuideActivity::class.java)
                context?.startActivity(intent)
            } else {
                val intent = Intent(context, CarServiceHomeNewActivity::class.java)
                context?.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_service_home_new)
        // Checked before initView registers the change listener, so this selection triggers no
        // fragment transaction; initFragment then decides what is shown.
        findViewById<RadioButton>(R.id.rb_deliver).isChecked = true
        mCurrentIndex = 0

        initFragment(savedInstanceState)
        initView()
    }

    private fun initView() {
        setToolbarTitle("物流叫车")
        findViewById<RadioGroup>(R.id.rg_home).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_deliver -> {
                    setToolbarTitle("物流叫车")
                    mCurrentIndex = 0
                    setFragmentSelected(0)
                }
                R.id.rb_order -> {
                    setToolbarTitle("订单")
                    mCurrentIndex = 1
                    setFragmentSelected(1)
                }
            }
        }

        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            showMorePop()
        }
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        val fragmentManager: FragmentManager = this.supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        if (savedInstanceState != null) {
            // Restores the tab that was active when state was saved, overriding the 0 set in
            // onCreate.
            mCurrentIndex = savedInstanceState.getInt("index")
            // Fragments restored by the framework are not the instances held here; drop them.
            fragmentManager.fragments.forEach {
                // Only fragments inside fl_layout are removed, so fragments in other containers
                // survive the restore.
                if (it.id == R.id.fl_layout) {
                    transaction.remove(it)
                }
            }
        }
        hideAllFragment(transaction)

        when (mCurrentIndex) {
            0 -> {
                if (carServiceDeliverFragment.isAdded) {
                    transaction.show(carServiceDeliverFragment)
                } else {
                    transaction.add(R.id.fl_layout, carServiceDeliverFragment)
                }
            }
            1 -> {
                if (carServiceOrderFragment.isAdded) {
                    transaction.show(carServiceOrderFragment)
                } else {
                    transaction.add(R.id.fl_layout, carServiceOrderFragment)
                }
            }
        }
        transaction.commit()
    }

    /**
     * Hides whichever fragments are already added, then shows the chosen one or adds it on first
     * use. For example, the first switch to index 1 adds the order fragment and hides deliver;
     * switching back to 0 just shows deliver again, keeping its views.
     */
    private fun setFragmentSelected(index: Int) {
        val fragmentManager: FragmentManager = this.supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        hideAllFragment(transaction)

        when (index) {
            0 -> {
                if (carServiceDeliverFragment.isAdded) {
                    transaction.show(carServiceDeliverFragment)
                } else {
                    transaction.add(R.id.fl_layout, carServiceDeliverFragment)
                }
            }

            1 -> {
                if (carServiceOrderFragment.isAdded) {
                    transaction.show(carServiceOrderFragment)
                } else {
                    transaction.add(R.id.fl_layout, carServiceOrderFragment)
                }
            }
        }
        transaction.commit()
    }

    /**
     * 隐藏所有fragment
     */
    private fun hideAllFragment(transaction: FragmentTransaction) {
        if (carServiceDeliverFragment.isAdded) {
            transaction.hide(carServiceDeliverFragment)
        }
        if (carServiceOrderFragment.isAdded) {
            transaction.hide(carServiceOrderFragment)
        }
    }

    /**
     * Marks tv_more as active with the selected icon and color_F40C0C text while the popup is
     * open; the dismiss listener below restores the unselected icon and color_6b7280 text.
     */
    private fun showMorePop() {
        findViewById<TextView>(R.id.tv_more).setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.ic_car_service_more_select,
            0,
            0
        )
        findViewById<TextView>(R.id.tv_more).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_F40C0C
            )
        )

        val pop = CarServiceMorePop(this, false)
        pop.setOnClickListener(object : CarServiceMorePop.OnClickListener {
            override fun onClick(type: Int) {
                // Types 0 to 3 open the coupon list, common route, address book and
                // OrderSelectActivity screens; any other type only dismisses the popup.
                when (type) {
                    0 -> CouponListActivity.start(this@CarServiceHomeNewActivity)
                    1 -> CommonRouteActivity.start(this@CarServiceHomeNewActivity)
                    2 -> AddressBookActivity.start(this@CarServiceHomeNewActivity)
                    3 -> OrderSelectActivity.start(this@CarServiceHomeNewActivity)
                }
                pop.dismiss()
            }
        })
        pop.setOnDismissListener {
            findViewById<TextView>(R.id.tv_more).setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.mipmap.ic_car_service_more_un_select,
                0,
                0
            )
            findViewById<TextView>(R.id.tv_more).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_6b7280
                )
            )
        }
        pop.show(findViewById<RadioGroup>(R.id.rg_home))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by initFragment when the activity is recreated.
        outState.putInt("index", mCurrentIndex)
    }

    /**
     * Routes results to the held fragment instances by request code, and ignores any result whose
     * resultCode is not RESULT_OK. Codes 163, 119, 122, 123 and 77 also need a non-null data
     * intent, while 42 and 16 refresh the order list without reading data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 163 && resultCode == RESULT_OK && data != null) {
            // Passes the chosen vehicle together with the packing type, freight model and weight
            // strings; any missing extra arrives as null.
            carServiceDeliverFragment.setRecommendData(
                data.getSerializableExtra("vehicleEntity") as CityCarNewEntity?,
                data.getStringExtra("packingTypeName"),
                data.getStringExtra("freightModelName"),
                data.getStringExtra("weightRecommend")
            )
        } else if (requestCode == 119 && resultCode == RESULT_OK && data != null) {
            val addressEntity =
                data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            carServiceDeliverFragment.setAddressInfo(addressEntity)
        } else if (requestCode == 122 && resultCode == RESULT_OK && data != null) {
            val addressEntity =
                data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            carServiceDeliverFragment.setAddressInfo(addressEntity)
        } else if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            val addressEntity =
                data.getSerializableExtra("addressBookEntity") as CarServiceDeliverAddressEntity
            carServiceDeliverFragment.setAddressInfo(addressEntity)
        } else if (requestCode == 77 && resultCode == RESULT_OK && data != null) {
            val searchEntity =
                data.getSerializableExtra("searchEntity") as CarServiceOrderListSearchEntity
            // The returned search entity is handed to the order fragment's setRefresh.
            carServiceOrderFragment.setRefresh(searchEntity)
        } else if (requestCode == 42 && resultCode == RESULT_OK) {
            carServiceOrderFragment.setRefresh()
        } else if (requestCode == 16 && resultCode == RESULT_OK) {
            carServiceOrderFragment.setRefresh()
        }
    }
}
