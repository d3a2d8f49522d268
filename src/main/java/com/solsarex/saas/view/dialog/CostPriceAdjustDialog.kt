/*
 * Shows a non-cancelable list dialog where the user enters a cost price adjustment for each
 * GoodsItem passed to newInstance. The list travels as a Serializable in the arguments Bundle and
 * is handed to CostPriceAdjustAdapter. Confirm checks every item in two passes, and only if all
 * pass does it give the adapter's data to the right listener and dismiss. Cancel just dismisses.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CostPriceAdjustAdapter
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.GoodUtil

class CostPriceAdjustDialog: DialogFragment() {
    /**
     * Receives the adapter's list after a confirm that passes validation; when it is null, a valid
     * confirm only dismisses.
     */
    private var rightListener: RightListener? = null

    companion object {

        fun newInstance(list: ArrayList<GoodsItem>?) : CostPriceAdjustDialog {
            val args = Bundle()
            val fragment = CostPriceAdjustDialog()
            args.apply {
                putSerializable("list", list)
            }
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
                // Adds a 28dp side inset and no vertical inset. With MATCH_PARENT width, the
                // dialog is the screen width minus 56dp.
                decorView.setPadding(SizeUtils.dp2px(28f), 0, SizeUtils.dp2px(28f), 0)
                val attributes = attributes
                attributes.width =  ViewGroup.LayoutParams.MATCH_PARENT
                setAttributes(attributes)
            }
        }

        val root = inflater.inflate(R.layout.layout_cost_price_adjust, container)
        initView(root)
        return root
    }

    private fun initView(root : View) {
        // The cast is unchecked and gives null when the arguments or the key are missing; a null
        // list is passed on to the adapter unchanged.
        val list = arguments?.getSerializable("list") as ArrayList<GoodsItem>?
        this.isCancelable = false
        val recyclerView = root.findViewById<View>(R.id.rv_cost_price_adjust) as RecyclerView
        val cancel = root.findViewById<View>(R.id.tv_cancel) as TextView
        val confirm = root.findViewById<View>(R.id.tv_confirm) as TextView
        // This cast requires the RecyclerView's parent in the layout to be a LinearLayout.
        val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
        val adapter = CostPriceAdjustAdapter(list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // For example, 4 items get a fixed height of 360dp and scroll inside it, while 3 or fewer
        // items, or a null list, wrap to their content.
        if ((list?.size ?: 0) > 3) {
            layoutParams.height = DensityUtil.dip2px(context, 360f)
        }else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        recyclerView.adapter = adapter
        confirm.setOnClickListener {
            // First pass: any item with a null or empty cost_price_adjust stops confirm with a
            // toast, so the second pass only checks filled values.
            for (good in adapter.data) {
                if (good.cost_price_adjust.isNullOrEmpty()) {
                    ToastUtils.showShort("请完善数据")
                    return@setOnClickListener
                }
            }
            for (good in adapter.data) {
                // Second pass: the first item for which GoodUtil.isAdjustCostPrice returns true
                // stops confirm with the "data too large" toast.
                if (GoodUtil.isAdjustCostPrice(good.cost_price_adjust)) {
                    ToastUtils.showShort("数据过大，请重新输入")
                    return@setOnClickListener
                }
            }
            this.rightListener?.onClick(adapter.data)
            this.dismiss()
        }
        cancel.setOnClickListener {
            this.dismiss()
        }
    }

    fun setRightListener(rightListener: RightListener) {
        this@CostPriceAdjustDialog.rightListener = rightListener
    }

    interface RightListener {
        fun onClick(data: List<GoodsItem>)
    }
}
