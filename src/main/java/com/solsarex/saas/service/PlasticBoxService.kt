/*
 * Binds each PlasticBoxApi endpoint to the base URL ZhiApplication reports at call time, runs the
 * request on the IO scheduler and delivers the response on the Android main thread. Arguments pass
 * through unchanged, no state is kept, and nothing is sent until a caller subscribes.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.Box
import com.solsarex.saas.util.HttpUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

object PlasticBoxService {

    /**
     * A null state or word omits that query parameter; word defaults to null to match the
     * endpoint's signature.
     */
    fun list(start: Int, limit: Int, state: Int?, word: String? = null): Flowable<ResponseData<ListData<Box>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PlasticBoxApi::class.java)
                .list(start, limit, state, word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun detail(metarial_id: String?): Flowable<ResponseData<Box>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PlasticBoxApi::class.java)
                .detail(metarial_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the Box as the request body; the response carries no typed payload beyond the
     * ResponseData wrapper.
     */
    fun save(body: Box?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PlasticBoxApi::class.java)
                .save(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The id goes out as a form field; a null id leaves the field out of the request.
     */
    fun delete(metarial_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(PlasticBoxApi::class.java)
                .delete(metarial_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
