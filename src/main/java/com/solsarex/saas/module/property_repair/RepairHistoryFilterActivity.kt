/*
 * Lets the user edit a RepairHistorySearchEntity (an area or property, a start date and an end
 * date) and hands it back to the screen that opened it. The entity arrives in the
 * "intent_search_entity" extra. The date dialogs and onActivityResult change it in place, and
 * updateView repaints all three labels from it. Clear swaps in a fresh entity. Confirm returns the
 * current one under the same extra key with RESULT_OK and finishes, so the caller reads the filter
 * only from that result.
 */
package com.solsarex.saas.module.property_repair

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.Region
import com.solsarex.saas.entity.RepairHistorySearchEntity
import com.solsarex.saas.entity.Stall
import com.solsarex.saas.kotlin_ext.isIdEmpty
import com.solsarex.saas.module.entry_appointment.ArrivalAreaSelectActivity
import com.solsarex.saas.util.DateSelectUtils2
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.roundview.RoundTextView

class RepairHistoryFilterActivity: ToolbarActivity() {

    companion object {
        /**
         * Opens the filter for a result with request code 15; marketId is stored only so the
         * region click handler can pass it on to ArrivalAreaSelectActivity.
         */
        fun start(activity: Activity, marketId:String?, search: RepairHistorySearchEntity) {
            val intent = Intent(activity, RepairHistoryFilterActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("intent_search_entity", search)
            activity.startActivityForResult(intent, 15)
        }
    }

    /**
     * Working filter, set from the intent in initView and replaced by clear, so every listener
     * reads this field at click time rather than holding on to one object.
     */
    var searchEntity: RepairHistorySearchEntity = RepairHistorySearchEntity()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_history_filter)
        initView()
    }

    private fun initView() {
        setToolbarTitle("筛选")
        // The cast has no fallback, so an intent without this extra makes it throw; start() always
        // puts the extra.
        searchEntity = intent.getSerializableExtra("intent_search_entity") as RepairHistorySearchEntity

        findViewById<LinearLayout>(R.id.ll_region).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no property chosen the picker is opened on the saved region id, which may
                // itself be empty; once a property is chosen it is opened on that property
                // instead.
                if (searchEntity.actualPropertyId.isIdEmpty()) {
                    ArrivalAreaSelectActivity.startWithRegion(this@RepairHistoryFilterActivity, intent.getStringExtra("marketId"), searchEntity.actualRegionId);
                } else {
                    ArrivalAreaSelectActivity.start(this@RepairHistoryFilterActivity, intent.getStringExtra("marketId"), searchEntity.actualPropertyId, true);
                }
            }

        })
        findViewById<RoundTextView>(R.id.tv_start_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picked string is stored in the entity as it comes back, while the label
                // shows TimeUtil.convertTime's rendering of it, so what is displayed and what is
                // sent can differ in form.
                DateSelectUtils2(this@RepairHistoryFilterActivity, booleanArrayOf(true,true,true,false,false,false), "yyyy-MM-dd").showDateDialog(searchEntity.start_date, object: DateSelectUtils2.Listener{
                    override fun onConfirm(strDate: String?) {
                        findViewById<RoundTextView>(R.id.tv_start_date).text = TimeUtil.convertTime(strDate)
                        searchEntity.start_date = strDate
                    }

                })
            }
        })

        findViewById<RoundTextView>(R.id.tv_end_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DateSelectUtils2(this@RepairHistoryFilterActivity, booleanArrayOf(true,true,true,false,false,false), "yyyy-MM-dd").showDateDialog(searchEntity.end_date, object: DateSelectUtils2.Listener{
                    override fun onConfirm(strDate: String?) {
                        findViewById<RoundTextView>(R.id.tv_end_date).text = TimeUtil.convertTime(strDate)
                        searchEntity.end_date = strDate
                    }

                })
            }
        })


        findViewById<RoundTextView>(R.id.tv_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clear resets the area as well as both dates, but it only changes this screen;
                // the caller sees nothing until confirm.
                searchEntity = RepairHistorySearchEntity()
                updateView()
            }
        })

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.putExtra("intent_search_entity", searchEntity)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        // Paints the filter that came in with the intent, so the labels match the caller's current
        // search when the screen opens.
        updateView()
    }


    private fun updateView() {
        // A chosen property takes precedence over its region for the label, the same rule the
        // region click uses to choose how to open the picker.
        if (searchEntity.actualPropertyId.isIdEmpty()) {
            findViewById<TextView>(R.id.tv_region).text = searchEntity.actualRegionName
        } else {
            findViewById<TextView>(R.id.tv_region).text = searchEntity.actualPropertyName
        }
        findViewById<RoundTextView>(R.id.tv_start_date).text = TimeUtil.convertTime(searchEntity.start_date)
        findViewById<RoundTextView>(R.id.tv_end_date).text = TimeUtil.convertTime(searchEntity.end_date)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code, or cancelled ones, leave the filter as it was.
        if (requestCode == 143 && resultCode == Activity.RESULT_OK) {
            // A region result clears any earlier property so it cannot outlive the new region; a
            // Stall result instead sets both region and property from the stall, keeping the two
            // consistent.
            if (data?.getBooleanExtra("is_region", false) == true) {
                searchEntity.actualPropertyId = null
                searchEntity.actualPropertyName = null
                val region = data.getSerializableExtra("region") as Region
                searchEntity.actualRegionId = region.regionId
                searchEntity.actualRegionName = region.regionName
                findViewById<TextView>(R.id.tv_region).text = region.regionName
            } else {
                val stall= data?.getSerializableExtra("data") as Stall
                searchEntity.actualRegionId = stall.regionId
                searchEntity.actualRegionName = stall.regionName
                searchEntity.actualPropertyId = stall.id
                // The stall's code, not a name, becomes the property label shown here and later by
                // updateView.
                searchEntity.actualPropertyName = stall.code
                findViewById<TextView>(R.id.tv_region).text = searchEntity.actualPropertyName
            }
        }
    }
}
