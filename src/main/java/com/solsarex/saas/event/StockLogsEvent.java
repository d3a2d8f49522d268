/*
 * Models the JSON reply for a stock log list for Gson. The top level carries an int code, a msg
 * and a Data object. Data holds a count string, a TotalBean summary and a list of StockLog
 * entries. Every quantity, weight and date in the nested types is a string kept as received, and
 * only code is numeric. StockLog maps the JSON key "package" onto package_, like Stock2 does.
 */
package com.solsarex.saas.event;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockLogsEvent {

  /**
   * code is the only numeric field in the whole reply; msg and data are null when the JSON lacks
   * them.
   */
  private int code;
  private Data data;
  private String msg;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public Data getData() {
    return data;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * count is a string, not a number, and list stays null, not empty, when the reply omits it, so
   * callers must check before iterating.
   */
  public class Data {

    private String count;
    private TotalBean total;
    private List<StockLog> list;

    public String getCount() {
      return count;
    }

    public void setCount(String count) {
      this.count = count;
    }

    public List<StockLog> getList() {
      return list;
    }

    public void setList(List<StockLog> list) {
      this.list = list;
    }

    public TotalBean getTotal() {
      return total;
    }

    public void setTotal(TotalBean total) {
      this.total = total;
    }
  }
  /**
   * Holds summary figures for the queried range: opening, inbound, outbound and remaining values
   * for packages and weight. The *_show strings sit next to the raw package values, and nothing
   * here derives one from the other or checks that opening plus inbound minus outbound matches the
   * remainder.
   */
  public class TotalBean {

    private String init_package;     //期初包数
    private String init_weight;      //期初重量
    private String out_package;      //出库数
    private String in_package;       //入库数
    private String in_weight;       //入库重量
    private String out_weight;      //出库重量
    private String left_weight;     //剩余重量
    private String left_package;     //剩余包数
    /**
     * These display strings come with the package counts only; there are no matching *_show fields
     * for the weights.
     */
    private String init_package_show;
    private String out_package_show;
    private String left_package_show;
    private String in_package_show;
    private String package_unit_name;

    public String getInit_package() {
      return init_package;
    }

    public void setInit_package(String init_package) {
      this.init_package = init_package;
    }

    public String getInit_weight() {
      return init_weight;
    }

    public void setInit_weight(String init_weight) {
      this.init_weight = init_weight;
    }

    public String getOut_package() {
      return out_package;
    }

    public void setOut_package(String out_package) {
      this.out_package = out_package;
    }

    public String getIn_package() {
      return in_package;
    }

    public void setIn_package(String in_package) {
      this.in_package = in_package;
    }

    public String getIn_weight() {
      return in_weight;
    }

    public void setIn_weight(String in_weight) {
      this.in_weight = in_weight;
    }

    public String getOut_weight() {
      return out_weight;
    }

    public void setOut_weight(String out_weight) {
      this.out_weight = out_weight;
    }

    public String getLeft_weight() {
      return left_weight;
    }

    public void setLeft_weight(String left_weight) {
      this.left_weight = left_weight;
    }

    public String getLeft_package() {
      return left_package;
    }

    public void setLeft_package(String left_package) {
      this.left_package = left_package;
    }

    public String getInit_package_show() {
      return init_package_show;
    }

    public void setInit_package_show(String init_package_show) {
      this.init_package_show = init_package_show;
    }

    public String getOut_package_show() {
      return out_package_show;
    }

    public void setOut_package_show(String out_package_show) {
      this.out_package_show = out_package_show;
    }

    public String getLeft_package_show() {
      return left_package_show;
    }

    public void setLeft_package_show(String left_package_show) {
      this.left_package_show = left_package_show;
    }

    public String getIn_package_show() {
      return in_package_show;
    }

    public void setIn_package_show(String in_package_show) {
      this.in_package_show = in_package_show;
    }

    public String getPackage_unit_name() {
      return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
      this.package_unit_name = package_unit_name;
    }
  }
  /**
   * One stock change record; the change_* fields sit beside the weight, package_ and stock_*
   * fields, and each is stored exactly as received with no computation between them.
   */
  public class StockLog {

    private String id;
    private String type_id;
    private String target_id;
    private String order_no;
    private String change_package;
    private String change_min_number;
    private String change_weight;
    private String weight;
    /**
     * The JSON key "package" is a Java keyword, so the field is renamed and the annotation keeps
     * the wire name.
     */
    @SerializedName("package")
    private String package_;
    /**
     * atime and tdate are left as raw strings; no date parsing or formatting happens here.
     */
    private String atime;
    private String type_name;
    private String create_user_name;
    private String tdate;
    private String package_unit_name;
    private String stock_package_show;
    private String change_package_show;
    private String stock_min_number;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getType_id() {
      return type_id;
    }

    public void setType_id(String type_id) {
      this.type_id = type_id;
    }

    public String getTarget_id() {
      return target_id;
    }

    public void setTarget_id(String target_id) {
      this.target_id = target_id;
    }

    public String getOrder_no() {
      return order_no;
    }

    public void setOrder_no(String order_no) {
      this.order_no = order_no;
    }

    public String getChange_weight() {
      return change_weight;
    }

    public void setChange_weight(String change_weight) {
      this.change_weight = change_weight;
    }

    public String getChange_package() {
      return change_package;
    }

    public void setChange_package(String change_package) {
      this.change_package = change_package;
    }

    public String getWeight() {
      return weight;
    }

    public void setWeight(String weight) {
      this.weight = weight;
    }

    public String getPackage_() {
      return package_;
    }

    public void setPackage_(String package_) {
      this.package_ = package_;
    }

    public String getAtime() {
      return atime;
    }

    public void setAtime(String atime) {
      this.atime = atime;
    }

    public String getType_name() {
      return type_name;
    }

    public void setType_name(String type_name) {
      this.type_name = type_name;
    }

    public String getCreate_user_name() {
      return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
      this.create_user_name = create_user_name;
    }

    public String getTdate() {
      return tdate;
    }

    public void setTdate(String tdate) {
      this.tdate = tdate;
    }

    public String getStock_package_show() {
      return stock_package_show;
    }

    public void setStock_package_show(String stock_package_show) {
      this.stock_package_show = stock_package_show;
    }

    public String getChange_package_show() {
      return change_package_show;
    }

    public void setChange_package_show(String change_package_show) {
      this.change_package_show = change_package_show;
    }


    public String getPackage_unit_name() {
      return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
      this.package_unit_name = package_unit_name;
    }

    public String getChange_min_number() {
      return change_min_number;
    }

    public void setChange_min_number(String change_min_number) {
      this.change_min_number = change_min_number;
    }

    public String getStock_min_number() {
      return stock_min_number;
    }

    public void setStock_min_number(String stock_min_number) {
      this.stock_min_number = stock_min_number;
    }
  }
}
