/*
 * Adds a new store notice or edits an existing one, depending on whether a non-empty noticeId
 * extra was passed. With an id, the title and button switch to edit and save wording, and onLoad
 * fills the text box from the server; without one, the screen starts empty for publishing. The
 * confirm button rejects empty text, then save sends the content together with the id, posts a
 * StoreNoticeChangeEvent over EventBus and closes the screen.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solsarex.android.saas.sales.entity.event.StoreNoticeChangeEvent

import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreNoticeEntity
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.LengthInputFilter
import com.solsarex.saas.view.SimpleTextWatcher
import com.solsarex.saas.view.roundview.RoundTextView

import de.greenrobot.event.EventBus

// 店铺公告
class StoreNoticeDetailActivity : ToolbarActivity() {
    /**
     * Null or empty means a new notice; star passes an empty string by default.
     */
    var noticeId: String? = null
    // 最大公告简介字数上限
    var maxForIntroduce = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate and initView, because the toolbar title, the button text and
        // the decision to load all depend on it.
        noticeId = intent.getStringExtra("noticeId")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_notice_detail)
        initView()
        if (!noticeId.isNullOrEmpty()) {
            onLoad()
        }
    }

    fun initToolBarView() {
        val toolBarContainer = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)
        toolBarContainer.findViewById<TextView>(R.id.toolbar_title).apply {
            text = if (noticeId.isNullOrEmpty()) "新增公告" else "编辑公告"
        }

        toolBarContainer.findViewById<ImageView>(R.id.toolbar_cancel).apply {
            setImageResource(R.mipmap.ic_back_black)
            setOnClickListener { finish() }
        }

        setToolbarContainer(toolBarContainer, false)
    }

    fun initView() {
        this.initToolBarView()
        findViewById<EditText>(R.id.et_content_storeNoticeDetailActivity).apply {
            // The length filter and the counter below both use maxForIntroduce, so changing that
            // value moves both.
            filters = arrayOf(EmojiInputFilter(), LengthInputFilter(maxForIntroduce))
        }

        findViewById<EditText>(R.id.et_content_storeNoticeDetailActivity).addTextChangedListener(object: SimpleTextWatcher() {
            override fun onTextChange(s: CharSequence?) {
                // Shows the current length against the cap, so 12 characters gives 12/100; the
                // setText in onLoad also fires this watcher, so loaded content updates the
                // counter.
                findViewById<TextView>(R.id.tv_counter_storeNoticeDetailActivity).text = "${s?.length}/$maxForIntroduce"
            }
        })

        if (noticeId.isNullOrEmpty()) {
            findViewById<RoundTextView>(R.id.tv_confirm_storeNoticeManageActivity).text = "发布"
        } else {
            findViewById<RoundTextView>(R.id.tv_confirm_storeNoticeManageActivity).text = "保存"
        }

        findViewById<RoundTextView>(R.id.tv_confirm_storeNoticeManageActivity).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_content_storeNoticeDetailActivity).text.toString()
            // Only a fully empty string is rejected, so whitespace-only text is still sent.
            if (name.isEmpty()) {
                ToastUtils.show("请输入公告内容")
                return@setOnClickListener
            }

            save()
        }

    }

    fun onLoad() {
        // Fetches the notice by id and puts its content into the text box; a null result sets
        // empty text.
        StoreService.getNoticeDetail(noticeId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<StoreNoticeEntity?>() {
                override fun onSucceed(data: StoreNoticeEntity?) {
                    findViewById<EditText>(R.id.et_content_storeNoticeDetailActivity).setText(data?.content)
                }

                override fun showProgressDialog(): Context {
                    return this@StoreNoticeDetailActivity
                }

            })
    }

    fun save() {
        // Sends the current text with noticeId, which is null or empty for a new notice.
        StoreService.saveNotice(findViewById<EditText>(R.id.et_content_storeNoticeDetailActivity).text.toString(), noticeId)
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSucceed(data: Any?) {
                    // Posted before finish so that StoreNoticeChangeEvent subscribers can refresh;
                    // this request sets no progress dialog context, unlike onLoad.
                    EventBus.getDefault().post(StoreNoticeChangeEvent())
                    finish()
                }

            })
    }
    companion object {
        fun star(context: Activity, noticeId: String? = "") {
            val intent = Intent(context, StoreNoticeDetailActivity::class.java)
            intent.putExtra("noticeId", noticeId)
            // Needs an Activity because it starts for result with request code 0x00ab; the empty
            // default for noticeId opens the screen in add mode.
            context.startActivityForResult(intent, 0x00ab)
        }
    }
}
