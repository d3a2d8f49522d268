/*
 * Handles clicks in a DialogPlus share dialog. Each click copies the summary, title, url and image
 * of the given ShareOwedOrder into a fresh order. For the QQ, WeChat Moments and WeChat friend
 * views, it then sets the platform name, passes the order to ShareUtil.share and dismisses the
 * dialog.
 */
package com.solsarex.saas.module.basic_version.sales

import android.view.View

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.solsarex.saas.R
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.util.ShareUtil

internal class ShareDialogClickListener(private val share: ShareOwedOrder) : OnClickListener {
    override fun onClick(dialog: DialogPlus, view: View) {
        // A new order is built on each click, so the constructor's instance never has its
        // platformName written, and its summary becomes content.
        val order = ShareOwedOrder()
        order.content = share.summary
        order.title = share.title
        order.url = share.url
        order.img_url = share.img_url
        when (view.id) {
            R.id.tv_wx_qq -> {
                order.platformName = QQ.NAME
                ShareUtil.share(order)
                dialog.dismiss()
            }
            R.id.tv_wx_circle -> {
                order.platformName = WechatMoments.NAME
                ShareUtil.share(order)
                dialog.dismiss()
            }
            R.id.tv_wx_friend -> {
                order.platformName = Wechat.NAME
                ShareUtil.share(order)
                dialog.dismiss()
            }
            // Cancel only dismisses, and any other view id neither shares nor dismisses.
            R.id.tv_cancel -> dialog.dismiss()
        }
    }
}
