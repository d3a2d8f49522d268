/*
 * Carries one sale order between the server's JSON, the sale screens and Java serialization. Gson
 * reads and writes the private fields directly, so the accessor names, including the is_ and set_
 * forms further down, have no effect on the JSON. chooseList is the only field with an annotation,
 * which maps it to the key choose. Apart from plain accessors, the only logic is three helpers
 * that turn the have_return, sign_status and delivery_status strings into a boolean or a label.
 * Each multi-account line in chooseList is a nested Choose with its own keys.
 */
package com.solsarex.saas.entity;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.log.OtherFee;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sale order as the server returns it (detail, list rows, print data) and as the sale screens keep
 * it for copying and for held orders (as JSON). The field names are the JSON keys; it has the same
 * keys as the loopj SellDetail, so one converts into the other through Gson. Amounts, weights,
 * counts and flags are strings, except the two original totals that the screens compute.
 */
public class SalesOrder implements Serializable {
    /**
     * Every String field below starts null. Nothing in this class parses or checks its content, so
     * a caller that compares values or does arithmetic must handle null and non-numeric text
     * itself.
     */
    private String sell_id;
    private String sell_give_id;
    private String state;
    private String order_no;
    private String trace_no;
    /**
     * tdate, create_time and pay_tdate are three separate date keys held as text; none of them is
     * parsed or compared here.
     */
    private String tdate;
    private String create_time;
    private String create_user_id;
    private String create_user_name;
    /**
     * The customer's id and contact fields are stored independently, so setting custom_id does not
     * fill in the name, phone or address.
     */
    private String custom_id;
    private String custom_name;
    private String custom_phone;
    private String custom_address;
    private String custom_save_user;
    /**
     * These are separate from custom_address and custom_phone, and nothing here copies one pair
     * into the other.
     */
    private String address;
    private String tel;
    private String car_number;
    private String entrance_no;
    /**
     * Each id and its name are separate fields, here and for the warehouse, seller, delivery user
     * and account, so changing an id also needs its name set.
     */
    private String shop_id;
    private String shop_name;
    private String market_name;
    private String warehouse_id;
    private String warehouse_name;
    private String owner_user_name;
    private String charge_user_name;
    private String sell_user_id;
    private String sell_user_name;
    private String delivery_user_id;
    private String delivery_user_name;
    /**
     * Read by getDeliveryStatusText, which gives a specific label only for "1" and "2".
     */
    private String delivery_status;
    private String note;
    private String product_name;
    /**
     * The amounts and weights from here on are decimal text, kept exactly as set. Adding them up
     * needs parsing, and any decimal places or precision are whatever the source wrote.
     */
    private String total_amount;
    private String total_package;
    private String total_weight;
    private String total_net_weight;
    /**
     * total_owed, total_owed_amount, owed_amount and amount_owed are four distinct keys, and no
     * code here keeps them equal.
     */
    private String total_owed;
    private String total_owed_amount;
    private String owed_amount;
    private String amount_owed;
    private String total_service_amount;
    private String total_received_amount;
    private String total_prepare_used_amount;
    private String paid_amount;
    private String received_amount;
    /**
     * A code string like the other states. Unlike delivery_status, no helper here maps it to a
     * label.
     */
    private String received_state;
    private String selling_amount;
    private String before_selling_amount;
    private String deposit_amount;
    /**
     * These are strings, unlike the doubles originalTotal and originalGoodsTotal further down, and
     * nothing here converts between them.
     */
    private String old_total_amount;
    private String new_total_amount;
    private String other_amount;
    private String floor_amount;
    /**
     * The discount type, value and amount are stored side by side; this class does not compute
     * discount_amount from the type and value.
     */
    private String discount_type;
    private String discount_value;
    private String discount_amount;
    /**
     * Separate from the per-account fee inside each Choose; nothing here sums those fees into this
     * field.
     */
    private String fee;
    private String sell_commission;
    /**
     * These are the single-account fields. A sale split across accounts lists its parts in
     * chooseList, and this class does not reconcile the two.
     */
    private String account_id;
    private String account_name;
    private String account_type_id;
    /**
     * pay_type, pay_style and pay_status are three independent codes; setting one leaves the
     * others as they were.
     */
    private String pay_type;
    private String pay_style;
    private String pay_status;
    private String payment_time;
    private String pay_tdate;
    private String financial_log_id;
    /**
     * The is_ flags below are strings, not booleans. Their accessors drop the get prefix but still
     * return the raw text.
     */
    private String is_shop_init_amount;
    private String is_online_order;
    private String is_fifo;
    private String is_batch_fifo;
    /**
     * Public with no getter or setter, unlike its neighbours, so callers read and write the field
     * directly; Gson still maps it by its field name.
     */
    public String is_set_weight_zero;
    private String is_send_msg;
    /**
     * if_can_edit_amount and is_can_edit_amount are two different fields and keys, and setting one
     * never changes the other.
     */
    private String if_can_edit_amount;
    private String is_can_edit_amount;
    /**
     * The rounding type, method and precision are only stored here; no rounding happens in this
     * class.
     */
    private String rounding_type;
    private String rounding_method;
    private String precision;
    private String have_return;
    private String sign_status;
    /**
     * Stored independently of sign_status, so isSign can return true while this field is still
     * null.
     */
    private String sign_image_url;
    /**
     * Counts kept as text. Raising print_num means parsing, adding and setting it back; for
     * example, "2" becomes "3".
     */
    private String print_head_set;
    private String print_num;
    private String share_num;
    private String short_url;
    private String moreAccountFlag;
    /**
     * Primitive doubles, so they start at 0.0 instead of null. They are not transient, so Java
     * serialization and a Gson copy both carry them.
     */
    private double originalGoodsTotal;
    private double originalTotal;
    /**
     * The lists start empty, so a new order, or one parsed without the key, can be appended to at
     * once. Their getters hand out the stored list itself, not a copy.
     */
    private ArrayList<String> actions = new ArrayList<>();
    private ArrayList<GoodsItem> products = new ArrayList<>();
    /**
     * Unlike the lists around it, this has no initializer, so it stays null until set, and callers
     * must check for null before iterating over it.
     */
    private List<List<GoodsItem>> print_products;
    /**
     * The JSON key keeps this spelling, so renaming the field would change the key it reads and
     * writes.
     */
    private ArrayList<Box> metarials = new ArrayList<>();
    /**
     * A list, separate from the string other_amount; neither is derived from the other here.
     */
    private ArrayList<OtherFee> otherAmount = new ArrayList<>();
    /**
     * agent_other_amount and sell_other_amount are two separate lists of the same element type,
     * and nothing here moves entries between them.
     */
    private ArrayList<AgentChargeFee> agent_other_amount = new ArrayList<>();
    private ArrayList<AgentChargeFee> sell_other_amount = new ArrayList<>();
    /**
     * As with every list here, its elements must be Serializable for the order to pass through
     * Java serialization.
     */
    private ArrayList<UploadImageEntity> voucher_img_url = new ArrayList<>();
    /**
     * The Java name differs from the key choose. Renaming the field keeps the key, but removing
     * the annotation would change the key to chooseList.
     */
    @SerializedName("choose")
    private ArrayList<Choose> chooseList = new ArrayList<>();

    /**
     * True when some of the goods of the order have been returned.
     */
    public boolean isReturn() {
        // Putting "1" on the left keeps a null have_return from throwing; null, "0" or any other
        // text gives false.
        return "1".equals(have_return);
    }

    /**
     * True when the customer has signed the order.
     */
    public boolean isSign() {
        // Same pattern: only the exact string "1" counts, so "1.0" or " 1" gives false.
        return "1".equals(sign_status);
    }

    /**
     * The delivery state as the sale screen's picker names it: "1" not delivered, "2" delivered, else none.
     */
    public String getDeliveryStatusText() {
        // Each test puts the literal first, so a null delivery_status skips both branches without
        // throwing and reaches the last return.
        if ("1".equals(delivery_status)) {
            return "未配送";
        } else if ("2".equals(delivery_status)) {
            return "已配送";
        }
        return "无";
    }

    /**
     * The plain accessors follow. None of them trims, validates or converts, so a getter returns
     * exactly what the last setter or parse stored.
     */
    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getSell_give_id() {
        return sell_give_id;
    }

    public void setSell_give_id(String sell_give_id) {
        this.sell_give_id = sell_give_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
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

    public String getCustom_address() {
        return custom_address;
    }

    public void setCustom_address(String custom_address) {
        this.custom_address = custom_address;
    }

    public String getCustom_save_user() {
        return custom_save_user;
    }

    public void setCustom_save_user(String custom_save_user) {
        this.custom_save_user = custom_save_user;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getEntrance_no() {
        return entrance_no;
    }

    public void setEntrance_no(String entrance_no) {
        this.entrance_no = entrance_no;
    }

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

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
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

    public String getOwner_user_name() {
        return owner_user_name;
    }

    public void setOwner_user_name(String owner_user_name) {
        this.owner_user_name = owner_user_name;
    }

    public String getCharge_user_name() {
        return charge_user_name;
    }

    public void setCharge_user_name(String charge_user_name) {
        this.charge_user_name = charge_user_name;
    }

    public String getSell_user_id() {
        return sell_user_id;
    }

    public void setSell_user_id(String sell_user_id) {
        this.sell_user_id = sell_user_id;
    }

    public String getSell_user_name() {
        return sell_user_name;
    }

    public void setSell_user_name(String sell_user_name) {
        this.sell_user_name = sell_user_name;
    }

    public String getDelivery_user_id() {
        return delivery_user_id;
    }

    public void setDelivery_user_id(String delivery_user_id) {
        this.delivery_user_id = delivery_user_id;
    }

    public String getDelivery_user_name() {
        return delivery_user_name;
    }

    public void setDelivery_user_name(String delivery_user_name) {
        this.delivery_user_name = delivery_user_name;
    }

    /**
     * Returns the raw code; getDeliveryStatusText gives the label.
     */
    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    /**
     * Does not update total_received_amount, the owed fields or any other total, so a caller
     * changing the goods must set each one.
     */
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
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

    public String getTotal_owed() {
        return total_owed;
    }

    public void setTotal_owed(String total_owed) {
        this.total_owed = total_owed;
    }

    public String getTotal_owed_amount() {
        return total_owed_amount;
    }

    public void setTotal_owed_amount(String total_owed_amount) {
        this.total_owed_amount = total_owed_amount;
    }

    public String getOwed_amount() {
        return owed_amount;
    }

    public void setOwed_amount(String owed_amount) {
        this.owed_amount = owed_amount;
    }

    public String getAmount_owed() {
        return amount_owed;
    }

    public void setAmount_owed(String amount_owed) {
        this.amount_owed = amount_owed;
    }

    public String getTotal_service_amount() {
        return total_service_amount;
    }

    public void setTotal_service_amount(String total_service_amount) {
        this.total_service_amount = total_service_amount;
    }

    public String getTotal_received_amount() {
        return total_received_amount;
    }

    public void setTotal_received_amount(String total_received_amount) {
        this.total_received_amount = total_received_amount;
    }

    public String getTotal_prepare_used_amount() {
        return total_prepare_used_amount;
    }

    public void setTotal_prepare_used_amount(String total_prepare_used_amount) {
        this.total_prepare_used_amount = total_prepare_used_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(String received_amount) {
        this.received_amount = received_amount;
    }

    public String getReceived_state() {
        return received_state;
    }

    public void setReceived_state(String received_state) {
        this.received_state = received_state;
    }

    public String getSelling_amount() {
        return selling_amount;
    }

    public void setSelling_amount(String selling_amount) {
        this.selling_amount = selling_amount;
    }

    public String getBefore_selling_amount() {
        return before_selling_amount;
    }

    public void setBefore_selling_amount(String before_selling_amount) {
        this.before_selling_amount = before_selling_amount;
    }

    public String getDeposit_amount() {
        return deposit_amount;
    }

    public void setDeposit_amount(String deposit_amount) {
        this.deposit_amount = deposit_amount;
    }

    public String getOld_total_amount() {
        return old_total_amount;
    }

    public void setOld_total_amount(String old_total_amount) {
        this.old_total_amount = old_total_amount;
    }

    public String getNew_total_amount() {
        return new_total_amount;
    }

    public void setNew_total_amount(String new_total_amount) {
        this.new_total_amount = new_total_amount;
    }

    public String getOther_amount() {
        return other_amount;
    }

    public void setOther_amount(String other_amount) {
        this.other_amount = other_amount;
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

    /**
     * Changing the type leaves discount_value and discount_amount as they were.
     */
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

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getSell_commission() {
        return sell_commission;
    }

    public void setSell_commission(String sell_commission) {
        this.sell_commission = sell_commission;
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

    public String getAccount_type_id() {
        return account_type_id;
    }

    public void setAccount_type_id(String account_type_id) {
        this.account_type_id = account_type_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_style() {
        return pay_style;
    }

    public void setPay_style(String pay_style) {
        this.pay_style = pay_style;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public String getPay_tdate() {
        return pay_tdate;
    }

    public void setPay_tdate(String pay_tdate) {
        this.pay_tdate = pay_tdate;
    }

    public String getFinancial_log_id() {
        return financial_log_id;
    }

    public void setFinancial_log_id(String financial_log_id) {
        this.financial_log_id = financial_log_id;
    }

    /**
     * Despite the is_ prefix, this returns the string itself, so compare it to the expected code
     * rather than treating it as a boolean.
     */
    public String is_shop_init_amount() {
        return is_shop_init_amount;
    }

    /**
     * The setter names drop is_ as well, so each one is set_ followed by the rest of the field
     * name.
     */
    public void set_shop_init_amount(String is_shop_init_amount) {
        this.is_shop_init_amount = is_shop_init_amount;
    }

    public String is_online_order() {
        return is_online_order;
    }

    public void set_online_order(String is_online_order) {
        this.is_online_order = is_online_order;
    }

    public String is_fifo() {
        return is_fifo;
    }

    public void set_fifo(String is_fifo) {
        this.is_fifo = is_fifo;
    }

    public String is_batch_fifo() {
        return is_batch_fifo;
    }

    public void set_batch_fifo(String is_batch_fifo) {
        this.is_batch_fifo = is_batch_fifo;
    }

    public String is_send_msg() {
        return is_send_msg;
    }

    public void set_send_msg(String is_send_msg) {
        this.is_send_msg = is_send_msg;
    }

    /**
     * getIf_can_edit_amount and is_can_edit_amount() read two different fields.
     */
    public String getIf_can_edit_amount() {
        return if_can_edit_amount;
    }

    public void setIf_can_edit_amount(String if_can_edit_amount) {
        this.if_can_edit_amount = if_can_edit_amount;
    }

    public String is_can_edit_amount() {
        return is_can_edit_amount;
    }

    public void set_can_edit_amount(String is_can_edit_amount) {
        this.is_can_edit_amount = is_can_edit_amount;
    }

    public String getRounding_type() {
        return rounding_type;
    }

    public void setRounding_type(String rounding_type) {
        this.rounding_type = rounding_type;
    }

    public String getRounding_method() {
        return rounding_method;
    }

    public void setRounding_method(String rounding_method) {
        this.rounding_method = rounding_method;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getHave_return() {
        return have_return;
    }

    public void setHave_return(String have_return) {
        this.have_return = have_return;
    }

    public String getSign_status() {
        return sign_status;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public String getSign_image_url() {
        return sign_image_url;
    }

    public void setSign_image_url(String sign_image_url) {
        this.sign_image_url = sign_image_url;
    }

    public String getPrint_head_set() {
        return print_head_set;
    }

    public void setPrint_head_set(String print_head_set) {
        this.print_head_set = print_head_set;
    }

    public String getPrint_num() {
        return print_num;
    }

    public void setPrint_num(String print_num) {
        this.print_num = print_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public String getMoreAccountFlag() {
        return moreAccountFlag;
    }

    public void setMoreAccountFlag(String moreAccountFlag) {
        this.moreAccountFlag = moreAccountFlag;
    }

    /**
     * Returns 0.0 when the total was never set, and that cannot be told apart from a real zero
     * total.
     */
    public double getOriginalGoodsTotal() {
        return originalGoodsTotal;
    }

    public void setOriginalGoodsTotal(double originalGoodsTotal) {
        this.originalGoodsTotal = originalGoodsTotal;
    }

    public double getOriginalTotal() {
        return originalTotal;
    }

    public void setOriginalTotal(double originalTotal) {
        this.originalTotal = originalTotal;
    }

    /**
     * The live list: adding to or removing from it changes this order.
     */
    public ArrayList<String> getActions() {
        return actions;
    }

    /**
     * Keeps the reference passed in, so later changes by the caller show up here; passing null
     * makes getActions return null.
     */
    public void setActions(ArrayList<String> actions) {
        this.actions = actions;
    }

    public ArrayList<GoodsItem> getProducts() {
        return products;
    }

    /**
     * Like setActions, every list setter below stores the given reference and accepts null.
     */
    public void setProducts(ArrayList<GoodsItem> products) {
        this.products = products;
    }

    public List<List<GoodsItem>> getPrint_products() {
        return print_products;
    }

    /**
     * Accepts null, which is also the field's starting value.
     */
    public void setPrint_products(List<List<GoodsItem>> print_products) {
        this.print_products = print_products;
    }

    public ArrayList<Box> getMetarials() {
        return metarials;
    }

    public void setMetarials(ArrayList<Box> metarials) {
        this.metarials = metarials;
    }

    public ArrayList<OtherFee> getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(ArrayList<OtherFee> otherAmount) {
        this.otherAmount = otherAmount;
    }

    public ArrayList<AgentChargeFee> getAgent_other_amount() {
        return agent_other_amount;
    }

    public void setAgent_other_amount(ArrayList<AgentChargeFee> agent_other_amount) {
        this.agent_other_amount = agent_other_amount;
    }

    public ArrayList<AgentChargeFee> getSell_other_amount() {
        return sell_other_amount;
    }

    public void setSell_other_amount(ArrayList<AgentChargeFee> sell_other_amount) {
        this.sell_other_amount = sell_other_amount;
    }

    public ArrayList<UploadImageEntity> getVoucher_img_url() {
        return voucher_img_url;
    }

    public void setVoucher_img_url(ArrayList<UploadImageEntity> voucher_img_url) {
        this.voucher_img_url = voucher_img_url;
    }

    /**
     * Returns the live list mapped to the key choose; for an order built in code it stays empty
     * until entries are added or a setter replaces it.
     */
    public ArrayList<Choose> getChooseList() {
        return chooseList;
    }

    /**
     * Replaces the list whose JSON key is choose, while the getter and setter keep the Java name
     * chooseList.
     */
    public void setChooseList(ArrayList<Choose> chooseList) {
        this.chooseList = chooseList;
    }

    /**
     * One account of a sale paid through several accounts: the account, the amount paid into it and
     * the fee the account charges.
     */
    public static class Choose implements Serializable {
        /**
         * Choose is static and Serializable, so its entries do not hold a reference to the outer
         * order and pass through Java serialization with it. accountId and account_id are two
         * separate keys with separate accessors: a parse fills whichever one the JSON holds, and
         * nothing here copies one into the other.
         */
        private String accountId;
        private String account_id;
        private String account_name;
        /**
         * Text as sent, like fee and service_amount; this class does not derive service_amount
         * from price and fee.
         */
        private String price;
        private String fee;
        private String service_amount;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        /**
         * Null when the key is absent, so callers adding up fees need a fallback.
         */
        public String getService_amount() {
            return service_amount;
        }

        public void setService_amount(String service_amount) {
            this.service_amount = service_amount;
        }
    }
}
