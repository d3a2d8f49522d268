/*
 * Edits an operator-log filter passed in as the "search" extra and hands the same object back with
 * RESULT_OK when the user confirms. Each field's click handler opens a date dialog, the employee
 * picker or OperatorItemSelectActivity. Picker replies arrive in onActivityResult, which writes
 * the chosen id and name into mSearch. Every change ends with refreshUi, which redraws all labels
 * from mSearch. mSearch must be assigned in onCreate before any handler or refreshUi runs.
 */
package com.solsarex.saas.module.basic.operator_log

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.event.OperatorSearch
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import kotlinx.android.synthetic.main.activity_operator_filter.*
import java.text.SimpleDateFormat
import java.util.Calendar

class OperatorFilterActivity : BaseActivity() {

    /**
     * One request code is shared by all four OperatorItemSelectActivity launches; the reply's
     * "type" extra, not the request code, decides which field is filled. The employee picker uses
     * 0x5 instead.
     */
    private var REQUEST_CODE_SELECT = 101
    lateinit var mSearch: OperatorSearch


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar_back.text = ""
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_back_black, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_save).visibility = View.GONE

        // The cast throws if the extra is missing or of another type. The object is changed in
        // place by every handler below and is itself returned on confirm.
        mSearch = intent.getSerializableExtra("search") as OperatorSearch

        tv_date_start.setOnClickListener {
            val dateSelectUtils = DateSelectUtils(this)

            // Both current labels go to the dialog, and the listener overwrites both begin_date
            // and end_date, so either label edits the whole range.
            dateSelectUtils.showDateDialog(tv_date_start.text.toString(), tv_date_end.text.toString(), object : DateSelectUtils.Listener {
                override fun onConfirm(start: String, end: String) {
                    dateSelectUtils.dismiss()
                    mSearch.begin_date = start
                    mSearch.end_date = end
                    refreshUi()
                }

            }, 0)
        }
        tv_date_end.setOnClickListener {
            val dateSelectUtils = DateSelectUtils(this)

            // Same as the start-date handler except for the final argument passed to
            // showDateDialog.
            dateSelectUtils.showDateDialog(tv_date_start.text.toString(), tv_date_end.text.toString(), object : DateSelectUtils.Listener {
                override fun onConfirm(start: String, end: String) {
                    dateSelectUtils.dismiss()
                    mSearch.begin_date = start
                    mSearch.end_date = end
                    refreshUi()
                }

            }, 1)
        }

        // Only the ids are cleared; the names stay in mSearch but stop showing, because refreshUi
        // prints a name only when its id is non-empty. Both dates become today, formatted as
        // yyyy-MM-dd with the default locale and time zone.
        tv_reset.setOnClickListener {
            mSearch.user_id = ""
            mSearch.module_id = ""
            mSearch.action_id = ""
            mSearch.app_id = ""
            mSearch.device_type = ""
            val cal = Calendar.getInstance()
            val nowDateStr = SimpleDateFormat("yyyy-MM-dd").format(cal.time)
            mSearch.begin_date = nowDateStr
            mSearch.end_date = nowDateStr
            refreshUi()
        }

        // The caller receives the edited filter under the same "search" key it was launched with.
        tv_confirm.setOnClickListener {
            val intent = Intent().apply {
                putExtra("search", mSearch)

            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        tv_user_name.setOnClickListener {
            var intent = Intent(mContext, EmployeeSelectActivity::class.java)
            // 0x5 is the request code that onActivityResult matches for the employee reply.
            startActivityForResult(intent, 0x5)
        }
        tv_module_name.setOnClickListener {
            val intent = Intent(this, OperatorItemSelectActivity::class.java).apply {
                putExtra("type", 1)
            }
            startActivityForResult(intent, REQUEST_CODE_SELECT)
        }
        tv_action_name.setOnClickListener {
            val intent = Intent(this, OperatorItemSelectActivity::class.java).apply {
                putExtra("type", 2)
                // module_id is attached only when a module is set; otherwise the extra is absent
                // rather than empty.
                if (!TextUtils.isEmpty(mSearch.module_id)) {
                    putExtra("module_id", mSearch.module_id)
                }
            }
            startActivityForResult(intent, REQUEST_CODE_SELECT)
        }
        tv_app_name.setOnClickListener {
            val intent = Intent(this, OperatorItemSelectActivity::class.java).apply {
                putExtra("type", 3)
            }
            startActivityForResult(intent, REQUEST_CODE_SELECT)
        }
        tv_device_type_name.setOnClickListener {
            val intent = Intent(this, OperatorItemSelectActivity::class.java).apply {
                putExtra("type", 4)
            }
            startActivityForResult(intent, REQUEST_CODE_SELECT)
        }

        refreshUi()
    }

    /**
     * For each of the five pickable fields, the id decides visibility. For example, module_id ""
     * with a leftover module_name still shows a blank label. Dates are shown exactly as stored.
     */
    fun refreshUi() {
        if (mSearch != null) {
            if (TextUtils.isEmpty(mSearch.user_id)) {
                tv_user_name.setText("")
            } else {
                tv_user_name.setText(mSearch.user_name)
            }


            if (TextUtils.isEmpty(mSearch.module_id)) {
                tv_module_name.setText("")
            } else {
                tv_module_name.setText(mSearch.module_name)
            }


            if (TextUtils.isEmpty(mSearch.action_id)) {
                tv_action_name.setText("")
            } else {
                tv_action_name.setText(mSearch.action_name)
            }


            if (TextUtils.isEmpty(mSearch.app_id)) {
                tv_app_name.setText("")
            } else {
                tv_app_name.setText(mSearch.app_name)
            }

            if (TextUtils.isEmpty(mSearch.device_type)) {
                tv_device_type_name.setText("")
            } else {
                tv_device_type_name.setText(mSearch.device_type_name)
            }

            tv_date_start.text = mSearch.begin_date
            tv_date_end.text = mSearch.end_date
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_FIRST_USER is handled, so a picker reply with RESULT_OK or a cancel leaves
        // the filter unchanged.
        when (resultCode) {
            Activity.RESULT_FIRST_USER -> {
                if (requestCode == REQUEST_CODE_SELECT) {
                    if (data != null) {
                        // A missing "type" defaults to 1 and is treated as a module choice; a type
                        // outside 1 to 4 changes nothing but still redraws. getStringExtra may
                        // return null, and that null is stored as is.
                        val type = data.getIntExtra("type", 1)
                        val id = data.getStringExtra("id")
                        val name = data.getStringExtra("name")
                        if (type == 1) {
                            mSearch.module_id = id
                            mSearch.module_name = name

                            // a new module invalidates the chosen action
                            mSearch.action_id = ""
                            mSearch.action_name = ""
                        } else if (type == 2) {
                            mSearch.action_id = id
                            mSearch.action_name = name
                        } else if (type == 3) {
                            mSearch.app_id = id
                            mSearch.app_name = name
                        } else if (type == 4) {
                            mSearch.device_type = id
                            mSearch.device_type_name = name
                        }
                        refreshUi()
                    }
                } else if (requestCode == 0x5) {
                    if (data != null){
                        // The employee picker reports under the EMPLOYEE_ID and EMPLOYEE_NAME
                        // keys, not "id" and "name".
                        mSearch.user_id = data.getStringExtra("EMPLOYEE_ID")
                        mSearch.user_name = data.getStringExtra("EMPLOYEE_NAME")
                        refreshUi()
                    }

                }
            }
        }
    }

    /**
     * This layout provides the synthetic views such as tv_date_start and tv_confirm that onCreate
     * and refreshUi use.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_operator_filter
    }
}
