/*
 * Shows the enterprises passed in the arguments in a RecyclerView. The single chosen one is
 * tracked in the adapter's selectId, and its company_id is returned on confirm. newInstance puts
 * the list into the arguments, and setRightListener supplies the callback, which is held only in
 * this instance.
 */
package com.solsarex.saas.view.dialog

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.EnterpriseSelectAdapter
import com.solsarex.saas.entity.EnterpriseEntity
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.ToastUtil

//登录后选择企业Dialog：点选一家企业，确定后把它的company_id交给RightListener
class EnterpriseSelectDialog : DialogFragment() {

    private var rightListener: RightListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent background plus 28dp side padding on the decor view leaves margins around
        // the content while the window itself is full width.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(DensityUtil.dip2px(context, 28f), 0, DensityUtil.dip2px(context, 28f), 0)
            val lp: WindowManager.LayoutParams? = attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
        }
        val view: View = inflater.inflate(R.layout.dialog_enterprise_select, container)
        // Missing arguments or a missing key give an empty list, which shows no rows.
        val list = arguments?.getParcelableArrayList<EnterpriseEntity>("list") ?: arrayListOf()
        val adapter = EnterpriseSelectAdapter(list)
        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectId = list[position].company_id
            adapter.notifyDataSetChanged()
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val companyId = adapter.selectId
            // With nothing chosen, a toast is shown and the dialog stays open. Past this check,
            // companyId is a non-null String.
            if (companyId.isNullOrEmpty()) {
                ToastUtil.show("请选择企业")
                return@setOnClickListener
            }
            dismiss()
            // Dismissed before the callback; with no listener set, the selection goes nowhere.
            rightListener?.onClick(companyId)
        }
        return view
    }

    fun setRightListener(listener: RightListener) {
        rightListener = listener
    }

    interface RightListener {
        fun onClick(company_id: String)
    }

    companion object {
        fun newInstance(list: ArrayList<EnterpriseEntity>): EnterpriseSelectDialog {
            val dialog = EnterpriseSelectDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("list", list)
            dialog.arguments = bundle
            return dialog
        }
    }
}
