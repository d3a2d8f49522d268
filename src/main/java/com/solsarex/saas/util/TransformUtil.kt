/*
 * Maps string codes from the data to booleans. Every check compares against exact literals with
 * null-safe equality, so a null argument always gives false. The is_fixed codes "1", "2", "0" and
 * "3" select the fixed, bulk, calibration and multi-unit checks, and the agent checks combine the
 * sell flags with a numeric id.
 */
package com.solsarex.saas.util

import android.text.TextUtils

object TransformUtil {
    @JvmStatic
    fun isFixed(is_fixed: String?): Boolean {
        return "1" == is_fixed
    }

    @JvmStatic
    fun isBulk(is_fixed: String?): Boolean {
        return "2" == is_fixed
    }

    @JvmStatic
    fun isCalibration(is_fixed: String?): Boolean {
        return "0" == is_fixed
    }

    fun isFixedMultiUnit(type: String?): Boolean {
        return TextUtils.equals(type, "3")
    }

    /**
     * Same result as isFixedMultiUnit, true only for "3", and callable from Java as a static
     * method, unlike isFixedMultiUnit.
     */
    @JvmStatic
    fun isMultiUnit(is_fixed: String?): Boolean = isFixedMultiUnit(is_fixed)

    /**
     * The string is converted with NumberUtil.stringToInt and the result must be above zero. The
     * two-argument overload uses NumberUtils.toInt instead.
     */
    fun isAgent(agent_sell_id: String?): Boolean {
        return NumberUtil.stringToInt(agent_sell_id) > 0
    }

    /**
     * True when is_sell is "1", or else when agent_sell_id converts to a positive number.
     */
    fun isAgent(agent_sell_id: String?, is_sell: String?): Boolean {
        return "1" == is_sell || NumberUtils.toInt(agent_sell_id) > 0
    }

    /**
     * Both codes must match exactly. An agent_sell_id that is null or "" does not count as "0".
     */
    fun isAgentFifo(agent_sell_id: String?, is_sell: String?): Boolean {
        return "1" == is_sell && "0" == agent_sell_id
    }

    fun isBatchFifo(is_batch_sell: String?): Boolean {
        return "1" == is_batch_sell
    }
}
