/*
 * Binds app-function search results to rows of icon plus name. The icon comes from the local
 * AppList registry keyed by the numeric app_id, falls back to a default image when the registry
 * has no entry, and is loaded by Picasso scaled to 40dp square.
 */
package com.solsarex.saas.adapter.function_search

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.constant.AppList
import com.solsarex.saas.event.AppsEvent
import com.solsarex.saas.util.DisplayUtil

class AppSearchAdapter(data: MutableList<AppsEvent.Model.App>) : BaseQuickAdapter<AppsEvent.Model.App, BaseViewHolder>(R.layout.item_home_app_search, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: AppsEvent.Model.App) {
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        // Integer.valueOf throws NumberFormatException when app_id is not a decimal integer
        // string.
        val app = AppList.App.getApp(Integer.valueOf(item.app_id))
        val drawableRes = app?.drawableResource
                ?: R.mipmap.ic_app_new_function_flag
        Picasso.with(context)
                .load(drawableRes)
                .resize(DisplayUtil.dip2px(context, 40f), DisplayUtil.dip2px(context, 40f))
                .into(ivIcon)
        tvName.text = item.name
    }
}
