/*
 * Holds one stock item row, with product identity, pricing, owner, level, board, cost-warning,
 * commission and remaining package and weight fields, almost all kept as strings exactly as
 * received. Gson's SerializedName maps the JSON key "package" onto package_, and the other fields
 * bind by their own names. Only three methods compute anything. isAgent and isAgentFifo classify
 * the row from is_sell and agent_sell_id, and isFixed reads is_fixed. The rest are plain
 * accessors, plus an isChecked flag that holds list selection state next to the server data.
 */
package com.solsarex.saas.event;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.entity.MetarialInfo;
import com.solsarex.saas.util.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Stock2 implements Serializable {

  /**
   * Identity and display fields are stored as given; nothing in this class checks, trims or parses
   * them.
   */
  private String product_id;
  private String name;
  private String category_id;
  private String cat_id;
  private String sku;
  private String img_url;
  /**
   * price, amount, cost_price and quantity stay strings, and no arithmetic happens here, so any
   * caller that needs numbers must parse them itself.
   */
  private String price;
  private String amount;
  private String cost_price;
  private String create_time;
  private String quantity;
  private String props_name;
  private String pic_urls;
  private String owner_id;
  private String owner_name;
  /**
   * These three scalar level fields are separate from the product_level list below, and nothing in
   * this class keeps the two in step.
   */
  private String product_level_state;
  private String product_level_id;
  private String product_level_name;
  private String suggest_price;
  /**
   * The board fields are plain strings; unlike is_fixed and is_sell, no helper method here reads
   * is_board.
   */
  private String is_board;
  private String board_id;
  private String board_number;
  private String define_name;
  private String package_unit_name;
  private String stock_package_show;
  /**
   * This field is only carried, never evaluated here; emptiness is not derived from quantity,
   * package_ or weight.
   */
  private String judge_stock_is_empty;
  /**
   * Java serialization of a Stock2 also writes metarial_info and the contents of product_level and
   * unit_list, so those types must be serializable as well, or writing throws
   * NotSerializableException.
   */
  private MetarialInfo metarial_info;
  /**
   * container_no and batch_number start as empty strings instead of null, so their getters return
   * a non-null value until something assigns another value.
   */
  private String container_no = "";
  private String batch_number = "";  //批次录入
  /**
   * Starts as an empty list, so getProduct_level is non-null on a new instance unless
   * setProduct_level is given null.
   */
  private List<GoodLevelEditEntity> product_level = new ArrayList<>();
  private String is_fixed; //1:固定重量 0:变化重量
  /**
   * isFixed never consults this value; it decides from is_fixed alone.
   */
  private String fixed_weight; //固定的重量
  private String source_code; //来源码
  /**
   * The cost-warning switch, type, percent and price are independent strings, and no method here
   * combines them into a warning decision.
   */
  private String is_cost_warning; //成本预警 1:开启 0:关闭
  private String cost_warning_type;
  private String cost_warning_percent;
  private String cost_warning_price;

  private String warn_number_low;
  /**
   * commission, buy_commission, sell_commission and custom_commission are separate values, and
   * none is derived from another inside this class.
   */
  private String commission;
  /**
   * isAgent and isAgentFifo call equals on this field, so it must be set to a non-null value
   * before either is called.
   */
  private String is_sell;      //是否代卖(1代卖)
  private String agent_sell_id;      // 0:代卖,-1:代卖无需先进先出，大于0:退货对应的代卖单号id
  private String custom_commission_unit;      // 退货时传过来，计算退货时的佣金，1:按包，2:按重量(kg)
  private String custom_commission;      // 退货时传过来，计算退货时的佣金

  private String buy_commission;    //采购佣金
  private String sell_commission; //销的佣金
  private String first_number; //当包数计量
  private String second_number; //小包装计量
  private String category_name; //一级品类
  private String share_ratio; //分成
  /**
   * No initializer, so unlike product_level this is null until set; getUnit_list then returns the
   * same list object it holds.
   */
  private List<ProductBean.Unit> unit_list;
  /**
   * The JSON key is "package", which is a Java keyword, so the field takes a trailing underscore
   * and the annotation restores the wire name.
   */
  @SerializedName("package")
  private String package_; //剩余整包数
  private String weight; //剩余重量


  public String getPackage_() {
    return package_;
  }

  public void setPackage_(String package_) {
    this.package_ = package_;
  }

  public String getWeight() {
    return weight;
  }

  public void setWeight(String weight) {
    this.weight = weight;
  }

  /**
   * These accessors come before the price_unit declaration further down, which Java allows because
   * member order inside a class does not matter.
   */
  public String getPrice_unit() {
    return price_unit;
  }

  public void setPrice_unit(String price_unit) {
    this.price_unit = price_unit;
  }

  private String price_unit;

  /**
   * Returns true when is_sell is exactly "1", or else when NumberUtil.stringToInt gives a positive
   * value for agent_sell_id. For example, is_sell "0" with agent_sell_id "15" gives true, while
   * is_sell "0" with "0" gives false. With is_sell "1" the || short-circuits, so agent_sell_id is
   * not parsed.
   */
  public boolean isAgent() {
    return is_sell.equals("1") || NumberUtil.stringToInt(agent_sell_id) > 0;
  }

  /**
   * Needs both is_sell "1" and agent_sell_id exactly "0"; the comparison is on strings, so "-1",
   * "00" or " 0" all give false. Writing "0".equals keeps a null agent_sell_id from throwing, but
   * is_sell must still be non-null.
   */
  public boolean isAgentFifo() {
    return is_sell.equals("1") && "0".equals(agent_sell_id);
  }

  public String getStock_package_show() {
    return stock_package_show;
  }

  public void setStock_package_show(String stock_package_show) {
    this.stock_package_show = stock_package_show;
  }

  public List<ProductBean.Unit> getUnit_list() {
    return unit_list;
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

  public void setUnit_list(List<ProductBean.Unit> unit_list) {
    this.unit_list = unit_list;
  }

  /**
   * Returns a boxed Boolean that is true only for the exact string "1"; "0" and any other text
   * give false, and is_fixed must be non-null.
   */
  public Boolean isFixed() {
    return is_fixed.equals("1");
  }

  public String getCommission() {
    return commission;
  }

  public void setCommission(String commission) {
    this.commission = commission;
  }

  public String getProduct_id() {
    return product_id;
  }

  public void setProduct_id(String product_id) {
    this.product_id = product_id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }


  public String getCat_id() {
    return cat_id;
  }

  public String getBatch_number() {
    return batch_number;
  }

  public void setBatch_number(String batch_number) {
    this.batch_number = batch_number;
  }

  public void setCat_id(String cat_id) {
    this.cat_id = cat_id;
  }

  public String getIs_fixed() {
    return is_fixed;
  }

  public void setIs_fixed(String is_fixed) {
    this.is_fixed = is_fixed;
  }

  public String getFixed_weight() {
    return fixed_weight;
  }

  public void setFixed_weight(String fixed_weight) {
    this.fixed_weight = fixed_weight;
  }

  public String getSku() {
    return sku;
  }

  public void setSku(String sku) {
    this.sku = sku;
  }

  public String getImg_url() {
    return img_url;
  }

  public void setImg_url(String img_url) {
    this.img_url = img_url;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getCreate_time() {
    return create_time;
  }

  public void setCreate_time(String create_time) {
    this.create_time = create_time;
  }

  public String getAgent_sell_id() {
    return agent_sell_id;
  }

  public void setAgent_sell_id(String agent_sell_id) {
    this.agent_sell_id = agent_sell_id;
  }

  public String getQuantity() {
    return quantity;
  }

  public void setQuantity(String quantity) {
    this.quantity = quantity;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getCost_price() {
    return cost_price;
  }

  public void setCost_price(String cost_price) {
    this.cost_price = cost_price;
  }

  public String getWarn_number_low() {
    return warn_number_low;
  }

  public void setWarn_number_low(String warn_number_low) {
    this.warn_number_low = warn_number_low;
  }

  public String getProps_name() {
    return props_name;
  }

  public void setProps_name(String props_name) {
    this.props_name = props_name;
  }

  public String getPic_urls() {
    return pic_urls;
  }

  public void setPic_urls(String pic_urls) {
    this.pic_urls = pic_urls;
  }

  public String getOwner_name() {
    return owner_name;
  }

  public void setOwner_name(String owner_name) {
    this.owner_name = owner_name;
  }

  public String getOwner_id() {
    return owner_id;
  }

  public void setOwner_id(String owner_id) {
    this.owner_id = owner_id;
  }

  public String getCategory_id() {
    return category_id;
  }

  public void setCategory_id(String category_id) {
    this.category_id = category_id;
  }

  public String getIs_sell() {
    return is_sell;
  }

  public void setIs_sell(String is_sell) {
    this.is_sell = is_sell;
  }

  public String getCustom_commission_unit() {
    return custom_commission_unit;
  }

  public void setCustom_commission_unit(String custom_commission_unit) {
    this.custom_commission_unit = custom_commission_unit;
  }

  public String getCustom_commission() {
    return custom_commission;
  }

  public void setCustom_commission(String custom_commission) {
    this.custom_commission = custom_commission;
  }

  public String getContainer_no() {
    return container_no;
  }

  public void setContainer_no(String container_no) {
    this.container_no = container_no;
  }

  public String getBuy_commission() {
    return buy_commission;
  }

  public void setBuy_commission(String buy_commission) {
    this.buy_commission = buy_commission;
  }

  public String getSell_commission() {
    return sell_commission;
  }

  public void setSell_commission(String sell_commission) {
    this.sell_commission = sell_commission;
  }

  public String getSuggest_price() {
    return suggest_price;
  }

  public void setSuggest_price(String suggest_price) {
    this.suggest_price = suggest_price;
  }

  public String getSource_code() {
    return source_code;
  }

  public void setSource_code(String source_code) {
    this.source_code = source_code;
  }

  public String getIs_cost_warning() {
    return is_cost_warning;
  }

  public void setIs_cost_warning(String is_cost_warning) {
    this.is_cost_warning = is_cost_warning;
  }

  public String getCost_warning_type() {
    return cost_warning_type;
  }

  public void setCost_warning_type(String cost_warning_type) {
    this.cost_warning_type = cost_warning_type;
  }

  public String getCost_warning_percent() {
    return cost_warning_percent;
  }

  public void setCost_warning_percent(String cost_warning_percent) {
    this.cost_warning_percent = cost_warning_percent;
  }

  public String getCost_warning_price() {
    return cost_warning_price;
  }

  public void setCost_warning_price(String cost_warning_price) {
    this.cost_warning_price = cost_warning_price;
  }

  /**
   * Returns the stored list itself, not a copy, so changes the caller makes to it also change this
   * object.
   */
  public List<GoodLevelEditEntity> getProduct_level() {
    return product_level;
  }

  /**
   * Keeps the caller's list reference as is; later edits to that list show through
   * getProduct_level.
   */
  public void setProduct_level(List<GoodLevelEditEntity> product_level) {
    this.product_level = product_level;
  }

  public String getProduct_level_state() {
    return product_level_state;
  }

  public void setProduct_level_state(String product_level_state) {
    this.product_level_state = product_level_state;
  }

  public String getProduct_level_id() {
    return product_level_id;
  }

  public void setProduct_level_id(String product_level_id) {
    this.product_level_id = product_level_id;
  }

  public String getProduct_level_name() {
    return product_level_name;
  }

  public void setProduct_level_name(String product_level_name) {
    this.product_level_name = product_level_name;
  }

  public String getIs_board() {
    return is_board;
  }

  public void setIs_board(String is_board) {
    this.is_board = is_board;
  }

  public String getBoard_id() {
    return board_id;
  }

  public void setBoard_id(String board_id) {
    this.board_id = board_id;
  }

  public String getBoard_number() {
    return board_number;
  }

  public void setBoard_number(String board_number) {
    this.board_number = board_number;
  }

  public String getDefine_name() {
    return define_name;
  }

  public void setDefine_name(String define_name) {
    this.define_name = define_name;
  }

  public String getShare_ratio() {
    return share_ratio;
  }

  public void setShare_ratio(String share_ratio) {
    this.share_ratio = share_ratio;
  }

  public String getCategory_name() {
    return category_name;
  }

  public void setCategory_name(String category_name) {
    this.category_name = category_name;
  }

  public String getPackage_unit_name() {
    return package_unit_name;
  }

  public void setPackage_unit_name(String package_unit_name) {
    this.package_unit_name = package_unit_name;
  }

  public String getJudge_stock_is_empty() {
    return judge_stock_is_empty;
  }

  public void setJudge_stock_is_empty(String judge_stock_is_empty) {
    this.judge_stock_is_empty = judge_stock_is_empty;
  }

  public MetarialInfo getMetarial_info() {
    return metarial_info;
  }

  public void setMetarial_info(MetarialInfo metarial_info) {
    this.metarial_info = metarial_info;
  }

  /**
   * Defaults to false on every new instance and is changed only by setChecked.
   */
  private boolean isChecked = false; //列表项选中状态

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public String getSpecifications() {
    return specifications;
  }

  public void setSpecifications(String specifications) {
    this.specifications = specifications;
  }

  /**
   * Declared after its accessors; it has no initializer and stays null until set.
   */
  private String specifications;//规格
}
