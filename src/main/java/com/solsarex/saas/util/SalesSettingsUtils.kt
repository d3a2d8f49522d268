/*
 * Wraps one stored SalesSettings entity behind static accessors for Java and Kotlin callers.
 * update chains getSystemSettings and setSystemSettings, so a setter changes one field and writes
 * the others back as they were read. Flag getters pass their field through isOpen, and the string
 * getters fall back to a default when the field is null. The @get:JvmName properties give Java a
 * second, differently named way to reach some getters.
 */
package com.solsarex.saas.util

import android.text.TextUtils
import com.dralelin.cancertool.Util.SpUtils
import com.google.gson.Gson
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.entity.SalesActionEntity
import com.solsarex.saas.entity.SalesSettings

/**
 * The sale settings live in one JSON string under a single preferences key, as the purchase
 * settings do: every getter re-reads storage and every setter writes the whole entity back.
 * Flags are the strings "1" and "0"; anything else reads as off.
 */
class SalesSettingsUtils {
    companion object {

        /**
         * The preferences key for the whole JSON string; under a new key the earlier stored
         * settings go unread, and getSystemSettings returns a fresh entity.
         */
        private const val SP_SALES_SETTINGS = "sp_sales_settings"
        /**
         * The one value isOpen accepts; it is also the sell_mode default, where it means full mode
         * rather than a flag.
         */
        private const val OPEN = "1"
        private const val CLOSE = "0"

        /**
         * Serializes the whole entity; Gson writes a null argument as the JSON text null, which
         * getSystemSettings reads back as a fresh entity.
         */
        @JvmStatic
        fun setSystemSettings(salesSettings: SalesSettings?) {
            SpUtils.put(SP_SALES_SETTINGS, Gson().toJson(salesSettings))
        }

        /**
         * With nothing stored (or a stored null) a fresh entity is returned.
         */
        @JvmStatic
        fun getSystemSettings(): SalesSettings {
            // Storage is read again on each call, so a value saved by a setter is seen on the next
            // read.
            val str = SpUtils.getString(SP_SALES_SETTINGS)
            if (TextUtils.isEmpty(str)) {
                return SalesSettings()
            }
            // Gson returns null for the stored text null, hence the elvis fallback.
            return Gson().fromJson(str, SalesSettings::class.java) ?: SalesSettings()
        }

        private fun isOpen(value: String?): Boolean = value == OPEN

        /**
         * Read, change and write of the whole entity, so a setter touches only its own field and
         * the others go back as read. The change is applied to this fresh copy, not to any entity
         * a caller holds.
         */
        private fun update(change: (SalesSettings) -> Unit) {
            val settings = getSystemSettings()
            change(settings)
            setSystemSettings(settings)
        }

        /** 开单模式: "0" quick mode, "1" full mode (the default). */
        @JvmStatic
        fun getSellMode(): String = getSystemSettings().sell_mode ?: OPEN

        @get:JvmName("sellModeValue")
        val sellMode: String
            get() = getSellMode()

        /** true for the full mode "1", false for the quick mode "0". */
        @JvmStatic
        fun setSellMode(value: Boolean) = update { it.sell_mode = if (value) OPEN else CLOSE }

        /** "0" until the sale mode tip has been shown. */
        @JvmStatic
        fun getSellShowTip(): String = getSystemSettings().is_show_tip ?: CLOSE

        /**
         * true writes "1" and false writes "0"; once "1" is stored, getSellShowTip returns it in
         * place of the "0" default.
         */
        @JvmStatic
        fun setSellShowTip(value: Boolean) = update { it.is_show_tip = if (value) OPEN else CLOSE }

        /** "0" until the cart tip of the quick mode has been shown. */
        @JvmStatic
        fun getSellShowCartTip(): String = getSystemSettings().is_show_cart_tip ?: CLOSE

        @JvmStatic
        fun setSellShowCartTip(value: Boolean) = update { it.is_show_cart_tip = if (value) OPEN else CLOSE }

        /** "1" hides the cashier board of the quick mode, "0" (the default) shows it. */
        @JvmStatic
        fun getSaleCashierShow(): String = getSystemSettings().sale_cashier_show ?: CLOSE

        /**
         * The order actions. When none are stored, the four actions with only SALE open.
         */
        @JvmStatic
        fun getSalesActionList(): MutableList<SalesActionEntity> {
            // A stored empty list counts as none, so the defaults come back. The list returned
            // comes from a freshly parsed entity, so changing it changes nothing in storage until
            // setSalesActionList is called.
            val list = getSystemSettings().sales_action_list
            if (!list.isNullOrEmpty()) return list
            // A new default list is built on every call, with only the sale action open, so
            // getSalesActionListOpenNumber gives 1 when nothing is stored.
            return mutableListOf(
                SalesActionEntity(Constant.ORDER_ACTION_SALE, "保存", OPEN),
                SalesActionEntity(Constant.ORDER_ACTION_PREPARE, "预订", CLOSE),
                SalesActionEntity(Constant.ORDER_ACTION_DRAFT, "草稿", CLOSE),
                SalesActionEntity(Constant.ORDER_ACTION_ONLINE_PAY, "扫码收款", CLOSE)
            )
        }

        /**
         * A null or empty list is stored as given, and getSalesActionList then returns the four
         * defaults again.
         */
        @JvmStatic
        fun setSalesActionList(list: MutableList<SalesActionEntity>?) = update { it.sales_action_list = list }

        /** The entry of the list for an action, or null when the list has none. */
        @JvmStatic
        fun getSalesAction(list: List<SalesActionEntity>?, action: String): SalesActionEntity? =
            list?.firstOrNull { it.action == action }

        /**
         * An action missing from the list gives a null entry, and its is_open reads as off.
         */
        @JvmStatic
        fun isSalesAction_Open(action: String): Boolean =
            isOpen(getSalesAction(getSalesActionList(), action)?.is_open)

        /** How many order actions are open. */
        @JvmStatic
        fun getSalesActionListOpenNumber(): Int = getSalesActionList().count { isOpen(it.is_open) }

        /**
         * The Java name salesActionListOpenNumberValue avoids a clash with the static
         * getSalesActionListOpenNumber.
         */
        @get:JvmName("salesActionListOpenNumberValue")
        val salesActionListOpenNumber: Int
            get() = getSalesActionListOpenNumber()

        /** 小计金额可修改 */
        @JvmStatic
        fun isSubtotalsModified(): Boolean = isOpen(getSystemSettings().is_subtotals_modified)

        /**
         * A Kotlin property named isX gets a Java getter also named isX(), which would collide
         * with the static method of the same name, hence the Value suffix.
         */
        @get:JvmName("isSubtotalsModifiedValue")
        val isSubtotalsModified: Boolean
            get() = isSubtotalsModified()

        /** 货品先进先出 */
        @JvmStatic
        fun isGoodsFifo(): Boolean = isOpen(getSystemSettings().is_goods_fifo)

        /**
         * Each property read parses the stored JSON in full, the same as a call to the method.
         */
        @get:JvmName("isGoodsFifoValue")
        val isGoodsFifo: Boolean
            get() = isGoodsFifo()

        /** 批次先进先出 */
        @JvmStatic
        fun isBatchFifo(): Boolean = isOpen(getSystemSettings().is_batch_fifo)

        @get:JvmName("isBatchFifoValue")
        val isBatchFifo: Boolean
            get() = isBatchFifo()

        /** 货品佣金 */
        @JvmStatic
        fun isGoodsCommission(): Boolean = isOpen(getSystemSettings().is_goods_commission)

        /** 带出上次销售数据 */
        @JvmStatic
        fun isGoodsBeforeData(): Boolean = isOpen(getSystemSettings().is_goods_before_data)

        @get:JvmName("isGoodsBeforeDataValue")
        val isGoodsBeforeData: Boolean
            get() = isGoodsBeforeData()

        /** 自营货品 */
        @JvmStatic
        fun isOpenGoodsSelf(): Boolean = isOpen(getSystemSettings().is_open_goods_self)

        /** 代卖货品 */
        @JvmStatic
        fun isOpenGoodsAgent(): Boolean = isOpen(getSystemSettings().is_open_goods_agent)

        /** 塑料筐 */
        @JvmStatic
        fun isOpenPlasticBox(): Boolean = isOpen(getSystemSettings().is_open_plastic_box)

        /** 附加费 */
        @JvmStatic
        fun isOpenExtraCharge(): Boolean = isOpen(getSystemSettings().is_open_extra_charge)

        /** 抹零 */
        @JvmStatic
        fun isOpenFloorAmount(): Boolean = isOpen(getSystemSettings().is_open_floor_amount)

        /** 开单后直接打印 */
        @JvmStatic
        fun isDirectPrint(): Boolean = isOpen(getSystemSettings().is_direct_print)

        /** 打印预览 */
        @JvmStatic
        fun isShowPreview(): Boolean = isOpen(getSystemSettings().is_show_preview)

        /** 键盘语音播报 */
        @JvmStatic
        fun isVoicePrompt(): Boolean = isOpen(getSystemSettings().is_voice_prompt)

        /** 自动带出重量 */
        @JvmStatic
        fun isAutoWeight(): Boolean = isOpen(getSystemSettings().is_auto_weight)

        /** 显示均重 */
        @JvmStatic
        fun isAverageWeight(): Boolean = isOpen(getSystemSettings().is_average_weight)

        /** 去皮 */
        @JvmStatic
        fun isOpenTare(): Boolean = isOpen(getSystemSettings().is_open_tare)

        /** 多次去皮 */
        @JvmStatic
        fun isOpenTareMore(): Boolean = isOpen(getSystemSettings().is_open_tare_more)

        /** 多次称重 */
        @JvmStatic
        fun isOpenWeightMore(): Boolean = isOpen(getSystemSettings().is_open_weight_more)

        /** 重量清零后开单 */
        @JvmStatic
        fun isSetWeightZero(): Boolean = isOpen(getSystemSettings().is_set_weight_zero)

        /** 显示件数合计 */
        @JvmStatic
        fun isQuantityDisplay(): Boolean = isOpen(getSystemSettings().is_quantity_display)

        /**
         * Flags such as isGoodsCommission or isOpenTare have no property form and are reached only
         * through their method.
         */
        @get:JvmName("isQuantityDisplayValue")
        val isQuantityDisplay: Boolean
            get() = isQuantityDisplay()

        /** 显示重量合计 */
        @JvmStatic
        fun isWeightDisplay(): Boolean = isOpen(getSystemSettings().is_weight_display)

        @get:JvmName("isWeightDisplayValue")
        val isWeightDisplay: Boolean
            get() = isWeightDisplay()

        /** 销售员 */
        @JvmStatic
        fun isOpenSellUser(): Boolean = isOpen(getSystemSettings().is_open_sell_user)

        @get:JvmName("isOpenSellUserValue")
        val isOpenSellUser: Boolean
            get() = isOpenSellUser()

        /** 送货员 */
        @JvmStatic
        fun isDeliveryman(): Boolean = isOpen(getSystemSettings().is_deliveryman)

        @get:JvmName("isDeliverymanValue")
        val isDeliveryman: Boolean
            get() = isDeliveryman()

        /** 送货 */
        @JvmStatic
        fun isOpenDelivery(): Boolean = isOpen(getSystemSettings().is_open_delivery)

        @get:JvmName("isOpenDeliveryValue")
        val isOpenDelivery: Boolean
            get() = isOpenDelivery()

        /** 进场编号 */
        @JvmStatic
        fun isOpenEntranceNo(): Boolean = isOpen(getSystemSettings().is_open_entrance_no)

        @get:JvmName("isOpenEntranceNoValue")
        val isOpenEntranceNo: Boolean
            get() = isOpenEntranceNo()

        /** 车牌号 */
        @JvmStatic
        fun isOpenCarCode(): Boolean = isOpen(getSystemSettings().is_open_car_code)

        /** 多账户收款 */
        @JvmStatic
        fun isEnableMultiplePayment(): Boolean = isOpen(getSystemSettings().is_enable_multiple_payment)

        /** 默认单品开单 */
        @JvmStatic
        fun isDefaultSingleMode(): Boolean = isOpen(getSystemSettings().is_default_single_mode)

        /** 常用货品 */
        @JvmStatic
        fun isShowUsuallyProduct(): Boolean = isOpen(getSystemSettings().is_show_usually_product)

        /** 货品分类 */
        @JvmStatic
        fun isShowProductCategory(): Boolean = isOpen(getSystemSettings().is_show_product_category)

        /** 左侧显示分类 */
        @JvmStatic
        fun isShowCategoryLeft(): Boolean = isOpen(getSystemSettings().is_show_category_left)

        /** 左侧显示批次 */
        @JvmStatic
        fun isShowBatchLeft(): Boolean = isOpen(getSystemSettings().is_show_batch_left)
    }
}
