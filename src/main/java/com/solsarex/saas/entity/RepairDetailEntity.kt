package com.solsarex.saas.entity

/**
 * A property repair order of a market: where, what, who asked, who repairs it and how far it got.
 */
class RepairDetailEntity {
    //单号
    var odd: String? = null
    var repairContent: String? = null
    var repairUrlArray: List<UploadImageEntity>? = null
    var areaId: String? = null
    var areaName: String? = null
    var propertyId: String? = null
    var propertyName: String? = null
    var address: String? = null
    var name: String? = null
    var phone: String? = null
    var repairerId: String? = null
    var repairName: String? = null
    var repairPhone: String? = null
    //1 待完成 2 已完成 3 无法完成 4 已取消
    var progress: String? = null
    //2: a repairer is assigned
    var state: String? = null
    //2: evaluated
    var evaluate: String? = null
    var progressVos: MutableList<RepairProgressVos>? = null
}
