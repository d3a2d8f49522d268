package com.solsarex.saas.entity

/**
 * 图片上传返回
 */

data class Image(
        var filename:String?=null,
        //图片相对路径
        var url:String?=null
)
