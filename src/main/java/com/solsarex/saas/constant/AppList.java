/*
 * Maps integer application codes from the backend to home-screen entries, each pairing a display
 * title, the Activity class to launch and an icon resource id. Callers pass a code to App.getApp
 * and read the title, class and icon from the returned constant through its getters. For some
 * codes the choice between two constants depends on values read through SpUtils at call time, so
 * the same code can give different screens under different stored settings. Codes with no case
 * come back as null, so callers must check the result before using it.
 */
package com.solsarex.saas.constant;

import android.app.Activity;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.module.agent_new.AgentHistoryActivity;
import com.solsarex.saas.module.agent_new.AgentInOrderListActivity;
import com.solsarex.saas.module.agent_new.AgentOrderNewActivity;
import com.solsarex.saas.module.allot.AllotOrderAddNewActivity;
import com.solsarex.saas.module.allot.StockAllotHomeActivity;
import com.solsarex.saas.module.aquatic.AquaticHistoryActivity;
import com.solsarex.saas.module.aquatic.AquaticMembershipCardManageActivity;
import com.solsarex.saas.module.aquatic.AquaticOwnerManagerActivity;
import com.solsarex.saas.module.basic.account.AccountHomeActivity;
import com.solsarex.saas.module.basic.agent_man.AgentManHomeActivity;
import com.solsarex.saas.module.basic.box.BoxManageActivity;
import com.solsarex.saas.module.basic.customer.CustomTypeHomeActivity;
import com.solsarex.saas.module.basic.customer_new.CustomerManagerListActivity;
import com.solsarex.saas.module.basic.defined_category.DefinedCategoryHomeActivity;
import com.solsarex.saas.module.basic.owner.OwnerManageListActivity;
import com.solsarex.saas.module.basic.owner.OwnerTypeHomeActivity;
import com.solsarex.saas.module.basic.owner.sell.OwnerSellListActivity;
import com.solsarex.saas.module.basic.payment_type.PaymentTypeHomeActivity;
import com.solsarex.saas.module.basic.product.ProductHomeActivity;
import com.solsarex.saas.module.basic.supplier.SupplierManagerListActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseHomeActivity;
import com.solsarex.saas.module.basic_version.account_log.BasicLogHomeActivity;
import com.solsarex.saas.module.basic_version.custom_log.BasicCustomerAmountsActivity;
import com.solsarex.saas.module.basic_version.customer_manager.BasicCustomerManagerActivity;
import com.solsarex.saas.module.basic_version.product.ProductManageActivity;
import com.solsarex.saas.module.buy.BuyListActivity;
import com.solsarex.saas.module.buy.BuyReturnListActivity;
import com.solsarex.saas.module.buyereasyshop.BuyerEasyShopActivity;
import com.solsarex.saas.module.check.CheckDetailActivity;
import com.solsarex.saas.module.check.CheckHomeActivity;
import com.solsarex.saas.module.departure_order.DepartureOrderActivity;
import com.solsarex.saas.module.departure_order.DepartureOrderListActivity;
import com.solsarex.saas.module.entry_appointment.EntryAppointmentHistoryActivity;
import com.solsarex.saas.module.give.SalesGiveOrderListActivity;
import com.solsarex.saas.module.log.account.PaymentLogHomeActivity;
import com.solsarex.saas.module.log.agent.AgentSellSettlementListActivity;
import com.solsarex.saas.module.log.owner.OwnerLogCoverActivity;
import com.solsarex.saas.module.log.payment.CollectionMoneySumaryActivity;
import com.solsarex.saas.module.log.stock.StockLogHomeSearchActivity;
import com.solsarex.saas.module.log.supplier_new.SupplierLogHomeActivity;
import com.solsarex.saas.module.loss.StockLossActivity;
import com.solsarex.saas.module.loss.StockLossDetailActivity;
import com.solsarex.saas.module.market_payment.MarketPaymentActivity;
import com.solsarex.saas.module.owner.adjust.AdjustGuidancePriceActivity;
import com.solsarex.saas.module.property_repair.RepairAddActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderNewActivity;
import com.solsarex.saas.module.sell.SalesOrderActivity;
import com.solsarex.saas.module.sell.SalesOrderListActivity;
import com.solsarex.saas.module.sell.SalesReturnGoodListActivity;
import com.solsarex.saas.module.sell.SellGiveDetailActivity;
import com.solsarex.saas.module.sell.SellReturnListActivity;
import com.solsarex.saas.module.source.SourceDataCenterNewActivity;
import com.solsarex.saas.module.source.SourceHomeActivity;
import com.solsarex.saas.module.stock.StockWarnActivity;
import com.solsarex.saas.module.stock_new.StockHomeActivity_New;
import com.solsarex.saas.module.stock_setting.StockSettingHomeActivity;
import com.solsarex.saas.module.stock_setting.StockSettingProductActivity;
import com.solsarex.saas.module.store.StoreCouponManageActivity;
import com.solsarex.saas.module.store.StoreCustomerManageActivity;
import com.solsarex.saas.module.store.StoreDiffManageActivity;
import com.solsarex.saas.module.store.StoreManageActivity;
import com.solsarex.saas.module.store.StoreOperatingStatisticsActivity;
import com.solsarex.saas.module.store.StoreOrderManageActivity;
import com.solsarex.saas.module.store.StoreProductManageActivity;
import com.solsarex.saas.module.store.StoreReturnManageActivity;
import com.solsarex.saas.module.store.StoreScanActivity;
import com.solsarex.saas.module.store.StoreSelfPickupPointManageActivity;
import com.solsarex.saas.module.summary.buy.BuySummaryActivity;
import com.solsarex.saas.module.summary.custom.CustomSalesActivity;
import com.solsarex.saas.module.summary.sales_statistics.SalesStatisticsMainActivity;
import com.solsarex.saas.module.summary.sell_new.SellSummaryActivity;
import com.solsarex.saas.module.summary.shop.ShopProfitSummaryActivity;
import com.solsarex.saas.module.summary.statement.StatementActivity;

public class AppList {

    //和后台约定的应用图标类型
    public enum App{
        /**
         * Each constant takes the title, the target Activity class and the icon id in that order.
         * The numeric code lives only in getApp's switch, so a new constant also needs a case
         * there before getApp can return it.
         */
        Buy("采购开单",PurchaseOrderNewActivity.class, R.mipmap.ic_home_purchase),
        Supplier("供应商管理",SupplierManagerListActivity.class,R.mipmap.ic_home_supplier_manage),
        BuyList("采购历史",BuyListActivity.class,R.mipmap.ic_home_purchase_history),
        BuyReturnList("采购退货历史",BuyReturnListActivity.class,R.mipmap.ic_home_purchase_return),
        Sell("销售开单",SalesOrderActivity.class,R.mipmap.ic_home_sell),
        CustomerList("客户管理",CustomerManagerListActivity.class,R.mipmap.ic_home_custom_manage),
        /**
         * Same title and icon as CustomerList but a different screen. getApp code 8 picks this one
         * when SpUtils.getInt("sp_version_type", 1) returns 5.
         */
        BasicCustomerList("客户管理",BasicCustomerManagerActivity.class,R.mipmap.ic_home_custom_manage),
        CustomerTypeList("客户分类",CustomTypeHomeActivity.class,R.mipmap.ic_home_custom_category),
        SellList("销售历史",SalesOrderListActivity.class,R.mipmap.ic_home_sell_history),
        /**
         * Code 10 picks this instead of SellList when SpUtils.getString("sp_login_user_type", "0")
         * equals "1".
         */
        AquaticSellList("销售历史", AquaticHistoryActivity.class,R.mipmap.ic_home_sell_history),
        SellGiveList("赠送历史",SalesGiveOrderListActivity.class,R.mipmap.ic_home_give_history),
        SellGive("赠送开单",SellGiveDetailActivity.class,R.mipmap.ic_home_give),
        SellReturnList("销售退货历史",SellReturnListActivity.class,R.mipmap.ic_home_sell_return),
        SellReturnOrder("销售退货",SalesReturnGoodListActivity.class,R.mipmap.ic_home_sell_return_order),
        Box("胶筐管理",BoxManageActivity.class,R.mipmap.ic_home_box_manage),
        StoreList("仓库管理",WareHouseHomeActivity.class,R.mipmap.ic_home_warehouse_manage),
        StockCheck("库存盘点",CheckDetailActivity.class,R.mipmap.ic_home_stock_check),
        StockLoss("报损单",StockLossDetailActivity.class,R.mipmap.ic_home_loss),
        StockAllot("库存调拨",AllotOrderAddNewActivity.class,R.mipmap.ic_home_allot),
        StockLog("库存流水",StockLogHomeSearchActivity.class,R.mipmap.ic_home_stock_flow),
        StockCheckList("盘点历史",CheckHomeActivity.class,R.mipmap.ic_home_check_history),
        StockAllotList("调拨历史", StockAllotHomeActivity.class,R.mipmap.ic_home_allot_history),
        StockLossList("报损历史",StockLossActivity.class,R.mipmap.ic_home_loss_history),
        StocksettingList("成本调整历史",StockSettingHomeActivity.class,R.mipmap.ic_home_cost_adjust_history),
        StocksettingDetail("成本调整",StockSettingProductActivity.class,R.mipmap.ic_home_cost_adjust),
        PaymentTypeList("账目类型",PaymentTypeHomeActivity.class,R.mipmap.ic_home_account_type),
        AccountList("账户管理",AccountHomeActivity.class,R.mipmap.ic_home_account_manage),
        SupplierLogList("供应商对账",SupplierLogHomeActivity.class,R.mipmap.ic_home_supplier_reconciliation),
        /**
         * CustomerLogList and BasicCustomerLogList launch the same Activity with the same title
         * and icon. getApp code 23 returns BasicCustomerLogList.
         */
        CustomerLogList("客户对账",BasicCustomerAmountsActivity.class,R.mipmap.ic_home_custom_reconciliation),
        BasicCustomerLogList("客户对账",BasicCustomerAmountsActivity.class, R.mipmap.ic_home_custom_reconciliation),
        BasicLogList("账户流水",BasicLogHomeActivity.class,R.mipmap.ic_home_account_flow),
        StockList("库存查询",StockHomeActivity_New.class,R.mipmap.ic_home_stock_query),
        /**
         * AgentLogCountList and AgentLogList share AgentSellSettlementListActivity and its icon
         * and differ only in title. Codes 26 and 27 select them.
         */
        AgentLogCountList("货主结算", AgentSellSettlementListActivity.class,R.mipmap.ic_home_owner_settlement),
        AgentLogList("代卖对账",AgentSellSettlementListActivity.class,R.mipmap.ic_home_owner_settlement),
        GetLogList("收款流水",PaymentLogHomeActivity.class,R.mipmap.ic_home_collect_flow),
        OwnerLogPayList("货主对账",OwnerLogCoverActivity.class,R.mipmap.ic_home_owner_reconciliation),
        /**
         * Same title and icon as GetLogList but a different Activity. getApp returns PaymentList
         * for both code 51 and code 108.
         */
        PaymentList("收款流水",CollectionMoneySumaryActivity.class,R.mipmap.ic_home_collect_flow),
        ProductList("商品管理",ProductHomeActivity.class,R.mipmap.ic_home_product_manage),
        /**
         * Code 28 picks this instead of ProductList when the sp_version_type value is 5, the same
         * test code 8 uses.
         */
        BasicProductList("商品管理",ProductManageActivity.class,R.mipmap.ic_home_product_manage),
        ProductTypeList("商品分类",DefinedCategoryHomeActivity.class,R.mipmap.ic_home_product_category),
        /**
         * Icon comes from R.drawable rather than R.mipmap. Both are plain int resource ids, so
         * drawableResource holds either kind.
         */
        StockWarning("商品库存预警", StockWarnActivity.class, R.drawable.shang_ping_ku_cun_yu_jin),
        AgentSellList("代卖历史", AgentHistoryActivity.class,R.mipmap.ic_home_agent_history),
        AgentSell("代卖开单", AgentOrderNewActivity.class,R.mipmap.ic_home_agent),
        AgentList("代卖商管理", AgentManHomeActivity.class,R.drawable.dai_mai_shang_guan_li),
        AgentInOrderList("待入库订单", AgentInOrderListActivity.class,R.mipmap.ic_home_agent_in_order_list),
        OwnerList("货主管理",OwnerManageListActivity.class,R.mipmap.ic_home_owner_manage),
        /**
         * Code 42 returns this when the login user type string is "1", otherwise OwnerList.
         */
        BasicOwnerList("货主管理",AquaticOwnerManagerActivity.class,R.mipmap.ic_home_owner_manage),
        OwnerTypeList("货主分类",OwnerTypeHomeActivity.class,R.mipmap.ic_home_owner_category),
        OwnerSellList("货主开单",OwnerSellListActivity.class, R.mipmap.ic_home_owner_sell_list),
        AdjustSalesGuidancePrice("销售指导价", AdjustGuidancePriceActivity.class,R.mipmap.ic_home_adjust_sell_price),
        SellSummary("销售报表",SellSummaryActivity.class,R.mipmap.ic_home_sell_report),
        /**
         * Fully qualified because its Activity has the same simple name, SellSummaryActivity, as
         * the one imported from summary.sell_new. Code 35 returns this constant unless the login
         * user type is "1".
         */
        SellSummaryAEMS("销售报表", com.solsarex.saas.module.summary.sell_aems.SellSummaryActivity.class,R.mipmap.ic_home_sell_report),
        StatementSummary("财务报表",StatementActivity.class,R.mipmap.ic_home_finance_report),
        BuySummary("采购报表",BuySummaryActivity.class,R.mipmap.ic_home_purchase_report),
        CustomerSell("客户销量",CustomSalesActivity.class,R.drawable.ke_hu_xiao_lian),
        ShopProfitSummary("门店利润表", ShopProfitSummaryActivity.class, R.mipmap.ic_home_shop_profit_report),
        SalesStatistics("销售统计",SalesStatisticsMainActivity.class,R.mipmap.ic_home_sales_statistics),
        /**
         * DepartureDetails and DepartureList reuse the icon resources of StockAllot and
         * StockAllotList.
         */
        DepartureDetails("发车单",DepartureOrderActivity.class,R.mipmap.ic_home_allot),
        DepartureList("发车单历史",DepartureOrderListActivity.class,R.mipmap.ic_home_allot_history),
        BuyersEasyShop("买家易商城",BuyerEasyShopActivity.class,R.mipmap.ic_home_buyer_easy_shop),

        /**
         * Market service entries use ic_service icons instead of ic_home ones. getApp maps codes
         * 153 to 157 to these five constants in declaration order.
         */
        MarketPayment("市场缴费",MarketPaymentActivity.class,R.mipmap.ic_service_market_payment),
        MarketSource("溯源台账",SourceHomeActivity.class,R.mipmap.ic_service_source),
        MarketAppointment("来货预约", EntryAppointmentHistoryActivity.class, R.mipmap.ic_service_entry_appointment),
        MarketPropertyRepair("物业报修", RepairAddActivity.class, R.mipmap.ic_service_market_repair),
        MarketSourceDataCenter("经营数据",SourceDataCenterNewActivity.class,R.mipmap.ic_service_source_data_center),

        AquaticMembershipCardManage("会员卡管理", AquaticMembershipCardManageActivity.class,R.mipmap.ic_home_aquatic_membership_card_manage),
        /**
         * Store entries are reached through codes 86 to 89, 91, 96 and 165 to 168.
         * StoreProductManage and StoreCustomerManage reuse the titles of ProductList and
         * CustomerList, so a title alone does not identify a constant.
         */
        StoreScan("扫码核销", StoreScanActivity.class, R.mipmap.ic_home_store_scan_code),
        StoreOrderManage("订单管理", StoreOrderManageActivity.class, R.mipmap.ic_home_store_order_manage),
        StoreReturnManage("退款/售后", StoreReturnManageActivity.class, R.mipmap.ic_home_store_return_manage),
        StoreProductManage("商品管理", StoreProductManageActivity.class, R.mipmap.ic_home_store_product_manage),
        StoreCustomerManage("客户管理", StoreCustomerManageActivity.class, R.mipmap.ic_home_store_customer_manage),
        StoreCouponManage("优惠券管理", StoreCouponManageActivity.class, R.mipmap.ic_home_store_coupon_manage),
        StoreSelfPickupPointManage("自提点管理", StoreSelfPickupPointManageActivity.class, R.mipmap.ic_home_store_self_pickup_point_manage),
        StoreManage("店铺管理", StoreManageActivity.class, R.mipmap.ic_home_store_store_manage),
        StoreOperatingStatistics("经营统计", StoreOperatingStatisticsActivity.class, R.mipmap.ic_home_store_operating_statistics),
        StoreDiffOrder("差价单", StoreDiffManageActivity.class, R.mipmap.ic_home_store_diff_order);


        /**
         * Set by the constructor. The public setters below can replace these values, and each enum
         * constant is a single shared instance, so a change is seen by every later lookup in the
         * process.
         */
        private String title;
        /**
         * Holds a class object, not an instance. The field is named after the Activity type that
         * bounds it.
         */
        private Class<? extends Activity> Activity;
        /**
         * An int resource id taken from either R.mipmap or R.drawable, as the constants show.
         */
        private int drawableResource;

        public String getTitle() {
            return title;
        }

        /**
         * Changes the title on the shared constant, so any code that later reads this App,
         * including a result from getApp, sees the new value.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the class to launch. setActivity can swap it at runtime for every user of the
         * constant.
         */
        public Class<? extends Activity> getActivity() {
            return Activity;
        }

        public void setActivity(Class<? extends Activity> mActivity) {
            this.Activity = mActivity;
        }

        public int getDrawableResource() {
            return drawableResource;
        }

        public void setDrawableResource(int drawableResource) {
            this.drawableResource = drawableResource;
        }

        /**
         * Runs once per constant when the enum class initializes. Arguments are stored without
         * checks, so a null title or class would be kept as given.
         */
        App(String title, Class<? extends Activity> Activity, int drawableResource) {
            this.title=title;
            this.Activity=Activity;
            this.drawableResource=drawableResource;
        }

        /**
         * 通过后台返回的常量得到应用对象,未知常量返回null
         */
        public static App getApp(int id){
            // Returns a constant for each listed code. The codes are sparse: gaps such as 37 to
            // 41, 44, 47 to 50 and 56 to 73 fall through to the null return at the end.
            switch (id){
                case 1://采购开单
                    return Buy;
                // Code 2 returns null, the same result an unlisted code gets.
                case 2:
                    return null;
                case 3://供应商管理
                    return Supplier;
                case 4://采购历史
                    return BuyList;
                case 5://采购退货历史
                    return BuyReturnList;
                case 6: //销售开单
                    return Sell;
                case 7://销售退货开单
                   return SellReturnOrder;
                case 8://客户管理
                    // The version setting is read on every call, so the result follows its current
                    // value. For example, getInt returning 5 gives BasicCustomerList, and 1 or any
                    // other value gives CustomerList.
                    if (5 == SpUtils.getInt("sp_version_type",1)) {
                        return BasicCustomerList;
                    } else {
                        return CustomerList;
                    }
                case 9://客户分类
                    return CustomerTypeList;
                case 10://销售历史
                    // The literal "1" sits on the left, so a null from getString cannot throw
                    // here. "1" gives AquaticSellList and anything else falls to SellList.
                    if ("1".equals(SpUtils.getString("sp_login_user_type","0"))){
                        return AquaticSellList;
                    }  return SellList;
                case 11://销售退货历史
                    return SellReturnList;
                case 12://仓库管理
                    return StoreList;
                case 13://盘点
                    return StockCheck;
                case 14: // 报损
                    return StockLoss;
                case 15: // 库存调拨
                    return StockAllot;
                case 16:// 库存流水
                    return StockLog;
                case 17: //盘点历史
                    return StockCheckList;
                case 18: //调拨历史
                    return StockAllotList;
                case 19:  //报损历史
                    return StockLossList;
                case 20://账目类型
                    return PaymentTypeList;
                case 21://账户管理
                    return AccountList;
                case 22: //供应商对账
                    return SupplierLogList;
                case 23: //客户对账
                    // Returns the Basic variant whatever the version type, unlike codes 8 and 28.
                    return BasicCustomerLogList;
                case 24: //账户流水
                    return BasicLogList;
                case 25://库存查询
                    return StockList;
                case 26://货主结算
                    return AgentLogCountList;
                case 27: //代卖对账
                    return AgentLogList;
                case 28: //商品管理
                    if (5 == SpUtils.getInt("sp_version_type",1)) {
                        return BasicProductList;
                    } else {
                        return ProductList;
                    }
                case 29: // 商品分类
                    return ProductTypeList;
                case 30: // 商品库存预警
                    return StockWarning;
                case 31: // 代卖历史
                    return AgentSellList;
                case 32: // 代卖开单
                    return AgentSell;
                case 33: // 代卖商管理
                    return AgentList;

                case 34: // 采购报表
                    return BuySummary;

                case 35: // 销售报表
                    // The branch runs the other way from codes 10 and 42: user type "1" gives the
                    // sell_new SellSummary, and every other value, null included, gives
                    // SellSummaryAEMS.
                    if ("1".equals(SpUtils.getString("sp_login_user_type","0"))) {
                        return SellSummary;
                    } else {
                        return SellSummaryAEMS;
                    }


                case 36: // 客户销量
                    return CustomerSell;

                case 42:
                    if ("1".equals(SpUtils.getString("sp_login_user_type", "0"))) {
                        return BasicOwnerList;
                    } else {
                        return OwnerList;
                    }
                case 43:
                    return Box;
                case 45:
                    return SellGive;
                case 46:
                    return SellGiveList;
                // Codes 51 and 108 both return PaymentList.
                case 51:
                    return PaymentList;
                case 52:
                    return OwnerLogPayList;
                case 53:
                    return StocksettingDetail;
                case 54:
                    return StocksettingList;
                case 55://货主类别
                    return OwnerTypeList;
                case 74:
                    return ShopProfitSummary;
                case 82:
                    return AdjustSalesGuidancePrice;
                case 91: // 客户管理
                    return StoreCustomerManage;
                case 93: // 财务报表
                    return StatementSummary;
                case 96:
                    return StoreCouponManage;
                case 106://发车单
                    return DepartureDetails;
                case 107://发车单列表
                    return DepartureList;
                case 108:
                    return PaymentList;
                case 153:
                    return MarketPayment;
                case 154:
                    return MarketSource;
                case 155:
                    return MarketAppointment;
                case 156:
                    return MarketPropertyRepair;
                case 157:
                    return MarketSourceDataCenter;
                case 158: // 销售统计
                    return SalesStatistics;
                case 159: // 货主开单
                    return OwnerSellList;
                case 160: // 会员卡管理
                    return AquaticMembershipCardManage;
                case 161: // 待入库订单
                    return AgentInOrderList;

                case 165:
                    return StoreReturnManage;
                case 166:
                    return StoreScan;
                case 167:
                    return StoreOperatingStatistics;
                case 168:
                    return StoreDiffOrder;
                // Case order does not matter in an int switch. Codes 86 to 89 sit here next to the
                // other store codes even though they are numerically lower.
                case 87:
                    return StoreManage;
                case 86:
                    return StoreSelfPickupPointManage;
                case 88:
                    return StoreOrderManage;
                case 89:
                    return StoreProductManage;

            }

            // Reached for any code without a case, including 0 and negative numbers. Callers get
            // null rather than an exception.
            return null;
        }
    }

}
