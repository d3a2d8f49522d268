/*
 * Builds and sends the query for each sales, purchase, fee, shop-profit and batch report screen.
 * Every method follows the same path: copy fields from a search object or from arguments into a
 * fresh RequestParams, skip optional filters that are null or empty, then pass a string resource
 * id and the params to a new SellSummaryBusiness as a GET and call excute with the Context given
 * at construction. Nothing is returned and no per-call data is kept, so the methods can be called
 * in any order and repeatedly. Two report methods pick between two resource ids by reading the
 * stored login user type.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.SellSummaryBusiness;
import com.solsarex.saas.entity.StatementSearchEntity;
import com.solsarex.saas.event.buysummary.BuySummarySearch;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.event.shop.ShopProfitSummarySearch;

/**
 * Holds only the Context, so one instance can serve several requests in a row without any reset
 * between them.
 */
public class SummaryController {

    /**
     * Set once in the constructor and handed to every excute call for as long as the controller
     * lives.
     */
    private Context mContext;

    public SummaryController(Context context) {
        mContext = context;
    }

    /**
     * 销售汇总
     */
    public void getSellSummary(SellSummarySearch search) {
        // A null search ends the call with no request made. This is the only method here with such
        // a guard, so every other method needs a non-null search object.
        if (search == null) return;
        RequestParams requestParams = new RequestParams();
        // An optional filter is added only when TextUtils.isEmpty is false, so null and "" both
        // leave the key out of the query instead of sending it blank. The keys do not always match
        // the getter names: getStore_id goes out as warehouse_id and getEmployee_id as
        // create_user_id.
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("create_user_id", search.getEmployee_id());
        if(!TextUtils.isEmpty(search.getCustom_id()))
            requestParams.put("custom_id", search.getCustom_id());
        // The date range is put without an emptiness check, unlike the filters above, so it is not
        // dropped the way an empty shop or customer filter is.
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());

        // The resource id passed as the first argument is what tells the calls in this class
        // apart. All of them use HttpType.Get and the stored Context.
        new SellSummaryBusiness(R.string.sell_summary_sell_summary, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 仓库统计
     *
     * @param start        开始
     * @param limit        个数
     * @param search       搜索关键字
     */
    public void getSellStoreSummary(int start, int limit, SellSummarySearch search) {
        // start and limit are the start index and page size, sent as given with no range check.
        // For example, start 20 with limit 10 asks for the ten rows beginning at index 20.
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        // Same filters and key names as getSellSummary plus paging. The order of the put calls
        // does not change which keys are sent.
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        if(!TextUtils.isEmpty(search.getCustom_id()))
            requestParams.put("custom_id", search.getCustom_id());
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("create_user_id", search.getEmployee_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());

        // Only the resource id and the paging keys set this request apart from getSellSummary.
        new SellSummaryBusiness(R.string.sell_summary_warehouse_summary, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 按批次统计 列表
     */
    public void getBatchProductList(int start, int limit, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        // Batch number and product id are put without an emptiness check, unlike most filters in
        // this class. No shop, warehouse, employee or customer filter is sent for this list, even
        // when the search holds one.
        requestParams.put("batch_number", search.getBatch_number());
        requestParams.put("product_id", search.getProduct_id());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());

        new SellSummaryBusiness(R.string.sell_summary_batch_product_list, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 按批次统计
     */
    public void getBatchProductSummary(int start, int limit, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        // Batch number and product id again go out unchecked. The remaining filters, including
        // order_no, are optional here, unlike in getBatchProductList.
        requestParams.put("batch_number", search.getBatch_number());
        requestParams.put("product_id", search.getProduct_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("create_user_id", search.getEmployee_id());
        if(!TextUtils.isEmpty(search.getCustom_id()))
            requestParams.put("custom_id", search.getCustom_id());
        if(!TextUtils.isEmpty(search.getOrder_no()))
            requestParams.put("order_no", search.getOrder_no());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        // Shares the batch filters with getBatchProductList but uses its own resource id and adds
        // the optional shop, warehouse, employee, customer and order filters.
        new SellSummaryBusiness(R.string.sell_summary_batch_product_summary, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 销售明细 - 销售订单
     *
     * @param start        开始
     * @param limit        个数
     * @param search       搜索关键字
     */
    public void getSellSummaryOrderDetail(int start, int limit, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        if(!TextUtils.isEmpty(search.getProduct_id()))
            requestParams.put("product_id", search.getProduct_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        // In this order-detail query the employee is sent as sell_user_id rather than
        // create_user_id, so the same search field goes out under a different key depending on the
        // method.
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("sell_user_id", search.getEmployee_id());
        if(!TextUtils.isEmpty(search.getCustom_id()))
            requestParams.put("custom_id", search.getCustom_id());
        if(!TextUtils.isEmpty(search.getOrder_no()))
            requestParams.put("order_no", search.getOrder_no());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());

        // Product, shop, warehouse, employee, customer and order number are all optional here.
        // Only paging and the date range are put on every call.
        new SellSummaryBusiness(R.string.sell_summary_order_detail, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 进货汇总 - 进货明细  -产品明细
     */
    public void getBuySummaryProductDetail(int start, int limit, BuySummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        // Takes a BuySummarySearch, which adds the supplier and buy_return_type filters. The
        // employee goes out as create_user_id here but as buy_user_id in getBuySummaryOrderDetail.
        if(!TextUtils.isEmpty(search.getProduct_id()))
            requestParams.put("product_id", search.getProduct_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("create_user_id", search.getEmployee_id());
        if(!TextUtils.isEmpty(search.getSupplier_id()))
            requestParams.put("supplier_id", search.getSupplier_id());
        if(!TextUtils.isEmpty(search.getBuy_return_type()))
            requestParams.put("buy_return_type", search.getBuy_return_type());
        if(!TextUtils.isEmpty(search.getOrder_no()))
            requestParams.put("order_no", search.getOrder_no());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());

        // Purchase reports are sent through SellSummaryBusiness as well, told apart only by their
        // buy_summary resource ids.
        new SellSummaryBusiness(R.string.buy_summary_product_detail, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 进货汇总 - 进货明细  -进货订单
     */
    public void getBuySummaryOrderDetail(int start, int limit, BuySummarySearch search){
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        // The employee key for this purchase-order query is buy_user_id. Changing it to match the
        // other methods would change the query that is sent.
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("buy_user_id", search.getEmployee_id());
        if(!TextUtils.isEmpty(search.getSupplier_id()))
            requestParams.put("supplier_id", search.getSupplier_id());
        if(!TextUtils.isEmpty(search.getOrder_no()))
            requestParams.put("order_no", search.getOrder_no());
        if(!TextUtils.isEmpty(search.getBuy_return_type()))
            requestParams.put("buy_return_type", search.getBuy_return_type());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());

        new SellSummaryBusiness(R.string.buy_summary_order_detail, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 进货汇总 - 商品进货汇总
     */
    public void getBuyProductSummary(int start, int limit, BuySummarySearch search){
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        // Only the shop, product and return-type filters apply. Any warehouse, employee, supplier
        // or order number set on the search is ignored.
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getProduct_id()))
            requestParams.put("product_id", search.getProduct_id());
        if(!TextUtils.isEmpty(search.getBuy_return_type()))
            requestParams.put("buy_return_type", search.getBuy_return_type());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());

        new SellSummaryBusiness(R.string.buy_summary_product_summary, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 进货汇总 - 员工进货汇总
     */
    public void getBuyEmployeeSummary(int start, int limit, BuySummarySearch search){
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        // Filters by shop and employee only. Here the employee is sent as create_user_id, as in
        // the product detail.
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("create_user_id", search.getEmployee_id());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        new SellSummaryBusiness(R.string.buy_summary_user_summary, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 进货汇总 -供应商进货汇总
     */
    public void getBuySupplierSummary(int start, int limit, BuySummarySearch search){
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        // Filters by shop and supplier only, plus paging and the date range.
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getSupplier_id()))
            requestParams.put("supplier_id", search.getSupplier_id());
        requestParams.put("begin_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        new SellSummaryBusiness(R.string.buy_summary_supplier_summary, requestParams, HttpType.Get).excute(mContext);

    }


    /**
     * 费用汇总 -- 费用汇总
     */
    public void getFeeSummaryList(int start, int limit, StatementSearchEntity search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        // Fee queries name the range start_date/end_date, taking the start from getBegin_date,
        // while the sales and purchase detail methods above send begin_date.
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());

        new SellSummaryBusiness(R.string.statement_summary, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     *费用汇总 -- 分类汇总
     */
    public void getFeeCategorySummary(int start, int limit, StatementSearchEntity search,
                                      String type_id, int order, int sort) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        // type_id, order and sort come from the caller and are put as given, even when type_id is
        // null or empty. Only the shop and payment-type filters come from the search and are
        // optional.
        requestParams.put("type_id", type_id);
        if(!TextUtils.isEmpty(search.getPayment_type_id()))
            requestParams.put("payment_type_id", search.getPayment_type_id());
        requestParams.put("order", order);
        requestParams.put("sort",sort);
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        new SellSummaryBusiness(R.string.statement_category_summary, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 费用汇总 -- 分类明细
     */
    public void getFeeCategoryDetail(String id) {
        RequestParams requestParams = new RequestParams();
        // A lookup by one id: no paging, no date range and no emptiness check on id.
        requestParams.put("id", id);
        new SellSummaryBusiness(R.string.statement_category_detail, requestParams, HttpType.Get).excute(mContext);
    }


    /**
     * 汇总报表 - 商品汇总
     */
    public void getSellProductSummary(int start, int limit, String order, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        // Each report in this group (product, shop, employee, customer and batch summaries and
        // getSellSummaryProductDetail) puts the fixed pair self="2", names the range
        // start_date/end_date, and sends the order argument as order_by without checking it.
        requestParams.put("self", "2");
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        requestParams.put("order_by", order);
        if(!TextUtils.isEmpty(search.getCustom_id()))
            requestParams.put("custom_id", search.getCustom_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        if(!TextUtils.isEmpty(search.getProduct_id()))
            requestParams.put("product_id", search.getProduct_id());
        // getCate_id is sent as cat_id. The batch type, batch number, batch id, agent and group
        // filters are all optional.
        if(!TextUtils.isEmpty(search.getCate_id()))
            requestParams.put("cat_id", search.getCate_id());
        if(!TextUtils.isEmpty(search.getBatch_type()))
            requestParams.put("batch_type", search.getBatch_type());
        if(!TextUtils.isEmpty(search.getBatch_number()))
            requestParams.put("batch_number", search.getBatch_number());
        if(!TextUtils.isEmpty(search.getBatch_id()))
            requestParams.put("batch_id", search.getBatch_id());
        if(!TextUtils.isEmpty(search.getAgent_sell_id()))
            requestParams.put("agent_sell_id", search.getAgent_sell_id());
        if(!TextUtils.isEmpty(search.getGroup_type()))
            requestParams.put("group_type", search.getGroup_type());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("sell_user_id", search.getEmployee_id());
        // The resource id depends on the stored login user type. Only the exact string "1" selects
        // the aquatic resource; any other value, including the default "0" returned when nothing
        // is stored, selects the regular one. The parameters are identical in both cases.
        int id;
        if("1".equals(SpUtils.getString("sp_login_user_type", "0"))){
            id = R.string.aquatic_sell_summary_product;
        }else {
            id = R.string.sell_summary_product;
        }
        new SellSummaryBusiness(id, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 汇总报表 - 店铺汇总
     */
    public void getSellShopSummary(int start, int limit, String order, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("self", "2");
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        requestParams.put("order_by", order);
        // The shop summary adds an optional owner_id filter. The employee is sent as sell_user_id,
        // as in the other reports of this group.
        if(!TextUtils.isEmpty(search.getOwner_id()))
            requestParams.put("owner_id", search.getOwner_id());
        if(!TextUtils.isEmpty(search.getCustom_id()))
            requestParams.put("custom_id", search.getCustom_id());
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("sell_user_id", search.getEmployee_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        // No product, category or batch filter is sent here, even when the search holds one.
        new SellSummaryBusiness(R.string.sell_summary_shop, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 汇总报表 - 员工汇总
     */
    public void getSellEmployeeSummary(int start, int limit, String order, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("self", "2");
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        requestParams.put("order_by", order);
        if(!TextUtils.isEmpty(search.getCustom_id()))
            requestParams.put("custom_id", search.getCustom_id());
        // Same optional customer, employee, shop and warehouse filters as the shop summary, minus
        // owner_id.
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("sell_user_id", search.getEmployee_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        new SellSummaryBusiness(R.string.sell_summary_employee, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 汇总报表 - 客户汇总
     */
    public void getSellCustomSummary(int start, int limit, String order, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("self", "2");
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        requestParams.put("order_by", order);
        // Only this method sends the customer filter as custom_ids (plural). type_id here comes
        // from the search, not from an argument as in getFeeCategorySummary.
        if(!TextUtils.isEmpty(search.getCustom_id()))
            requestParams.put("custom_ids", search.getCustom_id());
        if(!TextUtils.isEmpty(search.getType_id()))
            requestParams.put("type_id", search.getType_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("sell_user_id", search.getEmployee_id());
        new SellSummaryBusiness(R.string.sell_summary_custom, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 汇总报表 - 批次汇总
     */
    public void getSellBatchSummary(int start, int limit, String order, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("self", "2");
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        requestParams.put("order_by", order);
        // The batch summary filters by owner, supplier, agent, batch number, batch type, warehouse
        // and shop. Customer and employee are not sent.
        if(!TextUtils.isEmpty(search.getOwner_id()))
            requestParams.put("owner_id", search.getOwner_id());
        if(!TextUtils.isEmpty(search.getSupplier_id()))
            requestParams.put("supplier_id", search.getSupplier_id());
        if(!TextUtils.isEmpty(search.getAgent_sell_id()))
            requestParams.put("agent_sell_id", search.getAgent_sell_id());
        if(!TextUtils.isEmpty(search.getBatch_number()))
            requestParams.put("batch_number", search.getBatch_number());
        if(!TextUtils.isEmpty(search.getBatch_type()))
            requestParams.put("batch_type", search.getBatch_type());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        new SellSummaryBusiness(R.string.sell_summary_batch, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 查询销售明细
     * @param start 获取开始索引
     * @param limit 分页数据上限
     * @param jump jump 跳转传参
     */
    public void getSellSummaryProductDetail(int start, int limit, String jump, String order, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("self", "2");
        // jump is forwarded only when it is non-empty and the search has no begin date. For
        // example, jump "a" with begin date "" sends jump, but once a begin date is set the same
        // jump is left out and only the date range is sent.
        if(!TextUtils.isEmpty(jump) && TextUtils.isEmpty(search.getBegin_date()))
            requestParams.put("jump", jump);
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        requestParams.put("order_by", order);
        if(!TextUtils.isEmpty(search.getProduct_id()))
            requestParams.put("product_id", search.getProduct_id());
        if(!TextUtils.isEmpty(search.getAgent_sell_id()))
            requestParams.put("agent_sell_id", search.getAgent_sell_id());
        if(!TextUtils.isEmpty(search.getBatch_number()))
            requestParams.put("batch_number", search.getBatch_number());
        if(!TextUtils.isEmpty(search.getTrace_no()))
            requestParams.put("trace_no", search.getTrace_no());
        if(!TextUtils.isEmpty(search.getCustom_id()))
            requestParams.put("custom_id", search.getCustom_id());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        // The category is sent as cat_id, as in getSellProductSummary. Every filter from here to
        // product_level_id is optional.
        if(!TextUtils.isEmpty(search.getCate_id()))
            requestParams.put("cat_id", search.getCate_id());
        if(!TextUtils.isEmpty(search.getBatch_type()))
            requestParams.put("batch_type",search.getBatch_type());
        if(!TextUtils.isEmpty(search.getOrder_no()))
            requestParams.put("order_no", search.getOrder_no());
        if(!TextUtils.isEmpty(search.getOwner_id()))
            requestParams.put("owner_id", search.getOwner_id());
        if(!TextUtils.isEmpty(search.getSupplier_id()))
            requestParams.put("supplier_id", search.getSupplier_id());
        if(!TextUtils.isEmpty(search.getEmployee_id()))
            requestParams.put("sell_user_id", search.getEmployee_id());
        if(!TextUtils.isEmpty(search.getBoard_id()))
            requestParams.put("board_id", search.getBoard_id());
        // create_user_id comes from getCreate_user_id, separate from getEmployee_id, which this
        // method sends as sell_user_id, so both filters can be set at once.
        if(!TextUtils.isEmpty(search.getCreate_user_id()))
            requestParams.put("create_user_id", search.getCreate_user_id());
        if(!TextUtils.isEmpty(search.getDeal_type()))
            requestParams.put("deal_type", search.getDeal_type());
        if(!TextUtils.isEmpty(search.getProduct_level_id()))
            requestParams.put("product_level_id", search.getProduct_level_id());
        // The amount bounds are put without an emptiness check, unlike the string filters above.
        requestParams.put("min_amount", search.getMinAmount());
        requestParams.put("max_amount", search.getMaxAmount());
        int id;
        // Same user-type switch as getSellProductSummary: "1" selects the aquatic detail resource
        // and anything else the regular one.
        if("1".equals(SpUtils.getString("sp_login_user_type", "0"))){
            id = R.string.aquatic_sell_summary_detail;
        }else {
            id = R.string.sell_summary_detail;
        }
        new SellSummaryBusiness(id, requestParams, HttpType.Get).excute(mContext);
    }


    /**
     * 查询自营批次明细
     * @param start 获取开始索引
     * @param limit 分页数据上限
     */
    public void getSellSelfBatchSummary(int start, int limit, String order, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        // Unlike the report group above, no self key is sent. The filters are limited to batch
        // number, warehouse, shop and supplier.
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        requestParams.put("order_by", order);
        if(!TextUtils.isEmpty(search.getBatch_number()))
            requestParams.put("batch_number", search.getBatch_number());
        if(!TextUtils.isEmpty(search.getStore_id()))
            requestParams.put("warehouse_id", search.getStore_id());
        if(!TextUtils.isEmpty(search.getShop_id()))
            requestParams.put("shop_id", search.getShop_id());
        if(!TextUtils.isEmpty(search.getSupplier_id()))
            requestParams.put("supplier_id", search.getSupplier_id());
        // Uses its own sell_summary_self_batch resource id, with no user-type switch.
        new SellSummaryBusiness(R.string.sell_summary_self_batch, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 店铺利润汇总
     */
    public void getShopProfitSummaryData(ShopProfitSummarySearch shopProfitSummarySearch) {
        RequestParams requestParams = new RequestParams();
        // The start date comes from ShopProfitSummarySearch.getStart_date, not from a begin-date
        // getter. There is no paging, and shop is the only optional filter.
        requestParams.put("start_date", shopProfitSummarySearch.getStart_date());
        requestParams.put("end_date", shopProfitSummarySearch.getEnd_date());
        if(!TextUtils.isEmpty(shopProfitSummarySearch.getShop_id()))
            requestParams.put("shop_id", shopProfitSummarySearch.getShop_id());
        new SellSummaryBusiness(R.string.shop_profit_summary, requestParams, HttpType.Get).excute(mContext);
    }


    /**
     * 查询水产批次列表
     * @param start 获取开始索引
     * @param limit 分页数据上限
     */
    public void getAquaticSellBatchSummary(int start, int limit, String order, SellSummarySearch search) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        requestParams.put("start_date", search.getBegin_date());
        requestParams.put("end_date", search.getEnd_date());
        // This request sends the ordering as order instead of order_by, fills owner from
        // getOrder_no and batch_id from getBatch_number, and puts every value without an emptiness
        // check.
        requestParams.put("order",  order);
        requestParams.put("owner",  search.getOrder_no());
        requestParams.put("batch_id",  search.getBatch_number());
        new SellSummaryBusiness(R.string.sell_summary_aquatic_batch, requestParams, HttpType.Get).excute(mContext);
    }
}
