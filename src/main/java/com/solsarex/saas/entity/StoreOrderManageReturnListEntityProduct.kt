package com.solsarex.saas.entity

/**
 * 门店订单管理, 退货列表, 商品信息实体
 */
data class StoreOrderManageReturnListEntityProduct(

        var custom_product_id: String?,

        var image: String?,

        var is_fixed: String?,

        var name: String?,

        var apply_package: String?,

        var approve_package: String?,

        var apply_amount: String?,

        var approve_amount: String?,

        var price: String?,

        var product_id: String?,

        var spec: String?,

        var weight: String?,

        /** 计量单位 */
        var price_unit: String?

)
