/*
 * Keeps one purchase-settings entity as a single Gson JSON string in SpUtils under
 * SP_PURCHASE_SETTINGS, and exposes one getter and setter per field. Every setter does a
 * read-modify-write: getSystemSettings parses the whole stored JSON, or returns a fresh default
 * entity when nothing is stored, then one field is changed and setSystemSettings serializes the
 * whole entity back. Switches are stored as the strings OPEN ("1") and CLOSE ("0"). Nothing is
 * cached, so each call re-reads and re-parses the stored string, and no call order is required.
 */
package com.solsarex.saas.util

import android.text.TextUtils
import com.google.gson.Gson
import com.dralelin.cancertool.Util.SpUtils
import com.solsarex.saas.entity.BatchRulesEntity
import com.solsarex.saas.entity.PurchaseSettingsEntity

class PurchaseSettingsUtils {
    companion object {

        /**
         * Single key for the whole entity, so every accessor in this class reads and writes this
         * one entry.
         */
        private const val SP_PURCHASE_SETTINGS = "sp_purchase_settings"
        /**
         * These flag strings are written into the switch fields, and the isX getters compare
         * against OPEN. They are private vars, but nothing in this class reassigns them.
         */
        private var OPEN = "1"
        private var CLOSE = "0"

        /**
         * Setters share one pattern: load the stored entity, change one field, and save the whole
         * entity, so the other fields keep their stored values. For example, setOpenBatch(true)
         * stores buy_batch = "1" and leaves buy_no_batch untouched.
         */
        fun setOpenBatch(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.buy_batch = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        /**
         * Getters share one pattern: true only when the field is exactly "1". Null, "0" or any
         * other string reads as false.
         */
        fun isOpenBatch(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.buy_batch == OPEN
        }

        fun setOpenNoBatch(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.buy_no_batch = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenNoBatch(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.buy_no_batch == OPEN
        }


        /**
         * Formal mode is stored in the field buy.
         */
        fun setOpenFormalMode(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.buy = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenFormalMode(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.buy == OPEN
        }

        /**
         * Draft mode is stored in the field cg.
         */
        fun setOpenDraftMode(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.cg = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenDraftMode(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.cg == OPEN
        }

        /**
         * Stores the id exactly as given, so null is written as null and getWareHouseId then
         * returns null.
         */
        fun setWarehouseId(value: String?) {
            var systemSettings = getSystemSettings()
            systemSettings?.warehouse_id = value
            setSystemSettings(systemSettings)
        }

        fun getWareHouseId(): String? {
            var systemSettings = getSystemSettings()
            return systemSettings?.warehouse_id
        }

        fun setWarehouseName(value: String?) {
            var systemSettings = getSystemSettings()
            systemSettings?.warehouse_name = value
            setSystemSettings(systemSettings)
        }

        fun getWarehouseName(): String? {
            var systemSettings = getSystemSettings()
            return systemSettings?.warehouse_name
        }


        fun setOpenTare(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.tare_set = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenTare(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.tare_set == OPEN
        }


        fun setOpenGrossWeight(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.gross_weight = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenGrossWeight(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.gross_weight == OPEN
        }

        fun setOpenCommission(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.buy_commission = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenCommission(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.buy_commission == OPEN
        }

        fun setOpenSuggestPrice(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.price = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenSuggestPrice(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.price == OPEN
        }


        fun setOpenSourceCode(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.source_code = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenSourceCode(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.source_code == OPEN
        }

        /**
         * The floor switch is stored in the field old_total_amount.
         */
        fun setOpenFloor(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.old_total_amount = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenFloor(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.old_total_amount == OPEN
        }

        /**
         * 是否区分物料、货品
         */
        fun setOpenMetarial(value: Boolean) {
            // The switch is stored in is_metarial as "1" or "0".
            var systemSettings = getSystemSettings()
            systemSettings?.is_metarial = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenMetarial(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.is_metarial == OPEN
        }

        fun setOpenExtraCharge(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.other_amount = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }

        fun isOpenExtraCharge(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.other_amount == OPEN
        }

        fun setOpenPurchaseCharge(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.buy_amount = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }


        fun isOpenPurchaseCharge(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.buy_amount == OPEN
        }


        fun setOpenPurchaseUser(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.buy_user_id = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }


        fun isOpenPurchaseUser(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.buy_user_id == OPEN
        }

        fun setOpenImage(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.image = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }


        fun isOpenImage(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.image == OPEN
        }

        fun setOpenAutoBatch(value: Boolean) {
            var systemSettings = getSystemSettings()
            systemSettings?.auto_batch = if (value) OPEN else CLOSE
            setSystemSettings(systemSettings)
        }


        fun isOpenAutoBatch(): Boolean {
            var systemSettings = getSystemSettings()
            return systemSettings?.auto_batch == OPEN
        }

        /**
         * The nested rules object is serialized inside the same JSON entry as the switches, not
         * under a key of its own.
         */
        fun setBatchRules(value: BatchRulesEntity?) {
            var systemSettings = getSystemSettings()
            systemSettings?.batch_rules = value
            setSystemSettings(systemSettings)
        }


        fun getBatchRules(): BatchRulesEntity? {
            var systemSettings = getSystemSettings()
            return systemSettings?.batch_rules
        }

        /**
         * This class has no setter for share_cost_type, so the value only changes through an
         * entity passed to setSystemSettings.
         */
        fun getShareCostType(): String? {
            var systemSettings = getSystemSettings()
            return systemSettings?.share_cost_type
        }

        /**
         * Overwrites the whole stored entry. Gson turns a null entity into the text "null", which
         * getSystemSettings later parses back to null. From then on, the getters give null or
         * false, and the setters skip the field change but still write "null" back.
         */
        fun setSystemSettings(salesSettings: PurchaseSettingsEntity?) {
            val str = Gson().toJson(salesSettings)
            SpUtils.put(SP_PURCHASE_SETTINGS, str)
        }

        /**
         * Empty or missing text yields a new default entity, so the first setter call has an
         * object to change. Otherwise each call parses the stored JSON anew. The result is
         * nullable because Gson returns null for the text "null".
         */
        fun getSystemSettings(): PurchaseSettingsEntity? {
            val str = SpUtils.getString(SP_PURCHASE_SETTINGS)
            if (TextUtils.isEmpty(str)) {
                return PurchaseSettingsEntity()
            }
            return Gson().fromJson(str, PurchaseSettingsEntity::class.java)
        }
    }
}
