/*
 * Builds requests for income and expense records, supplier and customer balances and details,
 * owner account confirmation, payments, other fees and revocations. Each one goes to a LogBusiness
 * with a string resource id naming the endpoint and an HTTP method, and runs with the stored
 * Context. Requests take one of three shapes: key-value RequestParams, a JSON string the caller
 * built, or an entity turned into JSON with Gson here. Some methods leave a filter out when its
 * text is empty while others always send it, so whether the server sees a missing key or an empty
 * value depends on the method. Two methods choose their endpoint from an int type argument.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.Command;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.LogBusiness;
import com.solsarex.saas.event.CustomHomeSearch;
import com.solsarex.saas.event.SupplierHomeSearch;
import com.solsarex.saas.event.SupplierLogAccount;
import com.solsarex.saas.event.SupplierLogDetailSearch;
import com.solsarex.saas.event.log.CustomLogAccount;

import java.util.List;

/**
 * @describe 业务中心 收支模块
 */

public class LogController {
    /**
     * Set once by the constructor and used for every excute call.
     */
    private Context mContext;

    public LogController(Context context) {
        mContext = context;
    }

    /**
     * 获取收支记录
     *
     * @param start
     * @param limit
     * @param type
     * @param payment_type [付款方式]
     * @param shop_id
     * @param order_no
     * @param begin_date   只在与 end_date 同时给出时生效
     * @param end_date
     */
    public void getLogList(int start, int limit, String type, String payment_type, String shop_id, String order_no, String begin_date, String end_date) {
        // start and limit are always sent. Each text filter below is added only when it is
        // non-empty.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(payment_type)) {
            params.put("payment_type", payment_type);
        }
        if (!TextUtils.isEmpty(shop_id)) {
            params.put("shop_id", shop_id);
        }
        if (!TextUtils.isEmpty(order_no)) {
            params.put("order_no", order_no);
        }
        // The dates go only as a pair, so a begin date with an empty end date sends neither.
        if (!TextUtils.isEmpty(begin_date) && !TextUtils.isEmpty(end_date)) {
            params.put("begin_date", begin_date);
            params.put("end_date", end_date);
        }
        new LogBusiness(R.string.log_index, params, HttpType.Get).excute(mContext);
    }

    /**
     * @param payType
     * @param payMethod [付款方式]
     * @param shopId
     * @param payMoney
     * @param payTime
     * @param explain
     */
    public void saveLog(String payType, String payMethod, String shopId, String payMoney, String payTime, String explain) {
        // Unlike getLogList, there is no emptiness check here, and all six values are put as
        // given. The UI names are mapped to the server keys: payMoney becomes amount, explain
        // becomes note, and payTime becomes tdate.
        RequestParams params = new RequestParams();
        params.put("type", payType);
        params.put("payment_type", payMethod);
        params.put("shop_id", shopId);
        params.put("amount", payMoney);
        params.put("note", explain);
        params.put("tdate", payTime);
        new LogBusiness(R.string.save_log, params, HttpType.Post).excute(mContext);
    }

    //供应商首页余额数据
    public void getSupplierBalanceList(int start, int limit, SupplierHomeSearch search, int type) {
        // search must not be null. keyword, min_owed and max_owed are always sent, while
        // filter_owed, shop_id and cat_id are sent only when non-empty.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        params.put("keyword", search.getKeyword());
        if (!TextUtils.isEmpty(search.getFilter_owed())) {
            params.put("filter_owed", search.getFilter_owed());
        }
        if (!TextUtils.isEmpty(search.getShop_id())) {
            params.put("shop_id", search.getShop_id());
        }

        if (!TextUtils.isEmpty(search.getCat_id())) {
            params.put("cat_id", search.getCat_id());
        }
        params.put("min_owed", search.getMin_owed());
        params.put("max_owed", search.getMax_owed());
        // type must be 1 or 2: 1 picks the supplier index endpoint and 2 the search endpoint.
        // command is used right after without a null check.
        Command command = null;
        if (type == 1) {
            command = new LogBusiness(R.string.log_supplier_index, params, HttpType.Get);
        } else if (type == 2) {
            command = new LogBusiness(R.string.log_supplier_index_search, params, HttpType.Get);
        }
        command.excute(mContext);
    }

    public void paySupplier(String json) {
        // The caller's JSON string is sent as the POST body as is. saveSupplierLogPayById uses the
        // same endpoint but builds the JSON from a SupplierLogAccount.
        new LogBusiness(R.string.log_supplier_pay_order_add, json, HttpType.Post).excute(mContext);
    }

    public void payCustomer(String json) {
        // The caller's JSON string is sent as the POST body as is.
        new LogBusiness(R.string.log_custom_pay_order_add, json, HttpType.Post).excute(mContext);
    }

    public void revokeSupplierPay(String id) {
        // A supplier payment is revoked by its id, while revokeCustomPay below keys a customer
        // payment by receipt_id.
        RequestParams params = new RequestParams();
        params.put("id", id);
        new LogBusiness(R.string.log_supplier_pay_revoke, params, HttpType.Post).excute(mContext);
    }

    public void revokeCustomPay(String receipt_id) {
        RequestParams params = new RequestParams();
        params.put("receipt_id", receipt_id);
        new LogBusiness(R.string.log_custom_pay_revoke, params, HttpType.Post).excute(mContext);
    }

    //获取供应商详情
    public void getSupplierLogDetail(int start, int limit, SupplierLogDetailSearch search) {
        // start and limit are sent as strings here, whereas getCustomLogList puts them as ints.
        // Every search field is sent without an emptiness check.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("supplier_id", search.getSupplier_id());
        params.put("begin_date", search.getBegin_date());
        params.put("end_date", search.getEnd_date());
        params.put("filter_owed", search.getFilter_owed());
        params.put("filter_pay", search.getFilter_pay());
        params.put("filter_return", search.getFilter_return());
        params.put("payment_type", search.getPayment_type());
        params.put("order_no", search.getOrder_no());
        params.put("create_user_id", search.getCreate_user_id());
        params.put("account_id", search.getAccount_id());
        params.put("shop_id", search.getShop_id());
        new LogBusiness(R.string.log_supplier_detail, params, HttpType.Get).excute(mContext);
    }

    //获取客户欠款信息
    public void getCustomLogList(int start, int limit, CustomHomeSearch search) {
        // search must not be null, and all its fields are sent whether empty or not.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        params.put("filter_owed", search.getFilter_owed());
        params.put("keyword", search.getKeyword());
        params.put("type_id", search.getType_id());
        params.put("min_owed", search.getMin_owed());
        params.put("max_owed", search.getMax_owed());
        params.put("shop_id", search.getShop_id());
        params.put("begin_date", search.getBegin_date());
        params.put("end_date", search.getEnd_date());
        new LogBusiness(R.string.log_custom_index, params, HttpType.Get).excute(mContext);
    }

    /**
     * 获取货代欠款流水陈述
     *
     * @param agent_id   货代id
     * @param start
     * @param limit
     * @param begin_date 开始日期
     * @param end_date   结束日期
     * @param is_settled 是否结算
     * @param word       卖出商品或付款方式
     */
    @Deprecated
    public void getAgentLogDetail(String agent_id, String start, String limit, String begin_date, String end_date, String is_settled, String word) {
        // The dates here are always sent, even singly. Only is_settled and word are dropped when
        // empty.
        RequestParams params = new RequestParams();
        params.put("agent_id", agent_id);
        params.put("start", start);
        params.put("limit", limit);
        params.put("begin_date", begin_date);
        params.put("end_date", end_date);
        if (!TextUtils.isEmpty(is_settled)) {
            params.put("is_settled", is_settled);
        }
        if (!TextUtils.isEmpty(word)) {
            params.put("word", word);
        }
        new LogBusiness(R.string.log_agent_index, params, HttpType.Get).excute(mContext);
    }

    /**
     * 获取货主账务确认流水陈述
     *
     * @param agent_sell_id 货主id
     * @param page
     * @param limit
     * @param start_date    开始日期
     * @param end_date      结束日期
     * @param status        是否结算
     * @param word          卖出商品或付款方式
     * @param batchs        批次编号
     * @param tag
     */
    public void getOwnerLogDetail(String agent_sell_id, String page, String limit, String start_date, String end_date, String status, String word, String batchs, Long tag) {
        // The owner id goes out under the plural key owner_ids, and paging uses a page number
        // rather than a start offset. Dates follow the same pair rule as getLogList, and tag is
        // sent on every call.
        RequestParams params = new RequestParams();
        params.put("owner_ids", agent_sell_id);
        params.put("page", page);
        params.put("limit", limit);
        if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {
            params.put("start_date", start_date);
            params.put("end_date", end_date);
        }
        if (!TextUtils.isEmpty(word)) {
            params.put("word", word);
        }
        if (!TextUtils.isEmpty(batchs)) {
            params.put("batchs", batchs);

        }
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        params.put("tag", tag);
        new LogBusiness(R.string.log_owner_comfirm_index, params, HttpType.Get).excute(mContext);
    }

    /**
     * 货主欠款详情
     *
     * @param agent_sell_id
     */
    public void getMyOwnerAgentLogDetail(String agent_sell_id) {
        RequestParams params = new RequestParams();
        // add takes only String values, which is why the numeric paging in the next method is
        // converted with + "".
        params.add("agent_sell_id", agent_sell_id);
        new LogBusiness(R.string.log_owner_comfirm_detail, params, HttpType.Get).excute(mContext);
    }

    /**
     * 货主欠款商品列表
     *
     * @param agent_sell_id
     * @param product_id
     * @param start
     * @param limit
     */
    public void getAgentGetLogProductList(String agent_sell_id, String product_id, int start, int limit) {
        RequestParams params = new RequestParams();
        params.add("agent_sell_id", agent_sell_id);
        params.add("product_id", product_id);
        params.add("start", start + "");
        params.add("limit", limit + "");
        new LogBusiness(R.string.log_owner_comfirm_product, params, HttpType.Get).excute(mContext);
    }

    /**
     * 货主确认帐务支付
     *
     * @param agent_sell_id
     * @param paid_amount
     * @param paid_reduce
     * @param received_amount
     * @param received_reduce
     * @param note
     * @param account_id
     * @param shop_id
     */
    public void payOwnerLog(String agent_sell_id, String paid_amount, String paid_reduce, String received_amount, String received_reduce, String note, String account_id, String shop_id) {
        // All eight values are sent by POST without checks. Paid and received amounts, along with
        // their reductions, travel as separate fields.
        RequestParams params = new RequestParams();
        params.add("agent_sell_id", agent_sell_id);
        params.add("paid_amount", paid_amount);
        params.add("paid_reduce", paid_reduce);
        params.add("received_amount", received_amount);
        params.add("received_reduce", received_reduce);
        params.add("account_id", account_id);
        params.add("note", note);
        params.add("shop_id", shop_id);
        new LogBusiness(R.string.log_owne_comfirmr_pay, params, HttpType.Post).excute(mContext);
    }

    /**
     * 日志 供应商流水单边详情
     *
     * @param id
     */
    public void getLogPayDetail(String id) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        new LogBusiness(R.string.log_supplier_pay_detail, params, HttpType.Get).excute(mContext);
    }

    /**
     * 日志 货主其他支出列表
     *
     * @param id
     */
    public void getLogOtherFee(String id) {
        RequestParams params = new RequestParams();
        // The id is sent under the key agent_sell_id, matching the other owner-confirmation calls.
        params.add("agent_sell_id", id);
        new LogBusiness(R.string.log_owner_comfirm_other_list, params, HttpType.Get).excute(mContext);
    }

    /**
     * 日志 批量货主其他支出列表
     * @param ids
     */
    public void getLogOtherFeeList(List<String> ids){
        RequestParams params = new RequestParams();
        // The whole list goes under one key as a List. Unlike the single-id version above, it is
        // sent by POST.
        params.put("agent_sell_id",ids);
        new LogBusiness(R.string.log_owner_comfirm_other_lists, params, HttpType.Post).excute(mContext);
    }
    /**
     * 日志 货主其他支出录入
     *
     * @param id
     * @param payment_type
     * @param account_id
     * @param amount
     * @param tdate
     */
    public void saveLogOtherFee(String id, String payment_type, String account_id, String amount, String tdate) {
        RequestParams params = new RequestParams();
        // The entered fee is tied to the owner record through agent_sell_id, with its date sent as
        // tdate like in saveLog.
        params.add("agent_sell_id", id);
        params.add("payment_type", payment_type);
        params.add("account_id", account_id);
        params.add("amount", amount);
        params.add("tdate", tdate);
        new LogBusiness(R.string.log_owner_comfirm_other_save, params, HttpType.Post).excute(mContext);
    }

    /**
     * 日志 货主其他支出删除
     *
     * @param id
     */
    public void deleteLogOtherFee(String id) {
        RequestParams params = new RequestParams();
        // Deletion is keyed by the fee's own id, not by agent_sell_id.
        params.add("id", id);
        new LogBusiness(R.string.log_owner_comfirm_pay_delete, params, HttpType.Post).excute(mContext);
    }

    /**
     * 日志 货主账务支付
     *
     * @param pay_list_data
     */
    public void payAccount(String pay_list_data) {
        // pay_list_data is a prebuilt JSON string and becomes the POST body.
        new LogBusiness(R.string.log_owner_comfirm_pay_account, pay_list_data, HttpType.Post).excute(mContext);
    }

    /**
     * 日志 客户收款明细详情
     *
     * @param receipt_id
     */
    public void getLogReceiptDetail(String receipt_id) {
        RequestParams params = new RequestParams();
        params.add("receipt_id", receipt_id);
        new LogBusiness(R.string.log_custom_receipt_detail, params, HttpType.Get).excute(mContext);
    }

    public void saveCustomLogPay(CustomLogAccount account) {
        // Gson serializes the whole account entity as the body. saveCustomLogPayDefault does the
        // same for a different endpoint.
        String data = new Gson().toJson(account);
        new LogBusiness(R.string.log_custom_pay, data, HttpType.Post).excute(mContext);
    }

    public void saveSupplierLogPayById(SupplierLogAccount account) {
        String data = new Gson().toJson(account);
        // Same endpoint as paySupplier, but the JSON is built here from the entity.
        new LogBusiness(R.string.log_supplier_pay_order_add, data, HttpType.Post).excute(mContext);
    }

    public void saveCustomLogPayDefault(CustomLogAccount account) {
        String data = new Gson().toJson(account);
        new LogBusiness(R.string.log_custom_pay_default, data, HttpType.Post).excute(mContext);
    }

    public void revokeOwnerAgentLogDetail(String agent_sell_id) {
        RequestParams params = new RequestParams();
        params.add("agent_sell_id", agent_sell_id);
        new LogBusiness(R.string.log_owner_comfirm_revoke, params, HttpType.Post).excute(mContext);
    }

    /**
     * 获取客户欠款
     * @param custom_id  客户编号
     * @param shop_id  门店编号
     */
    public void getShopOwedAmount(String custom_id, String shop_id) {
        RequestParams params = new RequestParams();
        // Both ids are sent as given, and the owed amount is scoped to one customer at one shop.
        params.add("custom_id", custom_id);
        params.add("shop_id", shop_id);
        new LogBusiness(R.string.log_custom_shop_owed_amount, params, HttpType.Get).excute(mContext);
    }

    //客户出借单信息
    public void getLogBorrowDetail(String borrow_id){
        RequestParams params = new RequestParams();
        params.add("borrow_id",borrow_id);
        new LogBusiness(R.string.log_log_borrow_detail,params,HttpType.Get).excute(mContext);
    }

    //客户出借单信息撤销
    public void revokeLogBorrow(String borrow_id){
        RequestParams params = new RequestParams();
        params.add("borrow_id",borrow_id);
        new LogBusiness(R.string.log_revoke_borrow_detail,params,HttpType.Post).excute(mContext);
    }

    //供应商账目类型
    public void getSupplierType(int start, int limit){
        RequestParams params = new RequestParams();
        // start and limit are converted to strings because add accepts only String values.
        params.add("start",start+"");
        params.add("limit",limit+"");
        new LogBusiness(R.string.log_supplier_type,params,HttpType.Get).excute(mContext);
    }
    //供应商账目类型
    public void getSupplierOrderTypeList(){
        RequestParams params = new RequestParams();
        // No filters are sent; the empty RequestParams only satisfies the constructor.
        new LogBusiness(R.string.log_supplier_order_type_list,params,HttpType.Get).excute(mContext);
    }

    /**
     * 供应商详情
     * @param start
     * @param limit
     * @param supplier_id
     * @param search
     * @param type
     * @param isScreen
     */
    public void getSupplierLogDetail(int start, int limit, String supplier_id,
                                     SupplierHomeSearch search,int type,boolean isScreen) {
        // This overload takes a SupplierHomeSearch and a type, unlike the one above that takes a
        // SupplierLogDetailSearch. The order number comes from getOrderNumber, and deal_type_id is
        // always sent.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("supplier_id", supplier_id);
        params.put("order_no", search.getOrderNumber());
        params.put("filter_pay", search.getFilter_pay());
        params.put("filter_owed", search.getFilter_owed());
        // shop_id is left out only for type 3 without screening. Type 3 with isScreen true sends
        // it, and types 1 and 2 always send it.
        if (isScreen || type != 3) {
            params.put("shop_id", search.getShop_id());
        }
        params.put("deal_type_id", search.getTypeId());
        // Type 2, the search endpoint, sends no dates, while types 1 and 3 send both begin_date
        // and end_date.
        if (type != 2) {
            params.put("begin_date", search.getBegin_date());
            params.put("end_date", search.getEnd_date());
        }

        // type must be 1, 2 or 3, picking the detail, search or select endpoint, because command
        // is used without a null check.
        Command command = null;
        if (type == 1) {
            command = new LogBusiness(R.string.log_supplier_detail, params, HttpType.Get);
        } else if (type == 2) {
            command = new LogBusiness(R.string.log_supplier_detail_search, params, HttpType.Get);
        } else if (type == 3) {
            command = new LogBusiness(R.string.log_supplier_detail_select, params, HttpType.Get);
        }
        command.excute(mContext);
    }

    /**
     * 获取供应商欠款
     * @param supplier_id  供应商id
     * @param shop_id  门店id
     */
    public void getSupplierOwed(String supplier_id, String shop_id) {
        RequestParams params = new RequestParams();
        // Both ids are put as given, scoping the owed amount to one supplier at one shop.
        params.put("supplier_id", supplier_id);
        params.put("shop_id", shop_id);
        new LogBusiness(R.string.log_supplier_owed, params, HttpType.Get).excute(mContext);
    }

    /**
     * 获取销售详情
     * @param id 流水id
     */
    public void getLogSellDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        new LogBusiness(R.string.log_sell_detail, params, HttpType.Get).excute(mContext);
    }

    /**
     * 获取其他收支详情
     * @param other_payment_id 流水id
     */
    public void getOtherPaymentDetail(String other_payment_id) {
        RequestParams params = new RequestParams();
        // The same other_payment_id key is used to read the record here and to revoke it below,
        // the revocation going by POST.
        params.add("other_payment_id", other_payment_id);
        new LogBusiness(R.string.log_other_payment_detail, params, HttpType.Get).excute(mContext);
    }

    /**
     *撤销收支
     */
    public void revokeOtherPayment(String other_payment_id) {
        RequestParams params = new RequestParams();
        params.add("other_payment_id", other_payment_id);
        new LogBusiness(R.string.log_other_payment_revoke, params, HttpType.Post).excute(mContext);
    }
}
