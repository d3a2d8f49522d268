/*
 * Stateless singleton that forwards to ShopApi, building a Retrofit proxy from HttpUtils and the
 * app base URL on every call. It uses two threading styles: some methods compose
 * RxHelper.ioMainThread(), while getValidShopState and saveShop set subscribeOn(io) and
 * observeOn(main) directly. Nothing runs until a subscriber attaches.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SerialNumberEntity
import com.solsarex.saas.entity.ShopSaveParams
import com.solsarex.saas.entity.ShopValidStateEntity
import com.solsarex.saas.event.ShopDetail
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

object ShopService {
    /**
     * Calls the company shop list endpoint and returns its rows as ListData<SerialNumberEntity>.
     */
    fun getSerialNumberList(): Flowable<ResponseData<ListData<SerialNumberEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ShopApi::class.java)
            .getSerialNumberList()
            .compose(RxHelper.ioMainThread())
    }
    /**
     * Fetches print-oriented shop info for the given shop_id, using RxHelper's transformer.
     */
    fun getPrintShopInfo(shop_id: String?): Flowable<ResponseData<ShopDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ShopApi::class.java)
            .getPrintShopInfo(shop_id)
            .compose(RxHelper.ioMainThread())
    }
    /**
     * Sets the threads explicitly: the request runs on IO and the result is delivered on the main
     * thread.
     */
    fun getValidShopState():Flowable<ResponseData<ShopValidStateEntity>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ShopApi::class.java)
            .getValidShopState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Sends params as the body, with the same explicit IO and main-thread scheduling as
     * getValidShopState.
     */
    fun saveShop(params: ShopSaveParams):Flowable<ResponseData<Any>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ShopApi::class.java)
            .saveShop(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * A null shop_id sends an empty delete form, because Retrofit skips null fields.
     */
    fun shopDelete(shop_id: String?):Flowable<ResponseData<Any>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ShopApi::class.java)
            .shopDelete(shop_id)
            .compose(RxHelper.ioMainThread())
    }
    /**
     * Same ShopDetail type as getPrintShopInfo, loaded from the plain detail endpoint.
     */
    fun getShopDetail(shop_id: String?):Flowable<ResponseData<ShopDetail>>{
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(ShopApi::class.java)
            .getShopDetail(shop_id)
            .compose(RxHelper.ioMainThread())
    }
}
