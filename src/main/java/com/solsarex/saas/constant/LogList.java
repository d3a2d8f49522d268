/*
 * Maps numeric stock-log type codes to the detail Activity that shows the source document of a
 * stock movement. getLog picks the constant from the code, reading a stored setting for the sales
 * codes, and getActivity gives the class to launch. Because getLog can return null and getActivity
 * can also be null, callers need two null checks before starting a screen.
 */
package com.solsarex.saas.constant;

import android.app.Activity;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity;
import com.solsarex.saas.module.allot.AllotOrderDetailNewActivity;
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity;
import com.solsarex.saas.module.buy.BuyReturnOrderActivity;
import com.solsarex.saas.module.check.CheckDetailActivity;
import com.solsarex.saas.module.loss.StockLossDetailActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SellGiveDetailActivity;
import com.solsarex.saas.module.sell.SellReturnDetailActivity;

public class LogList {
    public enum Log {
        STOCK_LOG_TYPE_BUY(PurchaseOrderDetailNewActivity.class),
        STOCK_LOG_TYPE_SELL(SalesDetailActivity.class),
        STOCK_LOG_TYPE_SELL_BASIC(SalesDetailBasicActivity.class),
        /**
         * Carries no Activity, and getLog never returns it, so it only appears by direct
         * reference.
         */
        STOCK_LOG_TYPE_INIT(null),
        STOCK_LOG_TYPE_BUY_RETURN(BuyReturnOrderActivity.class),
        STOCK_LOG_TYPE_SELL_RETURN(SellReturnDetailActivity.class),
        STOCK_LOG_TYPE_CHECK(CheckDetailActivity.class),
        STOCK_LOG_TYPE_ALLOT(AllotOrderDetailNewActivity.class),
        STOCK_LOG_TYPE_LOSS(StockLossDetailActivity.class),
        STOCK_LOG_TYPE_SELL_GIVE(SellGiveDetailActivity.class),
        STOCK_LOG_TYPE_AGENT_INIT(AgentOrderDetailNewActivity.class),
        ;

        public Class<? extends Activity> getActivity() {
            return Activity;
        }

        public void setActivity(Class<? extends Activity> activity) {
            Activity = activity;
        }

        /**
         * Mutable through setActivity; a change affects every lookup of that constant for the rest
         * of the process.
         */
        private Class<? extends Activity> Activity;

        Log(Class<? extends Activity> Activity) {
            this.Activity = Activity;
        }

        /**
         * Codes not listed, such as 3, 10 or 11, fall to the default and give null; several codes
         * can share one constant.
         */
        public static Log getLog(int logType) {
            switch (logType) {
                case 1:
                    return STOCK_LOG_TYPE_BUY;
                case 2:
                    // version type 5 uses the basic sales detail page
                    if (SpUtils.getInt("sp_version_type", 1) == 5)
                        return STOCK_LOG_TYPE_SELL_BASIC;
                    else
                        return STOCK_LOG_TYPE_SELL;
                case 4:
                    return STOCK_LOG_TYPE_BUY_RETURN;
                case 5:
                    return STOCK_LOG_TYPE_SELL_RETURN;
                case 6:
                    return STOCK_LOG_TYPE_CHECK;
                case 7:
                // Case 7 falls through to 8, so both codes open the allot detail page.
                case 8:
                    return STOCK_LOG_TYPE_ALLOT;
                case 9:
                    return STOCK_LOG_TYPE_LOSS;
                case 12:
                    return STOCK_LOG_TYPE_SELL_GIVE;
                case 21:
                    return STOCK_LOG_TYPE_AGENT_INIT;
                // Code 22 follows the same choice as code 2; the setting is read on every call, so
                // a changed value applies to the next lookup.
                case 22:
                    if (SpUtils.getInt("sp_version_type", 1) == 5)
                        return STOCK_LOG_TYPE_SELL_BASIC;
                    else
                        return STOCK_LOG_TYPE_SELL;
                default:
                    return null;
            }
        }
    }
}
