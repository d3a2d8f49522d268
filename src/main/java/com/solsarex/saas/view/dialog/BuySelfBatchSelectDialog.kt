/*
 * A bottom dialog for choosing a batch number shows a search field above a list of
 * CommonFilterSelectEntity rows. A search action on the keyboard passes the typed keyword to
 * onEditorActionListener, and the caller is expected to answer through returnSearchData, which
 * replaces the adapter's rows in place. Tapping a row passes that entity's id to onConfirmListener
 * without closing the dialog. Only the close icon or cancelling dismisses it. initView runs from
 * show(), so the views and the adapter exist only after the first show().
 */
package com.solsarex.saas.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonFilterSelectAdapter
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.util.EmojiInputFilter

/**
 * 描述：批次号选择dialog
 */
class BuySelfBatchSelectDialog(
    var activity: BaseActivity,
    var batchList: ArrayList<CommonFilterSelectEntity>?,
    var batchSelectId: String?,
    var onEditorActionListener: OnEditorActionListener,
    var onConfirmListener: OnConfirmListener
) : AlertDialog(activity, R.style.BottomDialog) {

    /**
     * Assigned in initView. Reading it before show() throws UninitializedPropertyAccessException.
     */
    private lateinit var etSearch: EditText

    /**
     * Stays null until show(). Because of the safe calls, returnSearchData does nothing before the
     * first show().
     */
    private var commonFilterSelectAdapter: CommonFilterSelectAdapter? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun initView() {
        // Allows the dialog to be cancelled, for example with the back key.
        setCancelable(true)
        val mView = layoutInflater.inflate(R.layout.layout_buy_self_batch_select_dialog, null)

        val ivClose = mView.findViewById<View>(R.id.iv_dialog_close) as ImageView
        etSearch = mView.findViewById<View>(R.id.et_search) as EditText
        etSearch.hint = "搜索批次号"
        // The recycler view id comes from the common module's R class, not this app's R.
        val recyclerView = mView.findViewById<View>(com.dralelin.common.R.id.recycler_view) as RecyclerView
        commonFilterSelectAdapter = CommonFilterSelectAdapter(batchList)
        commonFilterSelectAdapter?.setSelectId(batchSelectId)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = commonFilterSelectAdapter

        commonFilterSelectAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The row's id is passed as is and may be null, as the OnConfirmListener signature
                // allows.
                val selectEntity = adapter.getItem(position) as CommonFilterSelectEntity
                onConfirmListener.onConfirm(selectEntity.id)
            }
        })

        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        // Assigning the array replaces every filter already on the field, so only EmojiInputFilter
        // applies.
        etSearch.filters = arrayOf<InputFilter>(EmojiInputFilter())
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Only the search action is consumed. It hides the keyboard and sends the raw text,
            // which may be empty. Any other action returns false so the default handling runs.
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(view)
                    onEditorActionListener.onSearch(etSearch.text.toString())
                    return true
                }
                return false
            }
        })

        // The content view is given a fixed height of 600dp. The WRAP_CONTENT window height set
        // later in show() then wraps around that.
        setContentView(mView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(600f)))
    }

    /**
     * Clears the adapter's rows, adds the new ones, and redraws the whole list. A null list leaves
     * it empty. The selected id stays the one passed to the constructor.
     */
    fun returnSearchData(batchList: ArrayList<CommonFilterSelectEntity>?) {
        commonFilterSelectAdapter?.data?.clear()

        if (batchList != null) {
            commonFilterSelectAdapter?.data?.addAll(batchList)
        }

        commonFilterSelectAdapter?.notifyDataSetChanged()
    }

    /**
     * super.show() must come before initView so setContentView and the window calls act on a
     * window that is already shown.
     */
    override fun show() {
        super.show()
        initView()
        window?.setGravity(Gravity.BOTTOM) // 设置弹出dialog在屏幕底部
        // set  width and height of dialog
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    interface OnEditorActionListener {
        fun onSearch(keyWord: String)
    }

    interface OnConfirmListener {
        fun onConfirm(selectId: String?)
    }
}
