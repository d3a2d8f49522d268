/*
 * A bottom-anchored dialog for editing a product's weight difference and price difference with an
 * in-app numeric keyboard, returning both through OnClickListener.onConfirm. show() builds the
 * content, then sizes and styles the window. touch() picks the active field: it highlights that
 * row and attaches the one shared KeyboardHelper_Base to its EditText. Keyboard callbacks switch
 * fields, insert a minus sign, or validate and confirm. Whether the tips banner shows is stored in
 * SpUtils, so hiding it lasts across openings.
 */
package cn.solsarex.android.saas.sales.util.keyboard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.solsarex.android.saas.sales.ui.view.dialog.StoreDiffTipsDialog

import com.bumptech.glide.Glide
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.module.store.StoreSetDiffActivity
import com.solsarex.saas.util.FloorValueFilter
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils2
import com.solsarex.saas.view.keyboard.KeyBoardView_Base
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base
import com.solsarex.saas.view.keyboard.TouchLinearLayout

class KeyBoardHelperStoreDiff(
    var mContext: Base2Activity,
    var productDetail: StoreSetDiffActivity.Product, var onClickListener: OnClickListener
) : AlertDialog(mContext, R.style.BottomDialog) {
    /**
     * Set in initView and used by touch() and initKeyboard(), so initView must run before either
     * of them is called.
     */
    private lateinit var helperBase: KeyboardHelper_Base
    private lateinit var ll_weight: TouchLinearLayout
    private lateinit var et_weight: EditText
    private lateinit var ll_amount: TouchLinearLayout
    private lateinit var et_amount: EditText

    init {
        // A window feature must be requested before any content is set, so it is done here rather
        // than in show().
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun show() {
        super.show()
        // Runs on every show(), so the view is inflated again and both fields are refilled from
        // productDetail each time.
        initDialog()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing this flag lets the dialog's EditTexts act as normal input targets; the system
        // soft keyboard is then hidden so that only the custom keyboard is used.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        KeyboardHelper_Base.hideSoftKeyboard(mContext)
    }

    private fun initDialog() {
        // This order is required: initKeyboard assigns a listener on helperBase, which initView
        // creates.
        initView()
        initKeyboard()
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.keyboard_store_diff, null)
        //图片展示
        val iv_image = view.findViewById<ImageView>(R.id.iv_image)
        Glide.with(context).load(productDetail.image)
            .error(R.mipmap.ic_product_default)
            .placeholder(R.mipmap.ic_product_default)
            .into(iv_image)
        //名称
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        tv_name.text = productDetail.name
        val tv_info = view.findViewById<TextView>(R.id.tv_info)
        // A price_unit of "1" shows the package size as a weight in the configured unit; any other
        // value shows it as a count with the 件 suffix.
        val size: String = if (productDetail.price_unit == "1") {
            NumberUtils.toStringDecimal(
                UnitUtils2.getWeightWithUnit(productDetail.`package`)
            ) + SystemSetting.getWeightUnit()
        } else {
            NumberUtils.toStringDecimal(productDetail.`package`) + "件"
        }
        tv_info.text =
            "共${size}，小计:${NumberUtils.toStringDecimal(productDetail.amount).formatMoneyText(false, 0.0f, false)}元"

        val ll_tips = view.findViewById<LinearLayout>(R.id.ll_tips)
        val tv_know_how = view.findViewById<TextView>(R.id.tv_know_how)
        val tv_no_more_tips = view.findViewById<TextView>(R.id.tv_no_more_tips)
        tv_know_how.setOnClickListener {
            StoreDiffTipsDialog.newInstance()
                .show(mContext.supportFragmentManager, "common")
        }
        tv_no_more_tips.setOnClickListener {
            // Writing false hides the banner now and, through the check below, on later openings;
            // when nothing is stored the default true shows it.
            SpUtils.put("sp_store_diff_keyboard_tips", false)
            ll_tips.visibility=View.GONE
        }
        if (SpUtils.getBoolean("sp_store_diff_keyboard_tips", true)){
            ll_tips.visibility=View.VISIBLE
        }else{
            ll_tips.visibility=View.GONE
        }
        //重量
        ll_weight = view.findViewById(R.id.ll_weight)
        et_weight = view.findViewById(R.id.et_weight)
        // The stored diff_weight is shown in the display weight unit; onFinish applies
        // getWeightWithUnitInverse, so the caller gets the value back in the stored unit.
        et_weight.setText(
            NumberUtils.toStringDecimal(
                UnitUtils2.getWeightWithUnit(productDetail.diff_weight)
            )
        )
        val tv_weight = view.findViewById<TextView>(R.id.tv_weight)
        tv_weight.text = SystemSetting.getWeightUnit()
        //差价
        ll_amount = view.findViewById(R.id.ll_amount)
        et_amount = view.findViewById(R.id.et_amount)
        et_amount.setText(NumberUtils.toStringDecimal(productDetail.diff_amount))

        // One filter array, built from a FloorValueFilter with setDigits(2), is shared by both
        // fields.
        val filters2: Array<InputFilter>? =
            arrayOf<InputFilter>(FloorValueFilter().setDigits(2))
        et_weight.filters = filters2
        et_amount.filters = filters2

        //取消
        val iv_cancle = view.findViewById<ImageView>(R.id.iv_cancle)
        iv_cancle.setOnClickListener {
            dismiss()
        }
        //键盘
        val inflate1 = view.findViewById<KeyBoardView_Base>(R.id.keyboard1)
        helperBase = KeyboardHelper_Base(mContext, inflate1)
        helperBase.setXml(R.xml.keyboardnumber4)
        //相应事件
        ll_weight.setOnTouchListener { view, motionEvent ->
            touch("1")
            false
        }
        ll_amount.setOnTouchListener { view, motionEvent ->
            touch("2")
            false
        }
        // The weight field starts as the active input.
        touch("1")
        setContentView(view)
    }

    private fun touch(tag: String) {
        // Tag "1" is weight and "2" is amount; any other tag does nothing, which leaves the
        // current highlight and attachment in place.
        when (tag) {
            "1" -> {//重量被点击
                ll_weight.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                ll_amount.setBackgroundResource(R.drawable.shape_rec_str_2_e5e7eb_r8)
                helperBase.attachTo(et_weight)
            }
            "2" -> {//差价被点击
                ll_weight.setBackgroundResource(R.drawable.shape_rec_str_2_e5e7eb_r8)
                ll_amount.setBackgroundResource(R.drawable.shape_str_f40c0c_r8)
                helperBase.attachTo(et_amount)
            }
        }
    }

    private fun initKeyboard() {
        helperBase.onClickListener = object : KeyboardHelper_Base.OnClickListener {
            override fun onSub() {
                //负号
                if (helperBase.tag == "1") {
                    et_weight.setText("-")
                } else {
                    et_amount.setText("-")
                }
                helperBase.setIs_reset_text(false)
            }

            //切换到另一个输入框
            override fun onNext() {
                // Toggles between the two fields, so repeated next presses alternate weight →
                // amount → weight.
                when (helperBase.tag) {
                    "1" -> {//重量被点击
                        touch("2")
                    }
                    "2" -> {//差价被点击
                        touch("1")
                    }
                }
            }

            // Empty because this keyboard has no addition or multiplication; the interface still
            // requires the overrides.
            override fun onAdd() {

            }

            override fun onMul() {

            }

            override fun onFinish() {
                // The entry is rejected only when both values are zero, for example 0 and 0; 0 and
                // 5 passes. On rejection a toast is shown and the dialog stays open.
                if (NumberUtils.toDouble(et_weight) == 0.0 && NumberUtils.toDouble(et_amount) == 0.0) {
                    ToastUtils.show("重量和差价不能同时为0")
                    return
                }
                // The caller receives strings: the weight converted back from the display unit,
                // and the amount as typed, passed through toStringDecimal.
                onClickListener.onConfirm(
                    NumberUtils.toStringDecimal(UnitUtils2.getWeightWithUnitInverse(et_weight.text.toString())),
                    NumberUtils.toStringDecimal(et_amount.text)
                )
                dismiss()
            }

        }
    }

    /**
     * Called from onFinish just before the dialog dismisses itself.
     */
    interface OnClickListener {
        fun onConfirm(weight: String, amount: String)
    }
}
