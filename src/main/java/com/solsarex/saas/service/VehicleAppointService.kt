/*
 * Wraps the vehicle entry-appointment HTTP endpoints as RxJava Flowables, covering market and
 * config lookup, saved plates, vehicle models, region and product pickers, origin places, booking,
 * cancelling and bill payment. Every method builds a VehicleAppointApi proxy from
 * HttpUtils.retrofit using the base URL from ZhiApplication and calls one endpoint. The request
 * runs on the IO scheduler and results arrive on the Android main thread. Because the Flowable is
 * cold, nothing is sent until a caller subscribes. Most methods forward their arguments unchanged;
 * the two bill-payment methods instead build a JSON request body by hand.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.AllConfig
import com.solsarex.saas.entity.BillConfirmData
import com.solsarex.saas.entity.CarTypeEntity
import com.solsarex.saas.entity.EntryAppointmentDetailEntity
import com.solsarex.saas.entity.EntryAppointmentHistoryListEntity
import com.solsarex.saas.entity.EntryAppointmentSaveParams
import com.solsarex.saas.entity.GoodSourceEntity
import com.solsarex.saas.entity.GoodUnit
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketSelectEntity
import com.solsarex.saas.entity.PackType
import com.solsarex.saas.entity.Product
import com.solsarex.saas.entity.ProductCategory
import com.solsarex.saas.entity.ProductCategoryTop
import com.solsarex.saas.entity.Region
import com.solsarex.saas.entity.RegionTop
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.Stall
import com.solsarex.saas.entity.VehicleAppointIsOpenEntity
import com.solsarex.saas.entity.WaterPowerDiscount
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields, so calls share no state here and can be made in any order; each call looks up
 * the base URL and creates a fresh API proxy.
 */
object VehicleAppointService {
    //获取是否开启进场预约
    fun getIsOpenEntry(): Flowable<ResponseData<VehicleAppointIsOpenEntity>> {

        // The order matters: subscribeOn(Schedulers.io()) keeps the network call off the main
        // thread, and observeOn(mainThread) delivers onNext and onError where subscribers may
        // touch views directly; dropping either breaks one of those guarantees.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getIsOpenEntry()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //市场列表
    fun getMarketList(): Flowable<ResponseData<ListData<MarketSelectEntity>>> {

        // Takes no market id, unlike most calls below, which need a zsy_market_id, typically one
        // chosen from this list.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getMarketList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //获取市场配置
    fun getEntryWx(zsy_market_id: String?, product_id: String? = null): Flowable<ResponseData<AllConfig>> {

        // product_id defaults to null, so callers wanting only the market-wide config can pass
        // just the market id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getEntryWx(zsy_market_id, product_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //保存车牌
    fun saveCarNumber(car_number: String?): Flowable<ResponseData<Any>> {

        // The plate string is passed through as given; no trimming, format check or duplicate
        // check happens in this layer.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .saveCarNumber(car_number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //获取车牌列表
    fun getCarNumberList(): Flowable<ResponseData<ListData<String>>> {

        // Returns plain plate strings wrapped in ListData, not entity objects.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getCarNumberList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //清除车牌列表
    fun clearCarNumber(): Flowable<ResponseData<Any>> {

        // Takes no argument, so the whole list goes in one request; no per-plate removal is
        // exposed here.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .clearCarNumber()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //车辆列表
    fun getCarModelList(zsy_market_id: String?, word: String?): Flowable<ResponseData<ListData<CarTypeEntity>>> {

        // word is forwarded untouched, so a null or empty filter reaches the endpoint exactly as
        // the caller supplied it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getCarModelList(zsy_market_id, word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //市场区域列表
    fun getRegionsList(zsy_market_id: String?): Flowable<ResponseData<ListData<RegionTop>>> {

        // Returns the RegionTop level; getRegionsChildList below returns Region entries for a
        // given id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getRegionsList(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //经营区域常用区域
    fun getRegionsUsualList(zsy_market_id: String?): Flowable<ResponseData<ListData<Stall>>> {

        // Returns Stall entries, the same type as getRegionsVagueSearch, so both can feed one
        // list.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getRegionsUsualList(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //经营区域的市场区域列表
    fun getRegionsChildList(zsy_market_id: String?, id: String?): Flowable<ResponseData<ListData<Region>>> {

        // Both ids are nullable and unchecked here; a null id is sent as the caller passed it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getRegionsChildList(zsy_market_id, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //经营区域子区域模糊搜索接口
    fun getRegionsVagueSearch(zsy_market_id: String?, word: String?): Flowable<ResponseData<ListData<Stall>>> {

        // No debouncing happens here, so every call issues its own request once subscribed;
        // callers driven by typing must throttle themselves.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getRegionsVagueSearch(zsy_market_id, word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //商品分类列表
    fun getProductCatTypesList(zsy_market_id: String?): Flowable<ResponseData<ListData<ProductCategoryTop>>> {

        // Returns the ProductCategoryTop level; getProductCatChildList returns ProductCategory
        // entries for a given id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getProductCatTypesList(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //商品分类子分类
    fun getProductCatChildList(zsy_market_id: String?, id: String?): Flowable<ResponseData<ListData<ProductCategory>>> {

        // Same two-argument shape as getRegionsChildList; mixing up the two id arguments would not
        // be caught because both are String?.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getProductCatChildList(zsy_market_id, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //常用商品列表
    fun getProductCatUsualList(zsy_market_id: String?): Flowable<ResponseData<ListData<Product>>> {

        // Returns Product entries, the same type as getProductVagueSearch.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getProductCatUsualList(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //经营商品模糊搜索接口
    fun getProductVagueSearch(zsy_market_id: String?, word: String?): Flowable<ResponseData<ListData<Product>>> {

        // word goes to the endpoint unchanged, with no trimming or minimum length enforced here.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getProductVagueSearch(zsy_market_id, word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //商品单位列表
    fun getProductUnitList(zsy_market_id: String?): Flowable<ResponseData<ListData<GoodUnit>>> {

        // Market-scoped, so units can differ per zsy_market_id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getProductUnitList(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //商品包装类型
    fun getProductPackageList(zsy_market_id: String?): Flowable<ResponseData<ListData<PackType>>> {

        // Also market-scoped; the result is a list of PackType.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(VehicleAppointApi::class.java)
            .getProductPackageList(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //省份
    fun getProvinceList(zsy_market_id: String?, word: String?): Flowable<ResponseData<ListData<GoodSourceEntity>>> {

        // Returns GoodSourceEntity, the same type as the city and county lists, so one adapter can
        // show all three levels.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getProvinceList(zsy_market_id, word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //市级
    fun getCityList(zsy_market_id: String?, id: String?, type: String?, word: String?): Flowable<ResponseData<ListData<GoodSourceEntity>>> {

        // Four nullable strings are forwarded positionally, so the order here must match
        // getCityList in VehicleAppointApi.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getCityList(zsy_market_id, id, type, word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //县级
    fun getCountryList(zsy_market_id: String?, start: Int, limit: Int, word: String?): Flowable<ResponseData<ListData<GoodSourceEntity>>> {

        // start and limit are passed through without range checks, so negative or zero values
        // reach the server as given.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getCountryList(zsy_market_id, start, limit, word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //预约进场
    fun entrySave(params: EntryAppointmentSaveParams): Flowable<ResponseData<Any>> {

        // The params object is handed to the API as is; any required-field validation must happen
        // before this call.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .entrySave(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //是否开通了免审
    fun isOpenAudit(): Flowable<ResponseData<VehicleAppointIsOpenEntity>> {

        // Shares the VehicleAppointIsOpenEntity response type with getIsOpenEntry.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .isOpenAudit()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //预约列表
    fun getEntryList(start: Int, limit: Int, start_date: String?, end_date: String?, word: String?, state: String?, car_model_id: String?, zsy_market_id: String?): Flowable<ResponseData<EntryAppointmentHistoryListEntity>> {

        // Eight filters are forwarded in the same order; most are String?, so reordering
        // parameters in only one of this method and the API interface would swap values silently.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getEntryList(start, limit, start_date, end_date, word, state, car_model_id, zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //预约详情
    fun getEntryInfo(id: String?, zsy_market_id: String?): Flowable<ResponseData<EntryAppointmentDetailEntity>> {

        // Looks up by id, while entryCancel below identifies the booking by order_no.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getEntryInfo(id, zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //取消预约
    fun entryCancel(order_no: String?, zsy_market_id: String?): Flowable<ResponseData<Any>> {

        // Cancels by order_no together with the market id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .entryCancel(order_no, zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //获取当前市场某些账单应该缴纳的费用
    fun confirmPayBill(zsy_market_id: String?, ids: List<String>): Flowable<ResponseData<BillConfirmData>> {


        // The body is built by hand with org.json instead of a converter, so these key names must
        // match what the endpoint reads.
        val jsonObject = JSONObject()

        //市场id
        jsonObject.put("zsy_market_id", zsy_market_id)

        //账单号数组
        val jsonArray = JSONArray()

        // Order and duplicates are kept; ids ["B1","B2"] with market "m" give
        // {"zsy_market_id":"m","bill_no_list":["B1","B2"]}, and an empty list gives
        // "bill_no_list":[].
        for (item in ids) {
            jsonArray.put(item)
        }
        // With Android's org.json, put with a null value removes the key, so a null zsy_market_id
        // above leaves that key out of the body entirely.
        jsonObject.put("bill_no_list", jsonArray)


        // The JSON text is sent as a UTF-8 JSON body; this variant of RequestBody.create takes the
        // media type first.
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        // Posts the hand-built body, so changing it needs no edit to the API interface's parameter
        // types.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .confirmPayBill(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //一键支付
    fun confirmPayBillAll(zsy_market_id: String?): Flowable<ResponseData<BillConfirmData>> {

        // Only the market id is sent; unlike confirmPayBill, no bill_no_list is included.
        val jsonObject = JSONObject()

        //市场id
        jsonObject.put("zsy_market_id", zsy_market_id)

        // Same content type as confirmPayBill, and a null market id again drops the key.
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .confirmPayBillAll(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    //获取市场水电费折扣
    fun getDiscountForWaterPower(zsy_market_id: String?): Flowable<ResponseData<WaterPowerDiscount>> {

        // Plain market-scoped lookup that returns a WaterPowerDiscount.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(VehicleAppointApi::class.java)
            .getDiscountForWaterPower(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
