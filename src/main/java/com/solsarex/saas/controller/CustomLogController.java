/*
 * Sends customer ledger requests through LogBusiness: a keyword-searched list, detail, arrears and
 * receipt lookups, a share, reconciliation and payment entry. The lookups copy fields of a
 * CustomLogDetailSearch into RequestParams for a Get. Reconciliation and payment entry post a JSON
 * string body. Each request runs with the Context kept from construction, and nothing is returned
 * to the caller.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.LogBusiness;
import com.solsarex.saas.event.CustomLogAccount;
import com.solsarex.saas.event.CustomLogDetailSearch;

public class CustomLogController {
    private Context mContext;

    public CustomLogController(Context context) {
        mContext = context;
    }

    /**
     * 获取客户日志列表数据
     *
     * @param page
     * @param limit
     * @param keyword
     */
    public void getCustomLogList(int page, int limit, String keyword) {
        RequestParams params = new RequestParams();
        // page is sent under the key start as an int, while the detail methods below send the same
        // values as strings.
        params.put("start", page);
        params.put("limit", limit);
        // No emptiness check is made on keyword here, unlike the filters in CustomController.
        params.put("keyword", keyword);
        LogBusiness business = new LogBusiness(R.string.log_custom_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void share(CustomLogDetailSearch customLogDetailSearch, String ids, String custom) {
        RequestParams params = new RequestParams();
        // customLogDetailSearch must not be null. The share carries the date and filter fields but
        // not filter_return, payment_type or pay_state_id.
        params.put("custom_id", customLogDetailSearch.getCustom_id());
        params.put("start_date", customLogDetailSearch.getStart_date());
        params.put("end_date", customLogDetailSearch.getEnd_date());
        params.put("order_no", customLogDetailSearch.getOrder_no());
        params.put("create_user_id", customLogDetailSearch.getCreate_user_id());
        params.put("shop_id", customLogDetailSearch.getShop_id());
        params.put("account_id", customLogDetailSearch.getAccount_id());
        // ids and custom come from the caller, and custom is sent under init_amount_set.
        params.put("ids", ids);
        params.put("init_amount_set", custom);
        LogBusiness business = new LogBusiness(R.string.log_custom_share, params, HttpType.Get);//客户分享-获取分享参数
        business.excute(mContext);
    }

    /**
     * 客户日志详情
     *
     * @param customLogDetailSearch
     */
    public void getCustomLogDetail(int page, int limit, CustomLogDetailSearch customLogDetailSearch) {
        RequestParams params = new RequestParams();
        // Paging values are concatenated into strings, so page 2 and limit 20 go out as "2" and
        // "20".
        params.put("start", "" + page);
        params.put("limit", "" + limit);
        params.put("custom_id", customLogDetailSearch.getCustom_id());
        params.put("start_date", customLogDetailSearch.getStart_date());
        params.put("end_date", customLogDetailSearch.getEnd_date());
        // Only this lookup sends filter_return; the arrears and receipt lookups do not.
        params.put("filter_return", customLogDetailSearch.getFilter_return());
        params.put("payment_type", customLogDetailSearch.getPayment_type());
        params.put("order_no", customLogDetailSearch.getOrder_no());
        params.put("create_user_id", customLogDetailSearch.getCreate_user_id());
        params.put("shop_id", customLogDetailSearch.getShop_id());
        params.put("pay_state_id", customLogDetailSearch.getPay_state_id());
        params.put("account_id", customLogDetailSearch.getAccount_id());
        LogBusiness business = new LogBusiness(R.string.log_custom_detail, params, HttpType.Get);//获取客户日志详情
        business.excute(mContext);
    }

    /**
     * 查询欠款详情
     *
     * @param page
     * @param limit
     * @param customLogDetailSearch
     */
    public void getCustomLogOweDetail(int page, int limit, CustomLogDetailSearch customLogDetailSearch) {
        RequestParams params = new RequestParams();
        params.put("start", "" + page);
        params.put("limit", "" + limit);
        // Sends the same keys as getCustomLogGetDetail; only the endpoint differs.
        params.put("custom_id", customLogDetailSearch.getCustom_id());
        params.put("start_date", customLogDetailSearch.getStart_date());
        params.put("end_date", customLogDetailSearch.getEnd_date());
        params.put("payment_type", customLogDetailSearch.getPayment_type());
        params.put("order_no", customLogDetailSearch.getOrder_no());
        params.put("create_user_id", customLogDetailSearch.getCreate_user_id());
        params.put("shop_id", customLogDetailSearch.getShop_id());
        params.put("pay_state_id", customLogDetailSearch.getPay_state_id());
        params.put("account_id", customLogDetailSearch.getAccount_id());
        LogBusiness business = new LogBusiness(R.string.log_custom_owe_detail, params, HttpType.Get);//查询欠款-获取详情参数
        business.excute(mContext);
    }

    /**
     * 查询到账详情
     *
     * @param page
     * @param limit
     * @param customLogDetailSearch
     */
    public void getCustomLogGetDetail(int page, int limit, CustomLogDetailSearch customLogDetailSearch) {
        RequestParams params = new RequestParams();
        params.put("start", "" + page);
        params.put("limit", "" + limit);
        // customLogDetailSearch is dereferenced on each line, so a null search throws before the
        // request is made.
        params.put("custom_id", customLogDetailSearch.getCustom_id());
        params.put("start_date", customLogDetailSearch.getStart_date());
        params.put("end_date", customLogDetailSearch.getEnd_date());
        params.put("payment_type", customLogDetailSearch.getPayment_type());
        params.put("order_no", customLogDetailSearch.getOrder_no());
        params.put("create_user_id", customLogDetailSearch.getCreate_user_id());
        params.put("shop_id", customLogDetailSearch.getShop_id());
        params.put("pay_state_id", customLogDetailSearch.getPay_state_id());
        params.put("account_id", customLogDetailSearch.getAccount_id());
        LogBusiness business = new LogBusiness(R.string.log_custom_get_detail, params, HttpType.Get);//查询到账-获取详情参数
        business.excute(mContext);
    }

    /**
     * 对帐
     * @param customLogAccount
     */
    public void getCustomLogAccount(CustomLogAccount customLogAccount) {
        // Gson serializes the whole CustomLogAccount to JSON and by default leaves out null
        // fields. The string is then posted as the body.
        String s = new Gson().toJson(customLogAccount);
        LogBusiness business = new LogBusiness(R.string.log_custom_account, s, HttpType.Post);//对账
        business.excute(mContext);
    }

    /**
     * 保存登记
     *
     * @param body
     */
    public void saveCustomLogPay(String body) {
        // body is posted verbatim, so it must already be in the form the endpoint expects.
        LogBusiness business = new LogBusiness(R.string.log_custom_pay, body, HttpType.Post);//登记金额
        business.excute(mContext);
    }

}
