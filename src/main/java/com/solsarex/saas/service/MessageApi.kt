/*
 * Declares Retrofit calls for the message centre: unread counts, lists by type, acting on a
 * message, and marking messages read. Each method returns a Flowable that sends its request only
 * when subscribed.
 */
package com.solsarex.saas.service

import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MessageDealParams
import com.solsarex.saas.entity.MessageEntity
import com.solsarex.saas.entity.MessagesNotReadEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.event.LoginEvent

import io.reactivex.rxjava3.core.Flowable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 消息
 */
interface MessageApi {
    // app首页获取消息未读取种类数量
    @GET("/message/getMessageNoReadCount")
    fun getMessageNoReadCount(): Flowable<ResponseData<MessagesNotReadEntity>>

    // 消息操作
    @POST("/message/dealMessage")
    fun dealMessage(@Body params: MessageDealParams): Flowable<ResponseData<LoginEvent.Data>>

    /**
     * Lists apply and invite messages of one type, unpaged.
     */
    @GET("/message/getApplyInviteMessage")
    fun getApplyInviteMessage(@Query("type") type: String?
    ): Flowable<ResponseData<ListData<MessageEntity>>>

    // 获取市场邀请消息
    @POST("/message/getMarketInviteMsg")
    fun getMarketInviteMsg(): Flowable<ResponseData<MessageEntity>>


    /**
     * Pages messages by type; null start, limit or type are dropped from the query.
     */
    @GET("/message/getMyMessageList")
    fun getMyMessageList(@Query("start") start: Int?,
                         @Query("limit") limit: Int?,
                         @Query("type") type: String?
    ): Flowable<ResponseData<ListData<MessageEntity>>>

    /**
     * Marks every message of a type as read, with the type sent as a form field.
     */
    @FormUrlEncoded
    @POST("/message/messageAllRead")
    fun setMessageAllRead(@Field("type") type: String?): Flowable<ResponseData<Any>>

    /**
     * Marks one message as read; a null type or message_id is left out of the form.
     */
    @FormUrlEncoded
    @POST("/message/messageRead")
    fun setMessageRead(@Field("type") type: String?,
                       @Field("message_id") messageId: String?): Flowable<ResponseData<Any>>
}
