package com.solsarex.saas.entity

/**
 * The evaluation of a finished repair.
 */
class RepairEvaluationEntity {
    var score: String? = null
    var repairerScore: String? = null
    var comment: String? = null
    var commentUrlArr: List<UploadImageEntity>? = null
    var createTime: String? = null
}
