/*
 * Shows a fixed informational popup whose title and message are chosen by an integer type code.
 * The code is passed in through newInstance as a fragment argument and read back when the view is
 * built. onCreateView first styles the dialog window and then inflates the layout, and initView
 * fills in the text. The confirm button closes the dialog.
 */
package com.solsarex.saas.view.dialog

import android.app.Dialog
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
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil

class CommonTipDialog : DialogFragment() {

    private var listener: OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The Dialog can be null when the fragment is not shown as a dialog, so the safe calls
        // below skip all window setup in that case.
        val dialog: Dialog? = this.dialog
        // A window feature has to be requested before content is added, and the layout is only
        // attached after onCreateView returns, so this call comes first.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        if (window != null) {
            //背景透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //水平方向限制边距
            window.decorView.setPadding(DensityUtil.dip2px(window.context, 32F), 0
                    , DensityUtil.dip2px(window.context, 32F), 0)

            // The width is set to MATCH_PARENT and the decor view has 32dp side padding, so the
            // card spans the screen with a 32dp gap on each side; the attributes are assigned back
            // so the new width takes effect.
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }

        // If container is non-null, inflate attaches the layout to it and returns the container;
        // findViewById in initView still finds the children either way.
        val view = inflater.inflate(R.layout.layout_common_tip_dialog, container)
        initView(view)

        return view
    }

    private fun initView(view: View) {
        val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        val tvMessage = view.findViewById<View>(R.id.tv_message) as TextView
        val tvConfirm = view.findViewById<View>(R.id.tv_confirm) as TextView

        // This is null when no arguments exist, and null matches no branch, so the layout's
        // default text stays. If a Bundle exists without the key, getInt gives 0 and the type 0
        // text is shown.
        val type = arguments?.getInt(KEY_TYPE)
        // Each code from 0 to 17 sets one fixed title and message pair. For example, 9 shows the
        // credit-restriction tip, and a value such as 18 leaves both views unchanged.
        if (type == 0) {
            tvTitle.text = "销售改单时间限制"
            tvMessage.text = "移动端销售单创建时间如果超出设置的时间，将会隐藏改单按钮。"
        } else if (type == 1) {
            tvTitle.text = "允许0件数有重量的商品出库"
            tvMessage.text = "仅生效于自营批次且开启了先进先出功能"
        } else if (type == 2) {
            tvTitle.text = "代卖非标定商品到货重量自动赋值"
            tvMessage.text = "1、该设置不能和代卖批次先进先出同时开启\n" +
                    "2、开启设置后，非标定商品到货重量=净销售重量+其它出库重量\n" +
                    "3、开启设置后到货非标定商品的重量无需填写"
        } else if (type == 3) {
            tvTitle.text = "四舍五入类型"
            tvMessage.text = "单据金额：对整张单据金额进行四舍五入取整\n" +
                    "商品明细金额：是对每一个商品金额进行四舍五入取整"
        } else if (type == 4) {
            tvTitle.text = "固定非标定商品批次到货重量值"
            tvMessage.text = "设置开启后，代卖非标定商品批次的到货重量不会根据每件均重倒推赋值到货重量，当批次剩余库存有件数0重量时，将无法出库"
        } else if (type == 5) {
            tvTitle.text = "代卖返佣"
            tvMessage.text = "返回佣金给货主"
        } else if (type == 6) {
            tvTitle.text = "续费规则"
            tvMessage.text = "特殊年费的门店暂不支持线上续费，如需续费请联系示例科技工作人员或是拨打官方客服电话400-123-4567"
        } else if (type == 7) {
            tvTitle.text = "关联客户"
            tvMessage.text = "对账、收款时，客户的应收余额将包含所关联客户的应收余额之和"
        } else if (type == 8) {
            tvTitle.text = "仅客户本人可查看账单"
            tvMessage.text = "开启设置后，客户在小程序查看账单必须先登录且登录的手机号和预留手机号必须一致"
        } else if (type == 9) {
            tvTitle.text = "限制赊账"
            tvMessage.text = "开启设置后客户不能赊账"
        } else if (type == 10) {
            tvTitle.text = "欠款额度"
            tvMessage.text = "客户的最大欠款额度，超过该额度客户将不能进行欠款。"
        } else if (type == 11) {
            tvTitle.text = "预警周期"
            tvMessage.text = "客户含有超出预警周期的欠款单，将进入预警状态。"
        } else if (type == 12) {
            tvTitle.text = "结算周期"
            tvMessage.text = "结算周期指商家给客户的账期时间，超过账期未付款的销售单，显示为逾期状态。"
        } else if (type == 13) {
            tvTitle.text = "收银台设置"
            tvMessage.text = "开单和收款是否为同一个人，如果不是，则可以选择有收银台，专门由收银台收款。"
        } else if (type == 14) {
            tvTitle.text = "销售开单扣库存设置"
            tvMessage.text = "用来控制销售开完单之后，商品是否直接出库，还是客户收银完之后再出库。"
        } else if (type == 15) {
            tvTitle.text = "开档日期设置"
            tvMessage.text = "如果都是当天开档，不跨天经营的，则可以选择按自然日。"
        } else if (type == 16) {
            tvTitle.text = "自动开/关档设置"
            tvMessage.text = "开启自动开/关档功能，到了所设置的时间点将自动开、关档结账。"
        } else if (type == 17) {
            tvTitle.text = "客户对账单静态分享"
            tvMessage.text = "静态分享代表变更单据不会影响已经分享出去的链接内容。"
        }

        // The confirm button does nothing but close the dialog.
        tvConfirm.setOnClickListener { dismiss() }
    }

    fun setOnClickListener(l: OnClickListener) {
        this.listener = l
    }

    interface OnClickListener {

        fun onConfirm()
    }

    companion object {

        /**
         * The same key is used to write the argument in newInstance and to read it in initView, so
         * the two must stay in sync.
         */
        private const val KEY_TYPE = "type"

        /**
         * The type is stored in the arguments Bundle and not in a field, so it survives when the
         * system recreates the fragment.
         */
        fun newInstance(type: Int): CommonTipDialog {
            val args = Bundle()
            args.putInt(KEY_TYPE, type)
            val fragment = CommonTipDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
