/*
 * Shows a guide screen for one market, whose marketId and marketName arrive as intent extras, and
 * its button opens the add-appointment screen with those same two values. The status bar is made
 * translucent with dark text, so the title bar is moved down by the status bar height to avoid
 * sitting under it. When a result with request code 12 and RESULT_OK comes back, the screen starts
 * the history screen for the same market and then finishes.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.view.roundview.RoundTextView

class EntryAppointmentGuildActivity : Base2Activity() {
    private var marketId: String? = null
    private var marketName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entry_appointment_guild)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        val statusBarHeight =StatusBarUtils.getStatusBarHeight(this)
        val layoutParams =
            findViewById<RelativeLayout>(R.id.rl_title).layoutParams as ViewGroup.MarginLayoutParams
        // Push the title bar below the translucent status bar
        layoutParams.setMargins(0, if (statusBarHeight == 0) 28 else statusBarHeight, 0, 0)
        // setMargins works in pixels, so a reported height of 0 falls back to a fixed 28 px top
        // margin; assigning the params back is what makes the view apply the new margin.
        findViewById<RelativeLayout>(R.id.rl_title).layoutParams = layoutParams

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Either extra can be null if the starter passed null; both are kept only to forward to
        // the add and history screens.
        marketId= intent.getStringExtra("marketId")
        marketName= intent.getStringExtra("marketName")
        findViewById<RoundTextView>(R.id.tv_now).setOnClickListener {

            EntryAppointmentAddActivity.start(this,marketId,marketName)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            EntryAppointmentHistoryActivity.start(activity,marketId,marketName)
            finish()
        }
    }

    companion object {
        /**
         * The context is nullable, and a null context makes the safe call skip startActivity, so
         * nothing is launched.
         */
        fun start(context: Context?, marketId :String?,marketName :String?) {
            val intent = Intent(context,  EntryAppointmentGuildActivity::class.java)
            intent.putExtra("marketId",marketId)
            intent.putExtra("marketName",marketName)
            context?.startActivity(intent)
        }
    }
}
