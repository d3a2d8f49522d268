/*
 * Builds the requests behind sales orders, sales returns, gift orders, sharing and suggested
 * prices. Each public method fills a fresh RequestParams, or turns an entity into a JSON string
 * with Gson, and hands it to a new SellBusiness. It passes a string resource id and a GET or POST
 * type, then calls excute with the stored Context. The Context from the constructor is the only
 * state the calls share, so they can be made in any order. List queries send start and limit as
 * decimal strings. getSellList also flattens its chosen products and batches into comma-joined
 * strings through the two private helpers.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.SellBusiness;
import com.solsarex.saas.entity.StockProductBatchEntity;
import com.solsarex.saas.event.ProductsEvent;
import com.solsarex.saas.event.SellDetail;
import com.solsarex.saas.event.SellGiveDetail;
import com.solsarex.saas.event.SellReturnSearch;
import com.solsarex.saas.event.SellSearch;

import java.util.List;

/**
 * 销售、销售退货、赠送、指导价 请求
 * Each method builds one request and runs it through a new SellBusiness with the Context given to
 * the constructor; the replies come back as the EventBus events SellBusiness posts. A null value
 * is left out of the request (RequestParams drops it).
 */
public class SellController {

    /**
     * Set once by the constructor and passed to every excute call; it is never reassigned here.
     */
    private Context mContext;

    public SellController(Context context) {
        mContext = context;
    }

    /**
     * 销售单列表
     */
    public void getSellList(int start, int limit, SellSearch search) {
        RequestParams params = new RequestParams();
        // Paging goes out as decimal strings made by appending to an empty string; start 20 with
        // limit 10 asks for rows 21 to 30.
        params.put("start", start + "");
        params.put("limit", limit + "");
        // search is read with no null check, so a null search throws NullPointerException here
        // before any request is made; getSellReturnList instead accepts null.
        params.put("state", search.getState());
        params.put("custom_id", search.getCustom_id());
        params.put("shop_id", search.getShop_id());
        params.put("warehouse_id", search.getWarehouse_id());
        params.put("sell_user_id", search.getSell_user_id());
        params.put("account_id", search.getAccount_id());
        params.put("order_no", search.getOrder_no());
        params.put("received_state", search.getReceived_state());
        params.put("min_owed", search.getMin_owed());
        params.put("max_owed", search.getMax_owed());
        // The key is remark although the value comes from getNote, so renaming either side needs
        // the other kept in step.
        params.put("remark", search.getNote());
        params.put("keyword", search.getKeyword());
        params.put("begin_date", search.getBegin_date());
        params.put("end_date", search.getEnd_date());
        // An empty or null selection makes the helper return null, so no products or batchs key is
        // added.
        params.put("products", joinProductIds(search.getGoods()));
        params.put("batchs", joinBatchNumbers(search.getBatchEntityList()));
        SellBusiness business = new SellBusiness(R.string.sell_index, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 销售单详情
     */
    public void getSellDetail(String sellId) {
        RequestParams params = new RequestParams();
        params.put("sell_id", sellId);
        SellBusiness business = new SellBusiness(R.string.sell_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 保存销售单（草稿或开单）
     */
    public void saveSellDetail(SellDetail detail) {
        // Gson writes each non-null field of detail as a JSON key named after the field unless the
        // entity renames it by annotation, so renaming a SellDetail field changes the body sent.
        String json = new Gson().toJson(detail);
        // The String-body constructor is used instead of RequestParams, so everything the save
        // needs must already be set on detail; nothing is added here.
        SellBusiness business = new SellBusiness(R.string.sell_save, json, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 销售单改单
     */
    public void modifySellDetail(SellDetail detail) {
        // No separate id parameter is passed, so whatever identifies the order being changed
        // travels inside the JSON; only the resource id differs from saveSellDetail.
        String json = new Gson().toJson(detail);
        SellBusiness business = new SellBusiness(R.string.sell_modify, json, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 删除销售单（BaseBusiness asks for a confirmation first）
     */
    public void deleteSell(String sellId) {
        RequestParams params = new RequestParams();
        params.put("sell_id", sellId);
        // The state changes (delete, revoke, approve) post just the id, while reads such as
        // shareOrder use GET.
        SellBusiness business = new SellBusiness(R.string.sell_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 撤销销售单
     */
    public void revokeSell(String sellId) {
        RequestParams params = new RequestParams();
        params.put("sell_id", sellId);
        SellBusiness business = new SellBusiness(R.string.sell_revoke, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 销售单分享
     */
    public void shareOrder(String sellId) {
        RequestParams params = new RequestParams();
        params.put("sell_id", sellId);
        SellBusiness business = new SellBusiness(R.string.sell_share_order, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 分销分享链接: shareType "4" a sale, "5" a purchase; ids may be null.
     */
    public void shareShareExtension(String shareType, String ids, String orderId) {
        RequestParams params = new RequestParams();
        params.put("share_type", shareType);
        params.put("ids", ids);
        params.put("order_id", orderId);
        SellBusiness business = new SellBusiness(R.string.share_extension, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 记录一次分享点击; nothing is posted for the reply.
     */
    public void saveClickShare(String shareType) {
        RequestParams params = new RequestParams();
        params.put("share_type", shareType);
        // The trailing false is the only difference from the plain GET calls, so the click is
        // logged without the screen waiting on a reply.
        SellBusiness business = new SellBusiness(R.string.save_click_share, params, HttpType.Get, false);
        business.excute(mContext);
    }

    /**
     * 分享成功回调; nothing is posted for the reply.
     */
    public void saveShareSucceed(String shareId) {
        RequestParams params = new RequestParams();
        params.put("share_id", shareId);
        SellBusiness business = new SellBusiness(R.string.save_share_succeed, params, HttpType.Get, false);
        business.excute(mContext);
    }

    /**
     * 商品板（库存批次）列表: type 1 in stock, 4 summary search; pickStock "1" or null.
     */
    public void getProductBoardList(String agentSellId, String batchNumber, String warehouseId, String productId,
                                    String word, int type, String pickStock) {
        RequestParams params = new RequestParams();
        params.put("agent_sell_id", agentSellId);
        params.put("batch_number", batchNumber);
        params.put("warehouse_id", warehouseId);
        params.put("product_id", productId);
        params.put("word", word);
        // type is always sent because it becomes a string first, for example 4 becomes "4", while
        // the null string filters drop out.
        params.put("type", type + "");
        params.put("pick_stock", pickStock);
        SellBusiness business = new SellBusiness(R.string.sell_product_board_list, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 档期（开单日期）
     */
    public void getOpenFileWorkDate(String warehouseId) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouseId);
        SellBusiness business = new SellBusiness(R.string.open_file_work_date, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 刷新开单商品的库存; the body lists the products.
     */
    public void updateStockList(String json) {
        SellBusiness business = new SellBusiness(R.string.sell_update_stock, json, HttpType.Post);
        // Only this business object has its progress dialog switched off, since each call builds
        // its own; the flag is set before excute starts the request.
        business.setShowProcessDialog(false);
        business.excute(mContext);
    }

    /**
     * 保存结算价; the body is built by the caller.
     */
    public void saveSettlePrice(String json) {
        // The JSON goes out exactly as the caller built it; this method adds no fields.
        SellBusiness business = new SellBusiness(R.string.save_settle_price, json, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 销售退货单列表. state is put as a String (SellBusiness reads it back to tag the list).
     */
    public void getSellReturnList(int start, int limit, SellReturnSearch search, String state) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        // state is put before the null check, so paging and state always reach the request even
        // with no search.
        params.put("state", state);
        if (search != null) {
            params.put("word", search.getWord());
            params.put("sell_id", search.getSell_id());
            // The return filters use plural keys (warehouse_ids, custom_ids, shop_ids,
            // account_ids), unlike the singular keys of the sales list.
            params.put("warehouse_ids", search.getWarehouse_ids());
            params.put("pay_state", search.getPay_state());
            params.put("custom_ids", search.getCustom_ids());
            params.put("shop_ids", search.getShop_ids());
            params.put("account_ids", search.getAccount_ids());
            params.put("start_amount", search.getStart_amount());
            params.put("end_amount", search.getEnd_amount());
            params.put("begin_date", search.getBegin_date());
            params.put("end_date", search.getEnd_date());
        }
        SellBusiness business = new SellBusiness(R.string.sell_return_index, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * Fetches one sales return by id with GET; the reply arrives later, not as a return value.
     */
    public void getSellReturnDetail(String returnId) {
        RequestParams params = new RequestParams();
        params.put("return_id", returnId);
        SellBusiness business = new SellBusiness(R.string.sell_return_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 新增销售退货单; the body is built by the caller.
     */
    public void saveSellReturn(String json) {
        SellBusiness business = new SellBusiness(R.string.sell_return_save, json, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 修改销售退货单; the body is built by the caller.
     */
    public void saveModifyReturn(String json) {
        SellBusiness business = new SellBusiness(R.string.sell_return_modify, json, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * Deletes a sales return with POST; the same single return_id key serves revoke and both
     * approval calls too.
     */
    public void deleteSellReturn(String returnId) {
        RequestParams params = new RequestParams();
        params.put("return_id", returnId);
        SellBusiness business = new SellBusiness(R.string.sell_return_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    public void revokeSellReturn(String returnId) {
        RequestParams params = new RequestParams();
        params.put("return_id", returnId);
        SellBusiness business = new SellBusiness(R.string.sell_return_revoke, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 销售退货单审核: state is the verdict the screen passes on.
     */
    public void approveSellReturn(String returnId, String state) {
        RequestParams params = new RequestParams();
        params.put("return_id", returnId);
        params.put("state", state);
        SellBusiness business = new SellBusiness(R.string.sell_return_approve, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 销售退货单反审核
     */
    public void approveRevokeSellReturn(String returnId, String state) {
        RequestParams params = new RequestParams();
        params.put("return_id", returnId);
        // Sends the same return_id and state pair as approveSellReturn, so only the resource id
        // tells a reversal from an approval.
        params.put("state", state);
        SellBusiness business = new SellBusiness(R.string.sell_return_revoke_approve, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 赠送单列表
     */
    public void getSellGiveList(int start, int limit, SellSearch search) {
        // The gift list sends a subset of the sales list filters from the same SellSearch type
        // and, like getSellList, needs a non-null search.
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("state", search.getState());
        params.put("custom_id", search.getCustom_id());
        params.put("warehouse_id", search.getWarehouse_id());
        params.put("order_no", search.getOrder_no());
        params.put("begin_date", search.getBegin_date());
        params.put("end_date", search.getEnd_date());
        SellBusiness business = new SellBusiness(R.string.sell_give_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getSellGiveDetail(String sellGiveId) {
        RequestParams params = new RequestParams();
        params.put("sell_give_id", sellGiveId);
        SellBusiness business = new SellBusiness(R.string.sell_give_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * Serializes the whole gift order with Gson and posts it as the body, with nothing added here.
     */
    public void saveSellGiveDetail(SellGiveDetail detail) {
        String json = new Gson().toJson(detail);
        SellBusiness business = new SellBusiness(R.string.sell_give_save, json, HttpType.Post);
        business.excute(mContext);
    }

    public void revokeSellGiveDetail(String sellGiveId) {
        RequestParams params = new RequestParams();
        params.put("sell_give_id", sellGiveId);
        SellBusiness business = new SellBusiness(R.string.sell_give_revoke, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * Differs from revokeSellGiveDetail only in the resource id; both post just sell_give_id.
     */
    public void deleteSellGiveDetail(String sellGiveId) {
        RequestParams params = new RequestParams();
        params.put("sell_give_id", sellGiveId);
        SellBusiness business = new SellBusiness(R.string.sell_give_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 指导价列表: isAgent "0" own goods, "1" consignment, "" all, which also picks the endpoint
     * (and so the type the reply carries). batchNumber is a batch for own goods, a container for
     * consignment.
     */
    public void getSuggestPriceList(String isAgent, String ownerId, int batchType, String batchNumber,
                                    String warehouseId, String word, String catId, int start, int limit,
                                    String isShowEmpty) {
        RequestParams params = new RequestParams();
        params.put("is_agent", isAgent);
        params.put("owner_id", ownerId);
        params.put("batch_type", batchType + "");
        // The same batchNumber goes under a key chosen by mode: isAgent "1" sends container_no,
        // while "0", "" or null sends batch_number.
        if ("1".equals(isAgent)) {
            params.put("container_no", batchNumber);
        } else {
            params.put("batch_number", batchNumber);
        }
        params.put("warehouse_id", warehouseId);
        params.put("word", word);
        params.put("cat_id", catId);
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("is_show_empty", isShowEmpty);
        int source;
        // isAgent "0" picks the own-goods endpoint and "1" the consignment one; anything else,
        // including "" and null, falls to the combined list, so keep this chain in step with the
        // key choice above.
        if ("0".equals(isAgent)) {
            source = R.string.adjust_suggest_price_self;
        } else if ("1".equals(isAgent)) {
            source = R.string.adjust_suggest_price_agent;
        } else {
            source = R.string.adjust_suggest_price_all;
        }
        SellBusiness business = new SellBusiness(source, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 设置指导价: type 0 from the all list, 1 own goods, 2 consignment; priceUnit 0 per package,
     * 1 per weight unit.
     */
    public void setSuggestPrice(int type, String productId, String agentSellId, String batchNumber,
                                int priceUnit, String price) {
        RequestParams params = new RequestParams();
        params.put("product_id", productId);
        params.put("agent_sell_id", agentSellId);
        params.put("batch_number", batchNumber);
        // priceUnit goes out as a string, 0 becoming "0"; price is passed through as typed, with
        // no parsing or rounding here.
        params.put("price_unit", priceUnit + "");
        params.put("suggest_price", price);
        int source;
        // type 1 and 2 pick the own-goods and consignment endpoints; 0 or any other value falls
        // through to the combined endpoint, so an unexpected type still posts there.
        if (type == 1) {
            source = R.string.adjust_set_suggest_price_self;
        } else if (type == 2) {
            source = R.string.adjust_set_suggest_price_agent;
        } else {
            source = R.string.adjust_set_suggest_price_all;
        }
        SellBusiness business = new SellBusiness(source, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * The product ids joined with commas ("3,7"); null when there are none.
     */
    private static String joinProductIds(List<ProductsEvent.Data.Product> goods) {
        if (goods == null || goods.isEmpty()) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (ProductsEvent.Data.Product good : goods) {
            // A comma goes only before the second and later ids: for ids 3 and 7 the builder is
            // empty on the first pass, giving "3", then "3,7".
            if (ids.length() > 0) {
                ids.append(",");
            }
            // Ids keep list order and duplicates are not removed.
            ids.append(good.getProduct_id());
        }
        return ids.toString();
    }

    /**
     * The batch numbers joined with commas; null when there are none.
     */
    private static String joinBatchNumbers(List<StockProductBatchEntity> batches) {
        // Same null-for-empty rule as joinProductIds, so an empty batch selection adds no key.
        if (batches == null || batches.isEmpty()) {
            return null;
        }
        StringBuilder numbers = new StringBuilder();
        for (StockProductBatchEntity batch : batches) {
            if (numbers.length() > 0) {
                numbers.append(",");
            }
            // Two batches numbered B1 and B2 give "B1,B2", in list order.
            numbers.append(batch.getBatch_number());
        }
        return numbers.toString();
    }
}
