package com.solsarex.saas.service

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
import io.reactivex.rxjava3.core.Flowable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The freight-car (物流叫车) endpoints CarService calls, under /carService/ and named as the
 * calls are. Three calls go to a URL handed over by the authorisation page (@Url) and answer a
 * raw body.
 */
interface CarApi {

    /** 获取授权地址 */
    @GET("/carService/getAuthorizeUrl")
    fun getAuthorizeUrl(): Flowable<ResponseData<Any>>

    /** 获取城市下车辆列表 */
    @GET("/carService/getCityCarList")
    fun getCityCarList(@Query("city_id") city_id: String?): Flowable<ResponseData<ListData<CityCarEntity>>>

    /** 获取城市列表 */
    @GET("/carService/getCityList")
    fun getCityList(): Flowable<ResponseData<ListData<CitySelectEntity>>>

    /** 获取新版城市列表 */
    @GET("/carService/getCityListNew")
    fun getCityListNew(): Flowable<ResponseData<ListData<CitySelectEntity>>>

    /** 获取常用路线列表 */
    @GET("/carService/getCommonWayList")
    fun getCommonWayList(@Query("start") start: Int,
                         @Query("limit") limit: Int,
                         @Query("search") search: String?): Flowable<ResponseData<ListData<CommonRouteEntity>>>

    /** 保存常用路线 */
    @POST("/carService/saveCommonRoute")
    fun saveCommonRoute(@Body params: CommonRouteAddParams): Flowable<ResponseData<Any>>

    /** 获取常用路线详情 */
    @GET("/carService/getCommonRouteDetail")
    fun getCommonRouteDetail(@Query("id") id: String?): Flowable<ResponseData<CommonRouteEntity>>

    /** 修改常用路线 */
    @POST("/carService/updateCommonRoute")
    fun updateCommonRoute(@Body params: CommonRouteAddParams): Flowable<ResponseData<Any>>

    /** 删除常用路线 */
    @FormUrlEncoded
    @POST("/carService/deleteCommonRoute")
    fun deleteCommonRoute(@Field("id") id: String?): Flowable<ResponseData<Any>>

    /** 获取地址簿列表 */
    @GET("/carService/getAddressBookList")
    fun getAddressBookList(@Query("start") start: Int,
                           @Query("limit") limit: Int,
                           @Query("search") search: String?): Flowable<ResponseData<ListData<CarServiceDeliverAddressEntity>>>

    /** 地址搜索 */
    @GET("/carService/addressSearch")
    fun addressSearch(@Query("keyword") keyword: String?,
                      @Query("city") city: String?,
                      @Query("city_id") city_id: String?): Flowable<ResponseData<ListData<CarServiceDeliverAddressEntity>>>

    /** 地址智能识别 */
    @GET("/carService/addressParse")
    fun addressParse(@Query("word") word: String?): Flowable<ResponseData<AddressDistinguishEntity>>

    /** 保存地址 */
    @POST("/carService/saveAddress")
    fun saveAddress(@Body params: AddressAddParams): Flowable<ResponseData<Any>>

    /** 修改地址 */
    @POST("/carService/updateAddress")
    fun updateAddress(@Body params: AddressAddParams): Flowable<ResponseData<Any>>

    /** 获取地址详情 */
    @GET("/carService/getAddressBookDetail")
    fun getAddressBookDetail(@Query("id") id: String?): Flowable<ResponseData<CarServiceDeliverAddressEntity>>

    /** 删除地址 */
    @FormUrlEncoded
    @POST("/carService/deleteAddress")
    fun deleteAddress(@Field("id") id: String?): Flowable<ResponseData<Any>>

    /** 获取其它服务列表 */
    @GET("/carService/getOtherServiceList")
    fun getOtherServiceList(@Query("city_id") city_id: String?): Flowable<ResponseData<ListData<OtherServiceEntity>>>

    /** 测算用车价格 */
    @POST("/carService/carCountPrice")
    fun carCountPrice(@Body params: CarCountPriceParams): Flowable<ResponseData<CarCountPriceResultEntity>>

    /** 获取可选优惠券列表 */
    @POST("/carService/getCouponsList")
    fun getCouponsList(@Body params: CouponSelectParams): Flowable<ResponseData<ListData<CouponSelectEntity>>>

    /** 提交用车订单 */
    @POST("/carService/saveOrder")
    fun saveOrder(@Body params: CarServiceOrderParams): Flowable<ResponseData<CarServiceOrderResultEntity>>

    /** 获取用车订单列表 */
    @GET("/carService/getCarServiceOrderList")
    fun getCarServiceOrderList(@Query("start") start: Int,
                               @Query("limit") limit: Int,
                               @Query("status") status: String?,
                               @Query("word") word: String?,
                               @Query("time_type") time_type: String?,
                               @Query("start_date") start_date: String?,
                               @Query("end_date") end_date: String?,
                               @Query("show_type") show_type: String?,
                               @Query("type") type: String?): Flowable<ResponseData<ListData<CarServiceOrderListEntity>>>

    /** 获取用车订单详情 */
    @GET("/carService/getCarServiceOrderDetail")
    fun getCarServiceOrderDetail(@Query("id") id: String?): Flowable<ResponseData<CarServiceOrderDetailEntity>>

    /** 取消订单; cancel_role may be left out */
    @FormUrlEncoded
    @POST("/carService/cancelOrder")
    fun cancelOrder(@Field("id") id: String?,
                    @Field("reason") reason: String?,
                    @Field("cancel_role") cancel_role: String?): Flowable<ResponseData<Any>>

    /** 获取取消订单理由列表 */
    @GET("/carService/getCancelReasonList")
    fun getCancelReasonList(): Flowable<ResponseData<ListData<ReasonSelectListEntity>>>

    /** 将订单中的地址添加到常用路线 */
    @FormUrlEncoded
    @POST("/carService/saveOrderAddressToCommonWay")
    fun saveOrderAddressToCommonWay(@Field("id") id: String?): Flowable<ResponseData<Any>>

    /** 保存账单申诉 */
    @POST("/carService/saveBillAppeal")
    fun saveBillAppeal(@Body params: BillAppealParams): Flowable<ResponseData<Any>>

    /** 账单支付 */
    @FormUrlEncoded
    @POST("/carService/billPay")
    fun billPay(@Field("id") id: String?,
                @Field("price") price: String?,
                @Field("fee_type") fee_type: String?): Flowable<ResponseData<DriverBillPayEntity>>

    /** 获取路线轨迹 */
    @GET("/carService/getPathTrack")
    fun getPathTrack(@Query("id") id: String?): Flowable<ResponseData<PathTrackEntity>>

    /** 获取授权信息 */
    @GET("/carService/getAuthorizeData")
    fun getAuthorizeData(): Flowable<ResponseData<CarServiceAuthorizeEntity>>

    /** 获取验证码图片 */
    @GET
    fun getCaptchaData(@Url url: String?): Flowable<ResponseBody>

    /** 获取手机验证码 */
    @POST
    fun getPhoneCode(@Url url: String?, @Body params: PhoneCodeParams): Flowable<ResponseBody>

    /** 授权保存 */
    @POST
    fun saveAuthorize(@Url url: String?, @Body params: AuthorizeParams): Flowable<ResponseBody>

    /** 授权回调 */
    @GET("/carService/getAuthorizeCallBack")
    fun getAuthorizeCallBack(@Query("code") code: String?): Flowable<ResponseData<Any>>

    /** 获取全部优惠券列表 */
    @GET("/carService/getAllCouponsList")
    fun getAllCouponsList(@Query("page_size") page_size: Int,
                          @Query("page_no") page_no: Int): Flowable<ResponseData<ListData<CouponSelectEntity>>>

    /** 获取优惠券提示信息 */
    @GET("/carService/getCouponMsg")
    fun getCouponMsg(): Flowable<ResponseData<CouponMsgEntity>>

    /** 领取优惠券 */
    @FormUrlEncoded
    @POST("/carService/pickCoupon")
    fun pickCoupon(@Field("code_id") code_id: String?): Flowable<ResponseData<Any>>

    /** 获取默认地址 */
    @GET("/carService/getDefaultAddressData")
    fun getDefaultAddressData(): Flowable<ResponseData<DefaultAddressEntity>>

    /** 获取车型列表 */
    @GET("/carService/getVehicleList")
    fun getVehicleList(@Query("keyword") keyword: String?): Flowable<ResponseData<ListData<CityCarNewEntity>>>

    /** 货物名称搜索 */
    @GET("/carService/getGoodsNameSearch")
    fun getGoodsNameSearch(): Flowable<ResponseData<ListData<FreightTypeEntity>>>

    /** 获取推荐包装类型 */
    @GET("/carService/getPackingTypeRecommend")
    fun getPackingTypeRecommend(): Flowable<ResponseData<ListData<CommonFilterSelectEntity>>>

    /** 车型推荐 */
    @GET("/carService/getRecommendVehicle")
    fun getRecommendVehicle(@Query("weight") weight: String?): Flowable<ResponseData<VehicleRecommendEntity>>

    /** 绑定虚拟号码 */
    @FormUrlEncoded
    @POST("/carService/bindVirtualPhone")
    fun bindVirtualPhone(@Field("id") id: String?,
                         @Field("type") type: String?,
                         @Field("phone") phone: String?,
                         @Field("caller_type") callerType: String?,
                         @Field("callee_type") calleeType: String?): Flowable<ResponseData<VirtualPhoneEntity>>

    /** 订单线下支付 */
    @FormUrlEncoded
    @POST("/carService/offlinePay")
    fun offlinePay(@Field("id") id: String?): Flowable<ResponseData<Any>>

    /** 获取订单进度状态 */
    @GET("/carService/getCarOrderProgressStatus")
    fun getCarOrderProgressStatus(): Flowable<ResponseData<CarOrderProgressStatusEntity>>

    /** 确认订单 */
    @FormUrlEncoded
    @POST("/carService/confirmOrder")
    fun confirmOrder(@Field("id") id: String?,
                     @Field("confirm_type") confirm_type: String?): Flowable<ResponseData<Any>>
}
