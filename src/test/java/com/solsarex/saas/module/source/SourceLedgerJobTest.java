package com.solsarex.saas.module.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.module.main.MainActivity;
import com.solsarex.saas.module.main.MainScreenTest;
import com.solsarex.saas.module.main.ServiceHomeFragment;
import com.solsarex.saas.util.DateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * J3: incoming goods picked with origin and supplier are registered at the market's stall and listed in the ledger;
 * goods that go out of that batch (出货登记) leave the rest, and more than is left is refused.
 */
public class SourceLedgerJobTest extends MainScreenTest {

    @Test
    public void incomingGoodsAreRegisteredAndListed() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("market_stall", "zsy_market_id", "88", "stall_name", "A-01");
        String vegetables = seed("seller_cats", "name", "蔬菜");
        seed("product", "name", "白菜", "is_fixed", "1", "cat_id", vegetables);
        seed("supplier", "name", "李记菜行", "phone", "13900000002");
        String buyer = seed("custom", "name", "王五");
        SourceEnterActivity screen = open(SourceEnterActivity.class, market(SourceEnterActivity.class));
        assertEquals("88", request("/companyMarket/getMarketStallList").param("zsy_market_id"));
        waitFor("the market's stall", () -> text(screen, R.id.tv_stall).equals("A-01"));

        click(screen, R.id.tv_product_add);
        Intent pickGoods = started(screen);
        SourceLeaveProductListActivity goods = open(SourceLeaveProductListActivity.class, pickGoods);
        Picker.tap(goods, "白菜");
        Intent input = started(goods);
        Picker.returned(goods, input, fill(open(ProductSourceInputActivity.class, input)));
        click(goods, R.id.tv_confirm);
        Picker.returned(screen, pickGoods, goods);
        // the screen ignores a confirm that follows another tap within 0.8 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(screen, R.id.tv_confirm);

        RecordedRequest request = request("/companyMarket/ledgerSave");
        assertEquals("88", request.param("zsy_market_id"));
        assertTrue(request.param("products"), request.param("products").contains("\"area_id\":\"360702\""));
        SourceHomeActivity home = open(SourceHomeActivity.class, market(SourceHomeActivity.class));
        waitFor("the ledger row", () -> ScreenText.shows(home, "来货数量：10件"));
        assertTrue(ScreenText.shows(home, "白菜"));
        assertTrue(ScreenText.shows(home, "供应商：李记菜行") && ScreenText.shows(home, "产地：江西省赣州市章贡区"));
        assertTrue(ScreenText.shows(home, "批次溯源码：SY"));

        // goods out through 出货登记: the batch picked by its trace code, the goods from 常用商品 typed on the keypad
        String code = BackendStandIn.records("market_ledger").get(0).get("source_code").getAsString();
        SourceLeaveAddActivity out = takeOut(home, code, "4");

        RecordedRequest sale = request("/companyMarket/ledgerOutSaveBatch");
        assertEquals(code, sale.param("source_code"));
        assertEquals(buyer, sale.param("custom_id"));
        assertTrue(sale.param("details"), sale.param("details").contains("\"price\":\"3\""));
        waitFor("the collection screen", out::isFinishing);
        assertEquals(CollectTypeActivity.class.getName(), started(out).getComponent().getClassName());
        SourceHomeActivity after = open(SourceHomeActivity.class, market(SourceHomeActivity.class));
        waitFor("what is left", () -> ScreenText.shows(after, "剩余数量：6件"));

        // more than is left is refused
        SourceLeaveAddActivity refused = takeOut(after, code, "7");
        waitFor("the refusal", () -> "白菜剩余数量6件，出货数量不能大于剩余数量".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BackendStandIn.records("market_ledger_out").size());
        // the goods picker's cart (已选商品) takes the goods off by its row's icon, and the form's line with them
        click(refused, R.id.tv_add);
        Picker.pick(refused, list -> {
            Picker.tap(list, "已选商品(1)");
            View cart = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Picker.tap(cart.findViewById(R.id.iv_delete));
            assertEquals("已选商品(0)", text(list, R.id.tv_select_good_num));
            // the cart's own title reads the count left too
            assertEquals("已选商品(0)", ((TextView) cart.findViewById(R.id.tv_select_product_num)).getText().toString());
            click(list, R.id.tv_confirm);
        });
        assertEquals(null, ScreenText.row(refused, "白菜"));
    }

    /**
     * 出货登记 from the ledger: to 王五 (of the company's customers), the batch of this trace code, 白菜 from 常用商品
     * typed on the keypad (this number, weight 8, price 3), submitted.
     */
    private SourceLeaveAddActivity takeOut(SourceHomeActivity home, String code, String number) {
        click(home, R.id.rl_source_leave);
        SourceLeaveAddActivity out = open(SourceLeaveAddActivity.class, started(home));
        click(out, R.id.ll_custom);
        Picker.pick(out, customers -> Picker.tap(customers, "王五"));
        click(out, R.id.ll_batch_source);
        Picker.pick(out, batches -> Picker.tap(batches, code));
        assertEquals(code, text(out, R.id.tv_batch_source));
        click(out, R.id.tv_add);
        Picker.pick(out, list -> {
            Picker.tap(list, "白菜");
            // number, 下一项 to the weight, 下一项 to the price, done
            StockSteps.keys(list.getWindow().getDecorView(), number + ">8>3=");
            click(list, R.id.tv_confirm);
        });
        click(out, R.id.tv_submit);
        return out;
    }

    /** The goods input of a line: origin 江西省赣州市章贡区, supplier 李记菜行, 10 at 2.5, confirmed; the input. */
    private static ProductSourceInputActivity fill(ProductSourceInputActivity line) {
        click(line, R.id.ll_area);
        StockSteps.origin(line);
        click(line, R.id.ll_supplier);
        Picker.pick(line, p -> Picker.tap(p, "李记菜行"));
        type(line, R.id.et_number, "10");
        type(line, R.id.et_price, "2.5");
        click(line, R.id.tv_confirm);
        return line;
    }

    /**
     * The older ledger (进出台账): goods tapped in the goods picker make a goods-in entry; its 出货详情 lists the goods
     * out by date with customer, quantity and price, 录入 adds a line, the customer search and 筛选's dates narrow the
     * list, and 删除 gives a line's quantity back to the batch; 开销售单 imports a sale of the entry's goods as goods out;
     * the ledger's 出货明细 shows each sale's trace code and 筛选 narrows it to a customer's sales of the goods picked.
     */
    @Test
    public void goodsOutOfAnEntryAreListedAddedAndTakenBack() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        seed("market_stall", "zsy_market_id", "88", "stall_name", "A-01");
        String vegetables = seed("seller_cats", "name", "蔬菜");
        String cabbage = seed("product", "name", "白菜", "is_fixed", "1", "cat_id", vegetables);
        String zhang = seed("custom", "name", "张三", "phone", "13900000003");
        seed("custom", "name", "李四", "phone", "13900000004");
        String supplier = seed("supplier", "name", "李记菜行", "phone", "13900000002");
        SourceActivity source = open(SourceActivity.class, market(SourceActivity.class));
        waitFor("the market's stall", () -> ScreenText.shows(source, "A-01"));
        type(source, R.id.et_car_num, "粤A12345");
        Picker.tap(source, "添加商品");
        Intent pickGoods = started(source);
        ProductInListActivity goods = open(ProductInListActivity.class, pickGoods);
        Picker.tap(goods, "白菜");
        assertEquals("1", text(goods, R.id.tv_shopping_cart_number));
        Picker.tap(goods, "确定");
        Picker.returned(source, pickGoods, goods);
        // the form shows the goods; a tap on the row opens its input, whose line it then shows and sends
        Picker.tap(source, "白菜");
        Intent input = started(source);
        Picker.returned(source, input, fill(open(ProductSourceInputActivity.class, input)));
        assertTrue(ScreenText.shows(source, "数量：10件") && ScreenText.shows(source, "产地: 江西省赣州市章贡区"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Picker.tap(source, "确定");
        String products = request("/companyMarket/ledgerSave").param("products");
        assertTrue(products, products.contains("\"package\":\"10\"") && products.contains("\"price\":\"2.5\"")
                && products.contains("\"area_id\":\"360702\"") && products.contains("\"supplier_name\":\"李记菜行\""));

        // the entry's 来货详情: its quantity and origin
        EnterListActivity entries = open(EnterListActivity.class, started(source));
        waitFor("the entry", () -> ScreenText.shows(entries, "白菜"));
        Picker.tap(entries, "出场");
        ProductLeaveDetailActivity out = open(ProductLeaveDetailActivity.class, started(entries));
        Picker.tap(out, "来货详情");
        ProductEnterDetailActivity in = open(ProductEnterDetailActivity.class, started(out));
        waitFor("the entry's figures", () -> text(in, R.id.tv_number).equals("10件") && text(in, R.id.tv_area).equals("江西省赣州市章贡区"));

        // 录入: 张三 takes 4 on the 1st of the month, 李四 2 today
        takeOut(out, 1, "张三", "4>3=");
        waitFor("张三's line", () -> line(out, "张三") != null);
        assertNotNull(ScreenText.find(line(out, "张三"), "4件"));
        click(out, R.id.iv_close);
        takeOut(out, 0, "李四", "2>5=");
        waitFor("李四's line", () -> line(out, "李四") != null);
        assertNotNull(ScreenText.find(line(out, "李四"), "2件"));
        assertNotNull(ScreenText.find(line(out, "李四"), "5"));
        String today = DateUtil.getDate();
        String first = LocalDate.parse(today).withDayOfMonth(1).toString();
        assertTrue(ScreenText.shows(out, today) && ScreenText.shows(out, first));
        resume(entries);
        waitFor("what is left", () -> ScreenText.shows(entries, "剩余数量：4件"));

        // the customer search, then 筛选 up to the 1st
        type(out, R.id.et_search, "张三");
        waitFor("张三 alone", () -> line(out, "李四") == null);
        assertNotNull(line(out, "张三"));
        type(out, R.id.et_search, "");
        waitFor("both lines", () -> line(out, "李四") != null);
        Picker.tap(out, "筛选");
        Picker.pick(out, filter -> {
            Picker.tap(filter, "结束日期");
            Picker.day(filter, 1);
            Picker.tap(filter, "确定");
        });
        // 李四's line of today stays only when today is the 1st
        waitFor("the lines up to the 1st", () -> (line(out, "李四") != null) == today.equals(first));
        assertNotNull(line(out, "张三"));

        // 删除 张三's line: its 4 are left of the batch again
        line(out, "张三").findViewById(R.id.img_delete).performClick();
        settle();
        // 确定 of 确定删除吗？
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        request("/companyMarket/deleteOutDetail");
        waitFor("张三's line to go", () -> line(out, "张三") == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        resume(entries);
        waitFor("what is left", () -> ScreenText.shows(entries, "剩余数量：8件"));

        // 开销售单 lists the sales orders of the entry's goods, with their quantity and price
        String sold = seed("sell", "tdate", today, "custom_id", zhang, "custom_name", "张三", "products",
                java.util.Collections.singletonList(java.util.Map.of("product_id", cabbage, "package", "5", "price", "3")));
        Picker.tap(out, "开销售单");
        SaleInputActivity imports = open(SaleInputActivity.class, started(out));
        waitFor("the sale", () -> ScreenText.shows(imports, "数量：5件") && ScreenText.shows(imports, "单价：3.00元"));

        // the older 出货 form: 3 of the entry's goods (the goods picker names the entry) at 5; 出货明细 then opens with
        // the day's goods-out lines, which its search narrows to a customer
        SourceActivity sales = open(SourceActivity.class, market(SourceActivity.class));
        Picker.tap(sales, "出货");
        Picker.tap(sales, "请选择商品");
        Picker.pick(sales, list -> Picker.tap(list, "白菜"));
        Picker.tap(sales, "录入明细");
        StockSteps.keys(sales.getWindow().getDecorView(), "3>5=");
        Picker.tap(sales, "确定");
        String entry = BackendStandIn.records("market_ledger").get(0).get("id").getAsString();
        assertTrue(request("/companyMarket/ledgerOutSaveBatch").param("details").contains("\"detail_id\":\"" + entry + "\""));
        LeaveDetailActivity day = open(LeaveDetailActivity.class, started(sales));
        waitFor("the day's lines", () -> ScreenText.shows(day, "数量：3件") && ScreenText.shows(day, "李四"));
        click(day, R.id.et_search);
        Picker.pick(day, search -> {
            Picker.tap(search, "请选择客户");
            Picker.pick(search, customers -> Picker.tap(customers, "李四"));
            Picker.tap(search, "确定");
        });
        waitFor("李四's line alone", () -> !ScreenText.shows(day, "数量：3件") && ScreenText.shows(day, "数量：2件"));
        resume(entries);
        waitFor("what is left", () -> ScreenText.shows(entries, "剩余数量：5件"));

        // the ledger's 出货明细: each sale shows its batch's trace code; the totals of the sales in force
        SourceHomeActivity home = open(SourceHomeActivity.class, market(SourceHomeActivity.class));
        Picker.tap(home, "出货明细");
        String code = BackendStandIn.records("market_ledger").get(0).get("source_code").getAsString();
        waitFor("the sales", () -> ScreenText.shows(home, "批次溯源码：" + code));
        assertFalse(ScreenText.shows(home, "批次溯源码：null"));
        // the list below the totals holds a whole sale (the 来货明细 page beside it shows the trace code too)
        View sale = ScreenText.all(home.getWindow().getDecorView(), "批次溯源码：" + code).stream()
                .filter(shown -> !ScreenText.shown(shown).isEmpty()).findFirst().get();
        while (!(sale.getParent() instanceof RecyclerView)) {
            sale = (View) sale.getParent();
        }
        assertTrue(sale.getHeight() <= ((View) sale.getParent()).getHeight());
        assertEquals("25", text(home, R.id.tv_order_total_amount));
        assertEquals("5", text(home, R.id.tv_total_number));
        // the older form's sale opens with its walk-in customer and its line's quantity
        Picker.tap(home, "¥15.00");
        SourceLeaveDetailActivity older = open(SourceLeaveDetailActivity.class, started(home));
        waitFor("the sale's line", () -> ScreenText.shows(older, "数量：3件"));
        assertEquals("顾客", text(older, R.id.tv_custom));
        // 筛选 李四 and 白菜: his sale alone
        Picker.tap(home, "筛选");
        Picker.pick(home, filter -> {
            Picker.tap(filter, "请选择客户");
            Picker.pick(filter, customers -> Picker.tap(customers, "李四"));
            Picker.tap(filter, "请选择商品");
            Picker.pick(filter, list -> {
                Picker.tap(list, "白菜");
                Picker.tap(list, "确定");
            });
            Picker.tap(filter, "确定");
        });
        waitFor("李四's sale", () -> "10".equals(text(home, R.id.tv_order_total_amount)));
        assertEquals("2", text(home, R.id.tv_total_number));

        // 开销售单's 确定 sends the sale's goods out of the entry, for its customer, so nothing is left
        BackendStandIn.clearRequests();
        Picker.tap(imports, "确定");
        String imported = request("/companyMarket/ledgerOutSaveBatch").param("details");
        assertTrue(imported, imported.contains("\"sell_id\":\"" + sold + "\"") && imported.contains("\"package\":\"5\"")
                && imported.contains("\"custom_id\":\"" + zhang + "\"") && imported.contains("\"detail_id\":\"" + entry + "\""));
        waitFor("the import saved", imports::isFinishing);
        resume(entries);
        waitFor("what is left", () -> ScreenText.shows(entries, "剩余数量：0件"));

        // 出货 按销售单据: 李四's two sales of 白菜 made on the sale screens (张三's left out) come in as lines of the
        // market's entry of 白菜, each with its quantity and price
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        StockSteps.purchase(supplier, seed("warehouse", "name", "主仓"), cabbage, "0", "10", "25");
        MoneySteps.sell("李四", "主仓", "白菜", "2", "4");
        MoneySteps.sell("李四", "主仓", "白菜", "3", "6");
        SourceActivity bySales = open(SourceActivity.class, market(SourceActivity.class));
        Picker.tap(bySales, "出货");
        Picker.tap(bySales, "按销售单据");
        Picker.tap(bySales, "选择销售单据");
        Picker.pick(bySales, picks -> {
            waitFor("the sales", () -> ScreenText.shows(picks, "张三") && ScreenText.shows(picks, "李四"));
            Picker.tap(picks, "张三");
            click(picks, R.id.tv_confirm);
        });
        waitFor("the sales' lines", () -> ScreenText.shows(bySales, "数量: 2件") && ScreenText.shows(bySales, "单价: 4.00元"));
        assertTrue(ScreenText.shows(bySales, "数量: 3件") && ScreenText.shows(bySales, "单价: 6.00元"));
        assertTrue(ScreenText.shows(bySales, "溯源码: " + code) && !ScreenText.shows(bySales, "数量: 5件"));
    }

    /** The row of 出货详情's list that shows this customer, or null. */
    private static View line(ProductLeaveDetailActivity out, String customer) {
        ScreenText.laidOut(out.getWindow().getDecorView());
        View view = ScreenText.find(out.findViewById(R.id.rv), customer);
        while (view != null && view.getParent() != out.findViewById(R.id.rv)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** 录入 on 出货详情: the date (a day of this month, 0: today), the customer picked on the keypad, the keys typed. */
    private static void takeOut(ProductLeaveDetailActivity out, int day, String customer, String keys) {
        Picker.tap(out, "录入");
        View date = StockSteps.dialog();
        if (day > 0) {
            Picker.tap(date, "出货日期");
            Picker.day(out, day);
        }
        Picker.tap(date, "确定");
        Picker.tap(out, "顾客");
        Picker.pick(out, p -> Picker.tap(p, customer));
        StockSteps.keys(out.getWindow().getDecorView(), keys);
        request("/companyMarket/ledgerOutSave");
    }

    @Test
    public void aRegistrationWithoutGoodsIsNotSent() {
        logIn();
        seed("market_stall", "zsy_market_id", "88", "stall_name", "A-01");
        SourceEnterActivity screen = open(SourceEnterActivity.class, market(SourceEnterActivity.class));
        request("/companyMarket/getMarketStallList");
        click(screen, R.id.tv_confirm);

        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests("/companyMarket/ledgerSave").isEmpty());
    }

    /** The app centre's 溯源台账 opens the guide while the market chosen has no entries, whatever another market has. */
    @Test
    public void theLedgerAppCountsTheChosenMarketsEntries() {
        logIn();
        seed("market_apply", "zsy_market_id", "88", "market_name", "江南市场", "status", "2");
        seed("market_apply", "zsy_market_id", "89", "market_name", "城北市场", "status", "2");
        seed("app", "cate", Map.of("cate_id", "1", "name", "市场服务", "is_can_open", "1"),
                "list", List.of(Map.of("app_id", "154", "name", "溯源台账", "auth", 1)));
        MainActivity main = openMain();
        ServiceHomeFragment service = (ServiceHomeFragment) main.getAdapter().getItem(2);
        waitFor("the market chosen", () -> service.getMarketId() != null);
        seed("market_ledger", "zsy_market_id", "88".equals(service.getMarketId()) ? "89" : "88", "package", "10");
        click(main, R.id.rb_app);
        View apps = tab(main, 1);
        layOut(apps);
        ((RecyclerView) apps.findViewById(R.id.rv_data)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("the ledger's screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SourceGuildActivity.class.getName(), started(main).getComponent().getClassName());
    }

    private static Intent market(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("zsy_market_id", "88");
        intent.putExtra("marketId", "88");
        return intent;
    }
}
