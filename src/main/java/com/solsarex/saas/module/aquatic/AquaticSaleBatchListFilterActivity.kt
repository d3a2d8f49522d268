/*
 * Lets the user edit a SellSearch filter covering products, settled state and a date range, then
 * returns it to the caller. start sends the current filter under "intent_search_entity" with
 * request code 77. initView reads it back and wires each row to a picker that writes straight into
 * search. updateView draws search onto the rows. The edited search is only put into the result,
 * with RESULT_OK, when tv_confirm is tapped, which also finishes the screen.
 */
package com.solsarex.saas.module.aquatic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.event.ProductsEvent
import com.solsarex.saas.event.SellSearch
import com.solsarex.saas.module.sell.OrderSearchGoodsListActivity
import com.solsarex.saas.util.DatePickerDialogUtils
import com.solsarex.saas.util.OnDateSetListener
import com.solsarex.saas.util.StatusBarUtils
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.view.dialog.BottomSelectDialog
import kotlinx.android.synthetic.main.activity_aquatic_sale_batch_list_filter.*
import java.io.Serializable

class AquaticSaleBatchListFilterActivity : ToolbarActivity() {

    /**
     * Replaced by the incoming extra in initView and by a fresh instance on clear; the pickers
     * change whichever instance is current.
     */
    var search = SellSearch()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aquatic_sale_batch_list_filter)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, true)
        setTranslucentStatusBarBarHeight()
        initView()
    }

    private fun initView() {
        setToolbarTitle("筛选")
        // The cast is non-null, so launching without this extra throws; start always supplies it.
        search = intent.getSerializableExtra("intent_search_entity") as SellSearch

        ll_product.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, OrderSearchGoodsListActivity::class.java)
            // The current selection is passed so the picker can show it; its reply arrives in
            // onActivityResult under request code 6.
            intent.putExtra("list", search.goods as Serializable?)
            startActivityForResult(intent, 6)
        }
        ll_settled_status.setOnClickListener { showSelectSettledStatusDialog() }
        // The date picker opens on the date currently displayed; the chosen string is stored as is
        // and shown.
        tv_begin_date.setOnClickListener { DatePickerDialogUtils.show(this, object : OnDateSetListener() {
            override fun onDateSet(date: String) {
                search.begin_date = date
                tv_begin_date.text = date
            }
        }, tv_begin_date.text.toString()) }
        tv_end_date.setOnClickListener { DatePickerDialogUtils.show(this, object : OnDateSetListener() {
            override fun onDateSet(date: String) {
                search.end_date = date
                tv_end_date.text = date
            }
        }, tv_end_date.text.toString()) }
        tv_clear.setOnClickListener {
            // Clear only resets and redraws, with dates from TimeUtil.getPastDate(29) and
            // TimeUtil.getDate(); nothing is returned until confirm is tapped.
            search = SellSearch()
            search.begin_date = TimeUtil.getPastDate(29)
            search.end_date = TimeUtil.getDate()
            updateView()
        }
        tv_confirm.setOnClickListener {
            val intent = Intent()
            intent.putExtra("intent_search_entity", search as Serializable?)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        updateView()
    }

    private fun updateView() {
        val stringBuilder = StringBuilder()
        if (search.goods != null) {
            // Joins names with commas and no trailing separator, so goods named A, B, C give
            // "A,B,C"; null goods leave the row empty.
            for (i in search.goods!!.indices) {
                if (i == search.goods!!.size - 1) {
                    stringBuilder.append(search.goods!![i].name)
                } else {
                    stringBuilder.append(search.goods!![i].name).append(",")
                }
            }
        }
        tv_product_name.text = stringBuilder.toString()
        // Any state other than "1" or "2", null included, shows the all label.
        tv_settled_status.text = when (search.state) {
            "1" -> "已结算"
            "2" -> "未结算"
            else -> "全部"
        }
        tv_begin_date.text = search.begin_date
        tv_end_date.text = search.end_date

    }

    private fun showSelectSettledStatusDialog() {
        val list = ArrayList<CommonFilterSelectEntity>()
        // The all option carries a null id, so picking it sets state to null, which updateView
        // also draws as all.
        list.add(CommonFilterSelectEntity(null, "全部"))
        list.add(CommonFilterSelectEntity("2", "未结算"))
        list.add(CommonFilterSelectEntity("1", "已结算"))
        // search.state is passed so the dialog can mark the current choice; the index given to
        // onSelect follows this list's order.
        val dialog = BottomSelectDialog(this, "结算状态", list, search.state)
        dialog.setListener(object : BottomSelectDialog.Listener {
            override fun onSelect(index: Int) {
                val selectEntity = list[index]
                search.state = selectEntity.id
                tv_settled_status.text = selectEntity.name
            }

        })
        dialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode 1 is accepted, not Activity.RESULT_OK (-1). A null list from the picker
        // sets search.goods to null but leaves the shown text unchanged.
        if (6 == requestCode && 1 == resultCode && data != null) {
            search.goods = data.getSerializableExtra("list") as ArrayList<ProductsEvent.Data.Product>?
            if (search.goods != null) {
                val stringBuilder = StringBuilder()
                // Same comma join as in updateView.
                for (i in search.goods!!.indices) {
                    if (i == search.goods!!.size - 1) {
                        stringBuilder.append(search.goods!![i].name)
                    } else {
                        stringBuilder.append(search.goods!![i].name).append(",")
                    }
                }
                tv_product_name.text = stringBuilder.toString()
            }
        }
    }


    companion object {
        fun start(activity: Activity, search: SellSearch) {
            val intent = Intent(activity, AquaticSaleBatchListFilterActivity::class.java)
            // The edited filter comes back to the caller's onActivityResult under request code 77,
            // in this same extra key.
            intent.putExtra("intent_search_entity", search as Serializable?)
            activity.startActivityForResult(intent, 77)
        }
    }

}
