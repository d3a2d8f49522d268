/*
 * Fetches self-operated goods data for GoodsSelfListFragmentNew through StockService and hands
 * each result back through the fragment's callbacks. Each method builds the same chain.
 * ResponseTransformer unwraps the response, and bindUntilDestroy ties the request to the
 * fragment's lifecycle. An HttpObserver then passes the data on from onSucceed. The presenter
 * keeps no state of its own: offsets and flags such as start, needRefresh, isSearch and isClick
 * are captured by the observers and returned with the result. The batch and board queries also
 * read cached shop settings to choose one extra request argument.
 */
package com.solsarex.saas.module.sell.goods

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SalesSettingsUtils

/**
 * Holds only the fragment, which supplies the lifecycle binding and receives every result.
 */
class GoodsSelfListFragmentNewPresenter(private val fragment: GoodsSelfListFragmentNew) {

    /**
     * 自营商品分类数量查询
     */
    fun getCategoryList(warehouseId: String?) {
        StockService.catStat(warehouseId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<GoodsCategory>>() {
                    override fun onSucceed(t: List<GoodsCategory>?) {
                        if (t == null) {
                            // A null category list throws here instead of reaching the fragment,
                            // so returnCategoryListResult is only called with a list.
                            throw NullPointerException()
                        } else {
                            fragment.returnCategoryListResult(t)
                        }
                    }
                })
    }

    /**
     * 批次新接口
     *
     * @param warehouseId 仓库id
     */
    fun getBatchList(warehouseId: String?, filterId: String?, needRefresh: Boolean) {
        // Shop settings are read from SpUtils on every call; if none are stored, shopSetEntity is
        // null and the trailing argument below becomes null.
        val shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        // The last argument is "1" only when no_batch_cancel_stock equals "1"; any other value, or
        // missing settings, sends null.
        StockService.getBatchList(warehouseId,  filterId, null, null, true,null,
                if (shopSetEntity?.no_batch_cancel_stock == "1") "1" else null)
                .compose(ResponseTransformer.transform())
                .compose<List<BatchInfo>>(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<BatchInfo>>() {
                    override fun onSucceed(t: List<BatchInfo>?) {
                        if (t != null) {
                            // needRefresh is not sent to the server; the observer captures it and
                            // returns it unchanged with the batch list.
                            fragment.returnBatchListResult(t, needRefresh)
                        }
                    }
                })
    }

    /**
     * 获取自营商品列表
     */
    fun getSelfGoodList(start: Int, limit: Int, cat_id: String?, word: String?,
                        warehouseId: String?, batchNumber: String?, board_id: String?, customId: String?) {
        // start is both the request offset and the value handed to onLoadGoodsSuccess, so the
        // fragment learns which offset the returned page belongs to.
        StockService.getProductStockListNew(start, limit, warehouseId, word, cat_id, "1", null, batchNumber, null, board_id,customId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Stock>>() {
                    override fun onSucceed(list: List<Stock>?) {
                        if (list != null) {
                            fragment.onLoadGoodsSuccess(start, list)
                        }
                    }
                })
    }

    /**
     * 获取自营商品列表（ef优先）
     */
    fun getSelfGoodFifoList(start: Int, limit: Int, cat_id: String?, word: String?,
                            warehouseId: String?, is_batch: String?, customId: String?) {
        // The two FIFO switches are read from SalesSettingsUtils at call time and sent as 1 or 0;
        // for example, goods FIFO on and batch FIFO off sends 1 and 0.
        StockService.getGoodListFifo(start, limit, null,
                word, "1", warehouseId, cat_id, if (SalesSettingsUtils.isGoodsFifo()) 1 else 0,
                if (SalesSettingsUtils.isBatchFifo()) 1 else 0, is_batch, customId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Stock>>() {
                    override fun onSucceed(t: ListData<Stock>?) {
                        if (t != null) {
                            // The returned start is overwritten with the requested offset, so the
                            // fragment can read the page offset from the ListData itself.
                            t.start = start
                            fragment.onLoadGoodsFifoSuccess(t)
                        }
                    }
                })
    }

    /**
     * 批次看板详情接口(新)
     *
     * @param batchNumber 批次编号
     * @param warehouseId 仓库id
     * @param type        要搜索的类型
     */
    fun getProductBoardList(agentSellId: String?, batchNumber: String?, warehouseId: String?, productId: String?, word: String?, type: Int, isSearch: Boolean, isClick: Boolean, needRefresh: Boolean = true) {
        // Uses the same settings lookup as getBatchList to decide the same trailing "1" or null
        // argument.
        val shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        StockService.getProductBoardList(agentSellId, batchNumber, warehouseId, productId, word, type,
                if (shopSetEntity?.no_batch_cancel_stock == "1") "1" else null)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<ProductBoardEntity>>() {
                    override fun onSucceed(list: List<ProductBoardEntity>?) {
                        if (list == null) {
                            throw NullPointerException()
                        } else {
                            // isSearch, isClick and needRefresh never reach the server; they only
                            // travel with the result. needRefresh is true unless the caller passes
                            // false.
                            fragment.returnProductBoardList(list, isSearch, isClick, needRefresh)
                        }
                    }
                })
    }
}
