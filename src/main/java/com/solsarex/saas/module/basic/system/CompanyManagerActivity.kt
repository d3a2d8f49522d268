/*
 * Hosts two tabs, employee management and shop management, in one container and swaps their
 * fragments there, and drives an add button whose popup offers adding an employee, opening the
 * invite-code screen and, in some cases, adding a shop. Both initial creation and tab selection
 * hide every fragment already added, then show or add the one for the current tab in a single
 * transaction. The versionType extra decides how the add-shop choice is offered: for 4 or 5 it
 * appears only when a shop-list request returns no shops, and for other values it always appears.
 * Returning from the shop screen with result 1 refreshes whichever tab is visible.
 */
package com.solsarex.saas.module.basic.system

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Shop
import com.solsarex.saas.module.basic.employee.EmployeeEditActivity
import com.solsarex.saas.module.basic.employee.EmployeeFragment
import com.solsarex.saas.module.basic.shop.ShopDetailActivity
import com.solsarex.saas.module.basic.shop.ShopFragment
import com.solsarex.saas.module.company.InviteCodeActivity
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.pop.HomeMorePop
import kotlinx.android.synthetic.main.activity_company_manager.*

class CompanyManagerActivity : BaseActivity() {

    private var versionType: Int? = null
    // Looks up a fragment by the same tag used when adding it, so after the activity is recreated
    // the restored instance is reused instead of adding a second copy; otherwise a new one is made
    // on first access.
    private val employeeFragment by lazy { supportFragmentManager.findFragmentByTag("employee") as? EmployeeFragment ?: EmployeeFragment() }
    private val shopFragment by lazy { supportFragmentManager.findFragmentByTag("shop") as? ShopFragment ?: ShopFragment() }

    override fun getLayoutResource(): Int {
        return R.layout.activity_company_manager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initFragment()
    }

    private fun initView() {

        tv_back.setOnClickListener { finish() }

        // A missing extra gives 1, which falls into the branch where add-shop is always offered.
        versionType = intent.getIntExtra("versionType", 1)

        /** 构建TabEntity集合 */
        val tabs = ArrayList<CustomTabEntity>()
        tabs.add(TabEntity("员工管理", 0, 0))
        tabs.add(TabEntity("门店管理", 0, 0))
        tab_layout.setTabData(tabs)

        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The position argument is not used; setFragmentSelected reads
                // tab_layout.currentTab instead.
                setFragmentSelected()
            }

            override fun onTabReselect(position: Int) {
            }
        })

        tv_add.setOnClickListener {
            // 版本4、5先查询门店列表，再决定是否显示添加门店
            if (versionType == 4 || versionType == 5) {
                // onSucceed is the only handler overridden in getShopList, so the popup opens only
                // from a successful response.
                getShopList()
            } else {
                showEmployeeOperatorPop(true)
            }
        }
    }

    // Runs the same steps as setFragmentSelected once at creation, so the container shows the
    // fragment for whatever tab is current.
    private fun initFragment() {
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragment(ft)
        if (tab_layout.currentTab == 0) {
            if (employeeFragment.isAdded) {
                ft.show(employeeFragment)
            } else {
                ft.add(R.id.fl_container, employeeFragment, "employee")
            }
        } else if (tab_layout.currentTab == 1) {
            if (shopFragment.isAdded) {
                ft.show(shopFragment)
            } else {
                ft.add(R.id.fl_container, shopFragment, "shop")
            }
        }
        ft.commit()
    }

    /** 隐藏所有Fragment */
    private fun hideAllFragment(fragmentTransaction: FragmentTransaction) {
        // Each hide is guarded by isAdded because a lazy instance may exist without ever having
        // been added to the manager.
        if (employeeFragment.isAdded)
            fragmentTransaction.hide(employeeFragment)
        if (shopFragment.isAdded)
            fragmentTransaction.hide(shopFragment)
    }

    private fun setFragmentSelected() {
        val ft = supportFragmentManager.beginTransaction()
        // 隐藏所有fragment
        hideAllFragment(ft)
        when (tab_layout.currentTab) {
            0 -> {
                if (employeeFragment.isAdded) {
                    ft.show(employeeFragment)
                } else {
                    ft.add(R.id.fl_container, employeeFragment, "employee")
                }
            }
            1 -> {
                if (shopFragment.isAdded) {
                    ft.show(shopFragment)
                } else {
                    ft.add(R.id.fl_container, shopFragment, "shop")
                }
            }
        }
        ft.commit()
    }


    // 获取门店列表 用于添加门店
    private fun getShopList() {
        // Only whether the returned list is empty matters here; its contents are not used.
        FinanceService.getShopList(0, 15, null, null, "0")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Shop>>() {
                    override fun onSucceed(t: ListData<Shop>?) {
                        val list = t?.list
                        if (list == null || list.isEmpty()) {
                            showEmployeeOperatorPop(true)
                        } else {
                            showEmployeeOperatorPop(false)
                        }
                    }
                })
    }

    // 添加员工、邀请码、添加门店弹框
    private fun showEmployeeOperatorPop(isShowAddShop: Boolean) {
        // These strings are option types that onClick gets back as ints: 3 opens employee editing,
        // 4 the invite-code screen and 7 the shop-detail screen, which is added last and only when
        // isShowAddShop is true. For example an empty shop list passes true and yields three
        // options, a non-empty one yields two.
        val data = ArrayList<String>()
        data.add("3")
        data.add("4")
        if (isShowAddShop) {
            data.add("7")
        }
        val pop = HomeMorePop(this, data, false)
        pop.setOnClickListener(object : HomeMorePop.OnClickListener {
            override fun onClick(type: Int) {
                if (type == 3) {
                    EmployeeEditActivity.start(this@CompanyManagerActivity, null)
                } else if (type == 4) {
                    InviteCodeActivity.start(this@CompanyManagerActivity)
                } else if (type == 7) {
                    val shopDetailIntent = Intent(mContext, ShopDetailActivity::class.java)
                    // Request code 16 is matched in onActivityResult to refresh the current tab.
                    startActivityForResult(shopDetailIntent, 16)
                }
                // Runs after any option, including a type that none of the branches handle.
                pop.dismiss()
            }
        })
        pop.show(tv_add)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            16 -> {
                // Only result code 1 triggers a refresh, and it goes to the tab showing now, even
                // when that is the employee tab.
                if (resultCode == 1) {
                    if (tab_layout.currentTab == 0) {
                        employeeFragment.refresh()
                    } else if (tab_layout.currentTab == 1) {
                        shopFragment.refresh()
                    }
                }
            }
        }
    }

}
