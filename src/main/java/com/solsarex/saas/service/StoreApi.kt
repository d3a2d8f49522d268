/*
 * Declares the store-side endpoints for coupons, consignees, customer orders, after-sales,
 * difference orders, mentions, notices, products, categories, store settings and statistics. Reads
 * are GETs with @Query parameters, mostly a word filter with start/limit paging plus optional
 * date, state or status filters. Single-field state changes are form-encoded POSTs carrying an id.
 * Compound edits send a request object through @Body, serialized by the configured converter.
 * Every method returns a Flowable of ResponseData, and list endpoints wrap their rows in ListData.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MentionEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.StoreAfterSaleTransSellReturnReq
import com.solsarex.saas.entity.StoreAfterSalesOperateReq
import com.solsarex.saas.entity.StoreBasicDataResult
import com.solsarex.saas.entity.StoreCategoryReq
import com.solsarex.saas.entity.StoreCouponEntity
import com.solsarex.saas.entity.StoreCouponListResult
import com.solsarex.saas.entity.StoreCouponNewAndEditReq
import com.solsarex.saas.entity.StoreCustomerEntity
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.entity.StoreDetailReq
import com.solsarex.saas.entity.StoreDetailResult
import com.solsarex.saas.entity.StoreDiffByOrderResult
import com.solsarex.saas.entity.StoreDiffDetailResult
import com.solsarex.saas.entity.StoreDiffManageOrderListEntityItem
import com.solsarex.saas.entity.StoreDiffTotalDataResult
import com.solsarex.saas.entity.StoreImportProductListResult
import com.solsarex.saas.entity.StoreNoticeEntity
import com.solsarex.saas.entity.StoreOpenResult
import com.solsarex.saas.entity.StoreOperatingStatisticsListResult
import com.solsarex.saas.entity.StoreOrderDetailResult
import com.solsarex.saas.entity.StoreOrderManageOrderListEntity
import com.solsarex.saas.entity.StoreOrderManageReturnListEntity
import com.solsarex.saas.entity.StoreOrderTotalDataResult
import com.solsarex.saas.entity.StoreOrderTransSellReq
import com.solsarex.saas.entity.StoreOrderTransSellResult
import com.solsarex.saas.entity.StoreProductAdjustCategoryReq
import com.solsarex.saas.entity.StoreProductAdjustPriceAndStockReq
import com.solsarex.saas.entity.StoreProductCategoryEntity
import com.solsarex.saas.entity.StoreProductDetailReq
import com.solsarex.saas.entity.StoreProductDetailResult
import com.solsarex.saas.entity.StoreProductImportReq
import com.solsarex.saas.entity.StoreProductManageItem
import com.solsarex.saas.entity.StoreProductSortCategoryReq
import com.solsarex.saas.entity.StoreReturnDetailResult
import com.solsarex.saas.entity.StoreReturnTotalDataResult
import com.solsarex.saas.entity.StoreSetDiffReq
import com.solsarex.saas.entity.StoreSetDiffResult
import com.solsarex.saas.entity.StoreShareResult

import io.reactivex.rxjava3.core.Flowable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Several Kotlin names differ from their wire names. start_date and end_date are sent as
 * start_date_new and end_date_new, and in storeOperatingStatistics sort_type goes out as
 * order_type and sort_by as order_by. Edits must therefore follow the annotation strings, not the
 * parameter names. Paging is Int? in getOrderList, getReturnList, getDiffOrderList and
 * storeOperatingStatistics, so a null there omits paging. Elsewhere start and limit are non-null
 * Int and are always sent. codeGetOrder posts a delivery_code and receives an order detail back.
 * batchImportProduct returns the resulting product items.
 */
interface StoreApi {
    /**
     * 获取优惠卷列表
     */
    @GET("/companyStoreCoupon/getList")
    fun getCouponList(
        @Query("word") word: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("status") status: String?
    ): Flowable<ResponseData<ListData<StoreCouponListResult>>>

    /**
     * 优惠卷详情
     */
    @GET("/companyStoreCoupon/edit")
    fun getCouponDetail(@Query("id") id: String?): Flowable<ResponseData<StoreCouponEntity>>

    /**
     * 新建，编辑优惠卷
     */
    @POST("/companyStoreCoupon/saveCoupon")
    fun saveCoupon(@Body req: StoreCouponNewAndEditReq): Flowable<ResponseData<Any>>

    /**
     * 删除优惠卷
     */
    @FormUrlEncoded
    @POST("/companyStoreCoupon/del")
    fun deleteCoupon(
        @Field("id") id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 设置优惠卷状态
     */
    @FormUrlEncoded
    @POST("/companyStoreCoupon/setStatus")
    fun setCouponStatus(
        @Field("id") id: String?,
        @Field("status") status: String?
    ): Flowable<ResponseData<Any>>

    /**
     *收货人管理
     */
    @GET("/store/getCustomerList")
    fun getCustomerList(
        @Query("word") word: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Flowable<ResponseData<ListData<StoreCustomerListResult>>>


    /**
     *获取收货人详情
     */
    @GET("/store/getCustomerDetail")
    fun getCustomerDetail(
        @Query("custom_user_id") custom_user_id: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Flowable<ResponseData<StoreCustomerEntity>>

    /**
     *给收货人设置备注
     */
    @FormUrlEncoded
    @POST("/store/remarkSave")
    fun customerRemarkSave(
        @Field("view_id") view_id: String?,
        @Field("remark") remark: String?
    ): Flowable<ResponseData<Any>>

    /**
     *获取汇总数据
     */
    @GET("/customOrders/getOrderStatistics")
    fun getStoreOrderData(
        @Query("word") word: String?,
        @Query("start_date_new") start_date: String?,
        @Query("end_date_new") end_date: String?,
        @Query("order_type") order_type: String?,
        @Query("custom_user_id") custom_user_id: String?
    ): Flowable<ResponseData<StoreOrderTotalDataResult>>

    /**
     *获取订单列表
     */
    @GET("/customOrders/getOrderList")
    fun getOrderList(
        @Query("word") word: String?,
        @Query("start") start: Int?,
        @Query("limit") limit: Int?,
        @Query("start_date_new") start_date: String?,
        @Query("end_date_new") end_date: String?,
        @Query("order_type") order_type: String?,
        @Query("order_id") order_id: String?,
        @Query("return_state") return_state: String?,
        @Query("status") status: String?,
        @Query("custom_user_id") custom_user_id: String?
    ): Flowable<ResponseData<ListData<StoreOrderManageOrderListEntity>>>

    /**
     *获取订单详情
     */
    @GET("/customOrders/detail")
    fun getOrderDetail(
        @Query("order_id") order_id: String?
    ): Flowable<ResponseData<StoreOrderDetailResult>>

    /**
     *商家接单
     */
    @FormUrlEncoded
    @POST("/customOrders/orderTake")
    fun orderTake(
        @Field("order_id") order_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     *商家取消订单
     */
    @FormUrlEncoded
    @POST("/customOrders/cancelOrder")
    fun cancelOrder(
        @Field("order_id") order_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     *商家发货
     */
    @FormUrlEncoded
    @POST("/customOrders/orderSend")
    fun orderSend(
        @Field("order_id") order_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     *商家提货
     */
    @FormUrlEncoded
    @POST("/customOrders/take")
    fun codeGetOrder(
        @Field("delivery_code") delivery_code: String?
    ): Flowable<ResponseData<StoreOrderDetailResult>>


    /**
     *获取汇总数据
     */
    @GET("/store/getAfterSalesStatistics")
    fun getStoreReturnData(
        @Query("word") word: String?,
        @Query("start_date_new") start_date: String?,
        @Query("end_date_new") end_date: String?,
        @Query("custom_user_id") custom_user_id: String?
    ): Flowable<ResponseData<StoreReturnTotalDataResult>>


    /**
     *获取售后列表
     */
    @GET("/store/afterSalesList")
    fun getReturnList(
        @Query("word") word: String?,
        @Query("start") start: Int?,
        @Query("limit") limit: Int?,
        @Query("state") state: String?,
        @Query("start_date_new") start_date: String?,
        @Query("end_date_new") end_date: String?,
        @Query("operate_user_id") operate_user_id: String?,
        @Query("custom_user_id") custom_user_id: String?

    ): Flowable<ResponseData<ListData<StoreOrderManageReturnListEntity>>>

    /**
     *获取售后单
     */
    @GET("/store/afterSalesDetail")
    fun getReturnDetail(
        @Query("after_id") after_id: String?
    ): Flowable<ResponseData<StoreReturnDetailResult>>

    /**
     * 售后操作
     */
    @POST("/store/afterSalesOperate")
    fun afterSalesOperate(
        @Body req: StoreAfterSalesOperateReq
    ): Flowable<ResponseData<Any>>

    /**
     * 售后生成销售退货单
     */
    @POST("/customOrders/saveAndBuildReturnOrder")
    fun afterSaleTransSellReturn(
        @Body req: StoreAfterSaleTransSellReturnReq
    ): Flowable<ResponseData<Any>>

    /**
     * 获取差异单
     */
    @GET("/customOrders/getDiffOrder")
    fun getDiffListByOrderId(
        @Query("order_id") order_id: String?
    ): Flowable<ResponseData<StoreDiffByOrderResult>>

    /***
     * 获取差异单列表
     */
    @GET("/customOrders/diffOrderList")
    fun getDiffOrderList(
        @Query("word") word: String?,
        @Query("start") start: Int?,
        @Query("limit") limit: Int?,
        @Query("start_date_new") start_date_new: String?,
        @Query("end_date_new") end_date_new: String?,
        @Query("state") state: String?,
        @Query("custom_user_id") custom_user_id: String?,
        @Query("pay_type") pay_type: String?
    ): Flowable<ResponseData<ListData<StoreDiffManageOrderListEntityItem>>>

    /**
     *差异单详情
     */
    @GET("/customOrders/diffDetail")
    fun getDiffDetail(
        @Query("diff_id") diff_id: String?
    ): Flowable<ResponseData<StoreDiffDetailResult>>

    /**
     *获取汇总数据
     */
    @GET("/customOrders/getDiffStatistics")
    fun getDiffOrderData(
        @Query("word") word: String?,
        @Query("start_date_new") start_date_new: String?,
        @Query("end_date_new") end_date_new: String?,
        @Query("custom_user_id") custom_user_id: String?,
        @Query("pay_type") pay_type: String?
    ): Flowable<ResponseData<StoreDiffTotalDataResult>>

    /**
     *保存差异单
     */
    @POST("/customOrders/saveDiffOrder")
    fun saveDiff(
        @Body req: StoreSetDiffReq
    ): Flowable<ResponseData<StoreSetDiffResult>>

    /**
     *取消差异单
     */
    @FormUrlEncoded
    @POST("/customOrders/diffOrderOperate")
    fun cancelDiff(
        @Field("diff_id") diff_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 订单生成销售单
     */
    @POST("/customOrders/buildSell")
    fun orderTransSell(
        @Body req: StoreOrderTransSellReq
    ): Flowable<ResponseData<StoreOrderTransSellResult>>

    /**
     * 获取客户提及
     */
    @GET("/store/customMentionList")
    fun getCustomMentionList(
        @Query("word") word: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Flowable<ResponseData<ListData<MentionEntity>>>

    /**
     * 获取客户提及详情
     */
    @GET("/store/customMentionDetail")
    fun getCustomMention(
        @Query("mention_id") mention_id: String?
    ): Flowable<ResponseData<MentionEntity>>

    /**
     * 删除客户提及
     */
    @FormUrlEncoded
    @POST("/store/deleteCustomMention")
    fun deleteCustomMention(
        @Field("mention_id") mention_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 保存客户提及
     */
    @POST("/store/saveCustomMention")
    fun saveCustomMention(
        @Body req: MentionEntity
    ): Flowable<ResponseData<Any>>

    /**
     * 获取商城公告列表
     */
    @GET("/store/noticeList")
    fun getStoreNoticeList(
        @Query("word") word: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): Flowable<ResponseData<ListData<StoreNoticeEntity>>>

    /**
     * 获取商城公告详情
     */
    @GET("/store/noticeDetail")
    fun getNoticeDetail(
        @Query("notice_id") notice_id: String?
    ): Flowable<ResponseData<StoreNoticeEntity>>

    /**
     * 删除商城公告
     */
    @FormUrlEncoded
    @POST("/store/noticeDelete")
    fun deleteNotice(
        @Field("notice_id") notice_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 保存商城公告
     */
    @FormUrlEncoded
    @POST("/store/noticeSave")
    fun saveNotice(
        @Field("content") content: String?,
        @Field("notice_id") notice_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 商城公告显示与隐藏
     */
    @FormUrlEncoded
    @POST("/store/noticeShow")
    fun setNoticeShow(
        @Field("show") show: String?,
        @Field("notice_id") notice_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 获取商品列表
     */
    @GET("/store/customProductList")
    fun getProductList(
        @Query("word") word: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("status") status: String?,
        @Query("order_by") order_by: String?,
        @Query("order_type") order_type: String?,
        @Query("category_id") category_id: String?
    ): Flowable<ResponseData<ListData<StoreProductManageItem>>>

    /**
     * 获取可导入商品列表
     */
    @GET("/store/getAemsProductList")
    fun getImportProductList(
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("warehouse_id") warehouse_id: String?,
        @Query("cat_id") cat_id: String?,
        @Query("word") word: String?,
        @Query("batch_number") batch_number: String?,
        @Query("order_by") order_by: String?,
        @Query("order_type") order_type: String?,
        @Query("filter_check") filter_check: String?,
        @Query("filter_stock") filter_stock: String?
    ): Flowable<ResponseData<ListData<StoreImportProductListResult>>>

    /**
     * 获取商品详情
     */
    @GET("/store/customProductDetail")
    fun getProductDetail(
        @Query("custom_product_id") custom_product_id: String?
    ): Flowable<ResponseData<StoreProductDetailResult>>

    /**
     * 获取商品分类列表
     */
    @GET("/store/customProductCategoryList")
    fun getProductSortList(
        @Query("word") word: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("state") state: String?,
        @Query("parent_id") parent_id: String?
    ): Flowable<ResponseData<ListData<StoreProductCategoryEntity>>>

    /**
     * 获取商品分享信息
     */
    @GET("/store/shareCustomProduct")
    fun shareProduct(
        @Query("custom_product_id") custom_product_id: String?
    ): Flowable<ResponseData<StoreShareResult>>

    /**
     * 获取店铺分享信息
     */
    @GET("/store/shareCustomStore")
    fun shareCustomStore(): Flowable<ResponseData<StoreShareResult>>

    /**
     * 获取店铺信息
     */
    @GET("/store/storeDetail")
    fun getStoreDetail(): Flowable<ResponseData<StoreDetailResult>>

    /**
     * 商品上下架操作
     */
    @FormUrlEncoded
    @POST("/store/customProductOperate")
    fun customProductOperate(
        @Field("custom_product_id") custom_product_id: String?,
        @Field("status") status: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 商品分类排序
     */
    @POST("/store/categorySort")
    fun sortCategory(
        @Body req: StoreProductSortCategoryReq
    ): Flowable<ResponseData<Any>>


    /**
     * 新建，编辑商品分类
     */
    @POST("/store/customProductCategorySave")
    fun saveCategory(
        @Body req: StoreCategoryReq
    ): Flowable<ResponseData<Any>>

    /**
     * 删除商品分类
     */
    @FormUrlEncoded
    @POST("/store/customProductCategoryDelete")
    fun deleteCategory(
        @Field("category_id") category_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 批量调整商品分类
     */
    @POST("/store/customProductBatchCategory")
    fun batchAdjustCategory(
        @Body req: StoreProductAdjustCategoryReq
    ): Flowable<ResponseData<Any>>

    /**
     * 设置店铺信息
     */
    @POST("/store/customStoreSetSave")
    fun saveStore(
        @Body req: StoreDetailReq
    ): Flowable<ResponseData<Any>>

    /**
     * 删除商品
     */
    @FormUrlEncoded
    @POST("/store/customProductDelete")
    fun deleteProduct(
        @Field("custom_product_id") custom_product_id: String?
    ): Flowable<ResponseData<Any>>

    /**
     * 保存商品
     */
    @POST("/store/customProductSave")
    fun saveProduct(
        @Body req: StoreProductDetailReq
    ): Flowable<ResponseData<Any>>

    /**
     * 批量导入商品
     */
    @POST("/store/batchAemsProduct")
    fun batchImportProduct(
        @Body req: StoreProductImportReq
    ): Flowable<ResponseData<ArrayList<StoreProductManageItem>>>

    /**
     * 批量调整商品价格及库存
     */
    @POST("/store/customProductBatchAdjust")
    fun batchAdjustPriceAndStock(
        @Body req: StoreProductAdjustPriceAndStockReq
    ): Flowable<ResponseData<Any>>

    /**
     * 获取店铺状态
     */
    @GET("/store/storeState")
    fun getStoreState(): Flowable<ResponseData<StoreOpenResult>>

    /**
     * 获取店铺业务数据
     */
    @GET("/store/basicData")
    fun getStoreBasicData(): Flowable<ResponseData<StoreBasicDataResult>>

    /**
     * 获取客户操作统计
     */
    @GET("/store/getCustomerDetailOrderList")
    fun storeOperatingStatistics(
        @Query("custom_user_id") custom_user_id: String?,
        @Query("start") start: Int?,
        @Query("limit") limit: Int?,
        @Query("status") status: String?,
        @Query("start_date") start_date: String?,
        @Query("end_date") end_date: String?,
        @Query("order_type") sort_type: String?,
        @Query("order_by") sort_by: String?
    ): Flowable<ResponseData<ListData<StoreOperatingStatisticsListResult>>>
}
