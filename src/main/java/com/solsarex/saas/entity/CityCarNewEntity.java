/*
 * Holds one vehicle type as ten String fields with getters and setters. It does no parsing, so
 * load, weight and volume stay as the text they were set to. The three is_* flags are set apart
 * from the rest: they are public, and each has two setters, setIs_* and set_*, that write the same
 * field. Implementing Serializable lets a whole bean be written out, since every field is a
 * String.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * 车型 of a city (new car service): name, image, load and the platforms that offer it.
 * The is_* flags can also be set through set_hll_vehicle / set_ymm_vehicle / set_goods_required.
 */
public class CityCarNewEntity implements Serializable {
    private String id;
    private String name;
    private String img;
    private String load;
    private String vehicle_weight_text;
    private String vehicle_volume_text;
    private String followers;
    /**
     * Public like the two flags below, so callers may read or assign it directly as well as
     * through the getter and both setters; every route reaches this one field.
     */
    public String is_hll_vehicle;
    public String is_ymm_vehicle;
    public String is_goods_required;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getVehicle_weight_text() {
        return vehicle_weight_text;
    }

    public void setVehicle_weight_text(String vehicle_weight_text) {
        this.vehicle_weight_text = vehicle_weight_text;
    }

    public String getVehicle_volume_text() {
        return vehicle_volume_text;
    }

    public void setVehicle_volume_text(String vehicle_volume_text) {
        this.vehicle_volume_text = vehicle_volume_text;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getIs_hll_vehicle() {
        return is_hll_vehicle;
    }

    public void setIs_hll_vehicle(String is_hll_vehicle) {
        this.is_hll_vehicle = is_hll_vehicle;
    }

    public String getIs_ymm_vehicle() {
        return is_ymm_vehicle;
    }

    public void setIs_ymm_vehicle(String is_ymm_vehicle) {
        this.is_ymm_vehicle = is_ymm_vehicle;
    }

    public String getIs_goods_required() {
        return is_goods_required;
    }

    public void setIs_goods_required(String is_goods_required) {
        this.is_goods_required = is_goods_required;
    }

    /**
     * Does the same write as setIs_hll_vehicle, so with two setter names for one field, whichever
     * call runs last decides the value.
     */
    public void set_hll_vehicle(String is_hll_vehicle) {
        this.is_hll_vehicle = is_hll_vehicle;
    }

    /**
     * Writes the same public field as setIs_ymm_vehicle, with no check on the value.
     */
    public void set_ymm_vehicle(String is_ymm_vehicle) {
        this.is_ymm_vehicle = is_ymm_vehicle;
    }

    /**
     * Writes the same public field as setIs_goods_required; the last of the two setters called
     * wins.
     */
    public void set_goods_required(String is_goods_required) {
        this.is_goods_required = is_goods_required;
    }
}
