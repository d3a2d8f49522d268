package com.solsarex.saas.constant;

import android.app.Activity;

import com.solsarex.saas.entity.MessageEntity;
import com.solsarex.saas.event.MessagesEvent;
import com.solsarex.saas.module.agent_new.AgentOrderDetailNewActivity;
import com.solsarex.saas.module.basic.employee.EmployeeEditActivity;
import com.solsarex.saas.module.car_service.carNew.CarServiceHomeNewActivity;
import com.solsarex.saas.module.car_service.carNew.CarServiceOrderDetailNewActivity;
import com.solsarex.saas.module.loss.StockLossDetailActivity;
import com.solsarex.saas.module.market_payment.MarketPaymentActivity;
import com.solsarex.saas.module.message.AppApplyActivity;
import com.solsarex.saas.module.message.PowerDealActivity;
import com.solsarex.saas.module.message.UserBindActivity;
import com.solsarex.saas.module.pay_version.BuyRecordDetailActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.source.SourceActivity;

public class MessageToDoList {
    public enum ToDo
    {
        AGENT_SELL_AGENT(AgentOrderDetailNewActivity.class),
        APP_APPLY(AppApplyActivity.class),
        USER_BIND(UserBindActivity.class),
        BUY(PurchaseOrderDetailNewActivity.class),
        LOSS(StockLossDetailActivity.class),
        POWER_APPLY(PowerDealActivity.class),
        CAR_SERVICE_ORDER(CarServiceOrderDetailNewActivity.class),
        COMPANY_INVITE_APPLY(EmployeeEditActivity.class),
        VERSION_BUY_RECORD_DETAIL(BuyRecordDetailActivity.class),
        /**
         * getMessage never returns the four constants from here down, and three of them share
         * MarketPaymentActivity.
         */
        CAR_SERVICE_COUPON_NOTICE(CarServiceHomeNewActivity.class),
        MARKET_PAYMENT_UN_PAY_ORDER_DETAIL(MarketPaymentActivity.class),
        MARKET_APPLY(MarketPaymentActivity.class),
        MARKET_OPEN_PAY(MarketPaymentActivity.class),
        MARKET_OPEN_IN_OUT_FEE(SourceActivity.class),
        ;

        public Class<? extends Activity> getActivity() {
            return Activity;
        }

        public void setActivity(Class<? extends Activity> activity) {
            Activity = activity;
        }

        private Class<? extends Activity> Activity;

        ToDo(Class<? extends Activity> Activity) {
            this.Activity = Activity;
        }

        /**
         * Unknown actions leave the switch without a match and return null; agentSell/detail is
         * handled by getId and getRoleId but gives null here.
         */
        public static ToDo getMessage(String action) {
            switch (action) {
                case "app/applyInfo":
                    return APP_APPLY;
                case "user/bindInfo":
                    return USER_BIND;
                case "buy/detail":
                    return BUY;
                case "stockLoss/detail":
                    return LOSS;
                case "userRole/applyDetail":
                    return POWER_APPLY;
                case "callCar/queryOrder":
                    return CAR_SERVICE_ORDER;
                case "companyInvite/applyDetail":
                    return COMPANY_INVITE_APPLY;
                case "companyShop/queryOrder":
                    return VERSION_BUY_RECORD_DETAIL;
                case "callCar/couponNotice":
                    return CAR_SERVICE_COUPON_NOTICE;
                case "agentSellAgent/detail":
                    return AGENT_SELL_AGENT;
            }
            return null;
        }

        /**
         * Chooses which parameter carries the key: purchase and loss actions use their own id
         * fields, both agent-sale actions use the agent sale id, the company invite action uses
         * the phone number, and every other action, including userRole/applyDetail, falls back to
         * the generic id.
         */
        public static String getId(MessagesEvent.Message.Actions.Params params, String action) {
            switch (action) {
                case "buy/detail":
                    return params.getBuy_id();
                case "stockLoss/detail":
                    return params.getLoss_id();
                case "userRole/applyDetail":
                    return params.getId();
                case "companyInvite/applyDetail":
                    return params.getPhone();
                case "agentSell/detail":
                case "agentSellAgent/detail":
                    return params.getAgent_sell_id();
                default:
                    return params.getId();
            }
        }

        /**
         * Same mapping as the overload above for the entity form of the parameters; the case order
         * differs but each action yields the same field.
         */
        public static String getId(MessageEntity.ParamsEntity params, String action) {
            switch (action) {
                case "buy/detail":
                    return params.getBuy_id();
                case "stockLoss/detail":
                    return params.getLoss_id();
                case "agentSell/detail":
                case "agentSellAgent/detail":
                    return params.getAgent_sell_id();
                case "userRole/applyDetail":
                    return params.getId();
                case "companyInvite/applyDetail":
                    return params.getPhone();
                default:
                    return params.getId();
            }
        }

        /**
         * Returns 1 for agentSell/detail, 0 for agentSellAgent/detail and -1 for any other action;
         * the boxed result is never null.
         */
        public static Integer getRoleId(String action) {
            switch (action) {
                case "agentSell/detail":
                    return 1;
                case "agentSellAgent/detail":
                    return 0;
                default:
                    return -1;
            }
        }
    }
}
