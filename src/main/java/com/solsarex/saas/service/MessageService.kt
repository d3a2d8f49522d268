/*
 * Wraps each message request in a Flowable that the UI can use directly. Every method takes the
 * same path: it builds a Retrofit instance from HttpUtils using the base URL that ZhiApplication
 * returns at call time, creates a MessageApi proxy, and calls the matching method with the
 * arguments unchanged. It then moves the subscription to the io scheduler and the delivery to the
 * Android main thread. The object keeps no state between calls, so a changed base URL applies from
 * the next request on.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MessageDealParams
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.entity.MessagesNotReadEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.LoginEvent
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

//有关消息的接口请求
object MessageService {

    /**
     * 获取未读消息总数
     */
    fun getMessageNoReadCount(): Flowable<ResponseData<MessagesNotReadEntity>> {
        // subscribeOn puts the subscription, and with it the request work, on the io pool.
        // observeOn then hands results and errors to the main thread, so subscribers may update
        // views directly.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MessageApi::class.java).getMessageNoReadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取消息详情列表
     */
    fun getMyMessageList(start: Int?, limit: Int?, type: String?): Flowable<ResponseData<ListData<MessageEntity>>> {
        // start, limit and type pass straight through, nulls included, and no paging math is done
        // here.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MessageApi::class.java).getMyMessageList(start, limit, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取加入申请消息
     */
    fun getApplyInviteMessage(type: String? = null): Flowable<ResponseData<ListData<MessageEntity>>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MessageApi::class.java).getApplyInviteMessage(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 对消息进行处理
     */
    fun dealMessage(params: MessageDealParams): Flowable<ResponseData<LoginEvent.Data>> {
        // The reply is typed as LoginEvent.Data, not as a message model, so callers read that
        // shape after handling a message.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MessageApi::class.java).dealMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *全部标记已读
     */
    fun setMessageAllRead(type: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MessageApi::class.java).setMessageAllRead(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *单条消息标记已读
     */
    fun setMessageRead(type: String?, message_id: String?): Flowable<ResponseData<Any>> {
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
                .create(MessageApi::class.java).setMessageRead(type, message_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no arguments and yields a single MessageEntity rather than a ListData page like the
     * list calls above.
     */
    fun getMarketInviteMsg(): Flowable<ResponseData<MessageEntity>> {
    return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(MessageApi::class.java).getMarketInviteMsg()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

}
