package cn.solsarex.android.saas.sales.ui.widget

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreNoticeEntity

/**
 * Store notice rows: the text, a switch that shows or hides the notice in the store, and the edit
 * and delete actions (child clicks the screen registers). The list pages with load-more.
 */
class StoreNoticeManageAdapter(data: MutableList<StoreNoticeEntity>?) : BaseQuickAdapter<StoreNoticeEntity, BaseViewHolder>(R.layout.item_store_notice_manage, data), LoadMoreModule {

    interface OnCheckChangeListener {
        fun changed(noticeId: String, isCheck: Boolean)
    }

    private var onCheckChangeListener: OnCheckChangeListener? = null

    fun setOnCheckChangeListener(listener: OnCheckChangeListener?) {
        onCheckChangeListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: StoreNoticeEntity) {
        holder.setText(R.id.tv_content_storeNoticeManageItem, item.content)
        val cbShow = holder.getView<CheckBox>(R.id.cb_show_storeNoticeManageItem)
        // The row is recycled: the old listener goes before the state is set, so binding does not
        // report a change.
        cbShow.setOnCheckedChangeListener(null)
        cbShow.isChecked = item.is_show == "1"
        cbShow.setOnCheckedChangeListener { _, isChecked ->
            item.is_show = if (isChecked) "1" else "0"
            onCheckChangeListener?.changed(item.notice_id ?: "", isChecked)
        }
    }
}
