/*
 * Shows a dialog with the chosen category's name and reports that choice to a listener the caller
 * sets. onCreateView styles the dialog window and inflates the layout, then initView binds the
 * category, cancel and confirm views. Tapping the category row or the confirm button passes
 * category_id to the listener and leaves the dialog open; cancel only dismisses. setCategory
 * changes the stored id, the name and the visible text together, so it can only run after
 * onCreateView has assigned tvCategory.
 */
package cn.solsarex.android.saas.sales.ui.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.solsarex.saas.R
import com.solsarex.saas.util.DensityUtil

class StoreProductImportCategoryDialog : DialogFragment() {
    lateinit var tvCategory: TextView
    private var listener: OnClickListener? = null
    /**
     * Starts at "0" with the name 未分类 (uncategorized); setCategory always replaces the id and the
     * name as a pair.
     */
    var category_id = "0"
    var category_name = "未分类"
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        fun window() = dialog?.window
        window()?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The transparent background, 32dp of horizontal padding on the decor view and
            // MATCH_PARENT width leave a visible margin on each side of the dialog content.
            decorView.setPadding(DensityUtil.dip2px(context, 32.0F), 0, DensityUtil.dip2px(context, 32.0F), 0)
            attributes = attributes.also {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        val v = inflater.inflate(R.layout.dialog_store_product_import_category, container)
        initView(v)
        return v
    }

    private fun initView(v: View) {
        tvCategory = v.findViewById(R.id.tv_content_storeProductImportCategoryDIalog)
        tvCategory.setOnClickListener {
            // Sends the current id, so the listener can open a picker and then call setCategory
            // with the result.
            listener?.selectCategory(category_id)
        }
        tvCategory.text = category_name
        v.findViewById<TextView>(R.id.tv_cancel_storeProductImportCategoryDIalog)
            .setOnClickListener { dismiss() }
        v.findViewById<TextView>(R.id.tv_confirm_storeProductImportCategoryDIalog)
            .setOnClickListener {
                listener?.onConfirm(category_id)
            }
    }

    fun setCategory(category_id: String, category_name: String) {
        this.category_id = category_id
        this.category_name = category_name
        // tvCategory is lateinit, so calling this before onCreateView has run throws
        // UninitializedPropertyAccessException.
        tvCategory.text = category_name

    }

    /**
     * Until a listener is set, category and confirm taps do nothing.
     */
    fun setOnClickListener(l: OnClickListener) {
        this.listener = l
    }


    interface OnClickListener {
        fun onConfirm(category_id: String)
        fun selectCategory(category_id: String)
    }

    companion object {
        fun newInstance(): StoreProductImportCategoryDialog = StoreProductImportCategoryDialog()
            .apply { arguments = Bundle().apply {  } }
    }
}
