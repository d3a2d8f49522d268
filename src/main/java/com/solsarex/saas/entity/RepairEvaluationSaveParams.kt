/*
 * Collects the market, repair, score, comment and images for saving a repair evaluation.
 */
package com.solsarex.saas.entity

class RepairEvaluationSaveParams {
    //市场ID
    var zsy_market_id: String? = null
    //报修ID
    var repair_id: String? = null
    //评分
    var score: String? = null
    //评价
    var comment: String? = null
    //评价图片
    var comment_urls: List<UploadImageParams>? = null
}
