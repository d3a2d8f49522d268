package com.solsarex.saas.module.printf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.Switch;

import com.dralelin.cancertool.Util.SpUtils;
import com.google.gson.JsonObject;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;
import com.rt.printerlibrary.printer.RTPrinter;
import com.solsarex.saas.JobTest;
import com.solsarex.saas.MoneySteps;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.entity.CustomerReceiptsDetail;
import com.solsarex.saas.module.log.agent.AgentSellLogDetailActivity;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.util.print.PrintManyUtils;
import com.solsarex.saas.util.print.RDPrintUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.BackendStandIn;

/**
 * M2: a paired Bluetooth ticket printer, shown as a printer by the models list, is chosen on the printer screen, which connects it; a
 * receipt printed afterwards reaches the printer (read back from the printer stand-in), and so does a sale printed from
 * its detail (also in the merged template), and an owner's batch statement with what came in, sold and is left. A field of the customer statement's print setup turned off stays off.
 */
public class PrintingJobTest extends JobTest {

    private static final String MAC = "00:11:22:33:44:55";

    @Test
    public void aChosenPrinterPrintsTheReceipt() throws Exception {
        // RDPrintUtils keeps the printer of the first Application it met; each test has a new one.
        for (Object utils : new Object[]{RDPrintUtils.INSTANCE, com.solsarex.saas.util.print.RDPrintTwoUtils.INSTANCE}) {
            java.lang.reflect.Field cached = utils.getClass().getDeclaredField("rtPrinter");
            cached.setAccessible(true);
            cached.set(utils, null);
        }
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice(MAC);
        shadowOf(printer).setName("RPP02");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));

        PrintfSettingActivity screen = open(PrintfSettingActivity.class);
        request("/system/printerConfig");
        waitFor("the paired printer", () -> ScreenText.shows(screen, "RPP02"));
        // a model the printer models list names: shown as a printer, with no 数据解析错误
        android.widget.ImageView flag = ScreenText.row(screen, "RPP02").findViewById(R.id.iv_device_flag);
        assertEquals(R.mipmap.ic_print_device_flag, shadowOf(flag.getDrawable()).getCreatedFromResId());
        assertFalse("数据解析错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        ScreenText.row(screen, "RPP02").performClick();
        // The system's word that the printer is paired (the screen pairs a device it sees unpaired).
        Intent bonded = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bonded.putExtra(BluetoothDevice.EXTRA_DEVICE, printer);
        screen.sendBroadcast(bonded);
        settle();

        assertEquals(MAC, SpUtils.getString("sp_printer_address"));
        assertEquals("B", SpUtils.getString("sp_printer_type"));
        RTPrinter<?> rtPrinter = ZhiApplication.getInstance().getRtPrinter();
        assertEquals(ConnectStateEnum.Connected, rtPrinter.getConnectState());

        CustomerReceiptsDetail receipt = new CustomerReceiptsDetail();
        receipt.setCustom_name("张三");
        receipt.setOrder_no("SK0001");
        receipt.setTotal_amount("100");
        PrintManyUtils.INSTANCE.printReceiptsDetail(screen, receipt);
        String printed = rtPrinter.getSentText("GBK");
        assertTrue(printed, printed.contains("客户：张三"));
        assertTrue(printed, printed.contains("订单号：SK0001"));
        assertTrue(printed, printed.contains("合计收款金额：100元"));

        // a sale made on the sales form prints from its detail (打印) in the setup's template, its payment and customer named
        String warehouse = seed("warehouse", "name", "北仓");
        seed("account", "name", "现金", "account_type_id", "1", "state", "0");
        String bought = StockSteps.purchase(seed("supplier", "name", "老王水产"), warehouse, seed("product", "name", "带鱼", "is_fixed", "1", "package_unit_name", "件"), "0", "10", "300");
        seed("custom", "name", "张三", "phone", "13900000000");
        MoneySteps.sell("张三", "北仓", "带鱼", "2", "60");
        Intent sale = new Intent(screen, SalesDetailActivity.class).putExtra("ID", BackendStandIn.records("sell").get(0).get("id").getAsString());
        SalesDetailActivity detail = open(SalesDetailActivity.class, sale);
        waitFor("the sale", () -> ScreenText.shows(detail, "带鱼"));
        Picker.tap(detail.findViewById(R.id.tv_print));
        String slip = rtPrinter.getSentText("GBK").substring(printed.length());
        assertTrue(slip, slip.contains("号码：13900000000") && slip.contains("付款方式: 现金") && slip.contains("商品合计   1种   2件/0公斤 120"));
        assertFalse(slip, slip.contains("null"));

        // the purchase (on credit) prints from its detail its goods' total, how it was paid and its shop
        PurchaseOrderDetailNewActivity purchase = open(PurchaseOrderDetailNewActivity.class, new Intent().putExtra("ID", bought));
        waitFor("the purchase", () -> ScreenText.shows(purchase, "带鱼"));
        Picker.tap(purchase.findViewById(R.id.tv_print));
        String order = rtPrinter.getSentText("GBK").substring(printed.length() + slip.length());
        assertTrue(order, order.contains("10       0                          300") && order.contains("付款方式: 赊账") && order.contains("门店：测试商行"));

        // the 自定义模板 (template 2) chosen for sales prints the sale's goods' total
        SaleOrderPrintSettingActivity template = open(SaleOrderPrintSettingActivity.class);
        request("/printSet/getSellPrintSet");
        click(template, R.id.ll_template);
        Picker.tap(StockSteps.dialog(), "自定义模板");
        click(template, R.id.tv_save);
        assertEquals("2", request("/printSet/saveSellPrintSet").param("sell_print_template_id"));
        SalesDetailActivity reprint = open(SalesDetailActivity.class, sale);
        waitFor("the sale", () -> ScreenText.shows(reprint, "带鱼"));
        int before = rtPrinter.getSentText("GBK").length();
        Picker.tap(reprint.findViewById(R.id.tv_print));
        String second = rtPrinter.getSentText("GBK").substring(before);
        assertTrue(second, second.contains("2件  120元"));

        // the 合并打印模板 (template 7) prints the sale as the merged sales it asks for: its goods and total
        BackendStandIn.clearRequests();
        SaleOrderPrintSettingActivity merged = open(SaleOrderPrintSettingActivity.class);
        request("/printSet/getSellPrintSet");
        click(merged, R.id.ll_template);
        Picker.tap(StockSteps.dialog(), "合并打印模板");
        click(merged, R.id.tv_save);
        Picker.tap(((androidx.fragment.app.DialogFragment) merged.getSupportFragmentManager().findFragmentByTag("temp")).getView().findViewById(R.id.tv_confirm));
        assertEquals("7", request("/printSet/saveSellPrintSet").param("sell_print_template_id"));
        SalesDetailActivity mergedSale = open(SalesDetailActivity.class, sale);
        waitFor("the sale", () -> ScreenText.shows(mergedSale, "带鱼"));
        before = rtPrinter.getSentText("GBK").length();
        Picker.tap(mergedSale.findViewById(R.id.tv_print));
        assertEquals(sale.getStringExtra("ID"), request("/sell/mergeCashPrintDetail").param("sell_ids"));
        String third = rtPrinter.getSentText("GBK").substring(before);
        assertTrue(third, third.contains("1.带鱼") && third.contains("总金额：120") && third.contains("客户：张三") && !third.contains("null"));

        // an owner's batch of 30件, 10 sold: its statement (代卖对账单) prints what came in, sold and is left
        seed("owner", "name", "李四货主");
        seed("product", "name", "苹果", "is_fixed", "1", "package_unit_name", "件");
        StockSteps.intake("李四货主", "北仓", "GH001", "苹果", "30", null);
        MoneySteps.sell(null, "北仓", "苹果", "10", "30");
        JsonObject batch = BackendStandIn.records("agent_sell_agent").get(0);
        AgentSellLogDetailActivity ownerBatch = open(AgentSellLogDetailActivity.class, new Intent()
                .putExtra("OWNER_ID", batch.get("owner_id").getAsString()).putExtra("AGENT_SELL_ID", batch.get("id").getAsString()));
        waitFor("the batch's goods", () -> ScreenText.shows(ownerBatch, "苹果"));
        before = rtPrinter.getSentText("GBK").length();
        Picker.tap(ownerBatch.findViewById(R.id.iv_print));
        String agent = rtPrinter.getSentText("GBK").substring(before);
        assertTrue(agent, agent.contains("对账单") && !agent.contains("null") && agent.contains("到货数量：30件") && agent.contains("销售数量：10件") && agent.contains("剩余数量：20件"));

        // 打印设置 → 客户欠款打印设置: a field turned off (门店) is off when the screen is opened again
        PrintfSettingsActivity settings = open(PrintfSettingsActivity.class);
        Picker.tap(settings, "客户欠款打印设置");
        Intent fields = started(settings);
        CustomerAmountPrintSettingActivity statement = open(CustomerAmountPrintSettingActivity.class, fields);
        waitFor("the fields", () -> ScreenText.shows(statement, "门店"));
        Picker.tap(ScreenText.row(statement, "门店").findViewById(R.id.sv_show));
        String saved = request("/printSet/saveCustomCheckPrintSetItem").getBody();
        assertTrue(saved, saved.contains("\"show_state\":\"0\""));
        CustomerAmountPrintSettingActivity again = open(CustomerAmountPrintSettingActivity.class, fields);
        waitFor("the fields", () -> ScreenText.shows(again, "门店"));
        assertFalse(((Switch) ScreenText.row(again, "门店").findViewById(R.id.sv_show)).isChecked());
        assertTrue(((Switch) ScreenText.row(again, "打印人").findViewById(R.id.sv_show)).isChecked());
    }
}
