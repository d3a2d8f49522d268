/*
 * Creates a new store coupon or edits an existing one, using one of three fragments chosen from
 * the launch extras. If coupon_id is empty, the new-coupon fragment is used. If status is "1" or
 * picked_count is not "0", the edit-online fragment is used, and otherwise the edit-offline one.
 * The same test decides which fragment the save button reads its request from, and whether the tab
 * bar is hidden. Tab changes toggle the use-amount input on the new and offline fragments. A
 * successful save posts a StoreCouponEvent on EventBus and closes the screen.
 */
package com.solsarex.saas.module.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solsarex.android.saas.sales.entity.event.StoreCouponEvent

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.StoreCouponNewAndEditReq
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_store_coupon_new.*

import java.util.ArrayList

class StoreCouponNewAndEditActivity : ToolbarActivity() {
    /**
     * All four fields are filled from intent extras in onCreate. couponType is passed only to the
     * new-coupon fragment, while coupon_id is passed only to the edit fragments.
     */
    var couponType: String? = null
    var coupon_id: String? = null
    var status: String? = null
    var picked_count: String? = "0"

    /**
     * After initFragment at most one of these three is non-null, so the safe calls on the other
     * two do nothing.
     */
    var newFragment: CouponNewFragment? = null
    var editOnlineFragment: CouponEditOnlineFragment? = null
    var editOfflineFragment: CouponEditOfflineFragment? = null

    companion object {
        /**
         * These getters give read-only access to the private backing values "0", "1" and "2", for
         * callers passing couponType to star.
         */
        val couponType_Normal: String
            get() = StoreCouponNewAndEditActivity.CouponType_Normal
        private var CouponType_Normal = "0"

        val couponType_New: String
            get() = StoreCouponNewAndEditActivity.CouponType_New
        private var CouponType_New = "1"

        val couponType_Only: String
            get() = StoreCouponNewAndEditActivity.CouponType_Only
        private var CouponType_Only = "2"

        /**
         * Every argument is put as an extra, even a null one. A null coupon_id later makes the
         * screen open in create mode.
         */
        fun star(context: Context, couponType: String, coupon_id: String? = null, status: String? = null, picked_count: String? = "0") {

            val intent = Intent(context, StoreCouponNewAndEditActivity::class.java)
            intent.putExtra("couponType", couponType)
            intent.putExtra("coupon_id", coupon_id)
            intent.putExtra("status", status)
            intent.putExtra("picked_count", picked_count)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fields are read before layout and initView because the fragment choice, title and tab
        // visibility all depend on them. If picked_count comes back null, the check picked_count
        // != "0" is true and the online branch is taken.
        couponType = intent.getStringExtra("couponType")
        coupon_id = intent.getStringExtra("coupon_id")
        status = intent.getStringExtra("status")
        picked_count = intent.getStringExtra("picked_count")


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_coupon_new)

        initView()
        onLoad()
    }

    fun onLoad(){

    }

    fun initToolBarView() {
        val rootView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        val tv_title = rootView.findViewById<TextView>(R.id.tv_title)
        // The title is "New coupon" when there is no coupon_id and "Edit coupon" otherwise.
        tv_title.text = if (coupon_id.isNullOrEmpty()) {
            "新增优惠券"
        } else {
            "编辑优惠券"
        }

        val iv_back = rootView.findViewById<ImageView>(R.id.iv_back)
        iv_back.setImageResource(R.mipmap.ic_back_black)
        iv_back.setOnClickListener {
            finish()
        }

        setToolbarContainer(rootView, false)
    }

    fun initView() {
        initToolBarView()

        tv_save_storeCouponNewAndEditActivity.setOnClickListener {
            // This branch test matches initFragment, so it reads the fragment that was actually
            // added. For example, coupon_id "12", status "0" and picked_count "3" select the
            // online fragment. If getSaveParams returns null, no request is sent.
            if (coupon_id.isNullOrEmpty()) {
                if (newFragment?.getSaveParams() != null) {
                    save(newFragment?.getSaveParams()!!)
                }
            } else if (status == "1" || picked_count != "0") {
                if (editOnlineFragment?.getSaveParams() != null) {
                    save(editOnlineFragment?.getSaveParams()!!)
                }
            } else {
                if (editOfflineFragment?.getSaveParams() != null) {
                    save(editOfflineFragment?.getSaveParams()!!)
                }
            }
        }

        // The click listener reads the fragment fields only at click time, so it can be set before
        // the fragments exist.
        initFragment()
        initTabLayout()
    }


    /**
     * 初始化Fragment
     */
    private fun initFragment() {
        // A single transaction adds exactly one fragment into the container, and it is committed
        // before the tabs are set up.
        val transaction = supportFragmentManager.beginTransaction()

        if (coupon_id.isNullOrEmpty()) {
            newFragment = CouponNewFragment.newInstance(couponType)
            transaction.add(R.id.fl_container_storeCouponNewAndEditActivity, newFragment!!)
        } else if (status == "1" || picked_count != "0") {
            editOnlineFragment = CouponEditOnlineFragment.newInstance(coupon_id)
            transaction.add(R.id.fl_container_storeCouponNewAndEditActivity, editOnlineFragment!!)
        } else {
            editOfflineFragment = CouponEditOfflineFragment.newInstance(coupon_id)
            transaction.add(R.id.fl_container_storeCouponNewAndEditActivity, editOfflineFragment!!)
        }

        transaction.commit()
    }

    private fun initTabLayout() {
        // Position 0 is the no-threshold coupon and position 1 is the spend-and-save coupon. Only
        // position 1 shows the use-amount input. The online fragment is never told about tab
        // changes.
        val mTabEntities = ArrayList<CustomTabEntity>()
        mTabEntities.add(TabEntity("无门槛券"))
        mTabEntities.add(TabEntity("满减券"))
        tab_layout_storeCouponNewAndEditActivity.setTabData(mTabEntities)
        tab_layout_storeCouponNewAndEditActivity.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    newFragment?.showUseAmount(false)
                    editOfflineFragment?.showUseAmount(false)
                } else if (position == 1) {
                    newFragment?.showUseAmount(true)
                    editOfflineFragment?.showUseAmount(true)
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        // The tab bar is hidden under the same condition that selects the online fragment, so the
        // coupon kind cannot be switched there.
        if (status == "1" || picked_count != "0") {
            tab_layout_storeCouponNewAndEditActivity.visibility = View.GONE
        }
    }

    /**
     * This is public and only moves the tab bar's selection.
     */
    fun setTabSelect(position: Int) {
        tab_layout_storeCouponNewAndEditActivity.currentTab = position
    }

    /**
     * bindUntilDestroy ties the request to this activity's lifecycle. Only the success path is
     * overridden here: the event is posted before finish so listeners can reload, and on any other
     * outcome the screen stays open.
     */
    fun save(req: StoreCouponNewAndEditReq) {
        StoreService.saveCoupon(req)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        EventBus.getDefault().post(StoreCouponEvent())
                        finish()
                    }
                })
    }


}
