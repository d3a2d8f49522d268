/*
 * Lets the user reorder baskets by dragging and then saves the new order. onLoad fetches the whole
 * list in a single OrderNewService request. The drag module reorders adapter.data in place, and
 * the completion button sends the ids in their current order, closing the screen once the save
 * succeeds.
 */
package com.solsarex.saas.module.basic.system

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemDragListener
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CommonPlasticBasketSortAdapter
import com.solsarex.saas.base.activity.ListActivity
import com.solsarex.saas.entity.CommonPlasticBasketEntity
import com.solsarex.saas.entity.CommonPlasticBasketListEntity
import com.solsarex.saas.entity.CommonPlasticBasketSortParams
import com.solsarex.saas.service.OrderNewService
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.roundview.RoundTextView

class CommonPlasticBasketSortActivity : ListActivity<CommonPlasticBasketSortAdapter, CommonPlasticBasketEntity>() {
    override fun onCreateAdapter(): CommonPlasticBasketSortAdapter {
        return CommonPlasticBasketSortAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = "胶筐排序"

        // With dragging enabled, moving an item reorders adapter.data, and updateMetarialSort
        // later reads that list as the order to save.
        adapter.draggableModule?.isDragEnabled = true

        adapter.draggableModule?.setOnItemDragListener(object : OnItemDragListener {
            var startPosition = 0
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // Only the start position is kept; the moving and end callbacks have empty bodies.
                startPosition = pos
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }

        })

        findViewById<RoundTextView>(R.id.tv_complete).setOnClickListener{
            if(!adapter.data.isNullOrEmpty()) {
                // A tap that follows another too quickly is skipped, so one save is not sent
                // twice.
                if(!ClickUtils.isFastDoubleClick()){
                    updateMetarialSort()
                }
            } else {
                ToastUtils.showShort("胶筐列表为空")
            }
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_common_plastic_basket_sort
    }

    override fun onLoad(isLoadMore: Boolean) {
        // Offset 0 with Int.MAX_VALUE as the page size requests every basket at once, and
        // isLoadMore is ignored, because the saved order has to cover the whole list.
        OrderNewService.getMetarialList(0, Int.MAX_VALUE, null, 1)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<CommonPlasticBasketListEntity>() {
                    override fun onSucceed(t: CommonPlasticBasketListEntity?) {
                        // Unlike the paged screen, only the inner list is passed on. A null
                        // response or null list leaves the screen unchanged.
                        t?.list?.let { onLoadSuccess(it) }
                    }
                })
    }

    // Saves the current (dragged) order of the baskets
    private fun updateMetarialSort() {
        val ids : ArrayList<String> = ArrayList()
        for(m in adapter.data){
            // Items without a metarial_id are left out of the saved order.
            m.metarial_id?.let { ids.add(it) }
        }

        val params = CommonPlasticBasketSortParams()
        params.type = 1
        params.orders = ids
        OrderNewService.updateMetarialSort(params)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(t: Any?) {
                        ToastUtils.showShort("保存成功")
                        // The screen closes only after the server call succeeds.
                        finish()
                    }

                    // This gives HttpObserver the activity as the context for its progress dialog
                    // during the save request.
                    override fun showProgressDialog(): Context {
                        return this@CommonPlasticBasketSortActivity
                    }
                })
    }
}
