/*
 * Shows a paged list of the user's messages of one kind, fetched from MessageService fifteen at a
 * time, and lets the user agree to or refuse items through confirmation dialogs. The kind comes
 * from the "type" extra that start puts on the intent. onInit reads it and every page request
 * sends it, so the screen should be opened through start. Agree and refuse taps lead to
 * dealMessage, which sends the decision. It then either posts EventBus events and closes with
 * RESULT_OK, or reloads the first page. The row tap handler here acts on only one kind of payment
 * message.
 */
package com.solsarex.saas.module.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.MessageThingToDoAdapter
import com.solsarex.saas.base.activity.toolbar.PullToRefreshActivity
import com.solsarex.saas.constant.MessageToDoList
import com.solsarex.saas.entity.JoinAgreeNotifyEvent
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MessageDealParams
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.event.LoginEvent
import com.solsarex.saas.event.MainTabJumpEvent
import com.solsarex.saas.event.MarketBindJumpEvent
import com.solsarex.saas.module.market_payment.MarketPaymentActivity
import com.solsarex.saas.service.MessageService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.dialog.CommonConfirmDialog

import de.greenrobot.event.EventBus

class MessageThingToDoActivity : PullToRefreshActivity<MessageThingToDoAdapter, MessageEntity>() {


    /**
     * Message kind sent with each list request; "2" picks the to-do title and any other value,
     * including null when the extra is absent, picks the payment reminder title.
     */
    private var mType: String? = null

    companion object {
        fun start(context: Activity?, type: String) {
            val intent = Intent(context, MessageThingToDoActivity::class.java)
            intent.putExtra("type", type)
            // Opened for a result with request code 141, so the caller can react when dealMessage
            // sets RESULT_OK after a market invitation is accepted.
            context?.startActivityForResult(intent, 141)
        }
    }


    override fun onCreateAdapter(): MessageThingToDoAdapter {
        return MessageThingToDoAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        mType = intent.getStringExtra("type")
        setToolbarTitle(if (mType == "2") "待办事项" else "缴费提醒")

        // Both buttons must be registered here or onItemChildClick never receives their taps.
        adapter.addChildClickViewIds(R.id.tv_refuse, R.id.tv_agree)

    }

    override fun onLoad(isLoadMore: Boolean) {
        // The same offset is written back into the response's start before onLoadSuccess, tying
        // the returned page to the request that asked for it.
        val offset = listData.getPageStart(isLoadMore)
        MessageService.getMyMessageList(offset, 15, mType)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<MessageEntity>>() {
                    override fun onSucceed(data: ListData<MessageEntity>?) {
                        if (data != null) {
                            data.start = offset
                            onLoadSuccess(data)
                            // The empty view is attached only after a successful response, so no
                            // placeholder shows while the first page loads; a null response
                            // changes nothing.
                            adapter.setEmptyView(getEmptyView())
                        }
                    }
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val messageInfoEntity = adapter.getItem(position) as MessageEntity

        when (view.id) {
            R.id.tv_agree -> {
                // Type "21" skips the agree dialog and opens the activity mapped from
                // actions.target, passing a value derived from params and target as "applyPhone"
                // plus the message id; with no mapping the tap does nothing, and the return keeps
                // the dialog from opening.
                if (messageInfoEntity.type == "21") {
                    //  跳转界面
                    if (MessageToDoList.ToDo.getMessage(messageInfoEntity.actions?.target) != null) {
                        startActivity(Intent(this,
                                MessageToDoList.ToDo.getMessage(messageInfoEntity.actions?.target).activity).apply {
                            putExtra("applyPhone", MessageToDoList.ToDo.getId(messageInfoEntity.actions?.params, messageInfoEntity.actions?.target))
                            putExtra("messageId", messageInfoEntity.message_id)
                        })
                    }
                    return
                }

                showAgreeDialog(messageInfoEntity.message_id, messageInfoEntity.type)

            }
            // Only type "24" passes the market name, so the refuse prompt names the market; every
            // other type gets the generic prompt.
            R.id.tv_refuse -> showRefuseDialog(messageInfoEntity.message_id,
                    if (messageInfoEntity.type == "24") messageInfoEntity.actions?.params?.market_name else null)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val messageInfoEntity = adapter.getItem(position) as MessageEntity
        if (messageInfoEntity.actions != null && !messageInfoEntity.actions?.target.isNullOrEmpty()) {
            // Only type "100" with exactly this target opens MarketPaymentActivity; any other row
            // tap does nothing in this handler.
            if (messageInfoEntity.type == "100" && messageInfoEntity.actions?.target == "companyMarket/checkDetail") {
                MarketPaymentActivity.start(this, messageInfoEntity.actions?.params?.zsy_market_id,
                        messageInfoEntity.actions?.params?.market_name)
                return

            }
        }
    }

    private fun showAgreeDialog(messageId: String?, type: String?) {
        val dialog = CommonConfirmDialog.newInstance("", "确定同意吗？", true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                // On a fast repeat tap no request is sent, but the dialog is dismissed either way.
                if (!ClickUtils.isFastDoubleClick()) {
                    dealMessage(messageId, "1", type)
                }
                dialog.dismiss()
            }
        })

    }


    /**
     * The callers pass status "1" to agree and "2" to refuse; refusals pass a null type, so they
     * always take the reload branch below.
     */
    private fun dealMessage(messageId: String?, status: String, type: String?) {
        MessageService.dealMessage(MessageDealParams().apply {
            this.message_id = messageId
            this.status = status
        })
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<LoginEvent.Data>() {
                    override fun onSucceed(data: LoginEvent.Data?) {
                        // Accepting a type "24" invitation posts a market jump with the market id
                        // and name from the response, switches the main screen to tab index 2,
                        // then closes with RESULT_OK. Any other agreement posts
                        // JoinAgreeNotifyEvent, and every such result reloads the list from its
                        // first page.
                        if (type == "24" && status == "1") {
                            //  跳转市场界面
                            EventBus.getDefault().post(MarketBindJumpEvent().apply {
                                jumpType = 0
                                marketId = data?.market_id
                                marketName = data?.market_name
                            })

                            EventBus.getDefault().post(MainTabJumpEvent().apply {
                                homeTabIndex = 2
                            })

                            setResult(RESULT_OK)
                            finish()
                        } else {
                            if (status == "1") EventBus.getDefault().post(JoinAgreeNotifyEvent())
                            onLoad(false)
                        }

                    }
                })
    }

    private fun showRefuseDialog(messageId: String?, content: String?) {
        val dialog = CommonConfirmDialog.newInstance("",
                if (content.isNullOrEmpty()) "确定拒绝吗？" else "确定拒绝【$content】市场的绑定邀请吗?",
                true)
        dialog.show(supportFragmentManager, "common")
        dialog.setOnClickListener(object : CommonConfirmDialog.OnClickListener {
            override fun onConfirm() {
                if (!ClickUtils.isFastDoubleClick()) {
                    dealMessage(messageId, "2", null)
                }
                dialog.dismiss()
            }
        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing in this class launches with code 132; a RESULT_OK arriving under that code
        // closes this screen as well.
        if (requestCode == 132 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    private fun getEmptyView(): View {
        // The empty view is built from the coupon selection empty layout, with its image and text
        // replaced for messages.
        val view: View = View.inflate(this, R.layout.layout_coupon_select_empty, null)
        val ivEmpty = view.findViewById<ImageView>(R.id.iv_empty)
        val tvEmpty = view.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        ivEmpty.setImageResource(R.mipmap.ic_empty_message)
        tvEmpty.text = "暂无消息"
        return view
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_message_thing_to_do
    }
}
