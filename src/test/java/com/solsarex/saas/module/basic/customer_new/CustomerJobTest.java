package com.solsarex.saas.module.basic.customer_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.customer.CustomInitLogActivity;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.SystemConfig;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.event.custom.CustomerListItemEntity;
import com.solsarex.saas.module.basic.customer.CustomTypeDetailActivity;
import com.solsarex.saas.module.basic.customer.CustomTypeHomeActivity;
import com.solsarex.saas.module.log.custom.CustomLogHomeActivity;
import com.solsarex.saas.view.tableitem.EditTextItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * G2: the customer list shows the company's customers under their index letter and opens one; a new one is saved in its
 * category with an opening (期初), its cover shows what it owes, which its 欠款's 收款 offers to collect with the opening, and
 * its edit form (更多详情) opens with what was saved and saves it; 客户管理's row reads what it owes (欠款余额) and so does its 分享.
 */
public class CustomerJobTest extends JobTest {

    @Test
    public void customerListShowsCustomersAndOpensTheDetail() {
        logIn();
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "Zhang San");
        customer.put("phone", "13900000001");
        // The seeded record's id is kept so the Custom carried by the detail intent can be matched
        // to it.
        String id = BackendStandIn.seed("custom", customer).get("id").getAsString();
        CustomerManagerListActivity screen = open(CustomerManagerListActivity.class);

        request("/custom_index");
        // The list interleaves letter headers with customers, so one customer gives two rows: the
        // header at 0 and the customer at 1.
        waitFor("a header and a customer", () -> rows(screen).size() == 2);
        CustomerListItemEntity row = (CustomerListItemEntity) rows(screen).get(1);
        assertEquals("Zhang San", row.getCustomer().getName());
        // the letter header shows its letter, none of a row's controls
        ScreenText.laidOut(screen.getWindow().getDecorView());
        assertNull(ScreenText.find(((RecyclerView) screen.findViewById(R.id.rv)).getChildAt(0), "编辑"));

        BaseQuickAdapter<?, ?> adapter = adapter(screen);
        // Calls the adapter's item-click listener directly at position 1, the customer row,
        // instead of dispatching a touch.
        adapter.getOnItemClickListener().onItemClick(adapter, screen.findViewById(R.id.rv), 1);
        Intent detail = started(screen);
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole Custom under "customer", and its id must be the
        // seeded one.
        assertEquals(id, ((Custom) detail.getSerializableExtra("customer")).getCustom_id());
    }

    @Test
    public void aNewCustomerIsSavedFromTheList() {
        logIn();
        SystemSetting.setSystemConfig(new SystemConfig());
        // Seeds a category to pick, a user to be maintainer and a cash account used later to pay
        // the opening.
        String wholesale = seed("custom_type", "name", "批发客户");
        String wang = seed("user", "name", "小王", "phone", "13900000009");
        seed("account", "name", "现金", "account_type_id", "1");
        CustomerManagerListActivity list = open(CustomerManagerListActivity.class);
        click(list, R.id.img_add);
        Intent add = started(list);
        assertEquals(CustomerAddActivity.class.getName(), add.getComponent().getClassName());

        CustomerAddActivity screen = open(CustomerAddActivity.class, add);
        // The phone field's hint must be on screen before anything is typed.
        assertTrue(ScreenText.onScreen(screen, "请输入联系电话"));
        type(screen, R.id.et_name, "李四");
        type(screen, R.id.et_tel, "13900000004");
        type(screen, R.id.et_cycle, "30");
        Picker.tap(screen, "请选择客户分类");
        Picker.pick(screen, p -> Picker.tap(p, "批发客户"));
        // the company has one shop: one 期初 amount, no shop to pick; 维护人 is picked among the company's users
        waitFor("the one-shop form", () -> screen.findViewById(R.id.vg_total).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_shop).getVisibility());
        // This 200 is the opening that later adds to the sale on the cover.
        type(screen, R.id.et_amount, "200");
        Picker.tap(screen.findViewById(R.id.ll_maintainer));
        Picker.pick(screen, p -> {
            // The picker must list both the seeded 小王 and the user with PHONE before 小王 is ticked
            // and confirmed.
            waitFor("the users", () -> ScreenText.shows(p, "小王") && ScreenText.shows(p, PHONE));
            Picker.tap(p, "小王");
            Picker.tap(p, "确定");
        });
        click(screen, R.id.tv_save);

        RecordedRequest save = request("/custom/save");
        assertEquals("李四", save.param("name"));
        assertEquals("13900000004", save.param("phone"));
        // type_id carries the picked category's id and user_ids the picked maintainer's id, both
        // as returned by seed.
        assertEquals(wholesale, save.param("type_id"));
        assertEquals(wang, save.param("user_ids"));
        waitFor("the screen to close", screen::isFinishing);
        // A RESULT_OK result is what the list receives when it is handed the add screen's outcome
        // below.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("李四", BackendStandIn.records("custom").get(0).get("name").getAsString());

        // 更多详情 → 编辑客户: the form opens with what was saved, and saves it again
        Picker.returned(list, add, screen);
        // its cover: what it owes (its opening and a sale on credit), with no car plates
        MoneySteps.sale(BackendStandIn.records("custom").get(0).get("id").getAsString(), "", "", "11", "带鱼", "1", null, "772.50");
        Picker.tap(list, "李四");
        Intent cover = started(list);
        CustomerDetailActivity detail = open(CustomerDetailActivity.class, cover);
        // 200 opening + 772.50 sale = 972.50 owed.
        waitFor("what it owes", () -> "972.50".equals(text(detail, R.id.tv_owed_amount)));
        assertTrue(ScreenText.shows(detail, "欠款") && ScreenText.shows(detail, "批发客户"));
        assertEquals("小王", text(detail, R.id.tv_batch_setting_maintainer));
        // 欠款 → 收款: the sale on credit is offered to collect
        click(detail, R.id.vg_customer_owed);
        com.solsarex.saas.module.log.custom.CustomLogDetailActivity owed = open(com.solsarex.saas.module.log.custom.CustomLogDetailActivity.class, started(detail));
        Picker.tap(owed, "收款");
        Intent collecting = started(owed);
        com.solsarex.saas.module.log.custom.CustomLogHomeSelectActivity collect = open(com.solsarex.saas.module.log.custom.CustomLogHomeSelectActivity.class, collecting);
        // The collect screen asks for the owed documents of this customer's id.
        assertEquals(BackendStandIn.records("custom").get(0).get("id").getAsString(), request("/log_custom_owe_detail").param("custom_id"));
        // This screen writes the sale's remaining balance as 772.5, without a trailing zero.
        waitFor("the sale to collect", () -> ScreenText.shows(collect, "应收余额：772.5"));
        assertTrue(ScreenText.shows(collect, "单号：" + BackendStandIn.records("sell").get(0).get("order_no").getAsString()));
        // its opening (期初欠款 200) is offered too, and collected alone it leaves the sale owed
        assertEquals("200.00", text(collect, R.id.tv_initial_balance));
        Picker.tap(collect.findViewById(R.id.cb_select));
        Picker.tap(collect, "结算");
        com.solsarex.saas.module.log.custom.CustomerLogPayActivity pay = open(com.solsarex.saas.module.log.custom.CustomerLogPayActivity.class, started(collect));
        Picker.tap(pay, "现金");
        click(pay, R.id.btn_pay);
        // Only the 200 opening is sent as the receipt amount.
        assertEquals("200", request("/receipt/add").param("amount"));
        // Reopening the collect screen with the same intent reloads it after the payment.
        com.solsarex.saas.module.log.custom.CustomLogHomeSelectActivity collected = open(com.solsarex.saas.module.log.custom.CustomLogHomeSelectActivity.class, collecting);
        waitFor("the opening collected", () -> ScreenText.shows(collected, "应收余额：772.5") && !ScreenText.shows(collected, "期初欠款"));
        CustomerDetailActivity left = open(CustomerDetailActivity.class, cover);
        // 972.50 − 200 collected = 772.50 still owed on the sale.
        waitFor("the sale left owed", () -> "772.50".equals(text(left, R.id.tv_owed_amount)));
        // 客户管理: 欠款余额 on its row, not on a customer owing nothing; its 分享 names what it owes
        seed("custom", "name", "王五");
        CustomerManagerListActivity owing = open(CustomerManagerListActivity.class);
        waitFor("what it owes", () -> ScreenText.shows(owing, "欠款余额: ¥772.50"));
        assertNull(ScreenText.find(ScreenText.row(owing, "王五"), "欠款余额"));
        Picker.tap(ScreenText.row(owing, "李四").findViewById(R.id.tv_share));
        // The share title writes the balance as 772.5 and ends with the company name.
        assertEquals("李四的账单（欠款¥772.5）-" + COMPANY, cn.sharesdk.framework.Platform.getLastShareParams().getTitle());
        // Goes back to the cover opened earlier to reach 更多详情 and the edit form.
        Picker.tap(detail, "更多详情");
        CustomerUpdateActivity edit = open(CustomerUpdateActivity.class, started(detail));
        // Waits until the edit form is filled from the saved record: the name and the 30-day
        // cycle.
        waitFor("the customer's fields", () -> text(edit, R.id.et_name).equals("李四") && text(edit, R.id.et_cycle).equals("30"));
        click(edit, R.id.tv_save);
        // The edit form saves through /custom/editSave, the same path the opening editor uses
        // below. The cycle is sent under bill_cycle_val and is_shop_init_amount as 1.
        RecordedRequest update = request("/custom/editSave");
        assertEquals("李四", update.param("name"));
        assertEquals("30", update.param("bill_cycle_val"));
        assertEquals("1", update.param("is_shop_init_amount"));
        waitFor("the form to close", edit::isFinishing);
    }

    /** A customer's cover reads its opening amount (期初欠款) summed over its shops. */
    @Test
    public void theCoverReadsTheOpeningOverTheShops() {
        logIn();
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "王五");
        // With is_shop_init_amount 1 the opening is kept per shop, and the cover sums it: 800 +
        // 260 = 1060.
        customer.put("is_shop_init_amount", "1");
        customer.put("shop_init_amount_list", List.of(Map.of("shop_id", seed("shop", "name", "一店"), "init_amount", "800"),
                Map.of("shop_id", seed("shop", "name", "二店"), "init_amount", "260")));
        BackendStandIn.seed("custom", customer);
        CustomerManagerListActivity list = open(CustomerManagerListActivity.class);
        Picker.tap(list, "王五");
        CustomerDetailActivity detail = open(CustomerDetailActivity.class, started(list));
        waitFor("its opening amount", () -> "1060.00".equals(text(detail, R.id.tv_init_amount)));
    }

    /** 期初欠款 changed on the cover (from 100 to 300, with a note) is listed in its 记录, before and after. */
    @Test
    public void anOpeningBalanceChangeIsLogged() {
        logIn();
        // With is_shop_init_amount 0 there is a single opening amount of 100.
        seed("custom", "name", "王五", "init_amount", "100", "is_shop_init_amount", "0");
        CustomerManagerListActivity list = open(CustomerManagerListActivity.class);
        Picker.tap(list, "王五");
        CustomerDetailActivity detail = open(CustomerDetailActivity.class, started(list));
        waitFor("its opening amount", () -> "100.00".equals(text(detail, R.id.tv_init_amount)));
        // ll_init on the cover opens the opening-amount editor.
        click(detail, R.id.ll_init);
        CustomerOwedActivity opening = open(CustomerOwedActivity.class, started(detail));
        // startsWith accepts 100 with or without decimals.
        waitFor("the amount", () -> text(opening, R.id.et_amount).startsWith("100"));
        type(opening, R.id.et_amount, "300");
        type(opening, R.id.et_note, "补录旧账");
        click(opening, R.id.btn_save);
        assertEquals("300", request("/custom/editSave").param("init_amount"));
        waitFor("the screen to close", opening::isFinishing);
        // The log must list the amount before and after, the note and the operator, who is the
        // logged-in PHONE.
        click(detail, R.id.tv_record);
        CustomInitLogActivity log = open(CustomInitLogActivity.class, started(detail));
        waitFor("the change", () -> ScreenText.shows(log, "调整前金额：100") && ScreenText.shows(log, "调整后金额：300"));
        assertTrue(ScreenText.shows(log, "补录旧账") && ScreenText.shows(log, "操作人：" + PHONE));
    }

    /** 期初欠款 kept per shop: a note typed on the first shop's row is saved with that shop after the list is scrolled to its last shop. */
    @Test
    public void aShopsOpeningNoteStaysWithItsShop() {
        logIn();
        List<Map<String, Object>> shops = new ArrayList<>();
        // 15 shops at 10 each give an opening of 150. The two-digit names keep 01号店 from matching
        // as text inside 11号店.
        for (int i = 1; i <= 15; i++) {
            shops.add(Map.of("shop_id", seed("shop", "name", String.format("%02d号店", i)), "init_amount", "10"));
        }
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "王五");
        customer.put("is_shop_init_amount", "1");
        customer.put("shop_init_amount_list", shops);
        BackendStandIn.seed("custom", customer);
        CustomerManagerListActivity list = open(CustomerManagerListActivity.class);
        Picker.tap(list, "王五");
        CustomerDetailActivity detail = open(CustomerDetailActivity.class, started(list));
        waitFor("its opening amount", () -> "150.00".equals(text(detail, R.id.tv_init_amount)));
        click(detail, R.id.ll_init);
        CustomerOwedActivity opening = open(CustomerOwedActivity.class, started(detail));
        waitFor("the first shop", () -> ScreenText.row(opening, "01号店") != null);
        ((android.widget.TextView) ScreenText.row(opening, "01号店").findViewById(R.id.et_remark)).setText("补录旧账");
        // The last shop must also be on screen before saving; the note is then expected on index 0
        // of shop_init_amount_list.
        assertTrue(ScreenText.shows(opening, "15号店"));
        click(opening, R.id.btn_save);
        // The raw JSON body is read because the per-shop list is sent as a JSON array, not as a
        // single parameter.
        JsonArray saved = JsonParser.parseString(request("/custom/editSave").getBody()).getAsJsonObject().getAsJsonArray("shop_init_amount_list");
        assertEquals("补录旧账", saved.get(0).getAsJsonObject().get("note").getAsString());
    }

    /** 客户分类: a category saved with its type reopens from its row with them, 保存 edits it, and its row's 删除 deletes it. */
    @Test
    public void aCategoryReopensFromItsRow() {
        logIn();
        // Opened with no intent, the detail screen adds a new category.
        CustomTypeDetailActivity add = open(CustomTypeDetailActivity.class);
        ((EditTextItem) add.findViewById(R.id.et_name)).setContent("干货批发");
        // 按折扣 picks the discount type, which the reopened screen must show checked.
        Picker.tap(add, "按折扣");
        click(add, R.id.bt_save);
        waitFor("the category saved", add::isFinishing);
        CustomTypeHomeActivity list = open(CustomTypeHomeActivity.class);
        waitFor("the category", () -> ScreenText.shows(list, "干货批发"));
        Picker.tap(list, "干货批发");
        Intent opened = started(list);
        CustomTypeDetailActivity edit = open(CustomTypeDetailActivity.class, opened);
        waitFor("its name", () -> ScreenText.shows(edit, "干货批发"));
        assertEquals(R.id.rb_custom_type_edit_have_discount, ((RadioGroup) edit.findViewById(R.id.rg_discount)).getCheckedRadioButtonId());
        click(edit, R.id.bt_save);
        waitFor("the edit saved", edit::isFinishing);
        // There is still one record after the edit, so saving an opened category updates it rather
        // than adding a second.
        assertEquals(1, BackendStandIn.records("custom_type").size());
        Picker.returned(list, opened, edit);
        // its row dragged left shows 删除, confirmed, it deletes the category
        waitFor("the category again", () -> ScreenText.shows(list, "干货批发"));
        ViewGroup rows = list.findViewById(R.id.lv_custom_type_home);
        View row = rows.getChildAt(0);
        // All events share one down time, and each event time is 20 ms after it.
        long now = android.os.SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // A left drag across the first row at its vertical middle: DOWN at x 340, MOVE to 300 and
        // 100, UP at 100. Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP.
        for (float[] at : new float[][]{{0, 340}, {2, 300}, {2, 100}, {1, 100}}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, (int) at[0], at[1], y, 0));
        }
        Picker.tap(list, "删除");
        // The dialog's 确定 confirms the delete, after which no category record may remain.
        Picker.tap(com.solsarex.saas.StockSteps.dialog(), "确定");
        waitFor("the category deleted", () -> BackendStandIn.records("custom_type").isEmpty());
    }

    /**
     * The Basic edition's customer detail reads what the customer owes, its sales and its last sale and receipt; the list's
     * 分享账单 names what each customer owes.
     */
    @Test
    public void theBasicDetailReadsTheCustomersDocuments() {
        logIn();
        com.dralelin.cancertool.Util.SpUtils.put("sp_version_type", 5);
        String custom = seed("custom", "name", "张三", "phone", "13900000001");
        seed("custom", "name", "王五");
        String account = seed("account", "name", "现金", "account_type_id", "1");
        // A 584 sale to 张三. Together with the 50 receipt below, the owed 134 matches 584 − 400 −
        // 50.
        com.solsarex.saas.MoneySteps.sale(custom, account, "400", seed("product", "name", "苹果"), "苹果", "10", "0", "584");
        // The receipt is dated today through DateUtils, so the detail can show it among the recent
        // documents as ¥50.00.
        seed("receipt", "custom_id", custom, "amount", "50", "tdate", com.solsarex.saas.util.DateUtils.INSTANCE.getToday());
        com.solsarex.saas.module.basic_version.customer_manager.BasicCustomerManagerActivity list =
                open(com.solsarex.saas.module.basic_version.customer_manager.BasicCustomerManagerActivity.class);
        waitFor("the customers", () -> ScreenText.shows(list, "张三") && ScreenText.shows(list, "王五"));
        // Each row's ll_item_btn shares that customer's bill; 王五 has no documents, so he owes ¥0.
        Picker.tap(ScreenText.row(list, "王五").findViewById(R.id.ll_item_btn));
        assertEquals("王五的账单（欠款¥0）-" + COMPANY, cn.sharesdk.framework.Platform.getLastShareParams().getTitle());
        Picker.tap(ScreenText.row(list, "张三").findViewById(R.id.ll_item_btn));
        assertEquals("张三的账单（欠款¥134）-" + COMPANY, cn.sharesdk.framework.Platform.getLastShareParams().getTitle());
        Picker.tap(list, "张三");
        Activity detail = open(com.solsarex.saas.module.basic_version.customer_manager.BasicCustomDetailActivity.class, started(list));
        waitFor("what it owes", () -> ScreenText.shows(detail, "¥134.00"));
        assertTrue(ScreenText.shows(detail, "¥584.00") && ScreenText.shows(detail, "¥50.00"));
        // 1笔 counts the single sale, and with both a sale and a receipt no 暂无 placeholder may
        // show.
        assertTrue(ScreenText.shows(detail, "1笔") && !ScreenText.shows(detail, "暂无"));
        // with no sale and no receipt, 暂无 stands in each recent row's place and 收款, 分享账单 stay in reach
        Picker.tap(list, "王五");
        Activity nothing = open(com.solsarex.saas.module.basic_version.customer_manager.BasicCustomDetailActivity.class, started(list));
        waitFor("no recent sale or receipt", () -> ScreenText.shows(nothing, "暂无"));
        // The empty placeholder sits exactly where the last-receipt row would, so both report the
        // same top.
        assertEquals(ScreenText.shown(nothing.findViewById(R.id.ll_last_receive)).top, ScreenText.shown(nothing.findViewById(R.id.ll_last_receive_empty)).top);
        Picker.tap(nothing, "收款");
        // 收款 on a customer with nothing owed still opens the amounts detail screen.
        assertEquals(com.solsarex.saas.module.log.custom.CustomerAmountsDetailActivity.class.getName(), started(nothing).getComponent().getClassName());
        Picker.tap(nothing, "分享账单");
        assertEquals("王五的账单（欠款¥0）-" + COMPANY, cn.sharesdk.framework.Platform.getLastShareParams().getTitle());
    }

    /** The Basic edition's 编辑, saved with nothing changed, keeps the customer's contact person (负责人). */
    @Test
    public void aBasicEditKeepsTheContactPerson() {
        logIn();
        com.dralelin.cancertool.Util.SpUtils.put("sp_version_type", 5);
        seed("custom", "name", "张三", "charge_man", "李四", "phone", "13900000001");
        com.solsarex.saas.module.basic_version.customer_manager.BasicCustomerManagerActivity list =
                open(com.solsarex.saas.module.basic_version.customer_manager.BasicCustomerManagerActivity.class);
        waitFor("the customer", () -> ScreenText.shows(list, "张三"));
        Picker.tap(list, "张三");
        Activity detail = open(com.solsarex.saas.module.basic_version.customer_manager.BasicCustomDetailActivity.class, started(list));
        waitFor("the detail", () -> ScreenText.shows(detail, "张三"));
        Picker.tap(detail, "编辑");
        Activity edit = open(com.solsarex.saas.module.basic_version.customer_manager.BasicCustomerAddActivity.class, started(detail));
        // The phone showing in et_tel means the form has loaded the saved customer.
        waitFor("the customer to edit", () -> "13900000001".equals(text(edit, R.id.et_tel)));
        click(edit, R.id.tv_save);
        // The form is saved untouched, so charge_man can only come from what was loaded.
        assertEquals("李四", request("/custom/editSave").param("charge_man"));
    }

    /** On the sales form (C1) a customer not pinned is offered 置顶, and once picked its 车牌号 sheet lists its plates. */
    @Test
    public void theSalesFormPinsACustomerAndPicksItsPlate() {
        logIn();
        // Sets up sale settings, then turns on set_open_car_code "1" so the sales form offers 车牌号.
        MoneySteps.settings();
        com.solsarex.saas.entity.SalesSettings sales = com.solsarex.saas.util.SalesSettingsUtils.Companion.getSystemSettings();
        sales.set_open_car_code("1");
        com.solsarex.saas.util.SalesSettingsUtils.Companion.setSystemSettings(sales);
        Map<String, Object> customer = new HashMap<>();
        customer.put("name", "王五");
        customer.put("car_number", List.of("粤A12345"));
        BackendStandIn.seed("custom", customer);
        // Buys 带鱼 in from a supplier into a warehouse, so the goods list can offer it for sale.
        com.solsarex.saas.StockSteps.purchase(seed("supplier", "name", "老王水产"), seed("warehouse", "name", "北仓"),
                seed("product", "name", "带鱼", "is_fixed", "1"), "0", "10", "300");
        com.solsarex.saas.module.sell.goods.GoodsListActivityNew goods = open(com.solsarex.saas.module.sell.goods.GoodsListActivityNew.class);
        MoneySteps.pick(goods, "带鱼");
        com.solsarex.saas.module.sell.SalesOrderActivity order = open(com.solsarex.saas.module.sell.SalesOrderActivity.class, started(goods));
        Picker.tap(order.findViewById(R.id.tv_customer_select));
        Picker.pick(order, p -> {
            waitFor("the customer", () -> ScreenText.row(p, "王五") != null);
            android.view.View row = ScreenText.row(p, "王五");
            // An unpinned customer's row offers 置顶 and not 取消置顶.
            assertTrue(ScreenText.find(row, "置顶") != null && ScreenText.find(row, "取消置顶") == null);
            Picker.tap(p, "王五");
        });
        Picker.tap(order, "车牌号");
        waitFor("the customer's plate", () -> ScreenText.shows(order, "粤A12345"));
    }

    /** 导入通讯录 makes a customer of each contact ticked; 批量设置维护人 gives customers ticked a maintainer, which their cover shows. */
    @Test
    public void importedContactsAreGivenAMaintainer() {
        logIn();
        seed("user", "name", "小王", "phone", "13900000009");
        CustomerManagerListActivity list = open(CustomerManagerListActivity.class);
        // Imports 赵六 through the more menu's 添加联系人 item.
        importContact(list, "添加联系人");
        waitFor("the customer imported", () -> ScreenText.shows(list, "赵六"));

        click(list, R.id.toolbar_more);
        // The latest popup window is the menu opened by toolbar_more.
        Picker.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "批量设置维护人");
        Activity customers = open(com.solsarex.saas.module.basic.customer.CustomerSelectActivity.class, started(list));
        waitFor("the customers", () -> ScreenText.shows(customers, "赵六"));
        Picker.tap(customers, "赵六");
        click(customers, R.id.btn_confirm);
        Activity maintainers = open(com.solsarex.saas.module.basic.customer.BatchSettingMaintainerActivity.class, started(customers));
        waitFor("the users", () -> ScreenText.shows(maintainers, "小王"));
        Picker.tap(maintainers, "小王");
        Picker.tap(maintainers, "确定");
        request("/custom_set_maintainer");
        // The maintainer screen finishes only after the /custom_set_maintainer call above.
        waitFor("the maintainer set", maintainers::isFinishing);
        // A fresh list is opened so the customer's cover is reached with the maintainer already
        // set.
        Picker.tap(open(CustomerManagerListActivity.class), "赵六");
        CustomerDetailActivity detail = open(CustomerDetailActivity.class, started(list));
        waitFor("its maintainer", () -> "小王".equals(text(detail, R.id.tv_batch_setting_maintainer)));
    }

    /** 客户日志: 昨日 tapped while its 欠款 page is on its way lists yesterday's documents alone, not today's sale. */
    @Test
    public void aDateTappedWhileAPageIsOnItsWayListsThatDateAlone() {
        logIn();
        Custom custom = new Custom();
        custom.setCustom_id(seed("custom", "name", "王五"));
        custom.setName("王五");
        MoneySteps.sale(custom.getCustom_id(), "", "", "11", "带鱼", "1", null, "100");
        // The log is opened for 王五, passed under CUSTOM, who has a sale of 100 booked today.
        CustomLogHomeActivity log = open(CustomLogHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomLogHomeActivity.class).putExtra("CUSTOM", custom));
        // Lays out the decor view so the header's date and count views exist before they are
        // looked up.
        View head = ScreenText.laidOut(log.getWindow().getDecorView());
        View yesterday = head.findViewById(R.id.tv_date_yesterday);
        TextView owing = head.findViewById(R.id.tv_count_owe);
        // Both taps happen before either page's request is answered, so the owe page and the
        // yesterday filter are in flight together.
        log.findViewById(R.id.rb_owe).performClick();
        yesterday.performClick();
        // The wait needs two owe-detail requests, one per tap, and an owe count of 0.
        waitFor("both pages", () -> BackendStandIn.requests("/log_custom_owe_detail").size() == 2 && "0".equals(owing.getText().toString()));
        settle();
        // The list is counted only after settle, so a reply that arrives late for the first
        // request would already have been applied.
        assertEquals(1, ((ListView) log.findViewById(R.id.lv_log_detail)).getCount());
    }

    /**
     * 从通讯录导入 (opened by the list's 更多, then this menu item where it has a menu) with the phone's address book holding
     * 赵六: he is ticked, 完成 and 确定 import him.
     */
    public static void importContact(Activity list, String item) {
        // Stores the contact-permission agreement, grants READ_CONTACTS and registers AddressBook
        // under the contacts authority, so the contact screen reads this one-contact book.
        com.dralelin.cancertool.Util.SpUtils.put("sp_is_contact_permission_agree", true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        org.robolectric.Robolectric.setupContentProvider(AddressBook.class, android.provider.ContactsContract.AUTHORITY);
        click(list, R.id.toolbar_more);
        // With a null item, toolbar_more alone is expected to open the contact screen.
        if (item != null) {
            Picker.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        }
        Intent opened = started(list);
        Activity contacts = open(ContactListActivity.class, opened);
        waitFor("the address book", () -> ScreenText.shows(contacts, "赵六"));
        Picker.tap(contacts, "赵六");
        Picker.tap(contacts, "完成");
        // 确定 in the confirm dialog runs the import, and the contact screen then finishes.
        Picker.tap(com.solsarex.saas.StockSteps.dialog(), "确定");
        waitFor("the contact imported", contacts::isFinishing);
        // Hands the contact screen's result back to the list, which is then expected to show 赵六.
        Picker.returned(list, opened, contacts);
    }

    /** The phone's address book (the contacts provider): one contact, 赵六. */
    public static class AddressBook extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // true reports the provider as loaded.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores uri, selection and order, so every query returns the one row. MatrixCursor
            // throws if a row's length differs from the column count, so a query must ask for
            // exactly two columns.
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            rows.addRow(new Object[]{"赵六", "139 0000 0006"});
            return rows;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        /**
         * Writes are not kept: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The customer list's RecyclerView adapter; the cast assumes a BaseQuickAdapter is set on
     * R.id.rv.
     */
    private static BaseQuickAdapter<?, ?> adapter(CustomerManagerListActivity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter();
    }

    /**
     * The adapter's backing list, with letter headers and customers mixed in display order.
     */
    private static List<?> rows(CustomerManagerListActivity screen) {
        return adapter(screen).getData();
    }
}
