/*
 * Wraps a user-list response, holding a type, a result code, a message and a payload with a count
 * and a list of ShopUserBean entries, and makes the whole tree Parcelable. Writing goes from outer
 * to inner: the wrapper writes its own fields and then the payload, which writes its count and
 * then each list item. Reading follows the same order through the CREATOR fields.
 */
package com.solsarex.saas.bean.shop_user;

import android.os.Parcel;
import android.os.Parcelable;

import com.solsarex.saas.constant.ShopUserConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联门店服务返回用户信息
 */
public class ShopUsersResult implements Parcelable {

    /**
     * Starts as the type of AssociationStatus.ALL, so an instance built with the no-arg
     * constructor reports that type until setType is called.
     */
    private int type = ShopUserConstant.AssociationStatus.ALL.getType();
    private int code;
    private String msg;
    private ShopUserBeanResult data;

    public int getType() {
        return type;
    }

    public ShopUsersResult() {}
    protected ShopUsersResult(Parcel in) {
        this.type = in.readInt();
        this.code = in.readInt();
        this.msg = in.readString();
        // The class loader of ShopUserBeanResult is passed so that the payload's CREATOR can be
        // found when it is read.
        this.data = in.readParcelable(ShopUserBeanResult.class.getClassLoader());
    }
    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ShopUserBeanResult getData() {
        return data;
    }

    public void setData(ShopUserBeanResult data) {
        this.data = data;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeParcelable(this.data, flags);
    }
    public static final Creator<ShopUsersResult> CREATOR = new Creator<ShopUsersResult>() {
        @Override
        public ShopUsersResult createFromParcel(Parcel source) {return new ShopUsersResult(source);}

        @Override
        public ShopUsersResult[] newArray(int size) {return new ShopUsersResult[size];}
    };

    /**
     * Payload. count is sent separately from the list and is not derived from its size.
     */
    public static class ShopUserBeanResult implements Parcelable {
        private int count;
        List<ShopUserBean> list;


        public List<ShopUserBean> getList() {
            return list;
        }

        public void setList(List<ShopUserBean> list) {
            this.list = list;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }



        public ShopUserBeanResult() {}
        protected ShopUserBeanResult(Parcel in) {
            count = in.readInt();
            // A new ArrayList is created before readList fills it, so after reading, list is an
            // ArrayList whatever List type was written.
            list = new ArrayList<>();
            in.readList(list, ShopUserBean.class.getClassLoader());
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.count);
            // writeList stores each ShopUserBean through its own Parcelable writing, so
            // ShopUserBean's write and read order must stay matched for this list to read back
            // correctly.
            dest.writeList(this.list);
        }

        public static final Creator<ShopUserBeanResult> CREATOR = new Creator<ShopUserBeanResult>() {
            @Override
            public ShopUserBeanResult createFromParcel(Parcel source) {return new ShopUserBeanResult(source);}

            @Override
            public ShopUserBeanResult[] newArray(int size) {return new ShopUserBeanResult[size];}
        };
    }


}
