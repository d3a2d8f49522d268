/*
 * Holds purchase settings as one mutable data class, almost every field a nullable String
 * defaulting to null, so a partly filled record can be built with no arguments and filled in
 * later.
 */
package com.solsarex.saas.entity

/**
 * As a data class, equals, hashCode and copy use all twenty-five fields, comparing batch_rules
 * through its own equals, so two settings differ if any one field differs.
 */
data class PurchaseSettingsEntity(
        var set_id: String? = null,
        var company_id: String? = null,
        var user_id: String? = null,
        var buy_batch: String? = null,
        var buy_no_batch: String? = null,
        var buy: String? = null,
        var cg: String? = null,
        var warehouse_id: String? = null,
        var warehouse_name: String? = null,
        var account: String? = null,
        var user_metarial: String? = null,
        var tare_set: String? = null,
        var buy_commission: String? = null,
        var price: String? = null,
        var source_code: String? = null,
        var old_total_amount: String? = null,
        var is_metarial: String? = null,
        var other_amount: String? = null,
        var buy_amount: String? = null,
        var buy_user_id: String? = null,
        var image: String? = null,
        var auto_batch: String? = null,
        var batch_rules: BatchRulesEntity? = null,
        var share_cost_type: String? = null,
        var gross_weight: String? = null
)
