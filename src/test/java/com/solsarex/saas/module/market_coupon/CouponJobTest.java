package com.solsarex.saas.module.market_coupon;

import static org.junit.Assert.assertEquals;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;

import org.junit.Test;

import server.RecordedRequest;

/** J7: my coupons lists the unused coupons; the claim centre claims all coupons on offer. */
public class CouponJobTest extends JobTest {

    @Test
    public void couponsAreListedAndClaimed() {
        logIn();
        open(CouponListActivity.class);
        assertEquals("0", request("/genericCoupon/couponUserList").param("state"));

        ReceiveCouponActivity claim = open(ReceiveCouponActivity.class);
        request("/genericCoupon/couponList");
        click(claim, R.id.tv_receive);

        RecordedRequest request = request("/genericCoupon/pickCoupon");
        assertEquals("1", request.param("pick_type"));
    }
}
