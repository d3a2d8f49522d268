/*
 * Persists lists of parallel orders, warehouses and batch info, plus a global warehouse choice, as
 * strings under fixed SpUtils keys. The lists go through JsonUtils. Each list reader returns a new
 * empty list when nothing is stored, so callers never get null. getGlobalWarehouse joins the
 * stored warehouse list with the separately stored global id.
 */
package com.solsarex.saas.util

import android.text.TextUtils
import com.dralelin.cancertool.Util.JsonUtils
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.ParallelOrder
import com.solsarex.saas.event.Warehouse

object SpEntityUtil {

    /**
     * Empty or missing text skips parsing and returns an empty list.
     */
    fun getParallelOrderList(): List<ParallelOrder> {
        val str = SpUtils.getString("sp_designates_list")
        if (TextUtils.isEmpty(str)) {
            return ArrayList()
        } else {
            return JsonUtils.parseList(str, ParallelOrder::class.java)
        }

    }

    fun setParallelOrderList(orderList: List<ParallelOrder>) {
        SpUtils.put("sp_designates_list", JsonUtils.toJson(orderList))
    }

    private fun getWarehouseList(): List<Warehouse> {
        val str = SpUtils.getString("sp_warehouse_list")
        return if (TextUtils.isEmpty(str)) {
            ArrayList()
        } else {
            JsonUtils.parseList(str, Warehouse::class.java)
        }
    }

    fun setWarehouseList(warehouseList: List<Warehouse>) {
        SpUtils.put("sp_warehouse_list", JsonUtils.toJson(warehouseList))
    }

    /**
     * The three values go to separate keys, one write each. Nothing here checks that the id
     * appears in the stored warehouse list.
     */
    fun setGlobalWarehouse(warehouse_id: String?, name: String?, shop_id: String?) {
        SpUtils.put("sp_global_warehouse_id", warehouse_id)
        SpUtils.put("sp_global_warehouse_name", name)
        SpUtils.put("sp_global_warehouse_shop_id", shop_id)
    }

    /**
     * An empty stored list gives a blank Warehouse(). Otherwise the method returns the list entry
     * whose warehouse_id equals the stored global id. For example, with the list [id "5", id "7"]
     * and global id "7", it returns the second entry. Each getWarehouseList() call re-reads and
     * re-parses the stored list.
     */
    fun getGlobalWarehouse(): Warehouse? {
        if (getWarehouseList().isNotEmpty()) {
            for (i in 0 until getWarehouseList().size) {
                if (SpUtils.getString("sp_global_warehouse_id") == getWarehouseList()[i].warehouse_id) {
                    return getWarehouseList()[i]
                }
            }
            // When no entry matches, the method builds a Warehouse from the stored id and name
            // only. The stored shop id is not used here.
            return Warehouse(SpUtils.getString("sp_global_warehouse_id"), SpUtils.getString("sp_global_warehouse_name"))
        } else {
            return Warehouse()
        }
    }

    fun getBatchInfoList(): List<BatchInfo> {
        val str = SpUtils.getString("sp_batch_info_list")
        return if (TextUtils.isEmpty(str)) {
            ArrayList()
        } else {
            JsonUtils.parseList(str, BatchInfo::class.java)
        }
    }

    /**
     * An empty list returns early, so the previously stored batch list stays in place and this
     * method cannot clear it.
     */
    fun setBatchInfoList(batchInfoList: List<BatchInfo>) {
        if (batchInfoList.isEmpty()) {
            return
        }
        SpUtils.put("sp_batch_info_list", JsonUtils.toJson(batchInfoList))
    }
}
