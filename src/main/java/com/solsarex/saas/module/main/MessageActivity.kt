package com.solsarex.saas.module.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.entity.MessagesNotReadEntity
import com.solsarex.saas.module.message.MessageNoticeActivity
import com.solsarex.saas.module.message.MessageSettingActivity
import com.solsarex.saas.module.message.MessageThingToDoActivity
import com.solsarex.saas.service.MessageService
import com.solsarex.saas.util.HttpObserver

/**
 * 消息中心：one row per message kind (待办事项 "2", 活动公告 "3", 系统消息 "5", 缴费提醒 "9") with its
 * newest title, the to-do unread count, and "全部已读".
 */
class MessageActivity : ToolbarActivity() {

    private val types = listOf("2", "3", "5", "9")
    private val lastIds = listOf(R.id.tv_thing_to_do_last, R.id.tv_notice_last, R.id.tv_system_last, R.id.tv_market_pay_last)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        setToolbarTitle("消息中心")
        findViewById<View>(R.id.ll_thing_to_do).setOnClickListener { MessageThingToDoActivity.start(this, "2") }
        findViewById<View>(R.id.ll_notice).setOnClickListener { MessageNoticeActivity.start(this) }
        findViewById<View>(R.id.ll_system).setOnClickListener { MessageSettingActivity.start(this) }
        findViewById<View>(R.id.ll_market_pay).setOnClickListener { MessageThingToDoActivity.start(this, "9") }
        findViewById<View>(R.id.tv_all_read).setOnClickListener { setMessageAllRead() }
    }

    override fun onResume() {
        super.onResume()
        types.forEachIndexed { index, type -> getLastMessage(type, lastIds[index]) }
        getMessageNoReadCount()
    }

    private fun getLastMessage(type: String, textId: Int) {
        MessageService.getMyMessageList(0, 1, type)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<MessageEntity>>() {
                override fun onSucceed(t: ListData<MessageEntity>?) {
                    findViewById<TextView>(textId).text = t?.list?.firstOrNull()?.title ?: "暂无消息"
                }

                override fun showToast(): Boolean = false
            })
    }

    private fun getMessageNoReadCount() {
        MessageService.getMessageNoReadCount()
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<MessagesNotReadEntity>() {
                override fun onSucceed(t: MessagesNotReadEntity?) {
                    val count = t?.no_read_todo_notice_count
                    val tvCount = findViewById<TextView>(R.id.tv_thing_to_do_count)
                    tvCount.visibility = if (count.isNullOrEmpty() || count == "0") View.GONE else View.VISIBLE
                    tvCount.text = count
                }

                override fun showToast(): Boolean = false
            })
    }

    private fun setMessageAllRead() {
        MessageService.setMessageAllRead(null)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any>() {
                override fun onSucceed(t: Any?) {
                    getMessageNoReadCount()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A sub-screen that jumped to a main tab (a market invitation agreed) closes the hub too.
        if (requestCode == 141 && resultCode == Activity.RESULT_OK) finish()
    }

    companion object {
        fun start(context: Activity?) {
            context?.startActivity(Intent(context, MessageActivity::class.java))
        }
    }
}
