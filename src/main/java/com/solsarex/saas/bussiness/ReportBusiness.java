/*
 * Parses successful report responses with Gson and posts them on the default EventBus, choosing
 * the result class by the URLSource id. The three summary reports are beans tagged with the
 * real_type request parameter rather than the resource id, so the caller's parameters decide how a
 * subscriber classifies them. The product-sales and ranking branches map several ids onto one
 * event class with no tag, so those results carry nothing that names the id.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.report.CustomReportResultBean;
import com.solsarex.saas.bean.report.MerchantReportResultBean;
import com.solsarex.saas.bean.report.OrderReportResultBean;
import com.solsarex.saas.event.AchievementEvent;
import com.solsarex.saas.event.CustomSalesEvent;
import com.solsarex.saas.event.ProductSalesEvent;
import com.solsarex.saas.event.SalesAnalysisEvent;
import com.solsarex.saas.event.report.SummaryEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 报表业务逻辑处理
 */
public class ReportBusiness extends BaseBusiness {

    /**
     * Extra constructor that passes isShowLoadingDialog on to BaseBusiness, which the other two
     * constructors do not pass.
     */
    public ReportBusiness(int URLSource, RequestParams requestParams, HttpType httpType, boolean isShowLoadingDialog) {
        super(URLSource, requestParams, httpType, isShowLoadingDialog);
    }

    public ReportBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }


    public ReportBusiness(int URLSource, String action, HttpType httpType) {
        super(URLSource, action, httpType);
    }


    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();

        switch (URLSource) {
            case R.string.report_merchant_summary: //商家汇总报表
                MerchantReportResultBean merchantReportResultBean = gson.fromJson(response, MerchantReportResultBean.class);
                // real_type is read back from the request parameters and cast to String, so the
                // stored value must be a String or the cast throws ClassCastException.
                merchantReportResultBean.setType((String) getParam(requestParams, "real_type"));
                EventBus.getDefault().post(merchantReportResultBean);
                break;
            case R.string.report_custom_summary://客户订货汇总报表
                CustomReportResultBean customReportResultBean = gson.fromJson(response, CustomReportResultBean.class);
                customReportResultBean.setType((String) getParam(requestParams, "real_type"));
                EventBus.getDefault().post(customReportResultBean);
                break;
            case R.string.report_order_summary://客户订单汇总报表
                OrderReportResultBean orderReportResultBean = gson.fromJson(response, OrderReportResultBean.class);
                orderReportResultBean.setType((String) getParam(requestParams, "real_type"));
                EventBus.getDefault().post(orderReportResultBean);
                break;
            // 以下为商品销售分析
            case R.string.reports_product_sales_business_summary: //经营汇总

                SummaryEvent summaryEvent = gson.fromJson(response, SummaryEvent.class);
                EventBus.getDefault().post(summaryEvent);
                break;
            // Agent, been-agent and self product sales share ProductSalesEvent with no tag, so the
            // subscriber must already know which of the three it asked for.
            case R.string.reports_product_sales_agent_product:
            case R.string.reports_product_sales_beenAgentProduct:
            case R.string.reports_product_sales_self_product:
                ProductSalesEvent productSalesEvent = gson.fromJson(response, ProductSalesEvent.class);
                EventBus.getDefault().post(productSalesEvent);
                break;

            case R.string.reports_product_sales_index: //销售统计

                SalesAnalysisEvent salesAnalysisEvent = gson.fromJson(response, SalesAnalysisEvent.class);
                EventBus.getDefault().post(salesAnalysisEvent);
                break;

            // The three ranking ids likewise share AchievementEvent, and only the customer ranking
            // below uses CustomSalesEvent.
            case R.string.reports_product_rank_agent: //代销排行
            case R.string.reports_product_rank_user: //采购排行
            case R.string.reports_product_rank_shop: //商超分销排行

                AchievementEvent achievementEvent = gson.fromJson(response, AchievementEvent.class);
                EventBus.getDefault().post(achievementEvent);

                break;

            case R.string.reports_product_rank_custom: //客户排行

                CustomSalesEvent customSales = gson.fromJson(response, CustomSalesEvent.class);
                EventBus.getDefault().post(customSales);
                break;
            default:
                break;
        }
    }

    /**
     * Empty, so a failed request posts no event.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
