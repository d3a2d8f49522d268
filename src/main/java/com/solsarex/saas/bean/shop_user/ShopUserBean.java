/*
 * Holds one user's record, with its id, company data and two status codes, and lets it travel
 * between Android components as a Parcelable. The boolean helpers read the status strings by exact
 * match. writeToParcel and the Parcel constructor must handle the fields in the same order, or a
 * round trip will not put each value back into its own field.
 */
package com.solsarex.saas.bean.shop_user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关联门店服务返回用户信息<br/>
 * bind_state 0 未关联，1已关联,relate_state 1已关联，3 未关联
 */
public class ShopUserBean implements Parcelable {

    private String id;              //关联的是门店的id
    private String custom_id;       //企业的id
    private String name;            //姓名
    private String bind_state;      //0 未关联，1已关联
    private String custom_name;     //企业名称
    private String phone;           //用户的手机号
    private String relate_state;    //1已关联，3 未关联
    private String client_phone;    //企业的手机号
    private String type_name;       //用户类别

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBind_state() {
        return bind_state;
    }

    public void setBind_state(String bind_state) {
        this.bind_state = bind_state;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelate_state() {
        return relate_state;
    }

    public void setRelate_state(String relate_state) {
        this.relate_state = relate_state;
    }

    public String getClient_phone() {
        return client_phone;
    }

    public void setClient_phone(String client_phone) {
        this.client_phone = client_phone;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * True only when relate_state is exactly "1"; null or any other text gives false.
     */
    public boolean isAssociationed(){
        return "1".equals(relate_state);
    }

    /**
     * This is not the negation of isAssociationed: a relate_state of null, or any value other than
     * "1" or "3" such as "2", makes both methods return false.
     */
    public boolean isUnAssociationed(){
        return "3".equals(relate_state);
    }

    /**
     * Reads bind_state, not relate_state, so a user can be bound while isAssociationed is false,
     * or the reverse.
     */
    public boolean isBind(){
        return "1".equals(bind_state);
    }

    public ShopUserBean() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes client_phone before phone, which differs from the declaration order, and the
     * constructor below reads in this same order. Swapping the order on only one side would put
     * each phone number into the other field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.custom_id);
        dest.writeString(this.name);
        dest.writeString(this.bind_state);
        dest.writeString(this.custom_name);
        dest.writeString(this.client_phone);
        dest.writeString(this.phone);
        dest.writeString(this.type_name);
        dest.writeString(this.relate_state);
    }

    /**
     * Reads the nine strings in the order writeToParcel wrote them. A field added to one method
     * must be added at the same position in the other.
     */
    protected ShopUserBean(Parcel in) {
        this.id = in.readString();
        this.custom_id = in.readString();
        this.name = in.readString();
        this.bind_state = in.readString();
        this.custom_name = in.readString();
        this.client_phone = in.readString();
        this.phone = in.readString();
        this.type_name = in.readString();
        this.relate_state = in.readString();
    }

    public static final Creator<ShopUserBean> CREATOR = new Creator<ShopUserBean>() {
        @Override
        public ShopUserBean createFromParcel(Parcel source) {return new ShopUserBean(source);}

        @Override
        public ShopUserBean[] newArray(int size) {return new ShopUserBean[size];}
    };
}
