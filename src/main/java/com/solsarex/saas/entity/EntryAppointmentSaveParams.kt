/*
 * Request body for saving an entry appointment, gathering vehicle, arrival, driver and companion
 * details with the list of goods rows.
 */
package com.solsarex.saas.entity

class EntryAppointmentSaveParams {

    var tel: String? = null

    /**
     * Separate from actual_property_id below, so the booked market and the actual market can hold
     * different ids.
     */
    var property_id: String? = null

    var region_id: String? = null

    var order_no: String? = null

    var car_number: String? = null

    var car_model_id: String? = null

    var container: String? = null

    var arrive_time: String? = null

    //货位id
    var actual_region_id:String?=null
    //市场id
    var actual_property_id:String?=null
    // 司机信息
    var driver_info: VehiclePersonInfoParams? = null

    // 随同人员信息
    var entourage: VehiclePersonInfoParams? = null

    // 到达状态( 1:压车，无法离场 2:同步到达（不下车），卸货后立即离场 3:不同步到达（下车），卸货完毕后再离场 )
    var arrive_state: String? = null

    //产地省市区
    var origin:String?=null
    //供货商
    var supplier:String?=null
    var phone:String?=null
    /**
     * Each element is one goods row; the list stays null until set.
     */
    var products: MutableList<EntryAppointmentGoodSaveParams>? = null

    var zsy_market_id: String? = null;


}
