/*
 * Wraps each ProductApi call so the request runs on the RxJava IO scheduler and its results arrive
 * on the Android main thread. Every method asks HttpUtils for a Retrofit instance using the base
 * URL returned by ZhiApplication.getBaseUrl() at that moment, then creates the ProductApi proxy
 * and returns the resulting cold Flowable. Nothing is sent until the caller subscribes. The object
 * keeps no fields, so the base URL is read again on every call.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ProductAddParams
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.entity.ProductMultiUnitEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.DefinedCategoriesEvent
import com.solsarex.saas.event.ProductDetail
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

object ProductService {
    /**
     * status has no default and comes last. A caller that leaves out any of the earlier defaulted
     * arguments must therefore pass status by name.
     */
    fun list(start: Int, limit: Int, cat_id: String? = null, order_by: String? = null, order_type: String? = null, word: String? = null, is_show_block: Boolean? = null, status: String?): Flowable<ResponseData<ListData<ProductManager>>> {
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ProductApi::class.java)
        // subscribeOn moves the network work to the IO pool, and observeOn hands emissions and
        // errors to the main thread so subscribers can update views. Dropping either would run the
        // request on the subscribing thread or deliver results off the UI thread.
        return api.list(start, limit, cat_id, order_by, order_type, word, is_show_block, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getCategoryListNew(word: String?): Flowable<ResponseData<ListData<DefinedCategoriesEvent.DefinedCategory>>> {
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ProductApi::class.java)
        return api.getCategoryListNew(word).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun addCategory(map: Map<String, String>): Flowable<ResponseData<Any>> {
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ProductApi::class.java)
        return api.addCategory(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * is_need_master_unit defaults to "0". An explicit null drops the key from the query rather
     * than sending the default.
     */
    fun getProductUnitList(word: String? = "", is_need_master_unit: String? = "0"): Flowable<ResponseData<List<ProductMultiUnitEntity>>> {
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ProductApi::class.java)
        return api.getProductUnitList(word, is_need_master_unit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Calls ProductApi.getProductNormalUnitList despite the different name here. The default for
     * is_need_master_unit works as in getProductUnitList.
     */
    fun loadProductNormalUnitList(is_need_master_unit: String? = "0"): Flowable<ResponseData<ListData<ProductMultiUnitEntity>>> {
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ProductApi::class.java)
        return api.getProductNormalUnitList(is_need_master_unit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun productDetail(product_id: String?): Flowable<ResponseData<ProductDetail>> {
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ProductApi::class.java)
        return api.productDetail(product_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes a non-null ProductAddParams although ProductApi.saveProduct accepts null, so a null
     * body cannot reach Retrofit through this path.
     */
    fun saveProduct(params: ProductAddParams): Flowable<ResponseData<Any>> {
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ProductApi::class.java)
        return api.saveProduct(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun productDelete(product_id: String?): Flowable<ResponseData<Any>> {
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ProductApi::class.java)
        return api.productDelete(product_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun disableProduct(product_id: String?): Flowable<ResponseData<Any>> {
        val api = HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ProductApi::class.java)
        return api.disableProduct(product_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
