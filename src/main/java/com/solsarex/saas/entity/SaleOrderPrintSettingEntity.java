/*
 * Serializable print setting for sale orders: an id and a name plus a list of DetailBean rows,
 * each row being six string values. Nothing here validates or fills in defaults, so every field is
 * null until its setter is called.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.List;

public class SaleOrderPrintSettingEntity implements Serializable {
    private String set_id;
    private String name;
    /**
     * No initializer, so getDetail returns null until setDetail is called; setDetail stores the
     * caller's list reference as is, so later changes to that list show up here.
     */
    private List<DetailBean> detail;

    public String getSet_id() {
        return set_id;
    }

    public void setSet_id(String set_id) {
        this.set_id = set_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * Static nested, so it can be created and deserialized without an outer instance. It must stay
     * Serializable, because serializing the outer object serializes every element of the detail
     * list.
     */
    public static class DetailBean implements Serializable{
        private String id;
        private String set_field;
        private String set_field_name;
        private String show_state;
        private String diy_field_name;
        private String print_font;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSet_field() {
            return set_field;
        }

        public void setSet_field(String set_field) {
            this.set_field = set_field;
        }

        public String getSet_field_name() {
            return set_field_name;
        }

        public void setSet_field_name(String set_field_name) {
            this.set_field_name = set_field_name;
        }

        public String getShow_state() {
            return show_state;
        }

        public void setShow_state(String show_state) {
            this.show_state = show_state;
        }

        public String getDiy_field_name() {
            return diy_field_name;
        }

        public void setDiy_field_name(String diy_field_name) {
            this.diy_field_name = diy_field_name;
        }

        public String getPrint_font() {
            return print_font;
        }

        public void setPrint_font(String print_font) {
            this.print_font = print_font;
        }
    }
}
