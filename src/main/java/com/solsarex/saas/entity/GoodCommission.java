/*
 * Holds a product's commission, package, weight, price and unit data as strings, with Gson names
 * mapped onto fields where the JSON key differs. Two derived getters turn the raw commission unit
 * code into display text. getCustom_commission_unit returns the unit label alone, and
 * getCustom_CommissionWithUnit formats the amount when the code is "1".
 */
package com.solsarex.saas.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.UnitUtils;

public class GoodCommission {

    private String custom_commission;
    /**
     * The JSON key custom_commission_unit lands in this field, which holds the code, not the
     * label.
     */
    @SerializedName("custom_commission_unit")
    private String getCustom_commission_unit_code;
    /**
     * package is a Java keyword, so the field is named package_ and the JSON name is restored
     * here.
     */
    @SerializedName("package")
    private String package_;
    private String weight;
    private String suggest_price;
    private String agent_sell_id;
    private MetarialInfo metarial_info;
    private String first_number,second_number;

    //商品历史价格
    private String product_history_price;

    private String multi_unit_name;

    public String getCustom_commission() {
        return custom_commission;
    }

    public String getCustom_commission_unit_code() {
        return getCustom_commission_unit_code;
    }

    public String getCustom_commission_unit() {
        String unitStr = "";
        // The emptiness check also skips null, which a String switch would reject with a
        // NullPointerException. Any code other than 1, 2 or 3 leaves the empty string.
        if (!TextUtils.isEmpty(getCustom_commission_unit_code))
            switch (getCustom_commission_unit_code) {
                case "1":
                    // The weight unit name is read from SystemSetting on each call, so the result
                    // follows the current setting.
                    unitStr = SystemSetting.getWeightUnitName();
                    break;
                case "2":
                    unitStr = "件";
                    break;
                case "3":
                    unitStr = "%";
                    break;
            }
        return unitStr;
    }

    public String getCustom_CommissionWithUnit() {
        // Only code "1" goes through UnitUtils.getPriceSellWithUnit; for "3" the raw number comes
        // back without %. A null code is handled by calling equals on the literal.
        if ("1".equals(getCustom_commission_unit_code))
            return UnitUtils.getPriceSellWithUnit(custom_commission);
        return custom_commission;
    }

    public String getPackage_() {
        return package_;
    }

    public String getWeight() {
        return weight;
    }

    public String getSuggest_price() {
        return suggest_price;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public MetarialInfo getMetarial_info() {
        return metarial_info;
    }

    public void setMetarial_info(MetarialInfo metarial_info) {
        this.metarial_info = metarial_info;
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

    public String getProduct_history_price() {
        return product_history_price;
    }

    public void setProduct_history_price(String product_history_price) {
        this.product_history_price = product_history_price;
    }

    public String getMulti_unit_name() {
        return multi_unit_name;
    }

    public void setMulti_unit_name(String multi_unit_name) {
        this.multi_unit_name = multi_unit_name;
    }
}
