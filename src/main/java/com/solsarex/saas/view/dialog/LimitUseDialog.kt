/*
 * Shows a non-cancelable message dialog with one button, set up from a "msg" string and a "type"
 * int that newInstance packs into the fragment arguments. On a tap, type 0 calls the RightListener
 * and type 1 runs a logout sequence. After any type, including a missing or other value, the
 * button dismisses the dialog.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.AppManager
import com.solsarex.saas.R
import com.solsarex.saas.module.login.LoginHomeActivity
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.util.service.TagAliasOperatorHelper

class LimitUseDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The 36dp side padding is converted from dp, while the 5 top and bottom are raw
            // pixels.
            decorView.setPadding(SizeUtils.dp2px(36f), 5, SizeUtils.dp2px(36f), 5)
            val lp: WindowManager.LayoutParams? = attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        val view: View = inflater.inflate(R.layout.layout_limit_use_dialog, container)
        initView(view)
        return view
    }

    /**
     * Only type 0 reads this; if none was set, the tap just dismisses.
     */
    private var rightListener: RightListener? = null
    fun setRightListener(listener: RightListener) {
        this.rightListener = listener
    }

    interface RightListener {
        fun onClick()
    }

    private fun initView(view: View) {
        // Back presses and outside taps are ignored, so the button is the only way out.
        isCancelable = false
        val tvContent: TextView = view.findViewById(R.id.tv_message)
        val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)
        tvContent.text = arguments?.getString("msg")
        // Null when no arguments were given, which matches no branch below.
        val type = arguments?.getInt("type")
        tvConfirm.setOnClickListener {
            when (type) {
                0 -> rightListener?.onClick()
                // Removes the alias, clears stored user info, then calls finishBeforeActivity with
                // the host activity and LoginHomeActivity, in that order.
                1 -> {
                    //退出登录
                    TagAliasOperatorHelper.setDeleteAlias()
                    UserInfoCRUD.userInfoClear()
                    AppManager.getAppManager().finishBeforeActivity(activity, LoginHomeActivity::class.java)
                }
            }
            dismiss()
        }


    }


    companion object {

        /**
         * Arguments survive fragment recreation, unlike constructor values; a null msg leaves the
         * message text empty.
         */
        fun newInstance(type:Int, msg: String?): LimitUseDialog {
            val fragment = LimitUseDialog()
            val bundle = Bundle()
            bundle.putString("msg", msg)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
