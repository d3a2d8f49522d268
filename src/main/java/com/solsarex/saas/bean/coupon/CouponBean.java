/*
 * Carries one voucher's settings and usage counts as strings so it can be passed between Android
 * components through a Parcel. writeToParcel writes the seventeen fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * no-arg constructor leaves status at "1", expire_type at "1" and for_first at "0", while every
 * other field starts null.
 */
package com.solsarex.saas.bean.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponBean implements Parcelable {
    /**
     * Android finds this public static field by the name CREATOR when rebuilding instances from a
     * Parcel, so it must keep that name; newArray returns an array of the requested size whose
     * slots are all null.
     */
    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };
    private String id; // 代金券id
    private String title; // 标题
    private String amount; // 代金券金额
    private String status = "1"; // 1:可用 2:已停用
    private String expire_type = "1"; // 1领取后几天生效 2指定时间段生效
    private String expire_day; // 有效天数
    private String use_start_time; // 开始使用时间
    private String use_end_time; // 结束使用时间
    private String total_count; // 总发放量
    /**
     * Counts are kept as text, so comparing picked_count with total_count needs parsing first:
     * compared as strings, "9" sorts after "10".
     */
    private String picked_count; // 已领取数
    private String use_amount; // 限制单据额度
    private String pick_max; // 领取次数限制
    private String used_count; // 已被使用总数
    private String pick_start_time; // 领取开始时间
    private String pick_end_time; // 领取结束时间
    private String for_first = "0"; // 新用户专用(首次消费): 0:不限 1:是
    private String total_amount; // 	总发放金额

    public CouponBean() {
    }

    /**
     * Each readString consumes the next value, so the reads must follow exactly the order
     * writeToParcel uses; a missing or reordered line shifts every later field into the wrong
     * place. The defaults of status, expire_type and for_first are overwritten here, and a field
     * written as null reads back as null.
     */
    protected CouponBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        amount = in.readString();
        status = in.readString();
        expire_type = in.readString();
        expire_day = in.readString();
        use_start_time = in.readString();
        use_end_time = in.readString();
        total_count = in.readString();
        picked_count = in.readString();
        use_amount = in.readString();
        pick_max = in.readString();
        used_count = in.readString();
        pick_start_time = in.readString();
        pick_end_time = in.readString();
        for_first = in.readString();
        total_amount = in.readString();

    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPick_max() {
        return pick_max;
    }

    public void setPick_max(String pick_max) {
        this.pick_max = pick_max;
    }

    public String getUsed_count() {
        return used_count;
    }

    public void setUsed_count(String used_count) {
        this.used_count = used_count;
    }

    public String getPick_start_time() {
        return pick_start_time;
    }

    public void setPick_start_time(String pick_start_time) {
        this.pick_start_time = pick_start_time;
    }

    public String getPick_end_time() {
        return pick_end_time;
    }

    public void setPick_end_time(String pick_end_time) {
        this.pick_end_time = pick_end_time;
    }

    public String getFor_first() {
        return for_first;
    }

    public void setFor_first(String for_first) {
        this.for_first = for_first;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpire_type() {
        return expire_type;
    }

    public void setExpire_type(String expire_type) {
        this.expire_type = expire_type;
    }

    public String getExpire_day() {
        return expire_day;
    }

    public void setExpire_day(String expire_day) {
        this.expire_day = expire_day;
    }

    public String getUse_start_time() {
        return use_start_time;
    }

    public void setUse_start_time(String use_start_time) {
        this.use_start_time = use_start_time;
    }

    public String getUse_end_time() {
        return use_end_time;
    }

    public void setUse_end_time(String use_end_time) {
        this.use_end_time = use_end_time;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getPicked_count() {
        return picked_count;
    }

    public void setPicked_count(String picked_count) {
        this.picked_count = picked_count;
    }

    public String getUse_amount() {
        return use_amount;
    }

    public void setUse_amount(String use_amount) {
        this.use_amount = use_amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(amount);
        dest.writeString(status);
        dest.writeString(expire_type);
        dest.writeString(expire_day);
        dest.writeString(use_start_time);
        dest.writeString(use_end_time);
        dest.writeString(total_count);
        dest.writeString(picked_count);
        dest.writeString(use_amount);
        dest.writeString(pick_max);
        dest.writeString(used_count);
        dest.writeString(pick_start_time);
        dest.writeString(pick_end_time);
        dest.writeString(for_first);
        dest.writeString(total_amount);
    }
}
