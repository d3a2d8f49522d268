/*
 * Wraps the market-related backend calls as functions that each return an RxJava Flowable of a
 * ResponseData wrapper. Every function takes the same path: it reads the base URL from
 * ZhiApplication, gets a client from HttpUtils.retrofit, builds a MarketApi implementation with
 * create, and calls the same-named MarketApi method with its arguments unchanged. It then moves
 * subscription onto the IO scheduler and delivery onto the Android main thread. No state is kept
 * between calls, and no function checks, defaults or converts its arguments beyond the two Kotlin
 * default values. Results and request failures reach the caller only through the returned
 * Flowable's callbacks.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.CommonFilterSelectEntity
import com.solsarex.saas.entity.CompanyBindMarketListEntity
import com.solsarex.saas.entity.LedgerDetailListEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketApplyDetailEntity
import com.solsarex.saas.entity.MarketApplyInfoEntity
import com.solsarex.saas.entity.MarketApplyRecordEntity
import com.solsarex.saas.entity.MarketBillCountEntity
import com.solsarex.saas.entity.MarketBillDetailEntity
import com.solsarex.saas.entity.MarketBillListEntity
import com.solsarex.saas.entity.MarketBindApplyMsgEntity
import com.solsarex.saas.entity.MarketBindParams
import com.solsarex.saas.entity.MarketBindResultEntity
import com.solsarex.saas.entity.MarketContractBillListEntity
import com.solsarex.saas.entity.MarketContractEntity
import com.solsarex.saas.entity.MarketFeatureInfoEntity
import com.solsarex.saas.entity.MarketInfoEntity
import com.solsarex.saas.entity.MarketMyEntity
import com.solsarex.saas.entity.MarketPayTypeEntity
import com.solsarex.saas.entity.MarketPaymentListEntity
import com.solsarex.saas.entity.MarketRechargeEntity
import com.solsarex.saas.entity.PaymentRecordEntity
import com.solsarex.saas.entity.ProductEnterDetailEntity
import com.solsarex.saas.entity.ProductEntryDetailModifyParams
import com.solsarex.saas.entity.ProductLeaveDetailEntity
import com.solsarex.saas.entity.ProductManager
import com.solsarex.saas.entity.RechargeBillDetailListEntity
import com.solsarex.saas.entity.RechargeMoneySelectEntity
import com.solsarex.saas.entity.RechargeRecordEntity
import com.solsarex.saas.entity.RepairDetailEntity
import com.solsarex.saas.entity.RepairEvaluationEntity
import com.solsarex.saas.entity.RepairEvaluationSaveParams
import com.solsarex.saas.entity.RepairHistoryEntity
import com.solsarex.saas.entity.RepairSaveParams
import com.solsarex.saas.entity.RepairScoreEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.ScanHandleEntity
import com.solsarex.saas.entity.ScanPayCheckEntity
import com.solsarex.saas.entity.SourceCollectionLogListEntity
import com.solsarex.saas.entity.SourceDataCenterEntity
import com.solsarex.saas.entity.SourceDataCenterListEntity
import com.solsarex.saas.entity.SourceEnterListEntity
import com.solsarex.saas.entity.SourceEnterModifyParams
import com.solsarex.saas.entity.SourceEnterParams
import com.solsarex.saas.entity.SourceLeaveDetailParams
import com.solsarex.saas.entity.SourceLeaveListEntity
import com.solsarex.saas.entity.SourceLeaveParams
import com.solsarex.saas.entity.SourceLeavePayCodeEntity
import com.solsarex.saas.entity.SourceMarketSelectEntity
import com.solsarex.saas.entity.SourceProduct
import com.solsarex.saas.entity.SourceProductConfigEntity
import com.solsarex.saas.entity.SourceSettingEntity
import com.solsarex.saas.entity.SourceSettingSaveParams
import com.solsarex.saas.entity.WholesaleMarketSelectEntity
import com.solsarex.saas.event.custom.Custom
import com.solsarex.saas.util.HttpUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * A Kotlin object is a single shared instance, so callers use MarketService.getBillCount(...)
 * directly; it declares no fields, so calls from different screens share nothing through it.
 */
object MarketService {
    /**
     * ZhiApplication.getBaseUrl() is evaluated when this function runs, not when the Flowable is
     * subscribed. A Flowable built before the base URL changes keeps the client HttpUtils.retrofit
     * produced for the old value.
     */
    fun getBillCount(zsy_market_id :String?): Flowable<ResponseData<MarketBillCountEntity>> {
        // subscribeOn(Schedulers.io()) runs the subscription on the IO pool, and with Retrofit's
        // RxJava adapter that includes the HTTP request. observeOn(mainThread) then delivers each
        // item and any error on the main thread. Operators a caller chains after this, such as
        // map, also run on the main thread, so heavy work needs another observeOn placed before
        // it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi::class.java)
            .getBillCount(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //获取我的市场列表
    fun getMyMarketList(start: Int?,limit: Int?) : Flowable<ResponseData<ListData<MarketMyEntity>>> {
        // start and limit are nullable and forwarded as they are; this layer supplies no paging
        // default, so a null reaches MarketApi unchanged.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getMyMarketList(start,limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    //市场列表
     fun getMarketList(start: Int?,limit: Int?,word: String?) : Flowable<ResponseData<ListData<WholesaleMarketSelectEntity>>> {
        // Paging and the search word go out together in one request. Nothing here trims word or
        // turns a blank value into null, so callers decide what an absent search looks like.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getMarketList(start,limit,word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //获取验证码
    fun getPhoneCode(phone : String?) : Flowable<ResponseData<Any>> {
        // The payload type is Any, so no typed data comes back. Callers can judge success only
        // from ResponseData itself or from onError.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getPhoneCode(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //绑定市场
    fun companyMarketApply(params : MarketBindParams) : Flowable<ResponseData<MarketBindResultEntity>> {
        // This is one of the few functions that takes a non-null parameter object. It shares the
        // MarketBindResultEntity result type with applyBindMarket, which sends only a name and a
        // type instead.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .companyMarketApply(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //绑定市场申请信息-详情
    fun getMarketApplyDetail(apply_id : String?) : Flowable<ResponseData<MarketApplyDetailEntity>> {
        // apply_id is sent as an opaque string. The detail comes back as a single
        // MarketApplyDetailEntity, not a list.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getMarketApplyDetail(apply_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //获取当前市场的费用类型
    fun getCostTypeByMarketId(zsy_market_id: String?) : Flowable<ResponseData<ListData<RechargeMoneySelectEntity>>> {
        // The result has the same type as getBillType's, ListData<RechargeMoneySelectEntity>, and
        // both are keyed only by zsy_market_id. They still call different MarketApi methods, so
        // one cannot stand in for the other without checking the server side.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getCostTypeByMarketId(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The seven arguments are forwarded by position in this exact order. Five of them are nullable
     * Strings, so swapping start_date with end_date, or cost_type with cost_type_tag, still
     * compiles. The result is MarketPaymentListEntity itself rather than a ListData wrapper.
     */
    fun getTreatBillList(start: Int?, limit: Int?,
                         zsy_market_id: String?, start_date: String?, 
                         end_date: String?, cost_type: String?, cost_type_tag: String?)
    : Flowable<ResponseData<MarketPaymentListEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getTreatBillList(start,limit,zsy_market_id,start_date,end_date,cost_type,cost_type_tag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The water-meter list is paged by start and limit within one market. Both paging values may
     * be null and are not replaced here.
     */
    fun getWaterMeterList(start: Int?, limit: Int?,zsy_market_id: String?) : Flowable<ResponseData<ListData<MarketRechargeEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getWaterMeterList(start,limit,zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This function takes the same four arguments as getWaterBillList below, with door_no
     * narrowing the result to one door. It returns a ListData of RechargeRecordEntity, while the
     * bill version returns RechargeBillDetailListEntity.
     */
    fun getWaterChargeRecordList(start: Int?, limit: Int?, zsy_market_id: String?, door_no: String?) : Flowable<ResponseData<ListData<RechargeRecordEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi  ::class.java)
            .getWaterChargeRecordList(start,limit,zsy_market_id,door_no)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The return type is RechargeBillDetailListEntity directly rather than ListData, so callers
     * read paging and items through that entity's own fields.
     */
    fun getWaterBillList(start: Int?, limit: Int?, zsy_market_id: String?, door_no: String?)
    : Flowable<ResponseData<RechargeBillDetailListEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getWaterBillList(start,limit,zsy_market_id,door_no)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * All nine filters go through positionally, and state and pay_type travel as text rather than
     * enums. A value the server does not recognise is therefore caught only by the server's
     * response.
     */
    fun getBillList(start: Int?, limit: Int?, zsy_market_id: String?, word: String?,
                    cost_type: String?, state : String?, pay_type : String?, start_date : String?,
                    end_date : String?)
    : Flowable<ResponseData<MarketBillListEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getBillList(start,limit,zsy_market_id,word,cost_type,state,pay_type,start_date,end_date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This call is keyed only by the market id. The resulting type list is the same shape that
     * getCostTypeByMarketId returns.
     */
    fun getBillType(zsy_market_id: String?)
    : Flowable<ResponseData<ListData<RechargeMoneySelectEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getBillType(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A bill is identified here by the pair of zsy_market_id and bill_no, plus cost_type.
     * getPaymentRecord below uses the same pair without cost_type.
     */
    fun getBillDetail(zsy_market_id: String?, bill_no : String?, cost_type : String?)
    : Flowable<ResponseData<MarketBillDetailEntity>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getBillDetail(zsy_market_id,bill_no,cost_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Payment records for one bill come back as a ListData of PaymentRecordEntity. No paging
     * arguments exist, so every record the server returns arrives in one response.
     */
    fun getPaymentRecord(zsy_market_id: String?, bill_no: String?) :Flowable<ResponseData<ListData<PaymentRecordEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getPaymentRecord(zsy_market_id,bill_no)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only paging values are sent; unlike most list calls here, no market id goes with them.
     */
    fun getMarketApplyRecordList(start: Int?, limit: Int?)
    : Flowable<ResponseData<ListData<MarketApplyRecordEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getMarketApplyRecordList(start,limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //解除绑定市场
    fun unbindMarket(zsy_market_id: String?) : Flowable<ResponseData<Any>> {
        // The request is a state-changing call. With Retrofit's adapter nothing is sent until the
        // Flowable is subscribed, and each new subscription sends it again. So the call must be
        // subscribed exactly once per intended unbind.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .unbindMarket(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //支付方式
    fun getPaymentMethods(zsy_market_id: String?) : Flowable<ResponseData<ListData<MarketPayTypeEntity>>> {
        // The payment methods are read per market, so a screen that switches markets must call
        // this again with the new zsy_market_id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getPaymentMethods(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    //获取市场振信息
    fun getMarketInfo(zsy_market_id: String?) : Flowable<ResponseData<MarketInfoEntity>> {
        // This makes a single read keyed by zsy_market_id that returns one MarketInfoEntity. It
        // has no paging and no side effects.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getMarketInfo(zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //获得我的市场专属功能介绍信息
    fun getMyMarketFeatureInfo(): Flowable<ResponseData<MarketFeatureInfoEntity>> {
        // The call takes no arguments. getCompanyMarketFeature returns the same
        // MarketFeatureInfoEntity type but for a given zsy_market_id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getMyMarketFeatureInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //获取申请记录信息
    fun getCompanyMarketApplyData(): Flowable<ResponseData<MarketApplyInfoEntity>> {
        // The call takes no arguments and returns one MarketApplyInfoEntity rather than a list,
        // unlike getMarketApplyRecordList.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getCompanyMarketApplyData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // 获取合同列表
    fun getContractList(start: Int?, limit: Int?, zsy_market_id: String?): Flowable<ResponseData<ListData<MarketContractEntity>>> {
        // This is a paged contract list for one market. Its arguments are forwarded in the same
        // start, limit, zsy_market_id order as getWaterMeterList.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getContractList(start,limit,zsy_market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // 合同账单列表
    fun getContractBillList(start: Int?, limit: Int?, zsy_market_id: String?, start_date: String?, end_date: String?, contract_no: String?,state: String?): Flowable<ResponseData<MarketContractBillListEntity>> {
        // The call uses the paging and date-range shape of getTreatBillList, with contract_no and
        // state as further filters. It returns MarketContractBillListEntity directly.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .getContractBillList(start,limit,zsy_market_id,start_date,end_date,contract_no,state)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    // 市场绑定申请
    fun applyBindMarket(market_name: String?, type: String?): Flowable<ResponseData<MarketBindResultEntity>> {
        // Only two strings are sent, market_name and type. Any check that the name matches a real
        // market is left to the server.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MarketApi :: class.java)
            .applyBindMarket(market_name,type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    // 发布入场费
    fun ledgerSave(
        params: SourceEnterParams
    ): Flowable<ResponseData<Any>> {
        // The whole SourceEnterParams object is handed to MarketApi as is. The payload is Any, so
        // the saved record is not returned and callers must reload any list that should show it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .ledgerSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 修改入场费
    fun ledgerModify(
        params: SourceEnterModifyParams
    ): Flowable<ResponseData<Any>> {
        // This function has an overload below taking ProductEntryDetailModifyParams. Kotlin
        // chooses between them by the static type of the argument, so passing the other params
        // class silently reaches the other MarketApi.ledgerModify.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .ledgerModify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 入场费列表
    fun getLedgerList(
        start: Int?,
        limit: Int?,
        start_date: String?,
        end_date: String?,
        word: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<SourceEnterListEntity>>> {
        // This is a paged list filtered by date range, a search word and the market. The six
        // arguments keep MarketApi's order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerList(start, limit, start_date, end_date, word, zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 获取可选出场单列表
    fun getLedgerOutBatchList(
        start: Int?,
        limit: Int?,
        start_date: String?,
        end_date: String?,
        word: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<SourceEnterListEntity>>> {
        // The call takes the same six arguments and returns the same result type as getLedgerList,
        // but goes to a different MarketApi method. The line-wrapped argument list keeps that same
        // order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerOutBatchList(
                    start, limit, start_date, end_date, word,
                    zsy_market_id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 获取市场摊位列表
    fun getLedgerMarketList(
        start: Int?,
        limit: Int?
    ): Flowable<ResponseData<ListData<SourceMarketSelectEntity>>> {
        // Only paging is sent; unlike getMarketStallList, no market id narrows the result.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerMarketList(start, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 获取商品 摊位 列表
    fun getMarketStallList(zsy_market_id: String?, type: String? = null): Flowable<ResponseData<ListData<SourceMarketSelectEntity>>> {
        // type defaults to null. For example, getMarketStallList(id) sends zsy_market_id = id and
        // type = null, so existing callers stay unchanged when type is left out.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getMarketStallList(zsy_market_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 入场单详情
    fun ledgerDetail(detail_id: String?): Flowable<ResponseData<ProductEnterDetailEntity>> {
        // The call returns one ProductEnterDetailEntity for a detail_id. The same id is what
        // cancelLedgerDetail takes.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .ledgerDetail(detail_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 入场单取消
    fun cancelLedgerDetail(detail_id: String?): Flowable<ResponseData<Any>> {
        // This is a state-changing call with an Any payload. Success shows only as a ResponseData
        // without onError, so callers must refresh any shown detail themselves.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .cancelLedgerDetail(detail_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 修改入场单
    fun ledgerModify(
        params: ProductEntryDetailModifyParams
    ): Flowable<ResponseData<Any>> {
        // This is the second ledgerModify overload, the one chosen for
        // ProductEntryDetailModifyParams. Because both share a name, a call site written with a
        // nullable or untyped value will fail to resolve rather than pick one.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .ledgerModify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 入场单商品名列表
    fun getLedgerListNew(
        start: Int?,
        limit: Int?,
        word: String?,
        cat_id: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<SourceProduct>>> {
        // This paged product lookup narrows by search word, cat_id and market. It returns
        // SourceProduct items, the same element type as getImportSellList.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerListNew(start, limit, word, cat_id, zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 发布出场单
    fun ledgerOutSave(
        params: SourceLeaveDetailParams
    ): Flowable<ResponseData<Any>> {
        // This saves a single exit entry from SourceLeaveDetailParams and returns nothing typed.
        // The batch form below returns the created document instead.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .ledgerOutSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 批量发布出场单
    fun ledgerOutSaveBatch(
        params: SourceLeaveParams
    ): Flowable<ResponseData<ProductLeaveDetailEntity>> {
        // The batch save returns ProductLeaveDetailEntity, the same type as ledgerOutDetail. A
        // caller can therefore show or print the result without a second fetch.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .ledgerOutSaveBatch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 出场单修改
    fun ledgerOutEdit(
        params: SourceLeaveParams
    ): Flowable<ResponseData<Any>> {
        // The call takes the same SourceLeaveParams as ledgerOutSaveBatch but returns Any. After
        // an edit, the updated document has to be fetched again through ledgerOutDetail.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .ledgerOutEdit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 获取出场单支付二维码
    fun getSourceLeavePayCode(
        id: String?,
        total_amount: String?
    ): Flowable<ResponseData<SourceLeavePayCodeEntity>> {
        // total_amount is sent as a String, so no rounding or number formatting happens here. For
        // example, a caller holding 12.5 must itself decide whether to send "12.5" or "12.50".
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getSourceLeavePayCode(id, total_amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 检查支付结果
    fun checkPayStatus(
        id: String?
    ): Flowable<ResponseData<ScanPayCheckEntity>> {
        // Each subscription makes exactly one status request. Any repeated checking, for example
        // after showing the code from getSourceLeavePayCode, has to be driven by the caller
        // through resubscribing or a repeat operator.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .checkPayStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 现金收款
    fun ledgerOutPay(
        ledger_out_id: String?,
        account_id: String?
    ): Flowable<ResponseData<Any>> {
        // Both ids go through as nullable strings. A null account_id reaches MarketApi unchanged
        // instead of failing here.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .ledgerOutPay(ledger_out_id, account_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 可导入分销系统订单列表
    fun getImportSellList(
        start: Int?,
        limit: Int?,
        start_date: String?,
        end_date: String?,
        detail_id: String?,
        word: String?,
        order_no: String?,
        received_state: String?,
        account_id: String?,
        min_owed: String?,
        max_owed: String?,
        warehouse_id: String?,
        sell_user_id: String?,
        shop_id: String?,
        products: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<SourceProduct>>> {
        // There are sixteen arguments, forwarded positionally from start to zsy_market_id.
        // min_owed and max_owed are strings, and nothing here checks that min is not above max.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getImportSellList(
                    start, limit, start_date, end_date, detail_id, word, order_no, received_state, account_id, min_owed, max_owed,
                    warehouse_id, sell_user_id, shop_id, products, zsy_market_id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 底下商品列表
    fun getLedgerDetailList(
        sell_id: String?,
        detail_id: String? = null,
        marketId: String?
    ): Flowable<ResponseData<List<LedgerDetailListEntity>>> {
        // detail_id has a default but sits before marketId, which has none. A caller that omits
        // detail_id must therefore name the last argument, as in getLedgerDetailList(sellId,
        // marketId = id). The result is a plain List, not ListData.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerDetailList(sell_id, detail_id, marketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 出场单列表
    fun getLedgerOutList(
        start: Int?,
        limit: Int?,
        start_date: String?,
        end_date: String?,
        word: String?,
        custom_id: String?,
        custom_name: String?,
        custom_phone: String?,
        products: String?,
        zsy_market_id: String?,
        pay_status: String?,
        account_id: String?
    ): Flowable<ResponseData<SourceLeaveListEntity>> {
        // Twelve arguments go through positionally, from start to account_id. The result is
        // SourceLeaveListEntity directly, so paging is read through that entity rather than
        // ListData.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerOutList(
                    start, limit, start_date, end_date, word, custom_id, custom_name, custom_phone, products,
                    zsy_market_id, pay_status, account_id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 出场单详情和打印
    fun ledgerOutDetail(
        id: String?,
        is_print: String?
    ): Flowable<ResponseData<ProductLeaveDetailEntity>> {
        // is_print is a String, not a Boolean, so the value the server expects for printing must
        // be supplied as text. The same call serves both detail view and print.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .ledgerOutDetail(id, is_print)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 作废出场单明细
    fun deleteOutDetail(
        out_detail_id: String?
    ): Flowable<ResponseData<Any>> {
        // This removes one line by out_detail_id. revokeLedgerOut below works on the whole
        // document by its id, so the two ids must not be confused.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .deleteOutDetail(out_detail_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 作废整个出场单
    fun revokeLedgerOut(
        id: String?
    ): Flowable<ResponseData<Any>> {
        // This is a whole-document state change with an Any payload. As with other writes,
        // subscribing twice sends the request twice.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .revokeLedgerOut(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 出场开单搜索常用商品
    fun getLedgerOutUsualProducts(
        zsy_market_id: String?,
        word: String?
    ): Flowable<ResponseData<ListData<ProductManager>>> {
        // The search word and market id go out together. Items come back as ProductManager, a
        // different element type from the SourceProduct lists used elsewhere in the ledger calls.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerOutUsualProducts(zsy_market_id, word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 获取入场费设置信息
    fun getLedgerSet(
        zsy_market_id: String?
    ): Flowable<ResponseData<SourceSettingEntity>> {
        // The read counterpart of setLedgerSet returns one SourceSettingEntity per market.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerSet(zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 设置入场费
    fun setLedgerSet(
        params: SourceSettingSaveParams?
    ): Flowable<ResponseData<Any>> {
        // params is nullable here, unlike the other save functions, and a null is forwarded to
        // MarketApi unchanged.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .setLedgerSet(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 获取数据中心内容
    fun getLedgerStatistics(
        zsy_market_id: String?,
        time_type: String?,
        start_date: String?,
        end_date: String?
    ): Flowable<ResponseData<SourceDataCenterListEntity>> {
        // The statistics are filtered by time_type and a date range and returned as one
        // SourceDataCenterListEntity. The newer variant below adds paging and returns a ListData
        // instead.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerStatistics(zsy_market_id, time_type, start_date, end_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 获取数据中心内容
    fun getLedgerStatisticsNew(
        start: Int?,
        limit: Int?,
        type: String?,
        start_date: String?,
        end_date: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<SourceDataCenterEntity>>> {
        // This variant adds paging and a type filter. Its result is a ListData of
        // SourceDataCenterEntity, so consumers of getLedgerStatistics cannot take it without
        // changes.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerStatisticsNew(
                    start, limit, type, start_date, end_date, zsy_market_id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 获取收款记录
    fun getLedgerReceiveLogNew(
        start: Int?,
        limit: Int?,
        type: String?,
        date: String?,
        quarter: String?,
        receipt_status: String?,
        pay_type: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<SourceCollectionLogListEntity>> {
        // The log is filtered by a single date plus quarter rather than a start and end range. It
        // returns the same SourceCollectionLogListEntity as getLedgerReceiveLog, so one consumer
        // can handle either.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerReceiveLogNew(
                    start, limit, type, date, quarter,
                    receipt_status, pay_type, zsy_market_id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    fun getLedgerReceiveLog(
        start: Int?,
        limit: Int?,
        zsy_market_id: String?,
        start_date: String?,
        end_date: String?,
        account_id: String?
    ): Flowable<ResponseData<SourceCollectionLogListEntity>> {
        // This variant filters by start_date, end_date and account_id instead of the type, date
        // and quarter filters of getLedgerReceiveLogNew. The result type is the same.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getLedgerReceiveLog(
                    start, limit, zsy_market_id, start_date, end_date, account_id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getSupplierList(): Flowable<ResponseData<ListData<CommonFilterSelectEntity>>> {
        // The call takes no arguments and has no paging, so the whole filter list arrives in one
        // response.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getSupplierList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 公司绑定市场列表
    fun getCompanyBindMarketList(): Flowable<ResponseData<ListData<CompanyBindMarketListEntity>>> {
        // No market id or paging is sent, and every bound market comes back as a ListData of
        // CompanyBindMarketListEntity.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getCompanyBindMarketList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 删除申请信息
    fun delApplyInfo(
        id: String?
    ): Flowable<ResponseData<Any>> {
        // This is a delete keyed only by id with an Any payload. The caller must remove the entry
        // from any list it shows once the call succeeds.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .delApplyInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 公司绑定市场特色
    fun getCompanyMarketFeature(
        zsy_market_id: String?
    ): Flowable<ResponseData<MarketFeatureInfoEntity>> {
        // This is the per-market version of getMyMarketFeatureInfo and returns the same
        // MarketFeatureInfoEntity type.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getCompanyMarketFeature(zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 扫码识别
    fun codeHandle(
        code: String?,
        code_name: String?
    ): Flowable<ResponseData<ScanHandleEntity>> {
        // code and code_name are sent as received, with no parsing or checking here. The
        // interpretation comes back as a ScanHandleEntity.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .codeHandle(code, code_name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    fun getMarketApplyMsg(
        zsy_market_id: String?
    ): Flowable<ResponseData<MarketBindApplyMsgEntity>> {
        // This is a single read keyed by zsy_market_id that returns a MarketBindApplyMsgEntity. It
        // has no side effects.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getMarketApplyMsg(zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 发布报修单
    fun repairSave(
        params: RepairSaveParams
    ): Flowable<ResponseData<Any>> {
        // The non-null RepairSaveParams object is forwarded whole. The Any payload means the new
        // repair record is not returned to the caller.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .repairSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 报修单列表
    fun getRepairList(
        start: Int?,
        limit: Int?,
        region_id: String?,
        property_id: String?,
        word: String?,
        progress: String?,
        start_date: String?,
        end_date: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<ListData<RepairHistoryEntity>>> {
        // Nine arguments go through positionally. region_id, property_id, progress and the dates
        // are all nullable strings, so a filter left as null is sent as null rather than dropped
        // here.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getRepairList(
                    start, limit, region_id, property_id, word,
                    progress, start_date, end_date, zsy_market_id
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 撤销报修单
    fun repairRevoke(
        repair_id: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<Any>> {
        // A revoke sends both repair_id and zsy_market_id. Getting either wrong is reported only
        // by the server's response.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .repairRevoke(repair_id, zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 报修详情
    fun getRepairDetail(
        repair_id: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<RepairDetailEntity>> {
        // The call uses the same repair_id and zsy_market_id pair as repairRevoke and
        // getRepairComment, and returns one RepairDetailEntity.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getRepairDetail(repair_id, zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 评价
    fun repairCommentSave(
        params: RepairEvaluationSaveParams
    ): Flowable<ResponseData<Any>> {
        // The non-null RepairEvaluationSaveParams object is sent as is. Any check that a repair
        // may be rated at this point is left to the server.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .repairCommentSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 服务分列表
    fun getRepairerScore(
        repairer_id: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<RepairScoreEntity>> {
        // The score is looked up by repairer_id within a market rather than by repair_id, so it
        // needs the repairer id taken from a repair's detail.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getRepairerScore(repairer_id, zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 报修评论
    fun getRepairComment(
        repair_id: String?,
        zsy_market_id: String?
    ): Flowable<ResponseData<RepairEvaluationEntity>> {
        // The call returns one RepairEvaluationEntity for a repair, keyed by the same id pair as
        // getRepairDetail.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getRepairComment(repair_id, zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    // 获取市场客户列表
    fun getMarketCustomList(
        start: Int?,
        limit: Int?,
        zsy_market_id: String?,
        keyword: String?,
        type_id: String?
    ): Flowable<ResponseData<ListData<Custom>>> {
        // The list is paged within a market and filtered by keyword and type_id. Its items are
        // Custom objects from the event.custom package rather than an entity class.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getMarketCustomList(start, limit, zsy_market_id, keyword, type_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
    fun getTicketUploadConfig(
        zsy_market_id: String?
    ): Flowable<ResponseData<SourceProductConfigEntity>> {
        // This is a single read keyed by zsy_market_id that returns a SourceProductConfigEntity.
        // Like every function here, the result arrives on the main thread.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MarketApi :: class.java)
                .getTicketUploadConfig(zsy_market_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


}
