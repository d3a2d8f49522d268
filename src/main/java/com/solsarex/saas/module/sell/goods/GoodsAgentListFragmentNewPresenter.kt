/*
 * Loads owner, container, agent stock and board data for the agent goods list fragment, and saves
 * an owner setting. Every method follows the same path: one AgentService or StockService call,
 * unwrapped by ResponseTransformer, bound with bindUntilDestroy so no result arrives after the
 * fragment is destroyed, then handed to a matching fragment callback. The presenter keeps no state
 * except the fragment reference. Goods list replies are checked against the fragment's current
 * ownerId before they are delivered. This stops a late reply for one owner from overwriting the
 * list of another owner.
 */
package com.solsarex.saas.module.sell.goods

import android.content.Context

import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.OwnerSettingSetParams
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.service.AgentService
import com.solsarex.saas.service.StockService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SalesSettingsUtils

class GoodsAgentListFragmentNewPresenter(private val fragment: GoodsAgentListFragmentNew) {


    /**
     * The owner list is paged by start and limit. Unlike the container, goods and board loaders,
     * this call returns the host activity from showProgressDialog instead of keeping
     * HttpObserver's default.
     */
    fun getOwnerListCommon(start: Int, limit: Int, warehouseId: String?) {
        AgentService.getOwnerListCommon(start, limit, warehouseId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<OwnerInfo>>() {
                    override fun onSucceed(listData: ListData<OwnerInfo>?) {
                        fragment.onLoadOwnerSuccess(listData!!)
                    }

                    override fun showProgressDialog(): Context? {
                        return fragment.activity
                    }
                })
    }

    /**
     * position is never sent to the server. It is only passed back to setOwnerSuccess so the
     * fragment knows which row the change belongs to.
     */
    fun setOwn(params: OwnerSettingSetParams, position: Int) {
        AgentService.setOwner(params)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSucceed(`object`: Any?) {
                        fragment.setOwnerSuccess(position)
                    }

                    override fun showProgressDialog(): Context? {
                        return fragment.activity
                    }
                })

    }

    fun getContainerList(warehouseId: String?, owner_id: String?, keyword: String?) {
        val shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        // The flag is sent as "1" only when the cached shop setting is exactly "1". Any other
        // value, such as "0", or settings missing from SpUtils, sends null.
        val no_batch_cancel_stock = if (shopSetEntity?.no_batch_cancel_stock == "1") "1" else null
        StockService.containerStat(warehouseId, owner_id, "0", keyword, null, no_batch_cancel_stock, null)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Container>>() {
                    override fun onSucceed(data: List<Container>?) {
                        fragment.onLoadContainerSuccess(data!!)
                    }
                })
    }

    fun getAgentGoodList(start: Int, limit: Int, cat_id: String?, container_no: String?, owner_id: String?, word: String?, warehouseId: String?, board_id: String?, customId: String?) {
        StockService.getProductStockListNew(start, limit, warehouseId, word, cat_id, "2", owner_id, null, container_no, board_id, customId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<Stock>>() {
                    override fun onSucceed(list: List<Stock>?) {
                        // Drops replies that arrive after the user has switched owner. For
                        // example, a request made for owner "A" is ignored if fragment.ownerId is
                        // "B" when it returns.
                        if (fragment.ownerId != owner_id)
                            return
                        // start is forwarded so the fragment can tell which page offset the list
                        // belongs to.
                        fragment.onLoadGoodsSuccess(start, list!!)
                    }
                })
    }

    fun getAgentGoodFifoList(start: Int, limit: Int, cat_id: String?, owner_id: String?, word: String?, warehouseId: String?, customId: String?) {
        // Both FIFO switches are read at call time and sent as 1 or 0.
        StockService.getGoodListFifo(start, limit, owner_id, word, "2", warehouseId, cat_id, if (SalesSettingsUtils.isGoodsFifo()) 1 else 0, if (SalesSettingsUtils.isBatchFifo()) 1 else 0, null, customId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Stock>>() {
                    override fun onSucceed(listData: ListData<Stock>?) {
                        if (fragment.ownerId != owner_id)
                            return
                        // The callback receives only the ListData, so the request's start is
                        // written onto it. This overrides any start value the response carried.
                        listData!!.start = start
                        fragment.onLoadGoodsFifoSuccess(listData)
                    }
                })
    }

    /**
     * isSearch and isClick are not sent to the server. They are only passed through to
     * returnProductBoardList.
     */
    fun getProductBoardList(agentSellId: String?, batchNumber: String?, warehouseId: String?, productId: String?, word: String?, type: Int, isSearch: Boolean, isClick: Boolean) {
        val shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity::class.java)
        // Same flag rule as in getContainerList: "1" only when the cached setting equals "1".
        val no_batch_cancel_stock = if (shopSetEntity?.no_batch_cancel_stock == "1") "1" else null
        StockService.getProductBoardList(agentSellId, batchNumber, warehouseId, productId, word, type, no_batch_cancel_stock, null)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<List<ProductBoardEntity>>() {
                    override fun onSucceed(list: List<ProductBoardEntity>?) {
                        fragment.returnProductBoardList(list!!, isSearch, isClick)
                    }
                })
    }
}
