/*
 * Holds one purchase-return record as eleven private string fields covering order, warehouse,
 * supplier, date, return id and package, amount and weight totals.
 */
package com.solsarex.saas.event;

public class BuyReturn {
    private String state;

    private String order_no;

    private String warehouse_id;

    private String supplier_id;

    private String tdate;

    private String warehouse_name;

    private String total_package;

    private String return_id;

    private String total_amount;

    private String total_weight;

    private String supplier_name;
}
