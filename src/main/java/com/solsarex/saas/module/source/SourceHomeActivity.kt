/*
 * Shows two tab pages, one listing incoming goods and one listing outgoing goods, in a ViewPager
 * bound to a SlidingTabLayout, with toolbar and buttons that open settings and entry screens for
 * the market id taken from the launching Intent. Results from those child screens come back
 * through onActivityResult and are sent by request code to the fragment on the visible page. The
 * activity also listens for printer state changes, adding itself as an observer in onCreate and
 * onRestart and removing itself in onStop. The code treats index 1 of fragmentList as
 * SourceLeaveListFragment, so the order in which pages are added matters.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.observer.PrinterObserverManager
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.BaseFragment
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.widget.ViewPagerAdapter

class SourceHomeActivity : Base2Activity(), PrinterObserver {


    companion object {
        /**
         * Puts marketId under the "marketId" key that initView reads back, and starts nothing when
         * context is null.
         */
        fun start(context: Activity?, marketId: String?) {
            val intent = Intent(context, SourceHomeActivity::class.java)
            intent.putExtra("marketId", marketId)
            context?.startActivity(intent)
        }
    }

    var marketId: String? = null

    private val fragmentList = ArrayList<BaseFragment>()
    private val mTitles = mutableListOf("来货明细", "出货明细")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_home)
        PrinterObserverManager.getInstance().add(this)
        initView()
    }

    private fun initView() {


        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.toolbar_title).text = "溯源台账"

        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_save).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_keyboard_setting, 0)
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener {
            //跳转设置
            SourceSettingActivity.start(this, marketId)
        }

        // Read after the listeners above are set, which is fine because they only read marketId
        // when clicked.
        marketId = intent.getStringExtra("marketId")

        fragmentList.add(SourceEntryListFragment.newInstance())
        fragmentList.add(SourceLeaveListFragment.newInstance())

        findViewById<ViewPager>(R.id.view_pager).adapter = ViewPagerAdapter(supportFragmentManager, mTitles, fragmentList)
        // With two pages this is 1, so the page that is not shown keeps its fragment alive when
        // jumpLeaveView or a result handler calls into it.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList.size - 1

        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById(R.id.view_pager))

        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = 0

        findViewById<RelativeLayout>(R.id.rl_source_entry).setOnClickListener {
            //来货录入
            SourceEnterActivity.start(this, marketId)
        }
        findViewById<RelativeLayout>(R.id.rl_source_leave).setOnClickListener {
            //出货录入
            SourceLeaveAddActivity.start(this, marketId, null, null)
        }

    }

    /**
     * 跳转出货录入界面
     */
    fun jumpLeaveView(sourceCode: String?) {
        (fragmentList[1] as SourceLeaveListFragment).jumpLeaveView(sourceCode)
        // The leave list fragment is prepared first, then the tab switch moves the pager to that
        // page.
        findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 15 is passed only to the fragment on the current page, not to both.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {

            fragmentList.forEachIndexed { index, fragment ->
                if (index == findViewById<ViewPager>(R.id.view_pager).currentItem) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 76) {
            fragmentList.forEachIndexed { index, fragment ->
                if (index == findViewById<ViewPager>(R.id.view_pager).currentItem) {
                    if (fragment is SourceLeaveListFragment)
                        fragment.print()
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 151) {
            if (findViewById<ViewPager>(R.id.view_pager).currentItem == 0) {
                (fragmentList[1] as SourceLeaveListFragment).onLoad(false)
            }
        }

    }

    override fun printerReadMsgCallback(printer: PrinterInterface<out Any>?, bytes: ByteArray?) {
    }

    override fun printerObserverCallback(printer: PrinterInterface<out Any>?, state: Int) {
        // Printer events are ignored unless the saved printer type is "B".
        if ("B" != SpUtils.getString("sp_printer_type"))
            return

        // Posted to the UI thread because the callback reads views and shows a toast.
        runOnUiThread {
            // 1: printer connected
            if (state == 1) {
                fragmentList.forEachIndexed { index, fragment ->
                    if (index == findViewById<ViewPager>(R.id.view_pager).currentItem) {
                        if (fragment is SourceLeaveListFragment)
                            fragment.print()
                    }
                }
            } else {
                ToastUtil.show("连接失败")
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Re-adds the observer that onStop removed, since onCreate does not run again on restart.
        PrinterObserverManager.getInstance().add(this)//添加观察者
    }

    override fun onStop() {
        super.onStop()
        PrinterObserverManager.getInstance().remove(this)
    }
}
