/*
 * Lets the user pick begin and end dates for a source-entry search and returns the edited
 * SourceEnterSearchEntity to the caller. start opens the screen for a result with request code 15
 * and passes the current filter in the "search" extra. initView reads that filter back, wires the
 * two date rows, Clear and Confirm, then fills the labels. Every edit lands in the shared search
 * field, which Confirm returns under the same key with RESULT_OK.
 */
package com.solsarex.saas.module.source

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dralelin.cancertool.Util.DatePickerUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.SourceEnterSearchEntity
import kotlinx.android.synthetic.main.activity_enter_list_search.*

class EnterListSearchActivity : ToolbarActivity() {
    // initView replaces this default with the entity passed to start.
    var search = SourceEnterSearchEntity()

    companion object {
        fun start(activity: Activity?, search: SourceEnterSearchEntity) {
            var intent = Intent(activity, EnterListSearchActivity::class.java)
            intent.putExtra("search", search)
            activity?.startActivityForResult(intent, 15)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_list_search)
        initView()
    }

    private fun initView() {
        setToolbarTitle("筛选")
        // The cast is non-null, so the caller must always supply the "search" extra.
        search = intent.getSerializableExtra("search") as SourceEnterSearchEntity
        ll_begin_date.setOnClickListener {
            val d = { view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val dateStr = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)
                tv_begin_date.text = dateStr
                search.begin_date = dateStr
            }
            // The picker opens on the date now shown. Its callback writes the chosen date to both
            // the label and search.begin_date, so the two stay in step.
            DatePickerUtils.initTime(activityFragmentManager, d, tv_begin_date.text.toString())
        }
        ll_end_date.setOnClickListener {
            val d = { view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                val dateStr = DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)
                tv_end_date.text = dateStr
                search.end_date = dateStr
            }
            DatePickerUtils.initTime(activityFragmentManager, d, tv_end_date.text.toString())
        }
        tv_clear.setOnClickListener {
            // Clear swaps in a fresh entity rather than blanking fields, so the labels then show
            // that entity's defaults.
            search = SourceEnterSearchEntity()
            updateView()
        }
        tv_confirm.setOnClickListener {
            var intent = Intent()
            intent.putExtra("search", search)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        updateView()
    }

    private fun updateView() {
        tv_begin_date.text = search.begin_date
        tv_end_date.text = search.end_date
    }

}
