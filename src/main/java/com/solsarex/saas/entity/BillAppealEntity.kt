/*
 * Serializable record of one bill appeal and how it was handled; every field is a nullable string,
 * including the times and status.
 */
package com.solsarex.saas.entity

import java.io.Serializable

class BillAppealEntity : Serializable {
    var appeal_no: String? = null //单号
    var bill_desc: String? = null
    var appeal_time: String? = null //申诉时间
    var status: String? = null //处理状态
    var handle_result: String? = null //处理结果
    var handle_result_desc: String? = null //处理结果描述
    var handle_time: String? = null //处理时间
    var bill_data: String? = null //账单信息
}
