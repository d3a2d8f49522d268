/*
 * Holds search criteria as strings: a keyword, an owed filter, a type id and name, and a minimum
 * and maximum owed amount. Every field is null until set, and nothing here parses them.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

public class OwnerLogCoverSearch implements Serializable {
    private String keyword;
    private String filter_owed;
    private String type_id;
    private String type_name;
    /**
     * min_owed and max_owed are kept as given; no check ensures the minimum is not above the
     * maximum, so a consumer must handle an inverted or unparseable range.
     */
    private String min_owed;
    private String max_owed;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFilter_owed() {
        return filter_owed;
    }

    public void setFilter_owed(String filter_owed) {
        this.filter_owed = filter_owed;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getMin_owed() {
        return min_owed;
    }

    public void setMin_owed(String min_owed) {
        this.min_owed = min_owed;
    }

    public String getMax_owed() {
        return max_owed;
    }

    public void setMax_owed(String max_owed) {
        this.max_owed = max_owed;
    }
}
