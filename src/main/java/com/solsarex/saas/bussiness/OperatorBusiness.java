/*
 * Parses the JSON body of each successful stock, batch, container, owner and category request into
 * an event class picked by the inherited URLSource id. It then posts that event on the default
 * EventBus. Where one class serves several requests, the event is tagged with the request id, a
 * fixed number, or the request parameters. That tag is the only way for subscribers to tell those
 * responses apart. The constructors only forward to BaseBusiness.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.BatchBuyListEntity;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.OwnersAllEvent;
import com.solsarex.saas.event.StockDetailEvent;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.sellsummary.CommonBatchEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class OperatorBusiness extends BaseBusiness {

    public OperatorBusiness(int url, RequestParams p, HttpType method) {
        super(url, p, method);
    }

    public OperatorBusiness(int url, String suffix, HttpType method) {
        super(url, suffix, method);
    }

    /**
     * One new Gson parses each response, and exactly one event is posted per matching case. Ids
     * not listed below post nothing.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.batch_all:
                // The TypeToken wraps a class used without type arguments, so this parses the same
                // as passing BatchListEvent.class.
                BatchListEvent batchListEvent = gson.fromJson(responseString, new TypeToken<BatchListEvent>() {
                }.getType());
                batchListEvent.setType(URLSource);
                EventBus.getDefault().post(batchListEvent);
                break;
            case R.string.batch_only:
                CommonBatchEvent commonBatchEvent = gson.fromJson(responseString, CommonBatchEvent.class);
                EventBus.getDefault().post(commonBatchEvent);
                break;
            // Both container_list and container_all produce ContainersAllEvent. Only this case
            // sets a type, which is what separates the two on the bus.
            case R.string.container_list:
                ContainersAllEvent containersAllEvent2 = gson.fromJson(responseString, ContainersAllEvent.class);
                containersAllEvent2.setType(URLSource);
                EventBus.getDefault().post(containersAllEvent2);
                break;
            case R.string.owner_all:
                OwnersAllEvent ownersAllEvent1 = gson.fromJson(responseString, OwnersAllEvent.class);
                EventBus.getDefault().post(ownersAllEvent1);
                break;
            case R.string.container_all:
                ContainersAllEvent containersAllEvent1 = gson.fromJson(responseString, ContainersAllEvent.class);
                EventBus.getDefault().post(containersAllEvent1);
                break;
            // The cat_all and stock_cat_stat cases both post an untagged
            // DefinedCategoriesAllEvent. Nothing in the event says which request produced it.
            case R.string.cat_all:
                DefinedCategoriesAllEvent stocksEvent2 = gson.fromJson(responseString, DefinedCategoriesAllEvent.class);
                EventBus.getDefault().post(stocksEvent2);
                break;
            // The four stock index variants each attach their request parameters and their own id.
            // For example, a stock_sell_index response carries R.string.stock_sell_index together
            // with the parameters of that query, so paging or filtering can be matched back to it.
            case R.string.stock_index:
                StocksEvent stocksEvent = gson.fromJson(responseString, StocksEvent.class);
                stocksEvent.setRequestParams(requestParams);
                stocksEvent.setType(URLSource);
                EventBus.getDefault().post(stocksEvent);
                break;
            // BaseEntity is generic, so the TypeToken subclass keeps BatchBuyListEntity as the
            // payload type through erasure. The id tag is needed because subscribers are matched
            // by the raw BaseEntity class.
            case R.string.batch_buy:
                BaseEntity<BatchBuyListEntity> baseEntity = gson.fromJson(responseString, new TypeToken<BaseEntity<BatchBuyListEntity>>() {
                }.getType());
                baseEntity.setType(URLSource);
                EventBus.getDefault().post(baseEntity);
                break;
            case R.string.stock_buy_index:
                StocksEvent stocksEvent1 = gson.fromJson(responseString, StocksEvent.class);
                stocksEvent1.setRequestParams(requestParams);
                stocksEvent1.setType(URLSource);
                EventBus.getDefault().post(stocksEvent1);
                break;
            case R.string.stock_agent_index:
                StocksEvent stocksEvent3 = gson.fromJson(responseString, StocksEvent.class);
                stocksEvent3.setRequestParams(requestParams);
                stocksEvent3.setType(URLSource);
                EventBus.getDefault().post(stocksEvent3);
                break;
            case R.string.stock_sell_index:
                StocksEvent stocksEvent4 = gson.fromJson(responseString, StocksEvent.class);
                stocksEvent4.setRequestParams(requestParams);
                stocksEvent4.setType(URLSource);
                EventBus.getDefault().post(stocksEvent4);
                break;
            case R.string.stock_cat_stat:
                DefinedCategoriesAllEvent categoriesAllEvent = gson.fromJson(responseString, DefinedCategoriesAllEvent.class);
                EventBus.getDefault().post(categoriesAllEvent);
                break;
            case R.string.stock_detail:
                StockDetailEvent event3 = gson.fromJson(responseString, StockDetailEvent.class);
                EventBus.getDefault().post(event3);
                break;
            // Product batch and product container lists share StockProductBatchEvent. They are
            // told apart by the fixed types 0 (batch list) and 1 (container list) rather than by
            // request id.
            case R.string.stock_product_batch_list:
                StockProductBatchEvent event2 = gson.fromJson(responseString, StockProductBatchEvent.class);
                event2.setType(0);
                EventBus.getDefault().post(event2);
                break;
            case R.string.stock_product_container_list:
                StockProductBatchEvent event = gson.fromJson(responseString, StockProductBatchEvent.class);
                event.setType(1);
                EventBus.getDefault().post(event);
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }
}
