/*
 * Requests stock movement logs and the list of log types. The two getStockLogList overloads share
 * the stock_log resource, and the longer one adds batch, container, agent, sell and type filters.
 * Each method builds a RequestParams, creates a StockLogBusiness with GET and runs it with the
 * Context stored at construction.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.StockLogBusiness;

public class StockLogController {
    private Context mContext;

    public StockLogController(Context context) {
        mContext = context;
    }

    public void getStockLogList(int start, int limit, String warehouseId, String productId,
                                String beginDate, String endDate) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("warehouse_id", warehouseId);
        params.put("product_id", productId);
        // The dates are sent only when both are non-null; an empty string still counts as set
        // here, since only null is checked.
        if (beginDate != null && endDate != null) {
            params.put("begin_date", beginDate);
            params.put("end_date", endDate);
        }

        StockLogBusiness bussiness = new StockLogBusiness(R.string.stock_log, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * The extra filters are sent as given, and only the date pair is guarded by null checks.
     */
    public void getStockLogList(int start, int limit, String warehouseId, String productId,
                                String batchNumber, String containerNo, String agentSellId,
                                String isSell, String beginDate, String endDate, String typeId) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("warehouse_id", warehouseId);
        params.put("product_id", productId);
        params.put("batch_number", batchNumber);
        params.put("container_no", containerNo);
        params.put("agent_sell_id", agentSellId);
        params.put("is_sell", isSell);
        // Same paired null check as the shorter overload; one null date drops both.
        if (beginDate != null && endDate != null) {
            params.put("begin_date", beginDate);
            params.put("end_date", endDate);
        }
        params.put("type_id", typeId);

        StockLogBusiness bussiness = new StockLogBusiness(R.string.stock_log, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Sends an empty parameter set to the log type resource.
     */
    public void getStockLogTypeList() {
        RequestParams params = new RequestParams();

        StockLogBusiness bussiness = new StockLogBusiness(R.string.stock_log_type_list, params, HttpType.Get);
        bussiness.excute(mContext);
    }


}
