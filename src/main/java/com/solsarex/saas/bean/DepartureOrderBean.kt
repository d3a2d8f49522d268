package com.solsarex.saas.bean

import com.google.gson.annotations.SerializedName
import com.solsarex.saas.entity.Stock_New

import java.io.Serializable

/**
 * 出场单详情
 */
class DepartureOrderBean : Serializable{

    /**
     * departure_id : 2
     * company_id : 1
     * in_warehouse_id : 5
     * in_warehouse_name : 内陆二仓
     * warehouse_name : 内陆一仓
     * order_no : CC0000001
     * car_number :
     * phone :
     * batch_number :
     * product_name : 【悬疑】你最喜爱小说的类型是：
     * package : 6
     * weight : 21
     * total_amount : 33.000
     * total_weight : 29.000
     * total_package : 2
     * state : 2
     * weight_unit : 1
     * is_deleted : 0
     * is_open_share_expenses : 0
     * is_finish : 0
     * note : 摇摆少年梦
     * tdate : 2019-03-29 19:38:37
     * out_warehouse_name : 外陆三仓
     * other_amount : 0.000
     * operation_user_id : 7
     * create_user_id : 7
     * create_time : 2019-03-29 19:38:37
     * update_time : 2019-03-29 19:38:37
     * products : [{"attr_group_name":"","unit":"件","quantity":3,"price":10,"package_num":"0.000","trp":"2019-03-29 00:00:00","total":30,"initial":"p","text_color":"#448d9a","product_level_id":0,"product_batch_info_id":0,"product_name":"【变态】你最喜欢小说的类型是："},{"attr_group_name":"","unit":"件","quantity":2,"price":1.5,"package_num":"0.000","trp":"2019-03-29 00:00:00","total":3,"initial":"p","text_color":"#448d9a","product_level_id":1,"product_batch_info_id":1,"product_name":"【变态】你最喜欢小说的类型是："},{"attr_group_name":"","unit":"件","quantity":1,"price":0,"package_num":"0.000","trp":"2019-03-29 00:00:00","total":0,"initial":"p","text_color":"#448d9a","product_level_id":1,"product_batch_info_id":1,"product_name":"【悬疑】你最喜爱小说的类型是："}]
     * otherAmount : [{"name":"物流费"}]
     */
    /**
     * 出场单ID
     */
    var departure_id: String? = null
    /**
     * 车牌号
     */
    var car_number: String? = null
    /**
     * Like every field here, this is a String. Gson keeps numeric values as the exact text sent,
     * so total_amount stays "33.000" with its three decimals. Parse before doing arithmetic.
     */
    var company_id: String? = null
    /**
     * 入库仓库ID
     */
    var in_warehouse_id: String? = null
    /**
     * 入库仓库名称
     */
    var in_warehouse_name: String? = null
    /**
     * 出库仓库名称
     */
    var warehouse_name: String? = null
    /**
     * 出场单号
     */
    var order_no: String? = null
    /**
     * 司机
     */
    var driver: String? = null
    /**
     * 电话
     */
    var phone: String? = null
    /**
     * 批次单号
     */
    var batch_number: String? = null
    /**
     * 品名列表
     */
    var product_name: String? = null
    /**
     * 件数
     */
    @SerializedName("package") var package_: String? = null
    /**
     * 总重量
     */
    var weight: String? = null
    /**
     * 总金额
     */
    var total_amount: String? = null
    /**
     * 总重量
     */
    var total_weight: String? = null
    /**
     * 总件数
     */
    var total_package: String? = null
    /**
     * 状态
     */
    var state: String? = null
    /**
     * 重量单位
     */
    var weight_unit: String? = null
    /**
     * 是否已经删除
     */
    var is_deleted: String? = null
    /**
     * 是否开启分摊其他费用
     */
    var is_open_share_expenses: String? = null
    /**
     * 是否通过出场审批
     */
    var is_finish: String? = null
    /**
     * 备注
     */
    var note: String? = null
    /**
     * 创建时间
     */
    var tdate: String? = null
    /**
     * 出库单位
     */
    var out_warehouse_name: String? = null
    /**
     * 其他费用
     */
    var other_amount: String? = null
    /**
     * 操作员用户id
     */
    var operation_user_id: String? = null
    /**
     * 创建人用户id
     */
    var create_user_id: String? = null
    /**
     * 创建人用户名称
     */
    var create_user_name: String? = null
    /**
     * 创建时间
     */
    var create_time: String? = null
    /**
     * 更新时间
     */
    var update_time: String? = null
    /**
     * 操作员用户名称
     */
    var operation_user: String? = null

    /**
     * In the sample, each line's total is quantity times price: 3 × 10 = 30, 2 × 1.5 = 3 and 1 × 0
     * = 0. Together they give total_amount 33.000. The class is Serializable, so Stock_New must be
     * serializable too.
     */
    var products: List<Stock_New>? = null
    /**
     * The JSON key is the camel-case otherAmount, unlike the snake_case keys elsewhere. Renaming
     * this property changes the key Gson matches. DepartureOtherAmount must be serializable too.
     */
    var otherAmount: List<DepartureOtherAmount>? = null//其他费用


}
