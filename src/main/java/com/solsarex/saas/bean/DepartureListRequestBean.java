/*
 * Holds the filter and paging fields of a list query as a Parcelable, so the whole filter can be
 * written to a Parcel and rebuilt field for field on the other side. Most filters are nullable
 * strings, often an id list paired with a display name, while start and limit are plain ints. The
 * date range gets defaults from TimeUtils each time an object is built by a public constructor.
 * Reading and writing walk the same fixed field order, and any new field has to be added at the
 * same position in both.
 */
package com.solsarex.saas.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralelin.cancertool.Util.TimeUtils;

public class DepartureListRequestBean implements Parcelable {
    /**
     * Field initializers run before this body, so the default dates and the page size of 15 are
     * kept and only start is replaced.
     */
    public DepartureListRequestBean(int start) {
        this.start = start;
    }

    String keyword;
    String order_no;
    String out_warehouse_ids;
    String out_warehouse_name;
    String in_warehouse_id;
    String in_warehouse_name;
    String products;
    String products_name;
    String state;
    String batchs;
    /**
     * Evaluated at every construction, so the default start and end depend on the clock at that
     * moment; the Parcel constructor later overwrites both with whatever was written, null
     * included.
     */
    String start_date = TimeUtils.getPastDate(29);//                  开始时间
    String end_date = TimeUtils.getDate();//                    结束时间
    String create_user_id;//        添加用户
    String create_user_name;
    String operation_user_name;
    String operation_user_id;
    String is_finish;//            业务是否完成

    /**
     * The only primitive fields, written with writeInt, so unlike the strings they can never come
     * back null; limit defaults to 15 rows.
     */
    int start = 0;
    int limit = 15;
    String owners;
    String owners_name;
    String status;
    String status_desc;

    public DepartureListRequestBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a skipped or swapped read shifts every
     * later value into the wrong field without an error.
     */
    protected DepartureListRequestBean(Parcel in) {
        keyword = in.readString();
        order_no = in.readString();
        out_warehouse_ids = in.readString();
        out_warehouse_name = in.readString();
        in_warehouse_id = in.readString();
        in_warehouse_name = in.readString();
        products = in.readString();
        products_name = in.readString();
        state = in.readString();
        batchs = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        create_user_id = in.readString();
        create_user_name = in.readString();
        operation_user_name = in.readString();
        operation_user_id = in.readString();
        is_finish = in.readString();
        // start and limit sit between is_finish and owners on both sides; moving them on one side
        // only makes readInt consume string data.
        start = in.readInt();
        limit = in.readInt();
        owners = in.readString();
        owners_name = in.readString();
        status = in.readString();
        status_desc = in.readString();
    }

    /**
     * Must mirror the Parcel constructor field for field; writeString accepts null, so unset
     * filters round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeString(order_no);
        dest.writeString(out_warehouse_ids);
        dest.writeString(out_warehouse_name);
        dest.writeString(in_warehouse_id);
        dest.writeString(in_warehouse_name);
        dest.writeString(products);
        dest.writeString(products_name);
        dest.writeString(state);
        dest.writeString(batchs);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeString(create_user_id);
        dest.writeString(create_user_name);
        dest.writeString(operation_user_name);
        dest.writeString(operation_user_id);
        dest.writeString(is_finish);
        dest.writeInt(start);
        dest.writeInt(limit);
        dest.writeString(owners);
        dest.writeString(owners_name);
        dest.writeString(status);
        dest.writeString(status_desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor and newArray only allocates an empty typed array.
     */
    public static final Creator<DepartureListRequestBean> CREATOR = new Creator<DepartureListRequestBean>() {
        @Override
        public DepartureListRequestBean createFromParcel(Parcel in) {
            return new DepartureListRequestBean(in);
        }

        @Override
        public DepartureListRequestBean[] newArray(int size) {
            return new DepartureListRequestBean[size];
        }
    };

    /**
     * Plain accessors with no checks: empty strings, nulls and negative start or limit values pass
     * through unchanged.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOut_warehouse_ids() {
        return out_warehouse_ids;
    }

    public void setOut_warehouse_ids(String out_warehouse_ids) {
        this.out_warehouse_ids = out_warehouse_ids;
    }

    public String getOut_warehouse_name() {
        return out_warehouse_name;
    }

    public void setOut_warehouse_name(String out_warehouse_name) {
        this.out_warehouse_name = out_warehouse_name;
    }

    public String getIn_warehouse_id() {
        return in_warehouse_id;
    }

    public void setIn_warehouse_id(String in_warehouse_id) {
        this.in_warehouse_id = in_warehouse_id;
    }

    public String getIn_warehouse_name() {
        return in_warehouse_name;
    }

    public void setIn_warehouse_name(String in_warehouse_name) {
        this.in_warehouse_name = in_warehouse_name;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getProducts_name() {
        return products_name;
    }

    public void setProducts_name(String products_name) {
        this.products_name = products_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBatchs() {
        return batchs;
    }

    public void setBatchs(String batchs) {
        this.batchs = batchs;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getOperation_user_name() {
        return operation_user_name;
    }

    public void setOperation_user_name(String operation_user_name) {
        this.operation_user_name = operation_user_name;
    }

    public String getOperation_user_id() {
        return operation_user_id;
    }

    public void setOperation_user_id(String operation_user_id) {
        this.operation_user_id = operation_user_id;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getOwners() {
        return owners;
    }

    public void setOwners(String owners) {
        this.owners = owners;
    }

    public String getOwners_name() {
        return owners_name;
    }

    public void setOwners_name(String owners_name) {
        this.owners_name = owners_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }
}
