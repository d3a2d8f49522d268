/*
 * Holds the details of one sale order as plain values: ids, names, dates, amounts, weights,
 * discount and rounding settings, fee lists and account choices. Every scalar is kept as a String
 * and every collection as a List. The class does no arithmetic or validation: each setter stores
 * exactly what it is given and each getter hands back the stored value or list reference. Any
 * total, count or flag is therefore only as consistent as the code that fills it. Several values
 * appear twice in different forms, such as other_amount beside otherAmount or total_metarial_count
 * beside metarials, and nothing here keeps such pairs in step. The only key renamed by annotation
 * is "choose" for chooseList.
 */
package com.solsarex.saas.event;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.entity.AgentChargeFee;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.log.OtherFee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SellDetail implements Serializable {

    private String state;
    private String sell_id;

    //销售单
    private String create_user_id;
    private String custom_id;   //客户ID
    private String warehouse_id;
    // 单号
    private String order_no;
    private String trace_no;
    private String create_user_name;
    private String custom_name;
    private String custom_phone;
    private String warehouse_name;
    private String note;
    private String have_return;     // 已退货量
    /**
     * create_time, tdate and pay_tdate are unparsed Strings; this class never reads or checks
     * their format, so whatever form the filler uses is what callers get back.
     */
    private String create_time;
    private String tdate;
    /**
     * Amounts and weights are Strings, so callers must parse them before any arithmetic, and a
     * null or unparsable value fails there rather than when it is set here.
     */
    private String total_amount;
    private String total_package;
    private String total_weight;
    private String total_net_weight;
    private String paid_amount;

    private String selling_amount;
    private String deposit_amount;  // 定金
    private String received_amount;
    /**
     * old_total_amount and new_total_amount are held apart from total_amount, and no method here
     * derives one from another; changing total_amount leaves both as they were.
     */
    private String old_total_amount;
    private String total_owed;
    private String approve;

    private String pay_status;
    private String sign_status;

    /**
     * Starts as an empty list, so a fresh instance returns a non-null list; a later
     * setActions(null) replaces that default with null.
     */
    private List<String> actions = new ArrayList<>();
    /**
     * Same empty-list default as actions; getProducts returns this list itself, so adding to the
     * returned list changes this order's products directly.
     */
    private List<ProductBean> products = new ArrayList<>();

    /**
     * total_metarial_count is a separate String and is not computed from this list's size; after
     * editing the list, the count must also be set if callers rely on it.
     */
    private List<Box> metarials = new ArrayList<>();
    private String total_metarial_count;
    private String is_can_edit_amount;      //是否可修改总金额
    private String title;       //标题
    private String summary;     // 摘要
    private String img_url;
    private String url;

    private String other_amount;    //其他费用[json string]
    /**
     * Independent of other_amount: setOtherAmount does not rewrite the string and setOther_amount
     * does not parse into this list, so code that needs both forms must fill each one.
     */
    private List<OtherFee> otherAmount = new ArrayList<>();     //其他费用[json obj]

    // 优惠
    private String floor_amount;        // 限价
    /**
     * discount_type, discount_value, discount_amount and before_selling_amount are stored side by
     * side and none is computed from another here; for instance, changing discount_value leaves
     * discount_amount and selling_amount untouched.
     */
    private String discount_type;       //折扣类型
    private String discount_value;      //折扣率
    private String discount_amount;     //折扣金额
    private String before_selling_amount;

    private String agent_product_custom_commission;
    private String pay_tdate;
    private String account_id;
    private String account_name;

    /**
     * Empty by default like the other lists, and kept apart from otherAmount; neither list is
     * merged into the other or into any total.
     */
    private List<AgentChargeFee> agent_other_amount = new ArrayList<>();

    private String new_total_amount;

    //批发结算
    private String fee;     //服务费
    private String total_service_amount;    //总服务费
    private String total_received_amount;   //应收
    private String sell_commission;

    private String sell_user_id;
    private String sell_user_name;
    /**
     * The rounding settings are only carried; no amount in this class is rounded with them, so
     * applying type, method and precision is left to the caller.
     */
    private String rounding_type;
    private String rounding_method;
    private String precision;

    private String sign_image_url;

    //多账户合并
    @SerializedName("choose")
    private List<Account> chooseList = new ArrayList<>();
    /**
     * Both flags are Strings that stay null until set; any comparison against the value named in
     * the comment is done by the caller, not here.
     */
    private String moreAccountFlag;     //标识【yes】
    private String is_online_order;     //标识【yes】

    private String is_send_msg;


    public void setSell_user_id(String sell_user_id) {
        this.sell_user_id = sell_user_id;
    }

    public void setSell_user_name(String sell_user_name) {
        this.sell_user_name = sell_user_name;
    }

    /**
     * Returns the stored list itself, not a copy, so changes through the returned reference show
     * up in this object.
     */
    public List<AgentChargeFee> getAgent_other_amount() {
        return agent_other_amount;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show through this object, and null replaces the empty default.
     */
    public void setAgent_other_amount(List<AgentChargeFee> agent_other_amount) {
        this.agent_other_amount = agent_other_amount;
    }

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTrace_no() {
        return trace_no;
    }

    public void setTrace_no(String trace_no) {
        this.trace_no = trace_no;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getCustom_phone() {
        return custom_phone;
    }

    public void setCustom_phone(String custom_phone) {
        this.custom_phone = custom_phone;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getHave_return() {
        return have_return;
    }

    public void setHave_return(String have_return) {
        this.have_return = have_return;
    }

    public String getTotal_owed() {
        return total_owed;
    }

    public void setTotal_owed(String total_owed) {
        this.total_owed = total_owed;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getAgent_product_custom_commission() {
        return agent_product_custom_commission;
    }

    public void setAgent_product_custom_commission(String agent_product_custom_commission) {
        this.agent_product_custom_commission = agent_product_custom_commission;
    }

    public String getSelling_amount() {
        return selling_amount;
    }

    public void setSelling_amount(String selling_amount) {
        this.selling_amount = selling_amount;
    }

    public String getDeposit_amount() {
        return deposit_amount;
    }

    public void setDeposit_amount(String deposit_amount) {
        this.deposit_amount = deposit_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(String received_amount) {
        this.received_amount = received_amount;
    }

    /**
     * owed_amount is declared after these accessors, which Java permits; it is a different field
     * from total_owed, and neither setter touches the other.
     */
    public String getOwed_amount() {
        return owed_amount;
    }

    public void setOwed_amount(String owed_amount) {
        this.owed_amount = owed_amount;
    }

    private String owed_amount;

    public String getOld_total_amount() {
        return old_total_amount;
    }

    public void setOld_total_amount(String old_total_amount) {
        this.old_total_amount = old_total_amount;
    }

    public String getTotal_package() {
        return total_package;
    }

    public void setTotal_package(String total_package) {
        this.total_package = total_package;
    }

    public String getTotal_weight() {
        return total_weight;
    }

    public void setTotal_weight(String total_weight) {
        this.total_weight = total_weight;
    }

    public String getTotal_net_weight() {
        return total_net_weight;
    }

    public void setTotal_net_weight(String total_net_weight) {
        this.total_net_weight = total_net_weight;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public String getTotal_metarial_count() {
        return total_metarial_count;
    }

    public void setTotal_metarial_count(String total_metarial_count) {
        this.total_metarial_count = total_metarial_count;
    }

    public List<Box> getMetarials() {
        return metarials;
    }

    /**
     * Replacing the list leaves total_metarial_count as it was.
     */
    public void setMetarials(List<Box> metarials) {
        this.metarials = metarials;
    }

    public String getNew_total_amount() {
        return new_total_amount;
    }

    public void setNew_total_amount(String new_total_amount) {
        this.new_total_amount = new_total_amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOther_amount() {
        return other_amount;
    }

    public void setOther_amount(String other_amount) {
        this.other_amount = other_amount;
    }

    /**
     * Reads only the list form; the JSON-string form is returned by getOther_amount and is not
     * consulted here.
     */
    public List<OtherFee> getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(List<OtherFee> otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getFloor_amount() {
        return floor_amount;
    }

    public void setFloor_amount(String floor_amount) {
        this.floor_amount = floor_amount;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getBefore_selling_amount() {
        return before_selling_amount;
    }

    public void setBefore_selling_amount(String before_selling_amount) {
        this.before_selling_amount = before_selling_amount;
    }

    public String getPay_tdate() {
        return pay_tdate;
    }

    public void setPay_tdate(String pay_tdate) {
        this.pay_tdate = pay_tdate;
    }


    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getSell_commission() {
        return sell_commission;
    }

    public void setSell_commission(String sell_commission) {
        this.sell_commission = sell_commission;
    }

    public String getSell_user_id() {
        return sell_user_id;
    }

    public String getSell_user_name() {
        return sell_user_name;
    }

    public void setRounding_type(String rounding_type) {
        this.rounding_type = rounding_type;
    }

    public void setRounding_method(String rounding_method) {
        this.rounding_method = rounding_method;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getRounding_type() {
        return rounding_type;
    }

    public String getRounding_method() {
        return rounding_method;
    }

    public String getPrecision() {
        return precision;
    }

    public String getIs_can_edit_amount() {
        return is_can_edit_amount;
    }

    public void setIs_can_edit_amount(String is_can_edit_amount) {
        this.is_can_edit_amount = is_can_edit_amount;
    }

    public String getSign_image_url() {
        return sign_image_url;
    }

    public void setSign_image_url(String sign_image_url) {
        this.sign_image_url = sign_image_url;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    /**
     * Returns the live list of chosen accounts; moreAccountFlag is not updated when entries are
     * added to or removed from it.
     */
    public List<Account> getChooseList() {
        return chooseList;
    }

    /**
     * Replacing the list does not change moreAccountFlag; callers that use both must set both.
     */
    public void setChooseList(List<Account> chooseList) {
        this.chooseList = chooseList;
    }

    public String getMoreAccountFlag() {
        return moreAccountFlag;
    }

    public void setMoreAccountFlag(String moreAccountFlag) {
        this.moreAccountFlag = moreAccountFlag;
    }

    public String getIs_online_order() {
        return is_online_order;
    }

    public void setIs_online_order(String is_online_order) {
        this.is_online_order = is_online_order;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getSign_status() {
        return sign_status;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public String getIs_send_msg() {
        return is_send_msg;
    }

    public void setIs_send_msg(String is_send_msg) {
        this.is_send_msg = is_send_msg;
    }


    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTotal_service_amount() {
        return total_service_amount;
    }

    public void setTotal_service_amount(String total_service_amount) {
        this.total_service_amount = total_service_amount;
    }

    /**
     * total_received_amount is distinct from received_amount and total_amount; each has its own
     * accessors and no code here links them.
     */
    public String getTotal_received_amount() {
        return total_received_amount;
    }

    public void setTotal_received_amount(String total_received_amount) {
        this.total_received_amount = total_received_amount;
    }
}
