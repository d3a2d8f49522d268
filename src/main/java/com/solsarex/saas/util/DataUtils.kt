/*
 * Keeps check-state maps as JSON strings in SpUtils, one key per map, and parses them again on
 * every read. Each property getter returns a newly parsed map, or an empty one when nothing
 * parses. Edits to a returned map are kept only once the whole map is assigned back through the
 * setter. The two goods maps are the working set for one warehouse: saveGoodsData copies them into
 * per-warehouse stores keyed by warehouse id, restoreGoodsData copies one warehouse's entry back,
 * and the get...GoodsData methods read an entry without touching the working set. reset clears all
 * seven keys, and resetGoodsData clears only the working goods maps.
 */
package com.solsarex.saas.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.entity.BatchInfo
import com.solsarex.saas.entity.Container
import com.solsarex.saas.entity.Stock
import com.solsarex.saas.event.custom.Custom

object DataUtils {

    /**
     * The two WAREHOUSE_ keys hold maps from warehouse id to a whole goods map. Each other key
     * backs exactly one property below, and all seven appear in reset.
     */
    private val SP_CUSTOMER_CHECK_STATES = "sp_customer_check_states"
    private val SP_WAREHOUSE_GOODS_SELF_TOTAL_CHECK_STATES = "sp_warehouse_goods_self_total_check_states"
    private val SP_WAREHOUSE_GOODS_AGENT_TOTAL_CHECK_STATES = "sp_warehouse_goods_agent_total_check_states"
    private val SP_GOODS_SELF_TOTAL_CHECK_STATES = "sp_goods_self_total_check_states"
    private val SP_GOODS_AGENT_TOTAL_CHECK_STATES = "sp_goods_agent_total_check_states"
    private val SP_BATCH_INFO_CHECK_STATES = "sp_batch_info_check_states"
    private val SP_CONTAINER_CHECK_STATES = "sp_container_check_states"

    /**
     * Customer states keyed by string. Each read costs a full JSON parse and yields a separate
     * map, so read it once into a local, change it, then assign it back to store the change.
     */
    var customerCheckStates: LinkedHashMap<String, Custom>
        get() {
            var checkStates: LinkedHashMap<String, Custom>? = null
            val spData = SpUtils.getString(SP_CUSTOMER_CHECK_STATES)
            val type = object : TypeToken<LinkedHashMap<String, Custom>>() {

            }.type
            // Gson returns null when the stored text holds no JSON value, so the fallback below
            // turns an unset key into an empty map instead of a null.
            checkStates = Gson().fromJson<LinkedHashMap<String, Custom>>(spData, type)
            if (checkStates == null) {
                checkStates = LinkedHashMap()
            }
            return checkStates
        }
        set(checkStates) {
            // The whole map is serialised and replaces the stored string, so assigning a partial
            // map drops every entry it lacks.
            val json = Gson().toJson(checkStates)
            SpUtils.put(SP_CUSTOMER_CHECK_STATES, json)
        }

    /**
     * Two-level map: outer key, then inner key, then Stock. This is the working copy for the
     * current warehouse; saveGoodsData snapshots it and restoreGoodsData replaces it.
     */
    var goodsSelfTotalCheckStates: LinkedHashMap<String, LinkedHashMap<String, Stock>>
        get() {
            var checkStates: LinkedHashMap<String, LinkedHashMap<String, Stock>>? = null
            val spData = SpUtils.getString(SP_GOODS_SELF_TOTAL_CHECK_STATES)
            val type = object : TypeToken<LinkedHashMap<String, LinkedHashMap<String, Stock>>>() {

            }.type
            checkStates = Gson().fromJson<LinkedHashMap<String, LinkedHashMap<String, Stock>>>(spData, type)
            if (checkStates == null) {
                checkStates = LinkedHashMap()
            }
            return checkStates
        }
        set(checkStates) {
            val json = Gson().toJson(checkStates)
            SpUtils.put(SP_GOODS_SELF_TOTAL_CHECK_STATES, json)
        }

    /**
     * Same shape and role as goodsSelfTotalCheckStates but under its own key, so the two are saved
     * and restored side by side.
     */
    var goodsAgentTotalCheckStates: LinkedHashMap<String, LinkedHashMap<String, Stock>>
        get() {
            var checkStates: LinkedHashMap<String, LinkedHashMap<String, Stock>>? = null
            val spData = SpUtils.getString(SP_GOODS_AGENT_TOTAL_CHECK_STATES)
            val type = object : TypeToken<LinkedHashMap<String, LinkedHashMap<String, Stock>>>() {

            }.type
            checkStates = Gson().fromJson<LinkedHashMap<String, LinkedHashMap<String, Stock>>>(spData, type)
            if (checkStates == null) {
                checkStates = LinkedHashMap()
            }
            return checkStates as LinkedHashMap<String, LinkedHashMap<String, Stock>>
        }
        set(checkStates) {
            val json = Gson().toJson(checkStates)
            SpUtils.put(SP_GOODS_AGENT_TOTAL_CHECK_STATES, json)
        }

    /**
     * Batch info states keyed by string, read and written whole like the other properties.
     */
    var batchInfoCheckStates: LinkedHashMap<String, BatchInfo>
        get() {
            var checkStates: LinkedHashMap<String, BatchInfo>? = null
            val spData = SpUtils.getString(SP_BATCH_INFO_CHECK_STATES)
            val type = object : TypeToken<LinkedHashMap<String, BatchInfo>>() {

            }.type
            checkStates = Gson().fromJson<LinkedHashMap<String, BatchInfo>>(spData, type)
            if (checkStates == null) {
                checkStates = LinkedHashMap()
            }
            return checkStates
        }
        set(checkStates) {
            val json = Gson().toJson(checkStates)
            SpUtils.put(SP_BATCH_INFO_CHECK_STATES, json)
        }

    /**
     * Container states keyed by string; as with the others, a change to the returned map is stored
     * only after it is assigned back.
     */
    var containerCheckStates: LinkedHashMap<String, Container>
        get() {
            var checkStates: LinkedHashMap<String, Container>? = null
            val spData = SpUtils.getString(SP_CONTAINER_CHECK_STATES)
            val type = object : TypeToken<LinkedHashMap<String, Container>>() {

            }.type
            checkStates = Gson().fromJson<LinkedHashMap<String, Container>>(spData, type)
            if (checkStates == null) {
                checkStates = LinkedHashMap()
            }
            return checkStates
        }
        set(checkStates) {
            val json = Gson().toJson(checkStates)
            SpUtils.put(SP_CONTAINER_CHECK_STATES, json)
        }

    /**
     * Writes an empty JSON object to every key, including both per-warehouse stores, so later
     * reads return empty maps and no saved warehouse can be restored.
     */
    fun reset() {
        SpUtils.put(SP_CUSTOMER_CHECK_STATES, Gson().toJson(LinkedHashMap<Any, Any>()))
        SpUtils.put(SP_WAREHOUSE_GOODS_SELF_TOTAL_CHECK_STATES, Gson().toJson(LinkedHashMap<Any, Any>()))
        SpUtils.put(SP_WAREHOUSE_GOODS_AGENT_TOTAL_CHECK_STATES, Gson().toJson(LinkedHashMap<Any, Any>()))
        SpUtils.put(SP_GOODS_SELF_TOTAL_CHECK_STATES, Gson().toJson(LinkedHashMap<Any, Any>()))
        SpUtils.put(SP_GOODS_AGENT_TOTAL_CHECK_STATES, Gson().toJson(LinkedHashMap<Any, Any>()))
        SpUtils.put(SP_BATCH_INFO_CHECK_STATES, Gson().toJson(LinkedHashMap<Any, Any>()))
        SpUtils.put(SP_CONTAINER_CHECK_STATES, Gson().toJson(LinkedHashMap<Any, Any>()))
    }

    /**
     * Clears only the working goods maps; the per-warehouse copies survive, so restoreGoodsData
     * can bring a warehouse's data back.
     */
    fun resetGoodsData() {
        SpUtils.put(SP_GOODS_SELF_TOTAL_CHECK_STATES, Gson().toJson(LinkedHashMap<Any, Any>()))
        SpUtils.put(SP_GOODS_AGENT_TOTAL_CHECK_STATES, Gson().toJson(LinkedHashMap<Any, Any>()))
    }

    /**
     * Both stores are read, updated and written in full, and put replaces any earlier entry for
     * the same id. Example: saveGoodsData("A"), then resetGoodsData(), then restoreGoodsData("A")
     * leaves the working maps as they were before the reset.
     */
    fun saveGoodsData(warehouseId: String) {
        var warehouseSelfTotalStock: LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>? = null
        val type = object : TypeToken<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>() {
        }.type
        val warehouseSelfTotalStockJson = SpUtils.getString(SP_WAREHOUSE_GOODS_SELF_TOTAL_CHECK_STATES)
        warehouseSelfTotalStock = Gson().fromJson<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>(warehouseSelfTotalStockJson, type)
        if (warehouseSelfTotalStock == null) {
            warehouseSelfTotalStock = LinkedHashMap()
        }
        // The getter parses the stored working map here, so the snapshot holds whatever was last
        // assigned to the property, not unsaved edits to an earlier returned copy.
        warehouseSelfTotalStock.put(warehouseId, goodsSelfTotalCheckStates)

        var warehouseAgentTotalStock: LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>? = null
        val warehouseAgentTotalStockJson = SpUtils.getString(SP_WAREHOUSE_GOODS_AGENT_TOTAL_CHECK_STATES)
        warehouseAgentTotalStock = Gson().fromJson<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>(warehouseAgentTotalStockJson, type)
        if (warehouseAgentTotalStock == null) {
            warehouseAgentTotalStock = LinkedHashMap()
        }
        warehouseAgentTotalStock.put(warehouseId, goodsAgentTotalCheckStates)

        // Both writes come after both reads, so a parse failure in the agent store leaves neither
        // store changed.
        SpUtils.put(SP_WAREHOUSE_GOODS_SELF_TOTAL_CHECK_STATES, Gson().toJson(warehouseSelfTotalStock))
        SpUtils.put(SP_WAREHOUSE_GOODS_AGENT_TOTAL_CHECK_STATES, Gson().toJson(warehouseAgentTotalStock))
    }

    /**
     * Replaces the working goods maps with the saved entries for warehouseId. A warehouse with no
     * saved entry gets empty maps, which wipes the current working data.
     */
    fun restoreGoodsData(warehouseId: String) {
        var warehouseSelfTotalStock: LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>? = null
        var warehouseAgentTotalStock: LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>? = null
        val type = object : TypeToken<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>() {
        }.type
        // 自营仓库库存-----------------------------------------------------------------------------------------------------------------
        val warehouseSelfTotalStockJson = SpUtils.getString(SP_WAREHOUSE_GOODS_SELF_TOTAL_CHECK_STATES)
        warehouseSelfTotalStock = Gson().fromJson<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>(warehouseSelfTotalStockJson, type)
        if (warehouseSelfTotalStock == null) {
            warehouseSelfTotalStock = LinkedHashMap()
        }
        // An id never passed to saveGoodsData is absent from the store, and get returns null for
        // it.
        var selfTotalStock: LinkedHashMap<String, LinkedHashMap<String, Stock>>? = warehouseSelfTotalStock.get(warehouseId)
        if (selfTotalStock == null) {
            selfTotalStock = LinkedHashMap()
        }
        // The setter serialises the map, so this assignment writes the working self key at once.
        goodsSelfTotalCheckStates = selfTotalStock
        // 仓外库存----------------------------------------------------------------------------------------------------------------------------------
        val warehouseAgentTotalStockJson = SpUtils.getString(SP_WAREHOUSE_GOODS_AGENT_TOTAL_CHECK_STATES)
        warehouseAgentTotalStock = Gson().fromJson<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>(warehouseAgentTotalStockJson, type)
        if (warehouseAgentTotalStock == null) {
            warehouseAgentTotalStock = LinkedHashMap()
        }
        var agentTotalStock: LinkedHashMap<String, LinkedHashMap<String, Stock>>? = warehouseAgentTotalStock.get(warehouseId)
        if (agentTotalStock == null) {
            agentTotalStock = LinkedHashMap()
        }
        // The self and agent keys are written in turn; a parse failure in the agent store leaves
        // the self working map already replaced.
        goodsAgentTotalCheckStates = agentTotalStock
    }

    /**
     * Read-only lookup of the saved self map for warehouseId. The working maps are untouched, a
     * missing id gives a new empty map, and changes to the result are not stored.
     */
    fun getSelfGoodsData(warehouseId: String): LinkedHashMap<String, LinkedHashMap<String, Stock>> {
        val warehouseSelfTotalStock: LinkedHashMap<String, LinkedHashMap<String, Stock>> = LinkedHashMap()
        var warehouseTotalStock: LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>? = null
        val type = object : TypeToken<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>() {
        }.type
        val spData = SpUtils.getString(SP_WAREHOUSE_GOODS_SELF_TOTAL_CHECK_STATES)
        warehouseTotalStock = Gson().fromJson<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>(spData, type)
        if (warehouseTotalStock == null) {
            warehouseTotalStock = LinkedHashMap()
        }
        val selfTotalStock: LinkedHashMap<String, LinkedHashMap<String, Stock>>? = warehouseTotalStock.get(warehouseId)
        return selfTotalStock ?: warehouseSelfTotalStock
    }

    /**
     * Same lookup as getSelfGoodsData but in the agent store, with the same empty-map result for
     * an unsaved id.
     */
    fun getAgentGoodsData(warehouseId: String): LinkedHashMap<String, LinkedHashMap<String, Stock>> {
        val warehouseSelfTotalStock: LinkedHashMap<String, LinkedHashMap<String, Stock>> = LinkedHashMap()
        var warehouseTotalStock: LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>? = null
        val type = object : TypeToken<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>() {
        }.type
        val spData = SpUtils.getString(SP_WAREHOUSE_GOODS_AGENT_TOTAL_CHECK_STATES)
        warehouseTotalStock = Gson().fromJson<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Stock>>>>(spData, type)
        if (warehouseTotalStock == null) {
            warehouseTotalStock = LinkedHashMap()
        }
        val selfTotalStock: LinkedHashMap<String, LinkedHashMap<String, Stock>>? = warehouseTotalStock.get(warehouseId)
        return selfTotalStock ?: warehouseSelfTotalStock
    }
}
