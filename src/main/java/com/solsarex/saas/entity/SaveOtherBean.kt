package com.solsarex.saas.entity

/**
 * Body of paymentType/saveOften: the payment types the shop marks as often used, in list order.
 */
class SaveOtherBean(
    var shop_id: String?,
    var payment_type_ids: List<String>?
)
