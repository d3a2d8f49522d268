/*
 * Holds the fee summary filter and carries it between screens as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, and the platform uses
 * CREATOR to rebuild the object on the receiving side. Plain getters and setters expose each field
 * with no validation, so an empty shop or a reversed date range passes through unchanged.
 */
package com.solsarex.saas.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.dralelin.cancertool.Util.TimeUtil;

/**
 * Filter of the fee summary screens: shop, fee kind (payment type) and period, by default the
 * last 30 days. hasCategory tells the filter screen to offer the fee kind. Passed between the
 * screens as a Parcelable.
 */
public class StatementSearchEntity implements Parcelable {
    private String shop_id;
    private String shop_name;
    private String payment_type_id;
    private String payment_type_name;
    /**
     * Field initializers run once, when the object is created, not when the filter is applied. An
     * instance kept past midnight still holds the earlier dates.
     */
    private String begin_date = TimeUtil.getPastDate(30);
    private String end_date = TimeUtil.getDate();
    private boolean hasCategory;

    public StatementSearchEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected StatementSearchEntity(Parcel in) {
        shop_id = in.readString();
        shop_name = in.readString();
        payment_type_id = in.readString();
        payment_type_name = in.readString();
        // The initializers have already run by this point, so these reads replace the default
        // dates. A null that was written comes back as null, not as the default.
        begin_date = in.readString();
        end_date = in.readString();
        // A boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        hasCategory = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in the Parcel
        // constructor. A mismatch shifts every later read.
        dest.writeString(shop_id);
        dest.writeString(shop_name);
        dest.writeString(payment_type_id);
        dest.writeString(payment_type_name);
        dest.writeString(begin_date);
        dest.writeString(end_date);
        dest.writeByte((byte) (hasCategory ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The platform finds this field by name when it rebuilds instances, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<StatementSearchEntity> CREATOR = new Creator<StatementSearchEntity>() {
        @Override
        public StatementSearchEntity createFromParcel(Parcel in) {
            return new StatementSearchEntity(in);
        }

        @Override
        public StatementSearchEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new StatementSearchEntity[size];
        }
    };

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getPayment_type_id() {
        return payment_type_id;
    }

    public void setPayment_type_id(String payment_type_id) {
        this.payment_type_id = payment_type_id;
    }

    public String getPayment_type_name() {
        return payment_type_name;
    }

    public void setPayment_type_name(String payment_type_name) {
        this.payment_type_name = payment_type_name;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public boolean isHasCategory() {
        return hasCategory;
    }

    public void setHasCategory(boolean hasCategory) {
        this.hasCategory = hasCategory;
    }
}
