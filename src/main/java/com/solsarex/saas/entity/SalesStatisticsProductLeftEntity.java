package com.solsarex.saas.entity;

/**
 * Row of the fixed left column of the sales statistics tables: the id and name of the product,
 * customer or date of the row, and whether the row holds a return.
 */
public class SalesStatisticsProductLeftEntity {
    private String id;
    private String name;
    private String have_return;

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

    public String getHave_return() {
        return have_return;
    }

    public void setHave_return(String have_return) {
        this.have_return = have_return;
    }
}
