/*
 * Builds and sends report requests. Each public method fills RequestParams for one report
 * endpoint, wraps them in a ReportBusiness keyed by that endpoint's resource id, and starts it
 * with the stored Context, so replies arrive as events posted by ReportBusiness rather than as
 * return values. The three summary reports share summaryParams and take a showLoading flag. The
 * customer ranking and business summary use the three-argument constructor without it.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.ReportBusiness;

/**
 * 报表请求
 * The three summary reports page by 10 and are sent with real_type, the tab (ALL, DELIVERY,
 * SELF_MENTION) the reply belongs to; ReportBusiness reads it back as the reply's type.
 */
public class ReportController {

    /**
     * Fixed limit for every summary page; the caller controls only start.
     */
    private static final int SUMMARY_PAGE_SIZE = 10;

    /**
     * Every excute call uses this Context, set once in the constructor.
     */
    private Context mContext;

    public ReportController(Context context) {
        mContext = context;
    }

    /**
     * 商家汇总报表
     */
    public void getMerchantReportSummary(String beginDate, String endDate, String status, String orderType,
                                         String realType, String keyword, int start, boolean showLoading) {
        // The three summary methods differ only in the endpoint id; their parameters come from the
        // same builder.
        ReportBusiness business = new ReportBusiness(R.string.report_merchant_summary,
                summaryParams(beginDate, endDate, status, orderType, realType, keyword, start),
                HttpType.Get, showLoading);
        business.excute(mContext);
    }

    /**
     * 客户订货汇总报表
     */
    public void getCustomReportSummary(String beginDate, String endDate, String status, String orderType,
                                       String realType, String keyword, int start, boolean showLoading) {
        ReportBusiness business = new ReportBusiness(R.string.report_custom_summary,
                summaryParams(beginDate, endDate, status, orderType, realType, keyword, start),
                HttpType.Get, showLoading);
        business.excute(mContext);
    }

    /**
     * 客户订单汇总报表
     */
    public void getOrderReportSummary(String beginDate, String endDate, String status, String orderType,
                                      String realType, String keyword, int start, boolean showLoading) {
        ReportBusiness business = new ReportBusiness(R.string.report_order_summary,
                summaryParams(beginDate, endDate, status, orderType, realType, keyword, start),
                HttpType.Get, showLoading);
        business.excute(mContext);
    }

    /**
     * 客户排行: orderBy total_amount or profit_rate, orderType ASC or DESC.
     */
    public void getCustomSales(int start, int limit, String keyword, String orderType, String orderBy,
                               String beginDate, String endDate) {
        // Numbers are sent as strings through +"", so start 0 and limit 20 become "0" and "20".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("keyword", keyword);
        params.put("order_type", orderType);
        params.put("order_by", orderBy);
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);
        ReportBusiness business = new ReportBusiness(R.string.reports_product_rank_custom, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 经营汇总: storeId null means all warehouses.
     */
    public void gettBusinessSummary(String storeId, String beginDate, String endDate) {
        RequestParams params = new RequestParams();
        // Sent as warehouse_id, although the argument is called storeId.
        params.put("warehouse_id", storeId);
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);
        ReportBusiness business = new ReportBusiness(R.string.reports_product_sales_business_summary, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * Keyword and filters are put as given, start becomes its decimal string, and limit is always
     * "10".
     */
    private static RequestParams summaryParams(String beginDate, String endDate, String status, String orderType,
                                               String realType, String keyword, int start) {
        RequestParams params = new RequestParams();
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);
        params.put("status", status);
        params.put("type", orderType);
        // Put as a String: ReportBusiness casts it back.
        params.put("real_type", realType);
        params.put("keyword", keyword);
        // For example, start 30 is sent as "30" beside limit "10".
        params.put("start", start + "");
        params.put("limit", SUMMARY_PAGE_SIZE + "");
        return params;
    }
}
