/*
 * Lets the user pick a shop and, for type "1" only, a dealing employee as filters for a collection
 * money summary, and returns the chosen filter to the caller. The caller passes the current filter
 * and a type id through the intent, usually via start with request code 66. Shop and employee
 * pickers write their results into the same searchEntity, and updateView shows its names. Confirm
 * sends the whole entity back with RESULT_OK.
 */
package com.solsarex.saas.module.log.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.CollectionMoneySummaryFilterEntity
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity
import com.solsarex.saas.module.basic.shop.ShopSelectActivity
import com.solsarex.saas.view.roundview.RoundTextView

class CollectionMoneySummaryFilterActivity : ToolbarActivity() {
    /**
     * Replaced in onCreate by the caller's copy, so edits made here reach the caller only through
     * the confirm result.
     */
    private var searchEntity = CollectionMoneySummaryFilterEntity()
    /**
     * The "0" default is overwritten in onCreate by the intent extra, which is null if the caller
     * sent none; any value other than "1" hides the employee row.
     */
    var typeId: String? = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_money_summary_filter)
        setToolbarTitle("筛选")
        typeId = intent.getStringExtra("typeId")
        // The caller must supply this extra: a missing one is null, and the cast to a non-null
        // type throws, which start never risks because it always adds it.
        searchEntity = intent.getSerializableExtra("searchEntity") as CollectionMoneySummaryFilterEntity
        findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener {
            startActivityForResult(Intent(this, ShopSelectActivity::class.java).apply {
                putExtra("isFilterShop", true)
                putExtra("shopId", searchEntity.shop_id)
            }, 4)
        }
        findViewById<RelativeLayout>(R.id.rl_deal_user).visibility = if (typeId == "1") View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.rl_deal_user).setOnClickListener {
            startActivityForResult(Intent(this, EmployeeSelectActivity::class.java).apply {
                putExtra("selectId", searchEntity.deal_user_id)
            }, 5)
        }
        findViewById<RoundTextView>(R.id.tv_clear).setOnClickListener {
            // Clearing swaps in a fresh default entity rather than blanking fields, so ids and
            // names reset together; nothing is returned until confirm.
            searchEntity = CollectionMoneySummaryFilterEntity()
            updateView()
        }
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            val intent = Intent()
            intent.putExtra("searchEntity", searchEntity)
            setResult(RESULT_OK, intent)
            finish()
        }
        updateView()
    }

    private fun updateView() {
        findViewById<TextView>(R.id.tv_shop_name).text = searchEntity.shop_name
        findViewById<TextView>(R.id.tv_deal_user_name).text = searchEntity.deal_user_name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Selector results count only with result code 1, not RESULT_OK, so a picker that
            // finishes with RESULT_OK is ignored here.
            requestCode == 4 && resultCode == 1 -> {
                if (data != null) {
                    searchEntity.shop_id = data.getStringExtra("SHOP_ID")
                    searchEntity.shop_name = data.getStringExtra("SHOP_NAME")
                    findViewById<TextView>(R.id.tv_shop_name).text = searchEntity.shop_name
                }
            }
            requestCode == 5 && resultCode == 1 -> {
                if (data != null) {
                    searchEntity.deal_user_id = data.getStringExtra("EMPLOYEE_ID")
                    searchEntity.deal_user_name = data.getStringExtra("EMPLOYEE_NAME")
                    findViewById<TextView>(R.id.tv_deal_user_name).text = searchEntity.deal_user_name
                }
            }
        }
    }

    companion object {
        fun start(activity: Activity?, typeId: String?, search: CollectionMoneySummaryFilterEntity) {
            val intent = Intent(activity, CollectionMoneySummaryFilterActivity::class.java)
            intent.putExtra("searchEntity", search)
            intent.putExtra("typeId", typeId)
            // With a null activity nothing starts; the result arrives in the calling activity's
            // onActivityResult under request code 66.
            activity?.startActivityForResult(intent, 66)
        }
    }
}
