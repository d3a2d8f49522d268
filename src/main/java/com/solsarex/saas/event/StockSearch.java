/*
 * Collects the filter and sort settings for a stock list query as plain strings, with getters and
 * setters and no other logic. Only is_finish has a default ("0"), so every other field is null in
 * a new instance until a caller sets it. No value is checked or limited here, so whatever the
 * caller sets is what the query receives.
 */
package com.solsarex.saas.event;

public class StockSearch {

  /**
   * No initializer on these fields, so each stays null until its setter is called.
   */
  private String is_all;
  private String warehouse_id;
  private String cat_id;
  private String owner_id;
  private String word;
  private String container_no;
  private String batch_number;
  private String is_sell;
  private String filter_alarm;
  private String status;
  /**
   * order_by and order_type are stored as given, with no check on allowed column names or
   * directions.
   */
  private String order_by;
  private String order_type;
  private String filter_empty; //是否过滤库存为0的商品，0:不过滤，1:过滤


  /**
   * This is the only field with an initializer, so a fresh instance has is_finish "0" while all
   * the others are null.
   */
  private String is_finish = "0"; //0:未完成，1:已完成


  public String getIs_sell() {
    return is_sell;
  }

  public void setIs_sell(String is_sell) {
    this.is_sell = is_sell;
  }

  public String getCat_id() {
    return cat_id;
  }

  public void setCat_id(String cat_id) {
    this.cat_id = cat_id;
  }

  public String getOwner_id() {
    return owner_id;
  }

  public void setOwner_id(String owner_id) {
    this.owner_id = owner_id;
  }

  public String getWarehouse_id() {
    return warehouse_id;
  }

  public void setWarehouse_id(String warehouse_id) {
    this.warehouse_id = warehouse_id;
  }

  public String getOrder_by() {
    return order_by;
  }

  public void setOrder_by(String order_by) {
    this.order_by = order_by;
  }

  public String getOrder_type() {
    return order_type;
  }

  public void setOrder_type(String order_type) {
    this.order_type = order_type;
  }

  public String getWord() {
    return word;
  }

  public void setWord(String word) {
    this.word = word;
  }

  public String getContainer_no() {
    return container_no;
  }

  public void setContainer_no(String container_no) {
    this.container_no = container_no;
  }

  public String getFilter_alarm() {
    return filter_alarm;
  }

  public void setFilter_alarm(String filter_alarm) {
    this.filter_alarm = filter_alarm;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getBatch_number() {
    return batch_number;
  }

  public void setBatch_number(String batch_number) {
    this.batch_number = batch_number;
  }

  public String getIs_all() {
    return is_all;
  }

  public void setIs_all(String is_all) {
    this.is_all = is_all;
  }

  public String getFilter_empty() {
    return filter_empty;
  }

  public void setFilter_empty(String filter_empty) {
    this.filter_empty = filter_empty;
  }

  public String getIs_finish() {
    return is_finish;
  }

  public void setIs_finish(String is_finish) {
    this.is_finish = is_finish;
  }
}
