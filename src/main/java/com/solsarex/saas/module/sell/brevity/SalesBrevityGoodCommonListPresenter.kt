/*
 * Loads the goods list shown by SalesBrevityGoodCommonListFragment and passes every successful
 * result to its onLoadGoodsSuccess. The common list is built from the goods checked in DataUtils'
 * self and agent selection maps, each included only when its sales setting is on. Those goods are
 * copied into StockSimple items stamped with the current warehouse and posted to updateStockList.
 * When nothing is checked, the high-sell list is loaded instead. Searches go to either the plain
 * stock list or the FIFO list, and every request is composed with the fragment's bindUntilDestroy.
 */
package com.solsarex.saas.module.sell.brevity

import android.content.Context

import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.entity.StockSimple
import com.solsarex.saas.entity.StockSimpleListData
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.BeanUtils
import com.solsarex.saas.util.DataUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SalesSettingsUtils

import java.util.LinkedHashMap

class SalesBrevityGoodCommonListPresenter(private var fragment: SalesBrevityGoodCommonListFragment) {

    fun getCommonGoodList(warehouseId: String?, customId: String?) {

        val list = mutableListOf<StockSimple>()
        // The self and agent blocks run independently, so with both settings on, one list holds
        // the self goods first and then the agent goods.
        if (SalesSettingsUtils.isOpenGoodsSelf()) {
            DataUtils.goodsSelfTotalCheckStates.entries.forEach {
                // Each outer map value must be a LinkedHashMap of Stock; any other type throws a
                // ClassCastException here, outside the try below.
                val goods = it.value as LinkedHashMap<String, Stock>
                goods.entries.forEach {
                    val good = it.value as Stock
                    val item = StockSimple()
                    try {
                        // A failed copy is only printed, and the item is still added with whatever
                        // fields were copied.
                        BeanUtils.copyProperties(good,item)
                    } catch (e:Exception) {
                        e . printStackTrace ()
                    }
                    // This overwrites any warehouse_id copied from the Stock, so every posted item
                    // carries the caller's warehouse.
                    item.warehouse_id = warehouseId
                    list.add(item)
                }
            }
        }
        if (SalesSettingsUtils.isOpenGoodsAgent()) {
            DataUtils.goodsAgentTotalCheckStates.entries.forEach {
                val goods = it.value as LinkedHashMap<String, Stock>
                goods.entries.forEach {
                    val good = it.value as Stock
                    val item = StockSimple()
                    try {
                        BeanUtils.copyProperties(good,item)
                    } catch (e:Exception) {
                        e . printStackTrace ()
                    }
                    item.warehouse_id = warehouseId
                    list.add(item)
                }
            }
        }

        // For example, if both settings are off or both maps are empty, the list stays empty and
        // nothing is posted to updateStockList.
        if (list.isNotEmpty()) {
            val data = StockSimpleListData()
            data.products = list
            data.custom_id = customId
            StockService.updateStockList(data).compose(ResponseTransformer.transform()).compose(fragment.bindUntilDestroy()).subscribe(object : HttpObserver<List<Stock>>() {
                override fun onSucceed(list: List<Stock>) {
                    fragment.onLoadGoodsSuccess(list)
                }

                // The fragment's activity is returned as the progress-dialog context; the search
                // observers below don't override this.
                override fun showProgressDialog(): Context? {
                    return fragment.activity
                }
            })
        } else {
            getHighSellGoodList(warehouseId, customId)
        }
    }

    /**
     * This is the fallback when no goods are checked, and it shares the same success path.
     */
    private fun getHighSellGoodList(warehouseId: String?, customId: String?) {
        StockService.getHighSellGoodList(warehouseId, customId).compose(ResponseTransformer.transform()).compose(fragment.bindUntilDestroy()).subscribe(object : HttpObserver<List<Stock>>() {
            override fun onSucceed(list: List<Stock>) {
                fragment.onLoadGoodsSuccess(list)
            }

            override fun showProgressDialog(): Context? {
                return fragment.activity
            }
        })
    }

    /**
     * 搜索商品
     *
     * @param word         商品名搜索关键字
     * @param cat_id       分类搜索关键字
     * @param self_agent   搜寄售/自有
     */
    fun getSearchGoodList(word: String?, cat_id: String?, self_agent: String, warehouseId: String?, customId: String?) {
        StockService.getProductStockListNew(0, Int.MAX_VALUE, warehouseId, word, cat_id,
                self_agent, null, null, null,null,customId)
                .compose(ResponseTransformer.transform()).compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Stock>>() {
                    override fun onSucceed(list: List<Stock>) {
                        fragment.onLoadGoodsSuccess(list)
                    }
                })
    }

    /**
     * 搜索商品-先进先出序
     *
     * @param word         商品名搜索关键字
     * @param cat_id       分类搜索关键字
     * @param self_agent   搜寄售/自有
     */
    fun getSearchGoodFifoList(word: String?, cat_id: String?, self_agent: String, warehouseId: String?, customId: String?) {
        // Each setting becomes a 0/1 flag; for example, goods FIFO on and batch FIFO off give
        // is_product=1 and is_batch=0.
        val is_product = if (SalesSettingsUtils.isGoodsFifo()) 1 else 0
        val is_batch = if (SalesSettingsUtils.isBatchFifo()) 1 else 0
        // The argument order differs from getProductStockListNew: word comes fourth and
        // warehouseId comes after self_agent.
        StockService.getGoodListFifo(0, Int.MAX_VALUE, null, word, self_agent,
                warehouseId, cat_id, is_product, is_batch, null, customId)
                .compose(ResponseTransformer.transform()).compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Stock>>() {
                    override fun onSucceed(listData: ListData<Stock>?) {
                        // A null response is passed to the fragment as an empty list.
                        fragment.onLoadGoodsSuccess(listData?.list_ ?: ArrayList())
                    }
                })
    }
}
