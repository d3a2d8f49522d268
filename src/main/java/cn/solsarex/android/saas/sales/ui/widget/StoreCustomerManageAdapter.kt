/*
 * Binds one store customer row in a paged list: the avatar, the name with an optional remark, an
 * optional link to another customer and an optional last-purchase line. Each optional part hides
 * its views when its source field is null or empty and shows them again otherwise, so a recycled
 * row does not keep another customer's extras.
 */
package cn.solsarex.android.saas.sales.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsarex.saas.R
import com.solsarex.saas.entity.StoreCustomerListResult

class StoreCustomerManageAdapter(data: List<StoreCustomerListResult>) : BaseQuickAdapter<StoreCustomerListResult, BaseViewHolder>(R.layout.item_store_customer_manage, data as MutableList<StoreCustomerListResult>?), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: StoreCustomerListResult) {

        val avatar = helper.getView<ImageView>(R.id.iv_avatar_storeCustomerManageItem)
        Glide.with(context).load(item.face)
                .placeholder(R.mipmap.ic_default_avatar3)
                .error(R.mipmap.ic_default_avatar3)
                .into(avatar)

        val name = helper.getView<TextView>(R.id.tv_name_storeCustomerManageItem)
        // A non-empty remark is appended in parentheses: name N with remark R shows "N(R)".
        if (item.remark != null && item.remark!!.isNotEmpty()) {
            name.text = item.name + "(" + item.remark + ")"
        } else {
            name.text = item.name
        }

        val iv_relate = helper.getView<ImageView>(R.id.iv_related_storeCustomerManageItem)
        val tv_relate = helper.getView<TextView>(R.id.tv_related_time_storeCustomerManageItem)
        // The icon and the text are shown or hidden together, based on link_custom_name alone.
        if (item.link_custom_name.isNullOrEmpty()) {
            iv_relate.visibility = View.GONE
            tv_relate.visibility = View.GONE
        } else {
            iv_relate.visibility = View.VISIBLE
            tv_relate.visibility = View.VISIBLE
            tv_relate.text = "关联芝麻地客户：" + item.link_custom_name
        }

        val tv_purchase = helper.getView<TextView>(R.id.tv_purchase_time_storeCustomerManageItem)
        // The time string is shown as given, with "购买过" appended.
        if (item.latest_buy_time != null && item.latest_buy_time!!.isNotEmpty()) {
            tv_purchase.text = item.latest_buy_time + "购买过"
            tv_purchase.visibility = View.VISIBLE
        } else {
            tv_purchase.visibility = View.GONE
        }
    }
}
