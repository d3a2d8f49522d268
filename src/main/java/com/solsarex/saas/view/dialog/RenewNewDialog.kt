/*
 * Shows a non-cancelable dialog that warns about an expiring or expired subscription and offers
 * renewal, upgrade or logout actions. `newInstance` packs a scenario code, an `ExpiringInfoEntity`
 * and a flag into the fragment arguments. `onCreateView` styles the window, then `initView` reads
 * those arguments to choose texts and visible views for codes 0 to 3 and wires the buttons. The
 * renew button either opens a web page, shows the nested `CommonConfirmDialog` via
 * `showLimitRenewDialog`, or starts `RenewalServiceActivity`.
 */
package com.solsarex.saas.view.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ExpiringShopAdapter
import com.solsarex.saas.entity.ExpiringInfoEntity
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.module.pay_version.UpgradeServiceActivity
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

import java.io.Serializable

import com.solsarex.saas.constant.Constant
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.pay_version.RenewalServiceActivity
import com.solsarex.saas.util.HttpUtil
import com.dralelin.cancertool.AppManager
import com.solsarex.saas.module.login.LoginHomeActivity
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.service.TagAliasOperatorHelper

class RenewNewDialog : DialogFragment() {
    private var rightListener: RightListener? = null

    /**
     * Window tweaks run before inflation: no title bar, transparent background, 36dp side padding
     * on the decor view and full-width attributes, so the layout's own shape shows with margins.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(0))
            decorView.setPadding(SizeUtils.dp2px(36f), 5, SizeUtils.dp2px(36f), 5)
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.attributes = lp
        }
        val view = inflater.inflate(R.layout.layout_renew_new_dialog, container)
        initView(view)

        return view
    }

    private fun initView(view: View) {
        // Back press and outside taps cannot close the dialog, so only the buttons below or the
        // close icon can dismiss it.
        isCancelable = false
        // If arguments are missing, type is null and no branch of the `when` below matches,
        // leaving the layout's default texts and visibilities.
        val type = arguments?.getInt("type")
        val entity = arguments?.getSerializable("entity") as ExpiringInfoEntity?
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        val ncvShop = view.findViewById<NestedScrollView>(R.id.ncv_shop)
        val rcyExpiringShop = view.findViewById<RecyclerView>(R.id.rcy_expiring_shop)
        val tvNowRenew = view.findViewById<RoundTextView>(R.id.tv_now_renew)
        val tvEntryMarket = view.findViewById<RoundTextView>(R.id.tv_entry_market)
        val tvLater = view.findViewById<TextView>(R.id.tv_later)

        when (type) {
            //即将到期
            0 -> {
                //'1'为试用版
                if ("1" == entity?.is_probation) {
                    tvNowRenew.text = "立即升级"
                    tvTitle.text = Html.fromHtml("试用版剩余<font color='#F40C0C'>${NumberUtils.toStringDecimal(entity?.company_expiring_day)}天</font>到期，请及时升级专业版！")
                } else {
                    tvNowRenew.text = "立即续费"
                    tvTitle.text = Html.fromHtml("专业版剩余<font color='#F40C0C'>${NumberUtils.toStringDecimal(entity?.company_expiring_day)}天</font>到期，请及时续费！")
                }
                tvMessage.text = "到期后进销存功能将无法访问，请及时续费！"
                tvNowRenew.visibility = View.VISIBLE
                ncvShop.visibility = View.GONE
                tvEntryMarket.visibility = View.GONE
                tvLater.text = "稍后再说"
                ivClose.visibility = View.GONE
            }
            //子门店即将到期
            1 -> {
                tvTitle.text = "您有${NumberUtils.toStringDecimal(entity?.expiring_shop_num)}家门店即将到期！"
                tvMessage.text = "到期门店将被停用，请及时续费！"
                tvNowRenew.text = "立即续费"
                tvNowRenew.visibility = View.VISIBLE
                tvEntryMarket.visibility = View.GONE
                ncvShop.visibility = View.VISIBLE
                // With a null shop list the RecyclerView gets no adapter and the scroll area stays
                // empty.
                entity?.expiring_shop_list?.let {
                    // Long lists are capped: with 12 shops the scroll view is fixed at 220dp and
                    // scrolls, while with 5 shops it wraps its content.
                    if (it.size > 10) {
                        ncvShop.layoutParams.height = DisplayUtil.dip2px(context, 220f)
                    } else {
                        ncvShop.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    rcyExpiringShop.layoutManager = LinearLayoutManager(context)
                    rcyExpiringShop.adapter = ExpiringShopAdapter(it)
                }
                tvLater.text = "稍后再说"
                ivClose.visibility = View.GONE
            }
            //已到期停用
            2 -> {
                if ("1" == entity?.is_probation) {
                    tvNowRenew.visibility = View.GONE
                    tvTitle.text = "抱歉，您的专业版-试用已到期"
                } else {
                    tvNowRenew.visibility = View.VISIBLE
                    tvNowRenew.text = "专业版续费"
                    tvTitle.text = "您的专业版已被停用！"
                }
                tvMessage.text = "系统已到期停用，如需继续使用请进行以下操作，给您带来不便请谅解！"
                ncvShop.visibility = View.GONE
                tvEntryMarket.visibility = View.GONE
                tvLater.text = "退出登录"
                ivClose.visibility = View.VISIBLE
            }
            //专业版即将到期停用
            3 -> {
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
        // Branches are checked in order, so a trial account in scenario 0 always goes to the web
        // page even if `is_limit` is "1". In scenario 2 a trial account never reaches this
        // listener because the button is hidden.
        tvNowRenew.setOnClickListener {
            when {
                entity?.is_probation == "1" && type == 0 -> {
                    val intent = Intent()
                    intent.setClass(context, WebActivity::class.java)
                    intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
                    intent.putExtra("TITLE", "青禾专业版")
                    intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                    startActivity(intent)
                }
                "1" == entity?.is_limit -> {
                    // Limited packages cannot be renewed, so the upgrade prompt is shown instead
                    // of the renewal screen.
                    showLimitRenewDialog()
                    dismiss()
                }
                else -> {
                    // The mode is derived from the button text: scenarios 3 and non-trial 2 set
                    // the "专业版续费" label and pass "1"; scenarios 0 (non-trial) and 1 pass "0".
                    RenewalServiceActivity.start(activity, if ("专业版续费" == tvNowRenew.text) "1" else "0")
                    // Only when created with `isExpirePrompt` true does the dialog close after
                    // launching renewal; otherwise it stays open behind the activity.
                    arguments?.takeIf { it.getBoolean("isExpirePrompt", false) }?.let { dismiss() }
                }
            }
        }
        // Posts a tab-jump event with tab index 2 and closes; this button is hidden in all four
        // handled scenarios.
        tvEntryMarket.setOnClickListener {
            val event = MainTabJumpEvent()
            event.homeTabIndex = 2
            EventBus.getDefault().post(event)
            dismiss()
        }
        tvLater.setOnClickListener {
            // In scenario 2 this button logs out: it deletes the push alias, clears stored user
            // info and finishes activities back to `LoginHomeActivity`, without calling `dismiss`
            // itself. Every other scenario simply closes the dialog.
            when (type) {
                2 -> {
                    TagAliasOperatorHelper.setDeleteAlias()
                    UserInfoCRUD.userInfoClear()
                    AppManager.getAppManager().finishBeforeActivity(context, LoginHomeActivity::class.java)
                }
                else -> {
                    dismiss()
                }
            }
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The confirm dialog is shown on this fragment's child manager and only `onConfirm` is
     * handled, which opens the upgrade screen.
     */
    internal fun showLimitRenewDialog() {
        val dialog = CommonConfirmDialog.newInstance("提示", "您所购买的套餐是限购的体验套餐，不允许续费操作", false, 0, "前往升级", false, "稍后处理")
        dialog.show(childFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {

            override fun onConfirm() {
                UpgradeServiceActivity.start(activity)
                dialog.dismiss()
            }
        })

    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    interface RightListener {
        fun onClick()
    }

    /**
     * Closes this dialog when a result with request code 4 comes back with `RESULT_OK`.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (4 == requestCode && Activity.RESULT_OK == resultCode) {
            dismiss()
        }
    }

    companion object {
        /**
         * Values go through the arguments Bundle rather than fields so `initView` can read them
         * back. The entity is stored with `putSerializable`, and `isExpirePrompt` defaults to
         * false.
         */
        fun newInstance(type: Int, entity: ExpiringInfoEntity?, isExpirePrompt: Boolean = false): RenewNewDialog {
            val dialog = RenewNewDialog()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putSerializable("entity", entity)
            bundle.putBoolean("isExpirePrompt", isExpirePrompt)
            dialog.arguments = bundle
            return dialog
        }
    }
}
