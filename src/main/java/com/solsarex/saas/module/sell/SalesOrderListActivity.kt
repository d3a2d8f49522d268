/*
 * Shows sales history as a tabbed list of order fragments that all share one search filter,
 * keyword and payment status. onCreate builds the filter from intent extras, creates one fragment
 * per order-type tab and binds them to a ViewPager with a sliding tab strip. Typing in the search
 * box, picking a payment-status button or returning from the filter screen pushes the current
 * keyword, filter and payment status into every fragment through reLoad. Only search and radio
 * changes also call onLoad, and the repeat-order tip reloads just the visible tab.
 */
package com.solsarex.saas.module.sell

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.event.SellSearch
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.widget.ViewPagerAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class SalesOrderListActivity : ToolbarActivity() {
    private val mFragments = ArrayList<SalesOrderListFragment>()
    private val mTitles = ArrayList<String>()
    /**
     * True only when the stored version type is 5; the default of 1 counts as not basic, so the
     * draft tab is shown.
     */
    var isBasicVersion = 5 == SpUtils.getInt("sp_version_type", 1)
    var isHasRepeatOrder = false

    companion object {
        /**
         * tabIndex is applied after the tabs are built and indexes into the fragment list, not
         * into fixed order types.
         */
        fun startActivity(activity: Activity, customId: String?, customName: String?, begin_date: String? = null, end_date: String? = null,  received_state: String? = null, tabIndex:Int = 0) {
            val intent = Intent(activity, SalesOrderListActivity::class.java)
            intent.putExtra("customId", customId)
            intent.putExtra("customName", customName)
            intent.putExtra("begin_date", begin_date)
            intent.putExtra("end_date", end_date)
            intent.putExtra("received_state", received_state)
            intent.putExtra("tabIndex", tabIndex)
            activity.startActivity(intent)
        }
    }

    private var searchEntity = SellSearch()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_order_list)
        setToolbarTitle("销售历史")

        // A non-empty customer id narrows the list to that customer and to unpaid orders ("3"); a
        // received_state extra handled below overrides this state.
        if (intent.hasExtra("customId") && !intent.getStringExtra("customId").isNullOrEmpty()) {
            searchEntity?.let {
                searchEntity?.custom_id = intent.getStringExtra("customId")
                searchEntity?.custom_name = intent.getStringExtra("customName")
                searchEntity?.received_state = "3"
                searchEntity?.received_state_name = "未收款"
            }
        }
        if (intent.getStringExtra("begin_date") != null) {
            searchEntity?.begin_date = intent.getStringExtra("begin_date")
            searchEntity?.end_date = intent.getStringExtra("end_date")
        }
        if (intent.getStringExtra("received_state") != null) {
            searchEntity?.received_state = intent.getStringExtra("received_state")
            // Unknown codes keep the raw state but clear its display name.
            when (intent.getStringExtra("received_state")) {
                "1" -> searchEntity?.received_state_name = "已收款"
                "2" -> searchEntity?.received_state_name = "部分收款"
                "3" -> searchEntity?.received_state_name = "未收款"
                else -> searchEntity?.received_state_name = ""
            }
        }

        val et_search = findViewById<EditText>(R.id.et_search)
        et_search.hint = "搜索流水号/客户名称"

        // Fragment order must match the order of mTitles so each tab gets the right label: 4 tabs
        // on the basic version, otherwise 5.
        mFragments.add(SalesOrderListFragment.newInstance("", searchEntity))
        mFragments.add(SalesOrderListFragment.newInstance("0",  searchEntity))
        mFragments.add(SalesOrderListFragment.newInstance("10", searchEntity))
        if (!isBasicVersion) mFragments.add(SalesOrderListFragment.newInstance("3", searchEntity))
        mFragments.add(SalesOrderListFragment.newInstance("7", searchEntity))

        mTitles.add("全部")
        mTitles.add("已销售")
        mTitles.add("预售")
        if (!isBasicVersion) mTitles.add("草稿")
        mTitles.add("已撤销")

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, mTitles, mFragments)
        // Keeps every page alive, for example 5 fragments give a limit of 4, so reLoad on
        // off-screen tabs reaches live fragments.
        viewPager.offscreenPageLimit = mFragments.size - 1
        viewPager.currentItem = 0

        val slidingTabLayout = findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        slidingTabLayout.setViewPager(viewPager)


        // skipInitialValue prevents a reload when subscribing; every fragment gets the new
        // keyword, but only the current tab loads at once.
        et_search.textChangeEvents().skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    keyWord = findViewById<EditText>(R.id.et_search).text.toString()
                    mFragments.forEachIndexed { index, fragment ->
                        fragment.reLoad(keyWord, searchEntity, payStatus)
                        if (index == viewPager.currentItem) {
                            fragment.onLoad(false)
                        }
                    }
                }


        val tv_filter = findViewById<TextView>(R.id.tv_filter)
        tv_filter.visibility = View.VISIBLE
        tv_filter.setOnClickListener {
            val intent = Intent(this, SellSearchActivity::class.java)
            intent.putExtra("TYPE", 2)
            intent.putExtra("SEARCH", searchEntity)
            // Request code 15 is the one onActivityResult checks for.
            startActivityForResult(intent, 15)
        }

        findViewById<RadioGroup>(R.id.rg_pay_status).setOnCheckedChangeListener { group, checkedId ->
            payStatus = when (checkedId) {
                R.id.rb_payment_no -> "3"
                R.id.rb_payment_partial -> "2"
                R.id.rb_payment_yes -> "1"
                R.id.rb_payment_all -> null
                else -> payStatus
            }

            mFragments.forEach {
                it.reLoad(keyWord, searchEntity, payStatus)
                it.onLoad(false)
            }
        }


        // 点击重复授权订单提示
        findViewById<RoundRelativeLayout>(R.id.rl_repeat_order_tip).setOnClickListener {
            mFragments.forEachIndexed { index, fragment ->
                if (viewPager.currentItem == index) {
                    fragment.onLoad(false)
                }
            }
        }

        // 上个页面已知是哪个类型的订单，直接跳转到对应的订单类型列表
        if (intent.hasExtra("tabIndex")) {
            val tabIndex = intent.getIntExtra("tabIndex", 0)
            // Index 0 is already shown. Because the draft tab can be missing, index 3 is drafts on
            // the full version but cancelled orders on the basic one.
            if (tabIndex != 0) {
                findViewById<ViewPager>(R.id.viewPager).currentItem = tabIndex
            }
        }
    }

    /**
     * Stay null until the first search or payment-status choice; the listeners in onCreate read
     * them at event time.
     */
    private var keyWord: String? = null
    private var payStatus: String? = null

    /**
     * Reads isHasRepeatOrder when called, so callers must set the flag before calling.
     */
    fun showRepeatOrderTipView() {
        findViewById<RoundRelativeLayout>(R.id.rl_repeat_order_tip).visibility = if (isHasRepeatOrder) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1 means a filter was chosen; the new filter replaces searchEntity and is
        // passed on, but no tab is loaded here.
        if (requestCode == 15 && resultCode == 1 && data != null) {
            searchEntity = data.getSerializableExtra("SEARCH") as SellSearch
            mFragments.forEach { it.reLoad(keyWord, searchEntity, payStatus) }
        }
    }
}
