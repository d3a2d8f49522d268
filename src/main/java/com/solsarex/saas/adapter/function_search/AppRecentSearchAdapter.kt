/*
 * Binds each recent-search app record to an item_app_recent_search row, looking up its app_id in
 * AppList for the icon and title. BaseQuickAdapter calls convert for each row it shows, and
 * because row views are reused, both branches set both views.
 */
package com.solsarex.saas.adapter.function_search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.solsarex.saas.R
import com.solsarex.saas.constant.AppList
import com.solsarex.saas.event.AppsEvent
import com.solsarex.saas.util.DisplayUtil

class AppRecentSearchAdapter(data: MutableList<AppsEvent.Model.App>?)
    : BaseQuickAdapter<AppsEvent.Model.App, BaseViewHolder>(R.layout.item_app_recent_search, data) {

    override fun convert(helper: BaseViewHolder, item: AppsEvent.Model.App) {
        val ivIcon = helper?.getView<View>(R.id.iv_icon) as ImageView
        val tvTitle = helper?.getView<View>(R.id.tv_app_title) as TextView
        if (item == null) return
        // Rows whose app_id has no AppList entry are shown with no icon or title, and a non-numeric app_id makes
        // Integer.valueOf throw.
        val app = AppList.App.getApp(Integer.valueOf(item.app_id)) ?: run {
            // Cancelling first stops a Picasso load started for an earlier row on this reused
            // ImageView from landing after the icon is cleared.
            Picasso.with(context).cancelRequest(ivIcon)
            ivIcon.setImageDrawable(null)
            tvTitle.text = ""
            return
        }

        // Width and height both come from the same 45 passed through DisplayUtil.dip2px, so the
        // icon is loaded square.
        Picasso.with(context).load(app.drawableResource).resize(DisplayUtil.dip2px(context, 45f), DisplayUtil.dip2px(context, 45f)).into(ivIcon)

        tvTitle.text = app.title
    }
}
