/*
 * Fetches the owner list for a warehouse and product, and the batch or container list used when
 * choosing goods. Each request is built as RequestParams and run by a GoodsChooseBatchBusiness
 * with the stored Context. In the batch method, one flag is both sent to the server as "type" and
 * used to pick which of two endpoints receives the request. The four-argument overload forwards to
 * the five-argument one with an empty owner id.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.GoodsChooseBatchBusiness;

/**
 * @describe 选择商品 controller
 */

public class GoodsChooseBatchController {
    /**
     * Set once by the constructor and used for every excute call.
     */
    private Context mContext;

    public GoodsChooseBatchController(Context context) {
        mContext = context;
    }
    /**
     * 获取货主列表
     * @param warehouse_id
     * @param product_id
     */
    public void getAgentOwnerList(String warehouse_id,String product_id) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouse_id);
        params.put("product_id", product_id);
        new GoodsChooseBatchBusiness(R.string.agent_owner_list, params, HttpType.Get).excute(mContext);
    }
    /**
     *
     * @param is_sale_return "0" 查批次列表，其他查容器列表
     * @param warehouse_id
     * @param batch_sn
     * @param product_id
     */
    public void getProductBatchList(String is_sale_return ,String warehouse_id,String batch_sn,String product_id){

        // The empty owner id is still sent as owner_id with an empty value, not left out.
        getProductBatchList(is_sale_return,warehouse_id,batch_sn,product_id,"");
    }

    /**
     * 获取批次列表
     * @param is_sale_return "0" 查批次列表，其他查容器列表
     * @param warehouse_id
     * @param batch_sn
     * @param product_id
     * @param agent_owner_id 货主ID
     */
    public void getProductBatchList(String is_sale_return ,String warehouse_id,String batch_sn,String product_id,String agent_owner_id){
        RequestParams params = new RequestParams();
        params.put("start", 0);
        // Offset 0 with a limit of Integer.MAX_VALUE asks for the whole list in one response
        // instead of paging.
        params.put("limit", Integer.MAX_VALUE);
        params.put("type", is_sale_return);
        params.put("warehouse_id", warehouse_id);
        params.put("keyword", batch_sn);
        // ic_filter_press=1 and is_finish=0 go out on every call, and no argument changes them.
        params.put("ic_filter_press", 1);
        params.put("is_finish", 0);
        params.put("product_id", product_id);
        params.put("owner_id", agent_owner_id);
        GoodsChooseBatchBusiness business;
        // is_sale_return must not be null, since equals is called on it. "0" sends the request to
        // the batch list endpoint and any other value to the container list. For example, "1" goes
        // to the container list with type=1 also in the parameters.
        if (is_sale_return.equals("0")){
            business=new GoodsChooseBatchBusiness(R.string.stock_product_batch_list, params, HttpType.Get);
        }else {
            business=new GoodsChooseBatchBusiness(R.string.stock_product_container_list, params, HttpType.Get);
        }
        business.excute(mContext);
    }
}
