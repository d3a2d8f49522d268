/*
 * Holds one product's stock record, which Gson fills by field name or by `@SerializedName`, and
 * which is `Serializable` so the record can be passed between components as one object. Most flags
 * are strings that are "1" for true, so the boolean helpers compare against "1" rather than parse
 * them. `isAgent()` decides two things: whether a record is matched to list entries by container
 * number or by batch, and which of those two fields `init` fills. `init` copies from a `Stock_New`
 * and must set `ifSell` and `agent_sell_id` before it tests `isAgent()`.
 */
package com.solsarex.saas.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.UnitUtils
import java.io.Serializable

class Stock : Serializable {
    var product_id: String = ""
    var name: String = ""
    var product_name: String = ""
    var cat_id: String = ""
    var container_no: String = ""
    //定重
    @SerializedName("is_fixed")
    var ifFixed: String = "0"
    //代皮
    @SerializedName("is_tare")
    var ifTare: String = "0"
    //代销
    @SerializedName("is_sell")
    var ifSell: String = "0"
    // 定总重
    var fixed_weight: String = "0"
    // 物料识别码
    var sku: String = ""
    // 单位名称
    var price_unit: String = ""
    // 图片链接
    var img_url: String = ""
    // 建议售价
    var price: String = "0"
    // 创建时间
    var create_time: String = ""
    // 货主名称
    var owner_name: String = ""
    var agent_sell_id: String = ""
    // (库存) 库存数量
    var quantity: String = ""
    // (库存) 库存总重
    var weight: String = ""
    // 货品属性
    var props_name: String = ""
    // 物料识别图url
    var pic_urls: String = ""
    // 告警数量下限
    var warn_number_low: String = ""
    // 所属区域
    var area_id: String = ""
    // （物料）所属分类
    var category_id:String = ""
    // 金额
    var amount: String = ""
    // 成本价
    var cost_price: String = ""
    // 件数
    @SerializedName("package")
    var packageValue: String = "0"
    // 反序列化可能写入 null，读取时兜底为空串
    var batch_number: String = ""
        get() = field ?: ""
    var total_stock: String = ""
    var total_weight: String = ""
    // 是否告警
    @SerializedName("is_stock_warning")
    var ifStockWarning: String = "0"
    // 告警数量上线
    var warn_number_top: String = ""
    // 收购提成
    var buy_commission: String = ""
    var cat_name: String = ""
    var owner_id: String = ""
    var is_finish: String = "0"
    var cost_warning_percent: String? = null
    var cost_warning_price: String? = null
    var cost_warning_type: String? = null
    var is_cost_warning: String? = null
    var settle_price: String? = null
    // 货主是否自销
    var is_agent_and_self: String? = null
    //SKU位数
    var first_number: String? = null
    var second_number: String? = null
    var bar_code: String? = null
    var is_commission: String = ""
    var judge_stock_is_empty: String? = null
    var is_board: String? = null
    var board_id: String? = null
    var board_number: String? = null
    var stock_package_show: String = ""
    var custom_commission_unit: String? = null
    var custom_commission: String? = null
    // 销售提成
    var sell_commission: String = ""
    var metarial_info: MetarialInfo? = null

    var default_sell_unit: String? = null
    var define_name: String? = null

    var share_ratio:String? = null
    var source_code:String? = null
    var lower_warning_limit_out:String? = null
    var stock_list : List<StockWarehouse>? = null
    // 是否启用物料分级 （0： 未启用 1：启用）
    var product_level_state:String? = null
    var rebate_price:String? = null


    var suggest_price:String? = null
    var useExternalSuggestPrice:Boolean = false
    var tax:String? = null


    /**
     * 包装单位名称
     */
    var package_unit_name: String? = null

    /**
     * 多单位名称
     */
    var multi_unit_name: String? = null

    /**
     * 物料分级ID
     */
    var product_level_id: String? = null
    /**
     * 物料分级名称
     */
    var product_level_name: String? = null
    /**
     * 物料分级对应价格
     */
    var product_level_price: String? = null

    // 上一次售价
    var product_history_price:String? = null
    // 上一次售价单位
    var product_history_price_unit:String? = null
    var unit_list = ArrayList<ProductMultiUnitItemEntity>()
    var product_level = ArrayList<GoodLevelEditEntity>()

    //字段判断
    fun isFixed(): Boolean {
        return ifFixed == "1"
    }

    fun isTare(): Boolean {
        return ifTare == "1"
    }

    fun isAgent(): Boolean {
        // An item counts as consigned if either signal is present: for example, ifSell "0" with
        // agent_sell_id "12" gives true, and ifSell "1" gives true whatever the id is.
        return ifSell == "1" || NumberUtils.toInt(agent_sell_id) > 0
    }
    fun isAgentFifo():Boolean{
        // Needs agent_sell_id to be exactly "0", so an empty agent_sell_id gives false even when
        // ifSell is "1".
        return ifSell == "1" && agent_sell_id == "0"
    }
    fun isStockWarning() : Boolean {
        return ifStockWarning == "1"
    }

    //是否自销定批次 1 是0 不是 配置项
    var is_batch_sell: String = "0"

    fun isSelfFifo() : Boolean{
        // Gives true only when is_batch_sell is exactly "1"; the default "0" gives false.
        return TextUtils.isEmpty(is_batch_sell).not() && is_batch_sell == "1"
    }

    /**
     * Gives true only when metarial_info exists and its metarial_id is neither null nor an empty
     * string.
     */
    fun isBindMetarial(): Boolean {
        if (metarial_info == null) {
            return false
        }
        if (metarial_info?.metarial_id == null) {
            return false
        } else if (metarial_info?.metarial_id != "") {
            return true
        }
        return false
    }


    //格式化数据
    fun getFixedWeightWithUnit(): String {
        return UnitUtils.getWeightWithUnit(fixed_weight)
    }

    fun getWeightWithUnit(): String {
        return UnitUtils.getWeightWithUnit(weight)
    }

    //从列表中获取对应条目的下标
    fun queryIndexFormStockList(list: List<Stock>): Int {
        // Stays -1 when nothing matches. The loop does not stop at the first hit, so the last
        // matching entry wins. An entry only matches when both records are consigned or both are
        // not, so a consigned and a non-consigned record never match.
        var i = -1
        list.asSequence().filter { it.product_id == this.product_id }.forEach {
            //代销按柜号匹配
            if (it.isAgent() && this.isAgent()) {
                if (it.container_no == this.container_no) {
                    // Example: this record is consigned with container "C1", and the list holds
                    // the same product consigned at index 0 with "C2" and at index 3 with "C1".
                    // The result is 3.
                    i = list.indexOf(it)
                }
            }
            //非代销按批次匹配
            else if (it.isAgent().not() && this.isAgent().not() ) {
                // The batch_number getter turns null into an empty string, so two records with no
                // batch compare as equal.
                if (it.batch_number == this.batch_number) {
                    i = list.indexOf(it)
                }
            }
        }
        return i
    }

    /**
     * Copies only the fields listed below, and every other field keeps its current value. Both
     * product_name and name come from define_name.
     */
    fun init(stock: Stock_New) {
        this.product_id = stock.product_id
        this.weight = stock.weight
        this.packageValue = stock.package_
        this.cost_price = stock.cost_price
        this.agent_sell_id = stock.agent_sell_id
        this.owner_id = stock.owner_id
        this.sku = stock.sku
        this.product_name = stock.define_name
        this.name = stock.define_name
        this.img_url = stock.img_url
        this.ifFixed = stock.if_fixed
        this.owner_name = stock.owner_name
        this.ifSell = stock.ifSell
        // `isAgent()` reads ifSell and agent_sell_id, which were assigned just above. For
        // consigned stock, the source's batch number becomes the container number and batch_number
        // is left unchanged. For other stock, it becomes batch_number and container_no is left
        // unchanged.
        if(isAgent()){
            this.container_no = stock.batch_number
        }else{
            this.batch_number = stock.batch_number
        }
    }
}
