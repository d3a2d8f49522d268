/*
 * Shows one set of status tabs, for either orders or returns depending on the "type" argument.
 * Each tab is a child list fragment held by a ViewPager and linked to a tab layout. Totals arrive
 * as EventBus events and rewrite the tab titles with counts, and reLoad from the host activity
 * sends a new keyword and search to every child. The fragment is registered on the bus from
 * onCreate to onDestroy, but tabs exist only after onInit, so an event that arrives earlier finds
 * an empty titles list and changes nothing. Instances must come from newInstance, because onInit
 * needs the "type" and "search" arguments.
 */
package com.solsarex.saas.module.store

import android.os.Bundle
import android.view.View

import com.flyco.tablayout.listener.OnTabSelectListener
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.BaseFragment
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.StoreOrderManageSearchEntity
import com.solsarex.saas.entity.StoreOrderTotalDataResult
import com.solsarex.saas.entity.StoreReturnTotalDataResult
import com.solsarex.saas.widget.ViewPagerAdapter

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_store_order_manage.*

class StoreOrderManageFragment : ProgressFragment() {
    companion object {
        /**
         * Puts type and search into the arguments bundle. search is stored as a Serializable and
         * read back in onInit.
         */
        fun newInstance(type: String, search: StoreOrderManageSearchEntity): StoreOrderManageFragment {
            val fragment = StoreOrderManageFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putSerializable("search", search)
            fragment.arguments = bundle
            return fragment
        }
    }

    var search = StoreOrderManageSearchEntity()
    var tabAdapter: ViewPagerAdapter? = null
    // Child pages in tab order. reLoad and the title handlers rely on this order matching titles.
    private val fragmentListForOrder = ArrayList<BaseFragment>()
    var type = StoreOrderManageActivity.Type_order
    // Kept mutable because the event handlers replace entries with titles that carry counts.
    var titles = arrayListOf<String>()


    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        // Throws if the "type" argument is missing, because the value is forced non-null.
        type = arguments?.getString("type")!!
        search = arguments?.getSerializable("search") as StoreOrderManageSearchEntity
        tab_layout_storeOrderManageFragment.setTabSpaceEqual(false)
        tab_layout_storeOrderManageFragment.setTabPadding(12f)
        view_for_order_toreOrderManageFragment.visibility = View.VISIBLE
        if (type == StoreOrderManageActivity.Type_order) {
            // Order mode: five status pages, each given the same search entity, in the same order
            // as the five titles below.
            fragmentListForOrder.add(StoreOrderFragment.newInstance("0", search))
            fragmentListForOrder.add(StoreOrderFragment.newInstance("1", search))
            fragmentListForOrder.add(StoreOrderFragment.newInstance("3", search))
            fragmentListForOrder.add(StoreOrderFragment.newInstance("5", search))
            fragmentListForOrder.add(StoreOrderFragment.newInstance("6", search))
            titles = arrayListOf("待处理", "待付款", "已发货", "已完成", "已取消")
        } else {
            // Return mode: four pages keyed by status strings, the first one empty. These pages
            // get no search entity when created and receive it only through reLoad.
            fragmentListForOrder.add(StoreReturnFragment.newInstance(""))
            fragmentListForOrder.add(StoreReturnFragment.newInstance("0"))
            fragmentListForOrder.add(StoreReturnFragment.newInstance("2"))
            fragmentListForOrder.add(StoreReturnFragment.newInstance("1"))
            titles = arrayListOf("全部", "待处理", "已拒绝", "退款成功")
        }

        tabAdapter = ViewPagerAdapter(childFragmentManager, titles, fragmentListForOrder)
        view_pager_storeOrderManageFragment.setAdapter(tabAdapter)
        // Keeps every child page alive, so reLoad and title updates reach all tabs and not only
        // the visible one.
        view_pager_storeOrderManageFragment.setOffscreenPageLimit(fragmentListForOrder.size)
        tab_layout_storeOrderManageFragment.setViewPager(view_pager_storeOrderManageFragment)
        view_pager_storeOrderManageFragment.setCurrentItem(0)
        tab_layout_storeOrderManageFragment.setCurrentTab(0)

        tab_layout_storeOrderManageFragment.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // EventBus calls this on the main thread, and it does nothing in return mode. Each title is
    // rebuilt from its fixed label, so repeated events don't pile up counts: total_wait of 4 and
    // then 7 gives the first label with "(4)" and then "(7)". The else branch keeps the current
    // title for any index above 4.
    fun onEventMainThread(event: StoreOrderTotalDataResult) {
        if (type != StoreOrderManageActivity.Type_order) return
        titles.forEachIndexed { index, it ->
            val text = when (index) {
                0 -> {
                    val title = "待处理(${event.total_wait})"
                    titles[index] = title
                    title
                }
                1 -> {
                    val title = "待付款(${event.total_unpay})"
                    titles[index] = title
                    title
                }
                2 -> {
                    val title = "已发货(${event.total_send})"
                    titles[index] = title
                    title
                }
                3 -> {
                    val title = "已完成(${event.total_finish})"
                    titles[index] = title
                    title
                }
                4 -> {
                    val title = "已取消(${event.total_cancel})"
                    titles[index] = title
                    title
                }
                else -> it
            }

            val textView = tab_layout_storeOrderManageFragment.getTitleView(index)

            textView.text = text
        }
    }

    // Return-mode counterpart: the four titles take total, total_wait_operate, total_reject and
    // total_agree. An index above 3 would get an empty title.
    fun onEventMainThread(event: StoreReturnTotalDataResult) {
        if (type != StoreOrderManageActivity.Type_return) return
        titles.forEachIndexed { index, it ->
            val text = when (index) {
                0 -> {
                    val title = "全部(${event.total})"
                    titles[index] = title
                    title
                }
                1 -> {
                    val title = "待处理(${event.total_wait_operate})"
                    titles[index] = title
                    title
                }
                2 -> {
                    val title = "已拒绝(${event.total_reject})"
                    titles[index] = title
                    title
                }
                3 -> {
                    val title = "退款成功(${event.total_agree})"
                    titles[index] = title
                    title
                }
                else -> ""
            }

            val textView = tab_layout_storeOrderManageFragment.getTitleView(index)

            textView.text = text
        }
    }

    // Passes the call to every child of either known kind, so all status tabs reload with the same
    // keyword and search. needRefresh is passed through unchanged.
    fun reLoad(keyWord: String?, search: StoreOrderManageSearchEntity, needRefresh: Boolean = false) {
        fragmentListForOrder.forEach {
            if (it is StoreOrderFragment) {
                it.reLoad(keyWord, search, needRefresh)
            } else if (it is StoreReturnFragment) {
                it.reLoad(keyWord, search, needRefresh)
            }
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_store_order_manage
    }

    // Left empty: this fragment loads nothing itself, and its child pages fetch the data.
    override fun onLoad() {
    }

}
