/*
 * Holds the full details of one entry appointment as nullable mutable properties, each starting as
 * null, so any field missing from the source data stays null. Nested objects carry the goods list,
 * the fee calculation and the driver and companion records, tying this type to BatchVosEntity,
 * FeeCalculateResult and VehiclePersonnelInfoEntity.
 */
package com.solsarex.saas.entity

class EntryAppointmentDetailEntity {

    // 市场id
    var propertyId: String? = null
    // 市场名称
    var propertyName: String? = null
    // 市场地区id
    var regionId: String? = null
    // 市场地区名称
    var regionName: String? = null
    // 档口id
    var actualRegionId: String? = null
    // 档口名称
    var actualRegionName: String? = null

    //实际到达市场
    var actualPropertyId: String? = null
    /**
     * Name of the actual market, paired with actualPropertyId above; the two are set separately,
     * so either may be null alone.
     */
    var actualPropertyName: String? = null

    // 到达时间
    var expected: String? = null
    // 车号
    var carNumber: String? = null
    // 车型id
    var carModelId: String? = null
    var carModel: String? = null
    // 车类型
    var carType: String? = null

    // 供货商
    var purchaseName: String? = null
    // 经营户(品牌名称)
    var shopName: String? = null

    // 入场单号
    var orderNo: String? = null
    // 预约状态
    var state: String? = null

    // 货物信息集合
    var batchVos: MutableList<BatchVosEntity>? = null

    /**
     * Fee breakdown for this appointment, holding per-batch costs and totals.
     */
    var calculateCostVo: FeeCalculateResult? = null

    var tenantId: String? = null
    var marketName: String? = null
    var consignee: String? = null
    var depositTotal: String? = null
    var driver: String? = null
    /**
     * driverInfo and entourage share one type, so driver and companion records have the same
     * shape.
     */
    var driverInfo: VehiclePersonnelInfoEntity? = null
    var enterTime: String? = null
    var entourage: VehiclePersonnelInfoEntity? = null
    var entryQrCode: String? = null
    var entryQrCodePath: String? = null
    var entryQrCodePathAems: String? = null
    var entryState: String? = null
    var exitTime: String? = null
    var arriveState: String? = null
    var payState: String? = null
    var phone: String? = null
    var prepareDynamicVos: MutableList<DynamicVos>? = null
    var reserveTime: String? = null
    var foreignAemsState: String? = null
}
