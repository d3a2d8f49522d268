/*
 * Lets the user edit the start and end dates of an in-order list filter and send the filter back
 * to the caller. The caller's entity arrives as a Serializable extra, and the date pickers and the
 * clear button change or replace it. The search button returns it with RESULT_OK under the same
 * extra key. Leaving any other way sets no result, so the caller keeps its old filter. updateView
 * copies the entity's two dates into their fields and is called after each change.
 */
package com.solsarex.saas.module.agent_new

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AgentInOrderListFilterEntity
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.view.roundview.RoundTextView

//入库单筛选
class AgentInOrderListFilterActivity : ToolbarActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_in_order_list_filter)
        initView()
    }

    companion object {
        /**
         * Request code 77 is the value the list screen checks in onActivityResult.
         */
        fun start(activity: Activity, search: AgentInOrderListFilterEntity) {
            val intent = Intent(activity, AgentInOrderListFilterActivity::class.java)
            intent.putExtra("intent_search_entity", search)
            activity.startActivityForResult(intent,77)
        }
    }

    /**
     * The init default is overwritten in initView by the entity the caller passed.
     */
    lateinit var search: AgentInOrderListFilterEntity
    init {
        search = AgentInOrderListFilterEntity()
    }

    private fun initView() {
        setToolbarTitle("筛选")
        this.search = intent.getSerializableExtra("intent_search_entity") as AgentInOrderListFilterEntity
        findViewById<RoundTextView>(R.id.tv_start_date).setOnClickListener{
            // The picker opens at the date currently shown, and the chosen date is written into
            // search before the fields are refreshed.
            DatePickerDialogUtils.show(this,object:OnDateSetListener(){
                override fun onDateSet(date: String) {
                    search.start_date = date
                    updateView()
                }

            },findViewById<RoundTextView>(R.id.tv_start_date).text.toString())
        }
        findViewById<RoundTextView>(R.id.tv_end_date).setOnClickListener{
            DatePickerDialogUtils.show(this,object:OnDateSetListener(){
                override fun onDateSet(date: String) {
                    search.end_eate = date
                    updateView()
                }

            }, findViewById<RoundTextView>(R.id.tv_end_date).text.toString())

        }

        findViewById<RoundTextView>(R.id.btn_clear).setOnClickListener{
            // Clearing swaps in a fresh entity but returns nothing until search is pressed.
            search = AgentInOrderListFilterEntity()
            updateView()
        }
        findViewById<RoundTextView>(R.id.btn_search).setOnClickListener {
            val intent = Intent()
            // Uses the key the list screen reads the entity back from.
            intent.putExtra("intent_search_entity", search)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        updateView()
    }

    /**
     * Reads search on every call, so after clear it shows the fresh entity's dates.
     */
    fun updateView(){
        findViewById<RoundTextView>(R.id.tv_start_date).text = search!!.start_date
        findViewById<RoundTextView>(R.id.tv_end_date).text = search!!.end_eate
    }
}
