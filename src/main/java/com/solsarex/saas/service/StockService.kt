/*
 * Wraps the StockApi endpoints for stock, batch, board, owner and commission queries so that
 * screens get ready-to-use streams. Every method takes the same path: it asks HttpUtils.retrofit
 * for a client at ZhiApplication.getBaseUrl(), creates a StockApi proxy and calls one endpoint. It
 * then returns a Flowable that is subscribed on the RxJava IO scheduler and observed on the
 * Android main thread. The object keeps no state of its own, and the base URL is read again on
 * each call. The update methods first pack stocks or goods items into a StockSimpleListData, which
 * getStockSimpleList builds for lists, and all of them post to the same updateStockList endpoint.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.AgentCommissionSet
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.GoodCommission
import com.solsarex.saas.entity.GoodsCategory
import com.solsarex.saas.entity.GoodsItem
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.ProductBoardEntity
import com.solsarex.saas.entity.ProductBoardWholeEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.entity.StockChangeSaveParams
import com.solsarex.saas.entity.StockProductBatchEntity
import com.solsarex.saas.entity.StockSimple
import com.solsarex.saas.entity.StockSimpleListData
import com.solsarex.saas.event.Stock2
import com.solsarex.saas.event.StockDetailEntity
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 库存相关
 */
object StockService {


    /**
     * 货位代销商品(商品编码)加权平均佣金
     * @param product_id 商品id
     * @return Flowable<ResponseData<GoodCommission>>
     */
    fun getBatchSellProduct(product_id: String?, warehouse_id: String?): Flowable<ResponseData<GoodCommission>> {
        // subscribeOn(Schedulers.io()) moves the request off the caller's thread, and
        // observeOn(AndroidSchedulers.mainThread()) hands each result and error to the main
        // thread, so subscribers can update views directly. This same tail ends every method in
        // this object. Here both ids are passed in the order the endpoint takes them.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getBatchSellProduct(product_id, warehouse_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 同业同货商品默认佣金
     * @param product_id 商品id
     * @return Flowable<ResponseData<GoodCommission>>
     */
    fun getStockAgentCommission(owner_id: String?, product_id: String?, warehouse_id: String?, custom_commission_unit: String? = null): Flowable<ResponseData<GoodCommission>> {
        // custom_commission_unit defaults to null, so callers that pick no unit send null for it.
        // The other three ids are forwarded unchanged and in the same order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getStockAgentCommission(owner_id, product_id, warehouse_id, custom_commission_unit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getSellAgentList(start: Int, limit: Int, owner_ids: String?, agent_sell_ids: String?, word: String?): Flowable<ResponseData<ListData<Container>>> {
        // A fixed "0" is inserted between agent_sell_ids and word, so callers cannot choose that
        // endpoint argument. start and limit pass through for paging into a ListData of Container.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getSellAgentList(start, limit, owner_ids, agent_sell_ids, "0", word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getProductStockDetail(warehouse_id: String?, product_id: String?, is_sell: String? = null, owner_id: String? = null, barcode: String? = null): Flowable<ResponseData<Stock>> {
        // is_sell, owner_id and barcode default to null, so a call with only warehouse_id and
        // product_id leaves those three unset for the endpoint.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getProductStockDetail(warehouse_id, product_id, is_sell, owner_id, barcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * This overload and the paged getStockDetail further down share a name but not a signature.
     * This one starts with a nullable warehouse_id and returns a single Stock, while the other
     * starts with two Int paging values and returns a StockDetailEntity, so Kotlin picks between
     * them by the first argument's type.
     */
    fun getStockDetail(warehouse_id: String?, sku: String? = "", product_id: String? = "", agent_sell_id: String? = "", container_no: String? = "", batch_number: String? = ""): Flowable<ResponseData<Stock>> {
        // The wrapper takes warehouse_id first, but the endpoint takes sku and product_id before
        // it, so the order is rearranged here. Unlike most methods, the omitted optional ids
        // default to empty strings, not null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getStockDetail(sku, product_id, warehouse_id, agent_sell_id, container_no, batch_number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获得商品库存信息
     */
    fun getProductStockListNew(
        start: Int,
        limit: Int,
        warehouse_id: String?,
        word: String?,
        cat: String?,
        self_agent: String?,
        owner_id: String?,
        batch_number: String?,
        container_no: String?,
        board_id: String?,
        customId: String?
    ): Flowable<ResponseData<List<Stock>>> {
        // All eleven arguments are forwarded in the declared order. The result is a plain List of
        // Stock rather than the ListData wrapper that the paged list methods return.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getProductStockListNew(start, limit, warehouse_id, word, cat, self_agent, owner_id, batch_number, container_no, board_id, customId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 更新商品库存列表
     */
    fun updateStockList(stockSimpleListData: StockSimpleListData): Flowable<ResponseData<List<Stock>>> {
        // The caller supplies the request body ready-made, so whatever custom_id and products it
        // holds are sent as they are.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .updateStockList(stockSimpleListData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 更新商品库存列表
     */
    fun updateStockList(list: ArrayList<Stock>, warehouseId: String): Flowable<ResponseData<List<Stock>>> {
        // This overload builds the body itself and sets only products, leaving custom_id at
        // whatever a new StockSimpleListData starts with.
        val data = StockSimpleListData()
        // An empty list still yields a request, with an empty products list, because nothing here
        // checks the size.
        data.products = getStockSimpleList(list, warehouseId)
        // Posts to the same updateStockList endpoint as the ready-made overload, so both return
        // the same List of Stock type.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .updateStockList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * 更新商品库存
     */
    fun updateStock(warehouseId: String?, agent_sell_id: String?, batch_number: String?, container_no: String?, product_id: String?, board_id: String?): Flowable<ResponseData<List<Stock>>> {
        // This overload sends exactly one entry built from loose ids, for callers that have
        // neither a Stock nor a GoodsItem at hand.
        val data = StockSimpleListData()
        val list = ArrayList<StockSimple>()
        // The six ids are copied as given, nulls included, so a missing id reaches the endpoint
        // unset rather than failing here.
        val simple = StockSimple()
        simple.agent_sell_id = agent_sell_id
        simple.batch_number = batch_number
        simple.container_no = container_no
        simple.product_id = product_id
        simple.warehouse_id = warehouseId
        simple.board_id = board_id
        list.add(simple)
        data.products = list
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .updateStockList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }


    /**
     * 更新商品库存 (customId: the order's customer, whose last price 历史价 reads)
     */
    @JvmOverloads
    fun updateStock(item: GoodsItem?, warehouseId: String?, board_id: String?, customId: String? = null): Flowable<ResponseData<List<Stock>>> {
        // Because of @JvmOverloads, Java callers also get a three-argument form that passes null
        // for customId. This is the only update path that sets custom_id on the body.
        val data = StockSimpleListData()
        data.custom_id = customId
        val list = ArrayList<StockSimple>()
        val simple = StockSimple()
        // item is nullable and read with safe calls. A null item therefore still sends one entry
        // whose four ids are null but whose warehouse_id and board_id come from the arguments.
        simple.agent_sell_id = item?.agent_sell_id
        simple.batch_number = item?.batch_number
        simple.container_no = item?.container_no
        simple.product_id = item?.product_id
        simple.warehouse_id = warehouseId
        simple.board_id = board_id
        list.add(simple)
        data.products = list
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .updateStockList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * 将商品库存转换成需要的格式
     */
    fun getStockSimpleList(list: ArrayList<Stock>, warehouseId: String?): ArrayList<StockSimple> {
        // Builds a new list with the same size and order as the input. The Stock objects
        // themselves are not changed.
        val list1 = ArrayList<StockSimple>()
        for (stock in list) {
            val simple = StockSimple()
            simple.agent_sell_id = stock.agent_sell_id
            simple.batch_number = stock.batch_number
            simple.container_no = stock.container_no
            simple.product_id = stock.product_id
            // warehouse_id is taken from the argument for every entry, while board_id and the
            // other three ids come from each Stock. A single call can therefore tag all entries
            // with only one warehouse.
            simple.warehouse_id = warehouseId
            simple.board_id = stock.board_id
            list1.add(simple)
        }
        // An empty input returns an empty list, not null.
        return list1;
    }

    /**
     * 获取商品品类统计
     * @param warehouse_id
     * @return Flowable<ResponseData<List<GoodsCategory>>>
     */
    fun catStat(warehouse_id: String?): Flowable<ResponseData<List<GoodsCategory>>> {
        // warehouse_id is the only filter, and it is passed through even when null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .catStat(warehouse_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取货主/代卖公司统计
     * @param warehouse_id 仓库id
     * @param keyword 搜索词
     * @param product_id 商品id
     * @return Flowable<ResponseData<List<OwnerInfo>>>
     */
    fun ownerStat(warehouse_id: String?, keyword: String? = null, product_id: String? = null): Flowable<ResponseData<List<OwnerInfo>>> {
        // keyword and product_id default to null, so a call with only the warehouse leaves both
        // filters unset.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .ownerStat(warehouse_id, keyword, product_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 货位商品(编码)列表
     * @param agent_sell_id 代销公司id
     * @param batch_number 批次编码
     * @param warehouse_id 仓库id
     * @param product_id 商品id
     * @param word 搜索词
     * @param type 货位状态 1有货 2空货
     * @return Flowable<ResponseData<List<ProductBoardEntity>>>
     */
    fun getProductBoardList(agent_sell_id: String?, batch_number: String?, warehouse_id: String?, product_id: String?, word: String?, type: Int, pick_stock: String? = null, filter_empty: String? = null): Flowable<ResponseData<List<ProductBoardEntity>>> {
        // type is a non-null Int and is always sent, while pick_stock and filter_empty default to
        // null. The other five filters are forwarded as given and in the same order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getProductBoardList(agent_sell_id, batch_number, warehouse_id, product_id, word, type, pick_stock, filter_empty)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取货品批次统计
     * @param warehouse_id 仓库id
     * @param cat_id 品类id
     * @param keyword 搜索词
     * @param isSellOut 是否卖完
     * @param shop_id 供货商id
     * @return Flowable<ResponseData<List<BatchInfo>>>
     */
    fun getBatchList(warehouse_id: String? = null, cat_id: String? = null, keyword: String? = null, is_all: String? = null, isSellOut: Boolean, shop_id: String? = null, is_show_all: String? = null): Flowable<ResponseData<List<BatchInfo>>> {
        // isSellOut true becomes "0" and false becomes an empty string, so this slot never
        // receives null. For example, getBatchList(isSellOut = true) sends "0", while every other
        // omitted filter stays null.
        val s = if (isSellOut) "0" else ""
        // s goes in fifth position, between is_all and shop_id, the same place isSellOut holds in
        // this method's own parameter list.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getBatchList(warehouse_id, cat_id, keyword, is_all, s, shop_id, is_show_all)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取销售商品列表
     * @param warehouse_id 仓库id
     * @param cat_id 品类id
     * @param batch_number 批次编码
     * @param word 搜索词
     */
    fun getSellList(start: Int, limit: Int, warehouse_id: String? = null, cat_id: String? = null, batch_number: String? = null, word: String? = null, filter_empty: String? = null, shop_id: String? = null, is_need_no_batch: String? = null): Flowable<ResponseData<ListData<Stock>>> {
        // A null is inserted between filter_empty and shop_id, so that endpoint argument is never
        // set from here. shop_id and is_need_no_batch each move one place to the right.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getSellList(start, limit, warehouse_id, cat_id, batch_number, word, filter_empty, null, shop_id, is_need_no_batch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    fun containerStat(warehouse_id: String?, owner_id: String?, is_all: String? = null, keyword: String? = null, cat_id: String? = null, is_show_all: String? = null, product_id: String? = null): Flowable<ResponseData<List<Container>>> {
        // owner_id has no default and must be passed, even as null. The other five filters default
        // to null and are forwarded in the declared order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .containerStat(warehouse_id, owner_id, is_all, keyword, cat_id, is_show_all, product_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取代卖公司列表
     * @param warehouse_id 仓库id
     * @param cat_id 品类id
     * @param container_no 货位code
     * @param owner_id 货主id
     * @param word 搜索词
     * @param filter_empty 是否筛选（0不筛选，1筛选）
     * @param is_finish  0 1  （0全部  1已收货）
     */
    fun getAgentSellList(start: Int, limit: Int, warehouse_id: String? = "", cat_id: String? = "", container_no: String? = "", owner_id: String? = "", word: String? = "", filter_empty: String? = null, filter_check: String? = null, is_finish: String? = null): Flowable<ResponseData<ListData<Stock>>> {
        // The endpoint takes one more argument than this method exposes, and a null is appended
        // after is_finish for it. Unlike the other list methods, omitted warehouse_id, cat_id,
        // container_no, owner_id and word default to empty strings, not null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getAgentSellList(start, limit, warehouse_id, cat_id, container_no, owner_id, word, filter_empty, filter_check, is_finish, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取预采商品列表
     * @param start 页码
     * @param limit 数量
     * @param word 搜索词
     * @param warehouse_id 仓库id
     * @param cat_id 品类id
     * @param batch_number 批次编码
     * @param filter_check 是否筛选（0不筛选，1筛选）
     * @param order_by 排序方式，约定字段，例：product_id, sku
     * @param order_type desc: 倒序，asc: 正序
     * @param filter_stock 0,1
     * @return Flowable<ResponseData<ListData<Stock2>>>
     */
    fun getBuyProductList(start: Int, limit: Int, word: String? = null, warehouse_id: String? = null, cat_id: String? = null, batch_number: String? = null, order_by: String? = null, order_type: String? = null, filter_check: String? = null, filter_stock: String? = null): Flowable<ResponseData<ListData<Stock2>>> {
        // The order differs from the declaration: warehouse_id and cat_id go before word, and then
        // comes batch_number. For example, a caller's word, declared third, reaches the fifth
        // endpoint argument.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getBuyProductList(start, limit, warehouse_id, cat_id, word, batch_number, order_by, order_type, filter_check, filter_stock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取商品库存信息（先进先出）
     * @return Flowable<ResponseData<ListData<Stock>>>
     */
    fun getGoodListFifo(start: Int, limit: Int, owner_id: String? = null, word: String? = null, self_agent: String? = null, warehouse_id: String? = null, cat_id: String? = null, is_fifo: Int, is_batch_fifo: Int, is_batch: String?, customId: String?): Flowable<ResponseData<ListData<Stock>>> {
        // is_fifo and is_batch_fifo are non-null Ints and are always sent. is_batch and customId
        // have no default, so callers must pass them, even as null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getGoodListFifo(start, limit, owner_id, word, self_agent, warehouse_id, cat_id, is_fifo, is_batch_fifo, is_batch, customId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * getHighSellGoodList 更新商品库存信息
     * @return Flowable<ResponseData<List<Stock>>>
     */
    fun getHighSellGoodList(warehouse_id: String?, customId: String?): Flowable<ResponseData<List<Stock>>> {
        // Both arguments pass through unchanged. The result is a plain List of Stock, the same
        // type the update methods return.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getHighSellGoodList(warehouse_id, customId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 货位代卖/库存商品列表
     */
    fun getBoardAllProductList(is_agent_sell: Int, batch_number: String?, warehouse_id: String?, board_id: String?): Flowable<ResponseData<ProductBoardWholeEntity>> {
        // is_agent_sell is a non-null Int, so a value is always sent. The result is one
        // ProductBoardWholeEntity rather than a list.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getBoardAllProductList(is_agent_sell, batch_number, warehouse_id, board_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 代卖公司佣金设置
     */
    fun getAgentSellSet(): Flowable<ResponseData<AgentCommissionSet>> {
        // Takes no arguments, so the request carries only what the client and the endpoint add
        // themselves.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getAgentSellSet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 货主切换弹出框
     */
    fun get_container_list(shop_id: String?, owner_id: String?, filter_weight: String?, filter_warehouse: String?, batch_number: String? = null): Flowable<ResponseData<ListData<Container>>> {
        // Only batch_number has a default (null). The other four must be passed, even as null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .get_container_list(shop_id, owner_id, filter_weight, filter_warehouse, batch_number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 货主切换弹出框
     */
    fun get_owner_list(shop_id: String?, all_type: Int, filter_weight: Int, keyword: String?): Flowable<ResponseData<ListData<OwnerInfo>>> {
        // all_type and filter_weight are Ints here, while get_container_list takes filter_weight
        // as a String.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .get_owner_list(shop_id, all_type, filter_weight, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 库存变更保存
     */
    fun saveStockChange(params: StockChangeSaveParams): Flowable<ResponseData<Any>> {
        // The payload is typed as Any, so subscribers get no typed body beyond the ResponseData
        // wrapper itself.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .saveStockChange(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取商品库存明细信息
     */
    fun getStockDetail(
            start: Int, limit: Int, batch_number: String?,
            container_no: String?,
            agent_sell_id: String?,
            warehouse_id: String? = null,
            is_sell: String? = null,
            shop_id: String? = null,
            product_id: String? = null,
            begin_date: String?=null,
            end_date: String?=null,
            type_id: String?=null
    ): Flowable<ResponseData<StockDetailEntity>> {
        // All twelve arguments are forwarded in the declared order. start, limit, batch_number,
        // container_no and agent_sell_id have no default, while the date range and type_id default
        // to null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getStockDetail(start, limit, batch_number, container_no, agent_sell_id, warehouse_id, is_sell, shop_id, product_id,begin_date,end_date,type_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 自有批次
     * shop_id 筛选用
     */
    fun getSelfBatchList(shop_id: String? = null, batch_number: String? = null, filter_weight: String? = null, filter_finish: String? = null, warehouse_id: String? = null): Flowable<ResponseData<ListData<BatchInfo>>> {
        // Every filter defaults to null, so getSelfBatchList() with no arguments sends all five as
        // null. Unlike getBatchList, the batches come wrapped in a ListData.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getSelfBatchList(shop_id, batch_number, filter_weight, filter_finish, warehouse_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取商品列表
     * @param start 行数
     * @param limit 页数
     * @param word 搜索词
     * @param warehouse_id 仓库
     * @param cat_id 品类
     * @param type 货品状态信息搜索词 0 待采，1：已采，2：已发货，3已收货
     * @return Flowable<ResponseData<ListData<Stock>>>
     */
    fun getProductList(start: Int, limit: Int, type: String?, warehouse_id: String?, word: String?, cat_id: String?, owner_id: String?, batch_number: String?, agent_sell_id: String?, barcode: String?): Flowable<ResponseData<ListData<Stock>>> {

        // All ten arguments are forwarded in the declared order, with type third, right after the
        // paging values. None has a default, so each must be passed, even as null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getProductList(start, limit, type, warehouse_id, word, cat_id, owner_id, batch_number, agent_sell_id, barcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取货品批次统计
     * @param start 行数
     * @param limit 页数
     * @param keyword 搜索词
     * @param warehouse_id 仓库
     * @param cat_id 品类
     * @param type 货品状态信息搜索词 0 待采，1：已采，2：已发货，3已收货
     * @param filter 筛选 0否 1是
     * @return Flowable<ResponseData<ListData<StockProductBatchEntity>>>
     */
    fun getProductBatchList(start: Int, limit: Int, type: String? = null, warehouse_id: String?, keyword: String? = null, is_all: String? = null, cat_id: String? = null, owner_id: String? = null, isSellOut: String? = null, filter: String? = "0", product_id: String? = null): Flowable<ResponseData<ListData<StockProductBatchEntity>>> {
        // The endpoint order differs from the declared one: cat_id and owner_id move ahead of
        // keyword and is_all, so keyword, declared fifth, goes out seventh. filter defaults to "0"
        // rather than null, so it is sent unless a caller passes null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(StockApi::class.java)
                .getProductBatchList(start, limit, type, warehouse_id, cat_id, owner_id, keyword, is_all, isSellOut, filter, product_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
