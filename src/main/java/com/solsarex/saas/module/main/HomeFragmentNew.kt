/*
 * Drives a home screen: onInit wires click handlers and a scroll listener that fades the header,
 * and onLoad starts several independent network requests whose HttpObserver callbacks fill their
 * own views. The app grid comes from a chain: getAllAppList stores the full catalog and hands it
 * to MainActivity, getHomeAppList matches the server's home ids against that catalog into
 * appHomeEvent, and initFragment lays them out as one grid or as pages of eight. The edit dialog
 * works on a copy, mTempList, and saving posts its ids and then reruns the whole chain. Sales
 * entry points go through judgeShop, then getCompanyUserInfo when no shop is cached, then
 * navigateToSale, which checks the warehouse and picks the sales screen. Most entry points first
 * check MainActivity.isVersionExpire, and every handler casts the host to MainActivity.
 */
package com.solsarex.saas.module.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.dralelin.cancertool.Util.CommonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.TimeUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.umeng.analytics.MobclickAgent
import com.solsarex.saas.R
import com.solsarex.saas.adapter.HomeMerchantGuideAdapter
import com.solsarex.saas.adapter.HomeRecentMessageAdapter
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.constant.AppList
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.AppIndexSaveParams
import com.solsarex.saas.entity.HomeMerchantGuideEntity
import com.solsarex.saas.entity.HomeMoreButtonEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketApplyInfoEntity
import com.solsarex.saas.entity.MessageDealParams
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.entity.MessagesNotReadEntity
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.entity.SellBatchDataEntity
import com.solsarex.saas.event.AppsEvent
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.HomeTopEvent
import com.solsarex.saas.event.LoginEvent
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.module.HelpCenterWebViewActivity
import com.solsarex.saas.module.aquatic.AquaticSaleBatchListActivity
import com.solsarex.saas.module.basic.employee.EmployeeEditActivity
import com.solsarex.saas.module.basic.system.SettingActivity
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.basic_version.account_log.BasicAccountDebtActivity
import com.solsarex.saas.module.basic_version.account_log.BasicAccountLogAddActivity
import com.solsarex.saas.module.basic_version.custom_log.BasicCustomerAmountsActivity
import com.solsarex.saas.module.basic_version.sales.SalesGoodSelectActivity
import com.solsarex.saas.module.car_service.carNew.CarServiceHomeNewActivity
import com.solsarex.saas.module.common.WarehouseListActivity
import com.solsarex.saas.module.company.CompanyJoinScanActivity
import com.solsarex.saas.module.company.CompanySwitchActivity
import com.solsarex.saas.module.company.InviteCodeActivity
import com.solsarex.saas.module.log.account.AccountLogAddActivity
import com.solsarex.saas.module.login.RegisterActivity
import com.solsarex.saas.module.market_coupon.CouponListActivity
import com.solsarex.saas.module.market_payment.MarketBindListActivity
import com.solsarex.saas.module.market_payment.MarketPaymentActivity
import com.solsarex.saas.module.sell.DesignatesActivity
import com.solsarex.saas.module.sell.brevity.SalesBrevityGoodListActivity
import com.solsarex.saas.module.sell.goods.GoodsListActivityNew
import com.solsarex.saas.service.CarService
import com.solsarex.saas.service.HomeService
import com.solsarex.saas.service.MarketService
import com.solsarex.saas.service.MessageService
import com.solsarex.saas.service.SalesOrderService
import com.solsarex.saas.service.SystemConfigService
import com.solsarex.saas.service.UserService
import com.solsarex.saas.service.WarehouseService
import com.solsarex.saas.util.ChineseNumber
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.RomUtil
import com.solsarex.saas.util.SalesSettingsUtils
import com.solsarex.saas.util.SpEntityUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.WXUtils
import com.solsarex.saas.view.CustomScrollView
import com.solsarex.saas.view.FragmentAdapter
import com.solsarex.saas.view.dialog.BottomDialog
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.ThingReminderDialog
import com.solsarex.saas.view.pop.HomeMorePop
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.CircleImageView
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_home_new.*
import java.io.Serializable

/**
 * 首页
 */
class HomeFragmentNew : ProgressFragment() {
    /**
     * Full app catalog, grouped into models; cleared and refilled on each getAllAppList success,
     * and getHomeAppList searches it to resolve the home ids.
     */
    private var appsAllList: ArrayList<AppsEvent.Model> = arrayListOf()
    /**
     * Apps shown on the home screen, in the order of the ids the server returned. getHomeAppList
     * rebuilds it, and initFragment, showEditDialog and the changeTab calls read it.
     */
    internal val appHomeEvent = ArrayList<AppsEvent.Model.App>()
    /**
     * One FuncFragment per page of up to eight apps. initFragment clears and refills it, and
     * refreshIndicator draws one dot for each entry.
     */
    private val fragmentList: MutableList<Fragment> = arrayListOf()

    /**
     * Index of the selected page. It is reset to 0 whenever the pages are rebuilt and updated from
     * onPageSelected; refreshIndicator widens the dot at this index.
     */
    private var mCurrentIndex: Int = 0

    /**
     * Adapter of the edit dialog, created anew each time showEditDialog runs.
     */
    private var mEditAdapter: FuncEditAdapter? = null

    /**
     * Working copy edited in the dialog: appHomeEvent plus one blank App at the end that serves as
     * the add tile. Deletes and drags change only this copy until Save sends its ids.
     */
    private val mTempList = ArrayList<AppsEvent.Model.App>()

    /**
     * Attached to the edit dialog's RecyclerView. Drags start through it from the adapter's drag
     * listener.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Time, in milliseconds, of the last accepted delete tap; further taps within 500 ms are
     * ignored. It is reset to 0 on each dialog open, so the first tap always passes.
     */
    private var mLastDeleteTime: Long = 0

    /**
     * Created on first use with an empty list; getMessageList replaces its data through
     * setNewData.
     */
    private val recentMessageAdapter: HomeRecentMessageAdapter by lazy { HomeRecentMessageAdapter(ArrayList()) }

    /**
     * Created on first use with an empty list; getSellData replaces its data with the server's
     * merchant_indicate list.
     */
    private val merchantGuideAdapter: HomeMerchantGuideAdapter by lazy { HomeMerchantGuideAdapter(ArrayList()) }

    /**
     * Header state set by the scroll listener; it is read only to avoid repainting the red
     * background while already COLLAPSED.
     */
    private var mCurrentState = State.EXPANDED

    /**
     * Scroll distance in pixels (40dp) over which the header goes from transparent to fully opaque
     * red.
     */
    private var mMaxScrollHeight = SizeUtils.dp2px(40f)

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // Both spacer views get a fixed 44dp height. Each one's params are cast to its parent's
        // layout type, LinearLayout for the first and RelativeLayout for the second, so a layout
        // change to either parent breaks these casts.
        val lp = view_status1.getLayoutParams() as (LinearLayout.LayoutParams)
        lp.height = SizeUtils.dp2px(44f)
        view_status1.setLayoutParams(lp)
        val lp1 = view_status2.getLayoutParams() as (RelativeLayout.LayoutParams)
        lp1.height = SizeUtils.dp2px(44f)
        view_status2.setLayoutParams(lp1)

        // The custom scroll view reports start, end and position. Start and end move the floating
        // new-order button; position fades the header.
        nsv_view.addScrollChangeListener(object : CustomScrollView.AddScrollChangeListener {
            override fun onScrollEnd() {
                // When scrolling stops, the margins go back to zero and the new-order button
                // returns to its normal place.
                val params = rl_new_order?.layoutParams as ViewGroup.MarginLayoutParams?
                params?.setMargins(0, 0, 0, 0)
                rl_new_order?.layoutParams = params
            }

            override fun onScrollStart() {
                // While scrolling, a right margin of -56dp pushes rl_new_order 56dp past its right
                // edge.
                val params = rl_new_order?.layoutParams as ViewGroup.MarginLayoutParams?
                params?.setMargins(0, 0, SizeUtils.dp2px(-56f), 0)
                rl_new_order?.layoutParams = params
            }

            override fun onScrollListener(l: Int, scrollY: Int, oldl: Int, oldt: Int) {
                when {
                    // The first branch covers the resting top (scrollY 0 gives a transparent
                    // header) and anything past mMaxScrollHeight (solid red, COLLAPSED). Values
                    // from 1 up to mMaxScrollHeight fall to the fading branch.
                    1 > scrollY || mMaxScrollHeight < scrollY -> {
                        if (scrollY == 0) {
                            mCurrentState = State.EXPANDED
                            view_head?.setBackgroundColor(Color.TRANSPARENT)
                            CommonUtils.setAlpha(view_head, 1f)
                        } else {
                            // The red background is applied only on the transition into COLLAPSED,
                            // not on every later scroll event.
                            if (mCurrentState != State.COLLAPSED) {
                                view_head?.setBackgroundColor(requireContext().let {
                                    ContextCompat.getColor(it, R.color.color_F40C0C) })
                                CommonUtils.setAlpha(view_head, 1f)
                            }
                            mCurrentState = State.COLLAPSED
                        }
                    }
                    else -> {
                        mCurrentState = State.SCROLLING
                        // Float division gives a fraction of the fade distance. With
                        // mMaxScrollHeight at 120px (40dp at density 3), scrollY 60 gives alpha
                        // 0.5 and scrollY 120 gives 1.0.
                        val alpha = scrollY * 1.0f / mMaxScrollHeight
                        view_head?.setBackgroundColor(requireContext().let {
                            ContextCompat.getColor(it, R.color.color_F40C0C) })
                        CommonUtils.setAlpha(view_head, alpha)
                    }
                }
            }
        })

        iv_user_home_company_icon.setOnClickListener {
            // Started on the host activity with request code 14, so the result reaches the
            // activity's onActivityResult, not this fragment's.
            activity?.startActivityForResult(Intent(context, SettingActivity::class.java), 14)
        }

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // on tap.
        tv_market_name.setOnClickListener {
            (activity as MainActivity).showMarketSelectPop()
        }

        iv_search.setOnClickListener {
            val mainActivity = activity as MainActivity
            // When the version has expired, the renew dialog replaces the search screen; the
            // analytics event is sent only on the normal path.
            if (mainActivity.isVersionExpire) {
                mainActivity.showRenewDialog()
            } else {
                MobclickAgent.onEvent(activity, "homeSearchBtnClick")
                FunctionSearchActivity.start(activity)
            }
        }

        fl_message.setOnClickListener {
            MessageActivity.start(activity)
        }

        iv_more.setOnClickListener {
            // The menu is not built locally: button flags are fetched first, and the pop opens
            // only when that request succeeds.
            getHomeButtonList()
        }

        tv_log_add_jump.setOnClickListener {
            val mainActivity = activity as MainActivity
            if (mainActivity.isVersionExpire) {
                mainActivity.showRenewDialog()
            } else if (5 == SpUtils.getInt("sp_version_type", 1)) {
                BasicAccountLogAddActivity.start(activity)
            } else {
                AccountLogAddActivity.start(activity, "2")
            }
        }

        tv_debt_log_jump.setOnClickListener {
            val mainActivity = activity as MainActivity
            // The debt log has only the expiry check, with no version-type branch.
            if (mainActivity.isVersionExpire) {
                mainActivity.showRenewDialog()
            } else {
                BasicAccountDebtActivity.start(activity)
            }
        }

        tv_custom_log_jump.setOnClickListener {
            val mainActivity = activity as MainActivity
            if (mainActivity.isVersionExpire) {
                mainActivity.showRenewDialog()
            } else {
                // Started from the fragment rather than through a static start helper like the
                // other entries.
                val intent = Intent(activity, BasicCustomerAmountsActivity::class.java)
                startActivity(intent)
            }
        }

        rl_car_service_jump.setOnClickListener {
            // The car service entry has no expiry check.
            CarServiceHomeNewActivity.start(activity)
        }

        tv_company_name.setOnClickListener {
            // setMultiEnterpriseView disables tv_company_name for single-company users, so this
            // handler runs only when switching companies is allowed.
            CompanySwitchActivity.start(activity)
        }

        tv_market_payment_jump.setOnClickListener {
            // The payment screen opens only after the apply-data request succeeds; see
            // getCompanyMarketApplyData.
            getCompanyMarketApplyData()
        }

        tv_coupons_jump.setOnClickListener {
            CouponListActivity.start(activity)
        }

        tv_app_edit.setOnClickListener {
            // Opens the bottom sheet for reordering or removing home apps; see showEditDialog.
            showEditDialog()
        }

        ll_recent_message.setOnClickListener {
            MessageActivity.start(activity)
        }

        rcy_recent_message.layoutManager = LinearLayoutManager(context)
        rcy_recent_message.adapter = recentMessageAdapter
        // Any recent message row opens the full message list, the same as tapping the section
        // header.
        recentMessageAdapter.setOnItemClickListener { _, _, _ ->
            MessageActivity.start(activity)
        }

        ll_jump_data_center.setOnClickListener {
            // Uses the clicked view's context, so it does not depend on the fragment still having
            // an activity.
            AccountChartDetailActivity.start(it.context)
        }

        rl_no_sell.setOnClickListener {
            // The empty sales card starts a sale through the same shop and warehouse checks as the
            // new-order button.
            judgeShop()
        }

        ll_sale_batch.setOnClickListener {
            AquaticSaleBatchListActivity.start(activity)
        }

        iv_merchant_guide_close.setOnClickListener {
            // Hides the guide only in the current view; this handler stores nothing, and
            // setLoginUserTypeView can make it visible again.
            rl_merchant_guide.visibility = View.GONE
        }

        rcy_merchant_guide.layoutManager = LinearLayoutManager(context)
        rcy_merchant_guide.adapter = merchantGuideAdapter
        // The guide item's field picks the action. For buy, supplier, custom, product and owner,
        // show_tab "1" opens the professional version introduction; any other value opens the
        // screen AppList registers under that field's fixed id. Unknown fields do nothing.
        merchantGuideAdapter.setOnItemClickListener { adapter, _, position ->
            val mainActivity = activity as MainActivity
            if (mainActivity.isVersionExpire) {
                mainActivity.showRenewDialog()
            } else {
                val item  = adapter.getItem(position) as HomeMerchantGuideEntity
                when(item.field) {
                    "buy" -> {
                        if (item.show_tab == "1") {
                            jumpProfessionalGuild()
                        } else {
                            // Looks up the AppList entry with id 1 and starts its activity with an
                            // explicit intent.
                            val app = AppList.App.getApp(1)
                            val intent = Intent()
                            intent.setClass(activity as MainActivity, app.activity)
                            activity?.startActivity(intent)
                        }
                    }
                    "sell" -> {
                        // Both branches other than show_tab "1" call judgeShop, so count affects
                        // only which branch is taken, not the result. For example, show_tab "0"
                        // with count "3" and show_tab "2" both start a sale.
                        if (item.show_tab == "0" && NumberUtils.toDouble(item.count) != 0.0) {
                            judgeShop()
                        } else if (item.show_tab == "1") {
                            jumpProfessionalGuild()
                        } else {
                            judgeShop()
                        }
                    }
                    "supplier" -> {
                        if (item.show_tab == "1") {
                            jumpProfessionalGuild()
                        } else {
                            val app = AppList.App.getApp(3)
                            val intent = Intent()
                            intent.setClass(activity as MainActivity, app.activity)
                            activity?.startActivity(intent)
                        }
                    }
                    "custom" -> {
                        if (item.show_tab == "1") {
                            jumpProfessionalGuild()
                        } else {
                            val app = AppList.App.getApp(8)
                            val intent = Intent()
                            intent.setClass(activity as MainActivity, app.activity)
                            activity?.startActivity(intent)
                        }
                    }
                    "product" -> {
                        if (item.show_tab == "1") {
                            jumpProfessionalGuild()
                        } else {
                            val app = AppList.App.getApp(28)
                            val intent = Intent()
                            intent.setClass(activity as MainActivity, app.activity)
                            activity?.startActivity(intent)
                        }
                    }
                    "owner" -> {
                        if (item.show_tab == "1") {
                            jumpProfessionalGuild()
                        } else {
                            val app = AppList.App.getApp(42)
                            val intent = Intent()
                            intent.setClass(activity as MainActivity, app.activity)
                            activity?.startActivity(intent)
                        }
                    }
                    else -> {

                    }
                }
            }
        }

        rl_contact_customer.setOnClickListener {
            // Hands off to WXUtils, which opens the customer service chat.
            WXUtils.goToWxCustomerServiceChat(requireContext())
        }

        rl_help.setOnClickListener {
            val intent = Intent()
            // The help page gets its URL, title and the current HTTP headers as extras.
            intent.setClass(requireContext(), HelpCenterWebViewActivity::class.java)
            intent.putExtra("url", Constant.HOME_HELP_URL)
            intent.putExtra("title", "帮助中心")
            // The cast to Serializable lets the header map travel in the intent; it throws if
            // getHeaders returns a non-serializable type.
            intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
            startActivity(intent)
        }

        rl_new_order.setOnClickListener {
            // The floating new-order button uses the same expiry check, then the shop and
            // warehouse chain.
            val mainActivity = activity as MainActivity
            if (mainActivity.isVersionExpire) {
                mainActivity.showRenewDialog()
            } else {
                judgeShop()
            }
        }

        // Runs once per view creation, unlike the requests in onLoad.
        getApplyInviteMessage()
    }

    override fun onLoad() {
        // Six independent loads. Each request updates only its own views when it answers, so they
        // can finish in any order.
        refresh()
        getMessageList()
        getMessageNoReadCount()
        getMarketInviteMsg()
        annualReportCheck()
        getCarOrderProgressStatus()
    }

    override fun isLoadComplete(): Boolean {
        return true
    }

    override fun isOpenResumeLoad(): Boolean {
        return true
    }

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_home_new
    }

    fun refresh() {
        // The avatar falls back to the default image both while loading and on error. The ?.let
        // skips loading when the view is not created.
        iv_user_home_company_icon?.let {
            Glide.with(this)
                .load(UserInfoCRUD.getmCompanyFace())
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .into(it)
        }

        // A null view skips the update, so refresh does nothing before onInit or after the view is
        // destroyed.
        tv_company_name?.text = UserInfoCRUD.getmCompanyName()
    }

    /**
     * A null or empty name shows the company name and hides the market name and the payment entry;
     * otherwise the reverse. view_market uses INVISIBLE rather than GONE, so it keeps its space.
     */
    fun setMarketData(marketName: String?) {
        if (marketName.isNullOrEmpty()) {
            tv_company_name?.visibility = View.VISIBLE
            tv_market_name?.visibility = View.GONE
            view_market?.visibility = View.INVISIBLE
            tv_market_payment_jump?.visibility = View.GONE
        } else {
            tv_company_name?.visibility = View.GONE
            tv_market_name?.visibility = View.VISIBLE
            view_market?.visibility = View.VISIBLE
            tv_market_name?.text =  marketName
            tv_market_payment_jump?.visibility = View.VISIBLE
        }
    }

    fun setMultiEnterpriseView(isMultiEnterprise: Boolean) {
        if (isMultiEnterprise) {
            // Multi-company users get a right arrow and a clickable name.
            tv_company_name?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right_small_white, 0)
            tv_company_name?.isEnabled = true
        } else {
            // Single-company users lose the arrow, and the disabled view ignores taps, so
            // CompanySwitchActivity cannot open from here.
            tv_company_name?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tv_company_name?.isEnabled = false
        }
    }

    fun setLoginUserTypeView(loginUserType: String) {
        // Sales data is fetched on every call, whatever the current layout.
        getSellData(loginUserType)
        if (loginUserType == "1") {
            // iv_search's visibility acts as the marker of which layout is showing: each block
            // runs only when switching, and a null iv_search skips both blocks.
            if (iv_search?.visibility == View.VISIBLE) {
                iv_search.visibility = View.GONE
                iv_more.visibility = View.GONE
                ll_one.visibility = View.GONE
                ll_jump_data_center.isEnabled = false
                rl_no_sell.isEnabled = false
                tv_jump_data_center.visibility = View.GONE
                tv_new_order.visibility = View.GONE
                rl_merchant_guide.visibility = View.GONE
                rl_help.visibility = View.INVISIBLE
                rl_new_order.visibility = View.GONE
                // In user type "1", the sales batch row replaces search, more, help, the merchant
                // guide and the new-order button, and the data center and empty-sales taps are
                // disabled.
                ll_sale_batch.visibility = View.VISIBLE
            }
            // Batch data is requested on every call in type "1", even when the layout was already
            // in that mode.
            getSellBatchData()
        } else {
            // Switching back from type "1" restores every view and click that the block above hid
            // or disabled.
            if (iv_search?.visibility == View.GONE) {
                iv_search.visibility = View.VISIBLE
                iv_more.visibility = View.VISIBLE
                ll_one.visibility = View.VISIBLE
                ll_jump_data_center.isEnabled = true
                rl_no_sell.isEnabled = true
                tv_jump_data_center.visibility = View.VISIBLE
                tv_new_order.visibility = View.VISIBLE
                rl_merchant_guide.visibility = View.VISIBLE
                rl_help.visibility = View.VISIBLE
                rl_new_order.visibility = View.VISIBLE
                ll_sale_batch.visibility = View.GONE
            }
        }
    }

    private fun getSellData(loginUserType: String) {
        // Type "1" uses the aquatic summary. Other types pass today's date as both start and end,
        // so they get today only.
        val request = if ("1" == loginUserType) {
            HomeService.getAquaticHomeTop()
        } else {
            HomeService.getAppHomeTop(TimeUtils.getDate(), TimeUtils.getDate())
        }
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<HomeTopEvent.Data>() {
                override fun onSucceed(data: HomeTopEvent.Data?) {
                    data?.sell_data?.let {
                        // The server's update_time is shown with a fixed suffix appended.
                        tv_update_time?.text = "${it.update_time}更新"
                        // sell_count is parsed as a number. Zero shows the empty-sales card; any
                        // other value fills the four amounts.
                        if (NumberUtils.toDouble(it.sell_count) == 0.0) {
                            rl_no_sell?.visibility = View.VISIBLE
                            ll_has_sell?.visibility = View.GONE
                        } else {
                            rl_no_sell?.visibility = View.GONE
                            ll_has_sell?.visibility = View.VISIBLE
                            tv_sale_money?.text = it.sell_amount
                            tv_sale_count?.text = it.sell_count
                            tv_sale_receive?.text = it.received_amount
                            tv_sale_debt?.text = it.owed_amount
                        }
                    }
                    // Only types other than "1" refresh the merchant guide. The tip's leading
                    // number is the guide's item count written in Chinese numerals by
                    // ChineseNumber.
                    if (loginUserType != "1") {
                        merchantGuideAdapter.setNewData(data?.merchant_indicate)
                        tv_merchant_guide_tip.text = "${ChineseNumber.toChineseNumber(merchantGuideAdapter.data.size)}步快速掌握禾田，开启好生意！"
                    }
                }
            })
    }

    private fun getMessageList() {
        // Requests the message list with arguments 0, 2 and null, and fills the recent-messages
        // card from the reply.
        val request = MessageService.getMyMessageList(0, 2, null)
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MessageEntity>>() {
                override fun onSucceed(data: ListData<MessageEntity>?) {
                    data?.list?.let {
                        recentMessageAdapter.setNewData(it)
                    }
                    // A null list leaves the adapter's previous data in place, and visibility
                    // follows what the adapter holds. The card shows only when at least one
                    // message is present.
                    ll_recent_message?.visibility = if (recentMessageAdapter.data?.isEmpty() == false) View.VISIBLE else View.GONE
                }
            })
    }

    fun getAllAppList(marketId: String?) {
        // A null market id is sent as an empty string.
        val request = HomeService.getAppIndex(marketId ?: "")
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<List<AppsEvent.Model>>() {
                override fun onSucceed(data: List<AppsEvent.Model>?) {
                    // The catalog is cleared even when data is null, so a null reply leaves it
                    // empty rather than stale.
                    appsAllList.clear()
                    data?.let {
                        appsAllList.addAll(it)
                    }

                    val mainActivity = activity as MainActivity
                    // MainActivity receives the full catalog before the home list is requested.
                    mainActivity.returnAllAppListDataResult(appsAllList)
                    // Must follow the catalog update, because getHomeAppList matches its ids
                    // against appsAllList.
                    getHomeAppList()
                }

                // Returning the activity gives HttpObserver a context to show its progress dialog
                // on during this request.
                override fun showProgressDialog(): Context? {
                    return activity
                }
            })
    }

    private fun getHomeAppList() {
        // Uses the host's current market id, or an empty string when it is null.
        val request = HomeService.getAppHome((activity as MainActivity).marketId ?: "")
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<List<String>>() {
                override fun onSucceed(data: List<String>?) {
                    appHomeEvent.clear()
                    data?.let {
                        // For each returned id, in order, every model's list is scanned. A match
                        // is kept only if AppList knows that id, so unregistered apps drop out.
                        // For example, ids ["3","99"] where only 3 is registered give a single
                        // app.
                        for (string in it) {
                            appsAllList.forEach { any ->
                                run {
                                    any.list?.forEach { app ->
                                        if (string == (app as AppsEvent.Model.App).app_id) {
                                            // toInt() runs only after an id matched a catalog
                                            // entry; a non-numeric id there throws
                                            // NumberFormatException.
                                            if (AppList.App.getApp(string.toInt()) != null) {
                                                appHomeEvent.add(app)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs even when data was null; appHomeEvent is then empty and the add tile is
                    // shown.
                    initFragment()
                }
            })
    }

    private fun initFragment() {
        // More than eight apps are split into swipeable pages, none shows the add tile, and one to
        // eight fill a single four-column grid.
        if (appHomeEvent.size > 8) {
            rv_single.visibility = View.GONE
            ll_add.visibility = View.GONE
            ll_muti_page.visibility = View.VISIBLE

            fragmentList.clear()
            // Page count rounds up. For 19 apps, ceil(19 / 8.0) gives 3 pages.
            val num = Math.ceil(appHomeEvent.size * 1.0 / 8).toInt()

            for (i in 0 until num) {
                val startIndex: Int = (i * 8).toInt()
                val endIndex: Int = (i + 1) * 8 - 1
                // The end index is exclusive and clipped to the list size. For 19 apps, page 2
                // starts at 16 with endIndex 23, which is past index 18, so it ends at 19 and
                // holds 3 apps.
                val list = appHomeEvent.subList(startIndex, if (endIndex > appHomeEvent.size - 1) appHomeEvent.size - 1 + 1 else endIndex + 1)
                val fragment = FuncFragment()
                // subList returns a view backed by appHomeEvent, not a separate list.
                fragment.setList(list)

                fragmentList.add(fragment)
            }
            mCurrentIndex = 0
            refreshIndicator()

            // The pager adapter is built on the activity's supportFragmentManager, not this
            // fragment's childFragmentManager.
            val adapter = FragmentAdapter(requireActivity().supportFragmentManager, fragmentList)
            view_pager.adapter = adapter

            // Old listeners are removed first, so each rebuild leaves exactly one page listener.
            view_pager.clearOnPageChangeListeners()
            view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    // Redraws the dots only when the page actually changes.
                    if (mCurrentIndex != position) {
                        mCurrentIndex = position
                        refreshIndicator()
                    }
                }
            })
        } else {
            if (appHomeEvent.size == 0) {
                rv_single?.visibility = View.GONE
                ll_muti_page?.visibility = View.GONE
                ll_add?.visibility = View.VISIBLE
                // The add tile asks MainActivity to switch tabs, passing the current (empty) home
                // list.
                ll_add?.setOnClickListener(View.OnClickListener() {
                    if (activity != null) {
                        (activity as MainActivity).changeTab(true, appHomeEvent)
                    }
                })
            } else {
                rv_single?.visibility = View.VISIBLE
                ll_muti_page?.visibility = View.GONE
                ll_add?.visibility = View.GONE
                // A four-column grid holds at most two rows here, since this branch covers at most
                // eight apps.
                rv_single?.layoutManager = GridLayoutManager(context, 4)
                val adapter = FuncFragment.FuncAdapter(appHomeEvent)
                adapter.setOnItemClickListener { _, view, position ->
                    val package1 = appHomeEvent[position].app_id
                    val app = AppList.App.getApp(package1.toInt())
                    if (app != null) {
                        val intent = Intent()
                        intent.setClass(activity as MainActivity, app.activity)
                        activity?.startActivity(intent)
                    }
                }
                rv_single?.adapter = adapter
            }
        }
    }

    private fun refreshIndicator() {
        // Rebuilds the dots from scratch, one per page. Dots are 4dp tall; the selected one is
        // 16dp wide and the others 8dp, with a 4dp gap before every dot but the first. For 3 pages
        // with page 1 selected, the widths are 8, 16, 8.
        ll_indicator?.removeAllViews()
        val h = DensityUtil.dip2px(requireContext(), 4f)
        val l = DensityUtil.dip2px(requireContext(), 4f)
        var params: LinearLayout.LayoutParams
        for (index in 0 until fragmentList.size) {
            val view = View(requireContext())
            params = if (index == mCurrentIndex) {
                LinearLayout.LayoutParams(DensityUtil.dip2px(requireContext(), 16f), h)
            } else {
                LinearLayout.LayoutParams(DensityUtil.dip2px(requireContext(), 8f), h)
            }
            if (index == 0)
                params.leftMargin = 0
            else
                params.leftMargin = l
            if (index == mCurrentIndex) {
                view.setBackgroundResource(R.drawable.bg_indicator_select)
            } else {
                view.setBackgroundResource(R.drawable.bg_indicator_normal)
            }
            ll_indicator?.addView(view, params)
        }

    }

    private fun getApplyInviteMessage() {
        MessageService.getApplyInviteMessage()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MessageEntity>>() {
                override fun onSucceed(messageEntityList: ListData<MessageEntity>?) {
                    // The reminder dialog is shown only when the list is present and non-empty.
                    if (messageEntityList?.list?.isNotEmpty() == true) {
                        showThingReminderDialog(messageEntityList.list)
                    }
                }
            })
    }

    private fun showThingReminderDialog(messageEntityList: ArrayList<MessageEntity>) {
        val dialog = ThingReminderDialog.newInstance(messageEntityList)
        // Shown through childFragmentManager, so the dialog belongs to this fragment.
        dialog.show(childFragmentManager, "ThingReminderDialog")
    }

    private fun getMessageNoReadCount() {
        val request = MessageService.getMessageNoReadCount()
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MessagesNotReadEntity>() {
                override fun onSucceed(messagesNotReadEntity: MessagesNotReadEntity?) {
                    messagesNotReadEntity?.let { mnr ->
                        if (NumberUtils.toDouble(mnr.total_no_read_msg_count) > 0) {
                            tv_message_tip?.visibility = View.VISIBLE
                            if (NumberUtils.toDouble(mnr.total_no_read_msg_count) > 99) {
                                tv_message_tip?.text = "+99"
                            } else {
                                tv_message_tip?.text = mnr.total_no_read_msg_count
                            }
                            tv_message_un_read.visibility = View.VISIBLE
                            tv_message_more.visibility = View.VISIBLE
                            // The message card repeats the raw count with a fixed suffix, without
                            // the 99 cap.
                            tv_message_un_read.text = "${mnr.total_no_read_msg_count}条未读"
                        } else {
                            tv_message_tip?.visibility = View.GONE
                            tv_message_un_read?.visibility = View.GONE
                            tv_message_more?.visibility = View.GONE
                        }

                        // The launcher badge uses a separate field, no_read_todo_notice_count, and
                        // is set on every success, including zero.
                        RomUtil.setBadge(context, NumberUtils.toInt(mnr.no_read_todo_notice_count))
                    }
                }
            })
    }

    private fun getMarketInviteMsg() {
        val request = MessageService.getMarketInviteMsg()
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MessageEntity>() {
                override fun onSucceed(messageEntity: MessageEntity?) {
                    // The invite dialog appears only when the reply carries a non-empty
                    // message_id.
                    if (messageEntity?.message_id.isNullOrEmpty() == false) {
                        showMarketInviteDialog(messageEntity)
                    }
                }
            })
    }

    private fun showMarketInviteDialog(messageEntity: MessageEntity?) {
        // The dialog shows the message content and a confirm button. Confirming accepts the invite
        // through dealMessage and then closes the dialog.
        val dialog = CommonConfirmDialog.newInstance(
            null, messageEntity?.content, true, Gravity.CENTER, "同意邀请", true)
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                dealMessage(messageEntity?.message_id)
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, "marketInviteDialog")
    }

    private fun dealMessage(messageId: String?) {
        val params = MessageDealParams()
        params.message_id = messageId
        // Status "1" is sent to accept the message.
        params.status = "1"

        MessageService.dealMessage(params)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<LoginEvent.Data>() {
                override fun onSucceed(data: LoginEvent.Data?) {
                    // On a non-null reply, two EventBus posts follow: first the market binding
                    // event with the new market id and name, then a request to switch the main tab
                    // to index 2.
                    if (data != null) {
                        val jumpEvent = MarketBindJumpEvent()
                        jumpEvent.jumpType = 0
                        jumpEvent.isRefresh = true
                        jumpEvent.marketId = data.market_id
                        jumpEvent.marketName = data.market_name
                        EventBus.getDefault().post(jumpEvent)

                        val homeJumpEvent = MainTabJumpEvent()
                        homeJumpEvent.homeTabIndex = 2
                        EventBus.getDefault().post(homeJumpEvent)

                        // The stored user type, default "0", is replaced only when the server
                        // sends a non-empty extend_type that differs. MainActivity is then flagged
                        // to reload and re-apply the layout for the new type.
                        if (!data.extend_type.isNullOrEmpty() && SpUtils.getString("sp_login_user_type", "0") != data.extend_type) {
                            SpUtils.put("sp_login_user_type", data.extend_type)
                            (activity as MainActivity).isRefreshData = true
                            (activity as MainActivity).setLoginUserTypeView(true)
                        }
                    }
                }
            })
    }

    private fun getHomeButtonList() {
        HomeService.getHomeButtonList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<HomeMoreButtonEntity>() {
                override fun onSucceed(homeMoreButtonEntity: HomeMoreButtonEntity?) {
                    homeMoreButtonEntity?.let {
                        // Type codes are added in a fixed order: "1" to "4" for each flag equal to
                        // "1", then exactly one of "8" (multiple markets) or "5". With all flags
                        // "1" and a single market, the list is [1, 2, 3, 4, 5].
                        val typeList: MutableList<String> = mutableListOf()
                        if ("1" == it.join_company_button) {
                            typeList.add("1")
                        }
                        if ("1" == it.create_company_button) {
                            typeList.add("2")
                        }
                        if ("1" == it.invite_user_button) {
                            typeList.add("3")
                        }
                        if ("1" == it.invite_code_button) {
                            typeList.add("4")
                        }
                        if ((activity as MainActivity).isMultiMarket) {
                            typeList.add("8")
                        } else {
                            typeList.add("5")
                        }
                        showMorePop(typeList)
                    }
                }
            })
    }

    private fun getCompanyUserInfo() {
        // bindUntilDestroy is composed before ResponseTransformer here, the reverse of the other
        // requests.
        UserService.getCompanyUserInfo()
            .compose(bindUntilDestroy())
            .compose(ResponseTransformer.transform())
            .subscribe(object : HttpObserver<Employee>() {
                override fun onSucceed(employee: Employee?) {
                    employee?.let {
                        // A shop_id of "0" means no shop is bound. Otherwise the id is cached in
                        // UserInfoCRUD, so later judgeShop calls skip this request.
                        if ("0" == employee.shop_id) {
                            showBindShopDialog(employee)
                        } else {
                            UserInfoCRUD.setShopId(employee.shop_id)
                            navigateToSale()
                        }
                    }
                }
            })
    }

    private fun showBindShopDialog(employee: Employee) {
        // The dialog has only a positive button. It opens the employee editor for this user,
        // passing whether is_master equals "1".
        MaterialDialog.Builder(requireContext())
            .title("提示")
            .content("检测到您的账户未绑定所属门店，请先绑定门店")
            .positiveText("确定")
            .onPositive(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    EmployeeEditActivity.start(activity, employee.user_id, employee.is_master == "1")
                }
            })
            .show()
    }

    private fun jumpProfessionalGuild() {
        // The introduction page receives its URL, title and the current HTTP headers.
        // context?.startActivity does nothing when the fragment is detached.
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
        intent.putExtra("TITLE", "禾田专业版")
        intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
        context?.startActivity(intent)
    }

    internal fun judgeShop() {
        // A cached shop id of "0" triggers a fresh user-info check; any other value goes straight
        // to the sales flow.
        if ("0" == UserInfoCRUD.getShopId()) {
            getCompanyUserInfo()
        } else {
            navigateToSale()
        }
    }

    /**
     * isJump is true only on the call made after getWarehouseList. Without it, a version-5 user
     * with no warehouse would fetch the list again on every pass.
     */
    private fun navigateToSale(isJump: Boolean = false) {
        val warehouseEntity = SpEntityUtil.getGlobalWarehouse()
        // A missing global warehouse and one with an empty id are handled the same way.
        if (warehouseEntity?.warehouse_id.isNullOrEmpty()) {
            // Version type 5, default 1, first tries to pick a warehouse automatically. Other
            // types, or a second pass, ask the user to set one and open the warehouse list.
            if (5 == SpUtils.getInt("sp_version_type", 1) && !isJump) {
                getWarehouseList()
            } else {
                MaterialDialog.Builder(requireContext())
                    .title("提醒")
                    .content("请设置默认仓库")
                    .positiveText("设置")
                    .canceledOnTouchOutside(false)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            WarehouseListActivity.startFilterWarehouse(activity, false)
                        }
                    })
                    .show()
            }
        } else {
            // With a warehouse set, version 5 opens the basic goods selection. Sell mode "0" opens
            // the brief goods list. Otherwise the stored parallel orders decide between the goods
            // list and DesignatesActivity.
            if (5 == SpUtils.getInt("sp_version_type", 1)) {
                SalesGoodSelectActivity.startActivity(activity)
            } else {
                if (SalesSettingsUtils.getSellMode() == "0") {
                    SalesBrevityGoodListActivity.startActivity(activity)
                } else {
                    if (SpEntityUtil.getParallelOrderList().isEmpty()) {
                        GoodsListActivityNew.startActivity(activity)
                    } else {
                        // A first parallel order with empty goodNames causes the stored list to be
                        // replaced by an empty one before the goods list opens.
                        if (TextUtils.isEmpty(SpEntityUtil.getParallelOrderList()[0].goodNames)) {
                            val goodsLists = ArrayList<ParallelOrder>()
                            goodsLists.clear()
                            SpEntityUtil.setParallelOrderList(goodsLists)
                            GoodsListActivityNew.startActivity(activity)
                        } else {
                            startActivity(Intent(activity, DesignatesActivity::class.java))
                        }
                    }
                }
            }
        }
    }

    private fun getWarehouseList() {
        // Requests the warehouse list with arguments 0, Int.MAX_VALUE, 0 and "1", then caches the
        // reply.
        val request = WarehouseService.list(0, Int.MAX_VALUE, 0, "1")
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<Warehouse>>() {
                override fun onSucceed(data: ListData<Warehouse>?) {
                    data?.list?.let {
                        SpEntityUtil.setWarehouseList(it)
                        // The first warehouse in the reply becomes the global default; an empty
                        // list leaves the default unset.
                        if (it.isNotEmpty()) {
                            it[0].let { warehouse ->
                                SpEntityUtil.setGlobalWarehouse(
                                    warehouse.warehouse_id,
                                    warehouse.name,
                                    warehouse.shop_id
                                )
                            }
                        }
                    }
                    // Called whether or not a list came back. With isJump true, an empty result
                    // leads to the set-warehouse dialog instead of another request.
                    navigateToSale(isJump = true)
                }
            })
    }

    /**
     * Maps the pop's type codes to screens. Code 8 opens the market picker; the pop is dismissed
     * after any tap, including codes with no branch here.
     */
    private fun showMorePop(typeList: List<String>) {
        val homeMorePop = HomeMorePop(context, typeList, true)
        homeMorePop.setOnClickListener(object : HomeMorePop.OnClickListener {
            override fun onClick(type: Int) {
                when (type) {
                    1 -> {
                        // 加入公司
                        CompanyJoinScanActivity.start(activity, true)
                    }
                    2 -> {
                        // 创建公司
                        RegisterActivity.start(activity, true)
                    }
                    3 -> {
                        // 邀请成员
                        EmployeeEditActivity.start(activity, null, null)
                    }
                    4 -> {
                        // 邀请码
                        InviteCodeActivity.start(requireContext())
                    }
                    5 -> {
                        // 绑定市场
                        MarketBindListActivity.start(activity)
                    }
                    6 -> {
                        // 扫码
                        MainScanActivity.start(activity, 0)
                    }
                    8 -> {
                        (activity as MainActivity).showMarketSelectPop()
                    }
                }

                // Runs after every branch, so the pop always closes on a tap.
                homeMorePop.dismiss()
            }
        })
        // The pop is anchored to the more button.
        homeMorePop.show(iv_more)
    }

    private fun getCompanyMarketApplyData() {
        val request = MarketService.getCompanyMarketApplyData()
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MarketApplyInfoEntity>() {
                override fun onSucceed(t: MarketApplyInfoEntity?) {
                    // The stored first-entry flag is set to false before opening, whatever the
                    // reply contains; the reply itself is not used.
                    SpUtils.put("sp_is_first_entry_market_payment", false)
                    // requireActivity() throws if the fragment is detached when the reply arrives.
                    MarketPaymentActivity.start(requireActivity(), null, null)
                }
            })
    }

    private fun showEditDialog() {
        // Inflated without a parent, because the layout lives inside the BottomDialog, not the
        // fragment.
        val view = layoutInflater.inflate(R.layout.dialog_home_edit, null)
        val dialog = BottomDialog(requireContext(), true, true)
        dialog.setView(view)

        val rvEdit: RecyclerView = view.findViewById(R.id.rv_edit)
        val tvCancel: TextView = view.findViewById(R.id.tv_cancel)
        val tvSave: TextView = view.findViewById(R.id.tv_save)

        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvSave.setOnClickListener {
            dialog.dismiss()
            // Save closes the dialog first and then sends the ids of every entry except the
            // trailing add tile, in their current order.
            val appList = ArrayList<String>()
            // the last item is the "add" placeholder and is not saved
            for (index in 0 until mTempList.size - 1) {
                val app = mTempList[index]
                appList.add(app.app_id)
            }

            // The server call replaces the home list; nothing local changes until its success
            // reloads everything.
            saveHomeAppList(appList)
        }

        rvEdit.layoutManager = GridLayoutManager(context, 4)
        // The copy is rebuilt on each open, so edits from a cancelled dialog are discarded.
        mTempList.clear()
        mTempList.addAll(appHomeEvent)
        // A blank App serves as the trailing add tile; the drag, click and save code all treat the
        // last position as this tile.
        val add = AppsEvent().`Model`().`App`()
        mTempList.add(add)
        mEditAdapter = FuncEditAdapter(mTempList)
        rvEdit.adapter = mEditAdapter
        // Resetting to 0 makes the first delete tap in this dialog always pass the 500 ms check.
        mLastDeleteTime = 0

        mEditAdapter?.setDragListener(object : FuncEditAdapter.DragListener {
            override fun onDrag(holder: RecyclerView.ViewHolder) {
                // Drags on the last position, the add tile, are ignored, so it always stays at the
                // end.
                if (holder.layoutPosition != mTempList.size - 1) {
                    mItemTouchHelper?.startDrag(holder)
                }
            }
        })

        // Registers the delete mark and the top area as child views whose taps reach the listener
        // below.
        mEditAdapter?.addChildClickViewIds(R.id.view_delete, R.id.fl_top)
        mEditAdapter?.setOnItemChildClickListener { adapter, view1, position ->
            when (view1.id) {
                R.id.view_delete -> {
                    val delayTime = System.currentTimeMillis()
                    // Deletes are debounced to one per 500 ms. Two taps 300 ms apart remove only
                    // one app.
                    if (delayTime - mLastDeleteTime > 500) {
                        mTempList.removeAt(position)
                        mEditAdapter?.notifyItemRemoved(position)
                        mLastDeleteTime = delayTime
                    }
                }
                // The top area closes the dialog and switches MainActivity to the app tab with the
                // current, unedited home list.
                R.id.fl_top -> {
                    dialog.dismiss()
                    if (activity != null) {
                        (activity as MainActivity).changeTab(true, appHomeEvent)
                    }
                }
            }
        }
        mEditAdapter?.setOnItemClickListener { adapter, view1, position ->
            if (position == mTempList.size - 1) {
                dialog.dismiss()
                if (activity != null) {
                    (activity as MainActivity).changeTab(true, appHomeEvent)
                }
            }
        }

        // The touch callback receives the same mTempList instance and adapter that the dialog's
        // Save reads from.
        mItemTouchHelper = ItemTouchHelper(ItemTouchCallback(mTempList, mEditAdapter))
        mItemTouchHelper?.attachToRecyclerView(rvEdit)

        dialog.show()
    }

    private fun saveHomeAppList(tempApp: ArrayList<String>) {
        // Sends the ordered ids with the host's current market id.
        val params = AppIndexSaveParams()
        params.app_list = tempApp
        params.zsy_market_id = (activity as MainActivity).marketId

        val request = HomeService.saveAppIndex(params)
        request.compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(none: Any?) {
                    // A successful save reloads the catalog, then the home list, then the grid, so
                    // the screen shows the server's stored order.
                    getAllAppList((activity as MainActivity).marketId)
                }
            })
    }

    private fun annualReportCheck() {
        // The check answers with an advert entry (is_open); AnnualReportCheckObserver shows or
        // hides the annual report icon from it.
        SystemConfigService.annualReportCheck()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(AnnualReportCheckObserver(this))
    }

    private fun getCarOrderProgressStatus() {
        // CarOrderProgressStatusObserver fills the card of the car order in progress.
        CarService.getCarOrderProgressStatus()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(CarOrderProgressStatusObserver(this))
    }

    /**
     * 销售批次数据（水产版本）
     */
    private fun getSellBatchData() {
        // Fills the aquatic batch card; all four views are null-checked, so an answer after the
        // view is gone changes nothing.
        SalesOrderService.getSellBatchData().compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<SellBatchDataEntity>() {
                override fun onSucceed(data: SellBatchDataEntity?) {
                    tv_sale_batch?.text = data?.count
                    // Weight and amount go through NumberUtils.toStringDecimal for display
                    // formatting.
                    tv_sale_batch_weight?.text = NumberUtils.toStringDecimal(data?.total_weight)
                    // The unit label wraps weight_unit_str in fixed text.
                    tv_sale_batch_weight_unit?.text = "销售重量(${data?.weight_unit_str})"
                    tv_sale_batch_amount?.text = NumberUtils.toStringDecimal(data?.total_amount)
                }
            })
    }

    /**
     * Header states used by the scroll listener; only COLLAPSED changes behaviour, by stopping
     * repeated background updates.
     */
    enum class State {
        EXPANDED, // 展开
        COLLAPSED, // 折叠
        SCROLLING // 滚动
    }
}
