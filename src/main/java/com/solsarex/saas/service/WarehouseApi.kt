package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Warehouse
import io.reactivex.rxjava3.core.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 仓库. A null query is left out of the request.
 */
interface WarehouseApi {

    /**
     * state 0 lists the warehouses in use only; filter_warehouse "1" keeps to the ones the user
     * may work in.
     */
    @GET("/warehouse/index")
    fun list(@Query("start") start: Int,
             @Query("limit") limit: Int,
             @Query("state") state: Int?,
             @Query("filter_warehouse") filter_warehouse: String?): Flowable<ResponseData<ListData<Warehouse>>>
}
