package cn.solsarex.android.saas.sales.entity

import com.solsarex.saas.bean.BuyReturnBean

import java.io.Serializable
import java.util.ArrayList

/**
 * 采购退货板子
 * */
data class PurchaseReturnPlateEntity(var board_id:String? = null, var board_number:String? = null, var product:ArrayList<BuyReturnBean> = ArrayList()):Serializable
