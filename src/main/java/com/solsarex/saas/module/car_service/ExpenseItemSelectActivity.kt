/*
 * Lets the user enter an expected amount for each appealable fee item and hands the list back to
 * the caller. `start` launches this screen for a result with request code 40, passing the list as
 * an extra. `onLoad` copies that list into `canBillAppealList` and shows it. The confirm button
 * then returns that same list as `RESULT_OK` data.
 */
package com.solsarex.saas.module.car_service

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.solsarex.saas.R
import com.solsarex.saas.adapter.ExpenseItemSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.CalculatePriceInfoEntity
import com.solsarex.saas.util.ToastUtil
import kotlinx.android.synthetic.main.activity_expense_item_select.*

class ExpenseItemSelectActivity : ListActivity<ExpenseItemSelectAdapter, CalculatePriceInfoEntity>() {
    // This one object is both the list given to `onLoadSuccess` and the list returned on confirm.
    private val canBillAppealList=ArrayList<CalculatePriceInfoEntity>()
    companion object{
        fun start(context: Activity?, canBillAppealList: ArrayList<CalculatePriceInfoEntity>?) {
            val intent = Intent(context,ExpenseItemSelectActivity::class.java)
            intent.putExtra("canBillAppealList", canBillAppealList)
            // The caller must match request code 40 in `onActivityResult` to read the returned
            // list.
            context?.startActivityForResult(intent,40)
        }
    }
    override fun onCreateAdapter(): ExpenseItemSelectAdapter {
        return ExpenseItemSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("费用项期望金额")

        tv_confirm.setOnClickListener {
            // Confirm needs at least one entry with a non-empty `return_amount`. Entries left
            // blank are still returned with the rest.
            var isEmpty = true
            canBillAppealList.forEach {
                if (!it.return_amount.isNullOrEmpty()) {
                    isEmpty = false
                }
            }
            if (isEmpty) {
                ToastUtil.show("请输入期望金额")
            } else {
                val intent = Intent()
                intent.putExtra("canBillAppealList", canBillAppealList)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Clearing first keeps a repeated load from appending the intent list twice; `isLoadMore`
        // is ignored, so a load-more call reloads the same items.
        canBillAppealList.clear()
        val intentList = intent.getSerializableExtra("canBillAppealList") as ArrayList<CalculatePriceInfoEntity>?
        if (intentList != null) {
            canBillAppealList.addAll(intentList)
        }
        onLoadSuccess(canBillAppealList)
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_expense_item_select
    }
}
