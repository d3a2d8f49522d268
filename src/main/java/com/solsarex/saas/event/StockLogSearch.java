/*
 * Holds the filters for a stock log query and lets them travel between Android components as a
 * Parcelable. A new instance starts with a date range computed by the TimeUtils and TimeUtil
 * helpers, is_fixed "0", an empty warehouseId and a preset warehouseName label. The Parcel
 * constructor reads the fourteen strings in exactly the order writeToParcel writes them, and
 * CREATOR is what Android calls to rebuild an instance. A new field must be added to both methods
 * at the same position.
 */
package com.solsarex.saas.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.TimeUtils;

public class StockLogSearch implements Parcelable {

  private String sell_agent_id;
  private String warehouseId = "";
  private String warehouseName = "全部";
  private String is_sell;
  private String productId;
  private String productName;
  private String code;
  private String batch_number;
  private String container_no;
  /**
   * Both dates are computed when the instance is constructed, so each object carries values from
   * its own creation time; the Parcel constructor runs these initializers too, then overwrites
   * them.
   */
  private String beginDate = TimeUtils.getPastDate(30);
  private String endDate = TimeUtil.getDate();
  private String is_fixed = "0";
  private String type_id;
  private String type_name;

  /**
   * Keeps all field defaults, including the computed dates and is_fixed "0".
   */
  public StockLogSearch() {
  }

  /**
   * Reads must follow the write order in writeToParcel one to one; swapping or skipping a read
   * shifts every later value into the wrong field. A null written for a field comes back as null,
   * replacing any default.
   */
  protected StockLogSearch(Parcel in) {
    sell_agent_id = in.readString();
    warehouseId = in.readString();
    warehouseName = in.readString();
    is_sell = in.readString();
    productId = in.readString();
    productName = in.readString();
    code = in.readString();
    batch_number = in.readString();
    container_no = in.readString();
    beginDate = in.readString();
    endDate = in.readString();
    is_fixed = in.readString();
    type_id = in.readString();
    type_name = in.readString();
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(sell_agent_id);
    dest.writeString(warehouseId);
    dest.writeString(warehouseName);
    dest.writeString(is_sell);
    dest.writeString(productId);
    dest.writeString(productName);
    dest.writeString(code);
    dest.writeString(batch_number);
    dest.writeString(container_no);
    dest.writeString(beginDate);
    dest.writeString(endDate);
    dest.writeString(is_fixed);
    dest.writeString(type_id);
    dest.writeString(type_name);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android finds this static field by the name CREATOR when unparceling; newArray only allocates
   * an array whose slots are all null.
   */
  public static final Creator<StockLogSearch> CREATOR = new Creator<StockLogSearch>() {
    @Override
    public StockLogSearch createFromParcel(Parcel in) {
      return new StockLogSearch(in);
    }

    @Override
    public StockLogSearch[] newArray(int size) {
      return new StockLogSearch[size];
    }
  };

  public String getSell_agent_id() {
    return sell_agent_id;
  }

  public void setSell_agent_id(String sell_agent_id) {
    this.sell_agent_id = sell_agent_id;
  }

  public String getWarehouseId() {
    return warehouseId;
  }

  public void setWarehouseId(String warehouseId) {
    this.warehouseId = warehouseId;
  }

  public String getWarehouseName() {
    return warehouseName;
  }

  public void setWarehouseName(String warehouseName) {
    this.warehouseName = warehouseName;
  }

  public String getIs_sell() {
    return is_sell;
  }

  public void setIs_sell(String is_sell) {
    this.is_sell = is_sell;
  }

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getBatch_number() {
    return batch_number;
  }

  public void setBatch_number(String batch_number) {
    this.batch_number = batch_number;
  }

  public String getContainer_no() {
    return container_no;
  }

  public void setContainer_no(String container_no) {
    this.container_no = container_no;
  }

  public String getBeginDate() {
    return beginDate;
  }

  public void setBeginDate(String beginDate) {
    this.beginDate = beginDate;
  }

  public String getEndDate() {
    return endDate;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public String getIs_fixed() {
    return is_fixed;
  }

  public void setIs_fixed(String is_fixed) {
    this.is_fixed = is_fixed;
  }

  public String getType_id() {
    return type_id;
  }

  public void setType_id(String type_id) {
    this.type_id = type_id;
  }

  public String getType_name() {
    return type_name;
  }

  public void setType_name(String type_name) {
    this.type_name = type_name;
  }
}
