/*
 * Turns requests for accounts, ledger logs and payments into server calls. Each method copies its
 * arguments, or fields of a search or detail object, into a RequestParams, or takes a ready string
 * body. It then builds an AccountBusiness with a string resource id that selects the request and a
 * GET or POST type, and calls excute with the stored Context. No method returns a result; whatever
 * the server sends back is handled inside AccountBusiness. The only state is the Context passed to
 * the constructor, which every call reuses.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.AccountBusiness;
import com.solsarex.saas.entity.LogHomeSearchEntity;
import com.solsarex.saas.entity.PaymentListSearchEntity;
import com.solsarex.saas.event.account.AccountDetail;
import com.solsarex.saas.event.account.AccountLogSearch;
import com.solsarex.saas.event.account.PaymentLogSearch;

public class AccountController {
    /**
     * Context handed to every excute call; the controller holds it for its whole lifetime.
     */
    private Context mContext;
    public AccountController(Context context){
        this.mContext = context;
    }

    /**
     * Sends the record id as "id" in a GET request.
     */
    public void getOtherInDetail(String id) {
        // A fresh RequestParams per call keeps the parameters of one request out of the next.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",id);
        // AccountBusiness receives the resource id, params and HTTP type, and excute(mContext)
        // then runs it; every method in this class ends with this same pair of steps.
        AccountBusiness business = new AccountBusiness(R.string.other_in_detail,requestParams, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * Same as getOtherInDetail but aimed at the other_out_detail request.
     */
    public void getOtherOutDetail(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",id);
        AccountBusiness business = new AccountBusiness(R.string.other_out_detail,requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * Posts the id to other_in_revoke; revokeOtherOut below does the same for other_out_revoke.
     */
    public void revokeOtherIn(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",id);
        AccountBusiness business = new AccountBusiness(R.string.other_in_revoke,requestParams,HttpType.Post);
        business.excute(mContext);
    }

    public void revokeOtherOut(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",id);
        AccountBusiness business = new AccountBusiness(R.string.other_out_revoke,requestParams,HttpType.Post);
        business.excute(mContext);
    }

    /**
     * start and limit go in as ints here, whereas the log methods convert them with +"" first;
     * filter_shop is passed through as given.
     */
    public void getAccountList(int start, int limit,String filter_shop) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start",start);
        requestParams.put("limit",limit);
        requestParams.put("filter_shop",filter_shop);

        AccountBusiness business = new AccountBusiness(R.string.account_index, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * Three overloads hit the same select request, each adding one filter: shop only, then
     * warehouse_id, then a search word.
     */
    public void getAccountSelectList(String shop_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shop_id",shop_id);

        AccountBusiness business = new AccountBusiness(R.string.account_select_index, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    public void getAccountSelectList(String shop_id, String warehouse_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shop_id",shop_id);
        requestParams.put("warehouse_id",warehouse_id);

        AccountBusiness business = new AccountBusiness(R.string.account_select_index, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    public void getAccountSelectList(String shop_id, String warehouse_id,String word) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("word",word);
        requestParams.put("shop_id",shop_id);
        requestParams.put("warehouse_id",warehouse_id);

        AccountBusiness business = new AccountBusiness(R.string.account_select_index, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * The id argument is sent under the key "account_id".
     */
    public void getAccountDetail(String string) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("account_id",string);
        AccountBusiness business = new AccountBusiness(R.string.account_detail, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * Copies twelve fields of AccountDetail, account_id through fee, into one POST to the save
     * request.
     */
    public void saveAccountDetail(AccountDetail accountDetail) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("account_id",accountDetail.getAccount_id());
        requestParams.put("name",accountDetail.getName());
        requestParams.put("init_amount",accountDetail.getInit_amount());
        requestParams.put("account_type_id",accountDetail.getAccount_type_id());
        requestParams.put("shop_id",accountDetail.getShop_id());
        requestParams.put("account",accountDetail.getAccount());
        requestParams.put("user_name",accountDetail.getUser_name());
        requestParams.put("display_order",accountDetail.getDisplay_order());
        requestParams.put("note",accountDetail.getNote());
        requestParams.put("state",accountDetail.getState());
        requestParams.put("bank",accountDetail.getBank());
        requestParams.put("fee",accountDetail.getFee());
        AccountBusiness business = new AccountBusiness(R.string.account_save, requestParams,HttpType.Post);
        business.excute(mContext);
    }

    /**
     * The flag is sent as "1" for true and "0" for false, not as a Java boolean string.
     */
    public void getAccountTypeIndex(boolean is_hide_online) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("is_hide_online",is_hide_online?"1":"0");
        AccountBusiness business = new AccountBusiness(R.string.account_type_index, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * deleteAccount and blockAccount both send the id as "account_id" by POST and differ only in
     * the request resource.
     */
    public void deleteAccount(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("account_id",id);
        AccountBusiness business = new AccountBusiness(R.string.account_delete, requestParams,HttpType.Post);
        business.excute(mContext);
    }

    public void blockAccount(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("account_id",id);
        AccountBusiness business = new AccountBusiness(R.string.account_block, requestParams,HttpType.Post);
        business.excute(mContext);
    }

    /**
     * Blocks a log entry: the id goes under "id", not "account_id" as in blockAccount.
     */
    public void blockAccountLog(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",id);
        AccountBusiness business = new AccountBusiness(R.string.account_log_block, requestParams,HttpType.Post);
        business.excute(mContext);
    }

    /**
     * Two overloads share the log_index request. This one takes every filter from an
     * AccountLogSearch, including order_no and state. The next takes dates, type and account id as
     * arguments, adds account_type_id from a LogHomeSearchEntity, and sends no order_no or state.
     */
    public void getAccountAllLogHome(Integer start, Integer limit,AccountLogSearch accountEvent){
        RequestParams requestParams = new RequestParams();
        // The Integer start and limit are concatenated with "", so a null value becomes the text
        // "null" rather than throwing.
        requestParams.put("start",start+"");
        requestParams.put("limit",limit+"");
        requestParams.put("account_id",accountEvent.getAccount_id());
        requestParams.put("type",accountEvent.getType());
        requestParams.put("payment_type",accountEvent.getPayment_type());
        requestParams.put("shop_id",accountEvent.getShop_id());
        requestParams.put("create_user_id",accountEvent.getCreate_user_id());
        requestParams.put("deal_user_type",accountEvent.getDeal_user_type());
        requestParams.put("deal_user_id",accountEvent.getDeal_user_id());
        requestParams.put("order_no",accountEvent.getOrder_no());
        requestParams.put("state",accountEvent.getState());
        requestParams.put("begin_date",accountEvent.getBegin_date());
        requestParams.put("end_date",accountEvent.getEnd_date());

        AccountBusiness business = new AccountBusiness(R.string.log_index, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * type, account_id and the date range come from arguments, and the other six filters come from
     * the entity, whose getters are called directly, so it must be non-null.
     */
    public void getAccountAllLogHome(int start, int limit,String begin_date,String end_date,String type,
                                     String account_id, LogHomeSearchEntity logHomeSearchEntity){

        RequestParams requestParams = new RequestParams();
        // Here start and limit are primitive ints, so the concatenation always yields digits.
        requestParams.put("start",start+"");
        requestParams.put("limit",limit+"");
        requestParams.put("type",type);//分类
        requestParams.put("account_id",account_id);
        requestParams.put("shop_id",logHomeSearchEntity.getShop_id());
        requestParams.put("deal_user_type",logHomeSearchEntity.getDeal_user_type());
        requestParams.put("deal_user_id",logHomeSearchEntity.getDeal_user_id());
        requestParams.put("create_user_id",logHomeSearchEntity.getCreate_user_id());
        requestParams.put("payment_type",logHomeSearchEntity.getPayment_type());
        requestParams.put("account_type_id",logHomeSearchEntity.getAccount_type_id());
        requestParams.put("begin_date",begin_date);
        requestParams.put("end_date",end_date);
        AccountBusiness business = new AccountBusiness(R.string.log_index, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * Builds the same thirteen parameters as the AccountLogSearch overload of getAccountAllLogHome
     * but sends them to account_log_index instead of log_index.
     */
    public void getAccountLogHome(Integer start, Integer limit,AccountLogSearch accountEvent){
        RequestParams requestParams = new RequestParams();
        requestParams.put("start",start+"");
        requestParams.put("limit",limit+"");
        requestParams.put("account_id",accountEvent.getAccount_id());
        requestParams.put("type",accountEvent.getType());
        requestParams.put("payment_type",accountEvent.getPayment_type());
        requestParams.put("shop_id",accountEvent.getShop_id());
        requestParams.put("create_user_id",accountEvent.getCreate_user_id());
        requestParams.put("deal_user_type",accountEvent.getDeal_user_type());
        requestParams.put("deal_user_id",accountEvent.getDeal_user_id());
        requestParams.put("order_no",accountEvent.getOrder_no());
        requestParams.put("state",accountEvent.getState());
        requestParams.put("begin_date",accountEvent.getBegin_date());
        requestParams.put("end_date",accountEvent.getEnd_date());
        AccountBusiness business = new AccountBusiness(R.string.account_log_index, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * This and the next three save methods take the request body as an already built string rather
     * than RequestParams, and each differs only in the request resource.
     */
    public void saveAccountLogDetail(String out) {
        AccountBusiness business = new AccountBusiness(R.string.account_log_save,out,HttpType.Post);
        business.excute(mContext);
    }

    public void saveAccountBuyLogDetail(String out) {
        AccountBusiness business = new AccountBusiness(R.string.account_buy_log_save,out,HttpType.Post);
        business.excute(mContext);
    }

    public void saveAccountOtherLogDetail(String out) {
        AccountBusiness business = new AccountBusiness(R.string.account_other_log_save,out,HttpType.Post);
        business.excute(mContext);
    }

    /**
     * Same pattern for agent fee logs, posted to account_agent_fee_log_save.
     */
    public void saveAccountAgentFeeLog(String out) {
      AccountBusiness business = new AccountBusiness(R.string.account_agent_fee_log_save,out,HttpType.Post);
      business.excute(mContext);
    }

    /**
     * Sends the page values and eight filters from PaymentLogSearch as a GET; unlike the account
     * log methods, it uses pay_status, deal_type and pay_type.
     */
    public void getPaymentLogHome(Integer start, Integer limit, PaymentLogSearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start",start+"");
        requestParams.put("limit",limit+"");
        requestParams.put("pay_status",search.getPay_status());
        requestParams.put("deal_type",search.getDeal_type());
        requestParams.put("pay_type",search.getPay_type());
        requestParams.put("create_user_id",search.getCreate_user_id());
        requestParams.put("shop_id",search.getShop_id());
        requestParams.put("order_no",search.getOrder_no());
        requestParams.put("begin_date",search.getBegin_date());
        requestParams.put("end_date",search.getEnd_date());

        AccountBusiness business = new AccountBusiness(R.string.payment_log_index, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * The summary takes only a date range and a shop; the detail variant below adds paging,
     * pay_type and type.
     */
    public void getPaymentLogSummaryList(String beginDateTime, String endDateTime,String shop_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("begin_date",beginDateTime);
        requestParams.put("end_date",endDateTime);
        requestParams.put("shop_id",shop_id);
        AccountBusiness business = new AccountBusiness(R.string.payment_log_summarylist, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    public void getPaymentLogSummaryDetailList(int start, int limit, String begin_date, String end_date,
                                               String pay_type, String shop_id,String type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start",start+"");
        requestParams.put("limit",limit+"");
        requestParams.put("begin_date",begin_date);
        requestParams.put("end_date",end_date);
        requestParams.put("pay_type",pay_type);
        requestParams.put("shop_id",shop_id);
        requestParams.put("type",type);
        AccountBusiness business = new AccountBusiness(R.string.payment_log_summardetail, requestParams,HttpType.Get);
        business.excute(mContext);
    }

    /**
     * isOnDeal picks the request: true posts to account_log_hangList and false to
     * account_log_hangList_batch, with identical parameters. type is an int put directly, while
     * start and limit are converted to strings.
     */
    public void getPaymentList(int start, int limit, int type,PaymentListSearchEntity entity,boolean isOnDeal) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start",start+"");
        requestParams.put("limit",limit+"");
        requestParams.put("begin_date",entity.getBeginDate());
        requestParams.put("end_date",entity.getEndDate());
        requestParams.put("payment_type_id",entity.getPayment_type_id());
        requestParams.put("batch_number",entity.getBatch_number());
        requestParams.put("type",type);
        // Declared without a value so that each branch below assigns exactly one business object
        // before excute runs.
        AccountBusiness business;
        if (isOnDeal){
            business = new AccountBusiness(R.string.account_log_hangList, requestParams,HttpType.Post);
        }else {
            business = new AccountBusiness(R.string.account_log_hangList_batch, requestParams,HttpType.Post);
        }
        business.excute(mContext);
    }

    /**
     * The orders argument is sent unchanged under the key "id", along with type.
     */
    public void blockHangOrder(String orders, String type){
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",orders);
        requestParams.put("type",type);
        AccountBusiness business = new AccountBusiness(R.string.account_log_blockHangOrder, requestParams,HttpType.Post);
        business.excute(mContext);
    }
    /**
     * isSell chooses account_log_delete_in for true and account_log_delete_out for false; the id
     * goes under "id".
     */
    public void deleteAccountDraft(String account_id,boolean isSell) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",account_id);
        AccountBusiness business;
        if(isSell){
            business = new AccountBusiness(R.string.account_log_delete_in, requestParams,HttpType.Post);
        }else {
            business = new AccountBusiness(R.string.account_log_delete_out, requestParams,HttpType.Post);
        }
        business.excute(mContext);
    }

    /**
     * ids is sent as "ids", and the second argument is sent under the key "account_id".
     */
    public void hangHandle(String ids, String amount_real) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ids",ids);
        requestParams.put("account_id",amount_real);
        AccountBusiness business = new AccountBusiness(R.string.account_log_hang_handle, requestParams,HttpType.Post);
        business.excute(mContext);
    }

    /**
     * The argument is posted unchanged as "id" to the account_agent_hand_del_more request.
     */
    public void handDelMore(String s) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",s);
        AccountBusiness business = new AccountBusiness(R.string.account_agent_hand_del_more, requestParams,HttpType.Post);
        business.excute(mContext);
    }
}
