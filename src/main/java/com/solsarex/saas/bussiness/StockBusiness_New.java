/*
 * Turns replies for the newer stock screens (stock list, categories, warehouses, owners, batches,
 * containers) into event objects on the default EventBus, choosing the class by URLSource. The
 * stock, category and warehouse results, and the fallback result, carry URLSource as their type.
 * Owner, batch and container lists are posted untyped and are told apart by class.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.BatchList_New;
import com.solsarex.saas.entity.Category_List;
import com.solsarex.saas.entity.ContainerList_New;
import com.solsarex.saas.entity.OwnerList_New;
import com.solsarex.saas.entity.StockList_New;
import com.solsarex.saas.entity.WarehouseListEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 库存（新） 业务逻辑
 */
public class StockBusiness_New extends BaseBusiness {

    public StockBusiness_New(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public StockBusiness_New(int URLSource, String json, HttpType httpType) {
        super(URLSource, json, httpType);
    }

    /**
     * Each case parses with the Gson built here; an unmatched id falls to the default case rather
     * than posting nothing.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.stock_home_new: {
                //库存列表
                StockList_New event = gson.fromJson(response, StockList_New.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.cat_list_new: {
                //分类列表
                Category_List event = gson.fromJson(response, Category_List.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // The warehouse reply is a generic BaseEntity, so a TypeToken keeps the
            // WarehouseListEntity argument that a plain class literal loses to erasure. Without
            // it, Gson would fill the inner data with maps instead of WarehouseListEntity objects.
            case R.string.warehouse_list_new: {
                //仓库列表
                BaseEntity<WarehouseListEntity> entity = gson.fromJson(response, new TypeToken<BaseEntity<WarehouseListEntity>>() {
                }.getType());
                // The type separates this post from other BaseEntity posts on the bus, such as the
                // stock log type list, because EventBus matches on the raw class and not on the
                // type argument.
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.owner_list_new: {
                //货主列表
                OwnerList_New event = gson.fromJson(response, OwnerList_New.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.batch_list_new: {
                //批次列表
                BatchList_New event = gson.fromJson(response, BatchList_New.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.container_list_new: {
                //柜号列表
                ContainerList_New event = gson.fromJson(response, ContainerList_New.class);
                EventBus.getDefault().post(event);
                break;
            }
            // Other endpoints built with this class arrive here as a plain result tagged with
            // their id.
            default: {
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    /**
     * No event is posted on failure.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
