/*
 * Shows the plastic basket materials loaded from the server in a two-column grid and lets the user
 * set a count for each basket through a keypad dialog. It returns the baskets whose count is
 * nonzero to the caller. The caller passes its current selection under "selectBoxList". onLoad
 * copies those counts and deposits onto the freshly loaded items by metarial_id, and countBox then
 * refreshes the total count and total amount. Each navigation path first rebuilds the selection
 * from the current nonzero counts, so a later reload can restore the user's edits.
 */
package com.solsarex.saas.module.basic_version.sales

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.SalesBoxSelectAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.Box
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.keyboard.KeyBoardHelper_Box
import com.solsarex.saas.module.basic.box.BoxAddActivity
import com.solsarex.saas.module.basic.system.CommonPlasticBasketActivity
import com.solsarex.saas.module.basic.system.VideoPlayActivity
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.GoodUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.view.roundview.RoundTextView
import com.solsarex.saas.widget.SpacesItemDecoration
import java.util.ArrayList

class SalesBoxSelectActivity : ListActivity<SalesBoxSelectAdapter,Box>() {

    /**
     * Holds the caller's selection after onInit replaces it with the intent extra. It is rebuilt
     * from the nonzero-count items before each navigation, and onLoad reads it to put counts back
     * onto reloaded items.
     */
    private var selectBoxList = ArrayList<Box>()

    override fun onCreateContentResId(): Int {
        return R.layout.activity_sales_box_select
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    override fun onCreateAdapter(): SalesBoxSelectAdapter {
        return SalesBoxSelectAdapter(list)
    }

    override fun isOpenResumeLoad(): Boolean {
        return false
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener{ this.finish()}
        findViewById<TextView>(R.id.toolbar_title).text = "胶筐"
        findViewById<TextView>(R.id.toolbar_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_description2, 0)
        findViewById<TextView>(R.id.toolbar_title).compoundDrawablePadding = DensityUtil.dip2px(this, 4f)
        findViewById<TextView>(R.id.toolbar_title).setOnClickListener{VideoPlayActivity.start(this,3)}
        findViewById<TextView>(R.id.toolbar_save).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).text = "设置"
        findViewById<TextView>(R.id.toolbar_save).setOnClickListener{
            // Saves the current counts before leaving, because the list is fetched again on return
            // and onLoad restores counts only from selectBoxList.
            selectBoxList.clear()
            // Keeps items whose count parses to a nonzero number. For example, a count of "2" is
            // kept and "0" is dropped.
            selectBoxList.addAll(list.filter { NumberUtils.toDouble(it.count) != 0.0 })
            BoxAddActivity.start(this)
        }
        findViewById<TextView>(R.id.toolbar_more).setOnClickListener{
            selectBoxList.clear()
            selectBoxList.addAll(list.filter { NumberUtils.toDouble(it.count) != 0.0 })
            val intent = Intent(this, CommonPlasticBasketActivity::class.java)
            startActivityForResult(intent, 104)
        }

        // The caller must put an ArrayList<Box> under "selectBoxList", as start() does, because
        // this cast assumes the extra is present.
        selectBoxList = intent.getSerializableExtra("selectBoxList") as ArrayList<Box>
        recyclerView.addItemDecoration(SpacesItemDecoration(2, SizeUtils.dp2px(12f), true))

        // Confirm returns only the baskets with a nonzero count as RESULT_OK and then closes the
        // screen.
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener{
            selectBoxList.clear()
            selectBoxList.addAll(list.filter { NumberUtils.toDouble(it.count) != 0.0 })
            val intent = Intent()
            intent.putExtra("selectBoxList", selectBoxList)
            setResult(Activity.RESULT_OK, intent)
            this.finish()
        }
    }

    /**
     * isLoadMore is not read, so every call sends the same request and replaces the list with the
     * whole result.
     */
    override fun onLoad(isLoadMore: Boolean) {
        OrderNewService.getMetarialList_(0, Int.MAX_VALUE, null, 0)
                .compose(ResponseTransformer.transform())
                .compose(this.bindUntilDestroy())
                .subscribe(object: HttpObserver<ListData<Box>>() {
                    override fun onSucceed(t: ListData<Box>?) {
                        t?.apply {
                            // Compares every loaded box with every selected box. If the selection
                            // has two entries with the same metarial_id, the later entry's count
                            // and deposit win.
                            list.forEach {
                                box ->  selectBoxList.forEach{
                                    if (box.metarial_id == it.metarial_id) {
                                        box.count = it.count
                                        box.deposit = it.deposit
                                    }
                                }
                            }
                            onLoadSuccess(list)
                        }

                        // Runs even when the response is null, so the empty view and the totals
                        // are always refreshed after a successful call.
                        adapter.setEmptyView(getEmptyView())
                        countBox()
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.getItem(position) as Box
        showBoxDialog(item, position)
    }

    /**
     * The dialog edits a copy of the item. On confirm, only the count is copied back, deposit is
     * not, and then the single row is redrawn and the totals are recomputed.
     */
    private fun showBoxDialog(item: Box, position: Int) {
        val keyboardHelper = KeyBoardHelper_Box()
        keyboardHelper.createDialog(this, item).show()
        keyboardHelper.setOnSingleClickListener(object : KeyBoardHelper_Box.OnSingleClickListener {
            override fun onConfirm(box: Box) {
                item.count = box.count
                adapter.notifyItemChanged(position)
                countBox()
            }
        })
    }

    /**
     * Totals are computed over the whole list, including items with a zero count.
     */
    private fun countBox() {
        findViewById<TextView>(R.id.tv_total_count).text = "${NumberUtils.toStringDecimal(GoodUtil.getBoxTotalCount(list))}个"
        findViewById<TextView>(R.id.tv_total_amount).text = NumberUtils.toStringDecimal(GoodUtil.getBoxTotalAmount(list)).formatMoneyText()
    }

    /**
     * Builds an empty view that fills the RecyclerView and shows only the "no data" text, with the
     * add button hidden.
     */
    private fun getEmptyView(): View {
        val emptyView = View.inflate(this, R.layout.layout_sales_good_select_empty, null)
        val params = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT)
        emptyView.layoutParams = params
        val tvEmpty = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
        val tvAdd = emptyView.findViewById<RoundTextView>(R.id.tv_add_good)
        tvEmpty.text = "暂无数据"
        tvAdd.visibility = View.GONE
        return emptyView
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 104 (the settings screen) and request 135 both reload the list on RESULT_OK. Any
        // other result is ignored.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            onLoad(false)
        } else if (requestCode == 135 && resultCode == Activity.RESULT_OK) {
            onLoad(false)
        }
    }

    companion object {
        /**
         * Launches with request code 30, so the caller reads the returned "selectBoxList" in its
         * onActivityResult under code 30.
         */
        fun start(context: Activity, boxList: ArrayList<Box>) {
            val intent = Intent(context, SalesBoxSelectActivity::class.java)
            intent.putExtra("selectBoxList", boxList)
            context.startActivityForResult(intent, 30)
        }
    }
}
