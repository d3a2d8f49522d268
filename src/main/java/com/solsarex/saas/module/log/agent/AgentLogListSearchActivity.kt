/*
 * Provides a filter screen that edits a DepartureListRequestBean passed in through the launching
 * Intent and hands the edited bean back to the caller. onCreate reads the bean and two boolean
 * flags from the extras, then calls initView. initView fills the date labels and wires the date
 * pickers, the status options, and the clear and confirm buttons. Every handler changes the same
 * bean held in the field, and refreshStatus repaints the three status options from its state.
 * Confirm returns the bean under the key it arrived with, and onActivityResult can write a
 * returned "ID" into batchs.
 */
package com.solsarex.saas.module.log.agent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.dralelin.cancertool.Util.TimeUtils
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.DepartureListRequestBean
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.view.roundview.RoundTextView

class AgentLogListSearchActivity : ToolbarActivity() {
    /**
     * Nullable: if the extra is absent, every ?. call below does nothing, and the date labels get
     * null text.
     */
    private var departureListRequestBean: DepartureListRequestBean? = null

    companion object {
        const val CREATOR = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_log_list_search)
        // The key is the class's simple name, and the confirm handler uses the same key, so the
        // caller reads the result the same way it sent the request.
        departureListRequestBean = intent.getParcelableExtra(DepartureListRequestBean::class.java!!.getSimpleName())

        // Without the extra, each flag keeps its false default.
        if (intent.hasExtra("showStatus")) {
            showStatus = intent.getBooleanExtra("showStatus", false)
        }

        if (intent.hasExtra("isSettlementHistory")) {
            isSettlementHistory = intent.getBooleanExtra("isSettlementHistory", false)
        }
        // Must run after both flags are read, because initView decides section visibility from
        // them only once.
        initView()
    }

    /**
     * Set only in onCreate and read only once by initView, so changing them later does not change
     * the layout.
     */
    var isSettlementHistory = false
    var showStatus = false

    /**
     * Builds the screen from the current bean and flags. Each listener updates both the bean and
     * the matching view, because changing the bean does not redraw anything by itself.
     */
    fun initView() {
        setToolbarTitle("筛选")
        val tv_start_date = findViewById<RoundTextView>(R.id.tv_start_date)
        tv_start_date.text = departureListRequestBean?.start_date
        val tv_end_date = findViewById<RoundTextView>(R.id.tv_end_date)
        tv_end_date.text = departureListRequestBean?.end_date

        findViewById<RoundTextView>(R.id.tv_start_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The dialog opens on the bean's current start date. On confirm, the label and the
                // bean field are set to the same string, so what is shown matches what confirm
                // returns.
                DateSelectUtils2(this@AgentLogListSearchActivity, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd")
                        .showDateDialog(departureListRequestBean?.start_date, object : DateSelectUtils2.Listener {
                            override fun onConfirm(date: String?) {
                                val tv_start_date = findViewById<RoundTextView>(R.id.tv_start_date)
                                tv_start_date.text = date
                                departureListRequestBean?.start_date = date
                            }
                        })
            }
        })

        findViewById<RoundTextView>(R.id.tv_end_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Mirrors the start-date picker but reads and writes end_date and the end-date
                // label.
                DateSelectUtils2(this@AgentLogListSearchActivity, booleanArrayOf(true, true, true, false, false, false), "yyyy-MM-dd")
                        .showDateDialog(departureListRequestBean?.end_date, object : DateSelectUtils2.Listener {
                            override fun onConfirm(date: String?) {
                                val tv_end_date = findViewById<RoundTextView>(R.id.tv_end_date)
                                tv_end_date.text = date
                                departureListRequestBean?.end_date = date
                            }
                        })
            }
        })




        // Only ever made visible here. When the flag is false, the section keeps whatever
        // visibility the layout gives it.
        if (isSettlementHistory) {
            val ll_date = findViewById<LinearLayout>(R.id.ll_date)
            ll_date.visibility = View.VISIBLE
        }

        if (showStatus) {
            val ll_settlement_status = findViewById<LinearLayout>(R.id.ll_settlement_status)
            ll_settlement_status.visibility = View.VISIBLE
        } else {
            val ll_settlement_status = findViewById<LinearLayout>(R.id.ll_settlement_status)
            ll_settlement_status.visibility = View.GONE
        }

        findViewById<RoundTextView>(R.id.tv_all_status).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A null state means no status filter, which refreshStatus shows as the "all"
                // option being selected.
                departureListRequestBean?.state = null
                refreshStatus()
            }
        })

        findViewById<RoundTextView>(R.id.tv_wait_settle_status).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // refreshStatus compares state against these same string literals, so any new
                // option needs a matching literal in both places.
                departureListRequestBean?.state = "0"
                refreshStatus()
            }
        })

        findViewById<RoundTextView>(R.id.tv_pay_part_status).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                departureListRequestBean?.state = "2"
                refreshStatus()
            }
        })

        // Paints the initial selection so that the option matching the incoming state is
        // highlighted before any click.
        refreshStatus()

        findViewById<RoundTextView>(R.id.tv_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Resets the bean's ids, lists, names and state, but leaves any fields not listed
                // here untouched.
                departureListRequestBean?.create_user_id = null
                departureListRequestBean?.operation_user_id = null
                departureListRequestBean?.in_warehouse_id = null
                departureListRequestBean?.out_warehouse_ids = null

                departureListRequestBean?.batchs = null
                departureListRequestBean?.products = null
                // Dates reset to TimeUtils.getPastDate(90) through TimeUtils.getDate(), and the
                // labels below are rewritten to match.
                departureListRequestBean?.start_date =  TimeUtils.getPastDate(90)
                departureListRequestBean?.end_date = TimeUtils.getDate()


                departureListRequestBean?.create_user_name = null
                departureListRequestBean?.operation_user_name = null
                departureListRequestBean?.in_warehouse_name = null
                departureListRequestBean?.out_warehouse_name = null
                departureListRequestBean?.products_name = null
                departureListRequestBean?.state = null
                val tv_start_date = findViewById<RoundTextView>(R.id.tv_start_date)
                tv_start_date.text = departureListRequestBean?.start_date
                val tv_end_date = findViewById<RoundTextView>(R.id.tv_end_date)
                tv_end_date.text = departureListRequestBean?.end_date
                // Clears the status highlight back to "all", since state is now null.
                refreshStatus()
            }
        })

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // The same bean instance, with every edit made on this screen, is returned with
                // RESULT_OK. Leaving by back skips setResult, so the caller gets RESULT_CANCELED
                // and no bean.
                val resultIntent = Intent()
                resultIntent.putExtra(DepartureListRequestBean::class.java!!.getSimpleName(), departureListRequestBean)
                setResult(Activity.RESULT_OK, resultIntent)
                 finish()
            }
        })
    }

    // Highlights the status option matching the current filter state
    fun refreshStatus() {
        // Each option is shown as selected (red text and stroke on white, check icon visible) only
        // when state matches its value: null, "0" or "2". Otherwise it shows dark text on a gray
        // fill with the icon gone. Any other state value leaves all three options unselected.
        val tv_all_status = findViewById<RoundTextView>(R.id.tv_all_status)
        tv_all_status.setTextColor(ContextCompat.getColor(this, if (departureListRequestBean?.state == null) R.color.color_F40C0C else R.color.color_111928))
        tv_all_status.setRvStrokeColor(ContextCompat.getColor(this, if (departureListRequestBean?.state == null) R.color.color_F40C0C else R.color.color_F3F4F6))
        tv_all_status.setRvBackgroundColor(ContextCompat.getColor(this, if (departureListRequestBean?.state == null) R.color.white else R.color.color_F3F4F6))

        val iv_all_check = findViewById<ImageView>(R.id.iv_all_check)
        iv_all_check.visibility = if (departureListRequestBean?.state == null) View.VISIBLE else View.GONE

        val tv_wait_settle_status = findViewById<RoundTextView>(R.id.tv_wait_settle_status)
        tv_wait_settle_status.setTextColor(ContextCompat.getColor(this, if (departureListRequestBean?.state == "0") R.color.color_F40C0C else R.color.color_111928))
        tv_wait_settle_status.setRvStrokeColor(ContextCompat.getColor(this, if (departureListRequestBean?.state == "0") R.color.color_F40C0C else R.color.color_F3F4F6))
        tv_wait_settle_status.setRvBackgroundColor(ContextCompat.getColor(this, if (departureListRequestBean?.state == "0") R.color.white else R.color.color_F3F4F6))

        val iv_wait_settle_check = findViewById<ImageView>(R.id.iv_wait_settle_check)
        iv_wait_settle_check.visibility = if (departureListRequestBean?.state == "0") View.VISIBLE else View.GONE

        val tv_pay_part = findViewById<RoundTextView>(R.id.tv_pay_part_status)
        tv_pay_part.setTextColor(ContextCompat.getColor(this, if (departureListRequestBean?.state == "2") R.color.color_F40C0C else R.color.color_111928))
        tv_pay_part.setRvStrokeColor(ContextCompat.getColor(this, if (departureListRequestBean?.state == "2") R.color.color_F40C0C else R.color.color_F3F4F6))
        tv_pay_part.setRvBackgroundColor(ContextCompat.getColor(this, if (departureListRequestBean?.state == "2") R.color.white else R.color.color_F3F4F6))

        val iv_pay_part_check = findViewById<ImageView>(R.id.iv_pay_part_check)
        iv_pay_part_check.visibility = if (departureListRequestBean?.state == "2") View.VISIBLE else View.GONE


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so a result for request 58 that comes back without data sets
        // batchs to null.
        if (requestCode == 58) {
            // Only batchs is updated. No display name or view changes here, and the new value is
            // returned only when confirm is pressed.
            departureListRequestBean?.batchs = data?.getStringExtra("ID")
        }
    }

}
