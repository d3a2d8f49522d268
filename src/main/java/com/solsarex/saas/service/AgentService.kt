/*
 * Gives the app one entry point for the agent-sale, stock-adjustment, settlement and sharing
 * endpoints, so screens get typed Flowable results without building HTTP clients themselves. Every
 * method follows the same three steps: it builds a Retrofit instance through HttpUtils.retrofit
 * with ZhiApplication.getBaseUrl(), creates an API proxy, and calls one endpoint with the caller's
 * arguments passed through unchanged. Each result is then composed with RxHelper.ioMainThread()
 * before it is returned. No state is shared between calls, and no call depends on another having
 * run first.
 */
package com.solsarex.saas.service

import com.dralelin.cancertool.http.flowable.RxHelper
import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.AdjustDetail
import com.solsarex.saas.entity.AdjustHistoryEntity
import com.solsarex.saas.entity.AdjustHistorySearchEntity
import com.solsarex.saas.entity.AdjustInBody
import com.solsarex.saas.entity.AdjustOutBody
import com.solsarex.saas.entity.AgentChargeFee
import com.solsarex.saas.entity.AgentChargeFeeEntity
import com.solsarex.saas.entity.AgentInOrderListEntity
import com.solsarex.saas.entity.AgentLogDetails
import com.solsarex.saas.entity.AgentLogListEntity
import com.solsarex.saas.entity.AgentOrderBody
import com.solsarex.saas.entity.AgentOrderDetail
import com.solsarex.saas.entity.AgentOwnerAmountSaveParams
import com.solsarex.saas.entity.AgentShareEntity
import com.solsarex.saas.entity.AquaticBatchDetailSummaryEntity
import com.solsarex.saas.entity.ClientSetting
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ListDataFisher
import com.solsarex.saas.entity.OtherAmountSaveParams
import com.solsarex.saas.entity.OwnerAgentTotalEntity
import com.solsarex.saas.entity.OwnerInfo
import com.solsarex.saas.entity.OwnerSettingSetParams
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SellProductHistoryReq
import com.solsarex.saas.entity.SellProductHistoryResult
import com.solsarex.saas.entity.ShareInfo
import com.solsarex.saas.entity.ShareOwedOrder
import com.solsarex.saas.event.agentsell.AgentGetEvent
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.core.Flowable

import java.util.ArrayList

import retrofit2.http.Body

/**
 * A stateless singleton with no fields. Each method reads the base URL and creates its proxy at
 * call time, so a changed base URL takes effect on the next call without any reset here.
 */
object AgentService {

    /**
     * Forwards start, limit and warehouse_id, then adds the literal "0" as the fourth argument.
     * Callers cannot change that value through this method, and start/limit are not checked or
     * adjusted here.
     */
    fun getOwnerListCommon(
        start: Int,
        limit: Int,
        warehouse_id: String?
    ): Flowable<ResponseData<ListData<OwnerInfo>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getOwnerListCommon(
                start, limit, warehouse_id, "0"
            ).compose(RxHelper.ioMainThread())
    }

    /**
     * Matches getOwnerListCommon except that a keyword fills the third slot instead of a warehouse
     * id. The fourth argument is again the fixed "0".
     */
    fun getOwnerList(
        start: Int,
        limit: Int,
        keyword: String?
    ): Flowable<ResponseData<ListData<OwnerInfo>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getOwnerList(
                start, limit, keyword, "0"
            ).compose(RxHelper.ioMainThread())
    }

    /**
     * The body is handed to AgentApi.save unchanged. It returns the same AgentOrderDetail type as
     * modify and getAgentOrderDetail, so one result handler can serve create, edit and reload.
     */
    fun save(@Body body: AgentOrderBody): Flowable<ResponseData<AgentOrderDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).save(body)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * The id is nullable and is passed on without a null check.
     */
    fun getAgentOrderDetail(id: String?): Flowable<ResponseData<AgentOrderDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getAgentOrderDetail(id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * Returns ResponseData<Any>, so callers can only inspect the envelope and not a typed payload.
     * The id is forwarded without validation.
     */
    fun revokeAgentOrder(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).revokeAgentOrder(id)
            .compose(RxHelper.ioMainThread())
    }

    //    代售订单查询
    fun getAgentHistoryList(
        start: Int,
        limit: Int,
        state: String?,
        warehouse_id: String? = null,
        container_no: String? = null,
        owner_id: String? = null,
        order_no: String? = null,
        begin_date: String? = null,
        end_date: String? = null,
        word: String? = null,
        is_settled: String? = null,
        shop_id: String? = null
    ): Flowable<ResponseData<ListData<AgentGetEvent.SellAgentOwner>>> {
        // All twelve values are passed positionally, in the declared order. Only state is
        // required, though it may be null; the nine filters after it default to null. For example,
        // getAgentHistoryList(0, 20, "1", owner_id = id) sends owner_id and leaves the other eight
        // filters null. Reordering either list would send values to the wrong parameters.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getAgentHistoryList(
                start, limit, state, warehouse_id, container_no, owner_id,
                order_no, begin_date, end_date, word, is_settled, shop_id
            ).compose(RxHelper.ioMainThread())
    }

    /**
     * The id is forwarded as-is, and the envelope-only ResponseData<Any> is returned, the same as
     * revokeAgentOrder.
     */
    fun deleteAgentOrder(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).deleteAgentOrder(id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * Shares the AgentOrderBody input and AgentOrderDetail output with save. The two differ only
     * in which AgentApi method is called.
     */
    fun modify(body: AgentOrderBody): Flowable<ResponseData<AgentOrderDetail>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).modify(body)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * This is the only method here that creates an OrderNewApi proxy rather than an AgentApi one.
     * Moving it to AgentApi would mean the other interface has to declare setOwner.
     */
    fun setOwner(req: OwnerSettingSetParams): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(OrderNewApi::class.java)
            .setOwner(req).compose(RxHelper.ioMainThread())
    }

    /**
     * Takes no arguments; the ClientSetting result depends only on the server state at the
     * configured base URL.
     */
    fun getClientSet(): Flowable<ResponseData<ClientSetting>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getClientSet()
            .compose(RxHelper.ioMainThread())
    }

    /**
     * The payload is typed as a plain String, so any structure in it must be parsed by the caller.
     */
    fun getAgentRulesBatch(): Flowable<ResponseData<String>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getAgentRulesBatch()
            .compose(RxHelper.ioMainThread())
    }

    //库存增加
    fun adjustIn(body: AdjustInBody): Flowable<ResponseData<AdjustDetail>> {
        // Returns AdjustDetail, the same type as getAdjustInDetail, so a screen can show the saved
        // record without a second request.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).adjustIn(body)
            .compose(RxHelper.ioMainThread())
    }

    //库存减少
    fun adjustOut(body: AdjustOutBody): Flowable<ResponseData<AdjustDetail>> {
        // The output counterpart of adjustIn, returning the same AdjustDetail type as
        // getAdjustOutDetail.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).adjustOut(body)
            .compose(RxHelper.ioMainThread())
    }

    //库存减少列表
    fun getAdjustOutLog(
        start: Int,
        limit: Int,
        state: String?,
        keyword: String?,
        searchEntity: AdjustHistorySearchEntity
    ): Flowable<ResponseData<ListData<AdjustHistoryEntity>>> {
        // Unpacks searchEntity into separate positional arguments, placing keyword last. This list
        // sends searchEntity.type_id in the sixth slot, where getAdjustInLog sends container_no.
        // searchEntity is non-null, but its fields are forwarded exactly as they are.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getAdjustOutLog(
                start, limit, state,
                searchEntity.warehouse_id,
                searchEntity.deal_user_type,
                searchEntity.deal_user_id,
                searchEntity.type_id,
                searchEntity.beginDate,
                searchEntity.endDate,
                searchEntity.create_user_ids,
                searchEntity.products,
                keyword
            ).compose(RxHelper.ioMainThread())
    }

    //库存增加列表
    fun getAdjustInLog(
        start: Int,
        limit: Int,
        state: String?,
        keyword: String?,
        searchEntity: AdjustHistorySearchEntity
    ): Flowable<ResponseData<ListData<AdjustHistoryEntity>>> {
        // The argument order is identical to getAdjustOutLog except for the sixth slot, which
        // carries searchEntity.container_no instead of type_id. Keep the two methods aligned when
        // AdjustHistorySearchEntity changes.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getAdjustInLog(
                start, limit, state,
                searchEntity.warehouse_id,
                searchEntity.deal_user_type,
                searchEntity.deal_user_id,
                searchEntity.container_no,
                searchEntity.beginDate,
                searchEntity.endDate,
                searchEntity.create_user_ids,
                searchEntity.products,
                keyword
            ).compose(RxHelper.ioMainThread())
    }

    //库存增加明细
    fun getAdjustInDetail(rid: String?): Flowable<ResponseData<AdjustDetail>> {
        // The parameter is named rid here, while the matching output method uses other_id. Both
        // are forwarded unchanged as the single argument.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getAdjustInDetail(rid)
            .compose(RxHelper.ioMainThread())
    }

    //库存减少明细
    fun getAdjustOutDetail(other_id: String?): Flowable<ResponseData<AdjustDetail>> {
        // Forwards other_id as the only argument and returns the same AdjustDetail type as
        // adjustOut.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getAdjustOutDetail(other_id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * Returns only the response envelope; the id is not checked before the call.
     */
    fun revokeAdjustIn(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).revokeAdjustIn(id)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * Mirrors revokeAdjustIn, calling the output-side revoke endpoint.
     */
    fun revokeAdjustOut(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).revokeAdjustOut(id)
            .compose(RxHelper.ioMainThread())
    }


    // 代理订单统计
    fun getAgentDetailList(
        start: Int, limit: Int,
        start_date: String?,
        end_date: String?,
        batch_number: String?,
        owner_id: String?,
        is_settled: String?,
        pay_state: String?,
        word: String?,
        is_share: String? = null
    ):
            Flowable<ResponseData<ListData<AgentLogListEntity>>> {
        // Only is_share has a default (null). The other eight filters must be named or passed by
        // position, even though each may be null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AgentApi::class.java)
            .getAgentDetailList(
                start,
                limit,
                start_date,
                end_date,
                batch_number,
                owner_id,
                is_settled,
                pay_state,
                word,
                is_share
            )
            .compose(RxHelper.ioMainThread())
    }

    //货主结算单
    fun getAgentSettledList(
        page: Int,
        limit: Int,
        start_date: String?,
        end_date: String?,
        batch_number: String?,
        owner_id: String?,
        word: String?,
        shop_id: String?,
        status: String?,
        start_time: String?,
        end_time: String?,
    ):
            Flowable<ResponseData<ListData<AgentLogListEntity>>> {
        // The first argument is named page, not start, but it fills the same leading position. The
        // date pair start_date/end_date and the time pair start_time/end_time are forwarded as
        // four separate values, so neither pair replaces the other here.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AgentApi::class.java)
            .getAgentSettledList(
                page,
                limit,
                start_date,
                end_date,
                batch_number,
                owner_id,
                word,
                shop_id,
                status,
                start_time,
                end_time
            )
            .compose(RxHelper.ioMainThread())
    }

    //保存代理批次货主的费用
    fun saveAgentOwnerAmount(body: AgentOwnerAmountSaveParams):
            Flowable<ResponseData<MutableList<AgentChargeFeeEntity>>> {
        // Sends the whole AgentOwnerAmountSaveParams body and receives a mutable list of
        // AgentChargeFeeEntity rows.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AgentApi::class.java)
            .saveAgentOwnerAmount(body)
            .compose(RxHelper.ioMainThread())
    }

    /**
     * Deletes by a single id and returns only the envelope.
     */
    fun delAgentOwnerAmount(id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).delAgentOwnerAmount(id)
            .compose(RxHelper.ioMainThread())
    }

    fun saveAgentOtherAmount(body: AgentOwnerAmountSaveParams):
            Flowable<ResponseData<MutableList<AgentChargeFeeEntity>>> {
        // Takes the same AgentOwnerAmountSaveParams type and returns the same list type as
        // saveAgentOwnerAmount. The only difference is the AgentApi method called.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AgentApi::class.java)
            .saveAgentOtherAmount(body)
            .compose(RxHelper.ioMainThread())
    }

    fun delAgentOtherAmount(id: String?, other_id: String?): Flowable<ResponseData<Any>> {
        // Unlike delAgentOwnerAmount, this passes two ids, id then other_id, in that order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).delAgentOtherAmount(id, other_id)
            .compose(RxHelper.ioMainThread())
    }

    //货主单详情
    fun getAgentSettledDetail(
        agent_sell_id: String?,
        settle_id: String?,
        type: String?,
        start_date: String?,
        end_date: String?,
        is_show_sell_detail: String?
    ): Flowable<ResponseData<AgentLogDetails>> {
        // Forwards six nullable values in the order agent_sell_id, settle_id, type, start_date,
        // end_date, is_show_sell_detail.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AgentApi::class.java)
            .getAgentSettledDetail(
                agent_sell_id, settle_id, type, start_date, end_date, is_show_sell_detail
            )
            .compose(RxHelper.ioMainThread())
    }

    fun revokeAgentSettledOrder(id: String?): Flowable<ResponseData<Any>> {
        // Returns only the envelope for the settled-order revoke call.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).revokeAgentSettledOrder(id)
            .compose(RxHelper.ioMainThread())
    }

    //获取上次当前货主代售订单
    fun getAgentRecentDetail(
        owner_id: String?,
        is_agent_and_self: String?
    ): Flowable<ResponseData<AgentOrderDetail>> {
        // Both the owner id and the is_agent_and_self flag are forwarded as strings, and the
        // result reuses the AgentOrderDetail type from save.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java).getAgentRecentDetail(owner_id, is_agent_and_self)
            .compose(RxHelper.ioMainThread())
    }

    // 代理批次货主结算详情
    fun shareSettledDetail(
        agent_sell_id: String?,
        settle_id: String?,
        start_date: String?,
        end_date: String?
    ): Flowable<ResponseData<ShareOwedOrder>> {
        // Overloaded with the one-argument shareSettledDetail further down. Kotlin picks this
        // version when four arguments are given, and it returns ShareOwedOrder rather than
        // ShareInfo.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .shareSettledDetail(
                agent_sell_id, settle_id,
                start_date, end_date
            )
            .compose(RxHelper.ioMainThread())
    }

    fun shareSellProductDetail(
        agent_sell_id: String?,
        settle_id: String?,
        product_id: String?,
        start_date: String?,
        end_date: String?
    ): Flowable<ResponseData<ShareOwedOrder>> {
        // Adds product_id between settle_id and start_date. Otherwise it returns the same
        // ShareOwedOrder type as the four-argument shareSettledDetail.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .shareSellProductDetail(
                agent_sell_id,
                settle_id,
                product_id,
                start_date,
                end_date
            )
            .compose(RxHelper.ioMainThread())
    }

    fun addOtherAmount(params: OtherAmountSaveParams): Flowable<ResponseData<ArrayList<AgentChargeFee>>> {
        // Uses OtherAmountSaveParams and returns ArrayList<AgentChargeFee>, which are different
        // types from those used by saveAgentOtherAmount.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .addOtherAmount(params)
            .compose(RxHelper.ioMainThread())
    }

    fun delOtherAmount(id: String?): Flowable<ResponseData<Any>> {
        // Deletes by one id, unlike delAgentOtherAmount, which needs two.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .delOtherAmount(id)
            .compose(RxHelper.ioMainThread())
    }


    fun getBatchSellDetail(
        batch_id: String?,
        product_id: String?,
        start_date: String?,
        end_date: String?,
    ): Flowable<ResponseData<ListDataFisher<AquaticBatchDetailSummaryEntity>>> {
        // This is the one list method here whose payload is wrapped in ListDataFisher instead of
        // ListData. All four filters are nullable and forwarded in order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .getBatchSellDetail(
                batch_id,
                product_id,
                start_date,
                end_date,
            )
            .compose(RxHelper.ioMainThread())
    }

    fun shareSettledDetail(
        batch_id: String?,
    ): Flowable<ResponseData<ShareInfo>> {
        // With a single argument, this overload is chosen over the four-argument
        // shareSettledDetail and returns ShareInfo. Calling with one value therefore never reaches
        // the ShareOwedOrder version.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .shareSettledDetail(
                batch_id
            )
            .compose(RxHelper.ioMainThread())
    }


    //    代收订单列表
    fun getAgentDeliverList(
        start: Int,
        limit: Int,
        state: String?,
        start_date: String?,
        end_date: String?,
        keyword: String?
    ): Flowable<ResponseData<ListData<AgentInOrderListEntity>>> {
        // Takes start/limit paging plus state, a date range and a keyword, all forwarded in that
        // order without defaults.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(AgentApi::class.java)
            .getAgentDeliverList(start, limit, state, start_date, end_date, keyword)
            .compose(RxHelper.ioMainThread())
    }

    //    代收订单详情
    fun getAgentDeliverDetail(id: String?): Flowable<ResponseData<AgentInOrderListEntity>> {
        // Returns AgentInOrderListEntity, the same type used for each row of getAgentDeliverList,
        // so a list item and its detail can share one model.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .getAgentDeliverDetail(id)
            .compose(RxHelper.ioMainThread())
    }

    fun getSellProductHistory(params: SellProductHistoryReq): Flowable<ResponseData<ArrayList<SellProductHistoryResult>>> {
        // The request object is sent as a whole, and the result is an ArrayList of
        // SellProductHistoryResult.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .getSellProductHistory(params)
            .compose(RxHelper.ioMainThread())
    }

    //获取货主代售总金额
    fun getOwnerAgentTotal(
        owner_id: String?,
        is_settled: String?,
        start_date: String? = null,
        end_date: String? = null,
        start_time: String? = null,
        end_time: String? = null
    ): Flowable<ResponseData<OwnerAgentTotalEntity>> {
        // owner_id and is_settled are required positions. The four date/time filters default to
        // null, so a call with just the first two sends four nulls.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .getOwnerAgentTotal(owner_id, is_settled, start_date, end_date,start_time,end_time)
            .compose(RxHelper.ioMainThread())
    }

    //代售订单分享
    fun shareAgentSellList(owner_id: String?, agent_sell_id: String?): Flowable<ResponseData<AgentShareEntity>> {
        // Sends owner_id then agent_sell_id and returns the AgentShareEntity type also used by
        // shareAgentSellHistoryList.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .shareAgentSellList(owner_id,agent_sell_id)
            .compose(RxHelper.ioMainThread())
    }

    //结算单列表分享
    fun shareAgentSellHistoryList(owner_id: String?, settle_id: String?): Flowable<ResponseData<AgentShareEntity>> {
        // Sends owner_id then settle_id and returns the same AgentShareEntity type as
        // shareAgentSellList.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(AgentApi::class.java)
            .shareAgentSellHistoryList(owner_id,settle_id)
            .compose(RxHelper.ioMainThread())
    }

}
