/*
 * Asks whether a shop's address should become the default. It shows the address, contact person
 * and phone from a ShopDetail passed in serialized form through the fragment arguments. Back
 * presses and outside taps cannot close it. Cancel dismisses, but confirm only calls
 * RightListener.onClick and leaves dismissal to the listener. A "don't prompt again" checkbox
 * saves its state through SpUtils on each change, whichever button is pressed afterwards.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.event.ShopDetail

/**
 * description: 门店设置默认地址弹框
 */
class ShopSetDefaultAddressDialog: DialogFragment() {

    companion object {

        /**
         * ShopDetail must be Serializable to go through putSerializable, and the same "shopDetail"
         * key is read back in initView.
         */
        fun newInstance(shopDetail: ShopDetail?): ShopSetDefaultAddressDialog {
            val dialog = ShopSetDefaultAddressDialog()
            val bundle = Bundle()
            bundle.putSerializable("shopDetail", shopDetail)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var rightListener: RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window
        }
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The vertical padding is 5 raw pixels, unlike the horizontal padding, which is
            // converted from 32dp.
            window.decorView.setPadding(SizeUtils.dp2px(32f), 5,
                    SizeUtils.dp2px(32f), 5)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }
        val root = inflater.inflate(R.layout.layout_shop_set_default_address_dialog,container)
        initView(root)
        return root
    }

    private fun initView(root: View) {
        isCancelable = false

        val tvAddress = root.findViewById<View>(R.id.tv_address) as TextView
        val tvContactP = root.findViewById<View>(R.id.tv_contact_p) as TextView
        val tvPhone = root.findViewById<View>(R.id.tv_phone) as TextView
        val tvCancle = root.findViewById<View>(R.id.tv_cancle) as TextView
        val tvRight = root.findViewById<View>(R.id.tv_right) as TextView
        val cbNoPromptAgain = root.findViewById<View>(R.id.cb_no_prompt_again) as CheckBox
        // The cast targets a nullable type, so missing arguments or a missing key give null
        // instead of throwing.
        val shopDetail: ShopDetail? = arguments?.getSerializable("shopDetail") as ShopDetail?
        tvAddress.text ="门店地址："+shopDetail?.address
        tvContactP.text ="联系人："+shopDetail?.charge_user_name
        tvPhone.text ="手机号码："+shopDetail?.tel

        tvCancle.setOnClickListener {
            dismiss()
        }
        // Unlike cancel, this button does not dismiss, so the listener has to close the dialog if
        // needed.
        tvRight.setOnClickListener {
            if (rightListener!=null)
                rightListener?.onClick()
        }
        // This writes on every toggle, so checking and then unchecking stores false again under
        // sp_no_prompt_again.
        cbNoPromptAgain.setOnCheckedChangeListener { _, isChecked ->
            SpUtils.put("sp_no_prompt_again", isChecked)
        }


    }

    interface RightListener {
        fun onClick()
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

}
