/*
 * Claims every coupon on offer from the claim centre with one button and then lists the claimed
 * coupons. The test checks the pick_type sent, the toast and the 已领取 state, then that my-coupons
 * asks for state 0 and shows both coupons as unused. A second claim tap must make a second request
 * without adding coupon records.
 */
package com.solsarex.saas.module.market_coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;

/** J7: the claim centre claims all coupons on offer; my coupons then lists them as unused. */
public class CouponJobTest extends JobTest {

    @Test
    public void couponsAreClaimedAndListed() {
        logIn();
        // A 10-yuan-off coupon and a 9.5折 discount; my coupons must later show them as "¥10" and
        // "9.5折".
        offer("0", "10");
        offer("1", "9.5");
        ReceiveCouponActivity claim = open(ReceiveCouponActivity.class);
        request("/genericCoupon/couponList");
        waitFor("the coupons on offer", () -> ScreenText.shows(claim, "立即领取"));
        click(claim, R.id.tv_receive);

        assertEquals("1", request("/genericCoupon/pickCoupon").param("pick_type"));
        // Once both coupons are claimed, no 立即领取 button is left on the claim screen.
        waitFor("the claimed coupons", () -> !ScreenText.shows(claim, "立即领取"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ScreenText.shows(claim, "已领取"));

        CouponListActivity mine = open(CouponListActivity.class);
        assertEquals("0", request("/genericCoupon/couponUserList").param("state"));
        waitFor("my coupons", () -> ScreenText.shows(mine, "¥10") && ScreenText.shows(mine, "9.5折"));
        assertTrue(ScreenText.shows(mine, "未使用"));

        // Tapping claim again on the first screen still sends pickCoupon, but the two coupons
        // already held must not become more than two user records.
        click(claim, R.id.tv_receive);
        waitFor("the refusal", () -> BackendStandIn.requests("/genericCoupon/pickCoupon").size() == 2);
        assertFalse(BackendStandIn.records("generic_coupon_user").size() > 2);
    }

    /** A coupon the platform offers: type 0 takes value yuan off, type 1 is a discount of value tenths. */
    private static void offer(String type, String value) {
        seed("generic_coupon", "type", type, "value", value, "is_overlying", "1");
    }
}
