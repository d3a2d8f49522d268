package com.solsarex.saas.module.main;

import com.solsarex.saas.R;

import org.junit.Test;

/** B4: the statistics tab loads the business overview and trend of the company. */
public class DataCenterJobTest extends MainScreenTest {

    @Test
    public void statisticsTabLoadsTheBusinessOverview() {
        logIn();
        MainActivity main = openMain();
        request("/company/getExpiringInfo");
        click(main, R.id.rb_data_center);

        request("/dataCenter/getBusinessBase");
        request("/dataCenter/getRunTrend");
    }
}
