/*
 * Shows a non-cancellable dialog for renaming a print field and optionally choosing its font size,
 * then reports the new name and a font code to the caller's listener. newInstance packs the
 * options into the fragment arguments, and initView reads them back to set the title, the text
 * box, the help tip and the font radio group. It reuses the plate-number layout, so that layout
 * must hold the title, tip and font views looked up here. The font travels as a string code: "0"
 * for small, "1" for big, and empty for none.
 */
package com.solsarex.saas.view.dialog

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
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SizeUtils
import com.dralelin.cancertool.Util.SoftKeyboardUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.LengthInputFilter

class PrintFieldNameEditDialog : DialogFragment() {
    private var rightListener: RightListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.run {
            //背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(SizeUtils.dp2px(40f), 5, SizeUtils.dp2px(40f), 5)
            val layoutParams = attributes
            //布局参数
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            //配置生效
            attributes = layoutParams
        }
        val view = inflater.inflate(R.layout.layout_plate_number_add_dialog, container)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        isCancelable = false
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val etPlateNumber = view.findViewById<EditText>(R.id.et_plate_number)
        val llFont = view.findViewById<LinearLayout>(R.id.ll_font)
        val tvFontTip = view.findViewById<TextView>(R.id.tv_font_tip)
        val rgFont = view.findViewById<RadioGroup>(R.id.rg_font)

        // A missing or empty title falls back to the default heading, and newInstance stores an
        // empty string by default, so callers who leave out title get this fallback.
        val title = if (arguments?.getString("title").isNullOrEmpty()) {
            "修改打印名称"
        } else {
            arguments?.getString("title")
        }
        tvTitle.text = title
        etPlateNumber.hint = "请输入打印名称，最多4字"
        // Emoji are filtered out, and LengthInputFilter(4) goes with the hint's limit of four
        // characters.
        etPlateNumber.filters = arrayOf<InputFilter>(EmojiInputFilter(), LengthInputFilter(4))
        etPlateNumber.visibility =
            if (arguments?.getBoolean("isShowEditText", true) == true) View.VISIBLE else View.GONE
        val diyFieldName = arguments?.getString("diyFieldName")
        if (!diyFieldName.isNullOrEmpty()) {
            etPlateNumber.setText(diyFieldName)
        }

        // With tips on, a gray help icon is drawn at the end of the tip text at its intrinsic
        // size; otherwise any drawables are removed.
        if (arguments?.getBoolean("showTips", true) == true) {
            tvFontTip.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    context ?: throw NullPointerException(),
                    R.drawable.ic_help_gray_16dp
                ),
                null
            )
        } else {
            tvFontTip.setCompoundDrawables(null, null, null, null)
        }

        // This listener is set whatever showTips says, so tapping the tip text still opens the
        // note that the setting only affects system default template 2, unless the view is
        // disabled below.
        tvFontTip.setOnClickListener {
            MaterialDialog.Builder(context ?: throw NullPointerException())
                .content("该设置只对系统默认模板2生效")
                .positiveText("确定")
                .show()
        }

        if (arguments?.getBoolean("isShowFontSet", false) == true) {
            llFont.visibility = View.VISIBLE
            val font = arguments?.getString("font")
            // Only "0" and "1" pre-select a button; null or any other value leaves the group
            // unchecked, which comes back as an empty font code on confirm.
            when (font) {
                "0" -> {
                    rgFont.check(R.id.rb_small)
                }
                "1" -> {
                    rgFont.check(R.id.rb_big)
                }
                else -> {
                    // 未知，什么都不需要处理
                }
            }
            // This runs after the showTips block and overrides it: for the remark field the tip is
            // disabled, so its click listener no longer fires, and its icon is cleared.
            if ("备注" == arguments?.getString("setFieldName")) {
                // 备注不显示字体提示
                tvFontTip.isEnabled = false
                tvFontTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            llFont.visibility = View.GONE
        }

        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            SoftKeyboardUtils.hideSoftInput(etPlateNumber)
            dismiss()
        }
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setOnClickListener {
            // Maps the checked button back to the code read above, for example rb_big gives "1";
            // with nothing checked, font stays empty, and the row's visibility is not consulted.
            val checkId = rgFont.checkedRadioButtonId
            var font = ""
            when (checkId) {
                R.id.rb_big -> {
                    font = "1"
                }
                R.id.rb_small -> {
                    font = "0"
                }
                else -> {
                    // 未知，什么都不需要处理
                }
            }
            // Apart from the input filters, the name is passed on without checks, before the
            // keyboard is hidden and the dialog dismissed.
            rightListener?.onClick(etPlateNumber.text.toString(), font)

            SoftKeyboardUtils.hideSoftInput(etPlateNumber)
            dismiss()
        }
        // The keyboard is requested only when the text box is shown, so a dialog for fonts only
        // opens without it.
        if (arguments?.getBoolean("isShowEditText", true) == true) {
            etPlateNumber.requestFocus()
            SoftKeyboardUtils.showSystemKeyBoard(context, etPlateNumber)
        }
    }

    fun setRightListener(rightListener: RightListener) {
        this.rightListener = rightListener
    }

    interface RightListener {
        fun onClick(diyFieldName: String, font: String)
    }

    companion object {
        // 新建参数
        fun newInstance(
            setFieldName: String?,
            diyFieldName: String?,
            isShowFontSet: Boolean,
            font: String?,
            title: String = "",
            isShowEditText: Boolean = true,
            showTips: Boolean = true
        ): PrintFieldNameEditDialog {
            // Options go into the arguments Bundle, which initView reads back once the view is
            // built; the listener is not part of it and must be set separately.
            val fragment = PrintFieldNameEditDialog()
            val bundle = Bundle()
            bundle.putString("setFieldName", setFieldName)
            bundle.putString("diyFieldName", diyFieldName)
            bundle.putBoolean("isShowFontSet", isShowFontSet)
            bundle.putString("font", font)
            bundle.putString("title", title)
            bundle.putBoolean("isShowEditText", isShowEditText)
            bundle.putBoolean("showTips", showTips)
            fragment.arguments = bundle
            return fragment
        }
    }
}
