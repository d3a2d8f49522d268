/*
 * Shows the wallet's income and expense logs as two fragments stacked in fr_container, and
 * switches between them from a two-tab toolbar by hiding one and showing the other, so neither is
 * rebuilt. On creation it first looks the fragments up by tag and reuses any the system restored,
 * and only adds new ones when none are found. mType records which tab was selected last and is the
 * only state the result routing reads: a result with code 77 is handed to the income fragment when
 * mType is 0 and to the expense fragment otherwise.
 */
package com.solsarex.saas.module.lakala

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.view.CommonTabLayout2

class WalletLogActivity : ToolbarActivity() {

    /**
     * Created eagerly, but replaced in onCreate by the restored instances when both tags are
     * found, so hide/show always acts on the fragments that are actually attached.
     */
    private var walletLogCollectionFragment = WalletLogCollectionFragment()
    private var walletLogExpendFragment = WalletLogExpendFragment()

    private var mType = 0 //0:收款流水 1:支出流水
    /**
     * Read once when the activity is built, with "0" as the default; the collection fragment reads
     * it to decide which filter buttons to show.
     */
    val loginUserType: String = SpUtils.getString("sp_login_user_type", "0")

    companion object {
        private const val TAG_COLLECTION = "wallet_log_collection"
        private const val TAG_EXPEND = "wallet_log_expend"

        fun start(context: Context?) {
            val intent = Intent(context, WalletLogActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_log)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        setTranslucentStatusBarBarHeight()
        initToolBarView()
        // After recreation the fragment manager has already re-added the tagged fragments, so
        // adding fresh ones here would stack duplicates in the container.
        val restoredCollection = supportFragmentManager.findFragmentByTag(TAG_COLLECTION) as? WalletLogCollectionFragment
        val restoredExpend = supportFragmentManager.findFragmentByTag(TAG_EXPEND) as? WalletLogExpendFragment
        if (restoredCollection != null && restoredExpend != null) {
            walletLogCollectionFragment = restoredCollection
            walletLogExpendFragment = restoredExpend
            // mType is not saved, so after recreation it is back to 0, which matches showing the
            // income list here.
            supportFragmentManager.beginTransaction().hide(walletLogExpendFragment).show(walletLogCollectionFragment).commit()
        } else {
            supportFragmentManager.beginTransaction().add(R.id.fr_container, walletLogCollectionFragment, TAG_COLLECTION).add(R.id.fr_container, walletLogExpendFragment, TAG_EXPEND).hide(walletLogExpendFragment).show(walletLogCollectionFragment).commit()
        }
    }


    private fun initToolBarView() {
        // Inflated with no parent; setToolbarContainer below attaches it.
        val toolBar = LayoutInflater.from(this).inflate(R.layout.view_toolbar_wallet_log, null)
        val mTabLayout = toolBar.findViewById<View>(R.id.ctl_toolbar) as CommonTabLayout2
        val tabArr = ArrayList<CustomTabEntity>()
        tabArr.add(TabEntity("收款"))
        tabArr.add(TabEntity("支出"))
        mTabLayout.setTabData(tabArr)

        (toolBar.findViewById<View>(R.id.imv_toolbar_back) as View).setOnClickListener {
            finish()
        }


        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            // Position 0 shows the income list; any other position shows the expense list, and
            // mType is updated so later results reach the visible fragment.
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    mType = 0
                    supportFragmentManager.beginTransaction().hide(walletLogExpendFragment).show(walletLogCollectionFragment).commit()

                } else {
                    mType = 1
                    supportFragmentManager.beginTransaction().hide(walletLogCollectionFragment).show(walletLogExpendFragment).commit()

                }
            }
        })
        setToolbarContainer(toolBar, false)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 77 with RESULT_OK is forwarded, and a null data Intent is dropped.
        if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
            data?.let {
                if (mType == 0) {
                    walletLogCollectionFragment.onActivityResult(requestCode, resultCode, data)
                } else {
                    walletLogExpendFragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }
}
