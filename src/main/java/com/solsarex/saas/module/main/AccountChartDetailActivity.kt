package com.solsarex.saas.module.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity

/**
 * 经营数据: the business figures and charts of the statistics tab (DataCenterManageFragment) on a
 * page of their own, opened from the home page's data panel.
 */
class AccountChartDetailActivity : ToolbarActivity() {

    private val fragment = DataCenterManageFragment()
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_chart_detail)
        setToolbarTitle("经营数据")
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commitNow()
    }

    override fun onStart() {
        super.onStart()
        // The page loads only when told its edition, as in the statistics tab.
        if (!loaded && fragment.view != null) {
            loaded = true
            fragment.setVersionType(SpUtils.getInt("sp_version_type", 1))
            fragment.setRefresh()
        }
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, AccountChartDetailActivity::class.java))
        }
    }
}
