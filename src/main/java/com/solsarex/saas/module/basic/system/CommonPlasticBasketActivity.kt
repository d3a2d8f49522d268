/*
 * Shows a paged, two-column grid of plastic baskets and lets the user flip one basket's state, or
 * that of every loaded basket, on the server. The isPurchase flag comes from the launching intent
 * and picks BuyService or OrderNewService for both the list and update calls; it is also passed on
 * to the sort screen. onLoad fetches pages of 15 rows and hands them to the base class. Item taps
 * and both bulk buttons all go through setMetarial, which sends the inverted state and changes
 * local items only after the server call succeeds.
 */
package com.solsarex.saas.module.basic.system

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonPlasticBasketAdapter
import com.solsarex.saas.base.activity.PullToRefreshActivity
import com.solsarex.saas.entity.CommonPlasticBasketEntity
import com.solsarex.saas.entity.CommonPlasticBasketListEntity
import com.solsarex.saas.entity.CommonPlasticBasketSetParams
import com.solsarex.saas.service.BuyService
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.util.DensityUtil
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.SpaceGridItemDecoration

class CommonPlasticBasketActivity : PullToRefreshActivity<CommonPlasticBasketAdapter, CommonPlasticBasketEntity>(), View.OnClickListener {

    /**
     * When true, the purchase endpoints are used. It stays false until onInit reads the intent
     * extra, and each loader, setMetarial and the sort button read it at the moment they run.
     */
    var isPurchase : Boolean = false


    override fun onCreateAdapter(): CommonPlasticBasketAdapter {
        return CommonPlasticBasketAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "胶筐设置"

        findViewById<TextView>(R.id.toolbar_more).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbar_more).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sort_flag_black, 0, 0, 0)
        findViewById<TextView>(R.id.toolbar_more).text = "排序"
        // The sort screen is started without waiting for a result and gets isPurchase as it is
        // when the button is tapped.
        findViewById<TextView>(R.id.toolbar_more).setOnClickListener {
            val intent = Intent(this@CommonPlasticBasketActivity, CommonPlasticBasketSortActivity::class.java)
            intent.putExtra("intent_object_boolean", isPurchase)
            startActivity(intent)
        }

        isPurchase = intent.getBooleanExtra("intent_object_boolean", false)

        // The 10 dp spacing is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(SpaceGridItemDecoration(DensityUtil.dip2px(this@CommonPlasticBasketActivity, 10f), false))

        // Tapping an item toggles that single basket's state
        adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as CommonPlasticBasketEntity
            val ids : ArrayList<String> = ArrayList()
            entity.metarial_id?.let { ids.add(it) }
            setMetarial(entity.state, ids, position, false)
        })

        findViewById<LinearLayout>(R.id.ll_all_hide).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_all_show).setOnClickListener(this)
    }

    override fun onCreateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this@CommonPlasticBasketActivity, 2)
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The offset comes from listData according to isLoadMore, and each page holds 15 rows.
        val start = listData.getPageStart(isLoadMore)
        (if(isPurchase) BuyService.getPurchaseMetarialList(start, 15, null, 1) else OrderNewService.getMetarialList(start, 15, null, 1))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CommonPlasticBasketListEntity>() {
                    override fun onSucceed(t: CommonPlasticBasketListEntity?) {
                        t?.let {
                            // The response is stamped with the offset it was requested at before
                            // the base class gets it. A null response is dropped, and nothing is
                            // updated.
                            it.start = start
                            onLoadSuccess(it)
                        }
                    }
                })
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_common_plastic_basket
    }

    /**
     * Sends the inverted [state] for the given ids; on success flips the local state
     * of every item when [isAll], otherwise only the item at [position].
     */
    private fun setMetarial(state: Int, metarialIds: ArrayList<String>, position: Int, isAll: Boolean) {
        val params = CommonPlasticBasketSetParams()
        // The state is inverted: 0 becomes "1", and any other value, such as 1 or 2, becomes "0".
        // The local update below uses the same rule as an Int.
        params.state = if(state == 0) "1" else "0"
        params.return_limit = 15
        params.return_start = 0
        params.return_list = 0
        params.metarial_ids = metarialIds
        (if (isPurchase) BuyService.setPurchaseMetarial(params) else OrderNewService.setMetarial(params))
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        // Bulk calls pass position -1, so position is indexed only in the
                        // single-item branch.
                        if(isAll) {
                            for(m in adapter.data){
                                m.state = if(state == 0) 1 else 0
                            }
                            adapter.notifyDataSetChanged()
                        } else {
                            adapter.data[position]?.state = if(state == 0) 1 else 0
                            adapter.notifyItemChanged(position)
                        }
                        // The result is marked OK after any successful change, so a screen that
                        // started this one for a result can tell that something changed.
                        setResult(Activity.RESULT_OK)
                    }
                })
    }

    override fun onClick(v: View) {
        // Both bulk buttons share this guard: with no loaded items, there are no ids to send.
        if (adapter.data.isEmpty()) {
            ToastUtil.show("数据为空")
            return
        }
        when (v.id) {
            R.id.ll_all_hide -> {
                val ids : ArrayList<String> = ArrayList()
                // Only rows loaded so far are collected, so baskets on pages not yet fetched are
                // not included.
                for(i in 0 until adapter.data.size){
                    val m = adapter.data[i]
                    m.metarial_id?.let { ids.add(it) }
                }
                // Passing state 1 makes setMetarial send "0" and set every loaded item to 0.
                setMetarial(1, ids, -1 , true)
            }

            R.id.ll_all_show -> {
                val ids : ArrayList<String> = ArrayList()
                for(i in 0 until adapter.data.size){
                    val m = adapter.data[i]
                    m.metarial_id?.let { ids.add(it) }
                }
                // Passing 0 sends "1" and sets every loaded item to 1.
                setMetarial(0, ids, -1 , true)
            }
        }
    }
}
