/*
 * Hosts three sales statistics fragments behind a tab bar, swapping them in one container, and
 * exports the active tab's table by email. The start helper passes a starting tab and optional
 * date range as extras. onCreate first reclaims fragments restored by the fragment manager, then
 * initView builds the tabs, selects the starting one and pushes the date range into its fragment,
 * then initFragment shows or adds that fragment. Later tab changes go through setFragmentSelected,
 * which hides every added fragment and shows or adds the chosen one in a single transaction. The
 * export button reads the active fragment's time type and dates, asks for an address and calls the
 * export service.
 */
package com.solsarex.saas.module.summary.sales_statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.service.DataCenterService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.MailBoxInputDialog

class SalesStatisticsMainActivity : Base2Activity() {
    /**
     * The order here fixes positions 0, 1 and 2, which every when block in this class maps to the
     * home, product and customer fragments.
     */
    private val mTitles = arrayOf("销售概况", "按商品", "按客户")
    private val mTabEntities = ArrayList<CustomTabEntity>()

    /**
     * A new instance is only the default, and onCreate swaps in a restored one so that a second
     * copy is not added beside it.
     */
    private var homeFragment: SalesStatisticsHomeFragment = SalesStatisticsHomeFragment()

    private var productFragment: SalesStatisticsProductFragment = SalesStatisticsProductFragment()

    private var customFragment: SalesStatisticsCustomFragment = SalesStatisticsCustomFragment()

    companion object {
        // Defaults give tab 0 and no dates, and a null context starts nothing because of the safe
        // call.
        fun start(context: Context?, tabIndex: Int = 0, startDate: String? = null, endDate: String? = null) {
            val intent = Intent(context, SalesStatisticsMainActivity::class.java)
            intent.putExtra("tabIndex", tabIndex)
            intent.putExtra("startDate", startDate)
            intent.putExtra("endDate", endDate)
            context?.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragments restored after a recreation are taken over before initView gives them the range.
        for (fragment in supportFragmentManager.fragments) {
            when (fragment) {
                is SalesStatisticsHomeFragment -> homeFragment = fragment
                is SalesStatisticsProductFragment -> productFragment = fragment
                is SalesStatisticsCustomFragment -> customFragment = fragment
            }
        }
        // Content is set after reclaiming fragments and before initView, which looks up views in
        // this layout.
        setContentView(R.layout.activity_sales_statistics_main)
        initView()
        initFragment()
    }

    private fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.color.color_white)
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "销售统计"
        findViewById<TextView>(R.id.toolbar_more).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_export_data_flag, 0, 0)
        findViewById<TextView>(R.id.toolbar_more).text = "导出"
        findViewById<TextView>(R.id.toolbar_more).setOnClickListener { showMailBoxInputDialog() }

        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i]))
        }
        findViewById<CommonTabLayout>(R.id.tb_layout).setTabData(mTabEntities)
        val tabIndex = intent.getIntExtra("tabIndex", 0)
        // The selection listener is attached only afterwards, so this initial selection does not
        // run setFragmentSelected, and initFragment shows the first fragment instead.
        findViewById<CommonTabLayout>(R.id.tb_layout).currentTab = tabIndex

        findViewById<CommonTabLayout>(R.id.tb_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                setFragmentSelected(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // Dates are applied only when startDate is non-empty, while endDate is copied even when
        // null.
        if (intent.hasExtra("startDate") && !intent.getStringExtra("startDate").isNullOrEmpty()) {
            val startDate = intent.getStringExtra("startDate")
            val endDate = intent.getStringExtra("endDate")
            // Only the starting tab's fragment receives the range, with its time type set to "4"
            // alongside the dates, and the other fragments keep their own defaults.
            when (tabIndex) {
                0 -> {
                    homeFragment.startDate = startDate
                    homeFragment.endDate = endDate
                    homeFragment.timeTypeOperateTrend = "4"
                }
                1 -> {
                    productFragment.startDate = startDate
                    productFragment.endDate = endDate
                    productFragment.timeType = "4"
                }
                2 -> {
                    customFragment.startDate = startDate
                    customFragment.endDate = endDate
                    customFragment.timeType = "4"
                }
            }
        }
    }

    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragment(transaction)
        // Reads back the tab chosen in initView, and an index outside 0 to 2 leaves the
        // transaction with only the hides.
        if (findViewById<CommonTabLayout>(R.id.tb_layout).currentTab == 0) {
            if (homeFragment.isAdded) {
                transaction.show(homeFragment)
            } else {
                transaction.add(R.id.fl_container, homeFragment)
            }
        } else if (findViewById<CommonTabLayout>(R.id.tb_layout).currentTab == 1) {
            if (productFragment.isAdded) {
                transaction.show(productFragment)
            } else {
                transaction.add(R.id.fl_container, productFragment)
            }
        } else if (findViewById<CommonTabLayout>(R.id.tb_layout).currentTab == 2) {
            if (customFragment.isAdded) {
                transaction.show(customFragment)
            } else {
                transaction.add(R.id.fl_container, customFragment)
            }
        }
        transaction.commit()
    }

    private fun setFragmentSelected(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragment(transaction)
        when (position) {
            0 -> {
                // setRefresh is called only when an already added fragment is shown again, and a
                // fragment added here for the first time gets no call.
                if (homeFragment.isAdded) {
                    transaction.show(homeFragment)
                    homeFragment.setRefresh()
                } else {
                    transaction.add(R.id.fl_container, homeFragment)
                }
            }
            1 -> {
                if (productFragment.isAdded) {
                    transaction.show(productFragment)
                    productFragment.setRefresh()
                } else {
                    transaction.add(R.id.fl_container, productFragment)
                }
            }
            2 -> {
                if (customFragment.isAdded) {
                    transaction.show(customFragment)
                    customFragment.setRefresh()
                } else {
                    transaction.add(R.id.fl_container, customFragment)
                }
            }
        }
        // commit schedules the transaction rather than running it immediately.
        transaction.commit()
    }

    /**
     * Only added fragments are hidden, because a fragment that was never added is not in the
     * manager.
     */
    private fun hideAllFragment(transaction: FragmentTransaction) {
        if (homeFragment.isAdded) transaction.hide(homeFragment)
        if (productFragment.isAdded) transaction.hide(productFragment)
        if (customFragment.isAdded) transaction.hide(customFragment)
    }

    private fun showMailBoxInputDialog() {
        // Any tab other than 0 or 1 falls to the else branch and exports the customer table with
        // type "3".
        val currentTab = findViewById<CommonTabLayout>(R.id.tb_layout).currentTab
        val time_type: String?
        val start_date: String?
        val end_date: String?
        val type: String
        val title: String
        when (currentTab) {
            0 -> {
                type = "1"
                // Values are captured when the dialog opens, so changes made in the fragment while
                // the dialog is up are not sent.
                time_type = homeFragment.timeTypeOperateTrend
                start_date = homeFragment.startDate
                end_date = homeFragment.endDate
                title = "销售概况"
            }
            1 -> {
                type = "2"
                time_type = productFragment.timeType
                start_date = productFragment.startDate
                end_date = productFragment.endDate
                title = "按商品"
            }
            else -> {
                type = "3"
                time_type = customFragment.timeType
                start_date = customFragment.startDate
                end_date = customFragment.endDate
                title = "按客户"
            }
        }
        val dialog = MailBoxInputDialog.newInstance(title)
        dialog.setRightListener(object : MailBoxInputDialog.RightListener {
            override fun onClick(mail: String) {
                // The address is passed on as the dialog returns it, with no check in this class.
                exportTableToEmail(time_type, start_date, end_date, type, mail)
            }
        })
        dialog.show(supportFragmentManager, "mailBoxInputDialog")
    }

    private fun exportTableToEmail(time_type: String?, start_date: String?, end_date: String?, type: String?, email: String?) {
        // Only success is handled here, with a toast, and showProgressDialog gives HttpObserver
        // this activity as its context.
        DataCenterService.exportTableToEmail(time_type, start_date, end_date, type, email)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("发送成功")
                    }

                    override fun showProgressDialog(): Context {
                        return this@SalesStatisticsMainActivity
                    }
                })
    }
}
