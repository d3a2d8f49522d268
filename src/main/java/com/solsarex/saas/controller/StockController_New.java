/*
 * Sends the requests for the newer stock screen: the stock list and the category, warehouse,
 * owner, batch and container pickers. Each method builds a RequestParams and runs a GET through a
 * new StockBusiness_New with the stored Context. getStockList does the only conversion here,
 * turning booleans into "1"/"0" flags and mapping a sale type label to a numeric batch_type.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.StockBusiness_New;

public class StockController_New {
    private Context mContext;

    public StockController_New(Context context) {
        mContext = context;
    }

    /**
     * 获取库存数据
     *
     * @param start
     * @param limit
     * @param word           模糊查询
     * @param catId          分类
     * @param saleType       自营非批→1，自营批→2，代卖→3，其他为全部
     * @param warehouseId    不传全部
     * @param batchNumber    不传全部
     * @param agentSellId    代卖商Id不传全部
     * @param isAll          1是全部 0查询的
     * @param isShowDownData 是否显示下架的，1下架 0不显示
     * @param isFinish       是否库存为0，库存为0时1
     */
    public void getStockList(int start, int limit, String word, String catId, String saleType,
                             String warehouseId, String batchNumber, String agentSellId,
                             boolean isAll, boolean isShowDownData, boolean isFinish) {
        // Booleans become "1" or "0"; e.g. isAll true, isShowDownData false and isFinish false
        // give is_all=1, is_show_down=0 and is_finish=0.
        String is_all = isAll ? "1" : "0";
        String is_show_down = isShowDownData ? "1" : "0";
        String is_finish = isFinish ? "1" : "0";
        // Stays empty when saleType matches none of the three cases.
        String batch_type = "";
        // saleType must be non-null, because a switch on a null String throws
        // NullPointerException. The three escaped labels map to batch_type 1, 2 and 3 in the order
        // listed.
        switch (saleType) {
            case "\u81ea\u8425\u975e\u6279":
                batch_type = "1";
                break;
            case "\u81ea\u8425\u6279":
                batch_type = "2";
                break;
            case "\u4ee3\u5356":
                batch_type = "3";
                break;
        }

        RequestParams params = new RequestParams();
        // start and limit are converted to strings before being added.
        params.add("start", start + "");
        params.add("limit", limit + "");
        params.add("keyword", word);
        params.add("cat_id", catId);
        params.add("batch_type", batch_type);
        params.put("warehouse_id", warehouseId);
        params.put("batch_number", batchNumber);
        params.put("agent_sell_id", agentSellId);
        params.put("is_all", is_all);
        params.put("is_show_down", is_show_down);
        params.put("is_finish", is_finish);

        StockBusiness_New business = new StockBusiness_New(R.string.stock_home_new, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 获取全部分类
     * @param warehouseId
     */
    public void getCatList(String warehouseId) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouseId);
        StockBusiness_New business = new StockBusiness_New(R.string.cat_list_new, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * filterWarehouse is passed through unchanged as filter_warehouse.
     */
    public void getWarehouseList(String filterWarehouse) {
        RequestParams params = new RequestParams();
        params.put("filter_warehouse",filterWarehouse);

        StockBusiness_New bussiness = new StockBusiness_New(R.string.warehouse_list_new, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * 获取货主
     */
    public void getOwnerList() {
        RequestParams params = new RequestParams();

        StockBusiness_New business = new StockBusiness_New(R.string.owner_list_new, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 获取批次
     */
    public void getBatchList() {
        RequestParams params = new RequestParams();
        // batch_number is always sent, as an empty string, with no other filter.
        params.put("batch_number", "");

        StockBusiness_New business = new StockBusiness_New(R.string.batch_list_new, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 获取批次
     */
    public void getBatchList(String keyWord, String showWeighting) {
        RequestParams params = new RequestParams();
        // batch_number is left out for an empty or null keyword, while filter_weight is always
        // sent.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("batch_number", keyWord);
        }
        params.put("filter_weight", showWeighting);

        StockBusiness_New business = new StockBusiness_New(R.string.batch_list_new, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 获取筐列表
     *
     * @param ownerId
     */
    public void getContainerList(String ownerId) {
        RequestParams params = new RequestParams();
        params.add("owner_id", ownerId);
        StockBusiness_New business = new StockBusiness_New(R.string.container_list_new, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * batchNumber is added only when non-empty; isFish goes as filter_finish and showWeighting as
     * filter_weight.
     */
    public void getContainerList(String ownerId, String batchNumber, String isFish, String showWeighting) {
        RequestParams params = new RequestParams();
        params.add("owner_id", ownerId);
        if (!TextUtils.isEmpty(batchNumber)) {
            params.put("batch_number", batchNumber);
        }
        params.add("filter_finish", isFish);
        params.put("filter_weight", showWeighting);

        StockBusiness_New business = new StockBusiness_New(R.string.container_list_new, params, HttpType.Get);
        business.excute(mContext);
    }
}
