package com.solsarex.saas.util

import android.text.TextUtils
import com.dralelin.cancertool.Util.SpUtils
import com.google.gson.Gson
import com.solsarex.saas.entity.AgentSettleSettingsEntity

/**
 * Which columns the agent-sale settlement shows, kept as one JSON string under a single
 * preferences key like the purchase settings. A column shows when its flag is "1".
 */
class AgentSettleSettingsUtils {
    companion object {

        private const val SP_AGENT_SETTLE_SETTINGS = "sp_agent_settle_settings"
        private const val OPEN = "1"

        @JvmStatic
        fun setAgentSettleSettings(settings: AgentSettleSettingsEntity?) {
            SpUtils.put(SP_AGENT_SETTLE_SETTINGS, Gson().toJson(settings))
        }

        /**
         * With nothing stored (or a stored null) a fresh entity is returned, so every column is
         * hidden.
         */
        @JvmStatic
        fun getAgentSettleSettings(): AgentSettleSettingsEntity {
            val str = SpUtils.getString(SP_AGENT_SETTLE_SETTINGS)
            if (TextUtils.isEmpty(str)) {
                return AgentSettleSettingsEntity()
            }
            return Gson().fromJson(str, AgentSettleSettingsEntity::class.java) ?: AgentSettleSettingsEntity()
        }

        /** 到货 */
        @JvmStatic
        fun isOpenArrive(): Boolean = getAgentSettleSettings().is_show_arrive == OPEN

        /** 销售 */
        @JvmStatic
        fun isOpenSell(): Boolean = getAgentSettleSettings().is_show_sell == OPEN

        /** 剩余 */
        @JvmStatic
        fun isOpenLeft(): Boolean = getAgentSettleSettings().is_show_left == OPEN

        /** 报损 */
        @JvmStatic
        fun isOpenLoss(): Boolean = getAgentSettleSettings().is_show_loss == OPEN

        /** 赠送 */
        @JvmStatic
        fun isOpenGive(): Boolean = getAgentSettleSettings().is_show_give == OPEN

        /** 补货 */
        @JvmStatic
        fun isOpenReplenish(): Boolean = getAgentSettleSettings().is_show_replenish == OPEN

        /** 货主拉回 */
        @JvmStatic
        fun isOpenOwnerPull(): Boolean = getAgentSettleSettings().is_show_owner_pull == OPEN

        /** 试吃 */
        @JvmStatic
        fun isOpenTestEat(): Boolean = getAgentSettleSettings().is_show_test_eat == OPEN

        /** 赔偿损耗 */
        @JvmStatic
        fun isOpenCompensationLoss(): Boolean = getAgentSettleSettings().is_show_compensation_loss == OPEN

        /** 组装出库 */
        @JvmStatic
        fun isOpenAssembleOut(): Boolean = getAgentSettleSettings().is_show_assemble_out == OPEN
    }
}
