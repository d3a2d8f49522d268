/*
 * Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework, not served by Maven): a county (AddressPicker's third wheel).
 */
package cn.qqtheme.framework.entity;

public class County extends Area {
    public County() {
    }

    public County(String areaName) {
        super(areaName);
    }
}
