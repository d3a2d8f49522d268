/*
 * Shows a cancellable, untitled dialog where the user types a reason, with a live character
 * counter, and passes the text to a registered listener on confirm. Callers create it through
 * newInstance, then set hint, maxNum and the listener before it is shown, because onCreateView
 * builds the input filter and counter from those fields. The cancel button and an outside touch
 * dismiss it, while confirm only forwards non-empty text.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.view.SimpleTextWatcher

class StoreAfterSalesRejectDialog: DialogFragment(){

    interface OnClickListener{
        fun onConfirm(content:String)
    }
    /**
     * Set through setOnClickListener; while it is null, confirming with text does nothing.
     */
    private var listener:OnClickListener? = null
    var hint:String? = null
    /**
     * Caps the input length and is the denominator in the counter; it is read when the view is
     * built, so set it before showing.
     */
    var maxNum:Int = 100

    companion object{
        fun newInstance():StoreAfterSalesRejectDialog{
            val bundle = Bundle()
            val dialog = StoreAfterSalesRejectDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Adds 32dp on the left and right, so with MATCH_PARENT width the dialog fills the
            // screen width less those two margins.
            it.decorView.setPadding(DensityUtil.dip2px(it.context, 32F),0, DensityUtil.dip2px(it.context, 32F),0)
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = attributes
        }
        val view = inflater.inflate(R.layout.dialog_store_after_sales_reject,container)
        initView(view)
        return view
    }

    private fun initView(view:View){
        val etContent = view.findViewById<View>(R.id.et_content_storeAfterSalesRejectDialog) as EditText
        val tvMaxNum = view.findViewById<View>(R.id.tv_max_num_storeAfterSalesRejectDialog) as TextView
        // The length filter is fixed at view creation; changing maxNum afterwards only alters the
        // counter text.
        etContent.filters = arrayOf(InputFilter.LengthFilter(maxNum))
        tvMaxNum.visibility = View.VISIBLE
        tvMaxNum.text = "0/${maxNum}"
        etContent.addTextChangedListener(object : SimpleTextWatcher(){
            override fun onTextChange(s: CharSequence?) {
                // Updates on every edit: for example, 12 characters typed with maxNum 100 shows
                // 12/100.
                tvMaxNum.text = "${s?.length}/${maxNum}"
            }
        })
        val tvCancel = view.findViewById<View>(R.id.tv_cancel_storeAfterSalesRejectDialog) as TextView
        tvCancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        val tvConfirm = view.findViewById<View>(R.id.tv_confirm_storeAfterSalesRejectDialog) as TextView
        tvConfirm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val content = etContent.text.toString()
                // Only a zero-length string is rejected; whitespace-only text passes and reaches
                // the listener.
                if (content.isEmpty()){
                    // hint is the message shown for the empty case; it stays null unless the
                    // caller sets it.
                    ToastUtils.show(hint)
                    return
                }
                // This handler does not dismiss the dialog.
                listener?.onConfirm(etContent.text.toString())
            }
        })
    }

    fun setOnClickListener(l:OnClickListener){
        this.listener = l
    }

}
