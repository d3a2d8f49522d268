/*
 * Holds a store's collection settings: a status code and message around a DataBean with the
 * face-to-face flag, a WeChat account id and a list of accounts. The account rows implement
 * Parcelable, so they can be put into an Intent or Bundle and rebuilt on the other side. The outer
 * classes have no such support.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * loopj result of the store's collection accounts and WeChat account.
 */
public class CollectionSettingEntity {
    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /** 1: face-to-face payment on. */
        private int face_to_face_pay;
        /**
         * face_to_face_pay is an int that reads 0 until set, never 1 by default.
         */
        private String wechat_account_id;
        private List<AccountListBean> account_list;

        public int getFace_to_face_pay() {
            return face_to_face_pay;
        }

        public void setFace_to_face_pay(int face_to_face_pay) {
            this.face_to_face_pay = face_to_face_pay;
        }

        public String getWechat_account_id() {
            return wechat_account_id;
        }

        public void setWechat_account_id(String wechat_account_id) {
            this.wechat_account_id = wechat_account_id;
        }

        public List<AccountListBean> getAccount_list() {
            return account_list;
        }

        public void setAccount_list(List<AccountListBean> account_list) {
            this.account_list = account_list;
        }

        public static class AccountListBean implements Parcelable {
            private String account_id;
            private String name;

            /**
             * This no-argument constructor is declared explicitly because declaring the Parcel
             * constructor removes the implicit default one.
             */
            public AccountListBean() {
            }

            /**
             * Reads the fields in the order writeToParcel writes them, account_id then name;
             * changing one side without the other swaps the values.
             */
            protected AccountListBean(Parcel in) {
                account_id = in.readString();
                name = in.readString();
            }

            /**
             * Android looks up this public static final field by the name CREATOR to rebuild
             * instances from a Parcel.
             */
            public static final Creator<AccountListBean> CREATOR = new Creator<AccountListBean>() {
                @Override
                public AccountListBean createFromParcel(Parcel in) {
                    return new AccountListBean(in);
                }

                @Override
                public AccountListBean[] newArray(int size) {
                    return new AccountListBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(account_id);
                dest.writeString(name);
            }

            public String getAccount_id() {
                return account_id;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
