/*
 * Wraps each remote call declared on CarApi in a Flowable that does its work on RxJava's io
 * scheduler and delivers results on the Android main thread. Every method follows the same steps:
 * build a client from HttpUtils.retrofit with ZhiApplication.baseUrl, create a CarApi instance,
 * pass the caller's arguments through unchanged, then apply the same scheduler pair. No state is
 * kept between calls, and the base URL is read again on every call. Most calls return ResponseData
 * holding an entity or a ListData page. The captcha, phone-code and authorize-save calls take a
 * url and return a raw ResponseBody, which callers must parse and close themselves.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.AddressAddParams
import com.solsarex.saas.entity.AddressDistinguishEntity
import com.solsarex.saas.entity.AuthorizeParams
import com.solsarex.saas.entity.BillAppealParams
import com.solsarex.saas.entity.CarCountPriceParams
import com.solsarex.saas.entity.CarCountPriceResultEntity
import com.solsarex.saas.entity.CarOrderProgressStatusEntity
import com.solsarex.saas.entity.CarServiceAuthorizeEntity
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity
import com.solsarex.saas.entity.CarServiceOrderDetailEntity
import com.solsarex.saas.entity.CarServiceOrderListEntity
import com.solsarex.saas.entity.CarServiceOrderParams
import com.solsarex.saas.entity.CarServiceOrderResultEntity
import com.solsarex.saas.entity.CityCarEntity
import com.solsarex.saas.entity.CityCarNewEntity
import com.solsarex.saas.entity.CitySelectEntity
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.CommonRouteAddParams
import com.solsarex.saas.entity.CommonRouteEntity
import com.solsarex.saas.entity.CouponMsgEntity
import com.solsarex.saas.entity.CouponSelectEntity
import com.solsarex.saas.entity.CouponSelectParams
import com.solsarex.saas.entity.DefaultAddressEntity
import com.solsarex.saas.entity.DriverBillPayEntity
import com.solsarex.saas.entity.FreightTypeEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OtherServiceEntity
import com.solsarex.saas.entity.PathTrackEntity
import com.solsarex.saas.entity.PhoneCodeParams
import com.solsarex.saas.entity.ReasonSelectListEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.VehicleRecommendEntity
import com.solsarex.saas.entity.VirtualPhoneEntity
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.ResponseBody

/**
 * A stateless singleton with no fields, so its methods can be called in any order and from any
 * thread. Each method returns a new chain. subscribeOn(Schedulers.io()) moves the upstream
 * subscription off the caller's thread. observeOn(AndroidSchedulers.mainThread()) then delivers
 * onNext, onError and onComplete on the main thread. Any operator a caller adds after the returned
 * Flowable therefore runs on the main thread, so heavy work there would block the UI. Parameters
 * with defaults are sent as null when omitted. For example, cancelOrder(id, reason) passes
 * cancel_role = null to CarApi.cancelOrder.
 */
object CarService {

    /**
     * 获取授权地址
     */
    fun getAuthorizeUrl(): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getAuthorizeUrl()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取城市下车辆列表
     */
    fun getCityCarList(city_id: String?): Flowable<ResponseData<ListData<CityCarEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCityCarList(city_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取城市列表
     */
    fun getCityList(): Flowable<ResponseData<ListData<CitySelectEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCityList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取新版城市列表
     */
    fun getCityListNew(): Flowable<ResponseData<ListData<CitySelectEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCityListNew()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取常用路线列表
     */
    fun getCommonWayList(start: Int, limit: Int, search: String?): Flowable<ResponseData<ListData<CommonRouteEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCommonWayList(start, limit, search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 保存常用路线
     */
    fun saveCommonRoute(params: CommonRouteAddParams): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .saveCommonRoute(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取常用路线详情
     */
    fun getCommonRouteDetail(id: String?): Flowable<ResponseData<CommonRouteEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCommonRouteDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 修改常用路线
     */
    fun updateCommonRoute(params: CommonRouteAddParams): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .updateCommonRoute(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 删除常用路线
     */
    fun deleteCommonRoute(id: String?): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .deleteCommonRoute(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取地址簿列表
     */
    fun getAddressBookList(start: Int, limit: Int, search: String?): Flowable<ResponseData<ListData<CarServiceDeliverAddressEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getAddressBookList(start, limit, search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 地址搜索
     */
    fun addressSearch(keyword: String?, city: String?, city_id: String?): Flowable<ResponseData<ListData<CarServiceDeliverAddressEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .addressSearch(keyword, city, city_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 地址智能识别
     */
    fun addressParse(word: String?): Flowable<ResponseData<AddressDistinguishEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .addressParse(word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 保存地址
     */
    fun saveAddress(params: AddressAddParams): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .saveAddress(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 修改地址
     */
    fun updateAddress(params: AddressAddParams): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .updateAddress(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取地址详情
     */
    fun getAddressBookDetail(id: String?): Flowable<ResponseData<CarServiceDeliverAddressEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getAddressBookDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 删除地址
     */
    fun deleteAddress(id: String?): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .deleteAddress(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取其它服务列表
     */
    fun getOtherServiceList(city_id: String?): Flowable<ResponseData<ListData<OtherServiceEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getOtherServiceList(city_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 测算用车价格
     */
    fun carCountPrice(params: CarCountPriceParams): Flowable<ResponseData<CarCountPriceResultEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .carCountPrice(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取可选优惠券列表
     */
    fun getCouponsList(params: CouponSelectParams): Flowable<ResponseData<ListData<CouponSelectEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCouponsList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 提交用车订单
     */
    fun saveOrder(params: CarServiceOrderParams): Flowable<ResponseData<CarServiceOrderResultEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .saveOrder(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取用车订单列表
     */
    fun getCarServiceOrderList(
        start: Int,
        limit: Int,
        status: String?,
        word: String?,
        time_type: String?,
        start_date: String?,
        end_date: String?,
        show_type: String?,
        type: String?
    ): Flowable<ResponseData<ListData<CarServiceOrderListEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCarServiceOrderList(start, limit, status, word, time_type, start_date, end_date, show_type, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取用车订单详情
     */
    fun getCarServiceOrderDetail(id: String?): Flowable<ResponseData<CarServiceOrderDetailEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCarServiceOrderDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 取消订单
     * @param cancel_role 取消方，可不传
     */
    fun cancelOrder(id: String?, reason: String?, cancel_role: String? = null): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .cancelOrder(id, reason, cancel_role)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取取消订单理由列表
     */
    fun getCancelReasonList(): Flowable<ResponseData<ListData<ReasonSelectListEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCancelReasonList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 将订单中的地址添加到常用路线
     */
    fun saveOrderAddressToCommonWay(id: String?): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .saveOrderAddressToCommonWay(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 保存账单申诉
     */
    fun saveBillAppeal(params: BillAppealParams): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .saveBillAppeal(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 账单支付
     */
    fun billPay(id: String?, unpaid_price: String?, bill_type: String? = null): Flowable<ResponseData<DriverBillPayEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .billPay(id, unpaid_price, bill_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取路线轨迹
     */
    fun getPathTrack(id: String?): Flowable<ResponseData<PathTrackEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getPathTrack(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取授权信息
     */
    fun getAuthorizeData(): Flowable<ResponseData<CarServiceAuthorizeEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getAuthorizeData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取验证码图片
     */
    fun getCaptchaData(url: String?): Flowable<ResponseBody> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCaptchaData(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取手机验证码
     */
    fun getPhoneCode(url: String?, params: PhoneCodeParams): Flowable<ResponseBody> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getPhoneCode(url, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 授权保存
     */
    fun saveAuthorize(url: String?, params: AuthorizeParams): Flowable<ResponseBody> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .saveAuthorize(url, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 授权回调
     */
    fun getAuthorizeCallBack(code: String?): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getAuthorizeCallBack(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取全部优惠券列表
     */
    fun getAllCouponsList(page_size: Int, page_no: Int): Flowable<ResponseData<ListData<CouponSelectEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getAllCouponsList(page_size, page_no)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取优惠券提示信息
     */
    fun getCouponMsg(): Flowable<ResponseData<CouponMsgEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCouponMsg()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 领取优惠券
     */
    fun pickCoupon(code_id: String?): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .pickCoupon(code_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取默认地址
     */
    fun getDefaultAddressData(): Flowable<ResponseData<DefaultAddressEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getDefaultAddressData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取车型列表
     */
    fun getVehicleList(keyword: String? = null): Flowable<ResponseData<ListData<CityCarNewEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getVehicleList(keyword = keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 货物名称搜索
     */
    fun getGoodsNameSearch(): Flowable<ResponseData<ListData<FreightTypeEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getGoodsNameSearch()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取推荐包装类型
     */
    fun getPackingTypeRecommend(): Flowable<ResponseData<ListData<CommonFilterSelectEntity>>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getPackingTypeRecommend()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 车型推荐
     * @param weight 货物重量
     */
    fun getRecommendVehicle(weight: String?): Flowable<ResponseData<VehicleRecommendEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getRecommendVehicle(weight = weight)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 绑定虚拟号码
     */
    fun bindVirtualPhone(
        id: String?,
        type: String?,
        phone: String?,
        callerType: String?,
        calleeType: String?,
    ): Flowable<ResponseData<VirtualPhoneEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .bindVirtualPhone(id, type, phone, callerType, calleeType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 订单线下支付
     */
    fun offlinePay(id: String?): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .offlinePay(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取订单进度状态
     */
    fun getCarOrderProgressStatus(): Flowable<ResponseData<CarOrderProgressStatusEntity>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .getCarOrderProgressStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 确认订单
     */
    fun confirmOrder(id: String?, confirm_type: String?): Flowable<ResponseData<Any>> =
        HttpUtils.retrofit(ZhiApplication.baseUrl)
            .create(CarApi::class.java)
            .confirmOrder(id, confirm_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

}
