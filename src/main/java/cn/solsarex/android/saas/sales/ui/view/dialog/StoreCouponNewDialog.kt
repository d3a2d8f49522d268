/*
 * Offers a choice of coupon kinds in a full-width, borderless dialog. Each of three rows closes
 * the dialog and opens StoreCouponNewAndEditActivity through its star method with a matching
 * coupon-type constant. The close icon only dismisses. newInstance supplies an empty argument
 * bundle, so no state is passed in.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import com.solsarex.saas.R
import com.solsarex.saas.module.store.StoreCouponNewAndEditActivity

class StoreCouponNewDialog: DialogFragment(){
    var hint:String? = null
    var maxNum:Int? = null

    companion object{
        fun newInstance():StoreCouponNewDialog{
            val bundle = Bundle()
            val dialog = StoreCouponNewDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        // Back and an outside touch also cancel the dialog, and like the close icon they start no
        // screen.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Zero decor padding with MATCH_PARENT width lets the layout span the whole window
            // width.
            it.decorView.setPadding(0,0,0,0)
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = attributes
        }
        val view = inflater.inflate(R.layout.dialog_store_coupon_new,container)
        initView(view)
        return view
    }

    private fun initView(view:View){
        val ivClose = view.findViewById<View>(R.id.iv_close_storeCouponNewDialog) as ImageView
        // The close icon dismisses without starting any screen.
        ivClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        val llAll = view.findViewById<View>(R.id.ll_all_storeCouponNewDialog) as LinearLayout
        llAll.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Dismisses first, then launches the editor with couponType_Normal; requireContext
                // throws if the fragment is no longer attached to a context.
                dismiss()
                StoreCouponNewAndEditActivity.star(requireContext(),StoreCouponNewAndEditActivity.couponType_Normal)
            }
        })
        val llNew = view.findViewById<View>(R.id.ll_new_storeCouponNewDialog) as LinearLayout
        llNew.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Same sequence as the all row, but passes couponType_New.
                dismiss()
                StoreCouponNewAndEditActivity.star(requireContext(),StoreCouponNewAndEditActivity.couponType_New)
            }
        })
        val llOnly = view.findViewById<View>(R.id.ll_only_storeCouponNewDialog) as LinearLayout
        llOnly.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Same sequence again, passing couponType_Only.
                dismiss()
                StoreCouponNewAndEditActivity.star(requireContext(),StoreCouponNewAndEditActivity.couponType_Only)
            }
        })
    }
}
