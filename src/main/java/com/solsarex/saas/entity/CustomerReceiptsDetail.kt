package com.solsarex.saas.entity

/**
 * 客户收款单 detail: amounts, the accounts paid into (receipt_detail), the documents settled
 * (order_list), the advance payments used (prepare_receipt_list) and, for a scan-to-pay receipt
 * still open, when it expires (expire_time, unix seconds).
 */
class CustomerReceiptsDetail {
    var order_no: String? = null
    var state: String? = null
    var pay_status: String? = null
    var tdate: String? = null
    var create_time: String? = null
    var expire_time: String? = null
    var custom_name: String? = null
    var shop_name: String? = null
    var receipt_user_name: String? = null
    var create_user_name: String? = null
    var receipt_type_name: String? = null
    var payment_type_name: String? = null
    var note: String? = null
    var is_online_order: String? = null
    var is_show_sell_fee: String? = null
    var amount_receivable: String? = null
    var amount_received: String? = null
    var discount_amount: String? = null
    var total_amount: String? = null
    var total_service_amount: String? = null
    var prepare_receipt_amount: String? = null
    var is_prepare_receipt: String? = null
    var prepare_amount: String? = null
    var prepare_order_no: String? = null
    var prepare_receipt_id: String? = null
    var is_other_receipt: String? = null
    var other_receivable_id: String? = null
    var other_receivable_amount: String? = null
    var other_receivable_order_no: String? = null
    var receipt_detail: ArrayList<ReceiptDetail> = ArrayList()
    var order_list: ArrayList<Order> = ArrayList()
    var prepare_receipt_list: ArrayList<PrepareReceipt> = ArrayList()
    var images: ArrayList<UploadImageEntity>? = null

    /** An account the money went into. */
    class ReceiptDetail {
        var account_name: String? = null
        var amount: String? = null
        var service_amount: String? = null
    }

    /** A document settled by this receipt. */
    class Order {
        var deal_type_id: String? = null
        var deal_type_name: String? = null
        var old_order_id: String? = null
        var order_no: String? = null
        var tdate: String? = null
        var product_name: String? = null
        var amount: String? = null
        var owed_amount: String? = null
    }

    /** An advance payment (预收款) used by this receipt. */
    class PrepareReceipt {
        var order_no: String? = null
        var tdate: String? = null
        var amount_used: String? = null
    }
}
