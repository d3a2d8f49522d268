/*
 * Holds the area tree as three levels: Area at the top, AreaSecond under it and AreaThird as the
 * leaf. Each level keeps an int id and a name; only the top level adds p, and only the first two
 * carry a c list.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * The areas (provinces, cities, counties) read from assets/area.json: k id, n name, p pinyin
 * initial, c the areas below.
 */
public class AreaEvent implements Serializable {
    /**
     * Null until setAreas or parsing fills it; unlike the answer events, this holder has no code
     * or msg.
     */
    private List<Area> areas;

    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    public static class Area implements Serializable {
        /**
         * An int, so a missing k parses as 0 and cannot be told apart from an id of 0.
         */
        private int k;
        private String n;
        private String p;
        private List<AreaSecond> c;

        public int getK() {
            return k;
        }

        public void setK(int k) {
            this.k = k;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public List<AreaSecond> getC() {
            return c;
        }

        public void setC(List<AreaSecond> c) {
            this.c = c;
        }
    }

    public static class AreaSecond implements Serializable {
        private int k;
        private String n;
        /**
         * AreaThird has no c list, so the tree never goes deeper than three levels.
         */
        private List<AreaThird> c;

        public int getK() {
            return k;
        }

        public void setK(int k) {
            this.k = k;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public List<AreaThird> getC() {
            return c;
        }

        public void setC(List<AreaThird> c) {
            this.c = c;
        }
    }

    public static class AreaThird implements Serializable {
        private int k;
        private String n;

        public int getK() {
            return k;
        }

        public void setK(int k) {
            this.k = k;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }
    }
}
