/*
 * Builds and starts the outgoing request for every purchase and purchase-return action, returning
 * nothing. Each method fills RequestParams or serializes an object to JSON with Gson, wraps it in
 * a new BuyBusiness with the R.string id naming the endpoint and an HttpType, then calls excute
 * with the stored Context. The answer comes back only as EventBus events posted by
 * BuyBusiness.handlerSuccess and keyed by the same id, so a screen must be registered on EventBus
 * before calling. Several methods share one id, and with it one kind of reply handling, such as
 * all three save overloads.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;
import android.text.TextUtils;

import cn.solsarex.android.saas.sales.entity.PurchaseOrderBody;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buy.BuyDetail;
import com.solsarex.saas.entity.buy.BuyDetail_post;
import com.solsarex.saas.event.BuySearch;

/**
 * 采购请求
 */
public class BuyController {

    /**
     * Passed to every excute call; the controller holds no other state, so one instance can issue
     * any number of requests.
     */
    private Context mContext;

    public BuyController(Context context) {
        mContext = context;
    }

    /**
     * 采购单列表
     *
     * @param state
     */
    public void getBuyList(int page, int limit, BuySearch search, String state, String keyword) {
        // put is called for every filter whatever its value, so search must be non-null; page goes
        // out unchanged under the "start" key, and buy_user_id takes the search's create_user_id.
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", page);
        requestParams.put("limit", limit);
        // BuyBusiness reads this "state" entry back through getParam when the reply arrives and
        // attaches it to the posted list.
        requestParams.put("state", state);
        requestParams.put("order_no", search.getOrder_no());
        requestParams.put("supplier_id", search.getSupplier_id());
        requestParams.put("buy_user_id", search.getCreate_user_id());
        requestParams.put("warehouse_id", search.getWarehouse_id());
        requestParams.put("shop_id", search.getShop_id());
        requestParams.put("is_batch_number", search.getIs_batch_number());
        requestParams.put("batch_number", search.getBatch_number());
        requestParams.put("product_id", search.getProduct_id());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        requestParams.put("is_empty_price", search.getIs_empty_price());
        requestParams.put("is_finish", search.getIs_finish());
        requestParams.put("keyword", keyword);
        // Sent as GET, so the filters become query parameters; the reply is posted as
        // BaseEntity<BuyListEntity> tagged buy_index.
        BuyBusiness business = new BuyBusiness(R.string.buy_index, requestParams, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 采购单详情
     *
     * @param buyId
     */
    public void getBuyDetail(String buyId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("buy_id", buyId);
        // The reply is posted as BaseEntity<BuyOrderDetail> tagged buy_detail.
        BuyBusiness business = new BuyBusiness(R.string.buy_detail, requestParams, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 新增采购单
     *
     * @param purchaseOrderBody
     */
    public void submitPurchaseOrder(PurchaseOrderBody purchaseOrderBody) {
        Gson gson = new Gson();
        // By default Gson skips null fields; the resulting string is sent as it is under buy_save.
        String jsonStr = gson.toJson(purchaseOrderBody);
        BuyBusiness business = new BuyBusiness(R.string.buy_save, jsonStr, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 保存采购单
     *
     * @param buyDetail 采购单
     */
    public void saveBuyDetail(BuyDetail buyDetail) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(buyDetail);
        // Same endpoint and reply handling as submitPurchaseOrder; only the serialized class
        // differs.
        BuyBusiness business = new BuyBusiness(R.string.buy_save, jsonStr, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 新增采购单
     *
     * @param buyDetail
     */
    public void saveBuyDetail(BuyDetail_post buyDetail) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(buyDetail);
        // Third buy_save entry point, for the BuyDetail_post shape.
        BuyBusiness business = new BuyBusiness(R.string.buy_save, jsonStr, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 修改采购单，单体批次直接修改采购单
     *
     * @param jsonStr 采购单
     */
    public void modifyBuyDetail(BuyDetail jsonStr) {
        Gson gson = new Gson();
        String str = gson.toJson(jsonStr);
        // Both modify overloads answer only with a CommonResultEvent tagged buy_modify, so no
        // order data comes back.
        BuyBusiness business = new BuyBusiness(R.string.buy_modify, str, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 修改采购单-多个批次，点击产品详情中的保存
     *
     * @param jsonStr 采购单
     */
    public void modifyBuyDetail(PurchaseOrderBody jsonStr) {
        Gson gson = new Gson();
        String str = gson.toJson(jsonStr);
        BuyBusiness business = new BuyBusiness(R.string.buy_modify, str, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 修改采购单-多个批次，点击每个批次的删除操作, 返回的是成功或者失败，不会返回采购单相关信息
     *
     * @param buyId
     * @param productId
     * @param boardId
     */
    public void buyModifyDelete(String buyId, String productId, String boardId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("buy_id", buyId);
        requestParams.put("product_id", productId);
        requestParams.put("board_id", boardId);
        // Sent as GET, with all three ids as query parameters.
        BuyBusiness business = new BuyBusiness(R.string.buy_modify_delete, requestParams, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 审核采购单
     *
     * @param buyId
     * @param state
     */
    public void approveBuy(String buyId, int state) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("buy_id", buyId);
        // state is turned into text here, while approveBuyReturn passes its int state straight to
        // put.
        requestParams.put("state", state + "");
        // The reply yields a BaseEntity<BuyDetail> followed by a CommonResultEvent, both tagged
        // buy_approve.
        BuyBusiness business = new BuyBusiness(R.string.buy_approve, requestParams, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 撤消采购单
     *
     * @param buyId
     */
    public void revokeBuy(String buyId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("buy_id", buyId);
        // Answered like approveBuy, tagged buy_revoke.
        BuyBusiness business = new BuyBusiness(R.string.buy_revoke, requestParams, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 露出
     *
     * @param buyId
     * @param isFinish
     */
    public void sellOut(String buyId, String isFinish) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("buy_id", buyId);
        requestParams.put("is_finish", isFinish);
        // isFinish goes out as the caller's string; the reply is only a CommonResultEvent tagged
        // buy_sell_out.
        BuyBusiness business = new BuyBusiness(R.string.buy_sell_out, requestParams, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * Posts buy_id and warehouse_id under buy_check_sell_out; the reply is a CommonResultEvent
     * tagged with that id, handled like sellOut.
     */
    public void checkSellOut(String buyId, String warehouse_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("buy_id", buyId);
        requestParams.put("warehouse_id", warehouse_id);
        BuyBusiness business = new BuyBusiness(R.string.buy_check_sell_out, requestParams, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 撤消采购单审核
     *
     * @param state
     */
    public void approveRevokeBuy(String buyId, String state) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("buy_id", buyId);
        // state arrives as a string and is sent unchanged; the reply posts a BaseEntity<BuyDetail>
        // and a CommonResultEvent tagged buy_revoke_approve.
        requestParams.put("state", state);
        BuyBusiness business = new BuyBusiness(R.string.buy_revoke_approve, requestParams, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 删除采购单
     *
     * @param buyId
     */
    public void deleteBuy(String buyId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("buy_id", buyId);
        // The reply is a CommonResultEvent tagged buy_delete.
        BuyBusiness business = new BuyBusiness(R.string.buy_delete, requestParams, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 采购退货单列表
     *
     * @param start 起始位置
     * @param limit 条数
     * @param state 状态
     */
    public void getBuyReturnList(int start, int limit, String state, String buyId, BuySearch search, String keyword) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        // TextUtils.isEmpty is true for null and for a zero-length string, so in those cases
        // buy_id is left out entirely and the list is not narrowed to one order.
        if (!TextUtils.isEmpty(buyId))
            requestParams.put("buy_id", buyId);
        requestParams.put("state", state);
        // show_product is fixed to "1"; unlike getBuyList, this list sends no order_no,
        // is_empty_price or is_finish filter.
        requestParams.put("show_product", "1");
        requestParams.put("supplier_id", search.getSupplier_id());
        requestParams.put("buy_user_id", search.getCreate_user_id());
        requestParams.put("warehouse_id", search.getWarehouse_id());
        requestParams.put("is_batch_number", search.getIs_batch_number());
        requestParams.put("product_id", search.getProduct_id());
        requestParams.put("batch_number", search.getBatch_number());
        requestParams.put("shop_id", search.getShop_id());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        requestParams.put("keyword", keyword);
        // The reply is posted as a BuyReturnsEvent carrying the requested state.
        BuyBusiness business = new BuyBusiness(R.string.buy_return_index, requestParams, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 采购退货单详情
     *
     * @param return_id
     */
    public void getBuyReturnDetail(String return_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("return_id", return_id);
        // The reply is posted as an untagged BuyReturnDetailEvent.
        BuyBusiness business = new BuyBusiness(R.string.buy_return_detail, requestParams, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 保存采购退货单
     *
     * @param jsonStr
     */
    public void saveBuyReturn(String jsonStr) {
        // jsonStr must already be serialized and is sent unchanged; the reply posts a
        // BuyReturnDetailEvent, then a tagged CommonResultEvent.
        BuyBusiness business = new BuyBusiness(R.string.buy_return_save, jsonStr, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 审核采购退货
     *
     * @param buyId
     * @param state 审核状态
     */
    public void approveBuyReturn(String buyId, int state) {
        RequestParams requestParams = new RequestParams();
        // The buyId parameter is sent under the return_id key.
        requestParams.put("return_id", buyId);
        requestParams.put("state", state);
        BuyBusiness business = new BuyBusiness(R.string.buy_return_approve, requestParams, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 撤消退货单
     *
     * @param return_id
     */
    public void revokeBuyReturn(String return_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("return_id", return_id);
        // The reply is an untagged BuyReturnDetailEvent plus a CommonResultEvent tagged
        // buy_return_revoke.
        BuyBusiness business = new BuyBusiness(R.string.buy_return_revoke, requestParams, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 撤消采购退货单审核
     * @param return_id
     * @param state
     */
    public void approveRevokeBuyReturn(String return_id, String state){
        RequestParams requestParams = new RequestParams();
        requestParams.put("return_id", return_id);
        requestParams.put("state", state);
        // Unlike the other return actions, the reply is parsed as BaseEntity<BuyDetail>, tagged
        // buy_return_revoke_approve.
        BuyBusiness business = new BuyBusiness(R.string.buy_return_revoke_approve, requestParams, HttpType.Post);
        business.excute(mContext);
    }
    /**
     * 删除采购退货单详情
     *
     * @param return_id
     */
    public void deleteBuyReturn(String return_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("return_id", return_id);
        // The reply is only a tagged CommonResultEvent.
        BuyBusiness business = new BuyBusiness(R.string.buy_return_delete, requestParams, HttpType.Post);
        business.excute(mContext);
    }


    /**
     * 采购退货单保存修改
     *
     * @param return_id
     * @param account_id
     * @param received_amount
     */
    public void saveModifyReturn(String return_id, String account_id, String received_amount) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("return_id", return_id);
        requestParams.put("account_id", account_id);
        // received_amount goes out as the caller's string, with no number check here.
        requestParams.put("received_amount", received_amount);
        BuyBusiness business = new BuyBusiness(R.string.buy_return_modify, requestParams, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 采购批次条件
     */
    public void getPurchaseRulesBatch() {
        // Sends no parameters; the reply becomes a PurchaseBatchRulesEvent.
        RequestParams requestParams = new RequestParams();
        BuyBusiness business = new BuyBusiness(R.string.buy_rules_batch, requestParams, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 常用塑料框列表
     */
    public void getBoxList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", 0);
        // start 0 with limit Integer.MAX_VALUE (2147483647) asks for every usual box in one page
        // instead of paging.
        requestParams.put("limit", Integer.MAX_VALUE);
        requestParams.put("show_all", 0);
        BuyBusiness business = new BuyBusiness(R.string.buy_metarial_usual_list, requestParams, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 常用账号
     */
    public void getUsuallyAccountList() {
        // Sends no parameters; the reply becomes a PurchaseAccountEvent tagged
        // buy_account_usual_list.
        RequestParams requestParams = new RequestParams();
        BuyBusiness business = new BuyBusiness(R.string.buy_account_usual_list, requestParams, HttpType.Get);
        business.excute(mContext);
    }

}
