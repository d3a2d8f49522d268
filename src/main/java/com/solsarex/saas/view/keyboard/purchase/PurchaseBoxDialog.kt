/*
 * Shows a bottom sheet for editing box counts in two lists, entering boxes and returned boxes,
 * with a two-column grid of editable cells and a custom number keyboard. createDialog copies both
 * lists, builds the grid and wires the keyboard, so it must run before show, selectNextItem or
 * count. Edits in a cell are written back into the list shown, and the footer total is refreshed
 * as the entering sum minus the returned sum. Tapping the tab headers switches lists by rebuilding
 * the grid. Finishing on the keyboard hands both lists to onClickListener.onConfirm.
 */
package com.solsarex.saas.view.keyboard.purchase

import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.SizeUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnBackPressListener
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.event.Box
import com.solsarex.saas.module.basic.box.BoxAddActivity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtil
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.tableitem.BoxItem

class PurchaseBoxDialog {

    private lateinit var mContext: AppCompatActivity
    private var dialog: DialogPlus? = null
    /**
     * Filled from boxList in createDialog; the amounts in this list add to the footer total.
     */
    private val enterBoxList = ArrayList<Box>()
    /**
     * Filled from otherBoxList; the amounts in this list are subtracted from the footer total.
     */
    private val retreatBoxList = ArrayList<Box>()
    private lateinit var glBox: GridLayout
    private lateinit var svBox: ScrollView
    private lateinit var tvAmount: TextView

    private var keyboardHelperBase: KeyboardHelper_Base? = null

    /**
     * Decides which list createBoxView, the text watchers and selectNextItem read and write, so it
     * must be set before the grid is rebuilt.
     */
    private var isEnterBox = true
    /**
     * Index of the highlighted grid cell, or -1 when no cell is highlighted yet.
     */
    private var position = -1
    /**********************  监听  ***************************/
    var onClickListener: OnClickListener? = null
    /**********************  监听  ***************************/

    private fun getBoxListAmount(): Double {
        // Adds up totalPrice over the entering boxes; an empty list gives 0.0.
        var amount = 0.0
        for (item in enterBoxList) {
            amount += item.totalPrice
        }
        return amount
    }

    private fun getRetreatBoxListAmount(): Double {
        // Same sum over the returned boxes, used as the subtrahend of the net amount.
        var amount = 0.0
        for (item in retreatBoxList) {
            amount += item.totalPrice
        }
        return amount
    }

    /**
     * 添加周转箱
     */
    fun createDialog(context: AppCompatActivity, boxList: List<Box>, otherBoxList: List<Box>) : PurchaseBoxDialog {
        mContext = context
        enterBoxList.clear()
        enterBoxList.addAll(boxList)
        retreatBoxList.clear()
        retreatBoxList.addAll(otherBoxList)
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_purchase_box_dialog, null)
        val tvEnterBox = view.findViewById<TextView>(R.id.tv_enter_box)
        val tvRetreatBox = view.findViewById<TextView>(R.id.tv_retreat_box)
        glBox = view.findViewById(R.id.gl_box)
        glBox.columnCount = 2
        svBox = view.findViewById(R.id.sv_box)
        tvAmount = view.findViewById(R.id.tv_amount)

        // Builds one cell per entering box, since isEnterBox starts true; an empty list gives an
        // empty range and no cells.
        for (i in 0..(enterBoxList.size - 1)) {
            createBoxView(i)
        }

        val keyBoardViewBase = view.findViewById<KeyBoardView_Base>(R.id.ll_keyboardnumber)
        keyboardHelperBase = KeyboardHelper_Base(mContext, keyBoardViewBase)
        keyboardHelperBase?.setXml(R.xml.keyboardnumber_adjust)
        keyboardHelperBase?.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            override fun onFinish() {
                // Confirms only when GoodUtil.isBeyond returns true for the net amount; otherwise
                // a toast is shown and the dialog stays open.
                if (!GoodUtil.isBeyond(NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount()))) {
                    ToastUtils.showShort("已超出数值范围！")
                } else {
                    onClickListener?.onConfirm(enterBoxList, retreatBoxList)
                    dialog?.dismiss()
                }
            }

            override fun onNext() {
                selectNextItem()
            }

            override fun onAdd() {

            }

            override fun onSub() {

            }

            override fun onMul() {

            }

        })
        // Outside taps do not close the sheet; back press dismisses it without calling onConfirm,
        // so edits already written into the lists stay there.
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColorResId(R.color.color_transparent)
                .setCancelable(false)
                .setOnBackPressListener(object : OnBackPressListener {
                    override fun onBackPressed(dialog: DialogPlus) {
                        this@PurchaseBoxDialog.dialog?.dismiss()
                    }

                })
                .setOnClickListener { dialog, v ->
                    when (v.id) {
                        R.id.tv_enter_box -> {
                            // Ignores a tap on the tab that is already active, which avoids
                            // rebuilding the grid.
                            if (isEnterBox) {
                                return@setOnClickListener
                            }
                            isEnterBox = true
                            tvEnterBox.setBackgroundResource(R.drawable.shape_rec_left_f40c0c_r4)
                            tvEnterBox.setTextColor(mContext.resources.getColor(R.color.color_white))
                            tvRetreatBox.setBackgroundResource(0)
                            tvRetreatBox.setTextColor(mContext.resources.getColor(R.color.color_30))
                            // Clears the old cells and resets position to -1 so selectItem does
                            // not try to unhighlight an index from the previous grid.
                            glBox.removeAllViews()
                            position = -1
                            for (i in 0..(enterBoxList.size - 1)) {
                                createBoxView(i)
                            }
                            if (glBox.getChildAt(0) != null) {
                                selectItem(0, false)
                            }
                            count()
                        }
                        R.id.tv_retreat_box -> {
                            if (!isEnterBox) {
                                return@setOnClickListener
                            }
                            isEnterBox = false
                            tvEnterBox.setBackgroundResource(0)
                            tvEnterBox.setTextColor(mContext.resources.getColor(R.color.color_30))
                            tvRetreatBox.setBackgroundResource(R.drawable.shape_rec_right_f40c0c_r4)
                            tvRetreatBox.setTextColor(mContext.resources.getColor(R.color.color_white))
                            glBox.removeAllViews()
                            position = -1
                            for (i in 0..(retreatBoxList.size - 1)) {
                                createBoxView(i)
                            }
                            if (glBox.getChildAt(0) != null) {
                                selectItem(0, false)
                            }
                            count()
                        }
                        R.id.tv_cancel -> {
                            dialog.dismiss()
                        }
                        R.id.tv_add -> {
                            // Opens the box creation screen and closes the sheet without
                            // delivering the current lists.
                            BoxAddActivity.start(context, null)
                            dialog.dismiss()
                        }
                    }
                }
                .create()
        return this
    }

    /**
     * Each cell captures its own index, so the touch and text listeners always address the same
     * entry of whichever list was active when the cell was built.
     */
    private fun createBoxView(position: Int) {
        val boxItem = BoxItem(mContext)
        if (isEnterBox) {
            boxItem.setData(enterBoxList[position])
        } else {
            boxItem.setData(retreatBoxList[position])
        }
        // Returning false leaves the touch unconsumed, so the cell still gets its normal touch
        // handling after being highlighted.
        boxItem.setOnTouchListener { _, _ ->
            selectItem(position, false)
            false
        }
        boxItem.addTextChangedListener(object : SimpleTextWatcher() {
            // Stores the typed text as the count of the matching box, then refreshes the footer
            // total.
            override fun onTextChange(s: CharSequence) {
                if (isEnterBox) {
                    enterBoxList[position].count = NumberUtil.toString(s)
                } else {
                    retreatBoxList[position].count = NumberUtil.toString(s)
                }
                count()
            }
        })
        glBox.addView(boxItem)
        val params = boxItem.layoutParams as GridLayout.LayoutParams
        // Sizes each cell to half of DensityUtil.getWidth() minus 4dp, so two cells fit across a
        // row.
        params.width = (DensityUtil.getWidth() * 0.5 - SizeUtils.dp2px(4F)).toInt()
        boxItem.layoutParams = params
    }

    private fun clearItem(position: Int) {
        val vgRoot = glBox.getChildAt(position).findViewById<ViewGroup>(R.id.vg_root)
        val tvCount = vgRoot.findViewById<TextView>(R.id.tv_count)
        vgRoot.setBackgroundResource(R.drawable.shape_rec_str_2_cd_r4)
        tvCount.setTextColor(mContext.resources.getColor(R.color.color_aa))
    }

    private fun selectItem(initPosition: Int, isMove: Boolean) {
        // Keeps the previous index before it is overwritten, so that cell can be restored to its
        // plain look.
        val position = position
        if (position != -1) {
            clearItem(position)
        }
        this.position = initPosition
        val vgRoot = glBox.getChildAt(initPosition).findViewById<ViewGroup>(R.id.vg_root)
        val tvCount = vgRoot.findViewById<TextView>(R.id.tv_count)
        val etCount = vgRoot.findViewById<EditText>(R.id.et_count)
        // Installs a FloorValueFilter set to 2 digits before the custom keyboard is attached to
        // the cell's input.
        etCount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        keyboardHelperBase?.attachTo(etCount, true)
        vgRoot.setBackgroundResource(R.drawable.shape_rec_str_2_f40c0c_r4)
        tvCount.setTextColor(mContext.resources.getColor(R.color.color_text_dark))
        if (isMove) {
            // Indexes 0 to 3 scroll to the top. For index 4 or 5 the count becomes 5, so the
            // scroll is 42dp times (2.5 - 1.5), that is 42dp; for index 6 or 7 it is 84dp.
            if (initPosition < 0 || 3 < initPosition) {
                // Round an even index up to the next odd one so both cells of a row scroll alike
                var count = initPosition
                if ((initPosition + 1) % 2 != 0) {
                    count = initPosition + 1
                }
                svBox.smoothScrollTo(0, (SizeUtils.dp2px(42.0F) * (0.5 * count - 1.5)).toInt())
            } else {
                svBox.smoothScrollTo(0, 0)
            }
        }
    }

    fun selectNextItem() {
        // Wraps to the first cell after the last one; with three boxes, position 2 goes back to 0.
        if (position == (if (isEnterBox) enterBoxList else retreatBoxList).size - 1) {
            selectItem(0, true)
        } else {
            selectItem(position + 1, true)
        }
    }

    fun count() {
        // For example, entering totals of 30.0 and returned totals of 12.5 give a net of 17.5,
        // shown after the currency sign.
        val amount = NumberUtil.sub(getBoxListAmount(), getRetreatBoxListAmount())
        tvAmount.text = "¥ " + NumberUtil.toStringDecimal(amount)
    }

    fun show() {
        // Fills the total label first, hides the system keyboard, then highlights the first cell
        // or opens the custom keyboard when the grid is empty.
        count()
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
        dialog?.show()
        if (glBox.getChildAt(0) != null) {
            selectItem(0, false)
        } else {
            keyboardHelperBase?.showSoftKeyboard()
        }
    }

    /**
     * onConfirm receives the dialog's own two list instances, not copies.
     */
    interface OnClickListener {

        fun onConfirm(list: List<Box>, retreatBoxList: List<Box>)

    }

}
