/*
 * Lists announcement messages in pages through the pull-to-refresh base and routes a tapped
 * message to the screen that fits it. onLoad asks MessageService for up to 15 messages of type "3"
 * from the base's page offset. It tags the returned page with that offset, hands it to
 * onLoadSuccess and then installs an empty view. onItemClick picks one of three paths. A message
 * with detail content opens MessageDetailActivity. An action target beginning with "http" opens
 * ScanPayApplyActivity with the URL and the current HTTP headers. Any other target is looked up in
 * MessageToDoList to choose the activity, role and ID.
 */
package com.solsarex.saas.module.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MessageNoticeAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.constant.MessageToDoList
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.module.online_pay.ScanPayApplyActivity
import com.solsarex.saas.service.MessageService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.HttpUtil

import java.io.Serializable

class MessageNoticeActivity : PullToRefreshActivity<MessageNoticeAdapter, MessageEntity>() {

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, MessageNoticeActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreateAdapter() =
        MessageNoticeAdapter(list)

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("活动公告")

    }

    override fun onLoad(isLoadMore: Boolean) {
        // isLoadMore decides whether the offset continues after the loaded items or restarts for a
        // refresh.
        val start = listData.getPageStart(isLoadMore)
        MessageService
            .getMyMessageList(start, 15, "3")
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MessageEntity>?>() {
                override fun onSucceed(t: ListData<MessageEntity>?) {
                    // A null page is ignored, so the list and empty view stay as they were.
                    if (t != null) {
                        // The page is stamped with the offset it was requested from before the
                        // base merges it.
                        t.start = start
                        onLoadSuccess(t)
                        // A new empty view is inflated after every successful load and only shows
                        // when the list has no items.
                        adapter.setEmptyView(getEmptyView())
                    }
                }
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as MessageEntity
        // A null or empty detail_content means the message is routed by its action target instead.
        if (item.detail_content.isNullOrEmpty()) {
            val target = item.actions?.target
            if (!target.isNullOrEmpty()) {
                // The elvis applies before the comparison, so a missing target counts as length 0.
                // The check keeps substring(0, 4) from going past the end of a short target.
                if (item.actions?.target?.length ?: 0 >= 4) {
                    val headerTag = item.actions?.target?.substring(0, 4)
                    if (headerTag.equals("http")) {
                        val intent = Intent(this, ScanPayApplyActivity::class.java)
                        intent.putExtra("url", item.actions?.target)
                        // The header map is cast to Serializable so it fits the Intent extra.
                        intent.putExtra("headers", HttpUtil.getHeaders() as Serializable)
                        startActivity(intent)
                        // Returning here keeps a web target from also going through the
                        // MessageToDoList lookup.
                        return
                    }
                }
                // A non-web target that MessageToDoList does not know leads to no navigation.
                if (MessageToDoList.ToDo.getMessage(item.actions?.target) != null) {
                    val targetActivity =
                        MessageToDoList.ToDo.getMessage(item.actions?.target).activity
                    val intent = Intent(this@MessageNoticeActivity, targetActivity)
                    intent.putExtra(
                        "role",
                        MessageToDoList.ToDo.getRoleId(item.actions?.target).toInt()
                    )
                    // The ID is derived from both the action params and the target.
                    intent.putExtra(
                        "ID",
                        MessageToDoList.ToDo.getId(
                            item.actions?.params,
                            item.actions?.target
                        )
                    )
                    startActivity(intent)
                }
            }
        } else {
            MessageDetailActivity.start(this, item.detail_content)
        }

    }

    /**
     * Builds the empty-list view with the message icon and a "no messages" text.
     */
    private fun getEmptyView(): View {
        val emptyView =
            View.inflate(this, com.solsarex.saas.R.layout.layout_coupon_select_empty, null)
        val imageView = emptyView.findViewById<ImageView>(R.id.iv_empty)
        val textView = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        imageView.setImageResource(com.solsarex.saas.R.mipmap.ic_empty_message)
        textView.text = "暂无消息"
        return emptyView
    }

    override fun onCreateContentResId() = com.solsarex.saas.R.layout.activity_message_notice
}
