package com.solsarex.saas.module.sell.brevity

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

/**
 * 自销商品列表的Presenter
 */
class SalesBrevityGoodSelfListPresenter(private var fragment: SalesBrevityGoodSelfListFragment) {

    /**
     * 根据仓库获取商品分类统计
     * @param warehouseId
     * */
    fun getCategoryList(warehouseId: String?) {
        // Each request ends its subscription when the fragment is destroyed, so a late response
        // never reaches a dead fragment.
        StockService.catStat(warehouseId).compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<GoodsCategory>>() {
                    // Unlike the other requests, a null list is passed on, as an empty list.
                    override fun onSucceed(t: List<GoodsCategory>?) {
                        fragment.returnCategoryListResult(t ?: ArrayList())
                    }

                })
    }

    /**
     * 获取批次列表
     * @param warehouseId 仓库id
     * @param filterId 商品id
     * @param needRefresh 是否需要添加到顶部
     * @param isBatchDialogSearch 是否总批次弹窗传递来的搜索词
     * */
    fun getBatchList(warehouseId: String?, filterId: String?, needRefresh: Boolean, keyWord: String? = null, isBatchDialogSearch: Boolean = false) {
        // The flag is sent only when the saved shop settings hold exactly "1". Missing settings or
        // any other value send null instead.
        val shopSetEntity = SpUtils.get<ShopSetEntity?>("sp_shop_settings", ShopSetEntity::class.java)
        var no_batch_cancel_stock: String? = null
        if (shopSetEntity?.no_batch_cancel_stock == "1") {
            no_batch_cancel_stock = "1"
        }
        StockService.getBatchList(warehouseId, filterId, keyWord, null, true, null, no_batch_cancel_stock)
                .compose(ResponseTransformer.transform()).compose(fragment.bindUntilDestroy<List<BatchInfo>>())
                .subscribe(object : HttpObserver<List<BatchInfo>>() {
                    override fun onSucceed(t: List<BatchInfo>?) {
                        // A null body skips the fragment entirely. No success or error callback
                        // fires.
                        t?.let {
                            fragment.returnBatchListResult(it, needRefresh, isBatchDialogSearch)
                        }
                    }

                    // The base failure handling runs first. The fragment is told afterwards, so it
                    // can end its loading state.
                    override fun onFailed(e: Throwable?, errMsg: String?) {
                        super.onFailed(e, errMsg)
                        fragment.returnBatchListErrorResult()
                    }
                })
    }

    /**
     * 获取商品货位库列表
     * @param start: Int, 开始位
     * @param limit: Int, 加载条数
     * @param cat_id: String?, 商品类ID
     * @param word: String?,搜索关键词
     * @param warehouseId: String?,仓库ID
     * @param batchNumber: String?, 批次号
     * @param board_id: String?, 货位ID
     * @param customId: String? 会员id
     * */
    fun getSelfGoodList(start: Int, limit: Int, cat_id: String?, word: String?, warehouseId: String?,
                        batchNumber: String?, board_id: String?, customId: String?) {
        StockService.getProductStockListNew(start, limit, warehouseId, word, cat_id, "1",
                null, batchNumber, null, board_id, customId
        ).compose(ResponseTransformer.transform()).compose(fragment.bindUntilDestroy<List<Stock>>())
                .subscribe(object : HttpObserver<List<Stock>>() {
                    override fun onSucceed(list: List<Stock>?) {
                        list?.let {
                            // The request offset goes along with the rows, so the fragment knows
                            // which page of `limit` rows starting at `start` these are.
                            fragment.onLoadGoodsSuccess(start, it)
                        }
                    }
                })
    }

    /**
     * 获取商品FIFO数据接口
     * @param start: Int, 开始位
     * @param limit: Int, 加载条数
     * @param cat_id: String?, 商品类ID
     * @param word: String?,搜索关键词
     * @param warehouseId: String?,仓库ID
     * @param is_batch: String?, 是否批次
     * @param customId: String? 会员id
     * @param isGoodFifoOrigin: Boolean 商品是否为日期排序
     * @param isBatchFifoOrigin: Boolean 批次是否为日期排序
     * */
    fun getSelfGoodFifoList(
        start: Int,
        limit: Int,
        cat_id: String?,
        word: String?,
        warehouseId: String?,
        is_batch: String?,
        customId: String?,
        isGoodFifoOrigin: Boolean,
        isBatchFifoOrigin: Boolean
    ) {
        StockService.getGoodListFifo(
            start,
            limit,
            null,
            word,
            "1",
            warehouseId,
            cat_id,
            if (isGoodFifoOrigin) 1 else 0,
            if (isBatchFifoOrigin) 1 else 0,
            is_batch,
            customId
        )
            .compose(ResponseTransformer.transform())
            .compose(fragment.bindUntilDestroy<ListData<Stock>>())
            .subscribe(object : HttpObserver<ListData<Stock>>() {
                override fun onSucceed(t: ListData<Stock>?) {
                    t?.let {
                        // The offset this request used is copied onto the result before it reaches
                        // the fragment.
                        it.start = start
                        fragment.onLoadGoodsFifoSuccess(it)
                    }
                }
            })
    }

    /**
     * 搜索获取商品批次列表
     * @param agentSellId 代销单ID
     * @param batchNumber 批次号
     * @param warehouseId 仓库ID
     * @param productId 商品ID
     * @param word 搜索关键字
     * @param type 类型
     * @param isSearch 是否为批次搜索回来
     * @param isClick 是否为批次搜索后选中回来
     * @param needRefresh 是否加入更新至头部
     * */
    fun getProductBoardList(agentSellId: String?, batchNumber: String?, warehouseId: String?,
                            productId: String?, word: String?, type: Int, isSearch: Boolean, isClick: Boolean, needRefresh: Boolean = true) {
        // This applies the same shop-setting rule as the batch list, so the board list and the
        // batch list filter stock alike.
        val shopSetEntity = SpUtils.get<ShopSetEntity?>("sp_shop_settings", ShopSetEntity::class.java)
        var no_batch_cancel_stock: String? = null
        if (shopSetEntity?.no_batch_cancel_stock == "1") {
            no_batch_cancel_stock = "1"
        }
        StockService.getProductBoardList(agentSellId, batchNumber, warehouseId,
                productId, word,type, no_batch_cancel_stock)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy<List<ProductBoardEntity>>())
                .subscribe(object : HttpObserver<List<ProductBoardEntity>>() {
                    override fun onSucceed(list: List<ProductBoardEntity>?) {
                        // A null list is dropped here, so `returnProductBoardList` only ever
                        // receives a non-null list.
                        list?.let {
                            fragment.returnProductBoardList(it, isSearch, isClick, needRefresh)
                        }
                    }

                })
    }

}
