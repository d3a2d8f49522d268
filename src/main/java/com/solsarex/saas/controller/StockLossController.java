/*
 * Handles stock loss orders: paged search, detail, saving a JSON body, approval with a state,
 * revoke and delete. Reads use GET and every change uses POST. Each method builds a
 * StockLossBusiness with a string resource id and runs excute with the stored Context. Only
 * saveStockLossDetail sends a raw string body instead of RequestParams.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.StockLossBusiness;

public class StockLossController {
    private Context mContext;

    public StockLossController(Context context) {
        mContext = context;
    }

    public void getStockLossList(int start, int limit, int state, String warehouseId, String orderNo, String beginDate, String endDate) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        // -1 means no state filter, so the key is omitted; any other value is sent as text, e.g. 1
        // becomes "1".
        if (state != -1) {
            params.put("state", state + "");
        }
        // Warehouse and order number are each omitted when null or empty.
        if (!TextUtils.isEmpty(warehouseId)) {
            params.put("warehouse_id", warehouseId);
        }
        if (!TextUtils.isEmpty(orderNo)) {
            params.put("order_no", orderNo);
        }
        // The dates are sent as given, with no emptiness check, unlike the filters above.
        params.put("begin_date", beginDate);
        params.put("end_date", endDate);

        StockLossBusiness bussiness = new StockLossBusiness(R.string.stock_loss_index, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    public void getStockLossDetail(String lossId) {
        RequestParams params = new RequestParams();
        params.put("loss_id", lossId);
        StockLossBusiness bussiness = new StockLossBusiness(R.string.stock_loss_detail, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * body must already be the serialized request text; it is posted as is.
     */
    public void saveStockLossDetail(String body) {
        StockLossBusiness bussiness = new StockLossBusiness(R.string.stock_loss_save, body, HttpType.Post);
        bussiness.excute(mContext);
    }

    /**
     * state is the approval state to set, sent as a string together with the loss id.
     */
    public void approveStockLoss(String lossId, int state) {
        RequestParams params = new RequestParams();
        params.put("loss_id", lossId);
        params.put("state", state + "");
        StockLossBusiness bussiness = new StockLossBusiness(R.string.stock_loss_approve, params, HttpType.Post);
        bussiness.excute(mContext);
    }

    /**
     * Revoke and delete below differ only in their resource id; both post just loss_id.
     */
    public void revokeLossDetail(String lossId) {
        RequestParams params = new RequestParams();
        params.put("loss_id", lossId);
        StockLossBusiness bussiness = new StockLossBusiness(R.string.stock_loss_revoke, params, HttpType.Post);
        bussiness.excute(mContext);
    }

    public void deleteLossDetail(String lossId) {
        RequestParams params = new RequestParams();
        params.put("loss_id", lossId);
        StockLossBusiness bussiness = new StockLossBusiness(R.string.stock_loss_delete, params, HttpType.Post);
        bussiness.excute(mContext);
    }
}
