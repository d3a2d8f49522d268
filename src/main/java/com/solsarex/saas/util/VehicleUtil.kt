/*
 * Turns a cached list of per-field settings into one AllConfig and applies a single field's
 * settings to views. getEntryAppointFieldConfig parses JSON stored under
 * "sp_entry_appoint_field_config" and, when that yields null, falls back to formartConfig on an
 * empty list. formartConfig resolves each known key through getConfig, which returns a hidden,
 * optional placeholder for any key missing from the list. setUiWithConfig, needCheck and needShow
 * read the exhibit and enter flags to set visibility, mark the label and decide validation, while
 * getVehicleEditType separately maps a state string to 1 or 2.
 */
package com.solsarex.saas.util

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.entity.AllConfig
import com.solsarex.saas.entity.FiledConfig

object VehicleUtil {
    /**
     * 以是否有货主为依据,区分车辆入场还是车辆入场预约
     * @param state
     */
    fun getVehicleEditType(state: String?): Int {
        // Only the exact string "0" gives 1; null or any other value gives 2.
        return if ("0" == state) {// state: 0无货主 才是车辆入场
            1
        } else {
            2
        }
    }

    /*
    * 获取车辆入场/入场预约的自定义字段配置
    * */
    fun getEntryAppointFieldConfig(): AllConfig {
        val value = SpUtils.getString("sp_entry_appoint_field_config")
        // When parsing yields null, every field of the fallback AllConfig is a placeholder with
        // exhibit, enter and itemState all false; malformed JSON makes Gson throw instead of
        // falling back.
        return Gson().fromJson<AllConfig?>(value, object : TypeToken<AllConfig>() {}.type)
            ?: formartConfig(ArrayList())
    }

    fun getConfig(configList: ArrayList<FiledConfig>, value: String): FiledConfig {
        // A linear scan returns the first match, so when values are duplicated the earlier entry
        // wins.
        for (config: FiledConfig in configList) {
            if (config.value.equals(value)) {
                return config
            }
        }
        // Unmatched keys get a fresh config with all three flags false, so this never returns
        // null, and such fields stay hidden and are never validated.
        val config = FiledConfig()
        config.value = value
        config.enter = false
        config.exhibit = false
        config.itemState = false
        return config
    }
    /*
    * response配置 转单个配置 便于后续使用
    * */
    fun formartConfig(configList: ArrayList<FiledConfig>): AllConfig {
        val config = AllConfig()
        /*来源：，车辆信息相关*/
        config.car_number = getConfig(configList, "car_number")
        config.consignee = getConfig(configList, "consignee")
        config.goodType = getConfig(configList, "goods_type")
        config.car_model = getConfig(configList, "car_model")
        config.origin = getConfig(configList, "actual_region_name")
        config.arrive_state = getConfig(configList, "arrive_state")
        /*客户信息相关*/
        config.shopName = getConfig(configList, "shop_name")
        config.merchant = getConfig(configList, "merchant")
        config.origin = getConfig(configList, "origin")
        config.container = getConfig(configList, "container")
        config.supplier = getConfig(configList, "supplier")
        config.tel = getConfig(configList, "tel")
        /*商品信息相关*/
        config.packages = getConfig(configList, "packages")
        // True only when the packages entry came from the list with itemState true; a placeholder
        // gives false.
        config.showProductInfo = config.packages?.itemState == true
        config.pack_type_name = getConfig(configList, "pack_type_name")
        config.traceCode = getConfig(configList, "trace_code")
        /*报检单信息*/
        config.quarantine_certificate = getConfig(configList, "quarantine_certificate")
        config.customs_declaration = getConfig(configList, "customs_declaration")
        config.nucleic_acid_proof_thing = getConfig(configList, "nucleic_acid_proof_thing")
        config.disinfecting_certificate = getConfig(configList, "disinfecting_certificate")
        /*个人信息＞司机信息相关*/
        config.driver = getConfig(configList, "driver")
        // Same rule as showProductInfo, applied to the driver entry.
        config.showDriverInfo = config.driver?.itemState == true
        config.driver_tel = getConfig(configList, "driver_tel")
        config.health_code = getConfig(configList, "health_code")
        config.itinerary_code = getConfig(configList, "itinerary_code")
        config.nucleic_acid_proof_one = getConfig(configList, "nucleic_acid_proof_one")
        return config
    }

    /*根据config 控制显示 是否已填*/
    fun setUiWithConfig(config: FiledConfig?, container: View, tvLable: TextView?, canEdit: Boolean = true, content: String? = null) {
        /*展示 && 展示*  */
        if (config == null || !config.exhibit) {
            // The field is hidden when there is no config or exhibit is false, and the label text
            // is left as it was.
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        // A non-empty content overrides the configured name as the label text.
        val name = if (content.isNullOrEmpty()) config.name else content
        // The trailing "*" is added only when the field is both required and editable; read-only
        // use shows the plain name even for required fields. The span then colors that "*" red.
        if (config.enter && canEdit) {
            tvLable?.text = name + "*"
            SpanUtil.setTextColorSpan(tvLable, Color.parseColor("#ff0000"), "*")
        } else {
            tvLable?.text = name
        }
    }

    /**
     * 需要校验
     */
    fun needCheck(config: FiledConfig?): Boolean {
        // Validation applies only when the field is shown as well as marked enter, so a hidden
        // required field is never checked.
        return config != null && config.exhibit && config.enter
    }

    /**
     * 需要展示
     */
    fun needShow(config: FiledConfig?): Boolean {
        // A null config counts as hidden.
        return config?.exhibit ?: false
    }

}
