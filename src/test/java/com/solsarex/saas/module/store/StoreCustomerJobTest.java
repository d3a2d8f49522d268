package com.solsarex.saas.module.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.util.TimeUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * K4: a buyer's row tells when they last bought, their detail sums their store orders and keeps a remark, and the statistics list their orders and refunds; a
 * store coupon is made with its pick period and counts the orders that used it.
 */
public class StoreCustomerJobTest extends JobTest {

    @Test
    public void aCustomerIsSummedAndRemarked() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        Map<String, Object> customer = new HashMap<>();
        customer.put("custom_user_id", "77");
        customer.put("name", "赵六");
        customer.put("phone", "13900000001");
        BackendStandIn.seed("store_customer", customer);
        // Two received orders: payable 36 and 64 with coupons 4 and 0, summed on the detail as 100
        // paid, 2 orders and 4 off.
        order("601", "36.00", "4");
        order("602", "64.00", "0");
        // State 4 is cancelled, so although its 2099 time is the newest, it must not count in the
        // sums or as the last purchase.
        seed("custom_orders", "order_id", "603", "custom_user_id", "77", "state", "4", "create_time", "2099-01-01 08:00:00");
        // A granted refund of 香蕉, which the statistics list under 售后 and count as one refund.
        seed("store_after_sales", "after_id", "701", "custom_user_id", "77", "custom_user_name", "赵六", "state", "1",
                "total_approve_amount", "10.00", "total_approve_package", "1",
                "products", Collections.singletonList(Collections.singletonMap("name", "香蕉")));

        StoreCustomerManageActivity screen = open(StoreCustomerManageActivity.class);
        request("/store/getCustomerList");
        // the row tells when the buyer last bought: their newest order not cancelled
        String bought = BackendStandIn.records("custom_orders").get(1).get("create_time").getAsString();
        waitFor("the customer row", () -> ScreenText.shows(screen, "赵六") && ScreenText.shows(screen, bought + "购买过"));
        ScreenText.row(screen, "赵六").performClick();
        settle();
        StoreCustomerDetailActivity detail = open(StoreCustomerDetailActivity.class, started(screen));
        assertEquals("77", request("/store/getCustomerDetail").param("custom_user_id"));
        // The count covers only the two received orders (cancelled 603 excluded) and the discount
        // is 4 + 0.
        waitFor("the customer's figures", () -> text(detail, R.id.tv_order_info_storeCustomerDetailActivity).equals("共2笔，优惠4元"));
        // 36.00 + 64.00 = 100.00.
        assertTrue(text(detail, R.id.tv_order_amount_storeCustomerDetailActivity).contains("100.00"));
        View row = ScreenText.row(detail, "40元");
        // The row's visible height must equal its full height, so the order is not clipped.
        assertEquals("the second order shows whole", row.getHeight(), ScreenText.shown(row).height());
        assertTrue(ScreenText.find(row, "砂糖橘") != null && ScreenText.find(row, "共1件商品") != null);

        click(detail, R.id.tv_note_storeCustomerDetailActivity);
        // The remark dialog is found by its fragment tag, "common".
        DialogFragment remark = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("common");
        ((EditText) remark.getView().findViewById(R.id.et_content_storeInputDialog)).setText("老客户");
        remark.getView().findViewById(R.id.tv_confirm_storeInputDialog).performClick();
        settle();
        // The typed remark is sent as the remark parameter, then shown with the 备注： prefix.
        assertEquals("老客户", request("/store/remarkSave").param("remark"));
        waitFor("the remark", () -> text(detail, R.id.tv_note_storeCustomerDetailActivity).equals("备注：老客户"));

        click(detail, R.id.tv_more_order_data_storeCustomerDetailActivity);
        StoreOperatingStatisticsActivity stats = open(StoreOperatingStatisticsActivity.class, started(detail));
        waitFor("the buyer's orders and refund", () -> ScreenText.shows(stats, "香蕉"));
        assertTrue(ScreenText.find(ScreenText.row(stats, "香蕉"), "售后") != null && ScreenText.shows(stats, "64"));
        RecordedRequest rows = request("/store/getCustomerDetailOrderList");
        assertEquals("77", rows.param("custom_user_id"));
        // The statistics request starts from today by default.
        assertEquals(TimeUtil.getDate(), rows.param("start_date"));
        assertEquals("100", text(stats, R.id.tv_order_amount_storeOperatingStatisticsActivity));
        // One refund: the granted after-sales record.
        assertEquals("/1笔", text(stats, R.id.tv_refund_num_storeOperatingStatisticsActivity));
    }

    @Test
    public void aCouponIsMadeWithItsPickPeriod() {
        logIn();
        StoreCouponManageActivity coupons = open(StoreCouponManageActivity.class);
        click(coupons, R.id.tv_new_storeCouponManageActivity);
        DialogFragment kinds = (DialogFragment) coupons.getSupportFragmentManager().findFragmentByTag("common");
        // Choosing the all kind opens the new-coupon form.
        kinds.getView().findViewById(R.id.ll_all_storeCouponNewDialog).performClick();
        settle();
        StoreCouponNewAndEditActivity form = open(StoreCouponNewAndEditActivity.class, started(coupons));
        type(form, R.id.et_name_couponNewFragment, "开业券");
        type(form, R.id.et_amount_couponNewFragment, "5");
        type(form, R.id.et_total_count_couponNewFragment, "100");
        type(form, R.id.et_expire_day_couponNewFragment, "7");

        click(form, R.id.tv_pick_end_time_couponNewFragment);
        Dialog range = ShadowDialog.getLatestDialog();
        // The latest dialog is kept before the wheel turns, so its end date can be read.
        Picker.wheel(StockSteps.dialog().findViewById(R.id.timepicker), 0, false);
        // Adds one to getDateFive parsed as an integer and appends getDate from its fifth
        // character on; the end date must read this after the wheel step.
        String nextYear = (Integer.parseInt(TimeUtil.getDateFive()) + 1) + TimeUtil.getDate().substring(4);
        assertEquals(nextYear, ((android.widget.TextView) range.findViewById(R.id.tv_end_date)).getText().toString());
        range.findViewById(R.id.btn_search_confirm).performClick();
        settle();
        // The pick start stays today while the end moves.
        assertEquals(TimeUtil.getDate(), text(form, R.id.tv_pick_start_time_couponNewFragment));
        assertEquals(nextYear, text(form, R.id.tv_pick_end_time_couponNewFragment));

        click(form, R.id.tv_save_storeCouponNewAndEditActivity);
        RecordedRequest save = request("/companyStoreCoupon/saveCoupon");
        assertEquals(nextYear, save.param("pick_end_time"));
        assertEquals("开业券", save.param("title"));
        // A successful save closes the form.
        waitFor("the form to close", form::isFinishing);
        // buyers' orders that used it: one received, one cancelled
        String made = BackendStandIn.records("company_store_coupon").get(0).get("id").getAsString();
        // State 3 is received and state 4 cancelled, so only 611 counts as a use, and the detail
        // shows 1.
        seed("custom_orders", "order_id", "611", "custom_user_id", "77", "state", "3", "coupon_id", made, "coupon_amount", "5");
        seed("custom_orders", "order_id", "612", "custom_user_id", "77", "state", "4", "coupon_id", made, "coupon_amount", "5");
        StoreCouponManageActivity list = open(StoreCouponManageActivity.class);
        waitFor("the new coupon", () -> ScreenText.shows(list, "开业券"));
        ScreenText.row(list, "开业券").performClick();
        StoreCouponDetailActivity coupon = open(StoreCouponDetailActivity.class, started(list));
        // No buyer has taken the coupon yet, so 0 of the typed total of 100; the 7 days come from
        // the expire field.
        waitFor("the coupon's detail", () -> ScreenText.shows(coupon, "领取日起7天有效") && ScreenText.shows(coupon, "领取占比:0/100"));
        assertEquals("1", text(coupon, R.id.tv_use_num_storeCouponDetailActivity));
    }

    /** A store order the buyer 77 placed and received (砂糖橘): its amount and the coupon taken off it. */
    private static void order(String id, String amount, String coupon) {
        seed("custom_orders", "order_id", id, "custom_user_id", "77", "custom_user_name", "赵六", "order_type", "2",
                "state", "3", "payable_amount", amount, "coupon_amount", coupon, "total_package", "2",
                "product_list", Collections.singletonList(Collections.singletonMap("name", "砂糖橘")));
    }
}
