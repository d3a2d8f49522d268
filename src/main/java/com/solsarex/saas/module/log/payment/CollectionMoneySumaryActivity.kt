/*
 * Hosts two fragments in fr_container, a collection summary and a collection detail list, and
 * switches between them with hide/show so both keep their state. typeId records which one is
 * visible: "0" is summary and "1" is detail. The tappable toolbar title opens a dropdown to switch
 * views, and showDetail lets code jump straight to the detail view. The filter button passes the
 * visible fragment's searchEntity to CollectionMoneySummaryFilterActivity. A result with request
 * code 66 is then handed back to that same fragment.
 */
package com.solsarex.saas.module.log.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.pop.SpinnerPop_Common

import kotlinx.android.synthetic.main.activity_collection_money_sumary.*

/**
 * 收款汇总
 */
class CollectionMoneySumaryActivity : BaseActivity() {

    // Fresh instances that initFragment replaces with the fragment manager's restored copies after
    // recreation.
    private var mSummaryFragment = CollectionSummaryFragment()
    private var mDetailFragment = CollectionDetailFragment()

    //当前显示的汇总/明细
    private var typeId = "0"


    // initFragment must run after the activity is created so that it can find fragments restored
    // from saved state.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

        initFragment()
    }

    private fun initView() {
        toolbar.setBackgroundResource(R.color.color_white)
        toolbar_back.setOnClickListener { finish() }
        toolbar_title.text = "收款汇总"
        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down6, 0)
        toolbar_title.compoundDrawablePadding = DensityUtil.dip2px(this, 4f)
        toolbar_title.setOnClickListener { showTypeSwitchPop() }

        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).visibility = View.GONE
        findViewById<TextView>(R.id.toolbar_save).text = "筛选"
        findViewById<TextView>(R.id.toolbar_save).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_filter_black_20, 0, 0)
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener {
            // typeId picks both the mode passed to the filter screen and which fragment's current
            // search criteria it starts from.
            CollectionMoneySummaryFilterActivity.start(this, typeId, if (typeId == "0") mSummaryFragment.searchEntity else mDetailFragment.searchEntity )
        }
    }

    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // After recreation, the fragment manager has already re-added fragments under these tags.
        // Reusing them avoids stacking a second copy of each in fr_container.
        val restoredSummary = supportFragmentManager.findFragmentByTag("collection_summary") as? CollectionSummaryFragment
        val restoredDetail = supportFragmentManager.findFragmentByTag("collection_detail") as? CollectionDetailFragment
        if (restoredSummary != null) mSummaryFragment = restoredSummary
        else transaction.add(R.id.fr_container, mSummaryFragment, "collection_summary")
        if (restoredDetail != null) mDetailFragment = restoredDetail
        else transaction.add(R.id.fr_container, mDetailFragment, "collection_detail")
        // The summary is always shown first, matching typeId's initial "0", including after
        // recreation.
        transaction
            .hide(mDetailFragment)
            .show(mSummaryFragment)
            .commit()
    }

    private fun showTypeSwitchPop() {
        // view_line is made visible to serve as the popup's anchor. The dismiss listener below
        // hides it again and restores the down arrow.
        findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up6, 0)

        val popCommon = SpinnerPop_Common(this)
        val mList = mutableListOf<CommonFilterSelectEntity>()
        mList.add(CommonFilterSelectEntity("0", "收款汇总"))
        mList.add(CommonFilterSelectEntity("1", "收款明细"))
        val mAdapter = CommonFilterSelectAdapter(mList)
        mAdapter.setSelectId(typeId)
        mAdapter.setLineHasMargin(true)
        popCommon.setAdapter(mAdapter)
        popCommon.show(findViewById(R.id.view_line))
        // Choosing the entry that is already selected only closes the popup. Otherwise the title
        // takes the chosen name, and the matching fragment is shown while the other is hidden.
        mAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val entity = baseQuickAdapter.getItem(i) as CommonFilterSelectEntity
            if (typeId == entity.id) {
                popCommon.dismiss()
                return@setOnItemClickListener
            }
            typeId = entity.id
            toolbar_title.text = entity.name

            if (typeId == "0") supportFragmentManager.beginTransaction()
                .hide(mDetailFragment)
                .show(mSummaryFragment)
                .commit()
            else if (typeId == "1") supportFragmentManager.beginTransaction()
                .hide(mSummaryFragment)
                .show(mDetailFragment)
                .commit()

            popCommon.dismiss()
        }

        popCommon.setOnDismissListener {
            findViewById<View>(R.id.view_line).visibility = View.GONE
            toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down6, 0)
        }
    }

    // Public entry for switching to the detail view programmatically. It passes the date range and
    // optional pay type to the detail fragment first, then updates typeId and the title. This
    // keeps the filter button and onActivityResult routed to the detail fragment.
    fun showDetail(startDate: String, endDate: String, payType: String?) {
        mDetailFragment.setData(startDate, endDate, payType)
        typeId = "1"
        toolbar_title?.text = "收款明细"
        supportFragmentManager.beginTransaction()
            .hide(mSummaryFragment)
            .show(mDetailFragment)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 66 are forwarded. They go to the fragment
        // typeId marks as visible, so the filter result reaches the view it was opened from.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK) {

            if (typeId == "0") mSummaryFragment.onActivityResult(requestCode, resultCode, data)
            else mDetailFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Layout resource this activity returns to its base class. It contains the toolbar views and
    // fr_container used above.
    override fun getLayoutResource(): Int {
        return R.layout.activity_collection_money_sumary
    }
}
