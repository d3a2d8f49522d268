/*
 * Sends outbound-stock requests through DepartureBusiness: detail, save, finish or unfinish,
 * revoke, void, list, product detail, batch list and sellable-stock lookups. Some calls build
 * RequestParams for a Get or a Post; others serialize a bean to JSON with Gson and post the
 * string. The detail and product-detail calls carry a Long tag. One puts it in the params, the
 * other passes it to the business constructor.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.DepartureListRequestBean;
import com.solsarex.saas.bean.DepartureOrderBean;
import com.solsarex.saas.bean.ProductDetailsRequestBean;
import com.solsarex.saas.bussiness.DepartureBusiness;
import com.solsarex.saas.event.StockSearch;

import java.lang.reflect.Field;

public class DepartureController {
    private Context mContext;

    public DepartureController(Context context) {
        mContext = context;
    }

    /**
     * 出库详情
     *
     * @param departureDetailId id  当前出库单编号
     * @param tag               任务标识，在获取下一个库存时需要传递回来
     */
    public void getDepartureDetails(String departureDetailId, Long tag) {
        RequestParams params = new RequestParams();
        params.put("departure_id", departureDetailId);
        // tag goes into the query as event_tag, unlike getProductDetails, which hands its tag to
        // the DepartureBusiness constructor.
        params.put("event_tag", tag);
        DepartureBusiness productInfoBusiness = new DepartureBusiness(R.string.departure_details, params, HttpType.Get);
        productInfoBusiness.excute(mContext);
    }

    /**
     * 出库保存
     */
    public void saveDepartureDetails(DepartureOrderBean bean) {
        // Gson writes the bean's fields as JSON, leaving out null ones by default, and the string
        // is posted as the body.
        String json = new Gson().toJson(bean);
        DepartureBusiness productInfoBusiness = new DepartureBusiness(R.string.departure_save, json, HttpType.Post);
        productInfoBusiness.excute(mContext);
    }

    /***
     * 完成(反完成)出库
     */
    public void finishDepartureDetails(String departureDetailId, String isFinish) {
        RequestParams params = new RequestParams();
        params.put("departure_id", departureDetailId);
        // isFinish is passed through as text, so one method handles both finishing and undoing.
        params.put("is_finish", isFinish);
        DepartureBusiness productInfoBusiness = new DepartureBusiness(R.string.departure_finish, params, HttpType.Post);
        productInfoBusiness.excute(mContext);
    }

    /***
     * 撤销出库
     */
    public void revokeDepartureDetails(String departureDetailId) {
        RequestParams params = new RequestParams();
        params.put("departure_id", departureDetailId);
        // Revoke and void post the same departure_id and differ only in endpoint.
        DepartureBusiness productInfoBusiness = new DepartureBusiness(R.string.departure_revoke, params, HttpType.Post);
        productInfoBusiness.excute(mContext);
    }

    /***
     * 作废出库
     */
    public void deleteDepartureDetails(String departureDetailId) {
        RequestParams params = new RequestParams();
        params.put("departure_id", departureDetailId);
        DepartureBusiness productInfoBusiness = new DepartureBusiness(R.string.departure_delete, params, HttpType.Post);
        productInfoBusiness.excute(mContext);
    }

    /***
     * 获取出库列表
     */
    public void getDepartureList(DepartureListRequestBean requsetBean) {
        // The list filter travels as a JSON Post body rather than as query parameters.
        String json = new Gson().toJson(requsetBean);
        DepartureBusiness productInfoBusiness = new DepartureBusiness(R.string.departure_get_list, json, HttpType.Post);
        productInfoBusiness.excute(mContext);
    }

    /**
     * 商品明细
     *
     * @param eventTag 任务标识，在获取下一个库存时需要传递回来
     */
    public void getProductDetails(ProductDetailsRequestBean requsetBean, Long eventTag) {
        String json = new Gson().toJson(requsetBean);
        // Uses the four-argument constructor, so eventTag travels with the business object instead
        // of the request.
        DepartureBusiness productInfoBusiness = new DepartureBusiness(R.string.get_in_stock_product_info, json, HttpType.Post, eventTag);
        productInfoBusiness.excute(mContext);
    }

    /**
     * 获取批次列表
     *
     * @param page
     * @param limit
     * @param word
     */
    public void getDepartureBatchList(int page, int limit, String word) {
        RequestParams params = new RequestParams();
        // page and limit are sent as strings, and word filters the batches.
        params.put("start", "" + page);
        params.put("limit", "" + limit);
        params.put("word", word);
        DepartureBusiness productInfoBusiness = new DepartureBusiness(R.string.departure_get_batch_list, params, HttpType.Get);
        productInfoBusiness.excute(mContext);
    }

    /**
     * 获取库存列表
     *
     * @param page
     * @param limit
     * @param searche
     */
    public void getStockList(int page, int limit, StockSearch searche, Integer searchFrom) {
        RequestParams params = new RequestParams();
        params.put("start", "" + page);
        params.put("limit", "" + limit);
        //分类区域
        params.put("cat_id", searche.getCat_id());
        //仓库区域
        params.put("warehouse_id", searche.getWarehouse_id());
        //货品搜索
        params.put("word", searche.getWord());
        //批次搜索
        params.put("batch_number", searche.getBatch_number());
        // is_departure is fixed at "1" for every stock lookup from this controller.
        params.put("is_departure", "1");
        DepartureBusiness stockBusiness = new DepartureBusiness(R.string.stock_sell_index, params, HttpType.Get);//销售出库入口
        stockBusiness.excute(mContext);
    }

    /**
     * Copies each field declared on t's own class, not inherited ones, into params under the
     * field's name, skipping null values. For example, with name="a" and count=null, only name=a
     * is added. setAccessible lets private fields be read. An IllegalAccessException is printed
     * and the params built so far are returned, so a failure can leave them partly filled.
     */
    private <T> RequestParams getClassAllFields(T t,RequestParams params) {
        try {
            Class c = t.getClass();
            Field[] fields = c.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object val = field.get(t);
                if (val != null) {
                    params.put(field.getName(), val);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return params;
    }
}
