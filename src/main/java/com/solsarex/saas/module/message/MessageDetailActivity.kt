/*
 * Shows a pushed message's HTML body in a read-only rich editor. The start method passes the body
 * in the "detailContent" extra. onCreate inflates the layout, sets the toolbar title, then calls
 * initEditor, which reads that extra back, turns four HTML entities into their literal characters
 * and loads the result as the editor's HTML.
 */
package com.solsarex.saas.module.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.view.RichEditor
import kotlinx.android.synthetic.main.activity_message_detail.*

/**
 * 消息推送详情
 */

class MessageDetailActivity : ToolbarActivity() {

    companion object {
        /**
         * The body may be null; the detail screen then opens with an empty editor.
         */
        fun start(context: Activity?, detailContent: String?) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra("detailContent", detailContent)
            context?.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_detail)
        initView()
        initEditor()

    }

    private fun initView() {
        setToolbarTitle("详情")

    }

    private fun initEditor() {
        this.rich_editor.setEditorFontSize(14)
        // Input is disabled because the screen only displays the message.
        this.rich_editor.setInputEnabled(false)
        val string = intent.getStringExtra("detailContent")
        var value = string
        // A missing extra skips loading entirely, so the editor keeps its default content.
        if (value != null) {
            if (value.contains("&quot;")) {
                // Replacements run in the order quot, amp, lt, gt, each only when present. For
                // example, "&lt;p&gt;a &amp; b&lt;/p&gt;" becomes "<p>a & b</p>".
                value = value.replace("&quot;", "\"")
            }
            if (value.contains("&amp;")) {
                value = value.replace("&amp;", "&")
            }
            if (value.contains("&lt;")) {
                value = value.replace("&lt;", "<")
            }
            if (value.contains("&gt;")) {
                value = value.replace("&gt;", ">")
            }
            this.rich_editor.html = value
        }
    }


}
