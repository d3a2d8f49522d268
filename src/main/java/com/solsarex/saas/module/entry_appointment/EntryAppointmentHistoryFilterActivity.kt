/*
 * Lets the user edit a search filter made of a car type and a start and end date, then hands the
 * edited filter back to the caller. The companion start() puts the filter into an intent and
 * launches this screen for a result. initView reads the filter back and wires every control to the
 * single searchEntity field. Date pickers write into that field directly, while the car type comes
 * back from another activity through onActivityResult. Confirm returns the field under the same
 * extra key with RESULT_OK.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.R
import com.solsarex.saas.entity.EntryAppointmentHistorySearchEntity
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView

class EntryAppointmentHistoryFilterActivity : Base2Activity() {

    /**
     * Replaced in initView by the filter from the intent, so this default only exists until then.
     */
    private var searchEntity = EntryAppointmentHistorySearchEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entry_appointment_history_filter)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "筛选"

        // Uses the same extra key that start() writes and that Confirm returns, so the filter
        // makes a full round trip.
        searchEntity = intent.getSerializableExtra("intent_search_entity") as EntryAppointmentHistorySearchEntity

        // Passes the current car_type_id to the picker; the chosen type arrives later in
        // onActivityResult, not here.
        findViewById<LinearLayout>(R.id.ll_car_type).setOnClickListener { CarTypeSelectActivity.start(this, null, searchEntity.car_type_id) }
        findViewById<RoundTextView>(R.id.tv_start_date).setOnClickListener {
            val booleans = booleanArrayOf(true, true, true, false, false, false)
            DateSelectUtils2(this, booleans, "yyyy-MM-dd").showDateDialog(searchEntity.start_date, object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    // The label shows the converted form, while the entity keeps the picker's raw
                    // "yyyy-MM-dd" string for the query.
                    findViewById<RoundTextView>(R.id.tv_start_date).text = TimeUtil.convertTime(date)
                    searchEntity.start_date = date
                }
            })
        }
        findViewById<RoundTextView>(R.id.tv_end_date).setOnClickListener {
            val booleans = booleanArrayOf(true, true, true, false, false, false)
            DateSelectUtils2(this, booleans, "yyyy-MM-dd").showDateDialog(searchEntity.end_date, object : DateSelectUtils2.Listener {
                override fun onConfirm(date: String?) {
                    findViewById<RoundTextView>(R.id.tv_end_date).text = TimeUtil.convertTime(date)
                    searchEntity.end_date = date
                }
            })
        }
        findViewById<RoundTextView>(R.id.tv_clear).setOnClickListener {
            // Swapping in a new object drops the car type and both dates at once, and updateView
            // then redraws all three labels.
            searchEntity = EntryAppointmentHistorySearchEntity()
            updateView()
        }
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("intent_search_entity", searchEntity)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // Fills the labels from the incoming filter before any interaction.
        updateView()
    }

    private fun updateView() {
        findViewById<TextView>(R.id.tv_card_type).text = searchEntity.car_type_name
        findViewById<RoundTextView>(R.id.tv_start_date).text = TimeUtil.convertTime(searchEntity.start_date)
        findViewById<RoundTextView>(R.id.tv_end_date).text = TimeUtil.convertTime(searchEntity.end_date)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 142: result of the car type selection
        if (requestCode == 142 && resultCode == Activity.RESULT_OK) {
            // Because of data?., a null result intent still sets both id and name to null.
            searchEntity.car_type_id = data?.getStringExtra("carModelId")
            searchEntity.car_type_name = data?.getStringExtra("carModelName")
            findViewById<TextView>(R.id.tv_card_type).text = searchEntity.car_type_name
        }
    }

    companion object {
        fun start(activity: Activity, search: EntryAppointmentHistorySearchEntity) {
            val intent = Intent(activity, EntryAppointmentHistoryFilterActivity::class.java)
            intent.putExtra("intent_search_entity", search)
            // The caller must check request code 15 to pick up the returned filter.
            activity.startActivityForResult(intent, 15)
        }
    }
}
