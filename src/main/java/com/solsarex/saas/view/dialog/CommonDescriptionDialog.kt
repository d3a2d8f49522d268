/*
 * Shows a non-cancelable explanatory dialog whose content is chosen by an integer type passed in
 * through newInstance arguments. onCreateView strips the window chrome, inflates the layout and
 * hands it to initView. initView reads the type, fills one list (or two lists for type 1) with
 * CommonDescriptionAdapter items from DescriptionDataUtils, and adjusts titles and visibility for
 * types 9 to 11. The type is kept in a field so that onResume, which runs after the view exists,
 * can size the window to match, and either close view dismisses the dialog.
 */
package com.solsarex.saas.view.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonDescriptionAdapter
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.DescriptionDataUtils
import com.solsarex.saas.view.roundview.RoundTextView

class CommonDescriptionDialog : DialogFragment() {
    /**
     * Null until initView reads the arguments; onResume reads it again to choose the window
     * height.
     */
    private var type: Int? = null
    private var rcyDesc: RecyclerView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removes the title area and gives the window a transparent background, so only the
        // inflated layout's own background shows.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val rootView = inflater.inflate(R.layout.layout_common_description_dialog, container)
        initView(rootView)
        return rootView
    }

    private fun initView(rootView: View) {
        // Back presses and outside touches no longer dismiss the dialog; only iv_close and
        // rtv_close close it.
        isCancelable = false
        val rl_title_single = rootView.findViewById<RelativeLayout>(R.id.rl_title_single)
        val iv_close = rootView.findViewById<ImageView>(R.id.iv_close)
        val tv_title = rootView.findViewById<TextView>(R.id.tv_title)
        val rcy_desc = rootView.findViewById<RecyclerView>(R.id.rcy_desc)
        val tv_subtitle = rootView.findViewById<TextView>(R.id.tv_subtitle)
        val tv_income = rootView.findViewById<TextView>(R.id.tv_income)
        val nsv_type_multi = rootView.findViewById<NestedScrollView>(R.id.nsv_type_multi)
        val rtv_close = rootView.findViewById<RoundTextView>(R.id.rtv_close)
        rcy_desc.layoutManager = LinearLayoutManager(context)
        // With null arguments the type stays null, no branch below matches and the list stays
        // empty; newInstance always stores a type.
        type = arguments?.getInt("type")
        when (type) {
            //经营概况
            0 -> {
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getBusinessOverviewDescList())
            }
            //收支类型
            1 -> {
                // Income and outcome descriptions get separate lists inside the scroll view, so
                // the single list is hidden.
                rcy_desc.visibility = View.GONE
                nsv_type_multi.visibility = View.VISIBLE
                val rcy_desc1= rootView.findViewById<RecyclerView>(R.id.rcy_desc1)
                val rcy_desc2= rootView.findViewById<RecyclerView>(R.id.rcy_desc2)
                rcy_desc1.layoutManager = LinearLayoutManager(context)
                rcy_desc2.layoutManager = LinearLayoutManager(context)
                val adapter1 = CommonDescriptionAdapter(DescriptionDataUtils.getIncomeTypeDescList())
                val adapter2 = CommonDescriptionAdapter(DescriptionDataUtils.getOutcomeTypeDescList())
                rcy_desc1.adapter = adapter1
                rcy_desc2.adapter = adapter2
            }
            //客户概况
            2 -> {
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getCustomerOverviewDescList())
            }
            //即时商品库存
            3 -> {
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getActualTimeProductStockDescList())
            }
            //商品概括
            4 -> {
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getProductOverviewDescList())
            }
            //商品销售排行
            5 -> {
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getProductSellRankDescList())
            }
            //即时欠款
            6 -> {
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getActualTimeOwedDescList())
            }
            //欠款概括
            7 -> {
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getOwedOverviewDescList())
            }
            //商家自定义日志记录
            8 -> {
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getCustomLogDescList())
            }
            //线上收款金额
            9,10 -> {
                // This local shadows the field: it holds the stored login user type string, with
                // "0" as the fallback, while this.type below is still the dialog type. A user type
                // of "1" selects the alternate wording both in the list and in tv_income.
                val type = SpUtils.getString("sp_login_user_type", "0")
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getOnlinePayAmountDescList(arguments?.getString("content"),type == "1"))
                // Type 9 replaces the title bar with a subtitle, a formula text and a bottom close
                // button; type 10 keeps the title bar and only retitles it.
                if(this.type == 9){
                    rl_title_single.visibility = View.GONE
                    tv_subtitle.visibility = View.VISIBLE
                    tv_income.visibility = View.VISIBLE
                    rtv_close.visibility =View.VISIBLE
                    if("1" == type){
                        tv_income.text="今日收款金额-交易手续费/市场服务费-已结算金额"
                    }else{
                        tv_income.text="今日收款金额-交易手续费-退款-已结算金额"
                    }

                }else{
                    tv_title.text ="结算说明"

                }

            }
            11 -> {
                tv_title.text ="订单统计说明"
                rcy_desc.adapter = CommonDescriptionAdapter(DescriptionDataUtils.getStoreOperatingDescList())
            }
        }
        // Both close controls just dismiss; nothing is reported back to the caller.
        iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        rtv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })


    }

    companion object {
        /**
         * content is read only by types 9 and 10; every other type ignores it.
         */
        fun newInstance(type: Int, content: String? = null): CommonDescriptionDialog {
            val dialog = CommonDescriptionDialog()
            val b = Bundle()
            b.putInt("type", type)
            b.putString("content", content)
            dialog.arguments = b
            return dialog
        }
    }

    /**
     * Adds the fragment directly with commitAllowingStateLoss, so calling show after the host has
     * saved its state does not throw, though the dialog can be lost if that state is later
     * restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        rcyDesc?.layoutManager = LinearLayoutManager(context)
        rcyDesc?.adapter = adapter
    }
    override fun onResume() {
        super.onResume()
        //设置宽度
        dialog?.window?.decorView?.setPadding(DensityUtil.dip2px(context,24f),5,DensityUtil.dip2px(context,24f),5)
        when (type) {
            // Types 0 and 1 get a fixed 400dp height so their lists scroll inside it; types 2 to
            // 10 wrap their content, and any other type keeps the size from the layout and window
            // defaults.
            0,1 -> dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,400f))
            2, 3, 4, 5, 6, 7, 8,9,10 -> dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    }
}
