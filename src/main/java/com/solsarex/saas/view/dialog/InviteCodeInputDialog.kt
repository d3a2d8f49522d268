/*
 * Shows a five-box invite-code entry dialog that types through one hidden EditText, etInput,
 * instead of editing the boxes directly. Each character typed into etInput is copied into the box
 * at mInputIndex, the index moves on, and etInput is emptied again. mInputIndex is shared by the
 * box click handlers, the delete key listener and the TextWatcher. When all five boxes are filled,
 * the joined code goes to OnClickListener.onConfirm, either on its own as the fifth box is filled
 * or from the confirm button.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dralelin.cancertool.Util.SearchInfoUtils
import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.EmojiInputFilter

//邀请码输入Dialog
class InviteCodeInputDialog : DialogFragment() {

    /**
     * Boxes in on-screen order; mInputIndex indexes into this list, so its size of five sets the
     * code length checked before confirming.
     */
    private var mInputList: ArrayList<TextView> = arrayListOf()

    private var mBeforeStr: String = ""

    var mInputIndex: Int = 0

    /**
     * One-shot flag that makes afterTextChanged skip the callback fired by its own setText(null)
     * on etInput.
     */
    private var isReset: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No title and a transparent background, so only the inflated layout shows; 28dp side
        // padding on a match-parent window leaves equal margins.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(DensityUtil.dip2px(context, 28f), 0, DensityUtil.dip2px(context, 28f), 0)
            val lp: WindowManager.LayoutParams? = attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        val view: View = inflater.inflate(R.layout.dialog_invite_code_input, container)
        initView(view)
        return view
    }


    private fun initView(view: View) {
        val etInput: EditText = view.findViewById(R.id.et_input)
        val tvOne: TextView = view.findViewById(R.id.tv_one)
        val tvTwo: TextView = view.findViewById(R.id.tv_two)
        val tvThree: TextView = view.findViewById(R.id.tv_three)
        val tvFour: TextView = view.findViewById(R.id.tv_four)
        val tvFive: TextView = view.findViewById(R.id.tv_five)
        val tvCancle: TextView = view.findViewById(R.id.tv_cancle)
        val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)

        // The field outlives the view, so a recreated view would otherwise append five more boxes
        // after the stale ones.
        mInputList.clear()
        mInputList.add(tvOne)
        mInputList.add(tvTwo)
        mInputList.add(tvThree)
        mInputList.add(tvFour)
        mInputList.add(tvFive)

        mInputList.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                // Tapping a box makes it the target of the next typed character or delete, in any
                // order.
                mInputIndex = index
                SearchInfoUtils.showSystemKeyBoard(context, etInput)
            }
        }

        // Only delete is consumed here; other keys go on as usual. Delete clears etInput on
        // key-up, so afterTextChanged sees empty text and clears the current box, or the previous
        // one if the current box is already empty.
        etInput.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_UP) {
                    etInput.setText(null as String?)
                }
            }
            // Delete is consumed on key-down as well, so etInput never handles the deletion
            // itself.
            keyCode == KeyEvent.KEYCODE_DEL
        }

        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mBeforeStr = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Copies etInput's text into the current box. On empty text the index first moves
            // back if the current box is already empty; on other text it then moves forward. It
            // stays within 0..4.
            override fun afterTextChanged(s: Editable?) {
                if (isReset) {
                    isReset = false
                    return
                }
                // Worked example: with index 2 and box 2 empty, delete moves to index 1 and clears
                // box 1; at index 0 the index never goes below 0.
                if (s.isNullOrEmpty() && mInputIndex > 0 && mInputList[mInputIndex].text.isNullOrEmpty())
                    mInputIndex -= 1
                val tvStr: TextView = mInputList[mInputIndex]
                tvStr.text = s.toString()
                if (!s.isNullOrEmpty()) {
                    // After the fifth box is filled the index stays at 4, so further typing
                    // overwrites that box.
                    if (mInputIndex < mInputList.size - 1)
                        mInputIndex += 1
                }
                // Set before setText, because setText calls afterTextChanged again synchronously.
                isReset = true
                etInput.setText(null as String?)

                // Index 4 is also reached right after filling box 3, but box 4 is still empty, so
                // only four characters join and nothing is sent.
                if (mInputIndex == 4) {
                    val sb = StringBuilder()
                    mInputList.forEach() {
                        if (!it.text.isNullOrEmpty()) {
                            sb.append(it.text)
                        }
                    }
                    if (sb.length == mInputList.size){
                        listener?.onConfirm(sb.toString())
                    }

                }
            }

        })

        // With a length filter of 1, a box keeps only the first character of text pasted into
        // etInput.
        tvOne.filters = arrayOf(InputFilter.LengthFilter(1), EmojiInputFilter())
        tvTwo.filters = arrayOf(InputFilter.LengthFilter(1), EmojiInputFilter())
        tvThree.filters = arrayOf(InputFilter.LengthFilter(1), EmojiInputFilter())
        tvFour.filters = arrayOf(InputFilter.LengthFilter(1), EmojiInputFilter())
        tvFive.filters = arrayOf(InputFilter.LengthFilter(1), EmojiInputFilter())


        tvCancle.setOnClickListener {
            dismiss()
        }
        // This repeats the five-character check but does not dismiss the dialog; the listener must
        // do that.
        tvConfirm.setOnClickListener {
            val sb = StringBuilder()
            mInputList.forEach() {
                if (!it.text.isNullOrEmpty()) {
                    sb.append(it.text)
                }
            }
            if (sb.length == mInputList.size)
                listener?.onConfirm(sb.toString())
        }
        // Focus goes to the hidden field, so the keyboard types into etInput from the start.
        etInput.requestFocus()
        SearchInfoUtils.showSystemKeyBoard(context, etInput)
    }

    /**
     * While no listener is set, a complete code is dropped silently.
     */
    private var listener: OnClickListener? = null
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onConfirm(inputCode: String)
    }

    companion object {

        fun newInstance(): InviteCodeInputDialog {
            return InviteCodeInputDialog()
        }
    }
}
