/*
 * Shows a read-only rich-text (HTML) description that another screen passes in. The companion
 * start helper stores the text under the "description" extra, and onCreate reads it back from that
 * same key. initView then builds a custom toolbar with a title and back button and calls
 * initEditor. initEditor configures the editor and loads the description after turning its escaped
 * entities back into markup.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.util.AndroidBug5497Workaround
import com.solsarex.saas.view.RichEditor
import kotlinx.android.synthetic.main.activity_text_and_image.*

class TextAndImageActivity : ToolbarActivity() {
    // Null when the launching intent has no "description" extra; initEditor then sets no HTML on
    // the editor.
    private var description: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_and_image)
        AndroidBug5497Workaround.assistActivity(this)
        description = intent.getStringExtra("description")
        initView()
    }

    fun initView() {
        // The toolbar is inflated with no parent, and setToolbarContainer decides where it is
        // placed.
        val toolbar = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common2, null)
        toolbar.findViewById<TextView>(R.id.tv_title).setText("图文描述")
        toolbar.findViewById<TextView>(R.id.tv_back).setOnClickListener { onBackPressed() }
        toolbar.findViewById<View>(R.id.tv_back).visibility = View.VISIBLE
        setToolbarContainer(toolbar)

        initEditor()
    }

    private fun initEditor() {
        // With input disabled, the editor only displays the description and cannot be used to
        // change it.
        rich_editor.setInputEnabled(false)
        rich_editor.setEditorHeight(200)
        rich_editor.setEditorFontSize(22)
        rich_editor.setPadding(10, 10, 10, 10)
        rich_editor.setPlaceholder("请添加图文描述...")

        // Decode the escaped HTML entities before showing the description
        description?.let {
            var des = it
            // The entities are decoded in the order written, so "&lt;p&gt;" becomes "<p>" before
            // it reaches the editor.
            if (des!!.contains("&quot;")) des = des.replace("&quot;", "\"")
            if (des.contains("&amp;")) des = des.replace("&amp;", "&")
            if (des.contains("&lt;")) des = des.replace("&lt;", "<")
            if (des.contains("&gt;")) des = des.replace("&gt;", ">")
            // The decoded string is set as the editor's markup, so tags such as "<p>" are rendered
            // rather than shown as text.
            rich_editor.html = des
        }
    }

    companion object {
        /**
         * The description may be null; it is stored under the same "description" key that onCreate
         * reads.
         */
        fun start(activity: Activity, desc: String?) {
            val starter = Intent(activity, TextAndImageActivity::class.java)
            starter.putExtra("description", desc)
            activity.startActivity(starter)
        }
    }
}
