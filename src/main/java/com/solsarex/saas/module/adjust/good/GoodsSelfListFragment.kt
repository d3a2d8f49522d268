/*
 * Shows a warehouse's sellable stock split into a left list of batches and a right list of stock
 * rows loaded page by page. loadLeftList fetches the batches, puts an all-batches entry at index 0
 * and then calls refresh(). onLoad reads the batch selected in the left adapter and requests 15
 * stock rows for it, or for every batch when the all-batches entry is selected. Both requests
 * compute the same no_batch_cancel_stock flag from the cached shop settings and the "isIn"
 * argument.
 */
package com.solsarex.saas.module.adjust.good

import android.os.Bundle

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.dralelin.cancertool.mvp.IPageView
import com.solsarex.saas.adapter.GoodsSelfLeftNewAdapter
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.FragmentAdapter

class GoodsSelfListFragment: GoodsListFragment<BatchInfo>() {

    companion object {
        /**
         * The "isIn" flag stored here is read back by loadLeftList and onLoad.
         */
        fun newInstance(title: String,warehouseId: String?,isIn:Boolean): GoodsSelfListFragment {
            val goodsListFragment = GoodsSelfListFragment()
            val bundle = Bundle()
            bundle.putString(FragmentAdapter.KEY_TITLE, title)
            bundle.putString("warehouseId", warehouseId)
            bundle.putBoolean("isIn",isIn)
            goodsListFragment.arguments = bundle
            return goodsListFragment
        }
    }

    override fun getGoodsLeftAdapter(): GoodsSelfLeftNewAdapter {
        // The adapter is built on the shared leftList and leftSelectIndex, so onLoad sees the
        // current selection through it.
        return GoodsSelfLeftNewAdapter(leftList,leftSelectIndex)
    }

    override fun loadLeftList() {
        // If there are no arguments this is null, and null == false is false, so the flag below
        // stays null.
        val isIn = arguments?.getBoolean("isIn",false)
        val shop = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        var no_batch_cancel_stock: String? = null
        // Example: a setting of "1" with isIn false sends "1", but isIn true sends null; missing
        // shop settings also send null, because the nullable equals returns false.
        if (shop?.no_batch_cancel_stock.equals("1") && isIn == false){
            no_batch_cancel_stock = "1"
        }

        // The flag goes as the last argument, so the batch list is filtered the same way as the
        // stock list in onLoad.
        StockService.getBatchList(warehouseId, searchEntity.cat_id,null,null,true,null,no_batch_cancel_stock)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object :HttpObserver<List<BatchInfo>>(){
                    override fun onBefore() {
                        super.onBefore()
                        showLoadingView()
                    }

                    override fun onSucceed(t: List<BatchInfo>?) {
                        showContentView()
                        leftList.clear()
                        // The placeholder with batch_number "null" sits at index 0, and onLoad
                        // checks for it to request every batch.
                        leftList.add(0,BatchInfo("null","全部"))
                        leftList.addAll(t!!)
                        leftAdapter.notifyDataSetChanged()
                        if (leftList.isEmpty()) return
                        // The right list is reloaded only after the left list holds the new
                        // batches.
                        refresh()
                    }

                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        showErrorView(errMsg)
                    }
                })
    }

    override fun onLoad(isLoadMore: Boolean) {
        // With no batches there is nothing to select, so the spinner is stopped here and no
        // request is sent.
        if (leftList.isEmpty()){
            swipeRefreshLayout.isRefreshing = false
            return
        }

        val isIn = arguments?.getBoolean("isIn",false)
        val shop = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        var no_batch_cancel_stock: String? = null
        if (shop?.no_batch_cancel_stock.equals("1") && isIn == false){
            no_batch_cancel_stock = "1"
        }

        val start = listData.getPageStart(isLoadMore)
        // This cast holds because getGoodsLeftAdapter always returns a GoodsSelfLeftNewAdapter.
        val adapter = leftAdapter as GoodsSelfLeftNewAdapter
        (if (adapter.currentItem.batch_number == "null"){
            //batch_number  传 null  表示全部
            StockService.getSellList(start,15,warehouseId,
                    searchEntity.cat_id,null,keyWord,no_batch_cancel_stock,null ,"2")
        }else {
            // The selected batch's number narrows the page to that batch, still 15 rows from
            // start.
            StockService.getSellList(start,15,warehouseId,
                    searchEntity.cat_id,adapter.currentItem.batch_number,keyWord,no_batch_cancel_stock,null,"2")
        }).compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object :HttpObserver<ListData<Stock>>(){
                    override fun onSucceed(t: ListData<Stock>?) {
                        t?.run {
                            // The response is stamped with the offset this request used before it
                            // reaches onLoadSuccess; a null response is dropped.
                            this.start = start
                            onLoadSuccess(this)
                        }
                    }

                    override fun showPageView(): IPageView {
                        return this@GoodsSelfListFragment
                    }
                })
    }


    override fun setFilterId2(id: String?) {
        // The filter id is stored and the list reloads from the first page.
        filterId = id
        onLoad(false)
    }

    override fun setFilterLoadData() {
        onLoad(false)
    }
}
