/*
 * Shows a non-cancelable subscription-expiry dialog whose title, message and three buttons are set
 * from a type code (0 to 3) and an ExpiringInfoEntity, both passed through newInstance arguments.
 * onCreateView styles the window and then calls initView, which fills in texts and visibility for
 * the type and wires the click handlers. The handlers also branch on the type and on is_probation.
 * For type 2, the free-shop button starts ShopFreeSelectActivity with request code 4, and
 * onActivityResult closes the dialog when that activity returns RESULT_OK.
 */
package com.solsarex.saas.view.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ExpiringShopAdapter
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.ExpiringInfoEntity
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.login.LoginHomeActivity
import com.solsarex.saas.module.pay_version.ExportDataActivity
import com.solsarex.saas.module.pay_version.RenewalServiceActivity
import com.solsarex.saas.module.pay_version.ShopFreeSelectActivity
import com.solsarex.saas.util.DisplayUtil
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.service.TagAliasOperatorHelper
import com.dralelin.cancertool.AppManager

import java.io.Serializable

/**
 *  过期弹窗
 */
class RenewDialog : DialogFragment() {
    private var rightListener: RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val win = dialog?.window
        win?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inset of 36dp on the left and right, and 5 raw pixels at the top and bottom. Together
        // with the MATCH_PARENT width set below, the card spans the screen minus these margins.
        win?.decorView?.setPadding(SizeUtils.dp2px(36f), 5, SizeUtils.dp2px(36f), 5)
        val lp = win?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        win?.attributes = lp
        val convertView = inflater.inflate(R.layout.layout_renew_dialog, container)
        initView(convertView)
        return convertView
    }

    private fun initView(view: View) {
        // Back presses and outside touches cannot close the dialog, so it only closes through the
        // button handlers or the request-code-4 result.
        isCancelable = false
        // If there are no arguments, type is null and no branch of the when matches, so the layout
        // keeps its inflated defaults.
        val type = arguments?.getInt("type")
        val entity: ExpiringInfoEntity? = arguments?.getSerializable("entity") as ExpiringInfoEntity?
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvMessage: TextView = view.findViewById(R.id.tv_message)
        val ncvShop: NestedScrollView = view.findViewById(R.id.ncv_shop)
        val rcyExpiringShop: RecyclerView = view.findViewById(R.id.rcy_expiring_shop)

        val tvNowRenew: TextView = view.findViewById(R.id.tv_now_renew)
        val tvExportData: TextView = view.findViewById(R.id.tv_export_data)
        val tvLater: TextView = view.findViewById(R.id.tv_later)
        when (type) {
            0 -> {//版本即将到期
                if ("1" == entity?.is_probation) {
                    // The remaining days are formatted by NumberUtils.toStringDecimal and wrapped
                    // in a red font tag, which Html.fromHtml renders as a coloured span.
                    tvTitle.text = Html.fromHtml("试用版剩余<font color='#f22f2f'>${NumberUtils.toStringDecimal(entity.company_expiring_day)}天</font>到期，请及时升级专业版！")
                    tvNowRenew.text = "立即升级"
                } else {
                    tvTitle.text = Html.fromHtml("专业版剩余<font color='#f22f2f'>${NumberUtils.toStringDecimal(entity?.company_expiring_day)}天</font>到期，请及时续费！")
                    tvNowRenew.text = "立即续费"
                }
                tvMessage.visibility = View.VISIBLE
                tvMessage.text = "到期后增值功能将无法访问，请及时导出数据。"
                ncvShop.visibility = View.GONE
                tvExportData.text = "导出数据"
                tvLater.text = "稍后再说"
            }
            1 -> {//门店到期
                tvTitle.text = Html.fromHtml("您有<font color='#f22f2f'>${NumberUtils.toStringDecimal(entity?.expiring_shop_num)}家</font>门店即将到期，到期门店将被停用，请及时续费！")
                tvNowRenew.text = "立即续费"
                tvMessage.visibility = View.GONE
                ncvShop.visibility = View.VISIBLE
                entity?.expiring_shop_list?.let {
                    val size = it.size
                    // The list height is capped above ten shops. With 11 shops the scroll view is
                    // fixed at 240dp; with 10 or fewer it wraps its content.
                    if (size > 10) {
                        ncvShop.layoutParams.height = DisplayUtil.dip2px(context, 240f)
                    } else {
                        ncvShop.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    }
                    rcyExpiringShop.layoutManager = LinearLayoutManager(context)
                    rcyExpiringShop.adapter = ExpiringShopAdapter(it)
                }
                tvExportData.visibility = View.GONE
                tvLater.text = "稍后再说"
            }
            2 -> {//专业版已停用
                // This if-expression yields the title and also sets the renew button as a side
                // effect. It is hidden for probation accounts and shown with the renewal label
                // otherwise.
                val titleStr = if ("1" == entity?.is_probation) {
                    tvNowRenew.visibility = View.GONE
                    "抱歉，您的专业版-试用已到期"
                } else {
                    tvNowRenew.visibility = View.VISIBLE
                    tvNowRenew.text = "专业版续费"
                    "抱歉，您的专业版已被停用"
                }
                tvTitle.text = titleStr
                tvMessage.visibility = View.VISIBLE
                tvMessage.text = "系统已暂停使用，如需继续使用请进行以下操作，给您的使用带来不便请谅解！"
                ncvShop.visibility = View.GONE
                tvExportData.text = "选择免费门店"
                tvLater.text = "退出登录"
            }
            3 -> {//专业版已到期，暂停前的缓冲期
                tvNowRenew.visibility = View.VISIBLE
                tvNowRenew.text = "专业版续费"
                tvTitle.text = "抱歉，您的专业版已到期"
                tvMessage.visibility = View.VISIBLE
                tvMessage.text = "您的专业版将在${NumberUtils.toStringDecimal(entity?.buffer_expiring_day)}天后暂停使用，为了不影响您的经营，请及时续费！"
                ncvShop.visibility = View.GONE
                tvExportData.visibility = View.GONE
                tvLater.text = "继续使用"
            }
        }
        tvNowRenew.setOnClickListener {
            // A probation account in type 0 gets the product introduction page instead of the
            // renewal screen. The request headers are passed along as a Serializable extra.
            // context!! throws if the fragment is detached.
            if ("1" == entity?.is_probation && type == 0) {
                val intent = Intent()
                intent.setClass(context!!, WebActivity::class.java)
                intent.putExtra("URL", Constant.PROFESSIONAL_VERSION_INTRODUCE)
                intent.putExtra("TITLE", "芝麻地专业版")
                intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                startActivity(intent)
                return@setOnClickListener
            }
            // The mode is chosen by comparing the button text. "1" is passed only when the text is
            // "专业版续费", which types 2 (non-probation) and 3 set. Types 0 and 1 pass "0".
            RenewalServiceActivity.start(activity as Activity?, if ("专业版续费" != tvNowRenew.text) "0" else "1")
        }
        // Only types 0 and 2 react here. Types 1 and 3 hide this button.
        tvExportData.setOnClickListener {
            when (type) {
                0 -> {
                    ExportDataActivity.start(context)
                }
                2 -> {
                    val tt = Intent(context, ShopFreeSelectActivity::class.java)
                    // Request code 4 is matched in onActivityResult, where an OK result dismisses
                    // this dialog.
                    startActivityForResult(tt, 4)
                }
            }
        }
        tvLater.setOnClickListener {
            // For type 2 this button logs out. It clears the push alias and the stored user info,
            // then has AppManager return to LoginHomeActivity. All other types simply close the
            // dialog.
            if (type == 2) {
                TagAliasOperatorHelper.setDeleteAlias()
                UserInfoCRUD.userInfoClear()
                AppManager.getAppManager().finishBeforeActivity(context, LoginHomeActivity::class.java)
            } else {
                dismiss()
            }
        }
    }


    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    interface RightListener {
        fun onClick()
    }

    companion object {
        /**
         * The type and entity are stored in arguments rather than fields, so initView reads them
         * back from the Bundle. The entity may be null, and the title and message then receive
         * null values from the formatting calls.
         */
        fun newInstance(type: Int, entity: ExpiringInfoEntity?): RenewDialog {
            val dialog = RenewDialog()
            val args = Bundle()
            args.putInt("type", type)
            args.putSerializable("entity", entity)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This closes the dialog only after a successful return from the free-shop selection. A
        // cancelled selection leaves the dialog open.
        if (4 == requestCode && resultCode == Activity.RESULT_OK) {
            this.dismiss()
        }
    }

}
