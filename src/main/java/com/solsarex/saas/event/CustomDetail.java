/*
 * Holds one customer record as a flat set of strings and lists, read and written through getters
 * and setters that store and return the references they are given, with no copying or validation.
 * Amounts, counts, flags and dates are all kept as strings, so any arithmetic or comparison is
 * left to callers, which must also cope with null for anything never set. The one derived value
 * comes from isCerted, which reads cert_status. Nested RecentInfo serves both the last-sale and
 * the last-receipt fields, so both have the same three-string shape.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.CustomerMaxOweSettingEntity;
import com.solsarex.saas.entity.CustomerMoreContactInfoEntity;
import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.custom.Custom;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer as edited on its detail screen: contact, area, bank, category, credit (risk) and bill
 * cycle settings, opening balance and shops.
 */
public class CustomDetail implements Serializable {
    /**
     * Identifier and number are separate strings; nothing here ties one to the other or checks
     * either for null or empty.
     */
    private String custom_id;
    private String custom_no;
    /**
     * Name and company are independent strings; neither is derived from the other.
     */
    private String name;
    private String phone;
    private String tel;
    private String email;
    private String fax;
    private String website;
    /**
     * Extra contacts are kept as a list beside the single phone, tel, email and fax strings; the
     * setter keeps the caller's list, so later changes to that list show through this object.
     */
    private List<CustomerMoreContactInfoEntity> link_man;
    private String charge_man;
    private String company;
    /**
     * area_id and area_name are set separately, so a caller changing the area must set both or the
     * name will still describe the old id.
     */
    private String area_id;
    private String area_name;
    private String address;
    private String native_name;
    /**
     * Bank name, account holder and account number are plain strings with no format check.
     */
    private String bank_name;
    private String bank_username;
    private String bank_account;
    /**
     * Same id-and-name pairing as the area: setType_id does not touch type_name.
     */
    private String type_id;
    private String type_name;
    /**
     * Display order is a string, so sorting by it as text puts "10" before "9" unless callers
     * parse it first.
     */
    private String display_order;
    private String note;
    private String state;
    /**
     * Car numbers are a list of plain strings; duplicates and empty entries are not filtered here.
     */
    private List<String> car_number;
    /**
     * Certification name and ID-card number are stored as given; isCerted looks only at
     * cert_status, not at these.
     */
    private String cert_name;
    private String cert_id_card;
    /**
     * Credit limit kept as a string; any caller that parses it has to handle null or non-numeric
     * text.
     */
    private String risk_amount;
    /**
     * These flag strings are stored as given; unlike cert_status, none of them has a method here
     * that turns it into a boolean.
     */
    private String is_limit_owed;
    private String is_can_debt;
    private String is_no_tax;
    private String is_owed;
    private String is_shop_owed;
    /**
     * Bill cycle unit and value are separate strings, and warning_cycle_val is a third one;
     * nothing here checks that they are all set or agree.
     */
    private String bill_cycle_unit;
    private String bill_cycle_val;
    private String warning_cycle_val;
    /**
     * Opening balance with its note and date; this tdate is independent of the tdate inside each
     * RecentInfo.
     */
    private String init_amount;
    private String init_note;
    private String tdate;
    /**
     * Owed amounts are stored as text; nothing recomputes total_owed from amount_owed or from the
     * per-shop lists.
     */
    private String amount_owed;
    private String total_owed;
    /**
     * The is_shop_init_amount flag and shop_init_amount_list are set independently, so the list
     * can be non-null whatever the flag holds.
     */
    private String is_shop_init_amount;
    private List<CustomShopInitEvent> shop_init_amount_list;
    /**
     * shop_ids and user_ids are single strings beside the lists custom_save_shop_list and
     * custom_save_list; setting either form leaves the other unchanged.
     */
    private String shop_ids;
    private String user_ids;
    private String link_custom_type;
    /**
     * Java serialization of a CustomDetail also writes these lists, so it fails with
     * NotSerializableException if an element in them is of a class that is not serializable.
     */
    private List<Employee> custom_save_list;
    private List<Shop> custom_save_shop_list;
    /**
     * Linked customers and link_custom_type are stored separately, with no check that one matches
     * the other.
     */
    private List<Custom> link_custom_list;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList or subclass,
     * and an immutable list from List.of cannot be passed in.
     */
    private ArrayList<CustomerMaxOweSettingEntity> custom_shop_amount_list;
    private List<UploadImageEntity> images;
    /**
     * Both recent fields use the same RecentInfo type; either stays null until its setter is
     * called.
     */
    private RecentInfo recent_sell_info;
    private RecentInfo recent_receipt_info;
    /**
     * The only field that any method here interprets; the other status-like strings are returned
     * untouched.
     */
    private String cert_status;
    private String is_phone_consistent;
    private String is_reset_sell_pay_tdate;
    private String is_have_un_pay_sell;
    /**
     * Counts and sales totals are strings too, so a caller summing or comparing them must parse
     * each one.
     */
    private String total_count;
    private String sell_count;
    private String sell_amount;
    private String create_time;

    /**
     * True only when cert_status is exactly "1".
     */
    public boolean isCerted() {
        // The literal is the receiver, so a null cert_status returns false instead of throwing;
        // "01" or " 1" also return false, since the match is exact.
        return "1".equals(cert_status);
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getCustom_no() {
        return custom_no;
    }

    public void setCustom_no(String custom_no) {
        this.custom_no = custom_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public List<CustomerMoreContactInfoEntity> getLink_man() {
        return link_man;
    }

    public void setLink_man(List<CustomerMoreContactInfoEntity> link_man) {
        this.link_man = link_man;
    }

    public String getCharge_man() {
        return charge_man;
    }

    public void setCharge_man(String charge_man) {
        this.charge_man = charge_man;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNative_name() {
        return native_name;
    }

    public void setNative_name(String native_name) {
        this.native_name = native_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_username() {
        return bank_username;
    }

    public void setBank_username(String bank_username) {
        this.bank_username = bank_username;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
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

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<String> getCar_number() {
        return car_number;
    }

    public void setCar_number(List<String> car_number) {
        this.car_number = car_number;
    }

    public String getCert_name() {
        return cert_name;
    }

    public void setCert_name(String cert_name) {
        this.cert_name = cert_name;
    }

    public String getCert_id_card() {
        return cert_id_card;
    }

    public void setCert_id_card(String cert_id_card) {
        this.cert_id_card = cert_id_card;
    }

    public String getRisk_amount() {
        return risk_amount;
    }

    public void setRisk_amount(String risk_amount) {
        this.risk_amount = risk_amount;
    }

    public String getIs_limit_owed() {
        return is_limit_owed;
    }

    public void setIs_limit_owed(String is_limit_owed) {
        this.is_limit_owed = is_limit_owed;
    }

    public String getIs_can_debt() {
        return is_can_debt;
    }

    public void setIs_can_debt(String is_can_debt) {
        this.is_can_debt = is_can_debt;
    }

    public String getIs_no_tax() {
        return is_no_tax;
    }

    public void setIs_no_tax(String is_no_tax) {
        this.is_no_tax = is_no_tax;
    }

    public String getIs_owed() {
        return is_owed;
    }

    public void setIs_owed(String is_owed) {
        this.is_owed = is_owed;
    }

    public String getIs_shop_owed() {
        return is_shop_owed;
    }

    public void setIs_shop_owed(String is_shop_owed) {
        this.is_shop_owed = is_shop_owed;
    }

    public String getBill_cycle_unit() {
        return bill_cycle_unit;
    }

    public void setBill_cycle_unit(String bill_cycle_unit) {
        this.bill_cycle_unit = bill_cycle_unit;
    }

    public String getBill_cycle_val() {
        return bill_cycle_val;
    }

    public void setBill_cycle_val(String bill_cycle_val) {
        this.bill_cycle_val = bill_cycle_val;
    }

    public String getWarning_cycle_val() {
        return warning_cycle_val;
    }

    public void setWarning_cycle_val(String warning_cycle_val) {
        this.warning_cycle_val = warning_cycle_val;
    }

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getInit_note() {
        return init_note;
    }

    public void setInit_note(String init_note) {
        this.init_note = init_note;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getAmount_owed() {
        return amount_owed;
    }

    public void setAmount_owed(String amount_owed) {
        this.amount_owed = amount_owed;
    }

    public String getTotal_owed() {
        return total_owed;
    }

    public void setTotal_owed(String total_owed) {
        this.total_owed = total_owed;
    }

    public String getIs_shop_init_amount() {
        return is_shop_init_amount;
    }

    public void setIs_shop_init_amount(String is_shop_init_amount) {
        this.is_shop_init_amount = is_shop_init_amount;
    }

    public List<CustomShopInitEvent> getShop_init_amount_list() {
        return shop_init_amount_list;
    }

    public void setShop_init_amount_list(List<CustomShopInitEvent> shop_init_amount_list) {
        this.shop_init_amount_list = shop_init_amount_list;
    }

    public String getShop_ids() {
        return shop_ids;
    }

    public void setShop_ids(String shop_ids) {
        this.shop_ids = shop_ids;
    }

    public String getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(String user_ids) {
        this.user_ids = user_ids;
    }

    public String getLink_custom_type() {
        return link_custom_type;
    }

    public void setLink_custom_type(String link_custom_type) {
        this.link_custom_type = link_custom_type;
    }

    public List<Employee> getCustom_save_list() {
        return custom_save_list;
    }

    public void setCustom_save_list(List<Employee> custom_save_list) {
        this.custom_save_list = custom_save_list;
    }

    public List<Shop> getCustom_save_shop_list() {
        return custom_save_shop_list;
    }

    public void setCustom_save_shop_list(List<Shop> custom_save_shop_list) {
        this.custom_save_shop_list = custom_save_shop_list;
    }

    public List<Custom> getLink_custom_list() {
        return link_custom_list;
    }

    public void setLink_custom_list(List<Custom> link_custom_list) {
        this.link_custom_list = link_custom_list;
    }

    /**
     * Returns the stored ArrayList itself, so adding to the result changes this object's list.
     */
    public ArrayList<CustomerMaxOweSettingEntity> getCustom_shop_amount_list() {
        return custom_shop_amount_list;
    }

    public void setCustom_shop_amount_list(ArrayList<CustomerMaxOweSettingEntity> custom_shop_amount_list) {
        this.custom_shop_amount_list = custom_shop_amount_list;
    }

    public List<UploadImageEntity> getImages() {
        return images;
    }

    public void setImages(List<UploadImageEntity> images) {
        this.images = images;
    }

    public RecentInfo getRecent_sell_info() {
        return recent_sell_info;
    }

    public void setRecent_sell_info(RecentInfo recent_sell_info) {
        this.recent_sell_info = recent_sell_info;
    }

    public RecentInfo getRecent_receipt_info() {
        return recent_receipt_info;
    }

    public void setRecent_receipt_info(RecentInfo recent_receipt_info) {
        this.recent_receipt_info = recent_receipt_info;
    }

    public String getCert_status() {
        return cert_status;
    }

    public void setCert_status(String cert_status) {
        this.cert_status = cert_status;
    }

    public String getIs_phone_consistent() {
        return is_phone_consistent;
    }

    public void setIs_phone_consistent(String is_phone_consistent) {
        this.is_phone_consistent = is_phone_consistent;
    }

    public String getIs_reset_sell_pay_tdate() {
        return is_reset_sell_pay_tdate;
    }

    public void setIs_reset_sell_pay_tdate(String is_reset_sell_pay_tdate) {
        this.is_reset_sell_pay_tdate = is_reset_sell_pay_tdate;
    }

    public String getIs_have_un_pay_sell() {
        return is_have_un_pay_sell;
    }

    public void setIs_have_un_pay_sell(String is_have_un_pay_sell) {
        this.is_have_un_pay_sell = is_have_un_pay_sell;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getSell_count() {
        return sell_count;
    }

    public void setSell_count(String sell_count) {
        this.sell_count = sell_count;
    }

    public String getSell_amount() {
        return sell_amount;
    }

    public void setSell_amount(String sell_amount) {
        this.sell_amount = sell_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * The last sale or receipt: its amount, date and how long ago.
     */
    public static class RecentInfo implements Serializable {
        /**
         * Amount and time_text are text as given; nothing here derives time_text from tdate, so
         * the two can disagree if only one is set.
         */
        private String amount;
        private String tdate;
        private String time_text;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public String getTime_text() {
            return time_text;
        }

        public void setTime_text(String time_text) {
            this.time_text = time_text;
        }
    }
}
