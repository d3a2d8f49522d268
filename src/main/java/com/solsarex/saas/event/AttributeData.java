/*
 * Describes one item entry, holding product id, count, price and price unit, weight and two
 * commissions each with a unit. It also holds fixed-weight data, name, properties name, the agent
 * sale it belongs to, a type and a position. Most String fields start with a default instead of
 * null, with "0" for numbers, "" for ids and units, and "2" for both commission units, so an
 * untouched object already reads as zero values. fixed_weight, name, props_name, agent_sell_id and
 * is_fixed start null, and type and position start at 0. Fields without the private modifier are
 * package-private, so classes in this package can read or change them without using the accessors.
 */
package com.solsarex.saas.event;

public class AttributeData {
    /**
     * Defaults to an empty string rather than null, so a missing product shows up as "" in checks
     * such as isEmpty.
     */
    String product_id ="";
    /**
     * The numeric fields hold decimal text defaulting to "0", which keeps a parse such as
     * Double.parseDouble from failing on an unset value.
     */
    String count_value ="0";
    private int type ;
    String price_value = "0";
    String weight_value = "0";
    String price_unit="";
    String owner_commission = "0";
    /**
     * Both commission units default to the same code, "2", which is also the value a caller reads
     * back from an object never set.
     */
    String owner_commission_unit = "2";
    private String fixed_weight;
    private String name;
    private String props_name;
    private String agent_sell_id;

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    /**
     * Declared between methods but still set to "0" when the object is built, like the fields at
     * the top.
     */
    String custom_commission = "0";

    public String getCustom_commission() {
        return custom_commission;
    }

    public void setCustom_commission(String custom_commission) {
        this.custom_commission = custom_commission;
    }

    public String getCustom_commission_unit() {
        return custom_commission_unit;
    }

    public void setCustom_commission_unit(String custom_commission_unit) {
        this.custom_commission_unit = custom_commission_unit;
    }

    String custom_commission_unit = "2";

    public String getFixed_weight() {
        return fixed_weight;
    }

    public void setFixed_weight(String fixed_weight) {
        this.fixed_weight = fixed_weight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCount_value() {
        return count_value;
    }

    public void setCount_value(String count_value) {
        this.count_value = count_value;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getPrice_value() {
        return price_value;
    }

    public void setPrice_value(String price_value) {
        this.price_value = price_value;
    }

    public String getWeight_value() {
        return weight_value;
    }

    public void setWeight_value(String weight_value) {
        this.weight_value = weight_value;
    }

    public String getOwner_commission() {
        return owner_commission;
    }

    public void setOwner_commission(String owner_commission) {
        this.owner_commission = owner_commission;
    }

    public String getOwner_commission_unit() {
        return owner_commission_unit;
    }

    public void setOwner_commission_unit(String owner_commission_unit) {
        this.owner_commission_unit = owner_commission_unit;
    }

    /**
     * No default here, unlike most String fields above, so getIs_fixed returns null until it is
     * set.
     */
    String is_fixed;

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProps_name() { return props_name; }

    public void setProps_name(String props_name) {
        this.props_name = props_name;
    }


    /**
     * A primitive int that defaults to 0, so an unset position cannot be told apart from a real
     * position 0.
     */
    private int position;

    public int getPosition() { return position; }

    public void setPosition(int position) {
        this.position = position;
    }

}
