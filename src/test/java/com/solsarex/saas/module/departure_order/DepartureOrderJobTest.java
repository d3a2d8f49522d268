package com.solsarex.saas.module.departure_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * C9: a dispatch order is made on its screen: the goods picked from the stock (their dialog shows the stock in their
 * warehouse) go into the receiving warehouse under a batch, worth what they cost (goods bought by weight, by their
 * weight); the history lists the order and a tapped one opens; the draft is sent with 提交 and its row then says 已发车;
 * one sent empty is refused; sold out (售罄) and revoked, its row says so; the history's search picks from the orders'
 * batches and narrows the list to the batch picked.
 */
public class DepartureOrderJobTest extends JobTest {

    @Test
    public void dispatchesGoodsFromStockAndListsTheOrder() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        String south = seed("warehouse", "name", "南仓");
        String north = seed("warehouse", "name", "北仓");
        // non-standard goods, bought by weight: 10 pieces, 100 kg at 50 a kg
        String fish = seed("product", "name", "对虾", "is_fixed", "0");
        String supplier = seed("supplier", "name", "老王水产");
        StockSteps.purchase(supplier, south, fish, "0", "10", "100", "5000");
        // and crabs: 6 pieces, 30 kg at 40 a kg
        String crab = seed("product", "name", "梭子蟹", "is_fixed", "0");
        StockSteps.purchase(supplier, south, crab, "0", "6", "30", "1200");

        DepartureOrderActivity order = open(DepartureOrderActivity.class);
        assertTrue(ScreenText.onScreen(order, "请选择入库仓"));
        // sent with no receiving warehouse and no goods, it is refused and not kept
        Picker.tap(order, "操作");
        Picker.tap(operations(), "提交");
        waitFor("the refusal", () -> "请选择入库仓，请添加商品".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BackendStandIn.records("departure").isEmpty());
        Picker.tap(order, "请选择入库仓");
        Picker.pick(order, p -> Picker.tap(p, "北仓"));
        type(order, R.id.et_batch_num, "B0912");
        Picker.tap(order, "添加商品");
        Intent add = started(order);
        // handed over as the system does, parcelled: the picker's goods list is a copy of the order's
        Parcel parcel = Parcel.obtain();
        add.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SelDepartureProductsActivity goods = open(SelDepartureProductsActivity.class, Intent.CREATOR.createFromParcel(parcel));
        Picker.tap(goods, "对虾");
        View dialog = StockSteps.dialog();
        assertTrue(request("/get_in_stock_product_info").getBody().contains("\"product_id\":\"" + fish + "\""));
        waitFor("the stock", () -> ScreenText.find(dialog, "库存: 10件") != null);
        assertTrue(ScreenText.find(dialog, "南仓") != null);
        ((EditText) dialog.findViewById(R.id.et_package)).setText("4");
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("40");
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
        Picker.tap(goods, "梭子蟹");
        View second = StockSteps.dialog();
        waitFor("the crabs' stock", () -> ScreenText.find(second, "库存: 6件") != null);
        ((EditText) second.findViewById(R.id.et_package)).setText("2");
        ((EditText) second.findViewById(R.id.et_weight)).setText("10");
        second.findViewById(R.id.tv_confirm).performClick();
        settle();
        click(goods, R.id.tv_select_all);
        Picker.returned(order, add, goods);
        // the goods show at once (the first picked a scroll down), with their total and the crew rows; the 40 kg and
        // 10 kg leaving are worth what they cost a kg
        assertTrue(ScreenText.onScreen(order, "梭子蟹") && ScreenText.shows(order, "对虾") && ScreenText.onScreen(order, "请输入司机"));
        assertEquals("2400", text(order, R.id.tv_sub_total));
        type(order, R.id.et_driver, "老张");
        Picker.tap(order, "操作");
        assertTrue(ScreenText.find(operations(), "提交") != null);
        Picker.tap(operations(), "保存草稿");

        RecordedRequest save = request("/departure_save");
        assertTrue(save.getBody(), save.getBody().contains("\"in_warehouse_id\":\"" + north + "\""));
        assertTrue(save.getBody().contains("\"warehouse_id\":\"" + south + "\""));
        assertTrue(save.getBody().contains("\"package\":\"4\"") && save.getBody().contains("\"driver\":\"老张\""));
        String orderNo = BackendStandIn.records("departure").get(0).get("order_no").getAsString();

        DepartureOrderListActivity history = open(DepartureOrderListActivity.class);
        request("/departure_get_list");
        waitFor("the order in the list", () -> ScreenText.shows(history, orderNo));
        ScreenText.row(history, orderNo).performClick();
        settle();
        DepartureOrderActivity detail = open(DepartureOrderActivity.class, started(history));
        assertEquals(BackendStandIn.records("departure").get(0).get("id").getAsString(),
                request("/departure_details").param("departure_id"));
        waitFor("the batch number", () -> ScreenText.shows(detail, "B0912"));

        // the draft is sent: its row says dispatched, with its count, weight and the warehouse its goods leave
        Picker.tap(detail, "操作");
        Picker.tap(operations(), "提交");
        waitFor("the sent order", () -> request("/departure_save").getBody().contains("\"state\":\"1\""));
        waitFor("the dispatched row", () -> ScreenText.find(ScreenText.row(history, orderNo), "已发车") != null);
        View row = ScreenText.row(history, orderNo);
        assertTrue(ScreenText.find(row, "数量: 6件50.0公斤") != null && ScreenText.find(row, "南仓") != null);
        // the history lists the order once
        assertEquals(1, ScreenText.all(ScreenText.laidOut(history.getWindow().getDecorView()), orderNo).size());
        // 售罄, then 撤销: its row says so each time
        for (String[] step : new String[][]{{"售罄", "已售罄"}, {"撤销", "已撤销"}}) {
            Picker.tap(detail, "操作");
            Picker.tap(operations(), step[0]);
            Picker.tap(StockSteps.dialog(), "确定");
            waitFor(step[1], () -> ScreenText.find(ScreenText.row(history, orderNo), step[1]) != null);
        }
        // a second order, a draft of batch B0913
        DepartureOrderActivity other = open(DepartureOrderActivity.class);
        Picker.tap(other, "请选择入库仓");
        Picker.pick(other, p -> Picker.tap(p, "北仓"));
        type(other, R.id.et_batch_num, "B0913");
        Picker.tap(other, "操作");
        Picker.tap(operations(), "保存草稿");
        waitFor("the second order", () -> ScreenText.shows(history, "批次号: B0913"));
        // a tab changed while the last tab's page is on its way: the list holds each order once
        int pages = BackendStandIn.requests("/departure_get_list").size();
        history.findViewById(R.id.rb_note).performClick();
        click(history, R.id.rb_all);
        waitFor("both pages", () -> BackendStandIn.requests("/departure_get_list").size() == pages + 2 && ScreenText.shows(history, "批次号: B0913"));
        settle();
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.lv_stock_allot_home)).getAdapter().getItemCount());

        // the history's search offers the orders' batches (批次号); the list then holds the batch picked only
        click(history, R.id.cb_filter);
        Intent asked = started(history);
        DepartureOrderListSearchActivity search = open(DepartureOrderListSearchActivity.class, asked);
        // (the field's row takes the tap)
        ((ViewGroup) search.findViewById(R.id.ti_batch_number)).getChildAt(0).performClick();
        Picker.pick(search, batches -> {
            assertFalse(ScreenText.shows(batches, "已禁用"));
            Picker.tap(batches, "B0912");
            click(batches, R.id.toolbar_save);
        });
        assertTrue(ScreenText.shows(search, "B0912"));
        // left without a choice, the picker keeps the batch picked
        ((ViewGroup) search.findViewById(R.id.ti_batch_number)).getChildAt(0).performClick();
        Picker.pick(search, batches -> batches.onBackPressed());
        assertTrue(ScreenText.shows(search, "B0912"));
        click(search, R.id.bt_search);
        Picker.returned(history, asked, search);
        waitFor("the batch's order only", () -> !ScreenText.shows(history, "批次号: B0913") && ScreenText.shows(history, orderNo));
    }

    /** The 操作 pop-up's buttons. */
    private static View operations() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
