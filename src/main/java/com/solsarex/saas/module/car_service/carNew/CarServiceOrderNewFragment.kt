package com.solsarex.saas.module.car_service.carNew

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.CarServiceOrderListSearchEntity
import com.solsarex.saas.module.car_service.CarServiceOrderListFragment
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.widget.ViewPagerAdapter

/**
 * 物流叫车 - 订单: the order tab of CarServiceHomeNewActivity. One CarServiceOrderListFragment per
 * status tab (the list maps the tab title to its status), all sharing the search word and the
 * filter that the host hands over through setRefresh.
 */
class CarServiceOrderNewFragment : ProgressFragment() {

    private val mTitles = mutableListOf("全部", "进行中", "已完成", "已取消")
    private val mFragments = ArrayList<CarServiceOrderListFragment>()
    private var search = CarServiceOrderListSearchEntity()

    override fun onCreateContentResId(): Int = R.layout.fragment_car_service_order_new

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        mTitles.forEach { mFragments.add(CarServiceOrderListFragment.newInstance(it, search)) }
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = ViewPagerAdapter(childFragmentManager, mTitles, mFragments)
        // Every status page stays alive, so a reload reaches all of them.
        viewPager.offscreenPageLimit = mFragments.size
        view.findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(viewPager)

        val etSearch = view.findViewById<EditText>(R.id.et_search)
        etSearch.hint = "搜索车型/地址/联系人"
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                setRefresh()
            }
        })
    }

    /**
     * Reloads every status list from its first page with the current word and filter.
     */
    fun setRefresh() {
        val word = view?.findViewById<EditText>(R.id.et_search)?.text?.toString()
        mFragments.forEach {
            // A page whose view is not built yet loads with these values when it is first shown.
            if (it.view != null) {
                it.reload(search, word)
            } else {
                it.word = word
            }
        }
    }

    /**
     * Takes a new filter, then reloads like setRefresh().
     */
    fun setRefresh(searchEntity: CarServiceOrderListSearchEntity) {
        search = searchEntity
        mFragments.forEach { it.arguments?.putSerializable("search", searchEntity) }
        setRefresh()
    }
}
