/*
 * Parses successful responses of sales and purchase summary reports, monthly statements and branch
 * profit reports into event classes and posts them on the default EventBus, choosing the class by
 * the inherited URLSource. Only the batch summary stamps a type; every other case relies on its
 * event class to say which report it answers. The product summary and the product detail each
 * share one class between their plain and aquatic ids, so subscribers cannot tell those pairs
 * apart from the posted object.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.StatementCategoryDetailEvent;
import com.solsarex.saas.entity.StatementDetailEvent;
import com.solsarex.saas.entity.StatementEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.buysummary.BuyEmployeeSummaryEvent;
import com.solsarex.saas.event.buysummary.BuyProductSummaryEvent;
import com.solsarex.saas.event.buysummary.BuySummaryOrderDetailEvent;
import com.solsarex.saas.event.buysummary.BuySummaryProductDetailEvent;
import com.solsarex.saas.event.buysummary.BuySupplierSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellBatchSummaryList;
import com.solsarex.saas.event.sellsummary.SellCustomSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellEmployeeSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellProductSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellShopSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellStoreSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellSummaryEvent;
import com.solsarex.saas.event.sellsummary.SellSummaryOrderDetailEvent;
import com.solsarex.saas.event.sellsummary.SellSummaryProductDetailEvent;
import com.solsarex.saas.event.sellsummary.SellSummarySelfBatchEvent;
import com.solsarex.saas.event.shop.ShopProfitSummaryEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * Description:这个类是用来处理网络请求的
 */
public class SellSummaryBusiness extends BaseBusiness {
    /**
     * Both constructors only forward their arguments to BaseBusiness; this class keeps no state of
     * its own.
     */
    public SellSummaryBusiness(int type, RequestParams param, HttpType requestType) {
        super(type, param, requestType);
    }

    public SellSummaryBusiness(int type, String url, HttpType requestType) {
        super(type, url, requestType);
    }

    /**
     * An id with no matching case is ignored and posts nothing; each call builds its own Gson and
     * parses the body once.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();
        switch (URLSource) {
            // No break: sell_summary_product falls through to the aquatic case, so both ids parse
            // into SellProductSummaryEvent and, with no type set, post identical kinds of object.
            case R.string.sell_summary_product:
                // 销售商品汇总
            case R.string.aquatic_sell_summary_product:
                SellProductSummaryEvent sellProductSummaryEvent = gson.fromJson(responseString, SellProductSummaryEvent.class);
                EventBus.getDefault().post(sellProductSummaryEvent);
                break;
            // Falls through the same way: the plain and aquatic detail ids both yield
            // SellSummaryProductDetailEvent.
            case R.string.sell_summary_detail:
                // 销售商品详情
            case R.string.aquatic_sell_summary_detail:
                SellSummaryProductDetailEvent sellSummaryProductDetailEvent = gson.fromJson(responseString, SellSummaryProductDetailEvent.class);
                EventBus.getDefault().post(sellSummaryProductDetailEvent);
                break;
            case R.string.sell_summary_employee:
                // 销售人员汇总销售
                SellEmployeeSummaryEvent sellEmployeeSummaryEvent = gson.fromJson(responseString, SellEmployeeSummaryEvent.class);
                EventBus.getDefault().post(sellEmployeeSummaryEvent);
                break;
            case R.string.sell_summary_order_detail:
                // 按人员汇总详情
                SellSummaryOrderDetailEvent sellSummaryOrderDetailEvent = gson.fromJson(responseString, SellSummaryOrderDetailEvent.class);
                EventBus.getDefault().post(sellSummaryOrderDetailEvent);
                break;
            case R.string.sell_summary_shop:
                // 汇总分店汇总
                SellShopSummaryEvent sellShopSummaryEvent = gson.fromJson(responseString, SellShopSummaryEvent.class);
                EventBus.getDefault().post(sellShopSummaryEvent);
                break;
            case R.string.sell_summary_warehouse_summary:
                // 销售仓库汇总
                SellStoreSummaryEvent sellStoreSummaryEvent = gson.fromJson(responseString, SellStoreSummaryEvent.class);
                EventBus.getDefault().post(sellStoreSummaryEvent);
                break;
            case R.string.sell_summary_custom:
                // 客户分类汇总
                SellCustomSummaryEvent sellCustomSummaryEvent = gson.fromJson(responseString, SellCustomSummaryEvent.class);
                EventBus.getDefault().post(sellCustomSummaryEvent);
                break;
            case R.string.sell_summary_batch:
                // 单品汇总
                BaseEntity<SellBatchSummaryList> baseEntitybSellBatchSummaryList = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellBatchSummaryList>>() {
                        }.getType());
                baseEntitybSellBatchSummaryList.setType(URLSource);
                EventBus.getDefault().post(baseEntitybSellBatchSummaryList);
                break;
            case R.string.sell_summary_sell_summary:
                // 汇总总计
                SellSummaryEvent sellSummaryEvent = gson.fromJson(responseString, SellSummaryEvent.class);
                EventBus.getDefault().post(sellSummaryEvent);
                break;
            case R.string.sell_summary_self_batch:
                // 商品批次
                SellSummarySelfBatchEvent sellSummarySelfBatchEvent = gson.fromJson(responseString, SellSummarySelfBatchEvent.class);
                EventBus.getDefault().post(sellSummarySelfBatchEvent);
                break;
            case R.string.buy_summary_product_detail:
                //买单采购记录 - 商品详情
                BuySummaryProductDetailEvent buySummaryProductDetailEvent = gson.fromJson(responseString, BuySummaryProductDetailEvent.class);
                EventBus.getDefault().post(buySummaryProductDetailEvent);
                break;
            case R.string.buy_summary_product_summary:
                //买单采购记录 - 商品
                BuyProductSummaryEvent buyProductSummaryEvent = gson.fromJson(responseString, BuyProductSummaryEvent.class);
                EventBus.getDefault().post(buyProductSummaryEvent);
                break;
            case R.string.buy_summary_user_summary:
                //买单采购记录 - 采购员
                BuyEmployeeSummaryEvent buyEmployeeSummaryEvent = gson.fromJson(responseString, BuyEmployeeSummaryEvent.class);
                EventBus.getDefault().post(buyEmployeeSummaryEvent);
                break;
            case R.string.buy_summary_supplier_summary:
                //买单采购记录 - 供应商
                BuySupplierSummaryEvent buySupplierSummaryEvent = gson.fromJson(responseString, BuySupplierSummaryEvent.class);
                EventBus.getDefault().post(buySupplierSummaryEvent);
                break;
            case R.string.buy_summary_order_detail:
                // Purchase order detail is posted as BuySummaryOrderDetailEvent without a type.
                BuySummaryOrderDetailEvent buySellOrderDetailSummaryEvent = gson.fromJson(responseString, BuySummaryOrderDetailEvent.class);
                EventBus.getDefault().post(buySellOrderDetailSummaryEvent);
                break;
            case R.string.statement_summary:
                // 月结列表
                StatementEvent statementEvent = gson.fromJson(responseString, StatementEvent.class);
                EventBus.getDefault().post(statementEvent);
                break;
            case R.string.statement_category_summary:
                // 月记录分类列表
                StatementDetailEvent statementDetailEvent = gson.fromJson(responseString, StatementDetailEvent.class);
                EventBus.getDefault().post(statementDetailEvent);
                break;
            case R.string.statement_category_detail:
                // 月结详情
                StatementCategoryDetailEvent statementCategoryDetailEvent = gson.fromJson(responseString, StatementCategoryDetailEvent.class);
                EventBus.getDefault().post(statementCategoryDetailEvent);
                break;
            case R.string.shop_profit_summary:
                //分店利润汇总
                ShopProfitSummaryEvent shopProfitSummaryEvent = gson.fromJson(responseString, ShopProfitSummaryEvent.class);
                EventBus.getDefault().post(shopProfitSummaryEvent);
                break;
        }

    }

    /**
     * Empty, so a failed summary request posts nothing and subscribers get no event for it.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String responseString, Throwable error) {

    }

}
