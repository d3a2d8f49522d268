/*
 * Lets the user pick a stall or, when the "flag" extra is true, a whole region, and hands the
 * choice back through setResult before finishing. Top-level regions from VehicleAppointService
 * become tabs after a fixed first tab. That first tab, and regions with at most one sub-level,
 * fill a two-column grid. Other regions fill a left list whose selection loads a sectioned grid
 * with a row of category chips kept in step with scrolling. A search box queries on every text
 * change and shows its hits in a separate list. Start-up runs getTopRegionList, then
 * initTabLayout, then changeTab, which calls getCommonList, getTopStallList or getStallList.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.LeftStallAdapter
import com.solsarex.saas.adapter.StallAdapter
import com.solsarex.saas.adapter.StallSearchAdapter
import com.solsarex.saas.adapter.StallSectionAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.Region
import com.solsarex.saas.entity.RegionTop
import com.solsarex.saas.entity.Stall
import com.solsarex.saas.entity.StallSectionEntity
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.TopSmoothScroller
import com.solsarex.saas.view.roundview.RoundTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_arrival_area_select.*
import kotlinx.android.synthetic.main.item_thrid_cat.view.*

class ArrivalAreaSelectActivity : ToolbarActivity() {
    private var mRegionId: String? = null

    // Taken from the "stall_id" extra and handed to both stall adapters as their mSelectId.
    private var mSelectId: String? = null

    // Top-level regions in server order; the tab whose tag is n maps to index n - 1, because tag 0
    // is the fixed first tab.
    private var mRegionTopList = arrayListOf<RegionTop>()

    // Tag of the tab currently shown; 0 means the common list and any other value is a region tab.
    private var mTabSelectIndex: Int = 0

    // Backing list shared by reference with mStallAdapter, so it is cleared and refilled in place
    // rather than replaced, keeping the adapter and the click handler on the same data.
    private var mStallList = arrayListOf<Stall>()

    private var mStallAdapter = StallAdapter(mStallList)

    // Second-level regions of the selected region tab, shared by reference with mLeftAdapter.
    private var mLeftDatas = arrayListOf<Region>()

    // Index into mLeftDatas of the highlighted row; getStallList reads it when sending and checks
    // it again when the response arrives.
    private var mLeftIndex = 0

    private var mLeftAdapter = LeftStallAdapter(mLeftDatas)

    // Flat list for the sectioned grid: each header entry is followed by its stall entries, and
    // all of them carry the same titleIndex.
    private var mSectionStallList = arrayListOf<StallSectionEntity>()

    private var mSectionStallAdapter = StallSectionAdapter(mSectionStallList)

    // Set in onCreate before the scroll listener or getStallList can use it, and kept so both can
    // read positions and start smooth scrolls.
    private lateinit var mSectionLayoutManager: GridLayoutManager

    // Chip views in the order they were added, so a titleIndex can be used directly as an index
    // into this list.
    private var mThridCatViewList = arrayListOf<RoundTextView>()

    // Index of the highlighted chip, updated both by chip clicks and by scrolling.
    private var mThridCatSelectIndex = 0

    private var mSearchDatas = arrayListOf<Stall>()

    private var mSearchAdapter = StallSearchAdapter(mSearchDatas)

    // Read from the "flag" extra with default false; it decides the title, whether headers can be
    // picked, and is echoed back in every result.
    private var mCanSelectRegion = false

    private lateinit var mTopSmoothScroller: TopSmoothScroller

    companion object {
        /**
         * Opens the picker with a stall to preselect; the caller gets the result in
         * onActivityResult under request code 143.
         */
        fun start(activity: Activity, marketId: String?, stallId: String?, flag: Boolean) {
            val intent = Intent(activity, ArrivalAreaSelectActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("stall_id", stallId)
            intent.putExtra("flag", flag)
            activity.startActivityForResult(intent, 143)
        }

        /**
         * The flag is a nullable Boolean, so it is stored as a boxed value; passing null leaves
         * the extra null and onCreate's getBooleanExtra then falls back to false.
         */
        fun startWithRegion(
            activity: Activity,
            marketId: String?,
            regionId: String?,
            flag: Boolean? = true
        ) {
            val intent = Intent(activity, ArrivalAreaSelectActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("region_id", regionId)
            intent.putExtra("flag", flag)
            activity.startActivityForResult(intent, 143)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arrival_area_select)
        mCanSelectRegion = intent.getBooleanExtra("flag", false)
        if (mCanSelectRegion) {
            setToolbarTitle("选择到货区域")
        } else {
            setToolbarTitle("选择档口")
        }
        // Replaces any filters set on the field with the emoji filter alone.
        et_search.filters = arrayOf(EmojiInputFilter())
        et_search.hint = "搜索"
        mRegionId = intent.getStringExtra("region_id")
        mSelectId = intent.getStringExtra("stall_id")
        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.adapter = mSearchAdapter
        // Search hits are returned as a stall under "data", except the special case below, which
        // is returned as a region.
        mSearchAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("flag", mCanSelectRegion)
            //0-选园区时，可以选择全园区
            if (mCanSelectRegion && mSearchDatas[position].id == "0") {
                // A Region is built from the hit's own regionId and regionName, since the hit
                // itself is a Stall.
                intent.putExtra("is_region", true)
                val region = Region()
                region.regionId = mSearchDatas[position].regionId
                region.regionName = mSearchDatas[position].regionName
                intent.putExtra("region", region)
            } else {
                intent.putExtra("data", mSearchDatas[position])
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // skipInitialValue keeps the first emission from firing a request; after that each edit
        // starts a search with no debounce, and search() drops replies that no longer match the
        // text.
        et_search.textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val keyword = et_search.text.toString()
                if (keyword.isEmpty()) {
                    rv_search.visibility = View.GONE
                } else {
                    rv_search.visibility = View.VISIBLE
                    search()
                }
            }
        // The search key only hides the keyboard, since results already follow each edit;
        // returning true consumes the action.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                true
            } else {
                false
            }
        }
        recycler_common.layoutManager = GridLayoutManager(this, 2)
        recycler_common.adapter = mStallAdapter
        mStallAdapter.mSelectId = mSelectId
        // Picks from the two-column grid always return a stall, even when region selection is
        // allowed.
        mStallAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("flag", mCanSelectRegion)
            intent.putExtra("data", mStallList[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        rv_left.layoutManager = LinearLayoutManager(this)
        rv_left.adapter = mLeftAdapter
        // Tapping the row that is already selected is ignored, so no duplicate request is sent;
        // otherwise the highlight moves and the stalls of the new row are loaded.
        mLeftAdapter.setOnItemClickListener { _, _, position ->
            if (position == mLeftIndex) {
                return@setOnItemClickListener
            }
            mLeftIndex = position
            mLeftAdapter.mSelectIndex = mLeftIndex
            mLeftAdapter.notifyDataSetChanged()
            getStallList()
        }
        mSectionLayoutManager = GridLayoutManager(this, 2)
        recycler_view.layoutManager = mSectionLayoutManager
        // Set before the adapter is attached, so the first bind already knows whether headers can
        // be selected.
        mSectionStallAdapter.mCanSelectRegion = mCanSelectRegion
        recycler_view.adapter = mSectionStallAdapter
        mSectionStallAdapter.mSelectId = mSelectId
        // With region selection on, a header returns its region (unless its id is "-1") and a
        // stall returns its entity's t. With it off, only stall entries respond and headers do
        // nothing.
        mSectionStallAdapter.setOnItemClickListener { _, _, position ->
            if (mCanSelectRegion) {
                if (mSectionStallList[position].isHeader) {
                    val region = mSectionStallList[position].region
                    //外部区域不选择
                    if ("-1" == region?.regionId) {
                        return@setOnItemClickListener
                    }
                    val intent = Intent()
                    intent.putExtra("flag", mCanSelectRegion)
                    intent.putExtra("is_region", true)
                    intent.putExtra("region", mSectionStallList[position].region)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    val intent = Intent()
                    intent.putExtra("flag", mCanSelectRegion)
                    intent.putExtra("data", mSectionStallList[position].t)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            } else {
                if (!mSectionStallList[position].isHeader) {
                    val intent = Intent()
                    intent.putExtra("flag", mCanSelectRegion)
                    intent.putExtra("data", mSectionStallList[position].t)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        // Keeps the chip highlight on the section of the first visible item. For example, if chip
        // 0 is lit and the first visible entry has titleIndex 2, chip 0 is reset, chip 2 is lit
        // and mThridCatSelectIndex becomes 2.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition =
                    mSectionLayoutManager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition is negative when nothing is laid out and can run
                // past a list that was just cleared, so both cases are skipped.
                if (firstVisibleItemPosition < 0 || firstVisibleItemPosition >= mSectionStallList.size) {
                    return
                }
                val titleIndex: Int = mSectionStallList[firstVisibleItemPosition].titleIndex
                // This relies on mThridCatViewList being ordered by titleIndex, as getStallList
                // builds it.
                if (titleIndex != mThridCatSelectIndex) {
                    mThridCatViewList[mThridCatSelectIndex].setRvBackgroundColor(
                        Color.parseColor("#f0f0f0"),
                        0
                    )
                    mThridCatViewList[mThridCatSelectIndex].setTextColor(
                        Color.parseColor(
                            "#111928"
                        )
                    )
                    mThridCatViewList[titleIndex].setRvBackgroundColor(
                        0,
                        Color.parseColor("#F40C0C")
                    )
                    mThridCatViewList[titleIndex].setTextColor(Color.parseColor("#F40C0C"))
                    mThridCatSelectIndex = titleIndex
                }
            }
        })
        mTopSmoothScroller = TopSmoothScroller(this)
        getTopRegionList()
    }

    //档口少时，获取顶级区域
    private fun getTopStallList(regionId: String?) {
        // Loads a region's child regions into the two-column grid. It is used when a tab has no
        // sub-levels, or only one, which changeTab checks before calling it.
        VehicleAppointService.getRegionsChildList(
            intent.getStringExtra("marketId"),
            regionId
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Region>>() {
                override fun onSucceed(data: ListData<Region>?) {
                    recycler_common.visibility = View.VISIBLE
                    mStallList.clear()
                    data?.let {
                        // Stalls are taken only when exactly one child region comes back; zero or
                        // several children leave the grid empty.
                        if (it.list?.size == 1) {
                            it.list?.get(0)?.stallsVos?.let {
                                mStallList.addAll(it)
                            }
                        }
                    }
                    // Type 2 is set here, while the common list uses type 1; the adapter reads
                    // this value when it rebinds.
                    mStallAdapter.mType = 2
                    mStallAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun getTopRegionList() {
        // Called once from onCreate; the tabs are built only after the region list has arrived.
        VehicleAppointService.getRegionsList(
            intent.getStringExtra("marketId")
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<RegionTop>>() {
                override fun onSucceed(data: ListData<RegionTop>?) {
                    mRegionTopList.clear()
                    data?.let {
                        it?.list?.let { mRegionTopList.addAll(it) }
                    }
                    //TAB
                    initTabLayout()
                }
            })
    }

    private fun initTabLayout() {
        // Tags run 0 for the fixed first tab and 1..n for regions, and onTabSelected reads them
        // back as Ints.
        tablayout.removeAllTabs()
        var tab = tablayout.newTab()
        tab.tag = 0
        tab.text = "常用"
        tablayout.addTab(tab)
        mRegionTopList.forEachIndexed { index, regionTop ->
            tab = tablayout.newTab()
            tab.tag = index + 1
            tab.text = regionTop.regionName
            tablayout.addTab(tab)
        }
        // The listener is registered after the tabs are added, so the first tab's content is
        // loaded by this explicit changeTab call.
        mTabSelectIndex = 0
        changeTab()
        //TAB切换
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Reselecting the current tab, or getting a tag equal to the current one, does no
                // reload.
                val tag = tab?.tag as Int
                if (tag == mTabSelectIndex) {
                    return
                }
                mTabSelectIndex = tag
                changeTab()
            }
        })
    }

    private fun changeTab() {
        // For example, tag 3 reads mRegionTopList[2]; tag 0 reloads the common list each time it
        // is selected.
        if (mTabSelectIndex == 0) {
            getCommonList()
        } else {
            view_common_empty.visibility = View.GONE
            // Drops a tag that points past the current region list.
            if (mRegionTopList.size < mTabSelectIndex) {
                return
            }
            val regionTop = mRegionTopList[mTabSelectIndex - 1]
            // Because && binds tighter than ||, this is true when the region has no children, or
            // exactly one child marked isCat. In both cases the stalls are shown in the flat grid.
            if (regionTop.list.isNullOrEmpty() || regionTop.list?.size == 1 && regionTop.list?.get(
                    0
                )?.isCat == true
            ) {
                getTopStallList(regionTop.regionId)
                return
            }
            // Otherwise the flat grid is hidden and the left list is filled with the children. Its
            // first row is selected and loaded, so mLeftDatas is never empty when getStallList
            // runs here.
            recycler_common.visibility = View.GONE
            mLeftDatas.clear()
            regionTop.list?.let { mLeftDatas.addAll(it) }
            mLeftIndex = 0
            mLeftAdapter.mSelectIndex = mLeftIndex
            mLeftAdapter.notifyDataSetChanged()
            getStallList()
        }
    }

    private fun getCommonList() {
        // Fills the flat grid with the market's usual stalls and shows the empty view when none
        // come back.
        VehicleAppointService.getRegionsUsualList(
            intent.getStringExtra("marketId")
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Stall>>() {
                override fun onSucceed(data: ListData<Stall>?) {
                    recycler_common.visibility = View.VISIBLE
                    mStallList.clear()
                    data?.let {
                        it.list?.let { mStallList.addAll(it) }
                    }
                    if (mStallList.isEmpty()) {
                        view_common_empty.visibility = View.VISIBLE
                    } else {
                        view_common_empty.visibility = View.GONE
                    }
                    mStallAdapter.mType = 1
                    mStallAdapter.notifyDataSetChanged()
                }
            })
    }

    private fun getStallList() {
        // The row is captured when the request is sent so the reply can be matched to it;
        // mLeftDatas must not be empty at this point.
        val region = mLeftDatas[mLeftIndex]
        VehicleAppointService.getRegionsChildList(
            intent.getStringExtra("marketId"),
            region.regionId
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Region>>() {
                override fun onSucceed(data: ListData<Region>?) {
                    // Identity check against the current row. If the user picked another row or
                    // switched tabs before this reply came back, the row differs or is gone, and
                    // the stale reply is dropped.
                    if (mLeftDatas.getOrNull(mLeftIndex) !== region) {
                        return
                    }
                    data?.let {
                        it?.list?.let {
                            //有三级菜单
                            if (it.size > 1) {
                                // Scrolls back to the top before the list is rebuilt, so the new
                                // sections start from their first header.
                                mTopSmoothScroller.targetPosition = 0
                                mSectionLayoutManager.startSmoothScroll(mTopSmoothScroller)
                                mSectionStallList.clear()
                                mThridCatViewList.clear()
                                ll_third_cate.removeAllViews()
                                rl_top.visibility = View.VISIBLE
                                // The whole-region row is shown and clickable only when region
                                // selection is allowed and the region id is not "-1".
                                img_top_select.visibility =
                                    if (mCanSelectRegion && region.regionId != "-1") View.VISIBLE else View.GONE
                                rl_top.isEnabled = mCanSelectRegion && region.regionId != "-1"
                                tv_top_title.text = region.regionName
                                rl_top.setOnClickListener {
                                    val intent = Intent()
                                    intent.putExtra("flag", mCanSelectRegion)
                                    intent.putExtra("is_region", true)
                                    intent.putExtra("region", region)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }
                                mThridCatSelectIndex = 0
                                var titleIndex = 0
                                // Each child with stalls adds one chip, one header and its stalls.
                                // Children without stalls are skipped and use up no titleIndex.
                                // For example, children A(3 stalls), B(0) and C(2) give header A
                                // and 3 stalls with index 0, then header C and 2 stalls with index
                                // 1, and the chips are [A, C].
                                it.forEach { region ->
                                    if (region.stallsVos.isNullOrEmpty()) {
                                        return@forEach
                                    }
                                    val tv_thrid_cat =
                                        layoutInflater.inflate(R.layout.item_thrid_cat, null)
                                    val tag = tv_thrid_cat.rv_third_cat!!
                                    tag.text = region.regionName
                                    // The chip's tag stores its titleIndex so the click listener
                                    // can find its section and its place in mThridCatViewList.
                                    tag.tag = titleIndex
                                    if (titleIndex == 0) {
                                        tag.setTextColor(Color.parseColor("#F40C0C"))
                                        tag.setRvBackgroundColor(0, Color.parseColor("#F40C0C"))
                                    } else {
                                        tag.setTextColor(Color.parseColor("#111928"))
                                        tag.setRvBackgroundColor(
                                            Color.parseColor("#f0f0f0"),
                                            0
                                        )
                                    }
                                    ll_third_cate.addView(tv_thrid_cat)
                                    mThridCatViewList.add(tag)
                                    // A tap moves the highlight from the old chip to this one,
                                    // then scrolls the grid to this chip's header.
                                    tag.setOnClickListener { v ->
                                        val index = v.tag as Int
                                        if (index == mThridCatSelectIndex) {
                                            return@setOnClickListener
                                        }
                                        mThridCatViewList[mThridCatSelectIndex].setRvBackgroundColor(
                                            Color.parseColor("#f0f0f0"),
                                            0
                                        )
                                        mThridCatViewList[mThridCatSelectIndex].setTextColor(
                                            Color.parseColor(
                                                "#111928"
                                            )
                                        )
                                        mThridCatViewList[index].setRvBackgroundColor(
                                            0,
                                            Color.parseColor("#F40C0C")
                                        )
                                        mThridCatViewList[index].setTextColor(
                                            Color.parseColor(
                                                "#F40C0C"
                                            )
                                        )
                                        mThridCatSelectIndex = index
                                        scrollRecyclerView()
                                    }
                                    // The two-argument constructor with true makes a header entry;
                                    // the region is attached so a header click can return it.
                                    val stallSectionEntity =
                                        StallSectionEntity(
                                            true,
                                            region.regionName
                                        )
                                    stallSectionEntity.region = region
                                    stallSectionEntity.titleIndex = titleIndex
                                    mSectionStallList.add(stallSectionEntity)
                                    region.stallsVos?.forEachIndexed { stallIndex, stall ->
                                        val stallEntity =
                                            StallSectionEntity(stall)
                                        stallEntity.stallIndex = stallIndex
                                        stallEntity.titleIndex = titleIndex
                                        mSectionStallList.add(stallEntity)
                                    }
                                    titleIndex += 1
                                }
                                mSectionStallAdapter.notifyDataSetChanged()
                                view_third_cate.visibility = View.VISIBLE
                            } else {
                                // With one child or none, the top row and the chips are hidden.
                                // One child with stalls yields a single header, named after the
                                // selected left row rather than the child, followed by its stalls;
                                // otherwise the grid is left empty.
                                rl_top.visibility = View.GONE
                                tv_top_title.text = null
                                view_third_cate.visibility = View.GONE
                                mSectionStallList.clear()
                                if (it.size == 1) {
                                    val regionItem = it[0] as Region
                                    if (!regionItem.stallsVos.isNullOrEmpty()) {
                                        val stallSectionEntity =
                                            StallSectionEntity(
                                                true,
                                                mLeftDatas[mLeftIndex].regionName
                                            )
                                        stallSectionEntity.region = mLeftDatas[mLeftIndex]
                                        stallSectionEntity.titleIndex = 0
                                        mSectionStallList.add(stallSectionEntity)
                                        regionItem.stallsVos?.forEachIndexed { index, stall ->
                                            val stallEntity =
                                                StallSectionEntity(stall)
                                            stallEntity.stallIndex = index
                                            stallEntity.titleIndex = 0
                                            mSectionStallList.add(stallEntity)
                                        }
                                    }
                                }
                                mSectionStallAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            })
    }

    // Finds the header whose titleIndex equals the highlighted chip and smooth-scrolls it to the
    // top. If no header matches, it scrolls to position 0.
    fun scrollRecyclerView() {
        //获取分类标题
        var position = 0
        // Each header has a unique titleIndex, so the loop finds at most one match.
        mSectionStallList.forEachIndexed { index, section ->
            if (section.isHeader && section.titleIndex == mThridCatSelectIndex) {
                position = index
            }
        }
        mTopSmoothScroller.targetPosition = position
        mSectionLayoutManager.startSmoothScroll(mTopSmoothScroller)
    }

    private fun search() {
        // The keyword is captured at send time and compared on return.
        val keyword = et_search.text.toString()
        VehicleAppointService.getRegionsVagueSearch(
            intent.getStringExtra("marketId"),
            keyword
        ).compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Stall>>() {
                override fun onSucceed(data: ListData<Stall>?) {
                    // Typing "a" then "ab" sends two requests; if the "a" reply arrives after the
                    // text is "ab", it is ignored, so older results never overwrite newer ones.
                    if (keyword != et_search.text.toString()) {
                        return
                    }
                    mSearchDatas.clear()
                    data?.let {
                        it?.list?.let { mSearchDatas.addAll(it) }
                    }
                    // The keyword sent with the request is passed with the results.
                    mSearchAdapter.setKeyword(keyword)
                    mSearchAdapter.notifyDataSetChanged()
                }
            })
    }
}
