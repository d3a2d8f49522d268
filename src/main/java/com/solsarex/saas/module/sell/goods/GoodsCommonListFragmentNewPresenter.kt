/*
 * Builds the common goods list and runs goods searches for its fragment. getCommonGoodList
 * collects every checked stock from the self and agent check-state maps in DataUtils, each only
 * when its sales setting is on, and converts each one to a StockSimple stamped with the warehouse
 * id. It then posts the list through updateStockList. When nothing is collected, it falls back to
 * the high-sell list, and both paths end in onLoadGoodsSuccess. The two search methods ask for
 * everything from offset 0 up to Integer.MAX_VALUE, so all matches come back in one page to
 * onLoadSearchGoodsSuccess.
 */
package com.solsarex.saas.module.sell.goods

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

class GoodsCommonListFragmentNewPresenter(private val fragment: GoodsCommonListFragmentNew) {

    fun getCommonGoodList(warehouseId: String?, customId: String?) {
        // Accumulates self stocks first and then agent stocks, in map iteration order.
        val list1 = ArrayList<StockSimple>()
        if (SalesSettingsUtils.isOpenGoodsSelf()) {
            // Every outer value must be a LinkedHashMap and every inner value a Stock. Any other
            // type throws ClassCastException.
            for ((_, value) in DataUtils.goodsSelfTotalCheckStates) {
                for ((_, value1) in value as LinkedHashMap<*, *>) {
                    val stock = value1 as Stock
                    val simple = StockSimple()
                    // A failed copy is only printed. The StockSimple is still added with whatever
                    // fields were set, plus warehouse_id.
                    try {
                        BeanUtils.copyProperties(stock, simple)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Set after the copy, so the passed warehouseId replaces anything
                    // copyProperties wrote there.
                    simple.warehouse_id = warehouseId
                    list1.add(simple)
                }
            }
        }
        // There is no de-duplication, so a stock present in both maps is added twice.
        if (SalesSettingsUtils.isOpenGoodsAgent()) {
            for ((_, value) in DataUtils.goodsAgentTotalCheckStates) {
                for ((_, value1) in value as LinkedHashMap<*, *>) {
                    val stock = value1 as Stock
                    val simple = StockSimple()
                    try {
                        BeanUtils.copyProperties(stock, simple)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    simple.warehouse_id = warehouseId
                    list1.add(simple)
                }
            }
        }
        // The list is empty when both settings are off or nothing is checked, and the high-sell
        // list is loaded instead.
        if (list1.isNotEmpty()) {
            val listData = StockSimpleListData()
            listData.products = list1
            listData.custom_id = customId
            StockService.updateStockList(listData).compose(ResponseTransformer.transform())
                    .compose(fragment.bindUntilDestroy())
                    .subscribe(object : HttpObserver<List<Stock>>() {
                        override fun onSucceed(list: List<Stock>?) {
                            fragment.onLoadGoodsSuccess(list!!)
                        }

                        override fun showProgressDialog(): Context? {
                            return fragment.activity
                        }
                    })
        } else {
            getHighSellGoodList(warehouseId, customId)
        }
    }

    /**
     * Reached only from getCommonGoodList when no checked stocks were collected.
     */
    private fun getHighSellGoodList(warehouseId: String?, customId: String?) {
        StockService.getHighSellGoodList(warehouseId, customId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Stock>>() {
                    override fun onSucceed(list: List<Stock>?) {
                        fragment.onLoadGoodsSuccess(list!!)
                    }

                    override fun showProgressDialog(): Context? {
                        return fragment.activity
                    }
                })
    }

    fun getSearchGoodList(word: String?, cat_id: String?, self_agent: String?, warehouseId: String?, customId: String?) {
        // The owner, container and board filters are passed as null, so only the word, category
        // and self_agent narrow the search.
        StockService.getProductStockListNew(0, Integer.MAX_VALUE, warehouseId, word, cat_id, self_agent, null, null, null, null, customId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Stock>>() {
                    override fun onSucceed(list: List<Stock>?) {
                        fragment.onLoadSearchGoodsSuccess(list!!)
                    }
                })
    }

    fun getSearchGoodFifoList(word: String?, cat_id: String?, self_agent: String?, warehouseId: String?, customId: String?) {
        // FIFO variant of the search with owner null. The rows are taken from list_ of the
        // returned ListData.
        StockService.getGoodListFifo(0, Integer.MAX_VALUE, null, word, self_agent, warehouseId, cat_id, if (SalesSettingsUtils.isGoodsFifo()) 1 else 0, if (SalesSettingsUtils.isBatchFifo()) 1 else 0, null, customId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Stock>>() {
                    override fun onSucceed(listData: ListData<Stock>?) {
                        fragment.onLoadSearchGoodsSuccess(listData!!.list_)
                    }
                })
    }
}
