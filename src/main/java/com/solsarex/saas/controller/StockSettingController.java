/*
 * Builds request data for stock-change records and their products, then sends it through
 * StockSettingBusiness. Each public method fills either RequestParams or a JSON string and pairs
 * it with a string resource id and an HttpType. It then calls excute with the stored Context. No
 * method returns a value, and each call makes its own StockSettingBusiness, so calls share only
 * the Context.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.StockSettingBusiness;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StockSettingPost;
import com.solsarex.saas.event.StockSettingSearch;

public class StockSettingController {
    /**
     * Set once by the constructor and passed to every excute call.
     */
    private Context mContext;
    public StockSettingController(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * 调拨单列表
     * @param start
     * @param limit
     */
    public void getStockSettingList(Integer start,Integer limit,StockSettingSearch stockSettingSearch)
    {
        RequestParams params = new RequestParams();
        // String concatenation turns the Integer into decimal text, so 20 is sent as "20".
        params.put("start",start+"");
        params.put("limit",limit+"");
        params.put("state", stockSettingSearch.getState());
        params.put("order_no",stockSettingSearch.getOrder_no());
        params.put("begin_date",stockSettingSearch.getBegin_date());
        params.put("end_date",stockSettingSearch.getEnd_date());
        // The string resource id picks the endpoint, and HttpType.Get sets the method. Paging and
        // the four filters all travel as request parameters.
        StockSettingBusiness stockSettingBusiness=new StockSettingBusiness(R.string.stock_change_index,params, HttpType.Get);
        stockSettingBusiness.excute(mContext);
    }
    /**
     * 获取调拨单详情
     * @param change_id
     */
    public void getStockSettingDetail(String change_id)
    {
        RequestParams params = new RequestParams();
        params.put("change_id",change_id);
        StockSettingBusiness stockSettingBusiness= new StockSettingBusiness(R.string.stock_change_detail,params,HttpType.Get);
        stockSettingBusiness.excute(mContext);
    }

    /**
     * 保存调拨单（新增|编辑）
     * @param stockSettingPost
     */
    public void saveStockSettingDetail(StockSettingPost stockSettingPost)
    {
        // Gson serializes the whole post object, so a field added to StockSettingPost is sent too.
        // The result goes to the business constructor as a String, not as RequestParams.
        String postDataString=new Gson().toJson(stockSettingPost);
        StockSettingBusiness stockSettingBusiness=new StockSettingBusiness(R.string.stock_change_save,postDataString,HttpType.Post);
        stockSettingBusiness.excute(mContext);
    }
    /**
     * 删除调拨单
     * @param change_ids
     */
    public void deleteStockSetting(String change_ids)
    {
        RequestParams params  = new RequestParams();
        // The whole change_ids string goes under the single key change_id, unsplit.
        params.put("change_id",change_ids);
        StockSettingBusiness stockSettingBusiness=new StockSettingBusiness(R.string.stock_change_delete,params,HttpType.Post);
        stockSettingBusiness.excute(mContext);
    }
    /**
     * 获取产品列表
     * @param stockSearch
     */
    public void getStockProductList(StockSearch stockSearch)
    {
        RequestParams params = new RequestParams();
        params.put("cat_id",stockSearch.getCat_id());
        params.put("word",stockSearch.getWord());
        StockSettingBusiness stockSettingBusiness=new StockSettingBusiness(R.string.stock_product_index,params,HttpType.Get);
        stockSettingBusiness.excute(mContext);
    }
   /**
     * 获取产品信息
     * @param product_id
     */
    public void getStockProductDetail(String product_id,String filter,String filter_warehouse)
    {
        RequestParams params = new RequestParams();
        params.put("product_id",product_id);
        // Both filter values are forwarded unchanged alongside product_id.
        params.put("filter",filter);
        params.put("filter_warehouse",filter_warehouse);
        StockSettingBusiness stockSettingBusiness=new StockSettingBusiness(R.string.stock_product_detail,params,HttpType.Get);
        stockSettingBusiness.excute(mContext);
    }



}
