/*
 * Immutable pair of a category id and its name, set once in the constructor and only read
 * afterwards.
 */
package com.solsarex.saas.entity;

public class Category {

    private String cat_id;
    private String name;

    public Category(String cat_id, String name) {
        this.cat_id = cat_id;
        this.name = name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getName() {
        return name;
    }
}
