/*
 * Lists a market's entry appointments in five tabs, with one EntryAppointmentHistoryFragment built
 * per title. All tabs share one search text and one filter object. Typing in the search box, or
 * returning with RESULT_OK from the filter screen or from request codes 12, 16 or 116, pushes the
 * current text and the current searchEntity into every fragment through reLoad. After a text
 * change, only the visible page is also given onLoad. The filter object is replaced rather than
 * changed in place, so the shown code reads it through the field each time and never keeps a copy.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.KeyboardUtils
import com.flyco.tablayout.SlidingTabLayout
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.R
import com.solsarex.saas.entity.EntryAppointmentHistorySearchEntity
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.ViewPagerAdapter
import io.reactivex.rxjava3.core.BackpressureStrategy

class EntryAppointmentHistoryActivity : Base2Activity() {
    var marketId: String? = null
    private val fragmentList =
        ArrayList<EntryAppointmentHistoryFragment>()
    /**
     * The fragments receive this first instance in newInstance, so a later replacement reaches
     * them only through reLoad.
     */
    private var searchEntity = EntryAppointmentHistorySearchEntity()
    /**
     * The order of these titles sets both the tab order and the fragment order, because the loop
     * below builds one fragment per title in sequence.
     */
    val mTitles = mutableListOf("全部", "待进场", "待结算", "已结算", "已取消")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entry_appointment_history)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "货物进场管理"
        marketId = intent.getStringExtra("marketId")
        findViewById<TextView>(R.id.tv_filter).visibility = View.VISIBLE
        // The filter screen receives whatever searchEntity holds at the moment of the click, so it
        // starts from the last applied filter.
        findViewById<TextView>(R.id.tv_filter).setOnClickListener { EntryAppointmentHistoryFilterActivity.start(this, searchEntity) }
        findViewById<EditText>(R.id.et_search).run {
            hint = "搜索车牌号/商品"
            // skipInitialValue drops the event RxBinding emits on subscription, so the fragments
            // are not reloaded with the starting text. LATEST keeps only the newest text when
            // events arrive faster than they are handled.
            textChangeEvents()
                .skipInitialValue()
                .toFlowable(BackpressureStrategy.LATEST)
                .compose(RxHelper.ioMainThread())
                .compose(bindUntilDestroy())
                .subscribe {
                    // Every fragment gets the new text and the current filter, but only the page
                    // whose index matches the ViewPager's current item also gets onLoad(false).
                    // For example, with the third tab showing, index 2 gets onLoad and the other
                    // four get only reLoad.
                    fragmentList.forEachIndexed { index, fragment ->
                        fragment.reLoad(it.text.toString(), searchEntity)
                        if (index == findViewById<ViewPager>(R.id.view_pager).currentItem) {
                            fragment.onLoad(false)
                        }
                    }
                }

        }

        // Returning true consumes the search action; any other action returns false, so its
        // default handling still runs.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                //当键盘旁的搜索按钮被按下时收起键盘
                EditorInfo.IME_ACTION_SEARCH -> {
                    KeyboardUtils.hideSoftInput(v)
                    true
                }
                else -> false
            }
        }
        for (i in mTitles) {
            fragmentList.add(
                EntryAppointmentHistoryFragment.newInstance(
                    i,
                    searchEntity
                )
            )
        }
        findViewById<ViewPager>(R.id.view_pager).adapter = ViewPagerAdapter(
            supportFragmentManager,
            mTitles,
            fragmentList
        )
        // With five titles this is 4, so from any tab every other page stays within the
        // ViewPager's retained range.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList.size - 1
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        findViewById<SlidingTabLayout>(R.id.tab_layout).setCurrentTab(0)
        // The market name is not stored in a field and is read from the intent again here.
        findViewById<RoundTextView>(R.id.tv_appointment).setOnClickListener {
            EntryAppointmentAddActivity.start(
                this,
                marketId,
                intent.getStringExtra("marketName")
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned entity replaces searchEntity before the fragments are reloaded, so each
        // fragment gets the new filter together with the unchanged search text.
        if (requestCode == 15 && data != null && resultCode == Activity.RESULT_OK) { //搜索筛选结果返回
            searchEntity = data.getSerializableExtra("intent_search_entity") as EntryAppointmentHistorySearchEntity
            fragmentList.forEach {
                it.reLoad(findViewById<EditText>(R.id.et_search).text.toString(), searchEntity)
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            fragmentList.forEach {
                it.reLoad(findViewById<EditText>(R.id.et_search).text.toString(), searchEntity)
            }
        } else if (requestCode == 16 && resultCode == RESULT_OK) {
            fragmentList.forEach {
                it.reLoad(findViewById<EditText>(R.id.et_search).text.toString(), searchEntity)
            }
        } else if (requestCode == 116 && resultCode == RESULT_OK) {
            fragmentList.forEach {
                it.reLoad(findViewById<EditText>(R.id.et_search).text.toString(), searchEntity)
            }
        }

    }

    companion object {
        /**
         * Writes the same two extras the guide screen writes, which this screen reads in initView
         * and in the add-button click.
         */
        fun start(context: Context?, marketId: String?, marketName: String?) {
            val intent = Intent(context, EntryAppointmentHistoryActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("marketName", marketName)
            context?.startActivity(intent)
        }
    }
}
