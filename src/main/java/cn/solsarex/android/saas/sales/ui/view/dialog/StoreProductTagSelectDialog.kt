/*
 * Lets the user toggle tags from a fixed list of eight labels in a three-column grid, then returns
 * the selection through Listener when confirm is tapped. The view, adapter and click handlers are
 * all built inside show(), so nothing exists until show() runs, and each call builds them again.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solsarex.android.saas.sales.ui.widget.StoreProductTagSelectDialogAdapter
import com.blankj.utilcode.util.SizeUtils
import com.solsarex.saas.R
import com.solsarex.saas.widget.SpacesItemDecoration

/**
 * selectList is the caller's own list and is edited in place, so toggles remain in it even if the
 * dialog is closed with the close icon.
 */
class StoreProductTagSelectDialog(context: Context, var selectList: ArrayList<String>) : AlertDialog(context, R.style.BottomDialog) {

    /**
     * The title bar is removed here because a window feature has to be requested before any
     * content view is set.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private var mListener: Listener? = null
    fun setListener(l: Listener) {
        mListener = l
    }

    interface Listener {

        fun onSelect(selected: ArrayList<String>)
    }

    override fun show() {
        super.show()
        val view = layoutInflater.inflate(R.layout.dialog_store_product_tag_select, null)
        val rvTag = view.findViewById<RecyclerView>(R.id.rv_tag_storeProductTagSelectDialog)
        rvTag.layoutManager = GridLayoutManager(context, 3)
        val tagList = arrayListOf("新品上市", "网红爆品", "店长推荐", "顺丰包邮", "热销产品", "包邮", "坏损包退", "现摘现发")
        val tagAdapter = StoreProductTagSelectDialogAdapter(tagList)
        rvTag.addItemDecoration(SpacesItemDecoration(3, SizeUtils.dp2px(12F), false))
        tagAdapter.updateSelectedList(selectList)
        rvTag.adapter = tagAdapter
        // Each tap flips that label in or out of selectList: with the list empty, tapping position
        // 2 adds the third label and a second tap removes it again; the updated list then goes
        // back to the adapter.
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            if (selectList.contains(tagList[position])) {
                selectList.remove(tagList[position])
            } else {
                selectList.add(tagList[position])
            }
            tagAdapter.updateSelectedList(selectList)
        }
        val ivClose = view.findViewById<ImageView>(R.id.iv_close_storeProductTagSelectDialog)
        ivClose.setOnClickListener {
            dismiss()
        }
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm_storeProductTagSelectDialog)
        tvConfirm.setOnClickListener {
            mListener?.onSelect(selectList)
            dismiss()
        }

        setContentView(view)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window settings come after setContentView; clearing this flag, which AlertDialog can set
        // when it holds no text input, lets the window work with the soft keyboard.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }
}
