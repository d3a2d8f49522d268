/*
 * Shows a catalogue of apps as a horizontal tab strip of category names above a vertical list in
 * which each row is one category and its apps. The tabs and the list are kept in step both ways:
 * picking a tab scrolls the list, and scrolling the list moves the selected tab, while isJump,
 * mTabSelectFlag and mScrollFlag stop each change from echoing back. Tapping an app opens its
 * screen after checks on category access, app permission, version expiry and store state, or, in
 * edit mode, toggles its id in appCommonIds, which saveAppList sends to the server. Category data
 * comes in through returnAllAppListDataResult, and EventBus delivers jump and apply-result events
 * between registration in onInit and unregistration in onDestroy.
 */
package com.solsarex.saas.module.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.makeramen.roundedimageview.RoundedImageView
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.Util.CommonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AppCategoryOneAdapter
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.constant.AppList
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.AppIndexSaveParams
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.StoreOpenResult
import com.solsarex.saas.event.AppsEvent
import com.solsarex.saas.event.CommonResultEvent
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.basic.employee.EmployeeEditActivity
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.module.sell.DesignatesActivity
import com.solsarex.saas.module.sell.brevity.SalesBrevityGoodListActivity
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew
import com.solsarex.saas.module.store.StoreGuideActivity
import com.solsarex.saas.service.HomeService
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.service.UserService
import com.solsarex.saas.service.WarehouseService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.FunctionPermissionsDialog

import de.greenrobot.event.EventBus

import java.io.Serializable

/**
 * 应用页面
 */
class AppFragment : ProgressFragment() {
    /**
     * Set by a MainTabJumpEvent. The next onScrolled keeps the floating title hidden, skips tab
     * syncing and then clears this flag, so it lasts for exactly one scroll callback.
     */
    private var isJump = false
    /**
     * True for 300 ms after a user picks a tab, so scroll callbacks caused by that programmatic
     * scroll do not select a different tab.
     */
    private var mTabSelectFlag: Boolean = false
    /**
     * Raised only while onScrolled sets currentTab, so a tab-select callback fired during that
     * change does not scroll the list back.
     */
    private var mScrollFlag: Boolean = false

    /**
     * Kept so dismissTipDialog can close the popup that showTipDialog opened.
     */
    private var tipPopupWindow: PopupWindow? = null

    /**
     * Index i of mTitles, customTabEntities and the adapter data always refers to the same
     * category, because all three are rebuilt together in returnAllAppListDataResult.
     */
    private val customTabEntities = ArrayList<CustomTabEntity>()
    private val mTitles: MutableList<String> = mutableListOf()
    private val appCategoryOneAdapter: AppCategoryOneAdapter = AppCategoryOneAdapter(null)
    /**
     * Ids of the apps chosen as common. setEditStatus replaces this list, edit-mode taps add or
     * remove ids, and saveAppList uploads it.
     */
    private var appCommonIds: ArrayList<String> = arrayListOf()

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_app;
    }

    override fun onInit(view: View?, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        var statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        val viewStatus = requireView().findViewById<View>(R.id.view_status)
        val layoutParams = viewStatus.layoutParams as LinearLayout.LayoutParams
        // A reported height of 0 falls back to 28. Layout param heights are in pixels, so this is
        // 28 px, not dp.
        layoutParams.height =
                if (statusBarHeight == 0) 28 else statusBarHeight
        requireView().findViewById<View>(R.id.view_status).layoutParams = layoutParams

        requireView().findViewById<TextView>(R.id.toolbar_back).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.toolbar_title).text = "应用"

        requireView().findViewById<TextView>(R.id.toolbar_save).textSize = 16f
        requireView().findViewById<TextView>(R.id.toolbar_save).setTextColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))

        requireView().findViewById<TextView>(R.id.toolbar_save).setOnClickListener {
            saveAppList(true)
        }

        // Shared by the tab listener and the list, so a tab index is used directly as the list
        // position of the matching category row.
        val mLinearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<CommonTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (!mScrollFlag) {
                    mTabSelectFlag = true
                    // A negative offset places the row's top 20 px above the list's top edge.
                    mLinearLayoutManager.scrollToPositionWithOffset(position, -20)
                }
                // The flag is cleared after 300 ms even when no scroll was started because
                // mScrollFlag was set.
                Handler().postDelayed({ mTabSelectFlag = false }, 300)
                changeTabTextSize()
            }

            override fun onTabReselect(position: Int) {
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rcy_app_tab).layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rcy_app_tab).adapter = appCategoryOneAdapter
        requireView().findViewById<RecyclerView>(R.id.rcy_app_tab).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Returns -1 when no item is visible, and the check below skips that case.
                val topPosition = mLinearLayoutManager.findFirstVisibleItemPosition()
                // The floating title repeats the header of the top row, so it is hidden while the
                // first category is on top and otherwise shown, unless a jump is in progress.
                if (topPosition == 0) {
                    requireView().findViewById<TextView>(R.id.tv_top_title).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_top_title).visibility =
                            if (isJump) View.GONE else View.VISIBLE
                }
                if (!isJump) {
                    // For example, with 5 titles and top position 3, the floating title shows
                    // mTitles[3] and tab 3 is selected. A position of -1 or 5 and above changes
                    // nothing.
                    if (topPosition != -1 && mTitles.size > topPosition) {
                        requireView().findViewById<TextView>(R.id.tv_top_title).text = mTitles[topPosition]
                        if (!mTabSelectFlag) {
                            mScrollFlag = true
                            requireView().findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = topPosition
                        }
                        mScrollFlag = false
                    }
                }
                isJump = false

                changeTabTextSize()
            }
        })

        // A type 0 tap opens the app only outside edit mode. A type 1 tap toggles the app only
        // inside edit mode. Every other combination does nothing.
        appCategoryOneAdapter.setOnItemChildClickListener(object : AppCategoryOneAdapter.OnItemChildClickListener {
            override fun onClick(type: Int, parentPosition: Int, position: Int) {
                val model = appCategoryOneAdapter.getItem(parentPosition) as AppsEvent.Model?
                val cate = model?.cate
                val app = (appCategoryOneAdapter.getItem(parentPosition) as AppsEvent.Model?)?.list?.get(position)
                // An app id with no AppList.App entry only shows the update-the-app dialog and
                // goes no further.
                if (app != null && null == AppList.App.getApp(Integer.valueOf(app.app_id))) {
                    showNewFunctionTip()
                    return
                }
                if (type == 0 && !appCategoryOneAdapter.isEdit) {
                    // Apps flagged with show_tab "1" open the web introduction page and pass the
                    // current HTTP headers along.
                    if ("1" == app?.show_tab) {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
                        intent.putExtra("TITLE", "示例专业版")
                        intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                        context?.startActivity(intent)
                    } else {
                        // Resolved once and used by both the store branch and the default launch
                        // below.
                        val appDefine: AppList.App? = AppList.App.getApp(Integer.valueOf(app?.app_id ?: ""))
                        // Access is checked in two levels. A closed category shows the permission
                        // dialog, and an open category whose app has auth other than 1 shows a
                        // toast.
                        if ("1" == cate?.is_can_open) {
                            if (app != null && app.auth == 1) {
                                var isShowRenewDialog = false
                                // Five fixed app ids are handed, in order, to
                                // MainActivity.marketFunctionClick with indexes 1 to 5.
                                if ("153" == app.app_id) {
                                    (activity as MainActivity).marketFunctionClick(1)
                                } else if ("154" == app.app_id) {
                                    (activity as MainActivity).marketFunctionClick(2)
                                } else if ("155" == app.app_id) {
                                    (activity as MainActivity).marketFunctionClick(3)
                                } else if ("156" == app.app_id) {
                                    (activity as MainActivity).marketFunctionClick(4)
                                } else if ("157" == app.app_id) {
                                    (activity as MainActivity).marketFunctionClick(5)
                                } else if (CommonUtils.isStoreApp(app.app_id)) {
                                    // Store apps ask the server for the store state first. An
                                    // is_open of "0" opens the store guide, and any other result,
                                    // including a null one, launches the app's mapped activity.
                                    StoreService.getStoreState().compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<StoreOpenResult>() {
                                        override fun onSucceed(t: StoreOpenResult?) {
                                            if (t?.is_open == "0") {
                                                StoreGuideActivity.star(context!!)
                                            } else {
                                                val intent = Intent()
                                                intent.setClass(context!!, appDefine!!.activity)
                                                context?.startActivity(intent)
                                            }
                                        }
                                    })
                                } else {
                                    // The renew dialog is considered only when the version has
                                    // expired. If no market is bound it is always shown. If a
                                    // market is bound, the six listed ids are exempt and every
                                    // other id shows it. For example, expired, bound and id "8"
                                    // opens the app normally.
                                    if ((activity as MainActivity).isVersionExpire) {
                                        if (!(activity as MainActivity).isBindMarket) {
                                            isShowRenewDialog = true
                                        } else if ("28" == app.app_id || "8" == app.app_id || "3" == app.app_id || "9" == app.app_id || "29" == app.app_id || "12" == app.app_id) {
                                            isShowRenewDialog = false
                                        } else {
                                            isShowRenewDialog = true
                                        }
                                    }
                                    if (isShowRenewDialog) {
                                        (activity as MainActivity).showRenewDialog()
                                    } else if ("6" == app.app_id) {
                                        // A shop id of "0" means no shop is cached, so the server
                                        // is asked first. Otherwise the sale flow starts at once.
                                        if (UserInfoCRUD.getShopId() == "0") {
                                            getCompanyUserInfo()
                                        } else {
                                            navigateToSale()
                                        }
                                    } else {
                                        // Launches the activity mapped to the app id.
                                        if (null != appDefine) {
                                            val intent = Intent()
                                            intent.setClass(context!!, appDefine.activity)
                                            context?.startActivity(intent)
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.show("请先申请该应用权限")
                            }
                        } else {
                            // The dialog is shown through the host activity's fragment manager, so
                            // the context must be a BaseActivity.
                            val dialog = FunctionPermissionsDialog.newInstance(String.format("抱歉,您还未开通%s!", cate?.name), "您可以拨打客服电话 \n 400-000-0000咨询开通", "400-000-0000")
                            dialog.show((context as BaseActivity).supportFragmentManager, "")
                        }
                    }
                } else if (type == 1 && appCategoryOneAdapter.isEdit) {
                    // If the app is already added, the first matching id is removed. If it is not
                    // added, its id is appended only when it is not already present, so the list
                    // holds no duplicates.
                    if (app != null && app.is_add == 1) {
                        for (index in appCommonIds.indices) {
                            if (appCommonIds[index] == app.app_id) {
                                appCommonIds.removeAt(index)
                                break
                            }
                        }
                    } else if (app != null && app.is_add == 0) {
                        var isAdd = false
                        for (appId in appCommonIds) {
                            if (appId == app.app_id) {
                                isAdd = true
                            }
                        }
                        if (!isAdd) {
                            app.app_id?.let { appCommonIds.add(it) }
                        }
                    }
                    if (app != null) {
                        // Flips the marker even if a removal found no matching id. The whole
                        // adapter is then redrawn.
                        app.is_add = if (app.is_add == 1) 0 else 1
                    }
                    appCategoryOneAdapter.notifyDataSetChanged()
                }
            }
        })

        // The version ad banner opens the same introduction page as apps flagged with show_tab
        // "1".
        requireView().findViewById<RoundedImageView>(R.id.iv_basic_version_ad_flag).setOnClickListener {
            val intent = Intent()
            intent.setClass(activity!!, WebActivity::class.java)
            intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
            intent.putExtra("TITLE", "示例专业版")
            intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
            startActivity(intent)
        }
    }

    /**
     * Models without a cate are dropped before anything is built, so rows, titles and tabs share
     * indexes. For example, 4 models with one null cate give 3 rows and 3 tabs, with tab 0
     * selected and its name as the floating title.
     */
    fun returnAllAppListDataResult(models: List<AppsEvent.Model>?) {
        mTitles.clear()
        customTabEntities.clear()
        val modelsTemp: MutableList<AppsEvent.Model> = arrayListOf()
        models?.let {
            for (model in it) {
                if (model.cate != null) {
                    modelsTemp.add(model)
                }
            }
        }
        appCategoryOneAdapter.setNewData(modelsTemp)
        for (index in modelsTemp.indices) {
            val model = modelsTemp[index]
            mTitles.add(model.cate.name)
        }
        for (title in mTitles) {
            customTabEntities.add(TabEntity(title, 0, 0))
        }
        // With no categories, the adapter is emptied but the tab strip and floating title keep
        // their earlier content. This guard also avoids reading mTitles[0] on an empty list.
        if (customTabEntities.isNotEmpty()) {
            requireView().findViewById<CommonTabLayout>(R.id.tab_layout)?.setTabData(customTabEntities)
            requireView().findViewById<TextView>(R.id.tv_top_title)?.text = mTitles[0]
            requireView().findViewById<CommonTabLayout>(R.id.tab_layout)?.currentTab = 0
            changeTabTextSize()
        }
    }

    private fun getCompanyUserInfo() {
        // A server shop_id of "0" leads to the bind-shop dialog. Any other value, including a null
        // employee, is cached as the shop id and the sale flow continues.
        UserService.getCompanyUserInfo().compose(ResponseTransformer.transform()).compose(bindUntilDestroy()).subscribe(object : HttpObserver<Employee>() {
            override fun onSucceed(employee: Employee?) {
                if (employee?.shop_id == "0") {
                    showBindShopDialog(employee)
                } else {
                    UserInfoCRUD.setShopId(employee?.shop_id)
                    navigateToSale()
                }
            }
        })
    }

    private fun showBindShopDialog(employee: Employee?) {
        // The positive button opens the employee editor with the user's id and whether is_master
        // is "1".
        MaterialDialog.Builder(context!!)
                .title("提示")
                .content("检测到您的账户未绑定所属门店，请先绑定门店")
                .positiveText("确定")
                .onPositive { dialog, which ->
                    EmployeeEditActivity.start(this@AppFragment.activity, employee?.user_id, employee?.is_master == "1")
                }
                .show()
    }

    /**
     * Needs a global warehouse with a non-empty id. With one, the screen is chosen by version type
     * 5, then sell mode "0", then the stored parallel orders. Without one, version 5 on a first
     * attempt fetches warehouses, and every other case opens the warehouse picker. The isJump
     * parameter hides the field and makes the retry after a fetch go to the picker instead of
     * fetching again.
     */
    private fun navigateToSale(isJump: Boolean = false) {
        val globalWarehouse = SpEntityUtil.getGlobalWarehouse()
        if (null != globalWarehouse && !TextUtils.isEmpty(globalWarehouse.warehouse_id)) {
            // The version type defaults to 1 when nothing is stored.
            if (5 == SpUtils.getInt("sp_version_type", 1)) {
                SalesGoodSelectActivity.startActivity(activity)
            } else if (SalesSettingsUtils.getSellMode() == "0") {
                SalesBrevityGoodListActivity.startActivity(activity)
            } else {
                if (SpEntityUtil.getParallelOrderList().isEmpty()) {
                    GoodsListActivityNew.startActivity(context as BaseActivity)
                } else {
                    // An empty goodNames on the first stored parallel order clears the whole
                    // stored list and starts a fresh goods list. Otherwise the stored orders are
                    // shown.
                    if (TextUtils.isEmpty(SpEntityUtil.getParallelOrderList()[0].goodNames)) {
                        val list = arrayListOf<ParallelOrder>()
                        list.clear()
                        SpEntityUtil.setParallelOrderList(list)
                        GoodsListActivityNew.startActivity(context as BaseActivity)
                    } else {
                        startActivity(Intent(context, DesignatesActivity::class.java))
                    }
                }
            }
        } else {
            if (5 == SpUtils.getInt("sp_version_type", 1) && !isJump) {
                getWarehouseList()
            } else {
                WarehouseListActivity.startFilterWarehouse(context, false)
            }
        }
    }

    private fun getWarehouseList() {
        WarehouseService.list(
                0, Int.MAX_VALUE, 0,
                "1")
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Warehouse>>() {
                    // The whole returned list is stored, and its first warehouse becomes the
                    // global one. The retry passes true, so an empty or missing list ends in the
                    // warehouse picker, because no global warehouse is set.
                    override fun onSucceed(data: ListData<Warehouse>?) {
                        data?.list?.let {
                            SpEntityUtil.setWarehouseList(it)
                            if (it.isNotEmpty()) {
                                val warehouse = it[0]
                                SpEntityUtil.setGlobalWarehouse(warehouse.warehouse_id, warehouse.name, warehouse.shop_id)
                            }
                        }
                        navigateToSale(true)
                    }
                })
    }

    /**
     * Keeps the caller's list itself, so edit-mode toggles change the caller's list too. The save
     * button shows "完成", is visible only in edit mode and has its drawables cleared.
     */
    fun setEditStatus(isAddApp: Boolean, appCommonIds: ArrayList<String>) {
        requireView().findViewById<TextView>(R.id.toolbar_save)?.text = "完成"
        requireView().findViewById<TextView>(R.id.toolbar_save)?.visibility = if (isAddApp) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.toolbar_save)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        this.appCommonIds = appCommonIds
        appCategoryOneAdapter.isEdit = isAddApp
        appCategoryOneAdapter.notifyDataSetChanged()
    }

    /**
     * Uploads the common ids together with MainActivity's market id. Only on success does it hide
     * the save button, leave edit mode and tell MainActivity the change is complete.
     */
    fun saveAppList(isBackHome: Boolean) {
        val params = AppIndexSaveParams()
        params.app_list = appCommonIds
        params.zsy_market_id = (activity as MainActivity).getMarketId()
        HomeService.saveAppIndex(params)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : com.solsarex.saas.util.HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtil.show("保存成功！")
                        requireView().findViewById<TextView>(R.id.toolbar_save)?.visibility = View.GONE
                        appCategoryOneAdapter.isEdit = false
                        appCategoryOneAdapter.notifyDataSetChanged()
                        (context as MainActivity).setAddAppComplete(true)
                    }
                })
    }

    private fun changeTabTextSize() {
        // Walks the tab strip's first child row and sets each tab title view to 15 sp. Any
        // exception from the lookup is caught and ignored.
        try {
            val mTabLayout = requireView().findViewById<CommonTabLayout>(R.id.tab_layout)?.getChildAt(0) as LinearLayout?
            val count = mTabLayout?.childCount ?: 0
            for (i in 0 until count) {
                val msgView = mTabLayout?.getChildAt(i)?.findViewById<TextView>(R.id.tv_tab_title)

                if (requireView().findViewById<CommonTabLayout>(R.id.tab_layout)?.currentTab == i) {
                    msgView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                } else {
                    msgView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onLoad() {

    }

    /**
     * Only handles apply results marked with R.string.app_apply. Code 0 shows a success toast, and
     * any other code shows the event's message.
     */
    fun onEventMainThread(event: CommonResultEvent) {
        if (event.type == R.string.app_apply) { // 申请应用回调
            if (0 == event.code) {
                ToastUtil.show("申请成功！")
            } else {
                ToastUtil.show(event.msg)
            }
        }
    }

    private fun showTipDialog() {
        val popupView = layoutInflater.inflate(R.layout.dialog_home_see_tip, null)
        // The popup is 160 dp wide and opens below the tab strip, shifted 10 dp right and down.
        tipPopupWindow = PopupWindow(popupView, DensityUtil.dip2px(context, 160f), ViewGroup.LayoutParams.WRAP_CONTENT)
        popupView.findViewById<TextView>(R.id.tv_see_title).text = "导航可左右滑动,点击可\n快速定位到对应模块"
        popupView.findViewById<TextView>(R.id.tv_see).setOnClickListener {
            tipPopupWindow?.dismiss()
        }
        tipPopupWindow?.showAsDropDown(requireView().findViewById<CommonTabLayout>(R.id.tab_layout), DensityUtil.dip2px(context, 10f), DensityUtil.dip2px(context, 10f))
    }

    fun dismissTipDialog() {
        if (tipPopupWindow != null && tipPopupWindow?.isShowing!!) {
            tipPopupWindow?.dismiss()
        }
    }

    /**
     * The ad banner is visible only for version type 5 with a user type other than "1", and hidden
     * in every other case.
     */
    fun setVersionType(){
        if (5 == SpUtils.getInt("sp_version_type", 1)) {
            val type: String = SpUtils.getString("sp_login_user_type", "0")
            view?.findViewById<RoundedImageView>(R.id.iv_basic_version_ad_flag)?.visibility = if ("1" != type) View.VISIBLE else View.GONE
        } else {
            view?.findViewById<RoundedImageView>(R.id.iv_basic_version_ad_flag)?.visibility = View.GONE
        }
    }

    fun onEventMainThread(event: MainTabJumpEvent) {
        // Set before scrolling, so the onScrolled that follows keeps the floating title hidden and
        // does not reset the selected tab.
        isJump = true
        // The tab index is checked against tabCount and mTitles separately, while the list scroll
        // below always runs.
        if (requireView().findViewById<CommonTabLayout>(R.id.tab_layout)?.tabCount ?: 0 > event.tabIndex) {
            requireView().findViewById<CommonTabLayout>(R.id.tab_layout)?.currentTab = event.tabIndex
        }
        if (mTitles.size > event.tabIndex) {
            requireView().findViewById<TextView>(R.id.tv_top_title)?.text = mTitles[event.tabIndex]
            requireView().findViewById<TextView>(R.id.tv_top_title)?.visibility = View.GONE
        }
        // Scrolls the tab strip to its right end.
        requireView().findViewById<HorizontalScrollView>(R.id.sv_tab_layout)?.fullScroll(View.FOCUS_RIGHT)
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.rcy_app_tab)?.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(event.tabIndex, 0)
    }

    private fun showNewFunctionTip() {
        val dialog = CommonConfirmDialog.newInstance("请更新应用", "该功能需要更新版本后才能使用，请前往应用市场更新版本。", false, 0, "我知道了", null)
        dialog.show(childFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dialog.dismiss()
            }
        })
    }

    /**
     * Each time the fragment becomes visible, the tab strip is hidden for user type "1". The first
     * time ever, the tip popup is shown unless the user type is "1", and the shown flag is saved
     * either way, so the tip never appears again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            val type: String = SpUtils.getString("sp_login_user_type", "0")
            requireView().findViewById<HorizontalScrollView>(R.id.sv_tab_layout)?.visibility = if ("1" == type) View.GONE else View.VISIBLE
            if (!SpUtils.getBoolean("sp_has_show_app_tip", false)) {
                if ("1" != type) {
                    showTipDialog()
                }
                SpUtils.put("sp_has_show_app_tip", true)
            }
        }

        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onInit, so events stop arriving after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
