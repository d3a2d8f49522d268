/*
 * Shows a city picker whose list stacks header views (detected location, saved history, fixed hot
 * cities, letter grid) above server cities grouped under letter headers, and returns the chosen
 * city to the caller. onCreate builds the headers first, then loads the city list; the network
 * callbacks fill mDatas, the side index bar and the letter grid. Location is looked up only after
 * the user accepts an explanation dialog once (remembered in preferences) and grants location
 * permission. Every pick goes through setResult, which records it in a history kept as JSON in
 * preferences, returns id and name, and finishes the activity.
 */
package com.solsarex.saas.module.car_service

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CitySelectAdapter
import com.solsarex.saas.adapter.CommonGridAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CitySelectEntity
import com.solsarex.saas.entity.CitySelectMultiEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.CarService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.IndexBar
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_city_select.*
import java.util.Collections

/**
 * 列表：热门城市 历史城市  字母   当前所在城市
 */
class CitySelectActivity : ToolbarActivity() {

    //头部views
    private var locationCityView: View? = null
    /**
     * Stays null when there is no saved history, because getHistoryCityView is then never called;
     * the scroll offsets count it as zero height.
     */
    private var historyView: View? = null
    private var hotCityView: View? = null
    private var indexView: View? = null
    /**
     * Shows the detected city; its text stays empty until a location callback fills it, and empty
     * text is what makes a tap start the permission flow.
     */
    private var tvLocationCity: RoundTextView? = null

    /**
     * The same list instance backs mAdapter, so clearing and refilling it in onSucceed followed by
     * notifyDataSetChanged is what updates the list.
     */
    private var mDatas: ArrayList<CitySelectMultiEntity> = ArrayList()
    private var mAdapter: CitySelectAdapter = CitySelectAdapter(mDatas)

    /**
     * Created with no data; the letter tags are copied in only in onFinish, after the index bar
     * has computed them from the loaded cities.
     */
    private val indexAdapter: CommonGridAdapter by lazy {
        CommonGridAdapter(null)
    }

    /**
     * initView must run before getCityList, because the network callbacks use rv, mAdapter,
     * index_bar and the header views that initView sets up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_select)
        initView()
        getCityList()
    }


    private fun initView() {
        setToolbarTitle("选择城市")
        findViewById<TextView>(R.id.tv_location).setOnClickListener {
            rv.scrollToPosition(0)
        }
        val list = getHistory()
        // getHistory may return null as well as an empty list, so both count as no history; this
        // flag hides the shortcut and skips the history header.
        val isHistoryEmpty = list == null || list.isEmpty()
        if (isHistoryEmpty) {
            tv_history.visibility = View.GONE
        } else {
            tv_history.visibility = View.VISIBLE
        }
        // Each shortcut scrolls by the summed heights of the headers above its target; a header
        // that was never built adds 0.
        tv_history.setOnClickListener { setHeadScroller(-(locationCityView?.height ?: 0)) }
        tv_hot.setOnClickListener { setHeadScroller(-((locationCityView?.height ?: 0) + (historyView?.height ?: 0))) }
        tv_index.setOnClickListener { setHeadScroller(-((locationCityView?.height ?: 0) + (historyView?.height ?: 0) + (hotCityView?.height ?: 0))) }
        val layoutManager = LinearLayoutManager(this)
        rv.layoutManager = layoutManager
        getLocationCityView()
        // Headers are added in the order location, history (only if present), hot, index; the
        // offsets in the shortcut handlers rely on this stacking order.
        locationCityView?.let { mAdapter.addHeaderView(it) }
        if (!isHistoryEmpty) {
            getHistoryCityView()
            historyView?.let { mAdapter.addHeaderView(it) }
        }

        getHotCityView()
        hotCityView?.let { mAdapter.addHeaderView(it) }
        getIndexView()
        indexView?.let { mAdapter.addHeaderView(it) }

        rv.adapter = mAdapter
        // Letter header rows are ignored; only city rows return a result.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!mDatas[position].isHeader) {
                val citySelectEntity = mDatas[position].citySelectEntity
                citySelectEntity?.let { setResult(it.city_id, it.name) }
            }
        }
    }


    /**
     * Loads all cities. onSucceed sorts them and groups them under letter headers; onFinish then
     * asks for location and builds the letter grid.
     */
    private fun getCityList() {
        CarService.getCityListNew()
                .compose(ResponseTransformer.transform<ListData<CitySelectEntity>>())
                .compose(bindUntilDestroy<ListData<CitySelectEntity>>())
                .subscribe(object : HttpObserver<ListData<CitySelectEntity>>() {
                    override fun showProgressDialog(): Context? {
                        return this@CitySelectActivity
                    }

                    override fun onSucceed(t: ListData<CitySelectEntity>?) {
                        if (t != null) {
                            // convert fills each entity's pinyin and fillInexTag its index tag;
                            // the sort and grouping below read both.
                            var mSourceDatas = t.list
                            var mIndexBarDataHelper = IndexBarDataHelperImpl()
                            mIndexBarDataHelper.convert(mSourceDatas)
                            mIndexBarDataHelper.fillInexTag(mSourceDatas!!)
                            // Cities tagged "#" sort after all others; the rest sort by pinyin.
                            // For example, tags B, #, A give the order A, B, #.
                            Collections.sort(mSourceDatas, object : Comparator<BaseIndexPinyinBean> {
                                override fun compare(o1: BaseIndexPinyinBean, o2: BaseIndexPinyinBean): Int {
                                    if (o1.baseIndexTag == "#") {
                                        if (o2.baseIndexTag == "#") {
                                            return 0
                                        } else {
                                            return 1
                                        }
                                    } else if (o2.baseIndexTag == "#") {
                                        if (o1.baseIndexTag == "#") {
                                            return 0
                                        } else {
                                            return -1
                                        }
                                    } else {
                                        return o1.baseIndexPinyin.compareTo(o2.baseIndexPinyin)
                                    }
                                }
                            })

                            // A header entry is inserted whenever the tag changes. Sorted tags A,
                            // A, B become header A, city, city, header B, city.
                            mDatas.clear()
                            var lastIndex = ""
                            mSourceDatas.forEach {
                                if (it.baseIndexTag != lastIndex) {
                                    lastIndex = it.baseIndexTag
                                    mDatas.add(CitySelectMultiEntity(lastIndex))
                                }
                                mDatas.add(CitySelectMultiEntity(it))
                            }
                            mAdapter.notifyDataSetChanged()

                            index_bar.setNeedRealIndex(true)//有指示条
                            // The data is already sorted, so the bar takes it as given; pressing a
                            // letter smooth-scrolls to that letter's header.
                            index_bar.setSourceDatasAlreadySorted(true)
                            index_bar.setmSourceDatas(mSourceDatas)
                            index_bar.invalidate()
                            index_bar.setmOnIndexPressedListener(object : IndexBar.onIndexPressedListener {
                                override fun onIndexPressed(index: Int, letter: String) {
                                    setSmoothScroller(letter)
                                }

                                override fun onMotionEventEnd() {

                                }
                            })
                        }
                    }

                    // Runs after the request ends. The permission prompt is chained here so it
                    // appears after loading. If the index bar has no letters, the index header and
                    // its shortcut are removed; since that header is last, the other offsets are
                    // unaffected.
                    override fun onFinish() {
                        super.onFinish()
                        showPermissionDialog()
                        //设置索引
                        val mIndexDatas = index_bar.getmIndexDatas()
                        if (mIndexDatas == null || mIndexDatas.isEmpty()) {
                            indexView?.let { mAdapter.removeHeaderView(it) }
                            tv_index.visibility = View.GONE
                        } else {
                            tv_index.visibility = View.VISIBLE
                            var indexList = mutableListOf<CommonFilterSelectEntity>()
                            mIndexDatas.forEach {
                                indexList.add(CommonFilterSelectEntity(null, it))
                            }
                            indexAdapter.data.clear()
                            indexAdapter.data.addAll(indexList)
                            indexAdapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    /**
     * Finds the header whose text equals the letter and targets index + 1. With no match, position
     * stays 0 and the list scrolls to the top.
     */
    internal fun setSmoothScroller(letter: String?) {
        var position = 0
        mDatas.forEachIndexed { index, it ->
            if (it.isHeader && it.header.equals(letter))
                position = index + 1
        }

        // SNAP_TO_START puts the target at the top of the list instead of stopping as soon as it
        // is visible.
        val mScroller: LinearSmoothScroller = object : LinearSmoothScroller(this) {
            protected override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        mScroller.setTargetPosition(position)
        (rv.layoutManager as LinearLayoutManager).startSmoothScroll(mScroller)
    }

    /**
     * Keeps item 0 in place but shifts it up by y pixels. With a 120px location header and a 300px
     * history header, the hot-city shortcut passes -420, so the hot-city header appears at the
     * top.
     */
    private fun setHeadScroller(y: Int) {
        (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, y)
    }

    /**
     * A tap with no detected city restarts the permission and location flow. Otherwise it returns
     * the shown text with a null id.
     */
    private fun getLocationCityView() {
        locationCityView = layoutInflater.inflate(R.layout.layout_city_select_location_hv, null)
        tvLocationCity = locationCityView?.findViewById<View>(R.id.tv_location_city) as RoundTextView
        tvLocationCity?.setOnClickListener {
            if (tvLocationCity?.text.isNullOrEmpty()) {
                showPermissionDialog()
            } else {
                setResult(null, "${tvLocationCity?.text}")
            }
        }
    }


    /**
     * A 4-column grid of saved cities; picking one returns its stored id and name.
     */
    private fun getHistoryCityView() {
        historyView = layoutInflater.inflate(R.layout.layout_city_select_history_hv, null)
        val rvGrid = historyView?.findViewById<View>(R.id.rv_grid) as RecyclerView
        rvGrid?.layoutManager = GridLayoutManager(this, 4)
        rvGrid?.addItemDecoration(SpacesItemDecoration(4, SizeUtils.dp2px(8f), false))
        val adapter = CommonGridAdapter(getHistory())
        rvGrid?.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as CommonFilterSelectEntity
            setResult(data.id, data.name)
        }
    }

    private fun getHotCityView() {
        // Reuses the history layout with a new title and eight fixed names; their ids are null, so
        // picking one returns only the name.
        hotCityView = layoutInflater.inflate(R.layout.layout_city_select_history_hv, null)
        val tvTitle = hotCityView?.findViewById<View>(R.id.tv_title) as TextView
        val rvGrid = hotCityView?.findViewById<View>(R.id.rv_grid) as RecyclerView
        tvTitle?.text = "热门城市"
        rvGrid?.layoutManager = GridLayoutManager(this, 4)
        rvGrid?.addItemDecoration(SpacesItemDecoration(4, SizeUtils.dp2px(8f), false))
        var hotCity = mutableListOf<CommonFilterSelectEntity>()
        hotCity.add(CommonFilterSelectEntity(null, "东莞"))
        hotCity.add(CommonFilterSelectEntity(null, "嘉兴"))
        hotCity.add(CommonFilterSelectEntity(null, "长沙"))
        hotCity.add(CommonFilterSelectEntity(null, "成都"))
        hotCity.add(CommonFilterSelectEntity(null, "广州"))
        hotCity.add(CommonFilterSelectEntity(null, "北京"))
        hotCity.add(CommonFilterSelectEntity(null, "上海"))
        hotCity.add(CommonFilterSelectEntity(null, "深圳"))
        val adapter = CommonGridAdapter(hotCity)
        rvGrid?.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as CommonFilterSelectEntity
            setResult(data.id, data.name)
        }
    }

    /**
     * A 6-column grid of the index bar's letters; a tap scrolls the same way as pressing the side
     * index bar.
     */
    private fun getIndexView() {
        indexView = layoutInflater.inflate(R.layout.layout_city_select_history_hv, null)
        val tvTitle = indexView?.findViewById<View>(R.id.tv_title) as TextView
        val rvGrid = indexView?.findViewById<View>(R.id.rv_grid) as RecyclerView
        tvTitle?.text = "字母索引"
        rvGrid?.layoutManager = GridLayoutManager(this, 6)
        rvGrid?.addItemDecoration(SpacesItemDecoration(6, SizeUtils.dp2px(8f), false))
        rvGrid?.adapter = indexAdapter
        indexAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as CommonFilterSelectEntity
            setSmoothScroller(data.name)
        }
    }

    /**
     * Reads the JSON history, drops entries with the same name, puts the new city at the front and
     * writes the list back as JSON.
     */
    private fun addHistory(cityId: String?, cityName: String?) {
        val cities = SpUtils.getString("sp_car_service_city_history")
        var list = (if (TextUtils.isEmpty(cities)) {
            ArrayList<CommonFilterSelectEntity>()
        } else {
            JsonUtils.parseList(cities, CommonFilterSelectEntity::class.java)
        })
        var it = list.iterator()
        while (it.hasNext()) {
            // Duplicates are matched by name, not id, so a hot city with a null id replaces an
            // earlier entry of that name that has an id.
            if (it.next()?.name == cityName) it.remove()
        }
        val bean = CommonFilterSelectEntity(cityId, cityName)
        // Index 0 is the newest pick, and the history grid shows cities in this order.
        list.add(0, bean)
        val size = list.size
        for (i in 0 until size) {
            if (i > 7) {
                list.removeAt(i)
            }
        }
        SpUtils.put("sp_car_service_city_history", JsonUtils.toJson(list))
    }

    /**
     * An empty or missing preference gives a new empty list; otherwise the stored JSON is parsed
     * into entities.
     */
    private fun getHistory(): MutableList<CommonFilterSelectEntity>? {
        val cities = SpUtils.getString("sp_car_service_city_history")
        return if (TextUtils.isEmpty(cities)) {
            ArrayList<CommonFilterSelectEntity>()
        } else {
            JsonUtils.parseList(cities, CommonFilterSelectEntity::class.java)
        }
    }

    /**
     * Every pick passes through here. The city is saved to history before the result intent is
     * set, and the activity then finishes.
     */
    private fun setResult(cityId: String?, cityName: String?) {
        addHistory(cityId, cityName)
        val result = Intent()
        result.putExtra("cityId", cityId)
        result.putExtra("cityName", cityName)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Once the flag is set by an earlier grant, the explanation dialog is skipped. Otherwise only
     * a confirm with type 2 goes on to the system permission request.
     */
    internal fun showPermissionDialog() {
        if (SpUtils.getBoolean("sp_is_location_permission_agree")) {
            checkPermissions()
        } else {
            var permissionDialog =
                    PermissionConfirmDialog
                            .newInstance(resources.getString(R.string.permission_location_description))

            permissionDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2)
                        checkPermissions()
                }
            })
            permissionDialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * RxPermissions emits true only if both coarse and fine location are granted. Only then is the
     * flag saved and a single location fix requested.
     */
    private fun checkPermissions() {
        RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(t: Boolean?) {
                        if (t == true) {
                            SpUtils.put("sp_is_location_permission_agree", true)
                            mLocationManager = TencentLocationManager.getInstance(this@CitySelectActivity)
                            locationListener = object : TencentLocationListener {
                                /**
                                 * 位置更新回调，有城市信息时显示当前所在城市
                                 */
                                override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
                                    // A fix without a city name clears the label, which makes the
                                    // next tap on it start the permission flow again.
                                    if (location?.city.isNullOrEmpty()) {
                                        tvLocationCity?.text = null
                                    } else {
                                        tvLocationCity?.text = location?.city
                                    }
                                }

                                /**
                                 * 定位 provider 的状态回调，此处不处理
                                 */
                                override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

                                }
                            }
                            // The single fresh location is delivered to locationListener on the
                            // main looper, so the label can be updated directly in the callback.
                            val request = TencentLocationRequest.create() as TencentLocationRequest?
                            request?.setAllowGPS(true) //优先使用GPS定位
                            //单次定位，结果通过 locationListener 回调
                            mLocationManager?.requestSingleFreshLocation(request, locationListener, Looper.getMainLooper())
                        } else {
                            ToastUtil.show("获取定位权限被禁止，该功能不能使用")
                        }
                    }
                })
    }

    /**
     * mLocationManager is null unless permission was granted, so the safe call skips removal when
     * no request was made.
     */
    override fun onDestroy() {
        mLocationManager?.removeUpdates(locationListener)//移除定位监听器
        super.onDestroy()
    }

    /**
     * Both fields are set only in checkPermissions after permission is granted and are read in
     * onDestroy to unregister the listener.
     */
    var mLocationManager: TencentLocationManager? = null
    var locationListener: TencentLocationListener? = null
    companion object {

        /**
         * Opens the picker for a result with request code 118; the caller reads the "cityId" and
         * "cityName" extras. If activity is null, nothing is started.
         */
        fun start(activity: Activity?) {
            val intent = Intent(activity, CitySelectActivity::class.java)
            activity?.startActivityForResult(intent, 118)
        }
    }
}
