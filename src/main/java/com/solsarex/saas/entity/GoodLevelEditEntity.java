package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * 商品等级: one grade of a product with its own suggested price. Also reused as a plain name/code option in small pick lists.
 */
public class GoodLevelEditEntity implements Serializable {
    private String level_id;
    private String name;
    private String code;
    private String price;
    /** 0 启售 1 停售 */
    private String state;
    /** "1": the grade can no longer be deleted. */
    private String can_delete;

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(String can_delete) {
        this.can_delete = can_delete;
    }
}
