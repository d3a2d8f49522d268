/*
 * Guide screen that asks how the market registers source records and then leads to the source
 * home. The marketId is read from the launching intent in onCreate and is passed on to whichever
 * screen comes next. The manual choice opens SourceHomeActivity straight away and closes this
 * screen. The automatic choice opens SourceSettingActivity and leaves this screen open. A later
 * result with request code 152 and RESULT_OK opens SourceHomeActivity and finishes this screen as
 * well.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.util.BottomDialogUtils
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.view.roundview.RoundLinearLayout
import com.solsarex.saas.view.roundview.RoundTextView

import kotlinx.android.synthetic.main.activity_source_guild.*

class SourceGuildActivity : Base2Activity() {

    private var marketId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_guild)

        // The content draws under the translucent status bar, so the title is pushed down below it
        // next.
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, false)

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val layoutParams = rl_title.layoutParams as ViewGroup.MarginLayoutParams
        // Uses the status bar height as the top margin, falling back to 28 px when the height
        // reports 0.
        layoutParams.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
        rl_title.layoutParams = layoutParams

        iv_back.setOnClickListener { finish() }

        // May be null; it is forwarded as is to the next screen.
        marketId = intent.getStringExtra("marketId")

        tv_now.setOnClickListener {
            showRegisterTypeSelectDialog()
        }
    }

    // Each tap on tv_now builds a new bottom dialog; every option dismisses it before acting.
    private fun showRegisterTypeSelectDialog() {
        val dialog = BottomDialogUtils.showDialog(this, R.layout.dialog_source_register_type_select)
        val vb_root = dialog.findViewById<View>(R.id.vg_root) as RoundLinearLayout
        val iv_close = vb_root.findViewById<View>(R.id.iv_close) as ImageView
        val tv_automatic = vb_root.findViewById<View>(R.id.tv_automatic) as RoundTextView
        val tv_manual = vb_root.findViewById<View>(R.id.tv_manual) as RoundTextView

        iv_close.setOnClickListener {
            dialog.dismiss()
        }

        tv_manual.setOnClickListener {
            dialog.dismiss()
            SourceHomeActivity.start(this, marketId)
            // The guide is finished only on the manual path; the automatic path keeps it open to
            // receive the result.
            finish()
        }

        tv_automatic.setOnClickListener {
            dialog.dismiss()
            SourceSettingActivity.start(this, marketId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with this request code moves on; cancelling leaves the user on the
        // guide.
        if (requestCode == 152 && resultCode == Activity.RESULT_OK) {
            SourceHomeActivity.start(this, marketId)
            finish()
        }
    }

    companion object {
        fun start(context: Context?, marketId: String?) {
            val intent = Intent(context, SourceGuildActivity::class.java)
            intent.putExtra("marketId", marketId)
            // The safe call means a null context starts nothing.
            context?.startActivity(intent)
        }
    }
}
