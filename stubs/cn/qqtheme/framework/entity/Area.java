/*
 * Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework, not served by Maven): the id and name shared by Province, City and County.
 */
package cn.qqtheme.framework.entity;

public abstract class Area implements java.io.Serializable {
    private String areaId;
    private String areaName;

    public Area() {
    }

    public Area(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }

    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }

    @Override
    public String toString() {
        return areaName == null ? "" : areaName;
    }
}
