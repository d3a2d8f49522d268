package com.solsarex.saas.entity

/**
 * 其他应收(欠款)单: list row, detail and the result of debtSave.
 * type: 1-已核销 2-部分核销 3-未核销 4-已撤销
 */
class AccountDebt {
    var other_receivable_id: String? = null
    var financial_log_id: String? = null
    var order_no: String? = null
    var type: String? = null
    var deal_user_id: String? = null
    var deal_user_name: String? = null
    var tdate: String? = null
    var note: String? = null
    var amount: String? = null
    var is_shop_init_amount: String? = null
    var shop_id: String? = null
    var shop_name: String? = null
    var create_user_name: String? = null
    var receipt_id: String? = null
    var receipt_order_no: String? = null
    var settle_info: SettleInfo? = null
    var voucher_image: ArrayList<UploadImageEntity>? = null

    /** 欠款类型和欠款金额 */
    var child: ArrayList<Child>? = null

    /** 欠款明细表头 */
    var title: ArrayList<Title?>? = null

    /** 欠款明细表体: each row is a list of cells lined up with title */
    var owed_rows: ArrayList<ArrayList<OwedRow?>>? = null

    class SettleInfo {
        var settle_amount: String? = null
        var un_settle_amount: String? = null
    }

    class Child {
        var payment_type_name: String? = null
        var amount: String? = null
    }

    class Title {
        var title: String? = null
    }

    class OwedRow {
        var value: String? = null
    }
}
