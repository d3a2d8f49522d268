/*
 * Stock line item that Gson fills from JSON and that Android can pass between components either as
 * a Parcelable or as a Serializable. Apart from the isCheck flag and the unit list, every value is
 * a String, so quantities and status codes are compared as text. The Parcel constructor and
 * writeToParcel must list the fields in the same order, because a Parcel carries no field names.
 * CREATOR rebuilds instances through that constructor. isFixed and isSell turn the string codes
 * into booleans.
 */
package com.solsarex.saas.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.event.ProductUnit;

import java.io.Serializable;
import java.util.List;

public class Stock_New implements Serializable, Parcelable {
    private String stock_id;
    /**
     * 件数
     */
    private String first_number;
    private String second_number;
    /**
     * The empty-string defaults hold only for objects built with field initializers; the Parcel
     * constructor overwrites each field with whatever was written, and that includes null.
     */
    private String warehouse_id = "";
    private String warehouse_name = "";
    private String out_warehouse_id = "";
    private String product_id = "";
    /**
     * 重量
     */
    private String weight = "";
    /**
     * package is a reserved word in Java, so the field is named package_ and this annotation maps
     * the JSON key package onto it.
     */
    @SerializedName("package")
    private String package_ = "";
    private String cost_price = "";
    private String batch_number = "";
    /**
     * 0：散户，1：普通代客，2：特殊代客
     */
    private String agent_sell_id = "";
    private String owner_id = "";
    private String sku = "";
    private String define_name = "";
    private String name = "";
    private String img_url = "";
    /**
     * 0：不固定；1：固定
     */
    @SerializedName("is_fixed")
    private String if_fixed = "";
    private String owner_name = "";
    /**
     * 0：未上架；1：已上架
     */
    @SerializedName("is_sell")
    private String ifSell = "0";
    // 0:正常、1:锁定
    private String status = "0";
    /**
     * Neither written to nor read from the Parcel, so a copy rebuilt through CREATOR has this list
     * null even when the original had units.
     */
    private List<ProductUnit.Unit> unit_list;
    private String source_code;
    private String stock_package_show;
    /**
     * 是否已合并
     */
    private String is_merge;
    /*
     *  合并类型  0: 未合并  1：代客跟普通销售订单合并
        2：普通销售订单合并  3：不同代客合并
     */
    private String is_agent_merge;
    /**
     * The only primitive field; it defaults to false and travels in the parcel as a single byte
     * rather than a string.
     */
    private boolean isCheck;
    /**
     * 车牌号
     */
    private String board_number;
    private String sell_booking_package_show;
    /**
     * 件数单位名称，当开启销售包装单位启用时，需要显示件数单位
     */
    private String package_unit_name;
    /**
     * 商品固定重量
     */
    private String fixed_weight;
    /**
     * 分摊金额
     */
    private String share_amount = null;
    /**
     * 销售分摊件数
     */
    private String stock_amount = null;
    /**
     * 发货确认自定义销售单分摊 发货件数
     */
    private String sendPackage = null;
    /**
     * 发货重量
     */
    private String sendWeight = null;

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Adding, removing or moving
     * a line on one side but not the other shifts every later value into the wrong field without
     * raising an error. Protected; CREATOR calls it.
     */
    protected Stock_New(Parcel in) {
        stock_id = in.readString();
        first_number = in.readString();
        second_number = in.readString();
        warehouse_id = in.readString();
        warehouse_name = in.readString();
        out_warehouse_id = in.readString();
        product_id = in.readString();
        weight = in.readString();
        package_ = in.readString();
        cost_price = in.readString();
        batch_number = in.readString();
        agent_sell_id = in.readString();
        owner_id = in.readString();
        sku = in.readString();
        define_name = in.readString();
        name = in.readString();
        img_url = in.readString();
        if_fixed = in.readString();
        owner_name = in.readString();
        ifSell = in.readString();
        status = in.readString();
        source_code = in.readString();
        stock_package_show = in.readString();
        is_merge = in.readString();
        is_agent_merge = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isCheck = in.readByte() != 0;
        board_number = in.readString();
        sell_booking_package_show = in.readString();
        package_unit_name = in.readString();
        fixed_weight = in.readString();
        share_amount = in.readString();
        stock_amount = in.readString();
        sendPackage = in.readString();
        sendWeight = in.readString();
    }

    /**
     * Writes every field except unit_list, in the order the Parcel constructor reads them; flags
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stock_id);
        dest.writeString(first_number);
        dest.writeString(second_number);
        dest.writeString(warehouse_id);
        dest.writeString(warehouse_name);
        dest.writeString(out_warehouse_id);
        dest.writeString(product_id);
        dest.writeString(weight);
        dest.writeString(package_);
        dest.writeString(cost_price);
        dest.writeString(batch_number);
        dest.writeString(agent_sell_id);
        dest.writeString(owner_id);
        dest.writeString(sku);
        dest.writeString(define_name);
        dest.writeString(name);
        dest.writeString(img_url);
        dest.writeString(if_fixed);
        dest.writeString(owner_name);
        dest.writeString(ifSell);
        dest.writeString(status);
        dest.writeString(source_code);
        dest.writeString(stock_package_show);
        dest.writeString(is_merge);
        dest.writeString(is_agent_merge);
        // The byte sits between is_agent_merge and board_number on both sides, so new fields must
        // keep that position in mind.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(board_number);
        dest.writeString(sell_booking_package_show);
        dest.writeString(package_unit_name);
        dest.writeString(fixed_weight);
        dest.writeString(share_amount);
        dest.writeString(stock_amount);
        dest.writeString(sendPackage);
        dest.writeString(sendWeight);
    }

    /**
     * Android locates this public static field by the exact name CREATOR to rebuild Stock_New
     * objects. createFromParcel delegates to the protected constructor, and newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<Stock_New> CREATOR = new Creator<Stock_New>() {
        @Override
        public Stock_New createFromParcel(Parcel in) {
            return new Stock_New(in);
        }

        @Override
        public Stock_New[] newArray(int size) {
            return new Stock_New[size];
        }
    };

    /**
     * True only when if_fixed is exactly "1". "0", an empty string, null or any other text gives
     * false, and calling equals on the literal avoids a NullPointerException on null. The return
     * type is a boxed Boolean, but it is never null.
     */
    public Boolean isFixed() {
        return "1".equals(if_fixed);
    }

    /**
     * ifSell为1，或agent_sell_id不为0（有代客）时返回true
     */
    public Boolean isSell() {
        // First rule: ifSell equal to "1" is enough for true, whatever agent_sell_id holds.
        if (ifSell != null && ifSell.equals("1")) {
            return true;
        }
        // Second rule: any non-null agent_sell_id other than "0" gives true, and that includes the
        // empty-string default. For example, ifSell "0" with agent_sell_id "" returns true, while
        // ifSell "0" with agent_sell_id null returns false.
        if (agent_sell_id != null && !agent_sell_id.equals("0")) {
            return true;
        }
        // Reached only when ifSell is not "1" and agent_sell_id is null or "0".
        return false;
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getFirst_number() {
        return first_number;
    }

    public void setFirst_number(String first_number) {
        this.first_number = first_number;
    }

    public String getSecond_number() {
        return second_number;
    }

    public void setSecond_number(String second_number) {
        this.second_number = second_number;
    }

    public List<ProductUnit.Unit> getUnit_list() {
        return unit_list;
    }

    public void setUnit_list(List<ProductUnit.Unit> unit_list) {
        this.unit_list = unit_list;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    /**
     * Starts as null, unlike most string fields here, which default to ""; callers that parse or
     * compare it must handle null.
     */
    public String getStock_amount() {
        return stock_amount;
    }

    public void setStock_amount(String stock_amount) {
        this.stock_amount = stock_amount;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getOut_warehouse_id() {
        return out_warehouse_id;
    }

    public void setOut_warehouse_id(String out_warehouse_id) {
        this.out_warehouse_id = out_warehouse_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Holds the JSON key package through the field's SerializedName annotation.
     */
    public String getPackage_() {
        return package_;
    }

    public void setPackage_(String package_) {
        this.package_ = package_;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    /**
     * Any value other than "0" or null makes isSell return true, regardless of ifSell.
     */
    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getDefine_name() {
        return define_name;
    }

    public void setDefine_name(String define_name) {
        this.define_name = define_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * Raw code behind isFixed; it is filled from the JSON key is_fixed.
     */
    public String getIf_fixed() {
        return if_fixed;
    }

    public void setIf_fixed(String if_fixed) {
        this.if_fixed = if_fixed;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    /**
     * Raw code from the JSON key is_sell. isSell also looks at agent_sell_id, so this value being
     * "0" does not mean isSell is false.
     */
    public String getIfSell() {
        return ifSell;
    }

    public void setIfSell(String ifSell) {
        this.ifSell = ifSell;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getStock_package_show() {
        return stock_package_show;
    }

    public void setStock_package_show(String stock_package_show) {
        this.stock_package_show = stock_package_show;
    }

    public String getIs_merge() {
        return is_merge;
    }

    public void setIs_merge(String is_merge) {
        this.is_merge = is_merge;
    }

    public String getBoard_number() {
        return board_number;
    }

    public void setBoard_number(String board_number) {
        this.board_number = board_number;
    }

    /**
     * Plain boolean getter, unlike the boxed results of isFixed and isSell; setCheck is its
     * setter.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Defaults to null, like sendWeight, share_amount and stock_amount; it is kept in the parcel.
     */
    public String getSendPackage() {
        return sendPackage;
    }

    public void setSendPackage(String sendPackage) {
        this.sendPackage = sendPackage;
    }

    public String getSendWeight() {
        return sendWeight;
    }

    public void setSendWeight(String sendWeight) {
        this.sendWeight = sendWeight;
    }

    public String getShare_amount() {
        return share_amount;
    }

    public void setShare_amount(String share_amount) {
        this.share_amount = share_amount;
    }

    public String getSell_booking_package_show() {
        return sell_booking_package_show;
    }

    public void setSell_booking_package_show(String sell_booking_package_show) {
        this.sell_booking_package_show = sell_booking_package_show;
    }

    public String getIs_agent_merge() {
        return is_agent_merge;
    }

    public void setIs_agent_merge(String is_agent_merge) {
        this.is_agent_merge = is_agent_merge;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }

    public String getFixed_weight() {
        return fixed_weight;
    }

    public void setFixed_weight(String fixed_weight) {
        this.fixed_weight = fixed_weight;
    }
}
