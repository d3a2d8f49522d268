/*
 * Shows a two-button confirmation dialog whose title, message and button labels are chosen by an
 * integer type given to newInstance. newInstance puts the type and content string in the arguments
 * Bundle, but keeps the optional Spanned only in a field. onCreateView removes the title bar and
 * makes the window transparent and full width with side padding, then inflates the layout, and
 * initView fills in the texts. Callers register the left and right listeners through the setters;
 * each button runs its listener, if one is set, and then dismisses the dialog.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * @description 通用Dialog类
 */
class ConfirmCommonDialog: DialogFragment() {
    /**
     * Run by the confirm button just before dismissal; when it is null, confirm only closes the
     * dialog.
     */
    private var rightListener: RightListener? = null

    /**
     * Run by the cancel button just before dismissal; when it is null, cancel only closes the
     * dialog.
     */
    private var leftListener: LeftListener? = null

    /**
     * Read only by type 11. It is assigned on the instance that newInstance returns and is not
     * stored in the arguments Bundle.
     */
    private var spanned: Spanned?=null

    companion object {

        fun newInstance(type : Int, content: String?, spanned: Spanned? = null) : ConfirmCommonDialog {
            val args = Bundle()
            val fragment = ConfirmCommonDialog()
            fragment.spanned =spanned
            args.apply {
                putInt("type", type)
                putString("content", content)
            }
            // Only type 1 can be closed by the back key or by touching outside; every other type
            // has to be closed with one of its two buttons.
            fragment.isCancelable = type == 1
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialog?.run {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        dialog?.window?.run {
            this.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Adds a 40dp inset on the left and right and 5px on the top and bottom. With the
                // MATCH_PARENT width set below, the card spans the screen width minus 80dp.
                decorView.setPadding(DensityUtil.dip2px(context, 40f), 5, DensityUtil.dip2px(context, 40f), 5)
                val attributes = attributes
                attributes.width =  ViewGroup.LayoutParams.MATCH_PARENT
                setAttributes(attributes)
            }
        }

        val root = inflater.inflate(R.layout.layout_confirm_dialog, container)
        initView(root)
        return root
    }

    /**
     * Any text a branch does not set keeps the value from the layout. For example, type 4 leaves
     * both button labels unchanged and type 8 keeps the layout's cancel label.
     */
    private fun initView(root : View) {
        val title = root.findViewById<View>(R.id.tv_title) as TextView
        val message = root.findViewById<View>(R.id.tv_message) as TextView
        val cancel = root.findViewById<View>(R.id.tv_cancel) as RoundTextView
        val confirm = root.findViewById<View>(R.id.tv_confirm) as RoundTextView
        val content = arguments?.getString("content")
        // getInt returns 0 when the key is missing, so a Bundle without "type" shows case 0. Null
        // arguments give null, which matches no branch, so the layout texts stay as they are.
        when(arguments?.getInt("type")) {
            0 -> {
                title.text = "温馨提示"
                message.text = "是否整单赊欠？"
                cancel.text = "取消"
            }
            1 -> {
                title.text = "温馨提示"
                message.text = "收银成功，是否打印销售单？"
                cancel.text = "继续开单"
                // Only type 1 restyles the cancel button, using the color_FFEEEE fill and the
                // color_F40C0C stroke. context!! throws if the fragment is not attached.
                cancel.setRvBackgroundColor(ContextCompat.getColor(context!!, R.color.color_FFEEEE))
                cancel.setRvStrokeColor(ContextCompat.getColor(context!!, R.color.color_F40C0C))
            }
            2 -> {
                title.text = "温馨提示"
                message.text = "确定作废这笔费用吗?作废后将\n不可恢复!"
                cancel.text = "取消"
            }
            3 -> {
                title.text = "温馨提示"
                message.text = "确定删除此客户吗?"
                cancel.text = "取消"
            }
            4 -> {
                title.text = "温馨提示"
                message.text = "是否退出登录?"
            }
            5 -> {
                title.text = "温馨提示"
                message.text = "该客户的手机将会收到一条实名\n认证的短信,确认发送?"
                cancel.text = "取消"
                confirm.text = "立即发送"
            }
            6 -> {
                title.text = "温馨提示"
                message.text = "确定撤销此订单?"
                cancel.text = "取消"
            }
            7 -> {
                title.text = "温馨提示"
                message.text = "确定作废此收款单吗?作废后将不可恢复!"
                cancel.text = "取消"
            }
            8 -> {
                title.text = "温馨提示"
                message.text = "商家实名认证次数不足,请先购买套餐!"
                confirm.text = "立即购买"
            }
            9 -> {
                title.text = "温馨提示"
                message.text = "客户还未做实名认证,请完成实名认证后再使用签名服务!"
                confirm.text = "立即认证"
            }
            10 -> {
                title.text = "温馨提示"
                message.text = "商家还未做实名认证,请完成实名认证后再使用签名服务!"
                confirm.text = "立即认证"
            }
            11 -> {
                title.text = "温馨提示"
                // Type 11 shows the caller's Spanned. If newInstance was called without one, this
                // line sets the message to null.
                message.text = spanned
                cancel.text = "取消"
                confirm.text = "立即发送"
            }
            12 ->{
                title.text = "温馨提示"
                message.text = "确定清空所有数据?数据清空后无法恢复，请谨慎操作！"
                cancel.text = "取消"
            }

            13 ->{
                title.text="提示"
                message.text="为了更好地为您提供叫车服务，请先选择城市获取车辆信息。"
                cancel.text = "取消"
                confirm.text="选择城市"
            }
            14 ->{
                title.text="提示"
                message.text="授权失败，请重新授权!"
                cancel.text = "返回首页"
                confirm.text="点击授权"
            }
            15 ->{
                title.text = "温馨提示"
                // Types 15 to 17 show the content argument, which can be null.
                message.text = content
                cancel.text = "暂不设置"
                confirm.text ="确定"
            }
            16 ->{
                title.text="提示"
                message.text=content
                cancel.text = "暂不设置"
                confirm.text="设为默认"
            }
            17 ->{
                title.text="提示"
                message.text=content
                cancel.text = "取消"
                confirm.text="确定"
            }
        }
        // The listener runs before dismiss, so the callback executes while the dialog is still
        // showing.
        cancel.setOnClickListener {
            this.leftListener?.onClick()

            this.dismiss()
        }
        confirm.setOnClickListener {
            this.rightListener?.onClick()
            this.dismiss()
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so calling show after the host has saved its
     * state does not throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }

    fun setRightListener(rightListener: RightListener) {
        this@ConfirmCommonDialog.rightListener = rightListener
    }

    fun setLeftListener(leftListener: LeftListener) {
        this@ConfirmCommonDialog.leftListener = leftListener
    }

    /**
     * Callback for the confirm button; it receives no arguments.
     */
    interface RightListener {
        fun onClick()
    }

    /**
     * Callback for the cancel button; it receives no arguments.
     */
    interface LeftListener {
        fun onClick()
    }
}
