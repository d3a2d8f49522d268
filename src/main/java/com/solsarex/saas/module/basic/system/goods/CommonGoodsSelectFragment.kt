/*
 * Drives a two-pane goods picker: a left list that a subclass fetches whole and then shows in
 * pages of about ten through leftListLoadMore, and a right list of Stock rows loaded page by page
 * for the selected left item and the search word. Tapping a right row toggles it in checkStates,
 * which is the map for the current leftKey. totalCheckStates holds one such map per left key.
 * onInit must run first, because it assigns leftAdapter, wires up search and clicks, and restores
 * earlier ticks from getGoodsTotalCheckStates.
 */
package com.solsarex.saas.module.basic.system.goods

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonLeftAdapter
import com.solsarex.saas.adapter.CommonRightAdapter
import com.solsarex.saas.base.fragment.PullToRefreshFragment
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.util.SpEntityUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

abstract class CommonGoodsSelectFragment<T> : PullToRefreshFragment<CommonRightAdapter, Stock>() {


    /**
     * Current search text; it is replaced on every edit of the search box and is read by
     * loadRightList in subclasses.
     */
    var word: String = ""

    /**
     * 列表一页加载的数量
     */
    val leftPageSize = 10

    /**
     * 列表最后可视位置的索引
     */
    var leftLastIndex = 0

    /**
     * 列表在最后一页时一页条目的数量
     */
    var leftLastPageSize = leftPageSize

    /**
     * 仓库id
     */
    val warehouseId: String = SpEntityUtil.getGlobalWarehouse()?.warehouse_id ?: ""

    /**
     * 列表中条目勾选的集合
     */
    private var checkStates = LinkedHashMap<String, Stock>()

    /**
     * 列表总的勾选的集合
     */
    val totalCheckStates = LinkedHashMap<String, LinkedHashMap<String, Stock>>()

    /**
     * 列表数据源
     */
    var leftTotalList: ArrayList<T> = ArrayList()

    /**
     * The part of leftTotalList shown so far; leftLastIndex always equals its size after a page is
     * added.
     */
    var leftList: ArrayList<T> = ArrayList()

    /**
     * Assigned in onInit from leftListAdapter, so it must not be touched before onInit runs.
     */
    lateinit var leftAdapter: CommonLeftAdapter<T>

    /**
     * 左侧条目的key
     */
    abstract val leftKey: String

    abstract val leftListAdapter: CommonLeftAdapter<T>

    /**
     * 设置总的勾选的集合
     */
    abstract fun setGoodsTotalCheckStates()

    /**
     * 获取总的勾选的集合
     */
    abstract fun getGoodsTotalCheckStates(): LinkedHashMap<String, LinkedHashMap<String, Stock>>?

    /**
     * 右侧条目的key
     */
    abstract fun getRightKey(stock: Stock): String

    /**
     * Nothing loads automatically when the page is shown; onLazyLoad and onLoad start with the
     * left list instead.
     */
    override fun isAutoLoad(): Boolean {
        //页面数据不自动加载
        return false
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadLeftList()
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Pull-to-refresh and load-more fetch only the right list; the left list is paged locally
        // by leftListLoadMore.
        loadRightList(isLoadMore)
    }

    /**
     * 加载左侧列表,二级分类或批次等
     */
    abstract fun loadLeftList()

    /**
     * 加载右侧列表,商品
     */
    abstract fun loadRightList(isLoadMore: Boolean)

    /**
     * 重置左侧列表数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun resetLeftListData() {
        // Does not notify leftAdapter; callers refill the lists and notify afterwards.
        leftLastIndex = 0
        leftLastPageSize = leftPageSize
        leftTotalList.clear()
        leftList.clear()
    }

    /**
     * 列表加载更多
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun leftListLoadMore() {
        // Copies the next slice of leftTotalList into leftList, and the inclusive range takes
        // leftLastPageSize + 1 items. Example with 25 items and leftLastIndex 10: the residue is
        // 14, which is more than 10, so the page size is 9. Indices 10..19 are added and
        // leftLastIndex becomes 20. The next call has a residue of 4, adds indices 20..24 and sets
        // leftLastIndex to 25. The call after that reports load end.
        if (leftLastIndex <= leftTotalList.lastIndex) {
            //剩余条目
            var residueSize = leftTotalList.lastIndex - leftLastIndex
            //剩余条目大于每页数量
            leftLastPageSize =
                if (residueSize > leftPageSize) leftPageSize - 1 else residueSize
            //起始位置
            val startPosition = leftLastIndex
            for (index in startPosition..leftLastIndex + leftLastPageSize) {
                leftList.add(leftTotalList[index])
            }
            // Works only while leftList is an exact prefix of leftTotalList, since the next start
            // index is taken from its size.
            leftLastIndex = leftList.size
            leftAdapter.notifyDataSetChanged()
            leftAdapter.loadMoreModule?.loadMoreComplete()
        } else {
            leftAdapter.loadMoreModule?.loadMoreEnd(true)
        }
    }

    override fun getContentResId(): Int {
        return R.layout.fragment_common_goods_select
    }

    override fun onCreateAdapter(): CommonRightAdapter {
        // The adapter starts with the initial checkStates map; whenever checkStates is swapped,
        // setCheckStates must also be called so the ticks shown match the map being edited.
        return CommonRightAdapter(list, checkStates)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        //输入关键字搜索
        requireView().findViewById<EditText>(R.id.et_search).textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread()) //此处可限定运行时间
            .subscribe { event: TextViewTextChangeEvent? ->
                word =
                    requireView().findViewById<EditText?>(R.id.et_search).text.toString()
                // Each text change reloads the right list from its first page; no debounce is
                // applied.
                loadRightList(false)
            }
        // leftListAdapter is read once here and kept for the fragment's lifetime.
        leftAdapter = leftListAdapter
        leftAdapter.loadMoreModule?.setOnLoadMoreListener { leftListLoadMore() }
        leftAdapter.loadMoreModule?.isEnableLoadMore = true
        leftAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adpter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The selection is made first so that leftKey names the tapped item; that item's
                // map is created if missing and becomes the working checkStates.
                leftAdapter.setCurrentSelectIndex(position)
                val cs = totalCheckStates[leftKey] ?: LinkedHashMap()
                totalCheckStates[leftKey] = cs
                checkStates = cs
                adapter.setCheckStates(cs)
                loadRightList(false)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_left).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_left).adapter = leftAdapter
        val goodsTotalCheckStates = getGoodsTotalCheckStates()
        // Restored maps are copied into totalCheckStates, and the working map is replaced only
        // when one exists for the current leftKey.
        if (!goodsTotalCheckStates.isNullOrEmpty()) {
            totalCheckStates.clear()
            totalCheckStates.putAll(goodsTotalCheckStates)

            leftAdapter.notifyDataSetChanged()
            totalCheckStates[leftKey]?.apply {
                checkStates =  this
                adapter.setCheckStates(this)
            }

        } else {
            // With nothing to restore, the working map is registered under the current key, and
            // moved to the selected left item's key on a tick, so ticks are kept in totalCheckStates.
            totalCheckStates[leftKey] = this.checkStates

        }
    }


    override fun onLoad() {
        super.onLoad()
        loadLeftList()
    }

    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(baseQuickAdapter, view, position)
        val checkBox = view.findViewById<View>(R.id.check_box) as CheckBox
        checkBox.isChecked = !checkBox.isChecked
        // If the current key has no entry, the working map is still stored under an older key.
        // That entry is removed by identity and the same map is stored under leftKey, so its ticks
        // move with it.
        if (!totalCheckStates.containsKey(leftKey)) {
            totalCheckStates.entries.removeAll { it.value === checkStates }
            totalCheckStates[leftKey] = checkStates
        }
        if (checkBox.isChecked) {
            // Rows are keyed by getRightKey, so ticking the same key twice keeps one entry.
            checkStates[getRightKey(list[position])] = list[position]
        } else {
            checkStates.remove(getRightKey(list[position]))
        }
        baseQuickAdapter.notifyItemChanged(position)
        leftAdapter.notifyDataSetChanged()
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        // A grid with a single span lays the right list out as one column.
        return GridLayoutManager(requireActivity(), 1)
    }

    /**
     * Sums the sizes of all per-key maps; for example, key A with 2 ticks and key B with 1 tick
     * gives 3. A stock ticked under two keys is counted twice.
     */
    fun getSingleTotalCheckStatesCount(): Int {
        var size = 0
        totalCheckStates.forEach { (_, value) ->
            value.forEach { _ ->
                size++
            }
        }
        return size
    }
}
