/*
 * Issues the stock queries for categories, batches, owners, containers, stock lists, stock detail
 * and per-product batch or owner stock. Each method copies its arguments into a RequestParams
 * under the server's keys, picks a string resource id and sends a GET through a new
 * OperatorBusiness with the Context kept from construction. Several overloads differ only in which
 * optional keys they add, so the shorter ones leave those keys out entirely. getStockList with a
 * filterType is the one method that branches: it reads shop settings to decide filter_empty and
 * chooses between the buy and sell stock resources.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.OperatorBusiness;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.StockSearch;

public class StockController {
    private Context mContext;

    public StockController(Context context) {
        mContext = context;
    }

    public void getCatAllList(String warehouseId) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouseId);
        OperatorBusiness bussiness = new OperatorBusiness(R.string.cat_all, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Sends the same warehouse parameter as getCatAllList, but to the category statistics
     * resource.
     */
    public void getStockCatStatList(String warehouseId) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouseId);
        OperatorBusiness bussiness = new OperatorBusiness(R.string.stock_cat_stat, params, HttpType.Get);
        bussiness.excute(mContext);
    }


    /**
     * Adds is_show_all on top of the five-argument overload below; both go to batch_all.
     */
    public void getBatchAllList(String word, String warehouseId, String catId, String isAll, boolean
            filterFinish,String isShowAll) {
        RequestParams params = new RequestParams();
        params.put("keyword", word);
        params.put("warehouse_id", warehouseId);
        params.put("cat_id", catId);
        params.put("is_all", isAll);
        // filterFinish true sends is_finish=0; false sends an empty string rather than leaving the
        // key out.
        params.put("is_finish", filterFinish ? "0" : "");
        params.put("is_show_all", isShowAll);

        OperatorBusiness bussiness = new OperatorBusiness(R.string.batch_all, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Same request as the overload above without the is_show_all key.
     */
    public void getBatchAllList(String word, String warehouseId, String catId, String isAll, boolean filterFinish) {
        RequestParams params = new RequestParams();
        params.put("keyword", word);
        params.put("warehouse_id", warehouseId);
        params.put("cat_id", catId);
        params.put("is_all", isAll);
        params.put("is_finish", filterFinish ? "0" : "");

        OperatorBusiness bussiness = new OperatorBusiness(R.string.batch_all, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Sends the search text under word, not keyword as several other methods here do.
     */
    public void getBatchOnlyList(String word) {
        RequestParams params = new RequestParams();
        params.put("word", word);

        OperatorBusiness bussiness = new OperatorBusiness(R.string.batch_only, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * filterRemain is sent as filter_finish, and paging values go as strings.
     */
    public void getBatchBuyList(int start, int limit, String word, String warehouseId, String filterRemain, String
            filterWarehouse) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("word", word);
        params.put("warehouse_id", warehouseId);
        params.put("filter_finish", filterRemain);
        params.put("filter_warehouse", filterWarehouse);

        OperatorBusiness bussiness = new OperatorBusiness(R.string.batch_buy, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    public void getOwnerAllList(String warehouseId) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouseId);
        OperatorBusiness bussiness = new OperatorBusiness(R.string.owner_all, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Adds is_show_all to the three-argument overload below; both use the container_all resource.
     */
    public void getContainerAllList(String warehouseId, String ownerId, String isAll, String isShowAll) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouseId);
        params.put("owner_id", ownerId);
        params.put("is_all", isAll);
        params.put("is_show_all", isShowAll);
        OperatorBusiness bussiness = new OperatorBusiness(R.string.container_all, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    public void getContainerAllList(String warehouseId, String ownerId, String isAll) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouseId);
        params.put("owner_id", ownerId);
        params.put("is_all", isAll);
        OperatorBusiness bussiness = new OperatorBusiness(R.string.container_all, params, HttpType.Get);
        bussiness.excute(mContext);
    }
    /**
     * Goes to the same container_all resource as getContainerAllList, with keyword added.
     */
    public void getContainerStat(String warehouseId, String ownerId, String isAll,String keyword) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouseId);
        params.put("owner_id", ownerId);
        params.put("is_all", isAll);
        params.put("keyword", keyword);
        OperatorBusiness bussiness = new OperatorBusiness(R.string.container_all, params, HttpType.Get);
        bussiness.excute(mContext);
    }
    /**
     * Adds hide_owner and cat_id filters to the container_all query.
     */
    public void getContainerAllList(String warehouseId, String ownerId, String isAll, String hideOwner, String catId) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", warehouseId);
        params.put("owner_id", ownerId);
        params.put("is_all", isAll);
        params.put("hide_owner", hideOwner);
        params.put("cat_id", catId);
        OperatorBusiness bussiness = new OperatorBusiness(R.string.container_all, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * filterFinish is sent as is_settled; this and the next overload share the container_list
     * resource.
     */
    public void getContainerList(String ownerId, String word, String filterFinish, String filterWarehouse) {
        RequestParams params = new RequestParams();
        params.put("owner_id", ownerId);
        params.put("keyword", word);
        params.put("is_settled", filterFinish);
        params.put("filter_warehouse", filterWarehouse);
        OperatorBusiness bussiness = new OperatorBusiness(R.string.container_list, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Here the isSell argument fills is_settled, and shop_id and warehouse_id are sent as well.
     */
    public void getContainerList(String shopId, String ownerId, String warehouseId, String word, String isSell) {
        RequestParams params = new RequestParams();
        params.put("owner_id", ownerId);
        params.put("warehouse_id", warehouseId);
        params.put("shop_id", shopId);
        params.put("keyword", word);
        params.put("is_settled", isSell);
        OperatorBusiness bussiness = new OperatorBusiness(R.string.container_list, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * stockSearch must be non-null, since its getters are called without a check.
     */
    public void getStockList(int start, int limit, StockSearch stockSearch, Integer filterType) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("cat_id", stockSearch.getCat_id());
        params.put("warehouse_id", stockSearch.getWarehouse_id());
        params.put("word", stockSearch.getWord());
        params.put("batch_number", stockSearch.getBatch_number());
        // A null filterType sends status and ordering to the buy stock resource, then returns; the
        // return is needed because the switch below would unbox null and throw
        // NullPointerException.
        if (filterType == null) {
            params.put("status", stockSearch.getStatus());
            params.put("order_by", stockSearch.getOrder_by());
            params.put("order_type", stockSearch.getOrder_type());
            OperatorBusiness bussiness = new OperatorBusiness(R.string.stock_buy_index, params, HttpType.Get);
            bussiness.excute(mContext);
            return;
        } else if (filterType == 4) {
            params.put("filter_empty", "1");
        } else if (filterType == 2 || filterType == 3 || filterType == 5 || filterType == 6) {
            String noBatchCancelStock = SpUtils.get("sp_shop_settings", ShopSetEntity.class).getNo_batch_cancel_stock();
            params.put("filter_empty", "1".equals(noBatchCancelStock) ? "1" : null);
        }
        // Types 1 and 8 go to the buy stock resource and types 2 to 7 to the sell one; e.g.
        // filterType 6 with the setting "1" sends filter_empty=1 to stock_sell_index. Any other
        // value sends no request.
        switch (filterType) {
            case 1:
            case 8:
                OperatorBusiness bussiness = new OperatorBusiness(R.string.stock_buy_index, params, HttpType.Get);
                bussiness.excute(mContext);
                break;
            case 5:
            case 3:
            case 2:
            case 7:
            case 6:
            case 4:
                OperatorBusiness bussiness1 = new OperatorBusiness(R.string.stock_sell_index, params, HttpType.Get);
                bussiness1.excute(mContext);
                break;
        }

    }

    /**
     * Agent-sell stock: adds container, owner, filter_empty and is_finish from stockSearch, which
     * must be non-null.
     */
    public void getStockAgentList(int start, int limit, StockSearch stockSearch) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        params.put("cat_id", stockSearch.getCat_id());
        params.put("warehouse_id", stockSearch.getWarehouse_id());
        params.put("word", stockSearch.getWord());
        params.put("container_no", stockSearch.getContainer_no());
        params.put("owner_id", stockSearch.getOwner_id());
        params.put("filter_empty", stockSearch.getFilter_empty());
        params.put("is_finish", stockSearch.getIs_finish());

        OperatorBusiness bussiness = new OperatorBusiness(R.string.stock_agent_index, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Unlike the overload above, a null stockSearch is allowed and then sends only start and
     * limit.
     */
    public void getStockList(int start, int limit, StockSearch stockSearch) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        if (stockSearch != null) {
            params.put("is_sell", stockSearch.getIs_sell());
            params.put("cat_id", stockSearch.getCat_id());
            params.put("owner_id", stockSearch.getOwner_id());
            params.put("warehouse_id", stockSearch.getWarehouse_id());
            params.put("order_by", stockSearch.getOrder_by());
            params.put("order_type", stockSearch.getOrder_type());
            params.put("word", stockSearch.getWord());
            params.put("container_no", stockSearch.getContainer_no());
            params.put("filter_alarm", stockSearch.getFilter_alarm());
            params.put("status", stockSearch.getStatus());
            params.put("batch_number", stockSearch.getBatch_number());
        }

        OperatorBusiness bussiness = new OperatorBusiness(R.string.stock_index, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * batchId is sent as batch_number and containerId as container_no.
     */
    public void getStockDetail(String productId, String warehouseId, String batchId, String containerId, boolean
            checkHasNoSell, String isSell) {
        RequestParams params = new RequestParams();
        params.put("product_id", productId);
        params.put("warehouse_id", warehouseId);
        params.put("batch_number", batchId);
        params.put("container_no", containerId);
        params.put("is_sell", isSell);
        // ic_filter_press=1 is added only when checkHasNoSell is true; otherwise the key is
        // absent.
        if (checkHasNoSell) {
            params.put("ic_filter_press", "1");
        }

        OperatorBusiness bussiness = new OperatorBusiness(R.string.stock_detail, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * 获取批次库存或者货主库存
     * @param start
     * @param limit
     * @param type 表头 0:批次 1:货主
     * @param warehouseId
     * @param keyword
     * @param productId
     * @param batchNumber
     * @param isCrateLogin 是否筐可登 1 or 0
     */
    public void getProductBatchList(int start, int limit, String type, String warehouseId, String keyword,
            String productId, String batchNumber, String isCrateLogin) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        params.put("type", type);
        params.put("warehouse_id", warehouseId);
        params.put("keyword", keyword);
        // isCrateLogin is sent under the key is_finish.
        params.put("is_finish", isCrateLogin);

        OperatorBusiness bussiness = null;
        // type "0" selects the batch list resource and any other value the container one; type
        // must not be null, or equals throws NullPointerException.
        if (type.equals("0")) {
            bussiness = new OperatorBusiness(R.string.stock_product_batch_list, params, HttpType.Get);
        } else {
            bussiness = new OperatorBusiness(R.string.stock_product_container_list, params, HttpType.Get);
        }
        bussiness.excute(mContext);
    }

    /**
     * 获取批次库存或者货主库存
     * @param type 表头 0:批次 1:货主
     * @param warehouseId
     * @param keyword
     * @param productId
     */
    public void getProductBatchList(String type, String warehouseId, String keyword, String productId) {
        RequestParams params = new RequestParams();
        // start 0 with limit Integer.MAX_VALUE asks for every row from the first in a single page.
        params.put("start", 0);
        params.put("limit", Integer.MAX_VALUE);
        params.put("type", type);
        params.put("warehouse_id", warehouseId);
        params.put("keyword", keyword);
        params.put("product_id", productId);

        OperatorBusiness bussiness = null;
        // Same branching as the paged overload: "0" selects batches, anything else the container
        // list.
        if (type.equals("0")) {
            bussiness = new OperatorBusiness(R.string.stock_product_batch_list, params, HttpType.Get);
        } else {
            bussiness = new OperatorBusiness(R.string.stock_product_container_list, params, HttpType.Get);
        }
        bussiness.excute(mContext);
    }
}
