/*
 * Carries the pick-up address list: a status code and message around a DataBean with a count and
 * rows of ListBean. Each row adds a local selected flag for choosing stores and is Parcelable, so
 * chosen rows can be put into an Intent or Bundle. Rows compare equal by mention_id alone, so a
 * chosen row matches the same address in a freshly loaded list.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;
import java.util.Objects;

/**
 * loopj result of the pick-up address list.
 */
public class GetAddressEntity {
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
        /**
         * count is a separate String, not derived from list.size(), and list is null until set.
         */
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Parcelable {
            private String mention_id;
            private String mention_name;
            private String name;
            private String charge_man;
            private String phone;
            /** Picked in the store list; local state, not sent by the server. */
            private boolean selected;

            public ListBean() {
            }

            /**
             * Builds a row from the id and name only; name, charge_man and phone stay null, and
             * selected stays false.
             */
            public ListBean(String mention_id, String mention_name) {
                this.mention_id = mention_id;
                this.mention_name = mention_name;
            }

            /**
             * Reads in exactly the order writeToParcel writes: five Strings, then selected as one
             * byte. A field added to one side must be added at the same position on the other.
             */
            protected ListBean(Parcel in) {
                mention_id = in.readString();
                mention_name = in.readString();
                name = in.readString();
                charge_man = in.readString();
                phone = in.readString();
                selected = in.readByte() != 0;
            }

            /**
             * Android finds this public static final field by the name CREATOR when unparcelling.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(mention_id);
                dest.writeString(mention_name);
                dest.writeString(name);
                dest.writeString(charge_man);
                dest.writeString(phone);
                // The flag is written as one byte, 1 for true and 0 for false, matching the
                // readByte() != 0 check in the Parcel constructor.
                dest.writeByte((byte) (selected ? 1 : 0));
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            /**
             * Flips the flag in place; for example, false becomes true on one call and false again
             * on the next.
             */
            public void reverseSelectedState() {
                selected = !selected;
            }

            /**
             * One pick-up point is one mention_id, so chosen stores passed back in match the
             * reloaded rows.
             */
            @Override
            public boolean equals(Object o) {
                // Rows with the same mention_id are equal even if selected, name or phone differ,
                // so contains(), indexOf() and remove() on a list find a reloaded row by its id.
                // Two rows with a null mention_id are also equal, since Objects.equals treats two
                // nulls as equal.
                if (this == o) return true;
                if (!(o instanceof ListBean)) return false;
                return Objects.equals(mention_id, ((ListBean) o).mention_id);
            }

            @Override
            public int hashCode() {
                // Hashes only mention_id to stay consistent with equals. Changing mention_id
                // through its setter while the row is in a HashSet or is a HashMap key leaves it
                // filed under the old hash, so lookups miss it.
                return Objects.hashCode(mention_id);
            }

            public String getMention_id() {
                return mention_id;
            }

            public void setMention_id(String mention_id) {
                this.mention_id = mention_id;
            }

            public String getMention_name() {
                return mention_name;
            }

            public void setMention_name(String mention_name) {
                this.mention_name = mention_name;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCharge_man() {
                return charge_man;
            }

            public void setCharge_man(String charge_man) {
                this.charge_man = charge_man;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
