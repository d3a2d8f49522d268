/*
 * Holds one product's stock settings as a group of per-warehouse items, filled either from a
 * product detail or by copying another group. The detail-based init takes the detail's item list
 * and stamps each item with the product's fixed flag and package unit name. When the group already
 * held items, it also carries quantity and cost settings over to new items whose warehouse id
 * matches. Calling that init again on the same group is what lets earlier per-warehouse edits
 * survive a refreshed item list.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

public class StockSettingDetailGroup implements Serializable {
    private String product_id;
    private String name;
    /**
     * Set only by the copy init or the setter; the detail init leaves count and cat_id as they
     * were.
     */
    private String count;
    private String cat_id;
    private String is_fixed;
    private List<StockSettingDetailGroupItem> list;

    public StockSettingDetailGroup() {
    }

    public void init(StockSettingProductDetail item) {
        this.product_id = item.getProduct_id();
        this.name = item.getProduct_name();
        this.is_fixed = item.getIs_fixed();

        // The previous list must be captured before the field is overwritten, otherwise the merge
        // below has no source to copy from.
        List<StockSettingDetailGroupItem> oldList = this.list;
        // This is the detail's own list object, so the stamping and merging below also change the
        // items seen through the detail.
        this.list = item.getList();

        // keep quantity and cost settings from the previous list for matching warehouses
        if (this.list != null && this.list.size() > 0
                && oldList != null && oldList.size() > 0){
            for (int x=0; x < this.list.size(); x++){
                this.list.get(x).setIs_fixed(item.getIs_fixed());
                this.list.get(x).setPackage_unit_name(item.getPackage_unit_name());
                for (int y=0; y< oldList.size(); y++){
                    // Example: new items for warehouses A and B, old items for A with quantity 5;
                    // A takes 5 and the old cost setting, B keeps its own. If several old items
                    // share a warehouse id, the last match wins.
                    if (this.list.get(x).getWarehouse_id().equals(oldList.get(y).getWarehouse_id())) {
                        this.list.get(x).setQuantity_setting(oldList.get(y).getQuantity_setting());
                        this.list.get(x).setCost_price_setting(oldList.get(y).getCost_price_setting());
                    }
                }
            }
        } else {
            for (int x=0; x < this.list.size(); x++){
                this.list.get(x).setIs_fixed(item.getIs_fixed());
                this.list.get(x).setPackage_unit_name(item.getPackage_unit_name());
            }
        }
    }

    /**
     * Copies all six fields; the item list is shared, not copied, so edits to its items show in
     * both groups.
     */
    public void init(StockSettingDetailGroup item) {
        this.product_id = item.getProduct_id();
        this.name = item.getName();
        this.count = item.getCount();
        this.list = item.getList();
        this.cat_id = item.getCat_id();
        this.is_fixed = item.getIs_fixed();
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCat_id() {
        return cat_id;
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

    public List<StockSettingDetailGroupItem> getList() {
        return list;
    }

    public void setList(List<StockSettingDetailGroupItem> list) {
        this.list = list;
    }
}
