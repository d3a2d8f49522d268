/*
 * Parses owner, batch and container list responses with Gson and posts them on the default
 * EventBus. Batch and container lists both arrive as StockProductBatchEvent. The handler sets type
 * 0 for batches and 1 for containers, so subscribers branch on that number.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.event.buyer_easy_shop.OwnerListEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class GoodsChooseBatchBusiness extends BaseBusiness {
    public GoodsChooseBatchBusiness(int urlSource, RequestParams requestParams, HttpType httpType) {
        super(urlSource, requestParams, httpType);
    }

    public GoodsChooseBatchBusiness(int urlSource, String target, HttpType httpType) {
        super(urlSource, target, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String strResult) {
        Gson gson = new Gson();
        switch (URLSource){
            case R.string.agent_owner_list://店主列表
                // Parsed and posted in one step with no tag added; it goes to OwnerListEntity
                // subscribers.
                EventBus.getDefault().post(gson.fromJson(strResult, OwnerListEntity.class));
                break;
            // The braces after this label keep stockProductBatchEvent local to the case, so the
            // container case can reuse the name.
            case R.string.stock_product_batch_list:
            {
                //系统出库单获取批次列表
                StockProductBatchEvent stockProductBatchEvent = gson.fromJson(strResult, StockProductBatchEvent.class);
                // 0 marks a batch list; the container case below uses 1 for the same class.
                stockProductBatchEvent.setType(0);
                EventBus.getDefault().post(stockProductBatchEvent);
            }
            break;
            case R.string.stock_product_container_list:
            {
                //系统出库单获取容器列表
                StockProductBatchEvent stockProductBatchEvent = gson.fromJson(strResult, StockProductBatchEvent.class);
                // 1 marks a container list, so a subscriber that gets type 1 knows the entries are
                // containers, not batches.
                stockProductBatchEvent.setType(1);
                EventBus.getDefault().post(stockProductBatchEvent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String strResult, Throwable throwable) {

    }
}
