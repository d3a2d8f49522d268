/*
 * Edits a customer, payment-type and date-range filter held in a StoreDiffManageSearchEntity, then
 * hands it back to the screen that opened it. star launches this activity for a result with the
 * current entity as an extra, and onCreate reads it back or starts from an empty one. Click
 * handlers change searchEntity and their labels directly, and updateView repaints every label from
 * the entity. The customer picker is a separate activity whose answer arrives in onActivityResult.
 * Only tv_save returns the entity with RESULT_OK; the back arrow finishes without setting a
 * result.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.entity.StoreDiffManageSearchEntity
import com.solsarex.saas.util.dateSelect.DateSelectUtils
import com.solsarex.saas.view.dialog.CommonSelectDialog
import com.solsarex.saas.view.roundview.RoundTextView

/**
 *描述	筛选页
 */
class StoreDiffManageFilterActivity : ToolbarActivity() {

    companion object {
        /**
         * Callers compare against this code in their own onActivityResult to pick up the edited
         * filter.
         */
        const val REQUEST_CODE= 184
        /**
         * Extra key for the returned entity; the launch extra in star and onCreate uses the same
         * literal, so both must change together.
         */
        var Result_searchEntity = "searchEntity"
        /**
         * Takes an Activity rather than a Context because startActivityForResult is only available
         * on Activity.
         */
        fun star(context: Activity, searchEntity: StoreDiffManageSearchEntity){
            val intent = Intent(context,StoreDiffManageFilterActivity::class.java)
            intent.putExtra("searchEntity", searchEntity)
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    var searchEntity = StoreDiffManageSearchEntity()

    //时间选择器
    var dateSelectDialogForPick: DateSelectUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_diff_manage_filter)
        // The nullable cast falls back to an empty entity when no extra was passed, and this must
        // run before initView because updateView reads searchEntity.
        searchEntity = intent.getSerializableExtra("searchEntity") as StoreDiffManageSearchEntity? ?: StoreDiffManageSearchEntity()
        initView()

    }

    private fun initToolbar() {
        val view = layoutInflater.inflate(R.layout.layout_toolbar_common3, null)
        (view.findViewById<View>(R.id.iv_toolbar_common3_back) as ImageView).setOnClickListener {
            finish()
        }
        (view.findViewById<View>(R.id.tv_toolbar_common3_title) as TextView).text = "筛选"
        setToolbarContainer(view)
    }

    fun initView(){
        initToolbar()

        // Pre-fills the picker's selection with the current customer, so the list holds zero or
        // one entry; the picker's answer is handled in onActivityResult under request code 174.
        findViewById<LinearLayout>(R.id.ll_customer).setOnClickListener {
            val checkCustomerList = ArrayList<StoreCustomerListResult>()
            if (!searchEntity.custom_user_id.isNullOrEmpty()){
                val bean = StoreCustomerListResult()
                bean.custom_user_id = searchEntity.custom_user_id
                bean.name = searchEntity.custom_user_name
                checkCustomerList.add(bean)
            }
            StoreCustomerSelectActivity.star(this, checkCustomerList, true)

        }
        findViewById<LinearLayout>(R.id.ll_pay_type).setOnClickListener {
            val items = arrayListOf("在线支付","现场支付")
            CommonSelectDialog.Builder(this)
                .title("选择支付方式")
                .items(items)
                .itemsCallbackSingleChoice(when {
                    searchEntity.pay_type == null -> -1
                    searchEntity.pay_type == "17" -> 0
                    else -> 1
                }){ _: CommonSelectDialog, _: View, i: Int, text: CharSequence ->
                    when {
                        // Row 0 stores "17" and every other row stores "3"; updateView shows the
                        // online label only for "17", so these codes must stay in step.
                        i == 0 -> {
                            searchEntity.pay_type = "17"
                        }else -> {
                        searchEntity.pay_type = "3"
                    }
                    }
                    findViewById<TextView>(R.id.tv_pay_type).text = items[i]
                }
                .show()

        }

        // One DateSelectUtils is created lazily and shared by the start and end fields; the two
        // handlers differ only in the trailing 0 or 1 passed to showDateDialog.
        findViewById<RoundTextView>(R.id.tv_start_time).setOnClickListener {
            if (dateSelectDialogForPick == null) {
                dateSelectDialogForPick = DateSelectUtils(this)
            }
            dateSelectDialogForPick?.showDateDialog(
                findViewById<RoundTextView>(R.id.tv_start_time).text.toString(),
                findViewById<RoundTextView>(R.id.tv_end_time).text.toString(),
                object : DateSelectUtils.Listener {
                    // The start and end labels and both entity dates are set together, so the
                    // range stays paired.
                    override fun onConfirm(start_time: String, end_time: String) {
                        findViewById<RoundTextView>(R.id.tv_start_time).text = start_time
                        findViewById<RoundTextView>(R.id.tv_end_time).text = end_time

                        searchEntity.start_date_new = start_time
                        searchEntity.end_date_new = end_time
                    }

                }, 0)
        }
        findViewById<RoundTextView>(R.id.tv_end_time).setOnClickListener {
            if (dateSelectDialogForPick == null) {
                dateSelectDialogForPick = DateSelectUtils(this)
            }
            dateSelectDialogForPick?.showDateDialog(
                findViewById<RoundTextView>(R.id.tv_start_time).text.toString(),
                findViewById<RoundTextView>(R.id.tv_end_time).text.toString(),
                object : DateSelectUtils.Listener {
                    override fun onConfirm(start_time: String, end_time: String) {
                        findViewById<RoundTextView>(R.id.tv_start_time).text = start_time
                        findViewById<RoundTextView>(R.id.tv_end_time).text = end_time

                        searchEntity.start_date_new = start_time
                        searchEntity.end_date_new = end_time
                    }

                }, 1)
        }

        findViewById<RoundTextView>(R.id.tv_reset).setOnClickListener {
            // Reset swaps in a fresh entity and repaints the labels; nothing reaches the caller
            // until tv_save, so backing out leaves the caller's filter unchanged.
            searchEntity = StoreDiffManageSearchEntity()
            updateView()
        }
        findViewById<RoundTextView>(R.id.tv_save).setOnClickListener {
            val intent = Intent()
            intent.putExtra(Result_searchEntity, searchEntity)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        updateView()
    }

    /**
     * The customer label shows a name only when an id is present. Both date labels are filled only
     * when the start date is non-empty, and in that case the end date is shown as stored.
     */
    private fun updateView(){

        if (!searchEntity.custom_user_id.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_customer).text = searchEntity.custom_user_name
        } else {
            findViewById<TextView>(R.id.tv_customer).text = ""
        }

        if (searchEntity.pay_type.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_pay_type).text = ""
        } else if (searchEntity.pay_type == "17") {
            findViewById<TextView>(R.id.tv_pay_type).text = "在线支付"
        } else {
            findViewById<TextView>(R.id.tv_pay_type).text = "现场支付"
        }


        if (!searchEntity.start_date_new.isNullOrEmpty()) {
            findViewById<RoundTextView>(R.id.tv_start_time).text = searchEntity.start_date_new
            findViewById<RoundTextView>(R.id.tv_end_time).text = searchEntity.end_date_new
        } else {
            findViewById<RoundTextView>(R.id.tv_start_time).text = ""
            findViewById<RoundTextView>(R.id.tv_end_time).text = ""
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker leaves the current customer untouched. An empty list clears it.
        // Otherwise only the first entry is kept; for example, a returned list of two customers
        // keeps list[0].
        if (requestCode == 174 && resultCode == Activity.RESULT_OK) {
            val list =
                data?.getSerializableExtra(StoreCustomerSelectActivity.RESULT_checkCustomerList) as ArrayList<StoreCustomerListResult>
            if (list.isEmpty()){
                searchEntity.custom_user_id = null
                searchEntity.custom_user_name = null
                findViewById<TextView>(R.id.tv_customer).text = ""
            }else {
                searchEntity.custom_user_id = list[0].custom_user_id
                searchEntity.custom_user_name = list[0].name
                findViewById<TextView>(R.id.tv_customer).text = list[0].name
            }
        }

    }

}
