/*
 * Builds a centred, non-cancellable prompt about a subscription that is expiring or has expired.
 * It picks one of four layouts by type, reading day counts, the shop list and the trial and limit
 * flags from the entity. Nothing is laid out at construction. show() first displays the dialog,
 * then initView() inflates the layout, fills it for the type, wires the buttons and sets the
 * content, and only then is the window sized. The buttons lead to an upgrade web page, the renewal
 * screen, a limited-package notice or logout, and any dismissal clears the application-wide
 * showing flag.
 */
package com.solsarex.saas.view.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.AppManager
import com.solsarex.saas.R
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.adapter.ExpiringShopAdapter
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.ExpiringInfoEntity
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.login.LoginHomeActivity
import com.solsarex.saas.module.pay_version.RenewalServiceActivity
import com.solsarex.saas.module.pay_version.UpgradeServiceActivity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.service.TagAliasOperatorHelper
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import java.io.Serializable

/**
 * type selects the layout: 0 counts down the days left, 1 lists shops about to expire, 2 is the
 * suspended state with logout, and 3 is the grace period. Any other value leaves the inflated
 * layout untouched. isExpirePrompt decides whether the renewal button also closes the dialog.
 */
class ExpirePromptDialog (var activity: AppCompatActivity,
                          var type: Int, var entity: ExpiringInfoEntity?,
                          var isExpirePrompt: Boolean = false) : AlertDialog(activity, R.style.BottomDialog) {
    init {
        // Window features must be requested before any content is set, so this runs at
        // construction rather than in show().
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun initView() {
        // The back key and outside taps cannot close it. Only the buttons close it, plus the close
        // icon, which only type 2 shows.
        setCancelable(false)
        val view = layoutInflater.inflate(R.layout.layout_renew_new_dialog, null)
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvMessage: TextView = view.findViewById(R.id.tv_message)
        val ncvShop: NestedScrollView = view.findViewById(R.id.ncv_shop)
        val rcyExpiringShop: RecyclerView = view.findViewById(R.id.rcy_expiring_shop)
        val tvNowRenew: RoundTextView = view.findViewById(R.id.tv_now_renew)
        val tvEntryMarket: RoundTextView = view.findViewById(R.id.tv_entry_market)
        val tvLater: TextView = view.findViewById(R.id.tv_later)
        when (type) {
            0 -> {//专业版剩余 X 天到期
                // is_probation() == "1" marks a trial account, and the same test picks the title
                // wording, the upgrade-or-renew hint and the button label. A null entity makes the
                // test false, so the paid-version wording is used.
                tvTitle.text = Html.fromHtml("${if (entity?.is_probation() == "1") "试用版" else "专业版"}剩余<font color='#F40C0C'>${NumberUtils.toStringDecimal(entity?.company_expiring_day)}天</font>到期，请及时${if (entity?.is_probation() == "1") "升级专业版" else "续费"}！")
                tvMessage.text = "到期后进销存功能将无法访问，请及时续费！"
                tvNowRenew.text = if (entity?.is_probation() == "1") "立即升级" else "立即续费"
                tvNowRenew.visibility = View.VISIBLE
                ncvShop.visibility = View.GONE
                tvEntryMarket.visibility = View.GONE
                tvLater.text = "稍后再说"
                ivClose.visibility = View.GONE
            }
            1 -> {
                //您有X个门店即将到期!
                tvTitle.text = "您有${NumberUtils.toStringDecimal(entity?.expiring_shop_num)}家门店即将到期！"
                tvMessage.text = "到期门店将被停用，请及时续费！"
                tvNowRenew.text = "立即续费"
                tvNowRenew.visibility = View.VISIBLE
                tvEntryMarket.visibility = View.GONE
                ncvShop.visibility = View.VISIBLE
                entity?.expiring_shop_list?.let {
                    // More than 10 shops caps the scroll area at 220dp, while 10 or fewer wrap to
                    // their content. A null list skips the whole block, so no adapter is set.
                    if (it.size > 10) {
                        ncvShop.layoutParams.height = DisplayUtil.dip2px(context, 220F)
                    } else {
                        ncvShop.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    rcyExpiringShop.layoutManager = LinearLayoutManager(context)
                    val adapter = ExpiringShopAdapter(it)
                    rcyExpiringShop.adapter = adapter
                }
                tvLater.text = "稍后再说"
                ivClose.visibility = View.GONE
            }
            2 -> {
                //专业版已到期停用
                tvTitle.text = if (entity?.is_probation() == "1") "抱歉，您的专业版-试用已到期" else "您的专业版已被停用！"
                tvMessage.text = "系统已到期停用，如需继续使用请进行以下操作，给您带来不便请谅解！"
                // Trial accounts get no renew button here, so its text keeps the layout default.
                // Paid accounts get the label that the click handler below checks for.
                tvNowRenew.visibility = if (entity?.is_probation() == "1") View.GONE else View.VISIBLE
                if (entity?.is_probation() != "1") {
                    tvNowRenew.text = "专业版续费"
                }
                ncvShop.visibility = View.GONE
                tvEntryMarket.visibility = View.GONE
                tvLater.text = "退出登录"
                ivClose.visibility = View.VISIBLE
            }
            3 -> {
                //专业版已到期，X 天后暂停使用
                tvTitle.text = "抱歉，您的专业版已到期"
                tvMessage.text = "您的专业版将在${NumberUtils.toStringDecimal(entity?.buffer_expiring_day)}天后暂停使用，为了不影响您的经营，请及时续费！"
                ncvShop.visibility = View.GONE
                tvNowRenew.visibility = View.VISIBLE
                tvNowRenew.text = "专业版续费"
                tvEntryMarket.visibility = View.GONE
                tvLater.text = "继续使用"
                ivClose.visibility = View.GONE
            }
        }

        tvNowRenew.setOnClickListener {
            // Only a trial account on the type 0 prompt goes to the introduction page. The current
            // request headers are passed to the web screen as a Serializable extra.
            if (entity?.is_probation() == "1" && type == 0) {
                //试用版立即升级跳转专业版介绍页
                val intent = Intent()
                intent.setClass(context, WebActivity::class.java)
                intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
                intent.putExtra("TITLE", "示例应用专业版")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                activity.startActivity(intent)
            } else {
                // is_limit() == "1" marks a package that cannot be renewed. The notice is shown
                // over the activity, and this dialog closes whatever isExpirePrompt says.
                if (entity?.is_limit() == "1") {
                    //限购限弹框显示
                    showLimitRenewDialog()
                    dismiss()
                } else {
                    // The mode comes from the button's current text, not from type. Types 2 and 3
                    // set the paid label and send "1", while a paid account on type 0 or any
                    // account on type 1 sends "0".
                    RenewalServiceActivity.start(activity, if ("专业版续费" == tvNowRenew.text) {
                        "1"
                    } else {
                        "0"
                    })
                    // Otherwise the dialog stays open behind the renewal screen.
                    if (isExpirePrompt) {
                        dismiss()
                    }
                }
            }
        }
        // Posts a jump to main tab index 2, then closes the dialog.
        tvEntryMarket.setOnClickListener {
            val mainTabJumpEvent = MainTabJumpEvent()
            mainTabJumpEvent.homeTabIndex = 2
            EventBus.getDefault().post(mainTabJumpEvent)
            dismiss()
        }
        tvLater.setOnClickListener {
            // In the suspended state this button logs out: it removes the push alias, clears the
            // stored user info and calls AppManager's finishBeforeActivity with LoginHomeActivity.
            // The dialog itself is not dismissed on this path.
            if (type == 2) {
                TagAliasOperatorHelper.setDeleteAlias()
                UserInfoCRUD.userInfoClear()
                AppManager.getAppManager().finishBeforeActivity(context, LoginHomeActivity::class.java)
            } else {
                dismiss()
            }
        }
        ivClose.setOnClickListener {
            this.dismiss()
        }

        // Registered on every show, this resets the shared flag for every way the dialog closes,
        // including the limit-notice path.
        setOnDismissListener {
            ZhiApplication.isShowingExpirePromptDialog = false
        }

        // Because this runs inside show(), each show() re-inflates and replaces the view and
        // registers all listeners again.
        setContentView(view)
    }

    private fun showLimitRenewDialog() {
        // The notice goes through the activity's fragment manager, apart from this dialog, which
        // the caller dismisses straight after.
        val commonConfirmDialog =
                CommonConfirmDialog.newInstance("提示", "您所购买的套餐是限购的体验套餐，不允许续费操作", false, -0x1, "前往升级", false, "稍后处理")
        commonConfirmDialog.show(activity.supportFragmentManager, "common")
        // Only confirm is handled here: it opens the upgrade screen and closes the notice.
        commonConfirmDialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                UpgradeServiceActivity.start(activity)
                commonConfirmDialog.dismiss()
            }
        })
    }

    override fun show() {
        super.show()
        // The layout is built after the dialog is shown. The window is then centred and given
        // 81.4% of DensityUtil.getWidth(), for example 1080 px gives 879 px, with the height
        // wrapping the content.
        initView()
        window?.setGravity(Gravity.CENTER)
        window?.setLayout((DensityUtil.getWidth() * 0.814).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent window background keeps the theme's dialog frame from showing around the
        // layout.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing FLAG_ALT_FOCUSABLE_IM lets an input method work with this dialog window.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }
}
