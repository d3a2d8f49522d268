/*
 * Adds per-state appointment counts, each a nullable string, to the inherited ListData of
 * EntryAppointmentHistoryEntity items.
 */
package com.solsarex.saas.entity

class EntryAppointmentHistoryListEntity: ListData<EntryAppointmentHistoryEntity>() {

    // 待监磅数量
    var djs_count: String? =null
    // 已监磅数量
    var yjs_count :String?=null
    // 待缴费数量
    var djc_count:String?=null
    // 已取消数量
    var yqx_count:String?=null
    // 已完成数量
    var qb_count:String?=null




}
