package com.solsarex.saas.module.summary.custom;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;

import org.junit.Test;

import server.RecordedRequest;

/** I3: the customer sales ranking asks for the customers ordered by sales amount, highest first. */
public class CustomSalesJobTest extends JobTest {

    @Test
    public void customerRankingIsRequested() {
        logIn();
        open(CustomSalesActivity.class);

        RecordedRequest request = request("/reports_product_rank_custom");
        assertEquals("0", request.param("start"));
        assertEquals("total_amount", request.param("order_by"));
        assertEquals("DESC", request.param("order_type"));
    }
}
