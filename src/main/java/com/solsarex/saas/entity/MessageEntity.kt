package com.solsarex.saas.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A message of the message centre: a to-do (apply, invite, ...), a notice, a system message or a
 * payment reminder. actions tells which screen handles it (target) and with which ids (params).
 */
class MessageEntity() : Parcelable {
    var message_id: String = ""
    //2 待办事项 3 活动公告 5 系统消息 9 缴费提醒
    var message_type: String? = null
    var type: String? = null
    var title: String? = null
    var content: String? = null
    var detail_content: String? = null
    //for type 55: 1 H5 page, 2 H5 page with its own title, 3 text and images
    var notice_type: String? = null
    //0 待处理 1 已同意 2 已拒绝 3 已撤销 4 待认证
    var status: String? = null
    var create_time: String? = null
    var create_time_text: String? = null
    var actions: ActionsEntity? = null

    @SerializedName("is_read")
    private var read: String? = null

    //0 未读
    val is_read: String?
        get() = read

    fun set_read(is_read: String?) {
        read = is_read
    }

    /**
     * The category label of a message type, grouped as the message lists group their icons.
     */
    fun getTypeText(type: String?): String {
        return when (type) {
            "20", "21", "22", "24", "40", "41", "42", "45", "46" -> "待办事项"
            "23", "100" -> "缴费提醒"
            "55" -> "更新通知"
            else -> "系统消息"
        }
    }

    constructor(parcel: Parcel) : this() {
        message_id = parcel.readString() ?: ""
        message_type = parcel.readString()
        type = parcel.readString()
        title = parcel.readString()
        content = parcel.readString()
        detail_content = parcel.readString()
        notice_type = parcel.readString()
        status = parcel.readString()
        create_time = parcel.readString()
        create_time_text = parcel.readString()
        read = parcel.readString()
        actions = parcel.readParcelable(ActionsEntity::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message_id)
        parcel.writeString(message_type)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(detail_content)
        parcel.writeString(notice_type)
        parcel.writeString(status)
        parcel.writeString(create_time)
        parcel.writeString(create_time_text)
        parcel.writeString(read)
        parcel.writeParcelable(actions, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageEntity> {
        override fun createFromParcel(parcel: Parcel): MessageEntity {
            return MessageEntity(parcel)
        }

        override fun newArray(size: Int): Array<MessageEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Where a message leads: target is an app route such as "buy/detail" or an http URL.
     */
    class ActionsEntity() : Parcelable {
        var target: String? = null
        var params: ParamsEntity? = null

        constructor(parcel: Parcel) : this() {
            target = parcel.readString()
            params = parcel.readParcelable(ParamsEntity::class.java.classLoader)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(target)
            parcel.writeParcelable(params, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ActionsEntity> {
            override fun createFromParcel(parcel: Parcel): ActionsEntity {
                return ActionsEntity(parcel)
            }

            override fun newArray(size: Int): Array<ActionsEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The ids a message's target screen needs; which one is used depends on the target.
     */
    class ParamsEntity() : Parcelable {
        var id: String? = null
        var buy_id: String? = null
        var loss_id: String? = null
        var agent_sell_id: String? = null
        var phone: String? = null
        var zsy_market_id: String? = null
        var market_name: String? = null

        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            buy_id = parcel.readString()
            loss_id = parcel.readString()
            agent_sell_id = parcel.readString()
            phone = parcel.readString()
            zsy_market_id = parcel.readString()
            market_name = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(buy_id)
            parcel.writeString(loss_id)
            parcel.writeString(agent_sell_id)
            parcel.writeString(phone)
            parcel.writeString(zsy_market_id)
            parcel.writeString(market_name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ParamsEntity> {
            override fun createFromParcel(parcel: Parcel): ParamsEntity {
                return ParamsEntity(parcel)
            }

            override fun newArray(size: Int): Array<ParamsEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
