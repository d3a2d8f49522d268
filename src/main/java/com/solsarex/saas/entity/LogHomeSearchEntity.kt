package com.solsarex.saas.entity

import java.io.Serializable

/**
 * Search filters for the account log home list. Implements Serializable, so every field type must
 * stay serializable. Ids are nullable Strings even though their values are numbers.
 */
class LogHomeSearchEntity: Serializable {
    var shop_id: String? = null //	仓库	number				0
    var shop_name: String? = null //	仓库名称	string				0
    var account_type_id: String? = null   //	科目id	number				0
    var account_type_name: String? = null   //	科目名称	string				0
    var account_id: String? = null  //	账户id	number				0
    var account_name: String? = null    //	账户名称	string				0
    var payment_type: String? = null    //	方式	string				0
    var payment_type_name: String? = null   //	方式名称	string				0
    var deal_user_type: String? = null  //	往来类型	string				0
    var deal_user_type_name: String? = null //	往来类型名称	string				0
    var deal_user_id: String? = null    //	往来单位/人	number				0
    var deal_user_name: String? = null  //	往来单位名称	string				0
    var create_user_id: String? = null  //	操作人id	number				0
    var create_user_name: String? = null    //	操作人名称	string				0
}
