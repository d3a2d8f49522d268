/*
 * Describes one repair progress entry with its type, dispatch text, images, progress, people and
 * time.
 */
package com.solsarex.saas.entity

/**
 * Every property starts null, and the dispatch images come both as one string and as a list.
 */
class RepairProgressVos {
    /**
     * 类型
     */
    var type: String? = null
    /**
     * 派单详情
     */
    var repairDesc: String? = null
    /**
     * 派单详情图片信息
     */
    var repairDescUrl: String? = null
    /**
     * 派单详情图片信息集合
     */
    var repairDescUrlArray: List<String>? = null
    /**
     * 进度内容
     */
    var progressContent: String? = null
    /**
     * 派单人
     */
    var dispatcher: String? = null
    /**
     * 操作人
     */
    var operator: String? = null
    /**
     * 创建时间
     */
    var createTime: String? = null
}
