/*
 * Pairs a chart segment's percentage with a color value; both are mutable, and the percentage is a
 * boxed Float, so it can be null.
 */
package com.solsarex.saas.bean;

public class ChartBean {

    private int colorSourr;
    private Float percent;//百分比
    public ChartBean(Float percent, int colorSourr) {
        this.percent = percent;
        this.colorSourr = colorSourr;
    }

    public Float getPercent() {
        return percent;
    }

    public void setPercent(Float percent) {
        this.percent = percent;
    }

    public int getColorSourr() {
        return colorSourr;
    }

    public void setColorSourr(int colorSourr) {
        this.colorSourr = colorSourr;
    }
}
