package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A chosen option of a product format.
 */
public class Option implements Serializable {
    private String option_id;
    private String name;
    private String is_define;

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_define() {
        return is_define;
    }

    public void setIs_define(String is_define) {
        this.is_define = is_define;
    }
}
