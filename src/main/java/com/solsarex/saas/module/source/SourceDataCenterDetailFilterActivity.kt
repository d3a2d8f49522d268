/*
 * Lets the user pick one of three receipt-status choices and sends the choice back to the calling
 * screen. start opens the screen for a result, passing the current status. onCreate makes the
 * three radio buttons exclusive: checking one unchecks the others and shows only its own
 * check-mark image. It then preselects a button from the incoming status. Confirm turns the
 * checked button back into "0", "1" or null under the same "receiptStatus" key, then finishes with
 * RESULT_OK.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.view.roundview.RoundTextView

class SourceDataCenterDetailFilterActivity : ToolbarActivity() {

    /**
     * The order is fixed by onCreate: index 0 is rb_all, 1 is rb_wait and 2 is rb_already.
     * Preselection, reset and confirm all read buttons by these indexes.
     */
    private val radioList = ArrayList<RadioButton>()

    companion object {

        fun start(activity: Activity, receiptStatus: String?) {
            val intent = Intent(activity, SourceDataCenterDetailFilterActivity::class.java)
            intent.putExtra("receiptStatus", receiptStatus)
            // The caller's onActivityResult has to match request code 66 to read the returned
            // "receiptStatus".
            activity.startActivityForResult(intent, 66)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_source_data_center_detail_filter)
        setToolbarTitle("筛选")
        radioList.add(findViewById(R.id.rb_all))
        radioList.add(findViewById(R.id.rb_wait))
        radioList.add(findViewById(R.id.rb_already))

        for (rb in radioList) {
            // This listener fires on uncheck as well as on check, so only the isChecked branch
            // does any work.
            rb.setOnCheckedChangeListener { button, isChecked ->
                if (isChecked) {
                    // Unchecking the other buttons fires their listeners with isChecked false,
                    // which do nothing, so these calls cannot loop back.
                    clearOtherRadioButton(radioList, button as RadioButton)
                    when (button.id) {
                        R.id.rb_all -> {
                            findViewById<ImageView>(R.id.iv_all_select).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_wait_select).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_already_select).visibility = View.GONE
                        }
                        R.id.rb_wait -> {
                            findViewById<ImageView>(R.id.iv_all_select).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_wait_select).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_already_select).visibility = View.GONE
                        }

                        R.id.rb_already -> {
                            findViewById<ImageView>(R.id.iv_all_select).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_wait_select).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_already_select).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // The listeners are attached before this point, so the preselection also updates the
        // check-mark images. A null or unknown status falls through to "all".
        when (intent.getStringExtra("receiptStatus")) {
            "1" -> {
                radioList[2].isChecked = true
            }
            "0" -> {
                radioList[1].isChecked = true
            }
            else -> {
                radioList[0].isChecked = true
            }
        }

        // Reset only changes the selection; nothing is returned until confirm is tapped.
        findViewById<RoundTextView>(R.id.tv_reset).setOnClickListener {
            radioList[0].isChecked = true
        }
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra(
                "receiptStatus",
                when {
                    // With rb_wait checked this yields "0" and with rb_already "1". With rb_all it
                    // yields null, and passing that null back to start preselects "all" again.
                    radioList[1].isChecked -> {
                        "0"
                    }
                    radioList[2].isChecked -> {
                        "1"
                    }
                    else -> {
                        null
                    }
                }
            )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 点击一个RadioButton的时候，其他RadioButton要取消为未选中状态
     *
     * @param rbList RadioButton容器
     * @param rb     当前选中的RadioButton
     */
    private fun clearOtherRadioButton(rbList: List<RadioButton>, rb: RadioButton) {
        for (i in 0 until rbList.size) {
            // The buttons are compared as objects, so the button that was just checked is skipped
            // and keeps its state.
            if (rb != rbList[i]) {
                rbList[i].isChecked = false
            }
        }
    }
}
