/*
 * Shows a bottom sheet listing one amount row per payment type, with a running total that updates
 * on every text change. A custom number keyboard edits whichever row is selected. createDialog
 * builds the rows, the keyboard and the DialogPlus, and must run before show because both rely on
 * lateinit fields it sets. Row index i in llOtherFee matches list[i], because rows are added in
 * list order. Pressing finish on the keyboard reports the rows with a positive amount and the
 * total to the registered OnClickListener, then closes the sheet.
 */
package com.solsarex.saas.util.keyboard

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnBackPressListener
import com.orhanobut.dialogplus.ViewHolder
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.R
import com.solsarex.saas.event.account.PaymentType
import com.solsarex.saas.event.log.OtherFee
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.basic.payment_type.PaymentTypeDetailActivity
import com.solsarex.saas.module.basic.system.PpaymentAdvanceActivity
import com.solsarex.saas.module.basic.system.VideoPlayActivity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.item.OtherFeeItem
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base

class KeyboardHelper_OtherFee {
    private lateinit var keyboardHelperBase: KeyboardHelper_Base
    private lateinit var dialog: DialogPlus
    private lateinit var llOtherFee: LinearLayout
    private lateinit var svOtherFee: ScrollView
    private lateinit var tvAmount: TextView
    /**
     * Running total of all row amounts, rewritten by count and passed, rounded to two places, to
     * onConfirm.
     */
    private var sum = 0.0
    private val list = ArrayList<PaymentType>()

    private lateinit var mContext: AppCompatActivity

    /**
     * Reads the amount typed in the row at position, whose index is the same as the payment type's
     * index in list.
     */
    private fun getAmount(position:Int):Double{
        val group = llOtherFee.getChildAt(position).findViewById<View>(R.id.vg_root) as ViewGroup
        // 金额输入框
        val etAmount = group.findViewById<View>(R.id.et_amount) as EditText
        return NumberUtils.toDouble(etAmount)
    }

    private fun clear_item(position:Int){
        val group = llOtherFee.getChildAt(position).findViewById<View>(R.id.vg_root) as ViewGroup
        group.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8)
    }

    /**
     * Index of the highlighted row; -1 means no row has been selected yet, so select_item has
     * nothing to clear.
     */
    private var position = -1

    /**
     * Moves the highlight and the keyboard to the row at position, and scrolls only when is_move
     * is set: touch passes false, while the keyboard's next key passes true.
     */
    private fun select_item(position:Int, is_move:Boolean){
        if(this.position != -1){
            clear_item(this.position)
        }
        this.position = position
        val group = llOtherFee.getChildAt(position).findViewById<View>(R.id.vg_root) as ViewGroup
        val tvName = group.findViewById<View>(R.id.tv_name) as TextView
        val etAmount = group.findViewById<View>(R.id.et_amount) as EditText
        // Replaces the row's filters with one that keeps at most two decimal places before the
        // keyboard starts writing into it.
        etAmount.filters = arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        keyboardHelperBase.setXml(R.xml.keyboardnumber2)
        keyboardHelperBase.attachTo(etAmount)
        group.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
        tvName.setTextColor(mContext.resources.getColor(R.color.color_text_dark))
        if(is_move){
            // Rows are taken as 54dp high and the scroll aims 1.5 rows above the target; with
            // position 3 it scrolls to 54 × 1.5 = 81dp. Row 1 would give −27dp by the formula, so
            // it goes to the top instead.
            if (position != 1) {
                svOtherFee.smoothScrollTo(0, (DensityUtil.dip2px(mContext, 54.0F) * (position - 1.5)).toInt())
            } else {
                svOtherFee.smoothScrollTo(0, 0)
            }
        }
    }

    /**
     * 选择下一项
     */
    private fun select_next_item(){
        // From the last row the next key wraps back to row 0.
        if(position == list.size - 1){
            select_item(0, true)
        }else{
            select_item(position + 1, true)
        }
    }

    /**
     * Sums every row again rather than adjusting by the change, so a cleared or edited row is
     * always reflected; called from each row's TextWatcher and from show.
     */
    private fun count(){
        sum = 0.0
        for (i in 0 until list.size){
            sum += getAmount(i)
        }
        tvAmount.text = NumberUtils.toStringDecimal(sum).formatMoneyText(isBold = false)
    }

    /**
     * 定制view
     */
    fun createDialog(context: AppCompatActivity, list_: List<PaymentType>, select_list: List<OtherFee>?): KeyboardHelper_OtherFee {
        mContext = context
        // Appends to the payment types already held, so the row loop below covers everything in
        // list.
        list.addAll(list_)
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_keyboard_other_fee, null)
        val tvTitle : TextView = view.findViewById(R.id.tv_title)
        svOtherFee = view.findViewById(R.id.sv_other_fee)
        llOtherFee = svOtherFee.findViewById(R.id.ll_other_fee)
        tvAmount = view.findViewById(R.id.tv_amount)

        // Shows the title's right icon only when the stored version type is 5; the value read
        // defaults to 1.
        if(5 == SpUtils.getInt("sp_version_type",1)){
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_description2,0)
        }else{
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
        }

        for (i in 0 until list.size) {
            val item = OtherFeeItem(context)
            item.setData(list[i])
            select_list?.run {
                forEach {
                    // Prefills the row from the earlier selection whose payment_type equals this
                    // type's id; if several match, the last one's amount stays.
                    if(list[i].payment_type_id == it.payment_type){
                        item.setAmount(it.amount)
                    }
                }
            }
            // Returning false leaves the touch unconsumed so the row still handles it, while the
            // row becomes the keyboard's target.
            item.setOnTouchListener { v, event ->
                select_item(i, false)
                return@setOnTouchListener false
            }
            item.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    count()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
            llOtherFee.addView(item)
        }
        //初始化键盘
        val keyBoardView = view.findViewById<KeyBoardView_Base>(R.id.kbv_keyboard_base)
        keyboardHelperBase = KeyboardHelper_Base(context, keyBoardView)
        keyboardHelperBase.setOnClickListener(object : KeyboardHelper_Base.OnClickListener {
            override fun onAdd() {
            }

            override fun onSub() {
            }

            override fun onMul() {
            }

            override fun onNext() {
                select_next_item()
            }

            override fun onFinish() {
                // With no listener set, the amounts are not checked or reported and the sheet just
                // closes.
                onClickListener?.run {
                    var total = 0.0
                    for (i in 0 until list.size) {
                        total += getAmount(i)
                    }
                    // A false result from isBeyond shows a toast, and the return leaves onFinish
                    // itself because run is inline, so the sheet stays open for correction.
                    if(!GoodUtil.isBeyond(total)){
                        ToastUtil.show("已超出数值范围！")
                        return
                    }else{
                        val re_lists = ArrayList<OtherFee>()
                        for (i in 0 until list.size) {
                            // Only rows with an amount above zero are reported; amounts are
                            // written with Double.toString, so 12.5 becomes "12.5".
                            if(getAmount(i) > 0){
                                val otherFee = OtherFee()
                                otherFee.init(list[i])
                                otherFee.amount = getAmount(i).toString()
                                re_lists.add(otherFee)
                            }
                        }
                        onConfirm(re_lists, NumberUtils.toDouble(sum, 2))
                    }
                }
                dialog.dismiss()
            }
        })

        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(R.anim.actionsheet_dialog_in)
                .setOutAnimation(R.anim.actionsheet_dialog_out)
                .setOnBackPressListener(object : OnBackPressListener {
                    // Back press closes the sheet without reporting any amounts.
                    override fun onBackPressed(dialog: DialogPlus?) {
                        this@KeyboardHelper_OtherFee.dialog.dismiss()
                    }
                })
                .setBackgroundColorResId(mContext.resources.getColor(R.color.color_transparent))
                .setCancelable(false)
                .setOnClickListener(object : com.orhanobut.dialogplus.OnClickListener {
                    override fun onClick(dialog: DialogPlus?, view: View?) {
                        when (view!!.id) {
                            R.id.tv_setting -> {
                                val it = Intent()
                                it.setClass(mContext, PaymentTypeDetailActivity::class.java)
                                it.putExtra("type", "2")
                                // Starts the payment type screen for a result with request code 40
                                // and closes the sheet; the result goes to the host activity, not
                                // to this helper.
                                mContext.startActivityForResult(it, 40)
                                dialog?.dismiss()
                            }
                            R.id.tv_title ->{
                                VideoPlayActivity.start(mContext, 4)
                            }
                            R.id.tv_advance -> {
                                val advance = Intent(mContext, PpaymentAdvanceActivity::class.java)
                                mContext.startActivityForResult(advance, 40)
                                dialog?.dismiss()
                            }
                            // The back icon closes the sheet without reporting anything.
                            R.id.iv_back -> dialog?.dismiss()
                        }
                    }
                }).create()

        return this
    }

    fun show() {
        // Recomputes the total first so prefilled amounts show, then selects row 0 after showing;
        // list must hold at least one type, or row 0 does not exist.
        count()
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
        dialog.show()
        select_item(0, false)
    }

    /**
     * 定义点击接口
     */
    interface OnClickListener {
        /**
         * @param list 已经选择的好的项
         * @param amount 小写：底下的数字 （24.63）的总和
         */
        fun onConfirm(list: List<OtherFee>, amount: Double?)
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Set through setOnClickListener; read only in the keyboard's onFinish.
     */
    private var onClickListener: OnClickListener? = null
}
