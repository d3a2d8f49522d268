/*
 * Shows a bottom-anchored form for creating an account, with a name field and an account-type
 * picker, and checks both before handing the values to a Listener. The layout is built only when
 * show() runs: show() calls initView() after super.show() and then sizes the window, so the views
 * exist only after the first show. Account types are fetched from AccountLogService on the first
 * tap of the type row and cached in accountTypeList. They are then turned into a
 * BottomSelectDialog, and the choice made there writes accountTypeId and the visible label.
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.event.account.AccountType
import com.solsarex.saas.service.AccountLogService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.roundview.RoundTextView

class AccountAddDialog(var activity: Base2Activity) : AlertDialog(activity, R.style.BottomDialog) {

    /**
     * Receives onConfirm; when it is unset, confirming only closes the dialog.
     */
    private var mListener: Listener? = null
    /**
     * Cache of fetched types; stays empty if the request fails or returns null, so the next tap on
     * the type row requests again.
     */
    private var accountTypeList: ArrayList<AccountType> = arrayListOf()
    private lateinit var tvAccountType: TextView
    /**
     * Null until a type is picked in the bottom selector; confirm will not proceed while it is
     * null or empty.
     */
    private var accountTypeId: String? = null

    init {
        // Window features must be requested before the content is set, so this sits in init rather
        // than in show().
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun initView() {
        // Inflated anew on every show(), so the typed name is not kept between showings, while
        // accountTypeId and the cached list persist on the instance.
        val view = layoutInflater.inflate(R.layout.dialog_account_add, null)

        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvAccountNameLabel = view.findViewById<TextView>(R.id.tv_account_name_label)
        val etAccountName = view.findViewById<EditText>(R.id.et_account_name)
        val rlAccountType = view.findViewById<RelativeLayout>(R.id.rl_account_type)
        val tvAccountTypeLabel = view.findViewById<TextView>(R.id.tv_account_type_label)
        tvAccountType = view.findViewById(R.id.tv_account_type)
        val tvConfirm = view.findViewById<RoundTextView>(R.id.tv_confirm)

        SpanUtil.setTextColorSpan(tvAccountNameLabel, ContextCompat.getColor(activity, R.color.color_ff0000), "*")
        SpanUtil.setTextColorSpan(tvAccountTypeLabel, ContextCompat.getColor(activity, R.color.color_ff0000), "*")

        // Caps the name at 30 characters and also runs each edit through EmojiInputFilter.
        etAccountName.filters = arrayOf(InputFilter.LengthFilter(30), EmojiInputFilter())

        ivClose.setOnClickListener { this.dismiss() }

        rlAccountType.setOnClickListener {
            // An empty cache means nothing has been loaded yet, so the picker opens only after the
            // request succeeds.
            if (accountTypeList.isEmpty()) {
                getAccountTypeList()
            } else {
                showAccountTypeSelectPop()
            }
        }

        tvConfirm.setOnClickListener {
            // Checks run in order: a missing name is reported before a missing type, and the
            // listener is called and the dialog closed only when both are present.
            when {
                etAccountName.text.isNullOrEmpty() -> {
                    ToastUtil.show("请输入账户名称")
                }
                accountTypeId.isNullOrEmpty() -> {
                    ToastUtil.show("请选择账户类型")
                }
                else -> {
                    mListener?.onConfirm(etAccountName.text.toString(), accountTypeId)
                    this.dismiss()
                }
            }
        }



        setContentView(view)
    }

    /*--------------------- 账户类型选择 ---------------------*/

    private fun getAccountTypeList() {
        AccountLogService.getAccountTypeList()
                .compose(ResponseTransformer.transform())
                .subscribe(object : HttpObserver<List<AccountType>>() {
                    override fun onSucceed(t: List<AccountType>?) {
                        accountTypeList.clear()
                        t?.let { accountTypeList.addAll(it) }
                        showAccountTypeSelectPop()
                    }
                })
    }

    private fun showAccountTypeSelectPop() {
        val commonFilterList: ArrayList<CommonFilterSelectEntity> = arrayListOf()
        accountTypeList.forEach {
            val entity = CommonFilterSelectEntity()
            entity.id = it.account_type_id
            entity.name = it.name
            commonFilterList.add(entity)
        }
        // accountTypeId is passed along with the entries, so the selector receives the current
        // choice.
        val bottomSelectDialog = BottomSelectDialog(activity, "账户类型", commonFilterList, accountTypeId)
        bottomSelectDialog.setListener(object : BottomSelectDialog.Listener {
            // index refers to commonFilterList, which was built in the same order as
            // accountTypeList, so the id and name written here match the tapped entry.
            override fun onSelect(index: Int) {
                commonFilterList[index].apply {
                    accountTypeId = id
                    tvAccountType.text = name
                }
            }
        })
        bottomSelectDialog.show()
    }

    override fun show() {
        super.show()
        // Content is set after super.show(), so it replaces whatever AlertDialog installed while
        // being created; the window settings below then make it a full-width bottom sheet with a
        // transparent background.
        initView()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // AlertDialog sets this flag when its own content has no text input, which keeps the
            // soft keyboard from showing; clearing it lets the name field bring up the keyboard.
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }

    fun setListener(l: Listener) {
        this.mListener = l
    }

    interface Listener {
        fun onConfirm(accountName: String, accountTypeId: String?)
    }

}
