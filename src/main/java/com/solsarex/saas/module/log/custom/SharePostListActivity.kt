/*
 * Lists poster images in a two-column grid and lets the user share a rendered poster to WeChat
 * friends or Moments. onInit reads shopId and shopName from the intent and shows the name, and
 * onLoad fills the list from FinanceService. Tapping an item loads its image into the on-screen
 * preview img_post, then opens a bottom dialog. Choosing a platform makes the bitmap getter
 * snapshot view_post_preview as it looks at that moment. That bitmap is passed to ShareUtil with
 * the post id taken from list at the same position.
 */
package com.solsarex.saas.module.log.custom

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.image.ImageLoader
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomSharePostAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.CustomSharePost
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.FinanceService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ShareUtil

/**
 * 催账海报列表
 */
class SharePostListActivity : ListActivity<CustomSharePostAdapter, CustomSharePost>() {

    override fun onCreateContentResId(): Int {
        return R.layout.activity_share_post_list
    }

    override fun onCreateAdapter(): CustomSharePostAdapter {
        return CustomSharePostAdapter(list)
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        // The span count of 2 lays posters out in two equal columns.
        return GridLayoutManager(this, 2)
    }

    private var shopId: String? = null
    private var shopName: String? = null

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "催账"

        shopId = intent.getStringExtra("shopId")
        shopName = intent.getStringExtra("shopName")

        findViewById<TextView>(R.id.tv_shop_name).text = shopName
    }

    override fun onLoad(isLoadMore: Boolean) {
        FinanceService.getCustomSharePostList()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<CustomSharePost>>() {
                override fun onSucceed(t: ListData<CustomSharePost>?) {
                    // Either a null response or a null list leaves onLoadSuccess uncalled.
                    t?.list?.let { onLoadSuccess(it) }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val post = adapter.getItem(position) as CustomSharePost
        // The preview must already show this post when a share button is tapped, because the
        // bitmap getter draws view_post_preview exactly as it is at tap time, not the post image
        // itself.
        ImageLoader.getInstance().load(post.url).into(findViewById<View>(R.id.img_post) as ImageView)
        showShareDialog(position)
    }

    /**
     * position indexes list both for the dialog thumbnail and, later, for the shared post id, so
     * the list must not change while the dialog is open.
     */
    private fun showShareDialog(position: Int) {
        val dialog = AlertDialog.Builder(this, R.style.BottomDialog).create()
        val base = layoutInflater.inflate(R.layout.dialog_custom_share_platform, null)

        // The dialog view is inflated with a null parent, so its root layout params come from
        // setView rather than a parent container.
        val shop = base.findViewById<View>(R.id.tv_shop) as TextView
        val iv_img = base.findViewById<View>(R.id.img_ico) as ImageView
        shop.text = shopName
        ImageLoader.getInstance().load(list[position].url).into(iv_img)

        val view_wx = base.findViewById<View>(R.id.view_weixin) as LinearLayout
        val view_circle = base.findViewById<View>(R.id.view_circle) as LinearLayout
        val tv_cancel = base.findViewById<View>(R.id.tv_cancel) as TextView

        view_wx.setOnClickListener { v ->
            dialog.dismiss()
            // The dialog is dismissed before the bitmap getter runs, and the cast requires this
            // activity to be a Base2Activity.
            ShareUtil.shareCustomLogPostImage((this as Base2Activity?)!!, Wechat.NAME, bitmap, list[position].id)
        }
        view_circle.setOnClickListener { v ->
            dialog.dismiss()
            // This handler matches the friends handler but passes WechatMoments.NAME as the
            // platform.
            ShareUtil.shareCustomLogPostImage((this as Base2Activity?)!!, WechatMoments.NAME, bitmap, list[position].id)
        }
        tv_cancel.setOnClickListener { v -> dialog.dismiss() }

        dialog.setView(base)
        dialog.show()
        // After show, the window is pinned to the bottom, stretched to full width and given a
        // transparent background so only the inflated layout is visible. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets it interact with the input method.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    private val bitmap: Bitmap
        get() {
            // Each read builds a new bitmap the size of the preview. RGB_565 uses 2 bytes per
            // pixel, so a 720 by 1080 preview takes about 1.5 MB. A zero width or height, as
            // before layout, makes createBitmap throw IllegalArgumentException.
            val bitmap = Bitmap.createBitmap(findViewById<RelativeLayout>(R.id.view_post_preview).width, findViewById<RelativeLayout>(R.id.view_post_preview).height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            // RGB_565 has no alpha and a new bitmap starts black, so it is filled white first and
            // transparent parts of the view come out white.
            canvas.drawColor(Color.WHITE)
            findViewById<RelativeLayout>(R.id.view_post_preview).draw(canvas)
            return bitmap
        }
}
