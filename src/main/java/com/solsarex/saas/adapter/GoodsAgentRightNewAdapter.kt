/*
 * Right-hand product list for agent goods selection; each Stock2 row shows name, sku, fixed-type
 * tag, picture and a check mark. Selection is not stored on the items. It lives in a separate
 * checkStates list that setCheckList replaces, and every bind scans that list with
 * GoodUtil.isSameGood to decide the mark.
 */
package com.solsarex.saas.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.view.roundview.RoundTextView

class GoodsAgentRightNewAdapter(data: List<Stock2>?, private var checkStates: List<ProductBean>) : BaseQuickAdapter<Stock2, BaseViewHolder>(R.layout.item_goods_agent_right, data as MutableList<Stock2>?), LoadMoreModule {

    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds every row so the check marks
     * follow the new list.
     */
    fun setCheckList(checkStates: List<ProductBean>) {
        this.checkStates = checkStates
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Stock2) {
        val iv_select = helper.getView<ImageView>(R.id.iv_select)
        val tv_goods_fixed = helper.getView<RoundTextView>(R.id.tv_goods_fixed)
        helper.setText(R.id.tv_goods_name, item.name)
            .setText(R.id.tv_code, "速记码：" + item.sku)

        //固定
        GoodUtil.setGoodFix(context, item.is_fixed, tv_goods_fixed)

        // If building or starting the Picasso request throws, the catch cancels any pending load
        // on the view. It then shows the default image, so the row does not keep a recycled
        // picture.
        try {
            Picasso.with(context)
                .load(item.img_url)
                .placeholder(R.mipmap.ic_stock_image_default) //设置占位图
                .error(R.mipmap.ic_stock_image_default) //设置错误图片
                .into(helper.getView(R.id.iv_pic) as RoundedImageView)
        } catch (e: Exception) {
            val iv_pic = helper.getView<RoundedImageView>(R.id.iv_pic)
            Picasso.with(context).cancelRequest(iv_pic)
            iv_pic.setImageResource(R.mipmap.ic_stock_image_default)
        }
        // 判断是否已选中
        var isSelect = false
        // A linear scan that stops at the first match. Its cost per bind grows with the size of
        // checkStates.
        for (good in checkStates) {
            if (GoodUtil.isSameGood(good, item)) {
                isSelect = true
                break
            }
        }
        // Both states are set explicitly because a recycled row may still show the previous item's
        // mark.
        iv_select.visibility = if (isSelect) View.VISIBLE else View.GONE
    }


}
