/*
 * Shows the service home screen for whichever market the user is currently bound to. onLoad
 * fetches the user's markets and picks a current one (marketId plus the tv_market_name text). It
 * then asks which features that market has open and attaches the bill count. The resulting entries
 * fill a three-column function grid, while a separate request fills the ad banner. Every request
 * and every screen launch reads marketId, which changes only through the market picker, a
 * MarketBindJumpEvent received over EventBus, or an empty market list. Each result handler casts
 * the host activity to MainActivity, so the fragment only works inside MainActivity.
 */
package com.solsarex.saas.module.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.dralelin.cancertool.Util.CommonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ServiceMarketFunctionAdapter
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.EntryAppointmentHistoryListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketBillCountEntity
import com.solsarex.saas.entity.MarketFeatureInfoEntity
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.entity.RepairHistoryEntity
import com.solsarex.saas.entity.ServiceMarketFunctionEntity
import com.solsarex.saas.entity.SourceEnterListEntity
import com.solsarex.saas.event.AdvertEntity
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.module.car_service.carNew.CarServiceHomeNewActivity
import com.solsarex.saas.module.entry_appointment.EntryAppointmentGuildActivity
import com.solsarex.saas.module.entry_appointment.EntryAppointmentHistoryActivity
import com.solsarex.saas.module.market_payment.MarketBindListActivity
import com.solsarex.saas.module.market_payment.MarketBindTypeSelectActivity
import com.solsarex.saas.module.market_payment.MarketPaymentActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.property_repair.RepairGuideActivity
import com.solsarex.saas.module.property_repair.RepairHistoryActivity
import com.solsarex.saas.module.source.SourceDataCenterNewActivity
import com.solsarex.saas.module.source.SourceGuildActivity
import com.solsarex.saas.module.source.SourceHomeActivity
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.banner.Banner
import com.solsarex.saas.view.banner.ImageLoader
import com.solsarex.saas.view.dialog.ServiceMarketEmptyPromptDialog
import com.solsarex.saas.view.dialog.ServiceMarketSelectDialog
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration

import de.greenrobot.event.EventBus

import java.io.Serializable

class ServiceHomeFragment : ProgressFragment() {
    /**
     * Markets returned by the last successful getMyMarketList, cleared and refilled each time.
     * When empty, the user has no bound market: grid taps then only show the bind prompt, and the
     * screen switches to its empty layout.
     */
    private var marketList: ArrayList<MarketMyEntity> = ArrayList()
    /**
     * Built with no data; its items are set only by getBillCount through setNewData, after the
     * feature and bill-count requests both succeed.
     */
    private val serviceMarketFunctionAdapter: ServiceMarketFunctionAdapter by lazy {
        ServiceMarketFunctionAdapter(null)
    }
    /**
     * tenantId of the selected market, or null when there is none; it is the market argument of
     * every service call. getMyMarketList overwrites it only when it is null or empty, so a market
     * picked in the selector or set by an event survives a list reload.
     */
    var marketId: String? = null
    /**
     * Created once on first need and reused; showMarketEmptyPromptDialog and
     * disMarketEmptyPromptDialog both check the dialog's showing state.
     */
    private var marketEmptyPromptDialog: ServiceMarketEmptyPromptDialog? = null
    override fun isLoadComplete(): Boolean = true
    override fun isOpenResumeLoad(): Boolean = true
    /**
     * Set in onInit. Example: if it comes to 60 pixels, a scrollY of 30 gives the title bar alpha
     * 30 / 60 = 0.5.
     */
    private var mMaxScrollHeight: Int = 0  //滚动响应的区间

    override fun onCreateContentResId() = R.layout.fragment_service_home

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        var statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        val view_status = requireView().findViewById<View>(R.id.view_status)
        val statusLayoutParams = view_status.layoutParams as ViewGroup.MarginLayoutParams
        // Layout param heights are in pixels, so the 28 fallback used when the lookup returns 0 is
        // not scaled by screen density.
        statusLayoutParams.height = if (statusBarHeight == 0) 28 else statusBarHeight
        // Finds the same view_status view again and applies the modified params to it, which makes
        // the new height take effect.
        val view_status2 = requireView().findViewById<View>(R.id.view_status)
        view_status2.setLayoutParams(statusLayoutParams)

        // The check keeps a repeated onInit from registering the same subscriber twice, and
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The span count of 3 given to the spacing decoration matches the three columns of the
        // GridLayoutManager on the next line.
        requireView().findViewById<RecyclerView>(R.id.rcy_function).addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(24f), true))
        requireView().findViewById<RecyclerView>(R.id.rcy_function).setLayoutManager(GridLayoutManager(context!!, 3))
        requireView().findViewById<RecyclerView>(R.id.rcy_function).setAdapter(serviceMarketFunctionAdapter)


        mMaxScrollHeight = DensityUtil.dip2px(context, 20f)
        requireView().findViewById<NestedScrollView>(R.id.nsv_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Within the first band the title bar gets a white background with alpha rising
                // linearly from near 0 to 1 as scrollY grows.
                if (scrollY > 0 && scrollY <= mMaxScrollHeight) {
                    val scale = scrollY * 1.0f / mMaxScrollHeight

                    requireView().findViewById<LinearLayout>(R.id.ll_title_bar).setBackgroundColor(Color.WHITE)
                    CommonUtils.setAlpha(requireView().findViewById<LinearLayout>(R.id.ll_title_bar), scale)
                } else if (scrollY == 0) {
                    // At the very top, view alpha is reset to 1 but the background becomes
                    // transparent, so the content behind shows through the bar.
                    CommonUtils.setAlpha(requireView().findViewById<LinearLayout>(R.id.ll_title_bar), 1f)
                    requireView().findViewById<LinearLayout>(R.id.ll_title_bar).setBackgroundColor(Color.TRANSPARENT)
                } else {
                    // Past the band, for example when scrollY is 200 and the band is 60, the bar
                    // stays fully opaque white.
                    CommonUtils.setAlpha(requireView().findViewById<LinearLayout>(R.id.ll_title_bar), 1f)
                    requireView().findViewById<LinearLayout>(R.id.ll_title_bar).setBackgroundColor(Color.WHITE)
                }
            }
        })

        // The empty-market check runs before the type switch, so with no bound market every item
        // only raises the bind prompt. getCompanyMarketFeature only builds types 0, 1, 5, 6 and 7;
        // types 2 to 4 only show a toast, and any other type does nothing.
        serviceMarketFunctionAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as ServiceMarketFunctionEntity
            if (marketList.isEmpty()) {  //没有绑定市场
                showMarketEmptyPromptDialog()
                return@setOnItemClickListener
            }
            when (entity.type) {
                "0" -> entryMarketPayment()
                "1" -> getEntryList()
                "2" -> ToastUtil.show("暂未开放")
                "3" -> ToastUtil.show("暂未开放")
                "4" -> ToastUtil.show("暂未开放")
                "5" -> getRepairList()
                "6" -> getLedgerList()
                "7" -> entrySourceDataCenter()
            }
        }
        // Opens the market picker; rl_hll below opens the car service screen whether or not a
        // market is bound.
        requireView().findViewById<RelativeLayout>(R.id.rl_market).setOnClickListener { showMarketSelectPop() }
        requireView().findViewById<RoundTextView>(R.id.tv_bind_market).setOnClickListener { MarketBindTypeSelectActivity.start(activity) }

        requireView().findViewById<RoundRelativeLayout>(R.id.rl_hll).setOnClickListener {
            CarServiceHomeNewActivity.start(context)
        }
    }

    override fun onLoad() {
        // Uses the default isRefresh of false, which is forwarded to MainActivity.setMarketData
        // when the list arrives.
        getMyMarketList()
    }


    //我的市场集合
    private fun getMyMarketList(isRefresh: Boolean = false) {
        // Asks for page 0 with Int.MAX_VALUE as the page size so that all of the user's markets
        // arrive in a single response.
        MarketService.getMyMarketList(0, Int.MAX_VALUE).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<MarketMyEntity>>() {
                    override fun onSucceed(data: ListData<MarketMyEntity>?) {
                        // If data or its list is null, marketList stays empty and the empty branch
                        // below runs.
                        marketList.clear()
                        data?.list?.let { marketList.addAll(it) }
                        // No market: shows the empty layout, hides the title bar and scroll
                        // content, and clears marketId and the name, so the next bound market is
                        // picked afresh as the first entry.
                        if (marketList.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.rl_data_empty)?.setVisibility(View.VISIBLE)
                            requireView().findViewById<LinearLayout>(R.id.ll_title_bar)?.setVisibility(View.GONE)
                            requireView().findViewById<NestedScrollView>(R.id.nsv_view)?.setVisibility(View.GONE)
                            marketId = null
                            requireView().findViewById<TextView>(R.id.tv_market_name)?.setText(null)

                            // The service tip stays on while the first-entry flag still has its
                            // default of true; showMarketEmptyView and entryMarketPayment set it
                            // to false.
                            if (SpUtils.getBoolean("sp_is_first_entry_market_payment", true)) {
                                (activity as MainActivity).isShowServiceTip(true)
                            } else {
                                (activity as MainActivity).isShowServiceTip(false)
                            }
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.rl_data_empty)?.setVisibility(View.GONE)
                            requireView().findViewById<LinearLayout>(R.id.ll_title_bar)?.setVisibility(View.VISIBLE)
                            requireView().findViewById<NestedScrollView>(R.id.nsv_view)?.setVisibility(View.VISIBLE)
                            // Only the first load, or a load after the id was cleared, defaults to
                            // index 0; an existing selection is kept as is.
                            if (marketId.isNullOrEmpty()) {   //默认第一个市场
                                marketId = marketList[0].tenantId
                                requireView().findViewById<TextView>(R.id.tv_market_name)?.setText(marketList[0].market)
                            }
                            // The grid chain and the banner request run independently, so either
                            // can finish first.
                            getCompanyMarketFeature()
                            getAdManage()
                        }
                        (activity as MainActivity).isMultiMarket = !(marketList.isEmpty() || marketList.size <= 1)
                        (activity as MainActivity).setMarketData(isRefresh, requireView().findViewById<TextView>(R.id.tv_market_name)?.text.toString())
                    }
                })
    }


    /**
     * Does nothing when markets exist. The first call while the flag is still true hides the
     * service tip and saves the flag as false; every call then shows the bind prompt.
     */
    fun showMarketEmptyView() {
        if (marketList.isEmpty()) {
            if (SpUtils.getBoolean("sp_is_first_entry_market_payment", true)) {
                (activity as MainActivity).isShowServiceTip(false)
                SpUtils.put("sp_is_first_entry_market_payment", false)
            }

            showMarketEmptyPromptDialog()
        }
    }


    //市场为空,点击提示
    private fun showMarketEmptyPromptDialog() {
        if (marketEmptyPromptDialog == null) {
            marketEmptyPromptDialog = ServiceMarketEmptyPromptDialog.newInstance()
        }
        // The listener is replaced on each call, and its button opens the market bind list and
        // closes the prompt.
        marketEmptyPromptDialog?.setRightListener(object : ServiceMarketEmptyPromptDialog.RightListener {
            override fun onClick() {
                MarketBindListActivity.start(activity)
                marketEmptyPromptDialog?.dismiss()
            }
        })
        // Returns early if the dialog is already on screen, so the same DialogFragment is not
        // shown a second time.
        if (marketEmptyPromptDialog?.dialog != null && marketEmptyPromptDialog?.dialog!!.isShowing) {
            return
        }
        marketEmptyPromptDialog?.show(childFragmentManager, "marketEmptyPromptDialog")
    }


    fun disMarketEmptyPromptDialog() {
        // Dismisses the underlying Dialog only when it exists and is showing; if the prompt was
        // never created, nothing happens.
        if (marketEmptyPromptDialog?.dialog != null && marketEmptyPromptDialog?.dialog!!.isShowing) {
            marketEmptyPromptDialog?.dialog?.dismiss()
        }
    }

    //市场选择器
    fun showMarketSelectPop() {
        // A new picker is built on each open with the current list and marketId, so it reflects
        // the latest reload.
        val dialog = ServiceMarketSelectDialog(context!!, marketList, marketId)
        dialog.setOnClickListener(object : ServiceMarketSelectDialog.OnClickListener {
            override fun onAdd() {
                MarketBindListActivity.start(activity)
            }

            // position indexes marketList directly, so it must match the order the picker was
            // given.
            override fun onConfirm(position: Int) {

                val entity = marketList[position]
                if (null != entity) {
                    // The name is updated only on an actual change, but the reloads below run
                    // either way, so confirming the same market still refreshes the grid and
                    // banner.
                    if (marketId != entity.tenantId) {
                        marketId = entity.tenantId
                        requireView().findViewById<TextView>(R.id.tv_market_name)?.text = entity.market
                    }
                    (activity as MainActivity).setMarketData(true, requireView().findViewById<TextView>(R.id.tv_market_name)?.text.toString())
                    // Passing true is the only path that shows a progress dialog for the feature
                    // request.
                    getCompanyMarketFeature(true)
                    getAdManage()
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }

    private fun getAdManage() {
        // Requests ads for place "7", limited to the current marketId; a null or empty result
        // hides the banner.
        SystemConfigService.getAdByPlace("7", marketId).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<AdvertEntity>>() {
                    override fun onSucceed(data: List<AdvertEntity>?) {
                        if (null == data || data.isEmpty()) {
                            requireView().findViewById<Banner>(R.id.banner_ad)?.visibility = View.GONE
                        } else {
                            requireView().findViewById<Banner>(R.id.banner_ad)?.visibility = View.VISIBLE
                            initBanner(data)
                        }

                    }
                })
    }

    private fun initBanner(advertEntityList: List<AdvertEntity>) {
        // URLs are added in the same order as advertEntityList, so a banner position pos refers to
        // advertEntityList[pos] in the click handler.
        val list: MutableList<Any?> = ArrayList()
        for (entity in advertEntityList) {
            list.add(entity.img_url)
        }
        requireView().findViewById<Banner>(R.id.banner_ad)?.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                Glide.with(this@ServiceHomeFragment).load(path).into(imageView)
            }
        })?.setBannerStyle(1)?.setIndicatorGravity(6)

        requireView().findViewById<Banner>(R.id.banner_ad)?.setOnBannerListener { pos ->
            if (advertEntityList.isEmpty() || advertEntityList.size <= pos || TextUtils.isEmpty(advertEntityList[pos].link)) {
                return@setOnBannerListener
            }
            // The click is recorded before the web screen opens; recording does not wait for or
            // affect the navigation.
            recordAdClickNum(advertEntityList[pos].id, advertEntityList[pos].place)
            val intent = Intent()
            intent.setClass(context, ScanPayApplyActivity::class.java)
            intent.putExtra("url", advertEntityList[pos].link)
            intent.putExtra("title", advertEntityList[pos].name)
            // The cast requires the object returned by getHeaders to be Serializable, otherwise it
            // throws ClassCastException.
            intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
            intent.putExtra("type", 2)
            startActivity(intent)
        }


        // Images are set and playback starts only after the loader and click listener are
        // attached.
        requireView().findViewById<Banner>(R.id.banner_ad)?.setImages(list)?.start()
    }

    private fun recordAdClickNum(adv_id: String, place: String) {
        // The response is ignored; the observer only supplies the fragment context for its
        // progress handling.
        SystemConfigService.recordAdClickNum(adv_id, place).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun showProgressDialog(): Context? = context
                    override fun onSucceed(data: Any?) {}
                })
    }

    /**
     * Second step of the grid chain: the count goes onto the type "0" entry if present, then the
     * list is handed to the adapter. On failure setNewData is never reached, so the grid keeps its
     * previous items.
     */
    private fun getBillCount(functionList: ArrayList<ServiceMarketFunctionEntity>) {
        MarketService.getBillCount(marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketBillCountEntity>() {
                    override fun onSucceed(data: MarketBillCountEntity?) {
                        functionList.firstOrNull { it.type == "0" }?.count = data?.count

                        // Example: a count of "3" clears the item tip but turns the service tip
                        // on. A count of 0 while the first-entry flag is still true marks the item
                        // with tip "1" and also turns the service tip on.
                        if (NumberUtils.toDouble(data?.count) > 0) {
                            functionList.firstOrNull { it.type == "0" }?.set_show_tip("0")
                            (activity as MainActivity).isShowServiceTip(true)
                        } else {
                            if (SpUtils.getBoolean("sp_is_first_entry_market_payment", true)) {
                                functionList.firstOrNull { it.type == "0" }?.set_show_tip("1")
                                (activity as MainActivity).isShowServiceTip(true)
                            } else {
                                functionList.firstOrNull { it.type == "0" }?.set_show_tip("0")
                                (activity as MainActivity).isShowServiceTip(false)
                            }
                        }
                        serviceMarketFunctionAdapter.setNewData(functionList)
                    }
                })
    }

    /**
     * Each flag equal to "1" adds one entry, in the order 0, 1, 6, 5, 7; all flags on gives [0, 1,
     * 6, 5, 7]. A null isShowProgress counts as false.
     */
    private fun getCompanyMarketFeature(isShowProgress: Boolean? = false) {
        MarketService.getCompanyMarketFeature(marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<MarketFeatureInfoEntity>() {
                    override fun showProgressDialog(): Context? = if (isShowProgress == true) context else null
                    override fun onSucceed(data: MarketFeatureInfoEntity?) {
                        val functionList = ArrayList<ServiceMarketFunctionEntity>()
                        // If data is null, every check fails and an empty list still goes to
                        // getBillCount, which clears the grid.
                        if (data?.is_open_market_fee == "1") {
                            val entity = ServiceMarketFunctionEntity()
                            entity.type = "0"
                            functionList.add(entity)
                        }
                        if (data?.is_open_vehicle_entry == "1") {
                            val entity = ServiceMarketFunctionEntity()
                            entity.type = "1"
                            functionList.add(entity)
                        }
                        // is_open_in_out_fee controls two entries: type "6" here and type "7"
                        // further down.
                        if (data?.is_open_in_out_fee == "1") {
                            val entity = ServiceMarketFunctionEntity()
                            entity.type = "6"
                            functionList.add(entity)
                        }
                        if (data?.is_open_market_repair == "1") {
                            val entity = ServiceMarketFunctionEntity()
                            entity.type = "5"
                            functionList.add(entity)
                        }
                        if (data?.is_open_in_out_fee == "1") {
                            val entity = ServiceMarketFunctionEntity()
                            entity.type = "7"
                            functionList.add(entity)
                        }

                        getBillCount(functionList)
                    }
                })
    }

    //摊位无忧
    fun entryMarketPayment() {
        // Launches first and then saves the first-entry flag as false, which turns off the tip
        // logic in getMyMarketList and getBillCount from then on.
        MarketPaymentActivity.start(activity!!, marketId, requireView().findViewById<TextView>(R.id.tv_market_name)?.text.toString())
        SpUtils.put("sp_is_first_entry_market_payment", false)
    }

    //车辆通行
    fun getEntryList() {
        // Fetches one page of 15 unfiltered entries only to read qb_count: a positive count opens
        // the history screen, otherwise the guide screen.
        VehicleAppointService.getEntryList(0, 15, null, null, null, null, null, marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<EntryAppointmentHistoryListEntity>() {
                    override fun onSucceed(data: EntryAppointmentHistoryListEntity?) {
                        if (NumberUtils.toDouble(data?.qb_count) > 0) {
                            EntryAppointmentHistoryActivity.start(activity, marketId, requireView().findViewById<TextView>(R.id.tv_market_name)?.text.toString())
                        } else {
                            EntryAppointmentGuildActivity.start(activity, marketId, requireView().findViewById<TextView>(R.id.tv_market_name)?.text.toString())
                        }
                    }
                })
    }

    //进出台账
    fun getLedgerList() {
        // totalCount decides the target screen: positive opens SourceHomeActivity, otherwise the
        // guide.
        MarketService.getLedgerList(0, 15, null, null, null, marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<SourceEnterListEntity>>() {
                    override fun onSucceed(data: ListData<SourceEnterListEntity>?) {
                        if (NumberUtils.toDouble(data?.totalCount) > 0) {
                            SourceHomeActivity.start(activity, marketId)
                        } else {
                            SourceGuildActivity.start(activity, marketId)
                        }
                    }
                })
    }

    //物业维修
    fun getRepairList() {
        MarketService.getRepairList(0, 15, null, null, null, null, null, null, marketId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<RepairHistoryEntity>>() {
                    // The default error handling runs first; for code 104 the history screen also
                    // opens.
                    override fun onApiException(context: Context?, code: Int?, errMsg: String?, data: ListData<RepairHistoryEntity>?) {
                        super.onApiException(context, code, errMsg, data)
                        if (code == 104) {
                            RepairHistoryActivity.start(activity, marketId)
                        }
                    }

                    override fun onSucceed(data: ListData<RepairHistoryEntity>?) {
                        // A total of 0 or less opens the repair guide, and anything above opens
                        // the history.
                        if (NumberUtils.toDouble(data?.totalCount) <= 0) {
                            RepairGuideActivity.start(activity, marketId)
                        } else {
                            RepairHistoryActivity.start(activity, marketId)
                        }
                    }
                })
    }

    //数据中心
    fun entrySourceDataCenter() {
        // Opens the data center directly, with no preliminary request.
        SourceDataCenterNewActivity.start(activity, marketId)
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread. Only jumpType 0 is
     * handled here; other types are ignored.
     */
    fun onEventMainThread(event: MarketBindJumpEvent) {
        if (event.jumpType == 0) {
            // A non-empty id switches the current market before any reload, so the reload below
            // keeps it instead of defaulting to the first market.
            if (!event.marketId.isNullOrEmpty()) {
                marketId = event.marketId
                requireView().findViewById<TextView>(R.id.tv_market_name)?.text = event.marketName
                (activity as MainActivity).getCompanyOnlineState()
            }

            // A refresh reloads the whole market list with isRefresh true; otherwise only
            // MainActivity is told about the current name.
            if (event.isRefresh) {
                getMyMarketList(true)
            } else {
                (activity as MainActivity).setMarketData(true, requireView().findViewById<TextView>(R.id.tv_market_name)?.text.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onInit so the destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }
}
