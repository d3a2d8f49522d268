/*
 * Binds each Product into an item_product row of a load-more list, showing its name and, only
 * while mType is 1, its category name. Each bind also resets the content view's side margins from
 * the row's layout position, so spacing stays right when views are recycled.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.Product
import com.solsarex.saas.view.roundview.RoundRelativeLayout

class EntryAppointmentProductListAdapter(data: List<Product>) : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_product, data as MutableList<Product>?), LoadMoreModule {

    /**
     * 当前勾选的id
     */
    var mSelectIds = arrayListOf<String>()
    /**
     * Read on every bind, so a new value only shows on rows bound after it is set.
     */
    var mType = 1//为1时显示分类，其他值隐藏
    override fun convert(holder: BaseViewHolder, item: Product) {
        val goodsName = holder.getView<TextView>(R.id.tv_name)
        val typeName = holder.getView<TextView>(R.id.tv_cate)
        goodsName.text = item.name
        if (mType == 1){
            typeName.visibility = View.VISIBLE
            typeName.text = item.tName
        }else{
            typeName.visibility = View.GONE
        }
        val contentView = holder.getView<RoundRelativeLayout>(R.id.view_content)
        // The cast only succeeds when view_content is the item's root, because only views attached
        // directly to a RecyclerView carry RecyclerView.LayoutParams.
        val params = contentView.layoutParams as RecyclerView.LayoutParams
        val space = SizeUtils.dp2px(15f)
        params.leftMargin = space
        // Positions 2, 5, 8 also get a 15dp right margin. Position 4 gives 4 % 3 = 1, so its right
        // margin is set back to 0, which clears a value left by a recycled view.
        if (holder.layoutPosition % 3 == 2) {
            params.rightMargin = space
        } else {
            params.rightMargin = 0
        }
    }


}
