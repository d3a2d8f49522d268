package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Warehouse
import com.solsarex.saas.util.HttpUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 仓库列表. Work runs on the IO scheduler and results arrive on the main thread; nothing is sent
 * until the Flowable is subscribed.
 */
object WarehouseService {

    /**
     * A null state lists every warehouse; a null filter_warehouse applies no user filter.
     */
    fun list(start: Int, limit: Int, state: Int? = null, filter_warehouse: String? = null): Flowable<ResponseData<ListData<Warehouse>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(WarehouseApi::class.java)
                .list(start, limit, state, filter_warehouse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
