/*
 * Holds one province, city and town choice as id and name pairs, all set at once through the
 * constructor and changeable one field at a time through the setters.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * The province, city and town picked in the address chooser.
 */
public class ChooseAddressEntity {
    /**
     * There is no no-argument constructor, so every instance must be built with all six values,
     * though any of them may be null.
     */
    private String provinceId;
    private String provinceName;
    private String cityName;
    private String cityId;
    private String townId;
    private String townName;

    /**
     * The argument order is not uniform: province takes id then name, city takes name then id, and
     * town takes id then name. Since every argument is a String, swapping two of them compiles
     * without error and stores wrong values.
     */
    public ChooseAddressEntity(String provinceId, String provinceName, String cityName, String cityId, String townId, String townName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.cityId = cityId;
        this.townId = townId;
        this.townName = townName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }
}
