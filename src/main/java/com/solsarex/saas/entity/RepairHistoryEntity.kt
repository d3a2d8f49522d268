package com.solsarex.saas.entity

/**
 * A repair order of the repair history list.
 */
class RepairHistoryEntity {
    var id: String = ""
    var createTime: String? = null
    var repairContent: String? = null
    var repairUrlArray: List<UploadImageEntity>? = null
    var areaName: String? = null
    var propertyName: String? = null
    var address: String? = null
    var repairId: String? = null
    var repairName: String? = null
    //2: a repairer is assigned
    var state: String? = null
    //1 待完成 2 已完成 3 无法完成 4 已取消
    var progress: String? = null
    //2: evaluated
    var evaluate: String? = null
}
