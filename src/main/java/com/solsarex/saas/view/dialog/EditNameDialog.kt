/*
 * A dialog fragment lets the user edit their name. newInstance stores the current name in the
 * arguments, onCreateView fills it into the field and keeps a live character count out of 20, and
 * the confirm button sends the text through UserService.updateUserInfo. Input passes through
 * EmojiInputFilter and a 20-character LengthFilter. On success the dialog closes and callback
 * runs, while an empty field only shows a toast.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.service.UserService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil

class EditNameDialog : DialogFragment() {

    /**
     * callback runs only after a successful update while the fragment is still added.
     */
    var callback: (() -> Unit)? = null

    companion object {
        /**
         * The name travels in the arguments Bundle under "name", so it survives recreation of the
         * fragment, unlike callback, which is a plain field.
         */
        fun newInstance(name: String?): EditNameDialog {
            val args = Bundle()
            args.putString("name", name)
            val fragment = EditNameDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestWindowFeature must come before content is added to the window, and DialogFragment
        // adds the view only after onCreateView returns.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val win = dialog?.window
        win?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 32dp horizontal padding on the decor view, together with MATCH_PARENT width, makes
            // the dialog span the screen minus 32dp on each side.
            it.decorView.setPadding(DensityUtil.dip2px(it.context, 32f), 0, DensityUtil.dip2px(it.context, 32f), 0)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = lp
        }
        val rootView = inflater.inflate(R.layout.dialog_edit_name, container)
        val etName = rootView.findViewById<EditText>(R.id.et_name)
        etName.filters = arrayOf(EmojiInputFilter(), InputFilter.LengthFilter(20))
        val tvCount = rootView.findViewById<TextView>(R.id.tv_count)
        arguments?.getString("name")?.let {
            // Only a non-empty name is filled in. Otherwise tvCount is not set here.
            if (!it.isNullOrEmpty()) {
                etName.setText(it)
                etName.setSelection(it.length)
                tvCount.text = "${it.length}/20"
            }
        }
        // The counter uses String length in UTF-16 units, the same units LengthFilter limits.
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = etName.text.toString()
                if (str.isEmpty()) {
                    tvCount.text = "0/20"
                } else {
                    tvCount.text = "${str.length}/20"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        rootView.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        rootView.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            val str = etName.text.toString()
            when {
                // isEmpty is the only check, so text made only of spaces is still sent.
                str.isEmpty() -> ToastUtil.show("请输入姓名")
                else -> {
                    UserService.updateUserInfo(str).compose(ResponseTransformer.transform()).subscribe(object : HttpObserver<Any>() {
                        override fun onSucceed(result: Any?) {
                            // Nothing is done unless the fragment is still added, so neither
                            // dismiss nor callback runs after it has been removed.
                            if (!isAdded) return
                            dismiss()
                            callback?.invoke()
                        }
                    })
                }
            }
        }
        return rootView
    }
}
