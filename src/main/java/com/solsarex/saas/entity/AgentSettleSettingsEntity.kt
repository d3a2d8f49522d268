/*
 * Holds one company and user's settlement settings: string flags for whether each figure
 * (arrivals, sales, leftovers, losses, gifts, replenishment and others) is shown, plus an
 * automatic batch setting and its batch rules.
 */
package com.solsarex.saas.entity

/**
 * Every property is nullable and defaults to null, so an unset flag reads as null rather than off.
 */
class AgentSettleSettingsEntity(
    var set_id: String? = null,
    var company_id: String? = null,
    var user_id: String? = null,
    var is_show_arrive: String? = null,
    var is_show_sell: String? = null,
    var is_show_left: String? = null,
    var is_show_loss: String? = null,
    var is_show_give: String? = null,
    var is_show_replenish: String? = null,
    var is_show_owner_pull: String? = null,
    var is_show_test_eat: String? = null,
    var is_show_compensation_loss: String? = null,
    var is_show_assemble_out: String? = null,
    var is_show_total_owed_amount: String? = null,
    var auto_batch: String? = null,
    var batch_rules: BatchRulesEntity? = null
)
