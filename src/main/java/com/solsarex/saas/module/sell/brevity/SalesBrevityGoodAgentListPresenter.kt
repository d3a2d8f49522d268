/*
 * Loads owners, containers, stock goods and product boards for SalesBrevityGoodAgentListFragment
 * and passes each result to a matching fragment callback. Every request is bound to the fragment
 * with bindUntilDestroy. Both goods loaders drop a reply when fragment.ownerId no longer equals
 * the owner_id that was requested, so a late reply for an owner selected earlier does not replace
 * the current list. The container and board queries read ShopSetEntity from SpUtils under
 * "sp_shop_settings" and pass "1" when no_batch_cancel_stock is "1", and null otherwise.
 */
package com.solsarex.saas.module.sell.brevity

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

class SalesBrevityGoodAgentListPresenter(private var fragment: SalesBrevityGoodAgentListFragment) {

    fun getOwnerListCommon(start: Int, limit: Int, warehouseId: String?) {
        AgentService.getOwnerListCommon(start, limit, warehouseId)
                .compose<ListData<OwnerInfo>>(ResponseTransformer.transform())
                .compose<ListData<OwnerInfo>>(fragment.bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<OwnerInfo>>(){
                    // A null reply is ignored, and the fragment is not called.
                    override fun onSucceed(listData: ListData<OwnerInfo>?) {
                        listData?.let {
                            fragment.returnOwnerListResult(it)
                        }
                    }
                    override fun showProgressDialog(): Context? = fragment.activity
                })
    }
    /**
     * The server's reply is ignored; position is passed through unchanged, so the fragment knows
     * which row the change applies to.
     */
    fun setOwn(params: OwnerSettingSetParams,position: Int) {
        AgentService.setOwner(params)
                .compose<Any>(ResponseTransformer.transform())
                .compose<Any>(fragment.bindUntilDestroy())
                .subscribe(object :HttpObserver<Any>(){
                    override fun onSucceed(any: Any?) {
                        fragment.returnOwnerHideResult(position)
                    }
                    override fun showProgressDialog(): Context? =  fragment.activity
                })
    }
    /**
     * isContainerDialogSearch is not sent to the server; it is only passed back to the callback so
     * the fragment can tell which caller asked.
     */
    fun getContainerList(warehouseId:String?,owner_id:String?,keyword:String?,isContainerDialogSearch:Boolean = false){
        val entity: ShopSetEntity? = SpUtils.get("sp_shop_settings",ShopSetEntity::class.java)
        val noZeroByBulk = if (entity != null && entity.no_batch_cancel_stock == "1") "1" else null
        StockService.containerStat(warehouseId, owner_id, "0", keyword, null, noZeroByBulk)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy<List<Container>>())
                .subscribe(object : HttpObserver<List<Container>>(){
                    override fun onSucceed(list: List<Container>?) {
                        list?.let {
                            fragment.returnContainerListResult(it as MutableList<Container>,isContainerDialogSearch)
                        }
                    }
                })
    }
    fun getAgentGoodList(start: Int, limit: Int, cat_id: String?, container_no: String?, owner_id: String?, word: String?,
                         warehouseId: String?,board_id: String?, customId: String?){
        StockService.getProductStockListNew(start, limit,warehouseId, word, cat_id, "2", owner_id, null, container_no,board_id, customId)
                .compose<List<Stock>>(ResponseTransformer.transform())
                .compose<List<Stock>>(fragment.bindUntilDestroy())
                .subscribe(object :HttpObserver<Any>(){
                    // The observer is typed Any, so this override casts the reply to List<Stock>
                    // and hands it to the overload below.
                    override fun onSucceed(o: Any?) {
                        onSucceed(o as List<Stock>?)
                    }
                    // This is not an override and is reached only through the call above.
                    fun onSucceed(list: List<Stock>?){
                        // This owner check compares against the fragment's current ownerId when
                        // the reply arrives, not when the request was sent.
                        if(fragment.ownerId == owner_id){
                            list?.let {
                                fragment.onLoadGoodsSuccess(start,it)
                            }
                        }
                    }
                })
    }
    fun getAgentGoodFifoList(start: Int, limit: Int, cat_id: String?, owner_id: String?, word: String?, warehouseId: String?,
                             customId: String?, isGoodFifoOrigin: Boolean, isBatchFifoOrigin: Boolean){
        // The two booleans are sent as 1 or 0.
        StockService.getGoodListFifo(start, limit, owner_id, word, "2", warehouseId, cat_id,
                if(isGoodFifoOrigin) 1 else 0, if(isBatchFifoOrigin) 1 else 0, null, customId)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object :HttpObserver<ListData<Stock>>(){
                    override fun onSucceed(listData: ListData<Stock>?) {
                        // On a match the fragment is called even when listData is null. A non-null
                        // reply has start set to the requested offset, so the fragment knows which
                        // page it received.
                        if(fragment.ownerId == owner_id){
                            listData?.let {
                                it.start = start
                            }
                            fragment.onLoadGoodsFifoSuccess(listData)
                        }
                    }
                })
    }
    /**
     * isSearch and isClick are not sent to the server and are only passed back to
     * returnProductBoardList. type is sent as given.
     */
    fun getProductBoardList(agentSellId: String?,batchNumber:String?,warehouseId: String?,productId: String?,word: String?, type: Int,isSearch:Boolean,isClick:Boolean){
        val entity: ShopSetEntity? = SpUtils.get("sp_shop_settings",ShopSetEntity::class.java)
        StockService.getProductBoardList(agentSellId,batchNumber,warehouseId,productId,word,type, if (entity != null && entity.no_batch_cancel_stock == "1") "1" else null)
                .compose(ResponseTransformer.transform())
                .compose(fragment.bindUntilDestroy())
                .subscribe(object :HttpObserver<Any>(){
                    // This has the same cast-and-forward pattern as the goods loader: the Any
                    // reply is cast to List<ProductBoardEntity>, and a null list is ignored.
                    override fun onSucceed(o: Any?) {
                        onSucceed(o as List<ProductBoardEntity>?)
                    }
                    fun onSucceed(list:List<ProductBoardEntity>?){
                        list?.let {
                            fragment.returnProductBoardList(it,isSearch,isClick)
                        }
                    }
                })
    }
}
