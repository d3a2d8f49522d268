/*
 * Builds the "me" tab of the app: it sizes the header around the status bar, wires click handlers
 * that open settings, payment, printing, coupon and help screens, and fills the profile, wallet
 * and version-expiry panels. On first display onInit adjusts layout and calls initEvent, and
 * onLazyLoad fills profile text from UserInfoCRUD and requests the user's permissions. The
 * remaining public methods push outside data in: setExpiringData, setLoginUserTypeView,
 * setMultiEnterpriseView, refreshOnlinePayStatus and getLaKaLaWallet. The fields versionType,
 * isLimit and systemAuth are written by setExpiringData and getAppUserAuth and read later by click
 * handlers and setLoginUserTypeView, so those values stay at their defaults until those calls have
 * run.
 */
package com.solsarex.saas.module.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.fragment.LazyFragment
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.EnterpriseEntity
import com.solsarex.saas.entity.ExpiringShopEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.RenewalPackageEntity
import com.solsarex.saas.entity.UserAuthEntity
import com.solsarex.saas.entity.WalletInfoEntity
import com.solsarex.saas.module.HelpCenterWebViewActivity
import com.solsarex.saas.module.basic.operator_log.OperatorLogActivity
import com.solsarex.saas.module.basic.role.RoleHomeActivity
import com.solsarex.saas.module.basic.system.AboutActivity
import com.solsarex.saas.module.basic.system.CompanyManagerActivity
import com.solsarex.saas.module.basic.system.SettingActivity
import com.solsarex.saas.module.basic.system.SystemParamSettingActivity
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.company.CompanySwitchActivity
import com.solsarex.saas.module.lakala.OnlinePayHomeActivity
import com.solsarex.saas.module.lakala.WalletLogNewActivity
import com.solsarex.saas.module.market_coupon.CouponListActivity
import com.solsarex.saas.module.market_coupon.ReceiveCouponActivity
import com.solsarex.saas.module.market_payment.MarketBindListActivity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.module.pay_version.AdditionalHomeActivity
import com.solsarex.saas.module.pay_version.RenewalServiceActivity
import com.solsarex.saas.module.pay_version.UpgradeServiceActivity
import com.solsarex.saas.module.printf.PrintfSettingActivity
import com.solsarex.saas.module.printf.PrintfSettingsActivity
import com.solsarex.saas.module.voucher_center.VoucherCenterActivity
import com.solsarex.saas.service.UserService
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.WXUtils
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.CircleImageView

/**
 * 描述：我的
 */
class MeFragment : LazyFragment() {

    /** 版本类型 */
    private var versionType:Int? = null
    /** 是否限购套餐 */
    private var isLimit = false
    /** 系统权限 */
    private var systemAuth:String? = null

    override fun onCreateContentResId(): Int {
        return R.layout.fragment_me
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        //设置状态栏占位高度
        var statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        // A reported height of 0 falls back to 28, used directly as pixels because it is assigned
        // to the height without dp conversion.
        if (statusBarHeight == 0) {
            statusBarHeight = 28
        }
        ((view.findViewById(R.id.view_status2) as View).layoutParams as LinearLayout.LayoutParams)
            .let {
                // Setting the params back on the view is what makes it request a new layout with
                // the new height.
                it.height = statusBarHeight
                (view.findViewById(R.id.view_status2) as View).layoutParams = it
            }

        ((view.findViewById(R.id.rl_top) as RelativeLayout).layoutParams as LinearLayout.LayoutParams)
            .let {
                // The params object is changed in place and not set back, so the margin applies on
                // the view's next layout pass. Example: status bar 28 px on a density-3 screen
                // gives 28 + 258 = 286 px.
                it.topMargin =
                    statusBarHeight + SizeUtils.dp2px(86f)
            }

        (view.findViewById(R.id.swipe_refresh_layout) as SwipeRefreshLayout).setOnRefreshListener {
            //拉取拉卡拉钱包
            getLaKaLaWallet()
        }

        (view.findViewById(R.id.nsv_view) as NestedScrollView).setOnScrollChangeListener { _, _, scrollY: Int, _, _ ->
            if (scrollY == 0) {
                (view.findViewById(R.id.view_head) as LinearLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
            } else {
                (view.findViewById(R.id.view_head) as LinearLayout).setBackgroundColor(Color.WHITE)
            }
        }

        // initEvent looks views up through the fragment's view property rather than the view
        // parameter, so it relies on that property already being set when onInit runs; otherwise
        // every safe call quietly skips its listener.
        initEvent()
    }

    /**
     * Only profile text and permissions load here; the wallet card is filled only when
     * getLaKaLaWallet is called.
     */
    override fun onLazyLoad() {
        //刷新用户信息
        refresh()

        //拉取用户权限
        getAppUserAuth()
    }

    /**
     * 根据登录用户类型设置界面
     */
    fun setLoginUserTypeView(loginUserType: String) {
        // For user type "1" the ll_one block, help center and operator log entries are hidden and
        // the printer shortcut is shown; any other value, including an empty string, does the
        // reverse.
        if ("1" == loginUserType) {
            // Each toggle first checks the current visibility, so repeated calls with the same
            // type leave the views as they are.
            if ((view?.findViewById(R.id.ll_one) as? RoundLinearLayout)?.visibility == View.VISIBLE) {
                (view?.findViewById(R.id.ll_one) as? RoundLinearLayout)?.visibility = View.GONE
                (view?.findViewById(R.id.view_help_center) as? LinearLayout)?.visibility = View.GONE
                (view?.findViewById(R.id.view_line_help_center) as? View)?.visibility = View.GONE

                (view?.findViewById(R.id.view_operator_log) as? LinearLayout)?.visibility = View.GONE
                (view?.findViewById(R.id.view_line_operator_log) as? View)?.visibility = View.GONE
            }
            if ((view?.findViewById(R.id.ll_connect_printer) as? RoundLinearLayout)?.visibility == View.GONE) {
                (view?.findViewById(R.id.ll_connect_printer) as? RoundLinearLayout)?.visibility = View.VISIBLE
            }
        } else {
            if ((view?.findViewById(R.id.ll_one) as? RoundLinearLayout)?.visibility == View.GONE) {
                (view?.findViewById(R.id.ll_one) as? RoundLinearLayout)?.visibility = View.VISIBLE
                (view?.findViewById(R.id.view_help_center) as? LinearLayout)?.visibility = View.VISIBLE
                (view?.findViewById(R.id.view_line_help_center) as? View)?.visibility = View.VISIBLE
                (view?.findViewById(R.id.view_operator_log) as? LinearLayout)?.visibility = View.VISIBLE
                (view?.findViewById(R.id.view_line_operator_log) as? View)?.visibility = View.VISIBLE
            }
            if ((view?.findViewById(R.id.ll_connect_printer) as? RoundLinearLayout)?.visibility == View.VISIBLE) {
                (view?.findViewById(R.id.ll_connect_printer) as? RoundLinearLayout)?.visibility = View.GONE
            }
        }
        // The top-right ad flag shows only when versionType is 5 and the user type isn't "1".
        // versionType is null until setExpiringData runs, so calling this first always hides the
        // flag.
        if (versionType == 5) {
            (view?.findViewById(R.id.iv_basic_version_ad_flag) as? RoundedImageView)?.visibility = if ("1" == loginUserType) View.GONE else View.VISIBLE
        } else {
            (view?.findViewById(R.id.iv_basic_version_ad_flag) as? RoundedImageView)?.visibility = View.GONE
        }
    }

    private fun initEvent() {
        //升级专业版
        (view?.findViewById(R.id.iv_upgrade_professional) as? ImageView)?.setOnClickListener {
            // WebActivity gets its extras under upper-case "URL" and "TITLE", unlike the
            // lower-case "url" and "title" used for ScanPayApplyActivity and
            // HelpCenterWebViewActivity; keys have to match what each target activity reads.
            val intent = Intent()
            intent.setClass(activity, WebActivity::class.java)
            intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
            intent.putExtra("TITLE", "青禾专业版")
            intent.putExtra("headers", HttpUtil.getHeaders())
            startActivity(intent)
        }

        //立即续费
        (view?.findViewById(R.id.iv_now_renew) as? ImageView)?.setOnClickListener {
            // isLimit keeps its default false until setExpiringData runs, so before then renewal
            // opens directly without the limit dialog.
            if (isLimit) {
                //限购套餐显示限购弹窗
                showLimitRenewDialog()
            } else {
                RenewalServiceActivity.start(activity)
            }
        }

        //基础版升级
        (view?.findViewById(R.id.iv_basic_upgrade) as? ImageView)?.setOnClickListener {
            // Opens the same renewal screen as the renew button but skips the isLimit check.
            RenewalServiceActivity.start(activity)
        }

        //点击进入账号详情编辑页
        (view?.findViewById(R.id.ll_user) as? LinearLayout)?.setOnClickListener {
            // The host activity's startActivityForResult is used, so the result with request code
            // 14 reaches the activity's onActivityResult, not this fragment's.
            activity?.startActivityForResult(Intent(context, SettingActivity::class.java), 14)
        }

        //点击进入账号详情编辑页
        (view?.findViewById(R.id.tv_setting) as? TextView)?.setOnClickListener {
            activity?.startActivityForResult(Intent(context, SettingActivity::class.java), 14)
        }

        //切换企业
        (view?.findViewById(R.id.tv_switch_enterprise) as? TextView)?.setOnClickListener {
            CompanySwitchActivity.start(activity)
        }

        //拉卡拉电子钱包模块
        (view?.findViewById(R.id.ll_la_ka_la_wallet) as? LinearLayout)?.setOnClickListener {
            OnlinePayHomeActivity.start(activity)
        }

        //点击文字提示"今日收款金额=今日收款总金额-今日退款金额"
        (view?.findViewById(R.id.tv_today_income_label) as? TextView)?.setOnClickListener {
            // The dialog has an empty title and a single "我知道了" button; the listener is attached
            // after show and only dismisses it.
            val dialog = CommonConfirmDialog.newInstance("", "今日收款金额=今日收款总金额-今日退款金额", false, 0, "我知道了")
            dialog.show(childFragmentManager, "common")
            dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            })
        }

        //进入钱包日志页面
        (view?.findViewById(R.id.ll_wallet_log) as? LinearLayout)?.setOnClickListener {
            WalletLogNewActivity.start(activity)
        }

        //附加服务开通跳转按钮事件
        (view?.findViewById(R.id.tv_additional_service_jump) as? TextView)?.setOnClickListener {
            AdditionalHomeActivity.start(activity)
        }

        //积分中心去使用跳转按钮事件(已注销)
        (view?.findViewById(R.id.tv_integral_center_jump) as? TextView)?.setOnClickListener {
        }

        //签章服务开通跳转按钮事件
        (view?.findViewById(R.id.tv_signature_service_jump) as? TextView)?.setOnClickListener {
            startActivity(Intent(context, VoucherCenterActivity::class.java))
        }

        //配件商城去使用跳转按钮事件
        (view?.findViewById(R.id.tv_accessories_mall_jump) as? TextView)?.setOnClickListener {
            WXUtils.wxLaunchMiniProgram(context, "YOUR_MINI_PROGRAM_ID", "page/index/index")
        }

        //优惠券去使用的跳转按钮事件
        (view?.findViewById(R.id.tv_coupons_jump) as? TextView)?.setOnClickListener {
            // activity!! throws if the fragment is detached when the click arrives.
            CouponListActivity.start(activity!!)
        }

        //营销中心营销优惠券领取中心的跳转按钮事件
        (view?.findViewById(R.id.tv_coupons_collect_center_jump) as? TextView)?.setOnClickListener {
            ReceiveCouponActivity.start(activity!!)
        }

        //(基础版右上角)升级专业版
        (view?.findViewById(R.id.iv_basic_version_ad_flag) as? RoundedImageView)?.setOnClickListener {
            val intent = Intent()
            intent.setClass(activity, WebActivity::class.java)
            intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
            intent.putExtra("TITLE", "青禾专业版")
            intent.putExtra("headers", HttpUtil.getHeaders())
            startActivity(intent)
        }

        //公司管理
        (view?.findViewById(R.id.view_company_manage) as? LinearLayout)?.setOnClickListener {
            val intent = Intent(context, CompanyManagerActivity::class.java)
            // Passes the current versionType, which is still null if setExpiringData has not run.
            intent.putExtra("versionType", versionType)
            startActivity(intent)
        }

        //角色管理
        (view?.findViewById(R.id.view_role_manage) as? LinearLayout)?.setOnClickListener {
            startActivity(Intent(context, RoleHomeActivity::class.java))
        }

        //市场绑定
        (view?.findViewById(R.id.tv_market_bind) as? TextView)?.setOnClickListener {
            MarketBindListActivity.start(activity)
        }

        //扫码收款标签位置
        val width = DensityUtil.getWidth() - DensityUtil.dip2px(activity, 24f)
        // The safe cast yields null when the badge view is missing; the margin step is then
        // skipped and the later assignment does nothing through its safe call.
        val params = (view?.findViewById(R.id.tv_open_cashier_flag) as? RoundTextView)?.layoutParams as ViewGroup.MarginLayoutParams?
        if (null != params) {
            params.setMargins(
                (width/2 + width/8 + DensityUtil.dip2px(activity, 6f)),
                DensityUtil.dip2px(activity,-10f),
                0,
                0
            )
        }
        (view?.findViewById(R.id.tv_open_cashier_flag) as? RoundTextView)?.layoutParams = params

        //开通扫码收款
        (view?.findViewById(R.id.tv_open_cashier) as? TextView)?.setOnClickListener {
            // Unlike the WebActivity launches, this one also passes "type" = 0 along with the
            // lower-case url and title extras.
            val intent = Intent()
            intent.setClass(context, ScanPayApplyActivity::class.java)
            intent.putExtra("url", Constant.ONLINE_PAY_APPLY_INTRODUCE_URL)
            intent.putExtra("title", "扫码收银")
            intent.putExtra("headers", HttpUtil.getHeaders())
            intent.putExtra("type", 0)
            startActivity(intent)
        }

        //系统管理
        (view?.findViewById(R.id.view_system_setting) as? LinearLayout)?.setOnClickListener {
            val intent = Intent(context, SystemParamSettingActivity::class.java)
            // systemAuth stays null until getAppUserAuth succeeds, so an early tap passes a null
            // extra.
            intent.putExtra("systemAuth", systemAuth)
            startActivity(intent)
        }

        // 跳转打印设备
        (view?.findViewById(R.id.ll_connect_printer) as? RoundLinearLayout)?.setOnClickListener {
            // This shortcut and the view_print_connect row both open PrintfSettingActivity; only
            // view_print_setting opens the separate PrintfSettingsActivity.
            startActivity(Intent(context, PrintfSettingActivity::class.java))
        }

        //连接小票打印机
        (view?.findViewById(R.id.view_print_connect) as? LinearLayout)?.setOnClickListener {
            startActivity(Intent(context, PrintfSettingActivity::class.java))
        }

        //小票打印设置
        (view?.findViewById(R.id.view_print_setting) as? LinearLayout)?.setOnClickListener {
            startActivity(Intent(context, PrintfSettingsActivity::class.java))
        }

        //帮助中心
        (view?.findViewById(R.id.view_help_center) as? LinearLayout)?.setOnClickListener {
            val intent = Intent()
            intent.setClass(context, HelpCenterWebViewActivity::class.java)
            intent.putExtra("url", Constant.HOME_HELP_URL)
            intent.putExtra("title", "帮助中心")
            intent.putExtra("headers", HttpUtil.getHeaders())
            startActivity(intent)
        }

        //联系客服
        (view?.findViewById(R.id.ll_contact_customer) as? LinearLayout)?.setOnClickListener {
            // context!! throws if the fragment has no context when tapped.
            WXUtils.goToWxCustomerServiceChat(context!!)
        }

        //关于我们
        (view?.findViewById(R.id.ll_about_us) as? LinearLayout)?.setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))
        }

        //操作日志
        (view?.findViewById(R.id.view_operator_log) as? LinearLayout)?.setOnClickListener {
            startActivity(Intent(context, OperatorLogActivity::class.java))
        }
    }

    /**
     * 更新视图数据
     */
    fun refresh() {
        //公司头像加载
        (view?.findViewById(R.id.iv_user_home_company_icon) as? CircleImageView)?.let {
            // Glide.with(this) ties the load to this fragment, and the same default avatar serves
            // as placeholder and error image, so a missing or failing logo still shows it.
            Glide.with(this).load(UserInfoCRUD.getmCompanyFace())
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar).into(it)
        }
        (view?.findViewById(R.id.tv_user_home_name) as? TextView)?.text = UserInfoCRUD.getmUserName()
        (view?.findViewById(R.id.tv_user_home_company_name) as? TextView)?.text = UserInfoCRUD.getmCompanyName()
        (view?.findViewById(R.id.tv_company_name) as? TextView)?.text = UserInfoCRUD.getmCompanyName()
    }

    /**
     * 刷新扫码收款状态
     */
    fun refreshOnlinePayStatus() {
        //扫码收款开通状态, 1:已开通
        if (SpUtils.getString("sp_open_online_pay") == "1") {
            (view?.findViewById(R.id.tv_open_cashier_flag) as? RoundTextView)?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_F3F4F6))
            (view?.findViewById(R.id.tv_open_cashier_flag) as? RoundTextView)?.setTextColor(ContextCompat.getColor(context!!, R.color.color_4B5563))
            (view?.findViewById(R.id.tv_open_cashier_flag) as? RoundTextView)?.text = "已开通"
        } else {
            (view?.findViewById(R.id.tv_open_cashier_flag) as? RoundTextView)?.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_ff6600))
            (view?.findViewById(R.id.tv_open_cashier_flag) as? RoundTextView)?.setTextColor(ContextCompat.getColor(context!!, R.color.color_white))
            (view?.findViewById(R.id.tv_open_cashier_flag) as? RoundTextView)?.text = "限时优惠"
        }
    }

    /**
     * 拉取当前用户权限
     */
    private fun getAppUserAuth() {
        // The response passes through ResponseTransformer first, and bindUntilDestroy is applied
        // after it to tie the subscription to the fragment.
        UserService.getAppUserAuth()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<UserAuthEntity>() {
                // A null entity or any value other than "1" hides the role-management row and its
                // divider, and also leaves systemAuth null.
                override fun onSucceed(userAuthEntity: UserAuthEntity?) {
                    //角色管理
                    if (userAuthEntity?.userRole_auth == "1") {
                        //角色管理
                        (view?.findViewById(R.id.view_role_manage) as? LinearLayout)?.visibility = View.VISIBLE
                        (view?.findViewById(R.id.view_line_role_manage) as? View)?.visibility = View.VISIBLE
                    } else {
                        (view?.findViewById(R.id.view_role_manage) as? LinearLayout)?.visibility = View.GONE
                        (view?.findViewById(R.id.view_line_role_manage) as? View)?.visibility = View.GONE
                    }
                    // Stored for the system-settings click handler, which forwards it to
                    // SystemParamSettingActivity.
                    systemAuth = userAuthEntity?.system_auth
                }
            })
    }

    /**
     * 拉取我的企业列表
     */
    private fun getUserCompanyList() {
        UserService.getUserCompanyList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<EnterpriseEntity>>() {
                override fun onSucceed(listData: ListData<EnterpriseEntity>?) {
                    if (listData != null && listData.list_.size > 1) {
                        (view?.findViewById(R.id.tv_switch_enterprise) as? TextView)?.visibility = View.VISIBLE
                    } else {
                        (view?.findViewById(R.id.tv_switch_enterprise) as? TextView)?.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * 拉取拉卡拉用户钱包信息
     */
    fun getLaKaLaWallet() {
        // Only accounts whose "sp_is_master" flag is true fetch the wallet; a missing flag counts
        // as false, which hides the card and stops the spinner.
        if (SpUtils.getBoolean("sp_is_master", false)) {
            WalletService.getLaKaLaWallet()
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<WalletInfoEntity>() {
                    override fun onSucceed(t: WalletInfoEntity?) {
                        // Both a null entity and a null or empty wallet_id hide the whole wallet
                        // card; the figures are filled only when a wallet id is present.
                        if (t?.wallet_id.isNullOrEmpty()) {
                            (view?.findViewById(R.id.ll_la_ka_la_wallet) as? LinearLayout)?.visibility = View.GONE
                        } else {
                            (view?.findViewById(R.id.ll_la_ka_la_wallet) as? LinearLayout)?.visibility = View.VISIBLE
                            (view?.findViewById(R.id.tv_today_income) as? TextView)?.text = NumberUtils.toStringDecimal(t?.total_amount)
                            (view?.findViewById(R.id.tv_today_deal_count) as? TextView)?.text = t?.deal_count

                            (view?.findViewById(R.id.tv_sell_receipt_amount) as? TextView)?.let {
                                // Last-order type "0" hides the last-transaction line completely.
                                if (t?.last_order_type == "0") {
                                    //类型为0时隐藏
                                    it.visibility = View.GONE
                                } else {
                                    it.visibility = View.VISIBLE
                                    // The label is picked from the last order type; an unmatched
                                    // type, null included, gives an empty label. For "-4" the "+"
                                    // is added only when last_amount is above 0.
                                    val text = when (t?.last_order_type ?: "") {
                                        "12" -> {
                                            "静态码牌+"
                                        }
                                        "4" -> {
                                            "销售单收款+"
                                        }
                                        "-3" -> {
                                            "退款-"
                                        }
                                        "-4" -> {
                                            "商城差价款" + if (NumberUtils.toDouble(t?.last_amount) > 0) "+" else ""
                                        }
                                        "-1" -> {
                                            "退款-"
                                        }
                                        "7" -> {
                                            "对账单收款+"
                                        }
                                        "-2" -> {
                                            "商城收款+"
                                        }
                                        else -> {
                                            ""
                                        }
                                    }
                                    // The sign picked here is what SpanUtil colours inside the
                                    // final text. For "-4" it follows the sign of last_amount, and
                                    // unmatched types default to "+".
                                    val symbol = when (t?.last_order_type ?: "") {
                                        "12" -> {
                                            "+"
                                        }
                                        "4" -> {
                                            "+"
                                        }
                                        "-3" -> {
                                            "-"
                                        }
                                        "-4" -> {
                                            if (NumberUtils.toDouble(t?.last_amount) > 0) "+" else "-"
                                        }
                                        "-1" -> {
                                            "-"
                                        }
                                        "7" -> {
                                            "+"
                                        }
                                        "-2" -> {
                                            "+"
                                        }
                                        else -> {
                                            "+"
                                        }
                                    }
                                    // Only two colours are used: F40C0C for types whose sign is
                                    // "+", and 0CC276 for "-3", "-1" and a non-positive "-4", so
                                    // colour and sign always agree.
                                    val color = when (t?.last_order_type ?: "") {
                                        "12" -> {
                                            R.color.color_F40C0C
                                        }
                                        "4" -> {
                                            R.color.color_F40C0C
                                        }
                                        "-3" -> {
                                            R.color.color_0CC276
                                        }
                                        "-4" -> {
                                            if (NumberUtils.toDouble(t?.last_amount) > 0) R.color.color_F40C0C else R.color.color_0CC276
                                        }
                                        "-1" -> {
                                            R.color.color_0CC276
                                        }
                                        "7" -> {
                                            R.color.color_F40C0C
                                        }
                                        "-2" -> {
                                            R.color.color_F40C0C
                                        }
                                        else -> {
                                            R.color.color_F40C0C
                                        }
                                    }
                                    // Example: type "-3" with last_amount "12.5" gives "退款-"
                                    // followed by NumberUtils.toStringDecimal("12.5") and " 元",
                                    // and SpanUtil colours "-" with 0CC276.
                                    it.text = text + NumberUtils.toStringDecimal(t?.last_amount) + " 元"
                                    // context!! throws if the response arrives after the fragment
                                    // has lost its context.
                                    SpanUtil.setTextColorSpan(it, ContextCompat.getColor(context!!, color), symbol)
                                }
                            }
                        }
                    }

                    // The spinner is reset here instead of in onSucceed, so resetting it does not
                    // depend on the success callback; super.onFinish runs first.
                    override fun onFinish() {
                        super.onFinish()
                        // Checking isRefreshing first means the refresh state changes only when a
                        // pull is actually in progress.
                        if ((view?.findViewById(R.id.swipe_refresh_layout) as? SwipeRefreshLayout)?.isRefreshing == true) {
                            (view?.findViewById(R.id.swipe_refresh_layout) as? SwipeRefreshLayout)?.isRefreshing = false
                        }
                    }
                })
        } else {
            (view?.findViewById(R.id.ll_la_ka_la_wallet) as? LinearLayout)?.visibility = View.GONE
            // The non-master branch makes no request, so it has to stop the spinner itself.
            if ((view?.findViewById(R.id.swipe_refresh_layout) as? SwipeRefreshLayout)?.isRefreshing == true) {
                (view?.findViewById(R.id.swipe_refresh_layout) as? SwipeRefreshLayout)?.isRefreshing = false
            }
        }
    }

    /**
     * 设置版本到期提醒数据
     */
    fun setExpiringData(versionType: Int, expiringShopInfo: ExpiringShopEntity?, cheapestRuleInfo: RenewalPackageEntity?, isLimit: Boolean) {
        // Both values are kept for later: versionType for the company-manager extra and
        // setLoginUserTypeView, isLimit for the renew button. The ad flag is not updated here, so
        // setLoginUserTypeView must run afterwards for it to match.
        this.versionType = versionType
        this.isLimit = isLimit
        // endTime is left unassigned here and set only in the two branches that read it.
        var endTime: String
        // Every branch of the when below sets iconId again, so this initial value is never used as
        // it stands.
        var iconId = R.mipmap.ic_professional_version
        when(versionType) {
            5 -> {
                //基础版
                iconId = R.mipmap.ic_basic_version
                (view?.findViewById(R.id.ll_basic) as? RelativeLayout)?.visibility = View.VISIBLE
                (view?.findViewById(R.id.ll_upgrade_professional) as? RelativeLayout)?.visibility = View.GONE
                (view?.findViewById(R.id.ll_renew) as? RelativeLayout)?.visibility = View.GONE
                (view?.findViewById(R.id.tv_renew_shop_name_two) as? TextView)?.text = expiringShopInfo?.shop_name
                // Example: expiring_day "15" gives "(15天后)"; "-3" becomes its absolute value 3 via
                // toStringDecimal, giving "(" + "3" as formatted + "天前)"; zero gives "". A
                // positive count is shown as the raw string, while a negative one is reformatted.
                endTime = if (NumberUtils.toDouble(expiringShopInfo?.expiring_day) > 0) {
                    "(" + (expiringShopInfo?.expiring_day ?: "") + "天后)"
                } else if (NumberUtils.toDouble(expiringShopInfo?.expiring_day) < 0) {
                    "(" + NumberUtils.toStringDecimal(Math.abs(NumberUtils.toDouble(expiringShopInfo?.expiring_day))) + "天前)"
                } else {
                    ""
                }
                (view?.findViewById(R.id.tv_company_expiring_day_two) as? TextView)?.text = (expiringShopInfo?.valid_end_time ?: "") + "到期" + endTime
            }
            // This branch fills only the upgrade panel with the cheapest package amount; the
            // expiry text views are not touched.
            4 -> {
                //免费版
                iconId = R.mipmap.ic_free_version
                (view?.findViewById(R.id.ll_basic) as? RelativeLayout)?.visibility = View.GONE
                (view?.findViewById(R.id.ll_upgrade_professional) as? RelativeLayout)?.visibility = View.VISIBLE
                (view?.findViewById(R.id.ll_renew) as? RelativeLayout)?.visibility = View.GONE
                (view?.findViewById(R.id.tv_upgrade_professional_amount) as? TextView)?.text = NumberUtils.toString(cheapestRuleInfo?.amount) + "元"
            }
            else -> {
                //专业版
                iconId = R.mipmap.ic_professional_version
                (view?.findViewById(R.id.ll_basic) as? RelativeLayout)?.visibility = View.GONE
                (view?.findViewById(R.id.ll_upgrade_professional) as? RelativeLayout)?.visibility = View.GONE
                (view?.findViewById(R.id.ll_renew) as? RelativeLayout)?.visibility = View.VISIBLE
                (view?.findViewById(R.id.tv_renew_shop_name) as? TextView)?.text = expiringShopInfo?.shop_name
                // Same day-count rule as the basic branch, but written into the professional
                // panel's views tv_renew_shop_name and tv_company_expiring_day.
                endTime = if (NumberUtils.toDouble(expiringShopInfo?.expiring_day) > 0) {
                    "(" + (expiringShopInfo?.expiring_day ?: "") + "天后)"
                } else if (NumberUtils.toDouble(expiringShopInfo?.expiring_day) < 0) {
                    "(" + NumberUtils.toStringDecimal(Math.abs(NumberUtils.toDouble(expiringShopInfo?.expiring_day))) + "天前)"
                } else {
                    ""
                }
                (view?.findViewById(R.id.tv_company_expiring_day) as? TextView)?.text = (expiringShopInfo?.valid_end_time ?: "") + "到期" + endTime
            }
        }
        //显示公司名称右边图标
        (view?.findViewById(R.id.tv_user_home_company_name) as? TextView)?.setCompoundDrawablesWithIntrinsicBounds(
            iconId,
            0,
            0,
            0
        )
    }

    /**
     * 显示限购提示框
     */
    private fun showLimitRenewDialog() {
        // Only the confirm button ("前往升级") has a handler: it opens UpgradeServiceActivity and then
        // dismisses. The "稍后处理" button gets no listener here.
        val dialog = CommonConfirmDialog.newInstance("提示", "您所购买的套餐是限购的体验套餐，不允许续费操作", false, 0, "前往升级", false, "稍后处理")
        dialog.show(childFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                UpgradeServiceActivity.start(activity)
                dialog.dismiss()
            }
        })
    }

    fun setMultiEnterpriseView(isMultiEnterprise: Boolean) {
        // Visibility follows the flag directly, with no current-state check as in
        // setLoginUserTypeView.
        if (isMultiEnterprise) {
            (view?.findViewById(R.id.tv_switch_enterprise) as? TextView)?.visibility = View.VISIBLE
        } else {
            (view?.findViewById(R.id.tv_switch_enterprise) as? TextView)?.visibility = View.GONE
        }
    }

    fun getWalletInfo() {
    }
}
